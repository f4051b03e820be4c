/*
 * Card model for one popular video: display strings for binding, plus the domain VideoEntity and
 * selection fields carried through to click handlers.
 */
package com.obnotra.video.presentation.feature.search

import com.bridatia.pack.presentation.base.adapter.model.IAdapterItem
import com.obnotra.video.domain.model.VideoEntity

data class SearchPopularVideoItemDvo(
    val id: String,
    val image: String,
    val title: String,
    val subTitle: String,
    val entity: VideoEntity,
    val isSelection: Boolean,
    val selectionPosition: Int
) : IAdapterItem
