/*
 * Holds one search result's display strings, links and source VideoEntity; as a data class,
 * equality compares all eight fields.
 */
package com.obnotra.video.presentation.feature.search

import com.bridatia.pack.presentation.base.adapter.model.IAdapterItem
import com.obnotra.video.domain.model.VideoEntity

data class SearchVideoDvo(
    val id: String,
    val image: String,
    val title: String,
    val description: String,
    val dateAndViewsText: String,
    val channelId: String,
    val videoUrl: String,
    val entity: VideoEntity
) : IAdapterItem
