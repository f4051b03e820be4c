// Stand-in for Kohii's ExoPlayer engine (video playback library): each bound media gets an ExoPlayer built from this config.
package kohii.v1.exoplayer

import android.content.Context
import androidx.fragment.app.Fragment
import com.google.android.exoplayer2.ControlDispatcher
import com.google.android.exoplayer2.DefaultControlDispatcher
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.util.MimeTypes
import kohii.v1.core.Binder
import kohii.v1.core.Manager
import kohii.v1.core.Master
import kohii.v1.core.MemoryMode
import kohii.v1.core.Playback
import kohii.v1.core.Scope
import kohii.v1.media.MediaItem
import kohii.v1.media.VolumeInfo

class ExoPlayerConfig(val trackSelectorParameters: DefaultTrackSelector.Parameters)

fun createKohii(context: Context, config: ExoPlayerConfig) = Kohii(context.applicationContext, config)

class Kohii internal constructor(private val context: Context, private val config: ExoPlayerConfig) {

    val master = Master()

    /** No H.264 decoder on this device: playbacks then only move through their states. */
    private val standIn by lazy {
        runCatching { MediaCodecUtil.getDecoderInfos(MimeTypes.VIDEO_H264, false, false).isEmpty() }.getOrDefault(true)
    }

    /**
     * memoryMode is ignored in this stub, unlike Kohii, where it sets how many players and how
     * much memory the manager may keep alive.
     */
    fun register(fragment: Fragment, memoryMode: MemoryMode): Manager = Manager(master, fragment)

    fun setUp(media: MediaItem, options: Binder.Options.() -> Unit = {}) =
        Binder(master, media, Binder.Options().apply(options), ::newPlayer, standIn)

    fun applyVolumeInfo(volumeInfo: VolumeInfo, target: Any, scope: Scope) {
        (target as? Playback)?.manager?.applyVolumeInfo(volumeInfo, target, scope)
    }

    /** Play and pause from the player's controls: a pause holds until the user plays again. */
    fun createControlDispatcher(playback: Playback): ControlDispatcher = object : DefaultControlDispatcher() {
        override fun dispatchSetPlayWhenReady(player: Player, playWhenReady: Boolean): Boolean {
            playback.pausedByUser = !playWhenReady
            master.refreshNow()
            return true
        }
    }

    private fun newPlayer(): SimpleExoPlayer {
        val trackSelector = DefaultTrackSelector(context)
        trackSelector.setParameters(config.trackSelectorParameters)
        return SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).build()
    }
}
