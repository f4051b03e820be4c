/*
 * Row model wrapping the popular videos shown in one horizontal list.
 */
package com.obnotra.video.presentation.feature.search

import com.bridatia.pack.presentation.base.adapter.model.IAdapterItem

data class SearchPopularVideoDvo(
    val items: List<SearchPopularVideoItemDvo>
) : IAdapterItem
