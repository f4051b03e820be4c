/*
 * Creates a WelcomeViewModel for Koin from a caller-supplied WelcomeDvo and four dependencies
 * resolved from the scope.
 */
package com.obnotra.video.presentation.di

import com.obnotra.video.presentation.feature.auth.welcome.WelcomeDvo
import com.obnotra.video.presentation.feature.auth.welcome.WelcomeViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object WelcomeViewModelDefinition : Function2<Scope, DefinitionParameters, WelcomeViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): WelcomeViewModel {
        // The WelcomeDvo is read from parameter index 0 and passed third, after two scope lookups
        // whose types come from the constructor.
        return WelcomeViewModel(scope.get(), scope.get(), parameters.elementAt(0, WelcomeDvo::class), scope.get(), scope.get())
    }
}
