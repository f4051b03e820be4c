/*
 * Holds converted video paths. Gson matches the dotted key literally as one name, not as a nested
 * path.
 */
package com.obnotra.video.data.network.model

import com.google.gson.annotations.SerializedName

data class VideoPathDto(
  @SerializedName("converted_videos.paths")
  val convertedVideosPaths: List<ConvertedVideosPath?>? = null
) {
  /**
   * Each entry wraps one videoPath string.
   */
  data class ConvertedVideosPath(
    @SerializedName("videoPath")
    val videoPath: String? = null
  )
}
