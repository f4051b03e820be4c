/*
 * Holds the display data for one channel row, and SearchChannelAdapter reads every field except
 * id.
 */
package com.obnotra.video.presentation.feature.search

import com.bridatia.pack.presentation.base.adapter.model.IAdapterItem

data class SearchChannelDvo(
        val id: String,
        val avatar: String,
        val title: String,
        val subscribeCountText: String,
        val isSubscribe: Boolean
) : IAdapterItem
