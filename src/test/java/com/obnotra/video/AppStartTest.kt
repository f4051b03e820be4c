/*
 * Launches MainActivity against the stub backend and selects each of the five bottom-navigation
 * tabs in turn. After each selection it waits until the matching fragment is added and not hidden.
 * While signed out, the account tab shows a welcome screen instead of AccountFragment. After
 * returning to Home, it renders the window into start.png through AppTest.screenshot and prints
 * the names of the visible fragments.
 */
package com.obnotra.video

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.obnotra.video.presentation.feature.account.AccountFragment
import com.obnotra.video.presentation.feature.auth.welcome.WelcomeFragment
import com.obnotra.video.presentation.feature.auth.welcome.WelcomeNewFragment
import com.obnotra.video.presentation.feature.favorites.FavoritesFragment
import com.obnotra.video.presentation.feature.home.HomeFragment
import com.obnotra.video.presentation.feature.leaderBoard.LeaderBoardFragment
import com.obnotra.video.presentation.feature.search.SearchFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

/**
 * The start: the real App and MainActivity with the replacement backend. Run alone it is the
 * README's start command, and it writes target/screenshots/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest : AppTest() {

    @Test
    fun startsOnHomeAndSwitchesTabs() {
        val activity = startMain()
        val bottom = activity.findViewById<BottomNavigationView>(R.id.bottom_nav)
        // Fails if the bottom menu gains or loses a tab, since the steps below cover exactly five.
        assertEquals(5, bottom.menu.size())
        waitUntil("Home shown") { activity.shown<HomeFragment>() != null }

        bottom.selectedItemId = R.id.searchFragment
        waitUntil("Search shown") { activity.shown<SearchFragment>() != null }
        bottom.selectedItemId = R.id.favoritesFragment
        waitUntil("Favorites shown") { activity.shown<FavoritesFragment>() != null }
        bottom.selectedItemId = R.id.leaderBoardFragment
        waitUntil("LeaderBoard shown") { activity.shown<LeaderBoardFragment>() != null }
        bottom.selectedItemId = R.id.accountFragment
        // Either of the two welcome variants satisfies the wait.
        waitUntil("Welcome shown while signed out") {
            activity.shown<WelcomeFragment>() != null || activity.shown<WelcomeNewFragment>() != null
        }
        assertEquals(null, activity.shown<AccountFragment>())

        bottom.selectedItemId = R.id.homeFragment
        waitUntil("Home shown again") { activity.shown<HomeFragment>() != null }
        // Uses the same filter as shown() (added and not hidden), this time for the printed
        // summary.
        val shown = activity.supportFragmentManager.fragments.filter { it.isAdded && !it.isHidden }
        val file = screenshot(activity, "start.png")
        println("Shown: MainActivity with ${shown.joinToString { it.javaClass.simpleName }}; screenshot ${file.absolutePath}")
    }
}
