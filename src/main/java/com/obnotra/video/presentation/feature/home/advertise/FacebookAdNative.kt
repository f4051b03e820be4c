/*
 * Wraps a Facebook NativeAd so one value serves as both AdvertiseMainNative and
 * AdvertiseSearchNative.
 */
package com.obnotra.video.presentation.feature.home.advertise

import com.facebook.ads.NativeAd
import com.obnotra.video.domain.model.AdvertiseMainNative
import com.obnotra.video.domain.model.AdvertiseSearchNative

data class FacebookAdNative(val native: NativeAd) : AdvertiseMainNative, AdvertiseSearchNative
