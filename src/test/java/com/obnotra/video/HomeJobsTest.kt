/*
 * Tests the Home feed through HomeViewModel and the pager, checking each effect against the stub
 * server's store. home() starts MainActivity and waits until the tab's view model holds its first
 * page. Most tests then call view-model handlers directly instead of clicking. The feed order
 * depends on the A/B group, so feeds() yields both possible orders, newest first and most liked
 * first, and the paging checks accept either. Pages add 4, then 10 items, so the adapter grows 4,
 * 14, 24.
 */
package com.obnotra.video

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.obnotra.video.domain.model.Message
import com.obnotra.video.presentation.feature.home.paging.MessageViewHolder
import com.obnotra.video.presentation.Screens
import com.obnotra.video.presentation.custom.StateView
import com.obnotra.video.presentation.feature.home.HomeBehaviorImpl
import com.obnotra.video.presentation.feature.home.HomeFragment
import com.obnotra.video.presentation.feature.home.dvo.HomeLauncher
import com.obnotra.video.presentation.feature.search.SearchFragment
import com.obnotra.video.presentation.feature.search.SearchVideoDvo
import com.obnotra.video.presentation.feature.home.HomeViewModel
import com.obnotra.video.presentation.feature.home.dvo.VideoPairDvo
import com.obnotra.video.presentation.feature.main.MainActivity
import com.obnotra.video.presentation.utils.ext.toDateAgoFormat
import com.obnotra.video.stubserver.StubServer
import com.yandex.metrica.YandexMetrica
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import ru.terrakok.cicerone.Router
import java.time.Duration
import java.util.Calendar

/** Issue 9: the Home feed, its video actions and the comments sheet, through HomeFragment's view model. */
class HomeJobsTest : AppTest() {

    private fun home(): Pair<MainActivity, HomeViewModel> {
        val activity = startMain()
        waitUntil("Home shown") { activity.shown<HomeFragment>() != null }
        val vm = activity.shown<HomeFragment>()!!.viewModel()
        // The list is null or empty until the first page arrives.
        waitUntil("first page") { !vm.videoList.value.isNullOrEmpty() }
        return activity to vm
    }

    private fun HomeViewModel.items(): List<VideoPairDvo> = videoList.value.orEmpty()

    /** The feed's ViewPager2 (HomeLauncher's default), bare or inside its ScrollView. */
    private fun HomeFragment.pager(): ViewPager2 =
        requireView().findViewById<FrameLayout>(R.id.fragment_home_list_container).getChildAt(0)
            .let { it as? ViewPager2 ?: (it as ScrollView).getChildAt(0) as ViewPager2 }

    /** The feed's orders on the server: newest first, or most liked first for an A/B group shown the best. */
    private fun feeds() = synchronized(StubServer.store) {
        val newest = StubServer.store.videos.values.sortedByDescending { it.published }
        // sortedByDescending is stable, so videos with equal likes keep their newest-first order.
        listOf(newest.map { it.id }, newest.sortedByDescending { StubServer.store.likes(it) }.map { it.id })
    }

    @Test
    fun likeAndSaveReachServerAndShowOnReload() {
        val (_, vm) = home()
        val pair = vm.items().first()
        val store = StubServer.store
        val video = store.videos[pair.homeVideoDvo.id]!!
        // Like count before the tap, so the wait expects exactly one more.
        val likes = store.likes(video)

        vm.onLikeClicked(pair.homeVideoDvo, true)
        waitUntil("like on server") { synchronized(store) { store.likes(video) } == likes + 1 }
        vm.onFavoriteClicked(pair.entity, true)
        // Passes once any server user has the video both saved and liked.
        waitUntil("save on server") { synchronized(store) { store.users.values.any { video.id in it.saved && video.id in it.liked } } }

        // Reloads from page 0 so the item is rebuilt from server data, showing that both flags
        // came back.
        vm.getVideo(resetPage = true)
        waitUntil("item shows liked and saved") {
            vm.items().firstOrNull { it.homeVideoDvo.id == video.id }?.homeVideoDvo?.let { it.isLiked && it.isFavorite } == true
        }
    }

