/*
 * Wraps a response's videos array; the list and its entries may be null.
 */
package com.obnotra.video.data.network.model

import com.google.gson.annotations.SerializedName

data class VideoResponseDto(
  @SerializedName("videos")
  val videos: List<VideoDto?>? = null
)
