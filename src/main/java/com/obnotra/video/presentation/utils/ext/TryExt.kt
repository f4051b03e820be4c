/*
 * Runs a block and swallows any Exception. tryToGet then returns null, which looks the same as a
 * null result.
 */
package com.obnotra.video.presentation.utils.ext

inline fun tryToCall(block: () -> Unit) {
    try {
        block.invoke()
    } catch (e: Exception) {
    }
}

inline fun <T> tryToGet(block: () -> T): T? {
    return try {
        block.invoke()
    } catch (e: Exception) {
        null
    }
}
