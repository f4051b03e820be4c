/*
 * Adapter list item that bundles one home video's display object with its source entity, the
 * shared AB and ad lists, and the entity that follows it in the feed, or null for the last one.
 */
package com.obnotra.video.presentation.feature.home.dvo

import com.bridatia.pack.presentation.base.adapter.model.IAdapterItem
import com.obnotra.video.domain.model.AbEntity
import com.obnotra.video.domain.model.AdvertiseBanner
import com.obnotra.video.domain.model.AdvertiseMainNative
import com.obnotra.video.domain.model.VideoEntity

data class VideoPairDvo(
    val id: String,
    val homeVideoDvo: HomeVideoDvo,
    val entity: VideoEntity,
    val abInfo: List<AbEntity>,
    val natives: List<AdvertiseMainNative>,
    val banners: List<AdvertiseBanner>,
    val nextVideo: VideoEntity?
) : IAdapterItem
