/*
 * Creates a HomeViewModel for Koin: ten arguments come from the scope and one HomeBehavior comes
 * from the caller's definition parameters.
 */
package com.obnotra.video.presentation.di

import com.obnotra.video.presentation.feature.home.HomeBehavior
import com.obnotra.video.presentation.feature.home.HomeViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object HomeViewModelDefinition : Function2<Scope, DefinitionParameters, HomeViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): HomeViewModel {
        // HomeBehavior is read from parameter index 0 but passed as the fifth constructor
        // argument, so the order here follows the constructor, not the parameter list.
        return HomeViewModel(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            parameters.elementAt(0, HomeBehavior::class),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
        )
    }
}
