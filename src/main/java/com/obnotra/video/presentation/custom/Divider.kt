/*
 * The divider line is created once, sized to 1 dp in height, and coloured from attributes.
 * setDividerColor recolours it later.
 */
package com.obnotra.video.presentation.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bridatia.pack.presentation.ext.getColorCompat
import com.bridatia.pack.presentation.ext.obtainStyledAttributes
import com.bridatia.pack.presentation.ext.toPx
import com.obnotra.video.R

/**
 * Container holding one full-width line whose colour comes from the lineColor attribute of
 * R.styleable.Divider, or blue_grey_100 by default.
 */
class Divider : FrameLayout {
    /**
     * The inner line view; the container itself is never coloured.
     */
    private val divider = View(context)

    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        // The line is full width and 1 dp high, converted to px, so its thickness scales with
        // screen density.
        val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1.toPx(context))

        divider.layoutParams = layoutParams

        addView(divider)

        var dividerColor = context.getColorCompat(R.color.blue_grey_100)

        // The lineColor attribute overrides the blue_grey_100 default when it is present.
        attrs.obtainStyledAttributes(context, R.styleable.Divider) {
            dividerColor = it.getColor(R.styleable.Divider_lineColor, context.getColorCompat(R.color.blue_grey_100))
        }

        setDividerColor(dividerColor)
    }

    /**
     * Changes only the inner line's background, so it can be called at any time after
     * construction.
     */
    fun setDividerColor(dividerColor: Int) {
        divider.setBackgroundColor(dividerColor)
    }
}
