/*
 * Creates a CommentsViewModel for Koin, combining one launcher object supplied by the caller with
 * six dependencies looked up in the scope.
 */
package com.obnotra.video.presentation.di

import com.obnotra.video.presentation.feature.comments.CommentLauncherDvo
import com.obnotra.video.presentation.feature.comments.CommentsViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CommentsViewModelDefinition :
    Function2<Scope, DefinitionParameters, CommentsViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CommentsViewModel {
        // The launcher must be the first definition parameter, and each scope.get() infers its
        // type from the constructor position it fills.
        return CommentsViewModel(
            parameters.elementAt(0, CommentLauncherDvo::class),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
        )
    }
}
