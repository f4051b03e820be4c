package com.obnotra.video.presentation.custom

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bridatia.pack.presentation.ext.toPx

/**
 * Gap of space dp below every item of a vertical list.
 */
class VerticalSpaceItemDecoration(private val space: Int = 8) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = space.toPx(parent.context)
    }
}
