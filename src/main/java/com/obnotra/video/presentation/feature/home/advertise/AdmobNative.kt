/*
 * Wraps an AdMob UnifiedNativeAd so one value serves as both AdvertiseMainNative and
 * AdvertiseSearchNative.
 */
package com.obnotra.video.presentation.feature.home.advertise

import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.obnotra.video.domain.model.AdvertiseMainNative
import com.obnotra.video.domain.model.AdvertiseSearchNative

data class AdmobNative(val native: UnifiedNativeAd) : AdvertiseMainNative, AdvertiseSearchNative
