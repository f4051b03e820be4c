/*
 * Holds a title with a chevron flag, plus three string constants whose values are the same as
 * their names.
 */
package com.obnotra.video.presentation.feature.search

import com.bridatia.pack.presentation.base.adapter.model.IAdapterItem

data class SearchTitleDvo(val id: String, val title: String,val isChevronVisible: Boolean) : IAdapterItem{
    companion object {
        const val CHANNELS = "CHANNELS"
        const val VIDEOS = "VIDEOS"
        const val POPULAR_REQUEST = "POPULAR_REQUEST"
    }
}
