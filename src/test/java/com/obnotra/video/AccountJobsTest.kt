/*
 * Robolectric tests that drive the app's screens and view models through the Koin graph. They
 * cover sign-in, notification settings, rename, the account tab, the avatar, the privacy page,
 * social and e-mail sign-in, password reset, profile lists and leader boards. Results are checked
 * against the stub server's store. Every read or write of that store goes through its lock, either
 * by onServer or by a direct synchronized block. me() links the app to its server user through the
 * token the app has stored. Most tests call signInAnonym first, as the app does at start-up,
 * before they open a screen or build a view model.
 */
package com.obnotra.video

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import android.provider.Settings
import android.view.View
import android.webkit.WebView
import android.widget.CompoundButton
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.test.core.app.ApplicationProvider
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.FacebookActivity
import com.facebook.FacebookSdk
import com.google.android.material.chip.ChipGroup
import com.obnotra.video.domain.model.LoginBy
import com.obnotra.video.domain.repository.AuthRepository
import com.obnotra.video.presentation.Screens
import com.obnotra.video.presentation.custom.StateEditText
import com.obnotra.video.presentation.feature.account.AccountFragment
import com.obnotra.video.presentation.feature.account.AccountViewModel
import com.obnotra.video.presentation.feature.account.avatarDialog.AvatarDialogFragment
import com.obnotra.video.presentation.feature.auth.forgotPassword.ForgotPasswordFragment
import com.obnotra.video.presentation.feature.auth.topics.TopicsFragment
import com.obnotra.video.presentation.feature.auth.welcome.WelcomeFragment
import com.obnotra.video.presentation.feature.main.MainActivity
import com.obnotra.video.presentation.feature.notifications.NotificationFragment
import com.obnotra.video.presentation.feature.profile.comments.ProfileCommentsViewModel
import com.obnotra.video.presentation.feature.termsOrPrivacy.TermsDvo
import com.obnotra.video.presentation.feature.termsOrPrivacy.TermsOrPrivacyFragment
import com.obnotra.video.stubserver.Comment
import kotlinx.coroutines.Dispatchers
import lv.chi.photopicker.PhotoPickerFragment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ru.terrakok.cicerone.Router
import java.io.File
import com.obnotra.video.domain.interactor.AuthInteractor
import com.obnotra.video.domain.interactor.UserInteractor
import com.obnotra.video.presentation.feature.auth.welcome.WelcomeDvo
import com.obnotra.video.presentation.feature.auth.welcome.WelcomeViewModel
import com.obnotra.video.presentation.feature.leaderBoard.ChampLeaderBoardDvo
import com.obnotra.video.presentation.feature.leaderBoard.LeaderBoardFragment
import com.obnotra.video.presentation.feature.leaderBoard.LeaderBoardViewModel
import com.obnotra.video.presentation.feature.leaderBoard.LeaderBoardsDvo
import com.obnotra.video.presentation.feature.leaderBoard.LoginLeaderBoardsDvo
import com.obnotra.video.presentation.feature.leaderBoard.Period
import com.obnotra.video.presentation.feature.notifications.NotificationViewModel
import com.obnotra.video.presentation.feature.profile.ProfileLauncher
import com.obnotra.video.presentation.feature.profile.videos.ProfileVideosViewModel
import com.obnotra.video.presentation.feature.rename.RenameViewModel
import com.obnotra.video.presentation.utils.result.Result
import com.obnotra.video.stubserver.User
import com.obnotra.video.stubserver.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import java.security.MessageDigest
import java.time.Instant

/** Sign-in, account, profile and leader board jobs through the view models as Koin builds them. */
class AccountJobsTest : AppTest() {

    /**
     * The getter runs on each use, so every access gets the Koin context that is current at that
     * moment rather than one captured when the test object was built.
     */
    private val koin get() = GlobalContext.get()

    /**
     * Takes the store's monitor so that test reads and writes never interleave with other code
     * that locks the same store object.
     */
    private fun <T> onServer(read: () -> T): T = synchronized(StubServer.store) { read() }

    /** The server's user that the app's stored token names (null before a sign-in). */
    private fun me(): User? = koin.get<AuthRepository>().token.takeIf { it.isNotEmpty() }
        ?.let { onServer { StubServer.store.users[it] } }

