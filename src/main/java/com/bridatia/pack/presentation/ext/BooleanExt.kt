/*
 * Runs a block only when the receiver is true; for false, both functions skip it and return null.
 */
package com.bridatia.pack.presentation.ext

inline infix fun Boolean.then(block: () -> Unit): Boolean? {
        if (this == true) {
                block()
                return this
        }
        return null
}

inline fun <T> Boolean.thenTake(block: () -> T): T? {
        return if (this) block() else null
}
