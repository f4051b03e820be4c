/*
 * A single check that decides whether a string is acceptable input, where true means valid.
 */
package com.bridatia.pack.presentation.util.validation

interface Validator {
    fun validate(string: String): Boolean
}
