/*
 * Creates a SearchViewModel for Koin, taking a SearchDvo from the caller and resolving its eight
 * other constructor arguments from the scope.
 */
package com.obnotra.video.presentation.di

import com.obnotra.video.presentation.feature.search.SearchDvo
import com.obnotra.video.presentation.feature.search.SearchViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SearchViewModelDefinition :
    Function2<Scope, DefinitionParameters, SearchViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SearchViewModel {
        // SearchDvo is read from definition parameter index 0 and placed seventh in the
        // constructor, after six scope lookups and before two more.
        return SearchViewModel(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            parameters.elementAt<SearchDvo>(0, SearchDvo::class),
            scope.get(),
            scope.get(),
        )
    }
}
