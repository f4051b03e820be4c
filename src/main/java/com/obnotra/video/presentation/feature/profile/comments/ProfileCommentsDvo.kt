/*
 * Holds the image source, comment and title shown by one profile-comments row, along with its
 * VideoEntity.
 */
package com.obnotra.video.presentation.feature.profile.comments

import com.bridatia.pack.presentation.base.adapter.model.IAdapterItem
import com.obnotra.video.domain.model.VideoEntity

data class ProfileCommentsDvo(
    val videoImage: String,
    val comment: String,
    val title: String,
    val entity: VideoEntity
) : IAdapterItem
