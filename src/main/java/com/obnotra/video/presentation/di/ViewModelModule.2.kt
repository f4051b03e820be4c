package com.obnotra.video.presentation.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Each view model is registered unqualified, so it is resolved by its type alone.
 */
val viewModelModule = module {
    viewModel(definition = MainViewModelFactory, qualifier = null)
    viewModel(definition = AccountViewModelFactory, qualifier = null)
    viewModel(definition = SubscriptionsViewModelFactory, qualifier = null)
    viewModel(definition = FavoritesViewModelFactory, qualifier = null)
}
