/*
 * Wraps any value in a WeakReference, so holding the reference does not keep the value alive.
 */
package com.bridatia.pack.presentation.ext

import java.lang.ref.WeakReference

fun <T> T.weak(): WeakReference<T> {
        return WeakReference<T>(this)
}
