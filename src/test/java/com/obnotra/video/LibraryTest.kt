/*
 * Checks that the launcher handed to ProfileFragment survives MainActivity's recreation: the test
 * opens the profile screen through the Koin-provided Router, recreates the activity, and then
 * compares the new fragment's launcher and loaded user with what was sent.
 */
package com.obnotra.video

import com.bridatia.pack.presentation.base.launcher
import com.obnotra.video.presentation.Screens
import com.obnotra.video.presentation.feature.main.MainActivity
import com.obnotra.video.presentation.feature.profile.ProfileFragment
import com.obnotra.video.presentation.feature.profile.ProfileLauncher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import ru.terrakok.cicerone.Router

/** The com.bridatia.pack library's rules that the screens rest on. */
class LibraryTest : AppTest() {

    @Test
    fun launcherInTheArgumentsOutlivesTheActivitysRecreation() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup().visible()
        GlobalContext.get().get<Router>().navigateTo(Screens.Profile(ProfileLauncher("user-ada")))
        waitUntil("profile shown") { controller.get().shown<ProfileFragment>() != null }
        val before = controller.get().shown<ProfileFragment>()!!

        controller.recreate()
        waitUntil("profile shown again") { controller.get().shown<ProfileFragment>() != null }
        val after = controller.get().shown<ProfileFragment>()!!
        // A different instance shows the fragment was rebuilt, so the equal launcher can only come
        // from its saved arguments, not from an object kept in memory.
        assertNotSame(before, after)
        assertEquals(ProfileLauncher("user-ada"), after.launcher<ProfileLauncher>())
        // The rebuilt fragment's view model must still load the user that the restored launcher
        // names.
        waitUntil("profile loaded") { after.viewModel().user.value?.id == "user-ada" }
    }
}
