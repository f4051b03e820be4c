package com.obnotra.video.data.di

import com.obnotra.video.data.analytics.AnalyticFacade
import org.koin.dsl.module

val analyticModule = module {
    // Koin reads instance once and then caches it, so every injection gets that same facade.
    single<AnalyticFacade> { AnalyticFacade.instance }
}
