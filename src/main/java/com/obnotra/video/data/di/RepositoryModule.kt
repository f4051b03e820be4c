/*
 * Registers the data-layer repositories in Koin, binding each domain interface to one shared
 * implementation. Koin creates a single only when it is first requested, so declaration order does
 * not matter here: VideoRepository can ask for AbRepository and FirebaseRepository, which are
 * declared below it. The dependencies form a chain: ChannelRepository needs VideoRepository, which
 * needs UserRepository, AbRepository and FirebaseRepository. Every type named in a get call must
 * be resolvable in the same Koin application, or resolution fails the first time it is used.
 */
package com.obnotra.video.data.di

import android.content.SharedPreferences
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.google.firebase.ktx.app
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.ktx.storage
import com.obnotra.video.data.database.dao.ChannelDao
import com.obnotra.video.data.database.dao.CommentDao
import com.obnotra.video.data.database.dao.FavoriteDao
import com.obnotra.video.data.database.dao.VideoDao
import com.obnotra.video.data.mapper.ChannelModelMapper
import com.obnotra.video.data.mapper.CommentModelMapper
import com.obnotra.video.data.mapper.UserModelMapper
import com.obnotra.video.data.mapper.VideoModelMapper
import com.obnotra.video.data.network.ApiService
import com.obnotra.video.data.network.MockApi
import com.obnotra.video.data.network.UserApi
import com.obnotra.video.data.repository.AbRepositoryImpl
import com.obnotra.video.data.repository.AdRepositoryImpl
import com.obnotra.video.data.repository.AuthRepositoryImpl
import com.obnotra.video.data.repository.ChannelRepositoryImpl
import com.obnotra.video.data.repository.CommentRepositoryImpl
import com.obnotra.video.data.repository.FirebaseRepositoryImpl
import com.obnotra.video.data.repository.UserRepositoryImpl
import com.obnotra.video.data.repository.VideoRepositoryImpl
import com.obnotra.video.domain.CrashLoggerProvider
import com.obnotra.video.domain.repository.AbRepository
import com.obnotra.video.domain.repository.AdRepository
import com.obnotra.video.domain.repository.AuthRepository
import com.obnotra.video.domain.repository.ChannelRepository
import com.obnotra.video.domain.repository.CommentRepository
import com.obnotra.video.domain.repository.FirebaseRepository
import com.obnotra.video.domain.repository.UserRepository
import com.obnotra.video.domain.repository.VideoRepository
import com.obnotra.video.presentation.utils.result.ErrorHandler
import org.koin.dsl.module
import org.koin.experimental.builder.singleBy

val repositoryModule = module {
    // singleBy builds the implementation by resolving each of its constructor parameters from the
    // container, so a new constructor parameter only needs its type to be registered.
    singleBy<UserRepository, UserRepositoryImpl>()
    single<VideoRepository> {
        // Each get names its type, so if a constructor parameter changes type, this call stops
        // compiling instead of resolving the wrong instance.
        VideoRepositoryImpl(
            get<ApiService>(),
            get<UserApi>(),
            get<VideoModelMapper>(),
            get<VideoDao>(),
            get<FavoriteDao>(),
            get<MockApi>(),
            get<UserRepository>(),
            get<SharedPreferences>(),
            get<ErrorHandler>(),
            get<AbRepository>(),
            get<FirebaseRepository>()
        )
    }
    single<ChannelRepository> {
        // Creating this repository also creates VideoRepository and all of its dependencies if
        // they do not exist yet.
        ChannelRepositoryImpl(
            get<ApiService>(),
            get<ChannelDao>(),
            get<ChannelModelMapper>(),
            get<MockApi>(),
            get<VideoModelMapper>(),
            get<VideoRepository>(),
            get<ErrorHandler>()
        )
    }
    single<CommentRepository> {
        CommentRepositoryImpl(
            get<ApiService>(),
            get<CommentModelMapper>(),
            get<CommentDao>(),
            get<VideoDao>(),
            get<FirebaseRepository>(),
            get<UserRepository>(),
            get<VideoModelMapper>()
        )
    }
    single<AuthRepository> {
        AuthRepositoryImpl(
            get<ApiService>(),
            get<SharedPreferences>(),
            get<CrashLoggerProvider>()
        )
    }
    single<FirebaseRepository> {
        FirebaseRepositoryImpl(
            get<FirebaseAuth>(),
            get<FirebaseStorage>(),
            get<UserModelMapper>()
        )
    }
    // These accessors return instances tied to the default FirebaseApp, so that app must be
    // initialized before any of these singles is first resolved.
    single<FirebaseApp> { Firebase.app }
    single<FirebaseAuth> { Firebase.auth }
    single<FirebaseStorage> { Firebase.storage }
    // The ad and AB repositories are built by the same constructor resolution as the user
    // repository.
    singleBy<AdRepository, AdRepositoryImpl>()
    singleBy<AbRepository, AbRepositoryImpl>()
}
