/*
 * Gives every object a log tag equal to its runtime class's simple name.
 */
package com.bridatia.pack.presentation.ext

val Any.TAG: String
    get() = javaClass.simpleName
