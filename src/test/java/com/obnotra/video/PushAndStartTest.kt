/*
 * Drives FirebaseService, MainActivity and the app's repositories under Robolectric, and checks
 * the results in StubServer's store, the notification manager, the bottom navigation and the
 * recorded YandexMetrica events. Push and link tests build a start intent with startWith or
 * pushIntent, then use waitHomeAt until Home's first item is the target video. Most of them target
 * oldestVideo, so Home can only start there if the start handling put it there. StubServer.store
 * and YandexMetrica.events are read across threads and tests: the store is read under its own
 * lock, and event checks count the events first and then look only at those added afterwards
 * through drop(seen).
 */
package com.obnotra.video

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRatingBar
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.obnotra.video.data.analytics.AmplitudeAnalyticService
import com.obnotra.video.data.analytics.AnalyticEventImpl
import com.obnotra.video.data.analytics.AnalyticFacade
import com.obnotra.video.data.analytics.AppMetricaAnalyticService
import com.obnotra.video.data.analytics.FirebaseAnalyticService
import com.obnotra.video.data.analytics.LogCatDebugAnalyticService
import com.obnotra.video.data.network.model.PushNotificationDto
import com.obnotra.video.data.service.FirebaseService
import com.obnotra.video.domain.interactor.AuthInteractor
import com.obnotra.video.domain.interactor.FirebaseInteractor
import com.obnotra.video.domain.interactor.UserInteractor
import com.obnotra.video.domain.model.DeepLinkEntity
import com.obnotra.video.domain.repository.FirebaseRepository
import com.obnotra.video.domain.repository.UserRepository
import com.obnotra.video.presentation.feature.comments.CommentsFragment
import com.obnotra.video.presentation.feature.home.HomeFragment
import com.obnotra.video.presentation.feature.main.MainActivity
import com.obnotra.video.presentation.feature.rateDialog.RateDialogFragment
import com.obnotra.video.presentation.feature.search.SearchFragment
import com.obnotra.video.presentation.utils.result.Result
import com.obnotra.video.stubserver.StubServer
import com.yandex.metrica.YandexMetrica
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Issue 12: push messages, deep links, the rate dialog and start-up work through the real App,
 * MainActivity and FirebaseService.
 */
class PushAndStartTest : AppTest() {

    /**
     * A getter, not a stored value, so each access reads the Application that Robolectric holds at
     * that moment.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Looks up T in the global Koin context; the reified type lets each call site pick the class
     * by its expected type alone.
     */
    private inline fun <reified T : Any> koin(): T = GlobalContext.get().get()

    /**
     * The intent goes to buildActivity, so it is the one the activity reads as it is created;
     * setup() runs the start-up lifecycle before the activity is returned.
     */
    private fun startWith(intent: Intent): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().visible().get()

    /**
     * Puts the JSON under the same extra key that FirebaseService writes into a notification's
     * intent, so the activity starts as if that notification had been tapped.
     */
    private fun pushIntent(json: String) =
        Intent(app, MainActivity::class.java).putExtra(FirebaseService.PUSH_ENTITY, json)

    /** Waits until Home is shown and its first item is [videoId]. */
    private fun waitHomeAt(activity: MainActivity, videoId: String) = waitUntil("Home at $videoId") {
        // Each safe call turns a missing fragment, view model or empty list into false, so the
        // wait keeps going until all of them exist.
        activity.shown<HomeFragment>()?.viewModel()?.videoList?.value?.firstOrNull()?.id == videoId
    }

    /** The oldest video: not on Home's first page unless the start puts it there. */
    private fun oldestVideo() = StubServer.store.videos.values.minByOrNull { it.published }!!.id

    @Test
    fun newTokenIsSentToTheServer() {
        // onNewToken is called directly on a service set up by Robolectric, and the upload is
        // checked by polling the store for a user with that device token rather than asserting at
        // once.
        Robolectric.setupService(FirebaseService::class.java).onNewToken("fcm-token-1")
        waitUntil("token on the server") { StubServer.store.users.values.any { it.deviceToken == "fcm-token-1" } }
    }

    @Test
    fun pushMessagePostsNotificationOpeningMainWithThePush() {
        // The body holds angle brackets and an ampersand, so the checks below show that the text
        // reaches the notification as written.
        val message = RemoteMessage.Builder("sender@fcm.example")
            .addData("title", "New video").addData("body", "Watch <this> & that").addData("videoId", "v003")
            .build()
        Robolectric.setupService(FirebaseService::class.java).onMessageReceived(message)

        // single() fails on zero notifications and on more than one, so exactly one must be
        // posted.
        val notification = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .allNotifications.single()
        assertEquals("New video", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Watch <this> & that", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // The notification's PendingIntent is unwrapped to the Intent it will start, which must
        // target MainActivity.
        val intent = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, intent.component?.className)
        // The extra must parse back into a PushNotificationDto that carries the message's videoId.
        val push = Gson().fromJson(intent.getStringExtra(FirebaseService.PUSH_ENTITY), PushNotificationDto::class.java)
        assertEquals("v003", push.videoId)
    }

