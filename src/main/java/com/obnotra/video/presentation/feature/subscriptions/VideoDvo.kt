/*
 * Adapter list item holding a video's id and image alongside its source VideoEntity.
 */
package com.obnotra.video.presentation.feature.subscriptions

import com.bridatia.pack.presentation.base.adapter.model.IAdapterItem
import com.obnotra.video.domain.model.VideoEntity

data class VideoDvo(
    val id: String,
    val image: String,
    val entity: VideoEntity,
) : IAdapterItem