    /** The server's user for this device's id, as the custom token call names it. */
    private fun deviceUser(): User? {
        // Reads ANDROID_ID through the application context's resolver; this is the id hashed
        // below.
        val uuid = Settings.Secure.getString(
            ApplicationProvider.getApplicationContext<android.content.Context>().contentResolver,
            Settings.Secure.ANDROID_ID
        )
        // Lower-case hex of the SHA-256 digest, two characters per byte through %02x, so the
        // 32-byte digest gives 64 characters.
        val hash = MessageDigest.getInstance("SHA-256").digest(uuid.toByteArray()).joinToString("") { "%02x".format(it) }
        // Only the first 28 of those hex characters key the user in the store; null means no user
        // exists under that key.
        return onServer { StubServer.store.users[hash.take(28)] }
    }

    /** Signs in anonymously as the app does on first start (off the main thread, as the app's doWork does). */
    private fun signInAnonym(): User {
        // Blocks the test thread until loginAnonym returns on Dispatchers.IO, so later steps see
        // the stored token.
        runBlocking(Dispatchers.IO) { koin.get<AuthInteractor>().loginAnonym() }
        // Fails the test when the token is empty or names no server user, instead of returning
        // null.
        return me() ?: throw AssertionError("no server user for the app's token")
    }

    @Test
    fun anonymousStartSignsInWithDeviceIdAndCallsCarryTheUser() {
        val user = signInAnonym()
        // Requires a server user under the hashed device id, in addition to the one found through
        // the token.
        assertNotNull("custom token asked with the device id", deviceUser())
        val info = runBlocking(Dispatchers.IO) { koin.get<UserInteractor>().getUserInfo() }
        // The id from the user-info call must match the token's user, so that call is answered for
        // the signed-in user.
        assertEquals(user.id, (info as Result.Success).data.id)
        assertEquals("anonymous", user.type)
        // An anonymous sign-in leaves isLoggedIn false.
        assertEquals(false, koin.get<AuthInteractor>().isLoggedIn)
        // Sent under X-User-ID after the sign-in.
        waitUntil("user type and time zone on the server") { onServer { user.userType != null && user.timeZone != null } }
    }

    @Test
    fun notificationSwitchesShowServerConfigAndAToggleSendsAllFour() {
        val user = signInAnonym()
        // Set before the screen opens, so the switches have to reflect the server's value.
        onServer { user.notifications["news"] = false }
        val activity = startMain()
        koin.get<Router>().navigateTo(Screens.Notification)
        settle("Notification shown") { activity.shown<NotificationFragment>() != null }
        val fragment = activity.shown<NotificationFragment>()!!
        // Looks up the switch in the fragment's current view on every call.
        fun switch(id: Int) = fragment.requireView().findViewById<CompoundButton>(id)
        settle("config shown") { fragment.viewModel().notification.value != null }
        // The order follows the id list: famous videos, new videos, news, replies. Only news is
        // false, from the server change above.
        assertEquals(
            listOf(true, true, false, true),
            listOf(R.id.famous_videos, R.id.new_videos, R.id.news, R.id.replies).map { switch(it).isChecked }
        )

        // Turns replies from true to false.
        switch(R.id.replies).performClick()
        // Waits until the server's replies flag is false; a missing key reads as null and keeps
        // the wait going.
        settle("config saved") { onServer { user.notifications["replies"] } == false }
        // The map must hold all four keys with their values, so the save sends every switch, not
        // just the one that changed.
        assertEquals(
            mapOf("famous_videos" to true, "new_videos" to true, "news" to false, "replies" to false),
            onServer { user.notifications.toMap() }
        )
    }

    @Test
    fun renameReachesTheServerAndTheAccount() {
        val user = signInAnonym()
        val account = koin.get<AccountViewModel>()
        // The account is loaded before the rename, so the later check proves that the account
        // value updates afterwards.
        waitUntil("account loaded, as before Rename opens from it") { account.account.value != null }
        koin.get<RenameViewModel>().onRename("Zoe")
        waitUntil("server name") { onServer { user.name } == "Zoe" }
        waitUntil("account shows it") { account.account.value?.name == "Zoe" }
    }