    @Test
    fun pushWithVideoIdOpensHomeAtThatVideo() {
        val id = oldestVideo()
        val activity = startWith(pushIntent("""{"title":"New","videoId":"$id"}"""))
        waitHomeAt(activity, id)
        // Besides Home's list, the activity's view model must expose the push's video as
        // firstVideoId.
        assertEquals(id, activity.viewModel().firstVideoId.value)
    }

    @Test
    fun deepLinkOpensHomeAtThatVideo() {
        val id = oldestVideo()
        // The link is built from the app's own push_url string format, with the video id filled
        // in.
        val link = Uri.parse(app.getString(R.string.push_url, id))
        val activity = startWith(Intent(Intent.ACTION_VIEW, link, app, MainActivity::class.java))
        waitHomeAt(activity, id)
    }

    @Test
    fun shareLinkOfAVideoOpensHomeAtItAndIsLogged() {
        val id = oldestVideo()
        // The short link comes from the repository's own createShortLink for a video entity, so
        // the test follows the same path a shared link takes.
        val link = runBlocking { koin<FirebaseRepository>().createShortLink(DeepLinkEntity.Video(id, "Title", "About", "p.png")) }
        val seen = YandexMetrica.events.size
        // A tap on the link elsewhere: the system resolves the implicit VIEW intent to an activity.
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
        // Resolving an implicit browsable VIEW intent checks that the manifest sends such links to
        // MainActivity.
        val resolved = app.packageManager.resolveActivity(view, 0)?.activityInfo
        assertEquals(MainActivity::class.java.name, resolved?.name)
        val activity = startWith(view.setClassName(resolved!!.packageName, resolved.name))
        waitHomeAt(activity, id)
        // The opening must be logged as ACTION_DEEPLINK_OPEN with the video id among its
        // parameters.
        assertTrue(YandexMetrica.events.drop(seen).any { it.first == "ACTION_DEEPLINK_OPEN" && it.second["videoId"] == id })
    }

    @Test
    fun linkOnAnotherHostOpensHomeNormally() {
        val id = oldestVideo()
        val activity = startWith(Intent(Intent.ACTION_VIEW, Uri.parse("https://elsewhere.example/v?videoId=$id"), app, MainActivity::class.java))
        // With no target, the wait is only for Home to show a non-empty list.
        waitUntil("Home shown") { activity.shown<HomeFragment>()?.viewModel()?.videoList?.value.isNullOrEmpty() == false }
        // A link on another host must leave firstVideoId unset, and Home's first item must not be
        // the oldest video.
        assertNull(activity.viewModel().firstVideoId.value)
        assertTrue(activity.shown<HomeFragment>()!!.viewModel().videoList.value!!.first().id != id)
        // A link on the app's own host that carries no target resolves to nothing.
        assertTrue(runBlocking { koin<FirebaseInteractor>().handleDeepLink("https://videoapp.example/v/") } is Result.Error)
    }

    @Test
    fun commentReplyPushOpensHomeThenTheComments() {
        // The reply's value is itself JSON, which is then placed as a string inside the push JSON,
        // so it is encoded twice.
        val value = Gson().toJson(mapOf("videoId" to "v005"))
        val activity = startWith(pushIntent(Gson().toJson(mapOf("push_type" to "CommentReply", "value" to value))))
        waitHomeAt(activity, "v005")
        // The comments open 500 ms after Home: the paused main looper's clock is moved on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // The wait ends once the comments screen's list holds the comment c033.
        waitUntil("comments of v005 shown") {
            activity.shown<CommentsFragment>()?.viewModel()?.list?.value?.any { it.id == "c033" } == true
        }
    }

    @Test
    fun pushWithoutVideoIdStartsNormallyOnItsTab() {
        // The push has a type that names a tab but carries no videoId.
        val activity = startWith(pushIntent("""{"title":"Look","push_type":"OpenSearch"}"""))
        waitUntil("Search shown") { activity.shown<SearchFragment>() != null }
        assertNull(activity.viewModel().firstVideoId.value)
        // The bottom navigation's selected item must match the tab that the push named.
        assertEquals(R.id.searchFragment, activity.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId)
    }

