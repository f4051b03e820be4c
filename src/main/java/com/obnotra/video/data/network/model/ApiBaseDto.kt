/*
 * Wraps a payload of type T read from the JSON "data" key.
 */
package com.obnotra.video.data.network.model

import com.google.gson.annotations.SerializedName

data class ApiBaseDto<T>(
    @SerializedName("data")
    val data: T? = null,
)
