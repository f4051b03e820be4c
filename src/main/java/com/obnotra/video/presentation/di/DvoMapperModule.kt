/*
 * Koin module that keeps one Faker instance for the whole container and builds a new mapper on
 * each injection, resolving every constructor argument with get() by type.
 */
package com.obnotra.video.presentation.di

import com.github.javafaker.Faker
import com.obnotra.video.presentation.feature.account.UserDvoMapper
import com.obnotra.video.presentation.feature.channelDetail.ChannelDvoMapper
import com.obnotra.video.presentation.feature.comments.CommentDvoMapper
import com.obnotra.video.presentation.feature.home.dvo.VideoDvoMapper
import org.koin.dsl.module

val dvoMapperModule = module {

    single { Faker.instance() }

    factory { UserDvoMapper(get()) }

    factory { VideoDvoMapper(get()) }

    factory { ChannelDvoMapper(get(), get()) }

    factory { CommentDvoMapper(get()) }
}