    @Test
    fun rateDialogShowsAtEachFifthSaveAndHighRatingAsksForReview() {
        // An even user type puts the user in the AB group that shows the rate prompt.
        koin<UserRepository>().userType = "2"
        val activity = startMain()
        waitUntil("Home shown") { activity.shown<HomeFragment>()?.viewModel()?.videoList?.value.isNullOrEmpty() == false }
        val vm = activity.shown<HomeFragment>()!!.viewModel()
        val entity = vm.videoList.value!!.first().entity
        val store = StubServer.store
        // The total of saved videos over all users, read under the store's lock because the server
        // changes it on another thread.
        val before = synchronized(store) { store.users.values.sumOf { it.saved.size } }
        // Ten videos that no user has saved yet, so each save raises the total by exactly one.
        val ids = store.videos.keys.filter { id -> store.users.values.none { id in it.saved } }.take(10)
        // save(count) saves ids[count-5 until count] and waits after each save for the matching
        // total; for example, save(5) saves the first five and waits for before+1 up to before+5,
        // and save(10) continues to before+10. Waiting after each save keeps the saves one at a
        // time, so the dialog sees the fifth and tenth saves in order.
        fun save(count: Int) = ids.subList(count - 5, count).forEachIndexed { i, id ->
            vm.onFavoriteClicked(entity.copy(id = id), true)
            waitUntil("save ${count - 4 + i} on the server") {
                synchronized(store) { store.users.values.sumOf { it.saved.size } } == before + count - 4 + i
            }
        }
        // Null when no RateDialogFragment is attached to the activity's fragment manager.
        fun dialog() = activity.supportFragmentManager.fragments.filterIsInstance<RateDialogFragment>().firstOrNull()

        save(5)
        // A non-null view means the dialog has been shown and inflated, not just added.
        waitUntil("rate dialog at five saves") { dialog()?.view != null }
        dialog()!!.requireView().findViewById<TextView>(R.id.fragment_rate_later).performClick()
        waitUntil("later dismisses") { dialog() == null }
        // The rate later button must dismiss the dialog and record only position 5 as shown.
        assertEquals(listOf(5), koin<UserInteractor>().rateShowedPosition)

        save(10)
        waitUntil("rate dialog at ten saves") { dialog()?.view != null }
        // More than three stars asks the Play Store's review service; only the finished review flow,
        // which needs that service, marks the user as rated.
        val bound = shadowOf(app).boundServiceConnections.size
        dialog()!!.requireView().findViewById<AppCompatRatingBar>(R.id.fragment_rate_rating).rating = 5f
        waitUntil("review service asked") { shadowOf(app).boundServiceConnections.size > bound }
        // Asking the review service is not enough: the user stays not rated.
        assertFalse(koin<UserInteractor>().isRated)
    }

    @Test
    fun analyticEventsReachEachRegisteredServiceWithUserProperties() {
        val facade = koin<AnalyticFacade>()
        // AnalyticFacade.instance is static: each App of this JVM (one per test) registers its four
        // services on it again, so this App's own four are the last ones.
        val services = AnalyticFacade.Impl::class.java.getDeclaredField("services").apply { isAccessible = true }
            .get(facade) as List<*>
        // This App's four services must be the last four on the list, in this order.
        assertEquals(
            listOf(FirebaseAnalyticService::class, AmplitudeAnalyticService::class,
                LogCatDebugAnalyticService::class, AppMetricaAnalyticService::class),
            services.takeLast(4).map { it!!::class }
        )
        // The facade is expected to add the user type, the platform, and the login method's name
        // to the event's own videoId; the events recorded through YandexMetrica must carry exactly
        // this map.
        val expected = mapOf(
            "userType" to koin<UserInteractor>().userType, "OS_PLATFORM" to "ANDROID",
            "authType" to koin<AuthInteractor>().loginBy.name, "videoId" to "v001"
        )
        val seen = YandexMetrica.events.size
        facade.log(AnalyticEventImpl("TEST_EVENT", hashMapOf("videoId" to "v001")))
        assertTrue(YandexMetrica.events.drop(seen).any { it.first == "TEST_EVENT" && it.second == expected })
        facade.setUserId("user-x")
        // The user id must reach YandexMetrica as its profile id.
        assertEquals("user-x", YandexMetrica.userProfileId)
    }

    @Test
    fun homeTabBadgeShowsTheServersCount() {
        val userId = runBlocking { koin<FirebaseRepository>().getUserId() }
        // The count is set on this user's server record under the store's lock before the activity
        // starts, so the first load already sees 3.
        synchronized(StubServer.store) { StubServer.store.user(userId).badgeCount = 3 }
        val activity = startMain()
        val bottom = activity.findViewById<BottomNavigationView>(R.id.bottom_nav)
        // The badge must be both visible and show 3; while it is missing, the safe call gives
        // null, so the wait goes on.
        waitUntil("badge 3 on Home") { bottom.getBadge(R.id.homeFragment)?.let { it.isVisible && it.number == 3 } == true }
    }
}