    @Test
    fun accountTabShowsServerUserAndLogOutReturnsToWelcome() {
        val user = signInAnonym()
        // login() runs before startMain, and the tab is then expected to hold AccountFragment.
        runBlocking(Dispatchers.IO) { koin.get<AuthInteractor>().login() }
        // One liked video, set before the screen starts, is why the likes field must read 1.
        onServer { user.name = "Kim"; user.liked["v001"] = Instant.now() }
        // Place is 1-based: indexOfFirst gives 0 for the top row, which reads as place 1. The ===
        // check matches this exact user object, and a user not in the ranking gives 0.
        val place = onServer { StubServer.store.ranking("all").indexOfFirst { it.user === user } + 1 }
        val activity = startMain()
        val view = activity.openTab<AccountFragment>(R.id.accountFragment).requireView()
        fun text(id: Int) = view.findViewById<TextView>(id).text.toString()
        // Number and label are split by a newline; place 3 gives "3" followed by the place string
        // on the next line.
        val placeText = "$place\n" + activity.getString(R.string.place)
        settle("server user shown") {
            text(R.id.fragment_account_new_name) == "Kim" && text(R.id.fragment_account_new_place) == placeText
        }
        assertEquals("#${user.id}", text(R.id.fragment_account_new_id_number))
        assertEquals("1\n" + activity.getString(R.string.likes), text(R.id.fragment_account_new_likes))

        // Tapping the id copies it with its # prefix, which the clipboard check below confirms.
        view.findViewById<View>(R.id.fragment_account_new_id_number).performClick()
        val clipboard = activity.getSystemService(ClipboardManager::class.java)
        assertEquals("#${user.id}", clipboard.primaryClip!!.getItemAt(0).text.toString())
        // The avatar is tapped ten times, after which the test expects the "Ad enabled" toast and
        // isAdEnabled true.
        repeat(10) { view.findViewById<View>(R.id.fragment_account_new_avatar).performClick() }
        settle("ads toggled") { ShadowToast.getTextOfLatestToast() == "Ad enabled" }
        assertEquals(true, koin.get<UserInteractor>().isAdEnabled)
        // The champ entry must open the leader board.
        view.findViewById<View>(R.id.fragment_account_new_champ).performClick()
        settle("leader board shown") { activity.shown<LeaderBoardFragment>() != null }

        // Logging out must bring back Welcome and leave isLoggedIn false.
        view.findViewById<View>(R.id.fragment_account_new_log_out).performClick()
        settle("Welcome shown") { activity.shown<WelcomeFragment>() != null }
        assertEquals(false, koin.get<AuthInteractor>().isLoggedIn)
    }

