package com.obnotra.video

import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import com.obnotra.video.domain.interactor.AuthInteractor
import com.obnotra.video.domain.interactor.UserInteractor
import com.obnotra.video.presentation.feature.auth.welcome.WelcomeDvo
import com.obnotra.video.presentation.feature.auth.welcome.WelcomeViewModel
import com.obnotra.video.presentation.feature.leaderBoard.ChampLeaderBoardDvo
import com.obnotra.video.presentation.feature.leaderBoard.LeaderBoardViewModel
import com.obnotra.video.presentation.feature.notifications.NotificationViewModel
import com.obnotra.video.presentation.feature.profile.ProfileLauncher
import com.obnotra.video.presentation.feature.profile.videos.ProfileVideosViewModel
import com.obnotra.video.presentation.feature.rename.RenameViewModel
import com.obnotra.video.presentation.utils.result.Result
import com.obnotra.video.stubserver.User
import com.obnotra.video.stubserver.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import java.security.MessageDigest
import java.time.Instant

/** Sign-in, account, profile and leader board jobs through the view models as Koin builds them. */
class AccountJobsTest : AppTest() {

    private val koin get() = GlobalContext.get()

    /** Signs in anonymously as the app does on first start and returns the server's user. */
    private fun signInAnonym(): User = runBlocking {
        koin.get<AuthInteractor>().loginAnonym()
        val uuid = Settings.Secure.getString(
            ApplicationProvider.getApplicationContext<android.content.Context>().contentResolver,
            Settings.Secure.ANDROID_ID
        )
        val hash = MessageDigest.getInstance("SHA-256").digest(uuid.toByteArray()).joinToString("") { "%02x".format(it) }
        StubServer.store.users[hash.take(28)] ?: throw AssertionError("no server user for the device id")
    }

    @Test
    fun emailFormMarksEachBadFieldWithItsOwnId() {
        val vm = koin.get<WelcomeViewModel> { parametersOf(WelcomeDvo()) }
        vm.onSignUpClicked()
        vm.onContinueClicked("", "ann@example.com", "secret", "secret", true)
        assertEquals(R.id.fragment_welcome_name, vm.error.value?.first)
        vm.onContinueClicked("Ann", "not-an-email", "secret", "secret", true)
        assertEquals(R.id.fragment_welcome_email, vm.error.value?.first)
        vm.onContinueClicked("Ann", "ann@example.com", "", "", true)
        assertEquals(R.id.fragment_welcome_password, vm.error.value?.first)
        vm.onContinueClicked("Ann", "ann@example.com", "secret", "other", true)
        assertEquals(R.id.fragment_welcome_repeat_password, vm.error.value?.first)
        assertNotNull(vm.error.value?.second)
    }

    @Test
    fun leaderBoardLoadsWeekLeadersWithReadableLabel() {
        signInAnonym()
        val vm = koin.get<LeaderBoardViewModel>()
        vm.init()
        assertEquals("Week", vm.period.value)
        waitUntil("leaders loaded") { vm.list.value != null }
        val first = vm.list.value!!.filterIsInstance<ChampLeaderBoardDvo>()
            .first { it.position == ChampLeaderBoardDvo.Position.FIRST }
        assertEquals(StubServer.store.ranking("week").first().user.id, first.id)
    }

    @Test
    fun profileVideosFirstLoadAndResetReplaceTheList() {
        signInAnonym()
        val vm = koin.get<ProfileVideosViewModel> { parametersOf(ProfileLauncher("user-ada")) }
        waitUntil("first page") { vm.list.value != null }
        assertEquals(listOf("v001", "v002", "v005", "v009", "v012"), vm.list.value!!.map { it.id })

        synchronized(StubServer.store) { StubServer.store.users.getValue("user-ada").liked["v020"] = Instant.now() }
        vm.getVideos(resetPage = true)
        waitUntil("reloaded") { vm.list.value!!.size == 6 }
        assertEquals(listOf("v020", "v001", "v002", "v005", "v009", "v012"), vm.list.value!!.map { it.id })
    }
}
