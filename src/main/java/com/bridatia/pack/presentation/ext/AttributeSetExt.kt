/*
 * Reads styled attributes from a possibly null AttributeSet, passes the TypedArray to block and
 * recycles it afterwards, even if block throws.
 */
package com.bridatia.pack.presentation.ext

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet

inline fun AttributeSet?.obtainStyledAttributes(
        context: Context,
        styleable: IntArray,
        block: (TypedArray) -> Unit
) {
        // A null set returns at once, so block never runs.
        val attributes = this?.let {
                context.obtainStyledAttributes(
                        it,
                        styleable,
                        0,
                        0
                )
        } ?: return
        try {
                attributes.also(block)
        } finally {
                attributes.recycle()
        }
}
