package com.obnotra.video.presentation.feature.home.audioVolumeListener

/**
 * Interface to listen on change of audio volume.
 */
interface OnAudioVolumeChangedListener {
    /**
     * Called when the device audio volume changes.
     *
     * @param currentVolume Current audio stream volume.
     * @param maxVolume     Max audio stream volume.
     */
    fun onAudioVolumeChanged(currentVolume: Int, maxVolume: Int)
}
