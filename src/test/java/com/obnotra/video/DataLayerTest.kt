/*
 * Exercises the data layer without any UI. It checks Koin resolution of the APIs, database,
 * repositories and interactors, the Room DAOs and a JSON column converter, and repository calls
 * over Retrofit to the stub server. Suspend calls go through call, which runs them on
 * Dispatchers.IO and waits with waitUntil so the main looper keeps turning; a failure inside is
 * rethrown on the test thread. Some tests first run the anonymous sign-in or wait for the start-up
 * user-type call. Otherwise those start-up writes could land after the test's own setup.
 */
package com.obnotra.video

import com.obnotra.video.data.database.AppDatabase
import com.obnotra.video.data.database.converter.ChannelConverter
import com.obnotra.video.data.database.dao.VideoDao
import com.obnotra.video.data.database.model.ChannelDbModel
import com.obnotra.video.data.database.model.UserDbModel
import com.obnotra.video.data.network.ApiService
import com.obnotra.video.data.network.MockApi
import com.obnotra.video.data.network.UserApi
import com.obnotra.video.domain.interactor.AbInteractor
import com.obnotra.video.domain.interactor.AuthInteractor
import com.obnotra.video.domain.interactor.ChannelInteractor
import com.obnotra.video.domain.interactor.CommentInteractor
import com.obnotra.video.domain.interactor.FirebaseInteractor
import com.obnotra.video.domain.interactor.UserInteractor
import com.obnotra.video.domain.interactor.VideoInteractor
import com.obnotra.video.domain.model.NotificationEntity
import com.obnotra.video.domain.model.ScrollType
import com.obnotra.video.domain.model.ShowBestVideos
import com.obnotra.video.domain.repository.AbRepository
import com.obnotra.video.domain.repository.AdRepository
import com.obnotra.video.domain.repository.AuthRepository
import com.obnotra.video.domain.repository.ChannelRepository
import com.obnotra.video.domain.repository.CommentRepository
import com.obnotra.video.domain.repository.FirebaseRepository
import com.obnotra.video.domain.repository.UserRepository
import com.obnotra.video.domain.repository.VideoRepository
import com.obnotra.video.stubserver.StubServer
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext

/**
 * The data layer as the App's Koin builds it: the modules, Room through the committed _Impl code,
 * and the repositories over Retrofit against the replacement server.
 */
class DataLayerTest : AppTest() {

    /**
     * Resolves T from the App's running Koin context.
     */
    private inline fun <reified T : Any> koin(): T = GlobalContext.get().get()

    /** Runs [block] off the main thread while the main looper turns, and returns its result. */
    private fun <T> call(block: suspend () -> T): T {
        // Stays null until the coroutine finishes. kotlin.Result carries either the value or the
        // exception across threads.
        val result = AtomicReference<kotlin.Result<T>?>()
        // runCatching captures any failure so that getOrThrow can rethrow it below.
        GlobalScope.launch(Dispatchers.IO) { result.set(runCatching { block() }) }
        waitUntil("call") { result.get() != null }
        return result.get()!!.getOrThrow()
    }

    @Test
    fun koinResolvesEveryRepositoryAndInteractor() {
        // Each type must resolve to an instance of itself. The simple name labels the failing
        // assertion.
        listOf(
            ApiService::class, UserApi::class, MockApi::class, AppDatabase::class,
            UserRepository::class, VideoRepository::class, ChannelRepository::class, CommentRepository::class,
            AuthRepository::class, FirebaseRepository::class, AdRepository::class, AbRepository::class,
            UserInteractor::class, VideoInteractor::class, ChannelInteractor::class, CommentInteractor::class,
            AuthInteractor::class, FirebaseInteractor::class, AbInteractor::class,
        ).forEach { type ->
            assertTrue(type.simpleName, type.isInstance(GlobalContext.get().get(type, null, null)))
        }
    }

    @Test
    fun roomWritesAndReadsChannelsAndUsers() {
        val db = koin<AppDatabase>()
        // A channel with two video ids, used to round-trip through Room and through the converter.
        val channel = ChannelDbModel("ch-1", "About cats", "https://media.example/c.png", "Cats", listOf("v1", "v2"), true, 7)
        val user = UserDbModel("u-1", "Ann", "", 3, 12.5, 4, 5, 6)
        call {
            koin<AuthInteractor>().loginAnonym() // the start-up's sign-in stores its own user row first
            // Clears every user row, including the sign-in's, so the user read back is only the
            // test row.
            db.userDao().deleteAll()
            db.channelDao().insertOrUpdate(channel)
            db.userDao().insertOrUpdate(user)
            // After the rename, the stored user must equal the original with only the name
            // changed.
            db.userDao().renameById("u-1", "Bea")
        }
        assertEquals(listOf(channel), call { db.channelDao().getAll() })
        // observe() returns a Flow, and first() takes its current value.
        assertEquals(listOf(channel), call { db.channelDao().observe().first() })
        assertEquals(user.copy(userName = "Bea"), call { db.userDao().observe().first() })
        // The inherited lookup by key reads each table's own key column.
        assertEquals(channel, call { db.channelDao().getById("ch-1") })
        assertEquals(user.copy(userName = "Bea"), call { db.userDao().getById("u-1") })
        // A JSON column converter reads back its own model.
        assertEquals(channel, ChannelConverter().to(ChannelConverter().from(channel)))
        call { db.channelDao().deleteAll() }
        assertEquals(emptyList<ChannelDbModel>(), call { db.channelDao().getAll() })
    }

