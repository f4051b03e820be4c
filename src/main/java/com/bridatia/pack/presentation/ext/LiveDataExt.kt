/*
 * Observes LiveData through a lambda that is called only for non-null values, so nulls are
 * skipped. def sets an initial value and returns the same instance for chaining.
 */
package com.bridatia.pack.presentation.ext

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * Mutable receivers resolve to this more specific overload; it behaves the same as the LiveData
 * one.
 */
fun <T> MutableLiveData<T>.observe(
        lifecycleOwner: LifecycleOwner,
        callback: (value: T) -> Unit
) {
        observe(
                lifecycleOwner,
                Observer<T> { value ->
                        value?.also { callback(it) }
                }
        )
}

fun <T> MutableLiveData<T>.def(defaultState: T) = this.apply {
        value = defaultState
}

fun <T> LiveData<T>.observe(
    lifecycleOwner: LifecycleOwner,
    callback: (value: T) -> Unit
) {
        observe(
            lifecycleOwner,
            Observer<T> { value ->
                    value?.also { callback(it) }
            }
        )
}

@JvmName("observeLiveData")
fun <T> observe(
    liveData: LiveData<T>,
    lifecycleOwner: LifecycleOwner,
    callback: (value: T) -> Unit
) {
    liveData.observe(
        lifecycleOwner,
        Observer<T> { value ->
            value?.also { callback(it) }
        }
    )
}
