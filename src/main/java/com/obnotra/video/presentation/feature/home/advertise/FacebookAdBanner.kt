/*
 * Wraps a Facebook NativeBannerAd so it can act as the domain's AdvertiseBanner.
 */
package com.obnotra.video.presentation.feature.home.advertise

import com.facebook.ads.NativeBannerAd
import com.obnotra.video.domain.model.AdvertiseBanner

data class FacebookAdBanner(val banner: NativeBannerAd) : AdvertiseBanner
