/*
 * Groups hashtags under an id, with an orientation that the vertical adapter checks before it
 * claims the item.
 */
package com.obnotra.video.presentation.feature.search

import com.bridatia.pack.presentation.base.adapter.model.IAdapterItem

data class SearchTagsDvo(val id: String, val hashtags: List<SearchTagDvo>,val orientation: Orientation) : IAdapterItem{
    enum class Orientation{VERTICAL,HORIZONTAL}
}
