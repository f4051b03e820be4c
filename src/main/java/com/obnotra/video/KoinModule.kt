/*
 * Gathers the data, domain and presentation Koin modules into the one list that App passes to
 * startKoin. A module defined elsewhere has no effect until it is added here. Objects App
 * resolves, such as AnalyticFacade, UserInteractor and AbInteractor, must be defined in one of
 * these modules.
 */
package com.obnotra.video

import com.obnotra.video.data.di.analyticModule
import com.obnotra.video.data.di.appModule
import com.obnotra.video.data.di.dtoMapperModule
import com.obnotra.video.data.di.networkModule
import com.obnotra.video.data.di.persistenceModule
import com.obnotra.video.data.di.repositoryModule
import com.obnotra.video.domain.di.interactorModule
import com.obnotra.video.presentation.di.dvoMapperModule
import com.obnotra.video.presentation.di.navigationModule
import com.obnotra.video.presentation.di.viewModelModule

import org.koin.core.module.Module

val koinModules: List<Module> = listOf(
    networkModule,
    persistenceModule,
    repositoryModule,
    viewModelModule,
    interactorModule,
    navigationModule,
    dvoMapperModule,
    dtoMapperModule,
    analyticModule,
    appModule
)
