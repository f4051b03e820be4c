/*
 * Creates a ProfileCommentsViewModel for Koin from a caller-supplied ProfileLauncher and four
 * dependencies resolved from the scope.
 */
package com.obnotra.video.presentation.di

import com.obnotra.video.presentation.feature.profile.ProfileLauncher
import com.obnotra.video.presentation.feature.profile.comments.ProfileCommentsViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProfileCommentsViewModelDefinition : Function2<Scope, DefinitionParameters, ProfileCommentsViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ProfileCommentsViewModel {
        // The launcher must be passed first when the view model is requested, and the other four
        // arguments are resolved by the type each constructor slot declares.
        return ProfileCommentsViewModel(parameters.elementAt(0, ProfileLauncher::class), scope.get(), scope.get(), scope.get(), scope.get())
    }
}
