/*
 * Provides one FirebaseCrashLogger as the app's CrashLoggerProvider, built on first use.
 */
package com.obnotra.video.data.di

import com.obnotra.video.data.FirebaseCrashLogger
import com.obnotra.video.domain.CrashLoggerProvider
import org.koin.dsl.module

val appModule = module {
    single<CrashLoggerProvider> { FirebaseCrashLogger() }
}
