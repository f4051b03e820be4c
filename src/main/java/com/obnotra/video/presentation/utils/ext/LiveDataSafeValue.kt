/*
 * Function-style get and set wrappers over MutableLiveData's safeValue property.
 */
package com.obnotra.video.presentation.utils.ext

import androidx.lifecycle.MutableLiveData

fun <T> MutableLiveData<T>.getSafeValue(): T? = safeValue

fun <T> MutableLiveData<T>.setSafeValue(newValue: T?) {
    safeValue = newValue
}
