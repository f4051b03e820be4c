/*
 * Runs search, channel details, subscriptions and favorites through MainActivity and their view
 * models against StubServer, then checks both what the screens hold and what the server's store
 * recorded. Tests act mostly by calling view model methods or setting text on the search input,
 * then use settle or waitUntil on a condition before asserting. subscribers and savedBySomeone
 * read the store under its lock, because the server changes it on another thread. openChannel
 * routes to a channel and returns the fragment together with a snapshot of its paged items. The
 * checks use fixed ids from the stub data, such as ch12, v012 and v028.
 */
package com.obnotra.video

import android.content.ClipboardManager
import android.os.Looper
import android.widget.EditText
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.obnotra.video.domain.repository.AuthRepository
import com.obnotra.video.presentation.Screens
import com.obnotra.video.presentation.custom.StateView
import com.obnotra.video.presentation.feature.channelDetail.ChannelDetailDvo
import com.obnotra.video.presentation.feature.channelDetail.ChannelDetailFragment
import com.obnotra.video.presentation.feature.channelDetail.ChannelVideoDvo
import com.obnotra.video.presentation.feature.favorites.FavoritesFragment
import com.obnotra.video.presentation.feature.main.MainActivity
import com.obnotra.video.presentation.feature.home.HomeFragment
import com.obnotra.video.presentation.feature.search.SearchChannelDvo
import com.obnotra.video.presentation.feature.search.SearchFragment
import com.obnotra.video.presentation.feature.search.SearchTagsDvo
import com.obnotra.video.presentation.feature.search.SearchTitleDvo
import com.obnotra.video.presentation.feature.search.SearchVideoDvo
import com.obnotra.video.presentation.feature.subscriptions.SubscriptionsFragment
import com.obnotra.video.stubserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import ru.terrakok.cicerone.Router
import java.time.Duration
import java.time.Instant

/** Search, channel details, subscriptions and favorites against the replacement backend. */
class SearchJobsTest : AppTest() {

    /**
     * getValue throws if the channel id is not in the store; the count comes from the store's own
     * subscribers function.
     */
    private fun subscribers(id: String) = synchronized(StubServer.store) {
        StubServer.store.subscribers(StubServer.store.channels.getValue(id))
    }

    /**
     * True once any user has the video among their saved ones, so both saving and unsaving can be
     * seen from the server.
     */
    private fun savedBySomeone(videoId: String) = synchronized(StubServer.store) {
        StubServer.store.users.values.any { videoId in it.saved }
    }

