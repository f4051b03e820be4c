/*
 * Creates a TopicsViewModel for Koin from a caller-supplied TopicLauncherDvo and three
 * dependencies resolved from the scope.
 */
package com.obnotra.video.presentation.di

import com.obnotra.video.presentation.feature.auth.topics.TopicLauncherDvo
import com.obnotra.video.presentation.feature.auth.topics.TopicsViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TopicsViewModelDefinition : Function2<Scope, DefinitionParameters, TopicsViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): TopicsViewModel {
        // The launcher is read from parameter index 0 but fills the second constructor slot,
        // between scope lookups whose types come from the constructor.
        return TopicsViewModel(scope.get(), parameters.elementAt(0, TopicLauncherDvo::class), scope.get(), scope.get())
    }
}
