/*
 * Chains validators: the wrapped validator, if there is one, runs first. decorateValidate runs
 * only when it passes, so both must accept the string.
 */
package com.bridatia.pack.presentation.util.validation

abstract class DecoratableValidator(private val validator: Validator? = null) :
    Validator {

    final override fun validate(string: String): Boolean {
        return (this.validator == null || this.validator.validate(string)) && decorateValidate(
            string
        )
    }

    protected abstract fun decorateValidate(string: String): Boolean
}
