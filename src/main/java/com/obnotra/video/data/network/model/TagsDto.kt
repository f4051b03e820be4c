/*
 * Gson model whose capitalised "Tags" key, matched case-sensitively, holds pairs linking a numeric
 * video_id to one tag string.
 */
package com.obnotra.video.data.network.model

import com.google.gson.annotations.SerializedName

data class TagsDto(
    @SerializedName("Tags")
    val tags: List<Tags>? = null
) {
    data class Tags(
        @SerializedName("video_id")
        val video_id: Long? = null,
        @SerializedName("tag")
        val tag: String? = null
    )
}
