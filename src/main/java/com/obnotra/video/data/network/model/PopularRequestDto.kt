/*
 * Pairs a nullable list of strings under data with a total count.
 */
package com.obnotra.video.data.network.model

import com.google.gson.annotations.SerializedName

data class PopularRequestDto(
    @SerializedName("data")
    val data: List<String>? = null,
    @SerializedName("total")
    val total: Int? = null
)
