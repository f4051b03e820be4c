package com.obnotra.video.presentation.custom

import com.obnotra.video.presentation.utils.result.ErrorEntity

/**
 * Only Network errors map to NoInternet. Every other ErrorEntity maps to the generic Error state.
 */
fun ErrorEntity.getState() = if (this is ErrorEntity.Network) StateView.State.NoInternet else StateView.State.Error