    @Test
    fun likeAndSaveReachTheServerAndComeBack() {
        val videos = koin<VideoRepository>()
        val userId = call { koin<FirebaseRepository>().getUserId() }
        val video = call { videos.getVideoById("v003") }
        // v003 starts unliked, so the like below must raise its count by exactly one.
        assertFalse(video.isLiked)

        call {
            videos.likeVideo("v003")
            videos.saveVideo(video)
        }
        // Reads the server's store, not the app, to prove the requests arrived.
        val user = StubServer.store.users.getValue(userId)
        assertTrue("v003" in user.liked && "v003" in user.saved)
        val again = call { videos.getVideoById("v003") }
        assertTrue(again.isLiked)
        assertEquals(video.totalLikes + 1, again.totalLikes)
        assertEquals(listOf("v003"), call { videos.getSavedVideo(0) }.map { it.id })
        // Saving also writes a local favourite row keyed by the video id.
        assertEquals("v003", call { koin<AppDatabase>().favoriteDao().getById("v003") }?.videoId)
    }

    @Test
    fun abAndTermsComeFromTheHttpsHosts() {
        // The start-up user-type call rewrites the stored type: let it finish first.
        waitUntil("start-up user type sent") { StubServer.store.users.values.any { it.userType != null } }
        // With type 1 the repository must report horizontal scrolling, the best-videos flag and a
        // last quality of 480.
        koin<UserRepository>().userType = "1"
        val ab = koin<AbRepository>()
        assertEquals(ScrollType.horizontal, call { ab.getScrollType() })
        assertTrue(call { ab.getAb() }.filterIsInstance<ShowBestVideos>().single().showBestVideos)
        // Read without a call, after getAb; the test expects that call to have stored it.
        assertEquals(480, ab.lastVideoQuality)

        val terms = call { koin<ApiService>().getTerms().body()!!.string() }
        // The body must equal the stub's resource file exactly.
        assertEquals(StubServer::class.java.getResource("/stubserver/terms.html")!!.readText(), terms)
    }

    @Test
    fun homePagesFollowOneAnother() {
        val videos = koin<VideoRepository>()
        // Expected feed order: all server videos, newest first by published.
        val newest = StubServer.store.videos.values.sortedByDescending { it.published }.map { it.id }
        val page0 = call { videos.getVideos(0, null, null, false) }.map { it.id }
        val page1 = call { videos.getVideos(1, null, null, false) }.map { it.id }
        // Page 0 holds 4 videos and page 1 the next 10, with no overlap.
        assertEquals(newest.take(4), page0)
        assertEquals(newest.drop(4).take(10), page1)
        // Both pages are cached locally: 14 rows, compared as sorted id lists.
        assertEquals(newest.take(14).sorted(), call { koin<VideoDao>().getAll() }.map { it.videoId }.sorted())
    }

    @Test
    fun channelsCommentsAndUsersChangeOnTheServer() {
        call { koin<AuthInteractor>().loginAnonym() }
        val channels = koin<ChannelRepository>()
        call { channels.subscribe("ch12") }
        // After subscribing, ch12 is the only entry on page 0 of subscriptions.
        assertEquals(listOf("ch12"), call { channels.getSubscribe(0) }.map { it.first.id })
        assertTrue(call { channels.getChannelById("ch12") }!!.first.isSubscribe)

        val comments = koin<CommentRepository>()
        // The pair's first value is the total comment count.
        val total = call { comments.getCommentsByVideoId(0, "v003") }.first
        val sent = call { comments.sendComment("First!", null, "v003", null) }
        call { comments.likeComment(sent.id) }
        val (after, list) = call { comments.getCommentsByVideoId(0, "v003") }
        // Sending adds one to the total, and the comment comes back liked by this user with one
        // like.
        assertEquals(total + 1, after)
        assertEquals(Triple("First!", true, 1), list.first { it.id == sent.id }.let { Triple(it.text, it.isLiked, it.likeCount) })

        val users = koin<UserRepository>()
        // The four notification flags must round-trip through the server unchanged.
        call { users.updateNotification(NotificationEntity(true, true, false, true)) }
        assertEquals(NotificationEntity(true, true, false, true), call { users.getNotification() })
        assertEquals("Bea", call { users.changeUserName("Bea") }.name)
        assertEquals("Bea", call { users.getUserInfo() }.name)
    }
}
