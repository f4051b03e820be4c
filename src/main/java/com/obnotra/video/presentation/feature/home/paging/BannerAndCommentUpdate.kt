/*
 * A callable that hides the item's banner container and shows the last-comment group only when the
 * item's last comment has text.
 */
package com.obnotra.video.presentation.feature.home.paging

import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.Group
import com.obnotra.video.R
import com.obnotra.video.presentation.feature.home.dvo.HomeVideoDvo

internal class BannerAndCommentUpdate(private val holder: VideoViewHolder, private val item: HomeVideoDvo) : () -> Unit{

	override fun invoke() {
		holder.itemView.findViewById<FrameLayout>(R.id.item_home_video_banner_container).visibility = View.GONE
		// Empty text gives INVISIBLE rather than GONE, so the group still keeps its space in the
		// layout.
		holder.itemView.findViewById<Group>(R.id.video_last_comment_group).visibility = if (item.lastComment.text.isEmpty()) View.INVISIBLE else View.VISIBLE
	}
}
