// Stand-in for DoubleTapPlayerView (ExoPlayer double-tap library): a PlayerView that hands double taps to a YouTubeOverlay.
package com.github.vkay94.dtpv

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.github.vkay94.dtpv.youtube.YouTubeOverlay
import com.google.android.exoplayer2.ui.PlayerView

/**
 * A single tap shows or hides the controls as in PlayerView; a double tap goes to the nearest
 * YouTubeOverlay in the layout, which seeks.
 */
open class DoubleTapPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : PlayerView(context, attrs, defStyleAttr) {

    private val gestures = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent) = true

        override fun onSingleTapConfirmed(e: MotionEvent) = performClick()

        override fun onDoubleTap(e: MotionEvent): Boolean {
            val overlay = findOverlay() ?: return false
            overlay.seek(forward = e.x > width / 2F)
            return true
        }
    })

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean = gestures.onTouchEvent(event)

    private fun findOverlay(): YouTubeOverlay? {
        var parent = this.parent as? ViewGroup
        while (parent != null) {
            find(parent)?.let { return it }
            parent = parent.parent as? ViewGroup
        }
        return null
    }

    private fun find(view: View): YouTubeOverlay? = when (view) {
        is YouTubeOverlay -> view
        is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }
}
