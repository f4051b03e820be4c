/*
 * Configures Kohii rendering for one video item and measures how long it takes to load. Setting up
 * a renderer turns on player controls, records a start time and starts a 20-second countdown that
 * logs a not-loaded event at fixed points; tearing down restores default controls, clears the
 * start time and cancels the countdown. The start time and timer live in Ref holders passed in, so
 * state written here is shared with whoever else holds them.
 */
package com.obnotra.video.presentation.feature.home.paging

import android.os.CountDownTimer
import com.github.vkay94.dtpv.DoubleTapPlayerView
import com.google.android.exoplayer2.DefaultControlDispatcher
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.obnotra.video.R
import com.obnotra.video.data.analytics.AnalyticEventImpl
import com.obnotra.video.presentation.feature.home.dvo.HomeVideoDvo
import kohii.v1.core.Playback
import kotlin.jvm.internal.Ref

class VideoViewHolderPlaybackController(
	private val holder: VideoViewHolder,
	private val item: HomeVideoDvo,
	private val startLoadTime: Ref.ObjectRef<Long?>,
	private val timer: Ref.ObjectRef<CountDownTimer?>,
) : Playback.Controller {

	override fun kohiiCanStart(): Boolean = true

	override fun kohiiCanPause(): Boolean = true

	override fun setupRenderer(playback: Playback, renderer: Any?) {
		val playerView = renderer as? PlayerView
		if (playerView != null) {
			playerView.setUseController(true)
			// Control actions go through a dispatcher Kohii builds for this specific playback.
			playerView.setControlDispatcher(holder.kohii.createControlDispatcher(playback))
		}
		startLoadTime.element = System.currentTimeMillis()
		// Reports slow loading at 2s, 5s, 10s and 20s after the renderer was set up
		timer.element = (object : CountDownTimer(20000L, 1000L) {
			override fun onTick(millisUntilFinished: Long) {
				// Null once teardownRenderer has cleared it, so ticks after teardown log nothing.
				if (startLoadTime.element == null) {
					return
				}
				// Integer division truncates, e.g. 18400 ms remaining gives 18, which maps to the
				// "2000" bucket below; other seconds return without logging.
				val timeIndex = millisUntilFinished / 1000
				val type = if (timeIndex == 18L) {
					"2000"
				} else if (timeIndex == 15L) {
					"5000"
				} else if (timeIndex == 10L) {
					"10000"
				} else if (timeIndex == 0L) {
					"20000"
				} else {
					null
				}
				if (type == null) {
					return
				}

				holder.analyticFacade.log(
					AnalyticEventImpl(
						"ACTION_VIDEO_NOT_LOADED",
						hashMapOf(
							"id" to item.id,
							"bitrate" to (holder.itemView
								.findViewById<DoubleTapPlayerView>(R.id.player_view)
								.player as? SimpleExoPlayer)
								?.videoFormat?.bitrate
								.toString(),
							"duration_type" to type
						)
					)
				)
			}

			override fun onFinish() {}
		})
		// Started only after being stored in the ref, so teardownRenderer can cancel this same
		// instance.
		timer.element?.start()
	}

	override fun teardownRenderer(playback: Playback, renderer: Any?) {
		(renderer as? PlayerView)?.run {
			setUseController(false)
			// Swaps back to a default dispatcher so the view stops routing controls to this
			// playback.
			setControlDispatcher(DefaultControlDispatcher())
		}
		startLoadTime.element = null
		timer.element?.cancel()
	}
}
