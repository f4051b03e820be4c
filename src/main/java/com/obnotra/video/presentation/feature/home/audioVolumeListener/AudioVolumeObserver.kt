/*
 * Only one stream and one listener are watched at a time. The watcher stays attached until
 * unregister detaches it.
 */
package com.obnotra.video.presentation.feature.home.audioVolumeListener

import android.content.Context
import android.database.ContentObserver
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.provider.Settings

/**
 * Reports changes of one audio stream's volume. The volumes live in the system settings, so a
 * change there is checked against the last volume seen.
 */
class AudioVolumeObserver(private val context: Context) {

    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private var contentObserver: ContentObserver? = null

    fun register(audioStreamType: Int, listener: OnAudioVolumeChangedListener) {
        // Calling register again drops the earlier observer, so only the newest listener is
        // called.
        unregister()
        // For example, at volume 5, a change to an unrelated setting keeps 5 and sends no
        // callback. Raising the volume to 6 calls the listener with 6 and the stream maximum.
        var lastVolume = audioManager.getStreamVolume(audioStreamType)
        // The main-looper handler makes onChange, and so the listener, run on the main thread.
        contentObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {
            override fun onChange(selfChange: Boolean) {
                val volume = audioManager.getStreamVolume(audioStreamType)
                if (volume != lastVolume) {
                    lastVolume = volume
                    listener.onAudioVolumeChanged(volume, audioManager.getStreamMaxVolume(audioStreamType))
                }
            }
        }.also {
            // Passing true means changes under any Settings.System URI trigger onChange.
            context.contentResolver.registerContentObserver(Settings.System.CONTENT_URI, true, it)
        }
    }

    fun unregister() {
        contentObserver?.let { context.contentResolver.unregisterContentObserver(it) }
        // Calling unregister with nothing registered does nothing.
        contentObserver = null
    }
}
