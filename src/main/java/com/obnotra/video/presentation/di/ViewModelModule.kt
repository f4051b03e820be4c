/*
 * Registers the app's presentation-layer view models with Koin in one module, which must be loaded
 * into Koin before any screen asks for one of them. Definitions take three forms: named definition
 * values passed straight in, lambdas that build a factory object and call it with the scope and
 * parameters, and inline constructors that take a launcher parameter and pull the rest with get().
 */
package com.obnotra.video.presentation.di

import com.obnotra.video.presentation.feature.account.AccountViewModel
import com.obnotra.video.presentation.feature.auth.forgotPassword.ForgotPasswordViewModel
import com.obnotra.video.presentation.feature.auth.topics.TopicsViewModel
import com.obnotra.video.presentation.feature.auth.welcome.WelcomeViewModel
import com.obnotra.video.presentation.feature.channelDetail.ChannelDetailViewModel
import com.obnotra.video.presentation.feature.comments.CommentsViewModel
import com.obnotra.video.presentation.feature.favorites.FavoritesViewModel
import com.obnotra.video.presentation.feature.home.HomeViewModel
import com.obnotra.video.presentation.feature.leaderBoard.LeaderBoardViewModel
import com.obnotra.video.presentation.feature.main.MainViewModel
import com.obnotra.video.presentation.feature.notifications.NotificationViewModel
import com.obnotra.video.presentation.feature.profile.ProfileLauncher
import com.obnotra.video.presentation.feature.profile.ProfileViewModel
import com.obnotra.video.presentation.feature.profile.comments.ProfileCommentsViewModel
import com.obnotra.video.presentation.feature.profile.videos.ProfileVideosViewModel
import com.obnotra.video.presentation.feature.rename.RenameViewModel
import com.obnotra.video.presentation.feature.search.SearchViewModel
import com.obnotra.video.presentation.feature.subscriptions.SubscriptionsViewModel
import com.obnotra.video.presentation.feature.termsOrPrivacy.TermsOrPrivacyViewModel

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Each viewModel definition gives one instance per ViewModelStoreOwner, kept across configuration
 * changes rather than shared app-wide. Each view model is registered unqualified, so it is resolved
 * by its type alone.
 */
val viewModelModule = module {
    // The Factory values are passed with qualifier = null, the same unqualified registration the
    // Definition values get from the default argument.
    viewModel(definition = MainViewModelFactory, qualifier = null)
    viewModel(definition = WelcomeViewModelDefinition)
    viewModel(definition = TopicsViewModelDefinition)
    viewModel(definition = AccountViewModelFactory, qualifier = null)
    viewModel(definition = HomeViewModelDefinition)
    viewModel(definition = CommentsViewModelDefinition)
    viewModel(definition = ChannelDetailViewModelDefinition)
    viewModel(definition = SubscriptionsViewModelFactory, qualifier = null)
    viewModel(definition = FavoritesViewModelFactory, qualifier = null)
    viewModel(definition = SearchViewModelDefinition)
    // A new factory object is made on each resolution and invoked with the Koin scope and the
    // injection parameters; the cast throws ClassCastException if its result is not a
    // NotificationViewModel, and the same holds for the three lines below.
    viewModel { NotificationViewModelFactory()(this, it) as NotificationViewModel }
    viewModel(definition = TermsOrPrivacyViewModelDefinition)
    viewModel { RenameViewModelFactory()(this, it) as RenameViewModel }
    viewModel { LeaderBoardViewModelFactory()(this, it) as LeaderBoardViewModel }
    viewModel { ForgotPasswordViewModelFactory()(this, it) as ForgotPasswordViewModel }
    // The launcher is destructured from the injection parameters, so callers must pass a
    // ProfileLauncher, for example with parametersOf(launcher); Koin fails at resolution if it is
    // absent or of another type.
    viewModel { (profileLauncher: ProfileLauncher) ->
        ProfileViewModel(
            launcher = profileLauncher,
            userInteractor = get(),
            userDvoMapper = get()
        )
    }
    // Needs the same launcher parameter as ProfileViewModel, and the analytics facade must also be
    // defined in a loaded module.
    viewModel { (profileLauncher: ProfileLauncher) ->
        ProfileVideosViewModel(
            launcher = profileLauncher,
            videoInteractor = get(),
            videoDvoMapper = get(),
            analyticFacade = get()
        )
    }
    // Unlike the two profile view models above, its parameters and dependencies are set by the
    // definition value rather than here.
    viewModel(definition = ProfileCommentsViewModelDefinition)
}
