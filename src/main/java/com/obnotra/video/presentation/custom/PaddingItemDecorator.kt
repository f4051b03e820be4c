/*
 * Gives every RecyclerView item equal vertical insets and horizontal insets twice as large, each
 * passed through toPx with the parent's context.
 */
package com.obnotra.video.presentation.custom

import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView
import com.bridatia.pack.presentation.ext.toPx

/**
 * Отступ вокруг элементов RV
 *
 * Example:
 * ```
 * recyclerView.addItemDecoration(PaddingItemDecorator(8))
 *```
 */

class PaddingItemDecorator(private val spacing: Int = 8) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        itemPosition: Int,
        parent: RecyclerView
    ) {
        outRect.top = spacing.toPx(parent.context)
        outRect.bottom = spacing.toPx(parent.context)
        // With the default spacing of 8, top and bottom come from 8, and left and right come from
        // 16.
        outRect.left = (spacing * 2).toPx(parent.context)
        outRect.right = (spacing * 2).toPx(parent.context)
    }
}
