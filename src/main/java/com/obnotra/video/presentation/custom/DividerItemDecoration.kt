/*
 * An item decoration that draws a line below each laid-out child except the last one. The line is
 * drawn on the canvas before the items. One constructor takes the drawable from the theme; the
 * other uses a fixed colour with dp margins.
 */
package com.obnotra.video.presentation.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView
import com.bridatia.pack.presentation.ext.getColorCompat
import com.bridatia.pack.presentation.ext.toPx
import com.obnotra.video.R

class DividerItemDecoration: RecyclerView.ItemDecoration {

    private var divider: Drawable? = null
    private var marginStart = 0
    private var marginEnd = 0

    /**
     * Uses the theme's listDivider drawable with no margins. A call with only a context picks this
     * constructor, because Kotlin prefers an overload that needs no default arguments.
     */
    constructor(context: Context) {
        val typedArray = context.obtainStyledAttributes(ATTRS)
        divider = typedArray.getDrawable(0)
        typedArray.recycle()
    }

    /**
     * The margins are given in dp and stored in px.
     */
    constructor(context: Context, marginStart: Int = 0, marginEnd: Int = 0) {
        divider = ColorDrawable(context.getColorCompat(R.color.blue_grey_300))

        this.marginStart = marginStart.toPx(context)
        this.marginEnd = marginEnd.toPx(context)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // The line spans the parent's inner width minus the margins.
        val left = parent.paddingLeft + marginStart
        val right = parent.width - parent.paddingRight - marginEnd
        val childCount = parent.childCount

        // The last child is skipped, so no line is drawn after the final item. For example, with 5
        // children, lines are drawn under children 0 to 3.
        for (i in 0 until childCount - 1) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            // The line starts just below the child's bottom margin.
            val top = child.bottom + params.bottomMargin
            // A colour drawable has no intrinsic height (-1), so the line is at least 1 px high.
            val bottom = top + (divider?.intrinsicHeight?.coerceAtLeast(1) ?: 0)

            divider?.setBounds(left, top, right, bottom)
            divider?.draw(c)
        }
    }

    companion object {
        private val ATTRS = intArrayOf(android.R.attr.listDivider)
    }
}
