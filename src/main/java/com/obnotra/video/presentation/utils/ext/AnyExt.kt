/*
 * Returns the receiver, or the given fallback when the receiver is null.
 */
package com.obnotra.video.presentation.utils.ext

inline fun <T> T?.or(another: T): T {
    return this ?: another
}
