package com.obnotra.video.domain.model

/**
 * Wraps any receiver, including a null one, without checking it.
 */
fun <T> T.optional() = Optional(this)

/**
 * A null Optional, or a null result from the inner call, falls back to defaultValue.
 */
fun <T> Optional<T>?.getOrDefault(defaultValue: T) =
    this?.getOrDefault(defaultValue) ?: defaultValue
