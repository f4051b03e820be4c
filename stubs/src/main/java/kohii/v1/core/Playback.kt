// Stand-in for Kohii's core (video playback library): binds media to PlayerViews and plays the most visible one.
package kohii.v1.core

import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import kohii.v1.media.MediaItem
import kohii.v1.media.VolumeInfo

/**
 * Only HIGH exists in this stub; Kohii's MemoryMode offers several levels.
 */
enum class MemoryMode { HIGH }

/** How far a volume change reaches: the one playback, or every playback of its manager. */
enum class Scope { PLAYBACK, BUCKET }

interface PlayerEventListener : Player.Listener

/** Chooses, on the main thread, the one playback that plays: the most visible, unless locked. */
class Master internal constructor() {

    internal val managers = mutableListOf<Manager>()
    internal val playbacks = mutableListOf<Playback>()
    private var locked = false
    private val handler = Handler(Looper.getMainLooper())
    private val refresher = Runnable { refreshNow() }

    fun lock() {
        locked = true
        refreshNow()
    }

    fun unlock() {
        locked = false
        refreshNow()
    }

    internal fun refresh() {
        handler.removeCallbacks(refresher)
        handler.post(refresher)
    }

    internal fun refreshNow() {
        val chosen = if (locked) null else playbacks
            .filter { it.canStart() }
            .maxByOrNull { it.visibleFraction() }
            ?.takeIf { it.visibleFraction() >= 0.5F }
        playbacks.filter { it !== chosen && (locked || it.canPause()) }.forEach { it.pause() }
        chosen?.play()
    }
}

class Manager internal constructor(private val master: Master, fragment: Fragment) {

    private val lifecycle: Lifecycle = (fragment.viewLifecycleOwnerLiveData.value ?: fragment).lifecycle
    private var volumeInfo = VolumeInfo()

    init {
        master.managers.add(this)
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                master.playbacks.filter { it.manager === this }.forEach { it.release() }
                master.managers.remove(this)
            } else {
                master.refresh()
            }
        })
    }

    internal val isActive get() = lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)

    /** Watches the view's scrolling and layout to choose again which playback plays. */
    fun addBucket(view: View) {
        view.viewTreeObserver.addOnScrollChangedListener { master.refresh() }
        view.viewTreeObserver.addOnGlobalLayoutListener { master.refresh() }
    }

    fun applyVolumeInfo(volumeInfo: VolumeInfo, target: Any, scope: Scope) {
        when (scope) {
            Scope.PLAYBACK -> (target as? Playback)?.volumeInfo = volumeInfo
            Scope.BUCKET -> {
                this.volumeInfo = volumeInfo
                master.playbacks.filter { it.manager === this }.forEach { it.volumeInfo = volumeInfo }
            }
        }
    }

    internal fun newPlayback(media: MediaItem, options: Binder.Options, container: PlayerView, player: SimpleExoPlayer, standIn: Boolean) =
        Playback(this, master, media, options, container, player, standIn).also { it.volumeInfo = volumeInfo }
}

class Binder internal constructor(
    private val master: Master,
    private val media: MediaItem,
    private val options: Options,
    private val newPlayer: () -> SimpleExoPlayer,
    private val standIn: Boolean,
) {
    class Options {
        var tag: Any? = null
        var preload: Boolean = false
        var controller: Playback.Controller? = null
    }

    /** One playback per view and per tag: binding the same tag again to the same view keeps it. */
    fun bind(container: PlayerView, callback: ((Playback) -> Unit)? = null) {
        val current = master.playbacks.firstOrNull { it.container === container }
        if (current != null && options.tag != null && current.tag == options.tag) {
            callback?.invoke(current)
            return
        }
        current?.release()
        options.tag?.let { tag -> master.playbacks.filter { it.tag == tag }.forEach { it.release() } }
        val manager = master.managers.lastOrNull() ?: return
        val playback = manager.newPlayback(media, options, container, newPlayer(), standIn)
        callback?.invoke(playback)
        master.refresh()
    }
}

/**
 * One media bound to one PlayerView, played by its own ExoPlayer. Where ExoPlayer has no decoder
 * here (standIn), the playback reports rendered when it first plays, ended after the media's
 * length (10 s if unknown) of playing, and the played time as the player's position on a pause.
 */
