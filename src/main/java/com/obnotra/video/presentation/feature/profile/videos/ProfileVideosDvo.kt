/*
 * Row model for one profile video: id, image URL and name to show, plus its source VideoEntity.
 */
package com.obnotra.video.presentation.feature.profile.videos

import com.bridatia.pack.presentation.base.adapter.model.IAdapterItem
import com.obnotra.video.domain.model.VideoEntity

data class ProfileVideosDvo(
    val id: String,
    val image: String,
    val name: String,
    val entity: VideoEntity,
) : IAdapterItem
