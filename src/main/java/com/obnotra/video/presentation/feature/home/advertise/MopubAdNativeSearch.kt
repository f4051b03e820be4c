/*
 * Wraps a View as an AdvertiseSearchNative, while MopubAdNative covers the main native type.
 */
package com.obnotra.video.presentation.feature.home.advertise

import android.view.View
import com.obnotra.video.domain.model.AdvertiseSearchNative

data class MopubAdNativeSearch(val native: View) : AdvertiseSearchNative
