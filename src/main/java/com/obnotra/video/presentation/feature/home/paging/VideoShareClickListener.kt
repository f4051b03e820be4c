/*
 * Forwards any click to the row's share icon, so both views trigger the share icon's own click
 * handler.
 */
package com.obnotra.video.presentation.feature.home.paging

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.obnotra.video.R

class VideoShareClickListener(
    private val rootView: View
) : View.OnClickListener {

    override fun onClick(view: View?) {
        rootView.findViewById<AppCompatImageView>(R.id.video_share_icon).callOnClick()
    }

}
