/*
 * Maps a JSON object holding a list of positions through Gson SerializedName keys.
 */
package com.obnotra.video.data.network.model

import com.google.gson.annotations.SerializedName

data class NextVideoDto(
    @SerializedName("positions")
    val positions: List<Position>? = null
) {
    /**
     * Holds three integers and a list of start types; any absent key stays null.
     */
    data class Position(
        @SerializedName("duration")
        val duration: Int? = null,
        @SerializedName("position")
        val position: Int? = null,
        @SerializedName("show_after")
        val showAfter: Int? = null,
        @SerializedName("start_type")
        val startType: List<String>? = null
    )
}