    @Test
    fun subscribeToChannelReachesServer() {
        val (_, vm) = home()
        val channelDvo = vm.items().first().homeVideoDvo.channel
        val store = StubServer.store
        val channel = store.channels[channelDvo.id]!!
        // Subscriber count before the tap, so the wait expects exactly one more.
        val before = store.subscribers(channel)

        vm.onSubscribeClicked(channelDvo, true)
        waitUntil("subscription on server") { synchronized(store) { store.subscribers(channel) } == before + 1 }
        vm.getVideo(resetPage = true)
        waitUntil("item shows subscribed") {
            vm.items().firstOrNull { it.homeVideoDvo.channel.id == channel.id }?.homeVideoDvo?.channel?.isSubscribe == true
        }
    }

    @Test
    fun shareReachesTheServerAndSendsALinkToTheVideo() {
        val (activity, vm) = home()
        val dvo = vm.items().first().homeVideoDvo
        val video = StubServer.store.videos.getValue(dvo.id)
        val shares = synchronized(StubServer.store) { StubServer.store.shares(video) }
        vm.onShareClicked(dvo)
        waitUntil("share on server") { synchronized(StubServer.store) { StubServer.store.shares(video) } == shares + 1 }
        // The share sheet is a separate activity, which Robolectric records instead of launching.
        waitUntil("share sheet") { shadowOf(activity).peekNextStartedActivity() != null }
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The shared text must resolve, through the app's own deep-link handling, to this video's
        // id.
        assertEquals(dvo.id, videoIdOfLink(send.getStringExtra(Intent.EXTRA_TEXT)!!))
    }

    @Test
    fun dateAgoCountsWholeDays() {
        // Noon keeps the shifted date clear of midnight, so the result does not depend on the
        // current hour.
        fun daysAgoAtNoon(days: Int) = Calendar.getInstance().apply {
            add(Calendar.DAY_OF_MONTH, -days)
            set(Calendar.HOUR_OF_DAY, 12)
        }.time
        assertEquals("Today", java.util.Date().toDateAgoFormat())
        assertEquals("1 day ago", daysAgoAtNoon(1).toDateAgoFormat())
        assertEquals("2 day ago", daysAgoAtNoon(2).toDateAgoFormat())
    }

    @Test
    fun feedLoadsTheNextPagesFromThePagerWithoutRepeats() {
        val (activity, vm) = home()
        val pager = activity.shown<HomeFragment>()!!.pager()
        waitUntil("first page in the pager") { pager.adapter?.itemCount == 4 }
        // Moving near the end loads the next page: position 3 of 4 leads to 14 items, and position
        // 8 of 14 leads to 24.
        pager.setCurrentItem(3, false)
        waitUntil("second page in the pager") { pager.adapter?.itemCount == 14 }
        pager.setCurrentItem(8, false)
        waitUntil("third page in the pager") { pager.adapter?.itemCount == 24 }
        // The 24 ids must equal the first 24 of one server order, which rules out repeats and
        // gaps.
        assertTrue(vm.items().map { it.id } in feeds().map { it.take(24) })
    }

    @Test
    fun feedShowsNoInternetAndRetryLoadsAgain() {
        val (activity, vm) = home()
        val fragment = activity.shown<HomeFragment>()!!
        val stateView = fragment.requireView().findViewById<StateView>(R.id.state_view)
        // With the server stopped the refresh fails. Either the NoInternet or the Error state is
        // accepted.
        StubServer.stop()
        fragment.refresh()
        waitUntil("error state") { vm.state.value.let { it == StateView.State.NoInternet || it == StateView.State.Error } }
        assertEquals(View.VISIBLE, stateView.findViewById<View>(R.id.view_no_internet).visibility)

        // Restarted before the retry tap, so the retry's load succeeds and the error view hides.
        StubServer.start()
        stateView.findViewById<View>(R.id.view_no_internet_action_button).performClick()
        waitUntil("content again") { vm.state.value == StateView.State.Content }
        // The retry reloads from the first page: 4 items.
        assertTrue(vm.items().map { it.id } in feeds().map { it.take(4) })
        assertEquals(View.GONE, stateView.findViewById<View>(R.id.view_no_internet).visibility)
    }

