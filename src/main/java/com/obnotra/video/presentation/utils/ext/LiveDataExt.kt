/*
 * Setting safeValue uses setValue on the main thread and postValue on any other thread, so the
 * getter may return the old value until the posted one is dispatched.
 */
package com.obnotra.video.presentation.utils.ext

import android.os.Build
import android.os.Looper
import androidx.lifecycle.MutableLiveData

var <T> MutableLiveData<T>.safeValue: T?
    get() = value
    set(newValue) {
        // Looper.isCurrentThread exists only from API 23, so older releases compare threads
        // directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (Thread.currentThread() == Looper.getMainLooper().thread) {
                setValue(newValue)
            } else {
                postValue(newValue)
            }
        } else {
            if (Looper.getMainLooper().isCurrentThread) {
                setValue(newValue)
            } else {
                postValue(newValue)
            }
        }
    }
