/*
 * Writes analytics events, the user ID and custom properties to Logcat under the DebugAnalytics
 * tag, and does nothing unless isDebug is true. For each event, send builds one JSONObject: first
 * the user type, a fixed ANDROID platform and the login type, then every event parameter. Because
 * put replaces an existing key, an event parameter named userType, OS_PLATFORM or authType
 * overwrites the value set before it.
 */
package com.obnotra.video.data.analytics

import android.util.Log
import com.obnotra.video.domain.CrashLoggerProvider
import com.obnotra.video.domain.interactor.AuthInteractor
import com.obnotra.video.domain.interactor.UserInteractor
import org.json.JSONException
import org.json.JSONObject

class LogCatDebugAnalyticService(
    private val userInteractor: UserInteractor,
    private val crashLoggerProvider: CrashLoggerProvider,
    private val authInteractor: AuthInteractor
) : AnalyticServiceAdapter {

    private val TAG = "DebugAnalytics"
    private var isDebug: Boolean = false

    override fun send(event: AnalyticEvent) {
        if (isDebug) {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("userType", userInteractor.userType)
                jsonObject.put("OS_PLATFORM", "ANDROID")

                jsonObject.put("authType", authInteractor.loginBy.name)

                for ((key, value) in event.paramMap) {
                    jsonObject.put(key, value)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                crashLoggerProvider.log(e)
            }
            Log.d(TAG, "Event key = ${event.key} and params = $jsonObject")
        }
    }

    override fun setUserId(currentUserId: String) {
        if (isDebug) {
            Log.d(TAG, "Current userId = $currentUserId")
        }
    }

    override fun setCustomUserProperty(key: String, value: String) {
        if (isDebug) {
            Log.d(TAG, "Custom prop key = $key and value = $value")
        }
    }

}
