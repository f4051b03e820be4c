/*
 * Wraps a possibly null value in a non-null holder; presence checks test the reference, get forces
 * it, and map and the extensions keep results wrapped or defaulted.
 */
package com.obnotra.video.domain.model

data class Optional<out T : Any>(private val reference: T?) {

    /**
     * Because T is non-null, this check is true exactly when the reference is not null.
     */
    fun isPresent() = reference is T

    fun isNotPresent() = !isPresent()

    /**
     * Throws NullPointerException when empty, so call isPresent first.
     */
    fun get(): T = reference!!

    fun getOrDefault(default: @UnsafeVariance T) = reference ?: default

    fun <F> get(block: (T?) -> F): F = block(reference)

    fun getOrNull() = when (reference) {
        is T -> reference
        else -> null
    }

    /**
     * An empty holder stays empty; otherwise the result of block is wrapped again.
     */
    fun <F : Any> map(block: (T) -> F) = getOrNull()?.run(block).optional()

    companion object {
        fun <T : Any> empty() = Optional<T>(null)

        fun <T : Any> of(t: T) = Optional(t)
    }
}

fun <T : Any> T?.optional() = Optional(this)

/**
 * A null receiver also yields defaultValue.
 */
fun <T : Any> Optional<T>?.getOrDefault(defaultValue: T) =
    this?.getOrDefault(defaultValue) ?: defaultValue
