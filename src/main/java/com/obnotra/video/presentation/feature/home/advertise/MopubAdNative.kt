/*
 * Wraps a native ad View as an AdvertiseMainNative only, not as a search native.
 */
package com.obnotra.video.presentation.feature.home.advertise

import android.view.View
import com.obnotra.video.domain.model.AdvertiseMainNative

data class MopubAdNative(val native: View) : AdvertiseMainNative
