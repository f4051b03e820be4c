/*
 * Registers mapper factories in which the video mapper gets channel and comment mappers, and the
 * comment mapper gets the user mapper.
 */
package com.obnotra.video.data.di

import android.content.Context
import com.obnotra.video.data.mapper.ChannelModelMapper
import com.obnotra.video.data.mapper.CommentModelMapper
import com.obnotra.video.data.mapper.UserModelMapper
import com.obnotra.video.data.mapper.VideoModelMapper
import org.koin.dsl.module

val dtoMapperModule = module {
    // Every get builds a fresh mapper. Context isn't declared here, so another loaded module must
    // supply it.
    factory { UserModelMapper(get<Context>()) }
    factory {
        VideoModelMapper(
            get<ChannelModelMapper>(),
            get<CommentModelMapper>()
        )
    }
    factory { ChannelModelMapper() }
    factory { CommentModelMapper(get<UserModelMapper>()) }
}
