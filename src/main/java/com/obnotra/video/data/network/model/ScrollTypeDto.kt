/*
 * Gson model wrapping a single nullable scrollType string.
 */
package com.obnotra.video.data.network.model

import com.google.gson.annotations.SerializedName

data class ScrollTypeDto(
    @SerializedName("scrollType")
    val scrollType: String? = null
)
