/*
 * Maps an ExoPlayer Format's pixel height onto an HLSQuality bucket, and separately reports
 * whether that height is at most 1080.
 */
package com.obnotra.video.presentation.utils

import com.google.android.exoplayer2.Format

object HLSUtil {

    @JvmStatic
    fun getQuality(format: Format): HLSQuality {
        return when (format.height) {
            1080 -> HLSQuality.Quality1080
            720 -> HLSQuality.Quality720
            // Heights 486 and 386 share buckets with 480 and 360, and any unlisted height, such as
            // 1440 or 240, gives NoValue.
            480, 486 -> HLSQuality.Quality480
            360, 386 -> HLSQuality.Quality360
            else -> HLSQuality.NoValue
        }
    }

    @JvmStatic
    fun isQualityPlayable(format: Format): Boolean {
        val height = format.height
        return height <= 1080
    }
}