class Playback internal constructor(
    val manager: Manager,
    private val master: Master,
    media: MediaItem,
    options: Binder.Options,
    internal val container: PlayerView,
    private val player: SimpleExoPlayer,
    private val standIn: Boolean,
) {
    interface Controller {
        fun kohiiCanStart(): Boolean = true

        fun kohiiCanPause(): Boolean = true

        fun setupRenderer(playback: Playback, renderer: Any?) {}

        fun teardownRenderer(playback: Playback, renderer: Any?) {}
    }

    interface StateListener {
        fun onPlaying(playback: Playback) {}

        fun onPaused(playback: Playback) {}

        fun onEnded(playback: Playback) {}

        fun onRendered(playback: Playback) {}

        fun onError(playback: Playback, exception: Exception) {}
    }

    internal val tag = options.tag
    private val controller = options.controller
    private val listeners = mutableListOf<StateListener>()
    private var playing = false
    private var rendered = false
    internal var pausedByUser = false

    private val handler = Handler(Looper.getMainLooper())
    private val end = Runnable { onEnded() }
    private var playedMs = 0L
    private var startedAt = 0L

    private val attachListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) = master.refresh()
        override fun onViewDetachedFromWindow(v: View) = master.refresh()
    }

    private val playerListener = object : Player.Listener {
        override fun onRenderedFirstFrame() = onRendered()

        override fun onPlaybackStateChanged(state: Int) {
            if (state == Player.STATE_ENDED) onEnded()
        }

        override fun onPlayerError(error: ExoPlaybackException) {
            listeners.toList().forEach { it.onError(this@Playback, error) }
        }
    }

    var volumeInfo = VolumeInfo()
        internal set(value) {
            field = value
            player.volume = if (value.mute) 0F else value.volume
        }

    init {
        master.playbacks.add(this)
        player.addListener(playerListener)
        player.setMediaItem(com.google.android.exoplayer2.MediaItem.fromUri(media.uri))
        if (options.preload) player.prepare()
        container.player = player
        container.addOnAttachStateChangeListener(attachListener)
        controller?.setupRenderer(this, container)
    }

    fun addStateListener(listener: StateListener) {
        listeners.add(listener)
    }

    internal fun canStart() = manager.isActive && !pausedByUser && controller?.kohiiCanStart() != false

    internal fun canPause() = controller?.kohiiCanPause() != false || visibleFraction() == 0F

    internal fun visibleFraction(): Float {
        val rect = Rect()
        if (!container.isAttachedToWindow || !container.isShown || container.width == 0 || container.height == 0) return 0F
        if (!container.getGlobalVisibleRect(rect)) return 0F
        return rect.width() * rect.height() / (container.width * container.height).toFloat()
    }

    internal fun play() {
        if (playing) return
        playing = true
        if (player.playbackState == Player.STATE_IDLE) player.prepare()
        player.playWhenReady = true
        listeners.toList().forEach { it.onPlaying(this) }
        if (standIn) {
            onRendered()
            startedAt = SystemClock.uptimeMillis()
            val length = player.duration.takeIf { it != C.TIME_UNSET } ?: 10_000L
            handler.postDelayed(end, (length - playedMs).coerceAtLeast(0L))
        }
    }

    internal fun pause() {
        if (!playing) return
        playing = false
        player.playWhenReady = false
        if (standIn) {
            handler.removeCallbacks(end)
            playedMs += SystemClock.uptimeMillis() - startedAt
            player.seekTo(playedMs)
        }
        listeners.toList().forEach { it.onPaused(this) }
    }

    private fun onRendered() {
        if (rendered) return
        rendered = true
        listeners.toList().forEach { it.onRendered(this) }
    }

    private fun onEnded() {
        playedMs = 0L
        startedAt = SystemClock.uptimeMillis()
        listeners.toList().forEach { it.onEnded(this) }
    }

    internal fun release() {
        pause()
        controller?.teardownRenderer(this, container)
        container.removeOnAttachStateChangeListener(attachListener)
        if (container.player === player) container.player = null
        player.removeListener(playerListener)
        player.release()
        master.playbacks.remove(this)
    }
}
