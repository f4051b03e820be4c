/*
 * Exposes ads as a list snapshot and as a Flow, and records ad requests and shown positions per
 * AdType.
 */
package com.obnotra.video.domain.repository

import com.obnotra.video.domain.model.Ad
import com.obnotra.video.domain.model.AdType
import kotlinx.coroutines.flow.Flow

interface AdRepository {
    val ad: List<Ad>

    fun observe(): Flow<List<Ad>>

    suspend fun adShowed(adType: AdType, position: Int)
    suspend fun requestAd(adType: Array<AdType>)
}
