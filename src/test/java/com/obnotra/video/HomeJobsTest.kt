package com.obnotra.video

import com.obnotra.video.presentation.feature.home.HomeFragment
import com.obnotra.video.presentation.feature.home.HomeViewModel
import com.obnotra.video.presentation.feature.home.dvo.VideoPairDvo
import com.obnotra.video.presentation.feature.main.MainActivity
import com.obnotra.video.presentation.utils.ext.toDateAgoFormat
import com.obnotra.video.stubserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Calendar

/** Issue 9: the Home feed, its video actions and the comments sheet, through HomeFragment's view model. */
class HomeJobsTest : AppTest() {

    private fun home(): Pair<MainActivity, HomeViewModel> {
        val activity = startMain()
        waitUntil("Home shown") { activity.shown<HomeFragment>() != null }
        val vm = activity.shown<HomeFragment>()!!.viewModel()
        waitUntil("first page") { !vm.videoList.value.isNullOrEmpty() }
        return activity to vm
    }

    private fun HomeViewModel.items(): List<VideoPairDvo> = videoList.value.orEmpty()

    @Test
    fun likeAndSaveReachServerAndShowOnReload() {
        val (_, vm) = home()
        val pair = vm.items().first()
        val store = StubServer.store
        val video = store.videos[pair.homeVideoDvo.id]!!
        val likes = store.likes(video)

        vm.onLikeClicked(pair.homeVideoDvo, true)
        waitUntil("like on server") { synchronized(store) { store.likes(video) } == likes + 1 }
        vm.onFavoriteClicked(pair.entity, true)
        waitUntil("save on server") { synchronized(store) { store.users.values.any { video.id in it.saved && video.id in it.liked } } }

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
        val before = store.subscribers(channel)

        vm.onSubscribeClicked(channelDvo, true)
        waitUntil("subscription on server") { synchronized(store) { store.subscribers(channel) } == before + 1 }
        vm.getVideo(resetPage = true)
        waitUntil("item shows subscribed") {
            vm.items().firstOrNull { it.homeVideoDvo.channel.id == channel.id }?.homeVideoDvo?.channel?.isSubscribe == true
        }
    }

    @Test
    fun dateAgoCountsWholeDays() {
        fun daysAgoAtNoon(days: Int) = Calendar.getInstance().apply {
            add(Calendar.DAY_OF_MONTH, -days)
            set(Calendar.HOUR_OF_DAY, 12)
        }.time
        assertEquals("Today", java.util.Date().toDateAgoFormat())
        assertEquals("1 day ago", daysAgoAtNoon(1).toDateAgoFormat())
        assertEquals("2 day ago", daysAgoAtNoon(2).toDateAgoFormat())
    }
}
