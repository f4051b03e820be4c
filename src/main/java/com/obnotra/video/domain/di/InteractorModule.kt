/*
 * Registers each domain interactor interface with Koin so that every request for the interface
 * builds a new implementation instance. Some bindings use factoryBy, which fills the constructor
 * from the graph by type. Others use an explicit factory lambda that passes each repository and
 * the ErrorHandler by name.
 */
package com.obnotra.video.domain.di

import com.obnotra.video.domain.interactor.AbInteractor
import com.obnotra.video.domain.interactor.AbInteractorImpl
import com.obnotra.video.domain.interactor.AuthInteractor
import com.obnotra.video.domain.interactor.AuthInteractorImpl
import com.obnotra.video.domain.interactor.ChannelInteractor
import com.obnotra.video.domain.interactor.ChannelInteractorImpl
import com.obnotra.video.domain.interactor.CommentInteractor
import com.obnotra.video.domain.interactor.CommentInteractorImpl
import com.obnotra.video.domain.interactor.FirebaseInteractor
import com.obnotra.video.domain.interactor.FirebaseInteractorImpl
import com.obnotra.video.domain.interactor.UserInteractor
import com.obnotra.video.domain.interactor.UserInteractorImpl
import com.obnotra.video.domain.interactor.VideoInteractor
import com.obnotra.video.domain.interactor.VideoInteractorImpl
import com.obnotra.video.domain.repository.ChannelRepository
import com.obnotra.video.domain.repository.CommentRepository
import com.obnotra.video.domain.repository.FirebaseRepository
import com.obnotra.video.domain.repository.VideoRepository
import com.obnotra.video.presentation.utils.result.ErrorHandler
import org.koin.dsl.module
import org.koin.experimental.builder.factoryBy

/**
 * Definitions are lazy, so no get() call here runs until an interactor is requested. A missing
 * dependency therefore fails at injection time, not when the module loads.
 */
val interactorModule = module {
    // Constructor arguments are resolved by reflection from the first public constructor
    factoryBy<UserInteractor, UserInteractorImpl>()

    factoryBy<VideoInteractor, VideoInteractorImpl>()

    // Named arguments keep this call correct if the constructor's parameter order changes.
    factory<ChannelInteractor> {
        ChannelInteractorImpl(
            channelRepository = get<ChannelRepository>(),
            errorHandler = get<ErrorHandler>(),
            videoRepository = get<VideoRepository>()
        )
    }

    factory<CommentInteractor> {
        CommentInteractorImpl(
            errorHandler = get<ErrorHandler>(),
            commentRepository = get<CommentRepository>()
        )
    }

    factoryBy<AuthInteractor, AuthInteractorImpl>()

    factory<FirebaseInteractor> {
        FirebaseInteractorImpl(
            errorHandler = get<ErrorHandler>(),
            firebaseRepository = get<FirebaseRepository>()
        )
    }

    // As with the other factory definitions, no instance is shared, so interactor state does not
    // outlive its consumer.
    factoryBy<AbInteractor, AbInteractorImpl>()
}
