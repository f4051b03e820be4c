/*
 * A callable that shows the "next" marker when the bound item's adapter position matches any
 * NextVideo position and the swipe hint has already been shown, then hides the marker again after
 * the video's duration.
 */
package com.obnotra.video.presentation.feature.home.paging

import android.view.View
import com.obnotra.video.R
import com.obnotra.video.domain.model.NextVideo
import com.obnotra.video.presentation.utils.ext.postDelayedSafe

internal class NextVideoUpdate(private val video: NextVideo, private val holder: VideoViewHolder, private val nextVideos: List<NextVideo>): () -> Unit {
	override fun invoke() {
		holder.itemView.findViewById<View>(R.id.item_home_video_new_next).apply {
			val isNext = nextVideos.any { it.position == holder.bindingAdapterPosition }
			visibility = if (isNext && holder.userInteractor.isSwipeShowed) View.VISIBLE else View.GONE
		}

		// The duration is treated as seconds, so a duration of 15 becomes a 15000 ms delay before
		// the marker is hidden.
		holder.itemView.postDelayedSafe(video.duration * 1000L) {
			holder.itemView.findViewById<View>(R.id.item_home_video_new_next).visibility =
					View.GONE
		}
	}
}
