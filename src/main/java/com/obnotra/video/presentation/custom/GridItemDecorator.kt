package com.obnotra.video.presentation.custom

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bridatia.pack.presentation.ext.toPx

/**
 * Even 2dp gaps between the columns and rows of a grid of spanCount columns; the outer edges stay
 * flush.
 */
class GridItemDecorator(private val spanCount: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val space = 2.toPx(parent.context)
        val column = parent.getChildAdapterPosition(view) % spanCount
        outRect.left = column * space / spanCount
        outRect.right = space - (column + 1) * space / spanCount
        outRect.bottom = space
    }
}
