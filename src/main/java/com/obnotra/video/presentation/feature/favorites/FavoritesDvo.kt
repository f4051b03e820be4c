/*
 * Holds one favorites row: its display fields plus the source VideoEntity, typed as an
 * IAdapterItem for the list adapters.
 */
package com.obnotra.video.presentation.feature.favorites

import com.bridatia.pack.presentation.base.adapter.model.IAdapterItem
import com.obnotra.video.domain.model.VideoEntity

data class FavoritesDvo(
    val id: String,
    val image: String,
    val isFavorite: Boolean,
    val dateAndViewsText: String,
    val entity: VideoEntity
) : IAdapterItem
