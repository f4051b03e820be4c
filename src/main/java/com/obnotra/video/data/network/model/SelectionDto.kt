/*
 * Extends ArrayList so Gson can read a top-level JSON array directly; each element is a named
 * selection with its own nullable VideoDto list.
 */
package com.obnotra.video.data.network.model

import com.google.gson.annotations.SerializedName

class SelectionDto : ArrayList<SelectionDto.SelectionDtoItem>(){

    data class SelectionDtoItem(
        @SerializedName("selection_name")
        val selectionName: String? = null,
        @SerializedName("videos")
        val videos: List<VideoDto>? = null
    )
}