    @Test
    fun openedAtAVideoStartsThereAndPagesWithoutRepeatingIt() {
        val (activity, _) = home()
        val tab = activity.shown<HomeFragment>()!!
        // A second Home screen opened at v010. opened() picks it over the tab's fragment by
        // identity.
        GlobalContext.get().get<Router>().navigateTo(Screens.Home(HomeLauncher(HomeBehaviorImpl(firstVideoId = "v010"))))
        fun opened() = activity.supportFragmentManager.fragments.filterIsInstance<HomeFragment>()
            .firstOrNull { it !== tab && it.view != null }
        waitUntil("Home for the video shown") { opened() != null }
        val vm = opened()!!.viewModel()
        val pager = opened()!!.pager()
        // 5 items: v010, then the first page of 4.
        waitUntil("starts at the video") { pager.adapter?.itemCount == 5 }
        assertTrue(vm.items().map { it.id } in feeds().map { listOf("v010") + it.take(4) })

        pager.setCurrentItem(4, false)
        // Position 4 is the last of 5, and moving there loads 10 more, for 15.
        waitUntil("next page") { pager.adapter?.itemCount == 15 }
        assertTrue(vm.items().map { it.id } in feeds().map { listOf("v010") + it.take(14) })
    }

    @Test
    fun hashtagOpensSearchForIt() {
        val (activity, vm) = home()
        // The server counts searches per term, and an unseen term counts as 0.
        val before = synchronized(StubServer.store) { StubServer.store.searches["cats"] ?: 0 }
        vm.onHashTagClicked("cats")
        settle("Search shows results for the tag") {
            activity.shown<SearchFragment>()?.viewModel()?.list?.value.orEmpty().any { it is SearchVideoDvo }
        }
        val search = activity.shown<SearchFragment>()!!
        assertEquals("cats", search.requireView().findViewById<EditText>(R.id.fragment_search_new_input).text.toString())
        // The hashtag must also produce exactly one search request on the server.
        settle("search reached the server") { synchronized(StubServer.store) { StubServer.store.searches["cats"] ?: 0 } == before + 1 }
    }

    @Test
    fun messageCardButtonOpensItsTab() {
        val (activity, vm) = home()
        val pager = activity.shown<HomeFragment>()!!.pager()
        waitUntil("first page with its A/B data") { pager.adapter?.itemCount == 4 && vm.items()[0].abInfo.isNotEmpty() }
        val message = vm.items()[0].abInfo.filterIsInstance<Message>().first()
        // Maps the card's action type to the tab it selects. An unknown type throws from getValue.
        val tab = mapOf(
            "OpenSearch" to R.id.searchFragment, "OpenFavorite" to R.id.favoritesFragment,
            "OpenLeaderboard" to R.id.leaderBoardFragment, "OpenAccount" to R.id.accountFragment
        ).getValue(message.actionType)
        // A card beyond the first page of 4 needs the second page loaded before the pager can move
        // to it.
        if (message.position >= 4) {
            pager.setCurrentItem(3, false)
            waitUntil("second page in the pager") { pager.adapter?.itemCount == 14 }
        }
        pager.setCurrentItem(message.position, false)
        val list = pager.getChildAt(0) as RecyclerView
        waitUntil("card bound") { list.findViewHolderForAdapterPosition(message.position) is MessageViewHolder }
        list.findViewHolderForAdapterPosition(message.position)!!.itemView
            .findViewById<View>(R.id.item_home_message_btn).performClick()
        waitUntil("tab selected") { activity.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId == tab }
    }

    @Test
    fun viewTimeIsSentWhenThePagerMovesOn() {
        // Events logged before this test are skipped by the drop below.
        val seen = YandexMetrica.events.size
        val (activity, vm) = home()
        val pager = activity.shown<HomeFragment>()!!.pager()
        waitUntil("first page in the pager") { pager.adapter?.itemCount == 4 }
        val store = StubServer.store
        val video = store.videos.getValue(vm.items().first().homeVideoDvo.id)
        val views = synchronized(store) { store.views(video) }
        waitUntil("first video plays") {
            YandexMetrica.events.drop(seen).any { it.first == "ACTION_VIDEO_LOADED" && it.second["id"] == video.id }
        }
        // Advances the looper clock 8 s so the first video has played that long before the pager
        // moves on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8))

        // Leaving item 0 is what sends its view, which the server counts as one more.
        pager.setCurrentItem(1, false)
        waitUntil("view on the server") { synchronized(store) { store.views(video) } == views + 1 }
    }
}