    /** Opens Screens.ChannelDetails(id) through the app's router and waits for its paged list. */
    private fun openChannel(activity: MainActivity, id: String): Pair<ChannelDetailFragment, List<Any?>> {
        GlobalContext.get().get<Router>().navigateTo(Screens.ChannelDetails(id))
        settle("channel details shown") { activity.shown<ChannelDetailFragment>() != null }
        val fragment = activity.shown<ChannelDetailFragment>()!!
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.list)
        // The list's adapter is a ConcatAdapter; single() demands exactly one PagingDataAdapter
        // among its parts, and that one holds the header and the videos.
        val paging = (list.adapter as ConcatAdapter).adapters.filterIsInstance<PagingDataAdapter<*, *>>().single()
        // The wait is for at least one video item, not just any item, since the header alone can
        // come first.
        settle("channel videos loaded") { paging.snapshot().items.any { it is ChannelVideoDvo } }
        // snapshot() copies the items loaded so far; later pages do not change the returned list.
        return fragment to paging.snapshot().items
    }

    @Test
    fun searchShowsServerResultsAndEmptyState() {
        val activity = startMain()
        val fragment = activity.openTab<SearchFragment>(R.id.searchFragment)
        val input = fragment.requireView().findViewById<EditText>(R.id.fragment_search_new_input)
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.list)

        input.setText("cucumber")
        // Both conditions are needed: the state alone can be Content while the list still holds
        // items without any search video.
        settle("results") { fragment.viewModel().state.value == StateView.State.Content &&
            fragment.viewModel().list.value.orEmpty().any { it is SearchVideoDvo } }
        val videos = fragment.viewModel().list.value!!.filterIsInstance<SearchVideoDvo>()
        // Only v012 must match this query, and its title must come from the server's data.
        assertEquals(listOf("v012"), videos.map { it.id })
        assertEquals("Cat meets cucumber", videos.single().title)
        // A non-zero adapter count shows the results reached the RecyclerView, not only the view
        // model.
        assertTrue(list.adapter!!.itemCount > 0)

        input.setText("nothing-matches-this")
        // A query with no match must switch the state to Empty.
        settle("empty state") { fragment.viewModel().state.value is StateView.State.Empty }
    }

    @Test
    fun channelDetailsShowsServerDataAndSubscribes() {
        val activity = startMain()
        val before = subscribers("ch12")
        val (fragment, items) = openChannel(activity, "ch12")
        val header = items.filterIsInstance<ChannelDetailDvo>().single()
        assertEquals("Brush Strokes", header.name)
        // The header must show that the user is not yet subscribed to ch12, and the channel's
        // videos must be exactly v028 and v029.
        assertEquals(false, header.isSubscribe)
        assertEquals(setOf("v028", "v029"), items.filterIsInstance<ChannelVideoDvo>().map { it.id }.toSet())
        // The toolbar title comes from the view model's channelDetail, which loads apart from the
        // paged list.
        settle("toolbar title") { fragment.viewModel().channelDetail.value?.name == "Brush Strokes" }

        // Subscribing and then unsubscribing with the same header must raise the server's count by
        // one and bring it back.
        fragment.viewModel().onSubscribeClicked(header, true)
        settle("server subscribed") { subscribers("ch12") == before + 1 }
        fragment.viewModel().onSubscribeClicked(header, false)
        settle("server unsubscribed") { subscribers("ch12") == before }
    }

    @Test
    fun copyLinkInSearchAndChannelDetailsPutsALinkToTheVideoOnTheClipboard() {
        val activity = startMain()
        val clipboard = activity.getSystemService(ClipboardManager::class.java)
        // Reads the first clip item's text and passes it to videoIdOfLink; with an empty clipboard
        // the result is null.
        fun copiedLinkVideoId() = clipboard.primaryClip?.getItemAt(0)?.text?.toString()?.let(::videoIdOfLink)
        val searchFragment = activity.openTab<SearchFragment>(R.id.searchFragment)
        val search = searchFragment.viewModel()
        searchFragment.requireView().findViewById<EditText>(R.id.fragment_search_new_input).setText("cucumber")
        settle("results") { search.list.value.orEmpty().any { it is SearchVideoDvo } }
        search.onCopyLinkClicked(search.list.value!!.filterIsInstance<SearchVideoDvo>().single())
        settle("Search's link copied") { copiedLinkVideoId() == "v012" }

        // The channel is opened on top of Search, so the second copy overwrites the first on the
        // clipboard.
        val (channel, items) = openChannel(activity, "ch12")
        channel.viewModel().onCopyLinkClicked(items.filterIsInstance<ChannelVideoDvo>().first { it.id == "v028" })
        settle("channel's link copied") { copiedLinkVideoId() == "v028" }
    }

    @Test
    fun subscriptionsShowTheServersChannels() {
        val activity = startMain()
        val before = subscribers("ch12")
        val (channel, items) = openChannel(activity, "ch12")
        channel.viewModel().onSubscribeClicked(items.filterIsInstance<ChannelDetailDvo>().single(), true)
        settle("server subscribed") { subscribers("ch12") == before + 1 }

        GlobalContext.get().get<Router>().navigateTo(Screens.Subscriptions)
        settle("Subscriptions shown") { activity.shown<SubscriptionsFragment>() != null }
        val fragment = activity.shown<SubscriptionsFragment>()!!
        settle("subscriptions loaded") { fragment.viewModel().list.value.orEmpty().isNotEmpty() }
        val shown = fragment.viewModel().list.value!!
        // After the one subscription made here, the list must show only ch12, with its title and a
        // non-empty video list.
        assertEquals(listOf("ch12"), shown.map { it.id })
        assertEquals("Brush Strokes", shown.single().title)
        assertTrue(shown.single().videoList.isNotEmpty())
    }

    @Test
    fun savedVideoShowsInFavoritesAndUnsaves() {
        val activity = startMain()
        val (channel, items) = openChannel(activity, "ch12")
        val video = items.filterIsInstance<ChannelVideoDvo>().first { it.id == "v028" }
        // v028 must be unsaved by every user at the start, or the saved wait below would pass at
        // once.
        assertEquals(false, savedBySomeone("v028"))
        channel.viewModel().onSaveClicked(video)
        settle("server saved") { savedBySomeone("v028") }

        // Back leaves the channel details before the Favorites tab is opened.
        activity.onBackPressed()
        val fragment = activity.openTab<FavoritesFragment>(R.id.favoritesFragment)
        settle("favorite listed") { fragment.viewModel().list.value.orEmpty().any { it.id == "v028" } }

        // Unfavoriting from the Favorites list must remove the save from the server.
        fragment.viewModel().onFavoriteClicked(fragment.viewModel().list.value!!.first { it.id == "v028" }, false)
        settle("server unsaved") { !savedBySomeone("v028") }
    }

    @Test
    fun startListOpensAVideoInHomeAndBackClearsThenGoesHome() {
        val activity = startMain()
        val fragment = activity.openTab<SearchFragment>(R.id.searchFragment)
        val vm = fragment.viewModel()
        settle("start list with channels") { vm.list.value.orEmpty().any { it is SearchChannelDvo } }
        val start = vm.list.value!!
        // The start list's tags, section titles and channels must arrive in this order.
        assertEquals(listOf("cats", "pancakes", "chess", "repair", "ocean"),
            start.filterIsInstance<SearchTagsDvo>().single().hashtags.map { it.hashtag })
        assertEquals(listOf("Funny", "Do it yourself", "Food"), start.filterIsInstance<SearchTitleDvo>().map { it.title })
        assertEquals(listOf("ch07"), start.filterIsInstance<SearchChannelDvo>().map { it.id })

        val input = fragment.requireView().findViewById<EditText>(R.id.fragment_search_new_input)
        input.setText("cucumber")
        settle("results") { vm.list.value.orEmpty().any { it is SearchVideoDvo } }
        val video = vm.list.value!!.filterIsInstance<SearchVideoDvo>().single()
        // Opening a search result must show Home with that video first.
        vm.onVideoClicked(video.entity, listOf(video.entity), false)
        settle("Home at the video") {
            activity.shown<HomeFragment>()?.viewModel()?.videoList?.value?.firstOrNull()?.homeVideoDvo?.id == video.id
        }

        activity.onBackPressed()
        settle("back in Search") { activity.shown<SearchFragment>() != null }
        // The second back is expected to stay in Search, clear the text and bring the start list
        // back on the same view model, not to leave the screen.
        activity.onBackPressed()
        settle("text cleared, start list again") {
            activity.shown<SearchFragment>()!!.requireView().findViewById<EditText>(R.id.fragment_search_new_input).text.isEmpty() &&
                vm.list.value.orEmpty().any { it is SearchTagsDvo }
        }
        activity.onBackPressed()
        // Only the third back leaves Search for Home.
        settle("Home") { activity.shown<HomeFragment>() != null && activity.shown<SearchFragment>() == null }
    }

    @Test
    fun searchShowsOnlyTheLatestQueryAndRetryAfterMorePagesStartsAgain() {
        val activity = startMain()
        val vm = activity.openTab<SearchFragment>(R.id.searchFragment).viewModel()
        fun ids() = vm.list.value.orEmpty().filterIsInstance<SearchVideoDvo>().map { it.id }
        fun searched(q: String) = synchronized(StubServer.store) { StubServer.store.searches[q] ?: 0 }
        // The input's own first (empty) text comes through its 2 s debounce, and the start list
        // ends with its channels: let both pass first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        settle("start list with channels") { vm.list.value.orEmpty().any { it is SearchChannelDvo } }

        // Typed on quickly: the first query's answer comes after the second one cleared the list.
        vm.searchText("cucumber")
        vm.searchText("bridge")
        // Both queries must reach the server once each, and the newer one's video must be on
        // screen.
        settle("both asked, newer shown") { searched("cucumber") == 1 && searched("bridge") == 1 && "v008" in ids() }
        // After half a second of real time, a wait whose condition is already true gives the older
        // answer a chance to arrive and be handled; the list must still hold only the newer
        // result.
        Thread.sleep(500)
        waitUntil("older answer handled") { true }
        assertEquals(listOf("v008"), ids())

        vm.searchText("e")
        // A one-letter query matches enough videos to fill a page of 10.
        settle("first page") { ids().size == 10 }
        val first = ids()
        vm.onLoadMore("e")
        // isAppend false marks the append as finished, with the second page added after the first.
        settle("second page") { ids().size == 20 && vm.isAppend.value == false }
        vm.onRetryClicked("e")
        // Retry after more pages must start again from the first page, not add to the list.
        settle("first page alone again") { ids() == first }
    }

    @Test
    fun subscriptionsAndFavoritesLoadEachPageOnceWhenScrollAsksTwice() {
        val activity = startMain()
        val auth = GlobalContext.get().get<AuthRepository>()
        // A non-empty token means sign-in has finished; the store keys its users by that token.
        settle("signed in") { auth.token.isNotEmpty() }
        synchronized(StubServer.store) {
            val me = StubServer.store.users.getValue(auth.token)
            // The user is subscribed to every channel and saves every video, with timestamps 1, 2,
            // 3 seconds after the epoch and so on, so each has a distinct time to order by.
            StubServer.store.channels.keys.forEachIndexed { i, id -> me.subscribed[id] = Instant.ofEpochSecond(i + 1L) }
            StubServer.store.videos.keys.forEachIndexed { i, id -> me.saved[id] = Instant.ofEpochSecond(i + 1L) }
        }

        GlobalContext.get().get<Router>().navigateTo(Screens.Subscriptions)
        settle("Subscriptions shown") { activity.shown<SubscriptionsFragment>() != null }
        val subscriptions = activity.shown<SubscriptionsFragment>()!!.viewModel()
        // The first page holds 10 items, and isAppend false shows no load is still running.
        settle("first page") { subscriptions.list.value.orEmpty().size == 10 && subscriptions.isAppend.value == false }
        // Two scroll callbacks near the end, before the first load has started.
        subscriptions.getSubscribe()
        subscriptions.getSubscribe()
        settle("second page") { subscriptions.list.value.orEmpty().size >= 12 && subscriptions.isAppend.value == false }
        Thread.sleep(500)
        waitUntil("both loads over") { true }
        // Once both loads are over, each channel must appear exactly once; a page loaded twice
        // would add duplicate ids and break the equality.
        assertEquals(StubServer.store.channels.keys.sorted(), subscriptions.list.value!!.map { it.id }.sorted())

        activity.onBackPressed()
        val favorites = activity.openTab<FavoritesFragment>(R.id.favoritesFragment).viewModel()
        // The same double request must add the second page of favorites once, giving 20.
        settle("first page of favorites") { favorites.list.value.orEmpty().size == 10 && favorites.isAppend.value == false }
        favorites.getFavorites()
        favorites.getFavorites()
        settle("second page of favorites") { favorites.list.value.orEmpty().size == 20 && favorites.isAppend.value == false }
        favorites.getFavorites()
        // A third request must reach the end: one item for each video in the store.
        settle("third page of favorites") { favorites.list.value.orEmpty().size == StubServer.store.videos.size }
    }
}
