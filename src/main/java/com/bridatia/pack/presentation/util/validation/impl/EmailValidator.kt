/*
 * Accepts a string only when all of it matches Android's Patterns.EMAIL_ADDRESS, because matches()
 * needs a full match.
 */
package com.bridatia.pack.presentation.util.validation.impl

import android.util.Patterns

import com.bridatia.pack.presentation.util.validation.Validator

class EmailValidator : Validator {
    override fun validate(string: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(string).matches()
    }
}
