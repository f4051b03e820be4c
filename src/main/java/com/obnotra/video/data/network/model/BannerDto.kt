/*
 * Holds banner settings read from JSON: a duration, an enabled flag, a list of integer positions
 * and a show-after value, each nullable.
 */
package com.obnotra.video.data.network.model

import com.google.gson.annotations.SerializedName

data class BannerDto(
    @SerializedName("duration")
    val duration: Int? = null,
    @SerializedName("enabled")
    val enabled: Boolean? = null,
    @SerializedName("positions")
    val positions: List<Int>? = null,
    @SerializedName("show_after")
    val showAfter: Int? = null,
)
