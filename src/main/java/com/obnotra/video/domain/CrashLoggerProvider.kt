/*
 * Contract for crash reporting: setup, logging throwables, attaching a user id, and an isIgnore
 * check.
 */
package com.obnotra.video.domain

interface CrashLoggerProvider {

    fun register()
    fun log(throwable: Throwable)
    fun setUserId(user: String)
    fun isIgnore(throwable: Throwable): Boolean
}
