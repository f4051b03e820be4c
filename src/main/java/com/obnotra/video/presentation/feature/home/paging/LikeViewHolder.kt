/*
 * Shows a swipe hint icon on a video-list row, picking it from the scroll type that AbInteractor
 * reports. bind launches a coroutine in the item view's autoDisposeScope, reads the scroll type,
 * and then switches to the main thread to place the chosen drawable at the start of the swipe
 * text.
 */
package com.obnotra.video.presentation.feature.home.paging

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bridatia.pack.autoDispose.view.autoDisposeScope
import com.obnotra.video.R
import com.obnotra.video.domain.interactor.AbInteractor
import com.obnotra.video.domain.model.ScrollType
import com.obnotra.video.presentation.utils.result.getOrNull
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LikeViewHolder(view: View) : RecyclerView.ViewHolder(view), KoinComponent {

    private val abInteractor: AbInteractor by inject()

    fun bind() {
        itemView.autoDisposeScope.launch {
            // A failed lookup falls back to the horizontal swipe icon
            val scrollType = abInteractor.getScrollType().getOrNull()
            val icon = if (scrollType == ScrollType.vertical)
                R.drawable.ic_hand_swipe_up else R.drawable.ic_swipe_hand
            // Android views must be changed on the main thread, so the drawable is set inside
            // Dispatchers.Main.
            withContext(Dispatchers.Main) {
                itemView.findViewById<TextView>(R.id.item_video_like_swipe_text)
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0)
            }
        }
    }
}
