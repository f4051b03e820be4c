/*
 * A span that swaps in the given font while keeping the bold or italic style the paint already
 * has.
 */
package com.obnotra.video.presentation.custom

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class CustomTypefaceSpan(val font: Typeface?) : MetricAffectingSpan() {

    override fun updateMeasureState(textPaint: TextPaint) = update(textPaint)
    override fun updateDrawState(textPaint: TextPaint?) = update(textPaint)

    /** On [updateDrawState] and [updateMeasureState] calls */
    private fun update(textPaint: TextPaint?) = with(textPaint!!) {
        // Uses 0 (normal style) when the paint has no typeface.
        val style = this.typeface?.style ?: 0
        typeface = Typeface.create(font, style)
    }
}
