/*
 * A click listener that flips mute on the playback's current volume info and applies it through
 * the holder's kohii instance at bucket scope.
 */
package com.obnotra.video.presentation.feature.home.paging

import android.view.View
import kohii.v1.core.Playback
import kohii.v1.core.Scope

class VolumeToggleListener internal constructor(private val holder: VideoViewHolder, private val playback: Playback) : View.OnClickListener {

    override fun onClick(view: View) {
        holder.kohii.applyVolumeInfo(
                playback.volumeInfo.copy(mute = !playback.volumeInfo.mute),
                playback,
                Scope.BUCKET
        )
    }
}
