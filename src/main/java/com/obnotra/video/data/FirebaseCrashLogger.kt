/*
 * Routes thrown errors to Timber and Firebase Crashlytics. The constructor calls register, which
 * turns Crashlytics collection on or off from isDebug, and log then records each throwable unless
 * isIgnore or isDebug rules it out.
 */
package com.obnotra.video.data

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.obnotra.video.domain.CrashLoggerProvider
import timber.log.Timber

class FirebaseCrashLogger : CrashLoggerProvider {

    private var isDebug = false

    private val logger = FirebaseCrashlytics.getInstance()

    init {
        register()
    }

    override fun log(throwable: Throwable) {
        Timber.e("log: %s", Log.getStackTraceString(throwable))
        if (!isIgnore(throwable) && !isDebug) {
            // recordException is wrapped so that a failure inside the crash reporter is only
            // printed and never reaches the caller of log.
            try {
                logger.recordException(throwable)
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
    }

    override fun register() {
        logger.setCrashlyticsCollectionEnabled(!isDebug)
    }

    override fun setUserId(user: String) {
        logger.setUserId(user)
    }

    override fun isIgnore(throwable: Throwable): Boolean {
        return false
    }
}
