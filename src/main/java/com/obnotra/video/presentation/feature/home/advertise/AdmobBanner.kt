/*
 * Wraps an AdMob AdView so it can act as the domain's AdvertiseBanner.
 */
package com.obnotra.video.presentation.feature.home.advertise

import com.google.android.gms.ads.AdView
import com.obnotra.video.domain.model.AdvertiseBanner

data class AdmobBanner(val banner: AdView) : AdvertiseBanner
