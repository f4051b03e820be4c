package com.obnotra.video.presentation.feature.home

import android.view.animation.Interpolator
import kotlin.math.E
import kotlin.math.cos
import kotlin.math.pow

/**
 * A damped oscillation that settles at 1: amplitude sets how slowly it calms down, frequency how
 * often it swings.
 */
class LikeBounceInterpolator(private val amplitude: Double, private val frequency: Double) : Interpolator {
    override fun getInterpolation(time: Float): Float =
        (-1 * E.pow(-time / amplitude) * cos(frequency * time) + 1).toFloat()
}
