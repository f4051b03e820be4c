/*
 * Declares a player contract offering URL playback, volume, media-session control and access to an
 * ExoPlayer.
 */
package com.obnotra.video.presentation.custom

import android.content.Context
import com.google.android.exoplayer2.ExoPlayer

interface MediaPlayer {
    fun play()
    fun pause()
    fun releasePlayer()
    fun play(url: String, isLiveVideo: Boolean = false)
    fun getPlayerImpl(context: Context): ExoPlayer

    var volume: Float

    fun setMediaSessionState(isActive: Boolean)
}
