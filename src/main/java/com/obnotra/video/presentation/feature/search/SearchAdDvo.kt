/*
 * Wraps a native ad for the search list; SearchAdMobAdapter claims only AdmobNative ones.
 */
package com.obnotra.video.presentation.feature.search

import com.bridatia.pack.presentation.base.adapter.model.IAdapterItem
import com.obnotra.video.domain.model.AdvertiseSearchNative

data class SearchAdDvo(val nativeAd: AdvertiseSearchNative) : IAdapterItem
