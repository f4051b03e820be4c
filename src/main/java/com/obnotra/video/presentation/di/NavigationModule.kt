/*
 * Registers one Cicerone as a Koin singleton and exposes its navigator holder and router from that
 * same instance.
 */
package com.obnotra.video.presentation.di

import org.koin.dsl.module
import ru.terrakok.cicerone.Cicerone
import ru.terrakok.cicerone.NavigatorHolder
import ru.terrakok.cicerone.Router

val navigationModule = module {
    // Creates a Cicerone<Router>, the type both lookups below resolve.
    single { Cicerone.create() }
    single<NavigatorHolder> { get<Cicerone<Router>>().getNavigatorHolder() }
    single { get<Cicerone<Router>>().router }
}
