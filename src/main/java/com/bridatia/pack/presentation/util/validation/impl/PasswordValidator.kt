/*
 * Accepts strings with at least minLength characters, six by default, so "abcde" fails. Subclasses
 * may override minLength.
 */
package com.bridatia.pack.presentation.util.validation.impl

import com.bridatia.pack.presentation.util.validation.Validator

open class PasswordValidator : Validator {

    protected open val minLength = 6

    override fun validate(string: String): Boolean {
        return string.length >= minLength
    }

}