    @Test
    fun avatarPickedAndRemovedReachesTheServer() {
        val user = signInAnonym()
        runBlocking(Dispatchers.IO) { koin.get<AuthInteractor>().login() }
        val activity = startMain()
        val fragment = activity.openTab<AccountFragment>(R.id.accountFragment)
        // Reopens the dialog through the change-avatar button on each call, since choosing storage
        // closes it.
        fun avatarDialog(): AvatarDialogFragment {
            fragment.requireView().findViewById<View>(R.id.fragment_account_new_change_avatar).performClick()
            settle("avatar dialog") { activity.shown<AvatarDialogFragment>() != null }
            return activity.shown<AvatarDialogFragment>()!!
        }

        avatarDialog().requireView().findViewById<View>(R.id.fragment_avatar_storage).performClick()
        // The picker must appear as a child of the account fragment, and the dialog must close on
        // its own.
        settle("photo picker") { fragment.childFragmentManager.fragments.any { it is PhotoPickerFragment } }
        settle("avatar dialog closed") { activity.shown<AvatarDialogFragment>() == null }
        // What the picker hands back when an image is tapped (its grid lists MediaStore, empty here).
        val photo = File(activity.cacheDir, "me.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // Hands over a one-item list, so the server avatar must end with the file name me.png.
        fragment.onImagesPicked(arrayListOf(Uri.fromFile(photo)))
        // endsWith ignores the rest of the stored path; a null avatar keeps the wait going.
        settle("server avatar") { onServer { user.avatar }?.endsWith("me.png") == true }

        // Remove must clear the server avatar to null.
        avatarDialog().requireView().findViewById<View>(R.id.fragment_avatar_remove).performClick()
        settle("server avatar removed") { onServer { user.avatar } == null }
    }

    @Test
    fun avatarDialogMadeAgainByARecreationCloses() {
        signInAnonym()
        runBlocking(Dispatchers.IO) { koin.get<AuthInteractor>().login() }
        // Built through a controller rather than startMain, so this same activity can be recreated
        // below.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup().visible()
        controller.get().openTab<AccountFragment>(R.id.accountFragment).requireView()
            .findViewById<View>(R.id.fragment_account_new_change_avatar).performClick()
        settle("avatar dialog") { controller.get().shown<AvatarDialogFragment>() != null }

        // recreate() rebuilds the activity as a configuration change does. The dialog that the
        // fragment manager restores must then close itself.
        controller.recreate()
        settle("account shown again") { controller.get().shown<AccountFragment>() != null }
        settle("no dialog left whose actions do nothing") { controller.get().shown<AvatarDialogFragment>() == null }
    }

    @Test
    fun privacyPageThatCannotBeFetchedShowsTheError() {
        val activity = startMain()
        // Stopping the stub server after start leaves the page request with nothing to answer it.
        StubServer.stop()
        // isTerms false selects the privacy page, and the agree button is hidden.
        koin.get<Router>().navigateTo(Screens.TermsOrPrivacy(TermsDvo(isTerms = false, buttonVisible = false)))
        settle("privacy page shown") { activity.shown<TermsOrPrivacyFragment>() != null }
        val error = activity.shown<TermsOrPrivacyFragment>()!!.requireView().findViewById<View>(R.id.view_no_internet)
        // The no-internet view must become visible as the error state.
        settle("error shown") { error.isVisible }
    }

    @Test
    fun twitterSignInThenPrivacyAgreeAndTopicsLaterOpenAccount() {
        signInAnonym()
        val activity = startMain()
        // The user is only anonymous, so the account tab holds WelcomeFragment, and the Twitter
        // button starts the sign-in.
        activity.openTab<WelcomeFragment>(R.id.accountFragment).requireView().findViewById<View>(R.id.fragment_welcome_twitter).performClick()
        settle("privacy page shown") { activity.shown<TermsOrPrivacyFragment>() != null }
        // The user must be signed in and marked as Twitter by the time the privacy page appears.
        assertEquals(true, koin.get<AuthInteractor>().isLoggedIn)
        assertEquals(LoginBy.TWITTER, koin.get<AuthInteractor>().loginBy)
        settle("the server knows the signed-in user") { me() != null }

        val terms = activity.shown<TermsOrPrivacyFragment>()!!.requireView()
        // The expected HTML is the stub server's own policy resource, read as UTF-8.
        val policy = StubServer::class.java.getResourceAsStream("/stubserver/policy.html")!!.readBytes().toString(Charsets.UTF_8)
        settle("server's privacy page loaded") {
            // Compares with what the WebView was last given through loadDataWithBaseURL, the call
            // that WebView.setText makes.
            shadowOf(terms.findViewById<WebView>(R.id.webView)).lastLoadDataWithBaseURL?.data == policy
        }
        val webView = terms.findViewById<WebView>(R.id.webView)
        // Fires onPageFinished on the WebView's client by hand; the progress bar must then be
        // hidden.
        shadowOf(webView).webViewClient.onPageFinished(webView, null)
        assertFalse("loading ends with the page", terms.findViewById<View>(R.id.view_progress_bar).isVisible)
        terms.findViewById<View>(R.id.fragment_terms_agree).performClick()
        settle("Topics shown") { activity.shown<TopicsFragment>() != null }
        val topics = activity.shown<TopicsFragment>()!!.requireView()
        // At least one topic chip means the topics have loaded before Later is tapped.
        settle("topic chips") { topics.findViewById<ChipGroup>(R.id.chip_group).childCount > 0 }
        topics.findViewById<View>(R.id.later).performClick()
        settle("Account shown") { activity.shown<AccountFragment>() != null }
    }

    @Test
    fun facebookSignInCancelledStaysOnWelcomeThenTokenResultOpensTerms() {
        val anonym = signInAnonym()
        val activity = startMain()
        activity.openTab<WelcomeFragment>(R.id.accountFragment)
        // Each tap must start FacebookActivity for a result. The started intent is returned so
        // that a reply can be sent for it.
        fun facebookSignIn(): Intent {
            activity.shown<WelcomeFragment>()!!.requireView().findViewById<View>(R.id.fragment_welcome_facebook).performClick()
            val started = shadowOf(activity).nextStartedActivityForResult.intent
            assertEquals(FacebookActivity::class.java.name, started.component?.className)
            return started
        }

        // A cancel with no data must leave the user on Welcome and not signed in.
        shadowOf(activity).receiveResult(facebookSignIn(), Activity.RESULT_CANCELED, null)
        // No progress dialog may still be showing once the cancel is handled.
        settle("progress over") { ShadowDialog.getShownDialogs().none { it.isShowing } }
        assertTrue(activity.shown<WelcomeFragment>() != null)
        assertEquals(false, koin.get<AuthInteractor>().isLoggedIn)

        // The host's part: Facebook's sign-in activity answers with a token for its request.
        val started = facebookSignIn()
        // Reads back the request that the login fragment placed in the intent, so the reply
        // answers that same request.
        val request = started.getBundleExtra("com.facebook.LoginFragment:Request")!!.getParcelable<Parcelable>("request")!!
        // The token carries FacebookSdk's configured application id and the public_profile
        // permission.
        val token = AccessToken("fb-token", FacebookSdk.getApplicationId(), "fb-user", listOf("public_profile"),
            null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null)
        // Reaches createTokenResult by reflection with isAccessible set, which builds a success
        // result for that request and token.
        val result = Class.forName("com.facebook.login.LoginClient\$Result")
            .getDeclaredMethod("createTokenResult", request.javaClass, AccessToken::class.java)
            .apply { isAccessible = true }.invoke(null, request, token) as Parcelable
        // RESULT_OK with the result under the key the login fragment reads.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, Intent().putExtra("com.facebook.LoginFragment:Result", result))
        settle("privacy page shown") { activity.shown<TermsOrPrivacyFragment>() != null }
        assertEquals(LoginBy.FACEBOOK, koin.get<AuthInteractor>().loginBy)
        // The signed-in user must differ from the anonymous one, so the Facebook sign-in switched
        // the token to another server user.
        settle("the server knows the signed-in user") { me().let { it != null && it.id != anonym.id } }
    }

    @Test
    fun emailSignUpSignsInAndNamesTheServerUser() {
        signInAnonym() // the start-up's anonymous sign-in is over before anyone can fill the form
        // The view model is built with an empty WelcomeDvo parameter.
        val vm = koin.get<WelcomeViewModel> { parametersOf(WelcomeDvo()) }
        // Switches the form to sign-up before Continue.
        vm.onSignUpClicked()
        // Name, e-mail, a matching password pair and a true flag: all valid, so no field error
        // stops the request.
        vm.onContinueClicked("Ann", "ann@example.com", "secret", "secret", true)
        // me() follows the new token, so this passes only once the e-mail account is the one
        // signed in and carries the name.
        waitUntil("server name") { me()?.let { onServer { it.name } } == "Ann" }
        waitUntil("signed in by e-mail") {
            koin.get<AuthInteractor>().loginBy == LoginBy.EMAIL && koin.get<AuthInteractor>().isLoggedIn
        }
    }

    @Test
    fun forgotPasswordRefusesInvalidEmailAndResetsValidOne() {
        val activity = startMain()
        koin.get<Router>().navigateTo(Screens.ForgotPassword)
        settle("Forgot password shown") { activity.shown<ForgotPasswordFragment>() != null }
        val view = activity.shown<ForgotPasswordFragment>()!!.requireView()
        val email = view.findViewById<StateEditText>(R.id.fragment_forgot_password_email)
        // The error text lives inside the StateEditText.
        val error = email.findViewById<View>(R.id.view_state_edit_text_error_msg)

        // Records the toast count before the bad submit, so the check below shows that the invalid
        // address made no toast.
        val toasts = ShadowToast.shownToastCount()
        email.text = "not-an-email"
        view.findViewById<View>(R.id.fragment_forgot_password_continue).performClick()
        settle("invalid e-mail marked") { error.isVisible }
        assertEquals(toasts, ShadowToast.shownToastCount())
        assertNotNull(activity.shown<ForgotPasswordFragment>())

        // A valid address must return to Welcome with the reset toast.
        email.text = "ann@example.com"
        view.findViewById<View>(R.id.fragment_forgot_password_continue).performClick()
        settle("back to Welcome") { activity.shown<WelcomeFragment>() != null }
        assertEquals(activity.getString(R.string.check_email_reset_password), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun profileCommentsFirstLoadAndResetReplaceTheList() {
        signInAnonym()
        // ProfileLauncher names the stub user whose comments load.
        val vm = koin.get<ProfileCommentsViewModel> { parametersOf(ProfileLauncher("user-ada")) }
        waitUntil("first page") { vm.list.value != null }
        // The first page holds nine comments for user-ada.
        assertEquals(9, vm.list.value!!.size)

        // Added straight into the store with the current time, as a comment by user-ada on v001.
        onServer { StubServer.store.comments["c-new"] = Comment("c-new", "v001", null, "user-ada", "Fresh one", Instant.now()) }
        // resetPage true reloads from the first page. The new comment must then come first, in a
        // list that is replaced rather than appended to.
        vm.getComments(resetPage = true)
        // Waits for 10 items: the earlier 9 plus the new one.
        waitUntil("reloaded") { vm.list.value!!.size == 10 }
        assertEquals("Fresh one", vm.list.value!!.first().comment)
    }

    @Test
    fun emailFormMarksEachBadFieldWithItsOwnId() {
        // Only the form's checks run here, so no sign-in is needed.
        val vm = koin.get<WelcomeViewModel> { parametersOf(WelcomeDvo()) }
        vm.onSignUpClicked()
        // Each call breaks one field, and the error's first part must be that field's view id.
        // Each later call fixes the fields that were broken before it.
        vm.onContinueClicked("", "ann@example.com", "secret", "secret", true)
        assertEquals(R.id.fragment_welcome_name, vm.error.value?.first)
        vm.onContinueClicked("Ann", "not-an-email", "secret", "secret", true)
        assertEquals(R.id.fragment_welcome_email, vm.error.value?.first)
        vm.onContinueClicked("Ann", "ann@example.com", "", "", true)
        assertEquals(R.id.fragment_welcome_password, vm.error.value?.first)
        // The repeat password differs from the password.
        vm.onContinueClicked("Ann", "ann@example.com", "secret", "other", true)
        assertEquals(R.id.fragment_welcome_repeat_password, vm.error.value?.first)
        // The error's second part is set as well.
        assertNotNull(vm.error.value?.second)
    }

    @Test
    fun leaderBoardLoadsWeekLeadersWithReadableLabel() {
        signInAnonym()
        val vm = koin.get<LeaderBoardViewModel>()
        // init() starts on the week period, whose label reads Week.
        vm.init()
        assertEquals("Week", vm.period.value)
        waitUntil("leaders loaded") { vm.list.value != null }
        val first = vm.list.value!!.filterIsInstance<ChampLeaderBoardDvo>()
            .first { it.position == ChampLeaderBoardDvo.Position.FIRST }
        // The FIRST champ must be the store's top-ranked user for the week.
        assertEquals(StubServer.store.ranking("week").first().user.id, first.id)
    }

    @Test
    fun leaderBoardMarksOwnRowAndOffersLoginWhenSignedOut() {
        val user = signInAnonym()
        // Gives the user a like in the store before the board loads.
        onServer { user.liked["v001"] = Instant.now() }
        val vm = koin.get<LeaderBoardViewModel>()
        // Passes the enum name; the label must become Month.
        vm.getLeaderBoard(Period.MONTH.name)
        assertEquals("Month", vm.period.value)
        waitUntil("leaders loaded") { vm.list.value != null }
        val list = vm.list.value!!
        val place = onServer { StubServer.store.ranking("month").indexOfFirst { it.user === user } + 1 }
        // Exactly one row is marked as self.
        val own = list.filterIsInstance<LeaderBoardsDvo>().single { it.isSelf }
        // Its position is the 1-based place, as a string.
        assertEquals(user.id to "$place", own.id to own.position)
        // The own row shows the "you" string instead of the user's name.
        assertEquals(ApplicationProvider.getApplicationContext<android.content.Context>().getString(R.string.you), own.name)
        // The login row must sit just before the row at position 4. If no such row exists,
        // indexOfFirst gives -1 and the expected index becomes -2.
        assertEquals(list.indexOfFirst { it is LeaderBoardsDvo && it.position == "4" } - 1, list.indexOf(LoginLeaderBoardsDvo))
    }

    @Test
    fun profileVideosFirstLoadAndResetReplaceTheList() {
        signInAnonym()
        val vm = koin.get<ProfileVideosViewModel> { parametersOf(ProfileLauncher("user-ada")) }
        waitUntil("first page") { vm.list.value != null }
        // The first page lists these five ids for user-ada.
        assertEquals(listOf("v001", "v002", "v005", "v009", "v012"), vm.list.value!!.map { it.id })

        // Takes the same lock as onServer and adds a like by user-ada on v020, timed now.
        synchronized(StubServer.store) { StubServer.store.users.getValue("user-ada").liked["v020"] = Instant.now() }
        vm.getVideos(resetPage = true)
        // Waits for six ids; v020, liked now, must lead the rest.
        waitUntil("reloaded") { vm.list.value!!.size == 6 }
        assertEquals(listOf("v020", "v001", "v002", "v005", "v009", "v012"), vm.list.value!!.map { it.id })
    }
}
