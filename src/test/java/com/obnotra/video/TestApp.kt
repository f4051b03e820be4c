package com.obnotra.video

import android.provider.Settings
import com.google.firebase.FirebaseApp

/**
 * The App as Robolectric hosts it (Robolectric picks Test<App> by name). First it does what a
 * device does before App.onCreate and Robolectric does not: Firebase's start-up content provider,
 * and a device id.
 */
class TestApp : App() {
    override fun onCreate() {
        FirebaseApp.initializeApp(this)
        Settings.Secure.putString(contentResolver, Settings.Secure.ANDROID_ID, "robolectric-device")
        super.onCreate()
    }
}
