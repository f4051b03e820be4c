package com.obnotra.video.presentation.custom

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bridatia.pack.presentation.ext.toPx

/**
 * Gap of dp to the right of every item of a horizontal list.
 */
class HorizontalSpaceItemDecoration(private val dp: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.right = dp.toPx(parent.context)
    }
}
