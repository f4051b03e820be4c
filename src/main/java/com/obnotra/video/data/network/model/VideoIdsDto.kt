/*
 * Wraps the list of video ids Gson reads from the video_ids key.
 */
package com.obnotra.video.data.network.model

import com.google.gson.annotations.SerializedName

data class VideoIdsDto(
  @SerializedName("video_ids")
  val videoIds: List<String?>? = null
)
