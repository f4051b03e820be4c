package com.obnotra.video.data.network.model

import com.google.gson.annotations.SerializedName

/**
 * Id of the video the server created.
 */
data class CreateVideoResult(
    @SerializedName("id")
    val id: String? = null
)
