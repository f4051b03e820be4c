/*
 * Wraps a plain banner View so it can act as the domain's AdvertiseBanner.
 */
package com.obnotra.video.presentation.feature.home.advertise

import android.view.View
import com.obnotra.video.domain.model.AdvertiseBanner

data class MopubAdBanner(val banner: View) : AdvertiseBanner
