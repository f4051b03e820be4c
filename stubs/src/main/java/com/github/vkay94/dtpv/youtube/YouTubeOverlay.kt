// Stand-in for YouTubeOverlay (ExoPlayer double-tap library): seeks the player 10 s on a double tap and shows it briefly.
package com.github.vkay94.dtpv.youtube

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Player

class YouTubeOverlay @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    interface PerformListener {
        fun onAnimationStart()

        fun onAnimationEnd()
    }

    private var player: Player? = null
    private var listener: PerformListener? = null
    private val label = TextView(context).apply { setTextColor(Color.WHITE) }
    private val hide = Runnable {
        label.text = ""
        listener?.onAnimationEnd()
    }

    init {
        addView(label, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun performListener(listener: PerformListener) = apply { this.listener = listener }

    fun player(player: Player) = apply { this.player = player }

    /** Moves the player 10 s forward or back, within the media, and shows which way for a moment. */
    internal fun seek(forward: Boolean) {
        val player = player ?: return
        val duration = player.duration.takeIf { it != C.TIME_UNSET } ?: Long.MAX_VALUE
        player.seekTo((player.currentPosition + if (forward) SEEK_MS else -SEEK_MS).coerceIn(0L, duration))
        removeCallbacks(hide)
        label.text = if (forward) "+10 s" else "-10 s"
        listener?.onAnimationStart()
        postDelayed(hide, 650L)
    }

    private companion object {
        const val SEEK_MS = 10_000L
    }
}
