/*
 * Decides which swipe hint an item shows. On the first item, before the hint has been seen,
 * horizontal scrolling inflates a stubbed hint and vertical scrolling shows a Lottie swipe-up
 * view. The seen flag is set once any later item is bound.
 */
package com.obnotra.video.presentation.feature.home.paging

import android.view.View
import android.view.ViewStub
import com.airbnb.lottie.LottieAnimationView
import com.obnotra.video.R

internal class SwipeHintUpdater(private val holder: VideoViewHolder, private val isHorizontalScroll: Boolean) {

    fun update(){
        val showSwipeHint = holder.bindingAdapterPosition == 0 && !holder.userInteractor.isSwipeShowed
        // An inflated ViewStub removes itself from the hierarchy, so on later binds of item 0 the
        // stub lookup returns null and the second branch hides the inflated hint instead.
        when {
            showSwipeHint
                    && holder.itemView.findViewById<ViewStub>(R.id.item_home_video_new_swipe_stub) != null
                    && isHorizontalScroll ->
                holder.itemView.findViewById<ViewStub>(R.id.item_home_video_new_swipe_stub).inflate()

            holder.bindingAdapterPosition == 0 &&
                holder.itemView.findViewById<View>(R.id.item_home_video_new_swipe) != null
                    && isHorizontalScroll ->{
                holder.itemView.findViewById<View>(R.id.item_home_video_new_swipe).visibility =
                        View.GONE
            }
        }
        holder.itemView.findViewById<LottieAnimationView>(R.id.item_home_video_new_swipe_up).visibility =
                if (showSwipeHint && !isHorizontalScroll) View.VISIBLE else View.GONE
        // Binding any item past the first marks the hint as shown, which makes showSwipeHint false
        // on later binds.
        if (holder.bindingAdapterPosition > 0 && !holder.userInteractor.isSwipeShowed)
            holder.userInteractor.isSwipeShowed = true
    }

}
