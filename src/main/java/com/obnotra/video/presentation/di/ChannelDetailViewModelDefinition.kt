/*
 * Creates a ChannelDetailViewModel from a Koin scope and the caller's definition parameters,
 * taking only the leading String from the parameters.
 */
package com.obnotra.video.presentation.di

import com.obnotra.video.presentation.feature.channelDetail.ChannelDetailViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ChannelDetailViewModelDefinition :
    Function2<Scope, DefinitionParameters, ChannelDetailViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ChannelDetailViewModel {
        // The String goes first, and the six other arguments are resolved from the scope by the
        // types the constructor expects.
        return ChannelDetailViewModel(
            parameters.elementAt(0, String::class),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
        )
    }
}
