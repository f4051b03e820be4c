package com.obnotra.video.presentation.utils

/**
 * Video quality steps of an HLS stream. NoValue has no size, so no maximum video size is set for it.
 */
enum class HLSQuality(val width: Int?, val height: Int?) {
    Quality1080(1920, 1080),
    Quality720(1280, 720),
    Quality480(854, 480),
    Quality360(640, 360),
    NoValue(null, null)
}
