/*
 * Wraps one nullable video id, mapped by Gson to key videoId.
 */
package com.obnotra.video.data.network.model

import com.google.gson.annotations.SerializedName

data class OpenHomeDto(
    @SerializedName("videoId")
    val videoId: String? = null
)
