/*
 * Maps each app destination to the Fragment that a Cicerone navigator shows for it. Screens that
 * need input are data classes whose constructor values are forwarded to the fragment, while
 * screens without arguments are singleton objects. A fragment is built only when the navigator
 * calls getFragment, so each call yields a fresh fragment and any check inside getFragment runs at
 * navigation time rather than when the screen value is created. Data classes also give these
 * screens value-based equality over their constructor arguments.
 */
package com.obnotra.video.presentation

import androidx.fragment.app.Fragment
import com.obnotra.video.domain.FeatureToggle
import com.obnotra.video.presentation.feature.account.AccountFragment
import com.obnotra.video.presentation.feature.auth.forgotPassword.ForgotPasswordFragment
import com.obnotra.video.presentation.feature.auth.topics.TopicLauncherDvo
import com.obnotra.video.presentation.feature.auth.topics.TopicsFragment
import com.obnotra.video.presentation.feature.auth.welcome.WelcomeDvo
import com.obnotra.video.presentation.feature.auth.welcome.WelcomeFragment
import com.obnotra.video.presentation.feature.auth.welcome.WelcomeNewFragment
import com.obnotra.video.presentation.feature.channelDetail.ChannelDetailFragment
import com.obnotra.video.presentation.feature.favorites.FavoritesFragment
import com.obnotra.video.presentation.feature.home.HomeFragment
import com.obnotra.video.presentation.feature.home.dvo.HomeLauncher
import com.obnotra.video.presentation.feature.leaderBoard.LeaderBoardFragment
import com.obnotra.video.presentation.feature.notifications.NotificationFragment
import com.obnotra.video.presentation.feature.onboarding.OnboardingFragment
import com.obnotra.video.presentation.feature.profile.ProfileFragment
import com.obnotra.video.presentation.feature.profile.ProfileLauncher
import com.obnotra.video.presentation.feature.rename.RenameFragment
import com.obnotra.video.presentation.feature.search.SearchDvo
import com.obnotra.video.presentation.feature.search.SearchFragment
import com.obnotra.video.presentation.feature.subscriptions.SubscriptionsFragment
import com.obnotra.video.presentation.feature.termsOrPrivacy.TermsDvo
import com.obnotra.video.presentation.feature.termsOrPrivacy.TermsOrPrivacyFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

object Screens {

    data class Welcome(val dvo: WelcomeDvo = WelcomeDvo()) : SupportAppScreen() {
        /**
         * The email-auth toggle is read on every getFragment call, so changing it alters which
         * welcome fragment later navigations build; both variants receive the same dvo.
         */
        override fun getFragment(): Fragment = if (FeatureToggle.emailAuth.isEnabled) {
            WelcomeNewFragment(dvo)
        } else {
            WelcomeFragment(dvo)
        }
    }

    /**
     * Unlike Welcome, Home and Search, this screen has no default argument, so callers must always
     * supply a dvo.
     */
    data class Topics(val dvo: TopicLauncherDvo) : SupportAppScreen() {
        override fun getFragment(): Fragment = TopicsFragment.newInstance(dvo)
    }

    data class Home(val launcher: HomeLauncher = HomeLauncher()) : SupportAppScreen() {
        override fun getFragment(): Fragment = HomeFragment(launcher)
    }

    data class Search(val launcher: SearchDvo = SearchDvo()) : SupportAppScreen() {
        override fun getFragment(): Fragment = SearchFragment(launcher)
    }

    /**
     * As an object it carries no state, and navigating here twice builds two separate
     * FavoritesFragment instances.
     */
    object Favorites : SupportAppScreen() {
        override fun getFragment(): Fragment = FavoritesFragment()
    }

    object Account : SupportAppScreen() {
        override fun getFragment(): Fragment = AccountFragment()
    }

    /**
     * The channel id is passed through the fragment's newInstance factory rather than through a
     * constructor.
     */
    data class ChannelDetails(val id: String) : SupportAppScreen() {
        override fun getFragment(): Fragment = ChannelDetailFragment.newInstance(id)
    }

    object Notification : SupportAppScreen() {
        override fun getFragment(): Fragment = NotificationFragment()
    }

    object Subscriptions : SupportAppScreen() {
        override fun getFragment(): Fragment = SubscriptionsFragment()
    }

    data class TermsOrPrivacy(val dvo: TermsDvo) : SupportAppScreen() {
        override fun getFragment(): Fragment = TermsOrPrivacyFragment(dvo)
    }

    object Rename : SupportAppScreen() {
        override fun getFragment(): Fragment = RenameFragment()
    }

    /**
     * The callback is handed straight to the onboarding fragment's factory; as a data class
     * property it also takes part in this screen's equality.
     */
    data class Onboarding(val callback:() -> Unit) : SupportAppScreen() {
        override fun getFragment(): Fragment = OnboardingFragment.newInstance(callback)
    }

    object LeaderBoard: SupportAppScreen() {
        override fun getFragment(): Fragment = LeaderBoardFragment()
    }

    object ForgotPassword: SupportAppScreen() {
        override fun getFragment(): Fragment = ForgotPasswordFragment()
    }

    /**
     * Like Topics and TermsOrPrivacy, this screen has no default, so an explicit launcher is
     * required.
     */
    data class Profile(val launcher: ProfileLauncher):SupportAppScreen() {
        override fun getFragment(): Fragment = ProfileFragment(launcher)
    }
}
