package com.obnotra.video

import android.provider.Settings
import com.facebook.FacebookSdk
import com.google.firebase.FirebaseApp
import com.obnotra.video.stubserver.StubServer

/**
 * The App as Robolectric hosts it (Robolectric picks Test<App> by name). First it does what a
 * device has done before App.onCreate and Robolectric does not: the replacement backend is up with
 * a fresh state, Firebase's and Facebook's start-up content providers have run, and there is a
 * device id.
 */
class TestApp : App() {
    override fun onCreate() {
        StubServer.start()
        FirebaseApp.initializeApp(this)
        @Suppress("DEPRECATION")
        FacebookSdk.sdkInitialize(this)
        Settings.Secure.putString(contentResolver, Settings.Secure.ANDROID_ID, "robolectric-device")
        super.onCreate()
    }
}
