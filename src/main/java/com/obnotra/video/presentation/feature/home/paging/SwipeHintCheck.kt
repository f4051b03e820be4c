/*
 * Looks up the scroll type in the caller's coroutine context, then switches to the main dispatcher
 * to run SwipeHintUpdater, since that step touches views.
 */
package com.obnotra.video.presentation.feature.home.paging

import com.obnotra.video.presentation.utils.result.getOrNull
import com.obnotra.video.domain.model.ScrollType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SwipeHintCheck(private val holder: VideoViewHolder){

	suspend fun check(){
		// A failed lookup gives null, which counts as not horizontal.
		val isHorizontalScroll = holder.abInteractor.getScrollType().getOrNull() == ScrollType.horizontal
		withContext(Dispatchers.Main){
			SwipeHintUpdater(holder, isHorizontalScroll).update()
		}
	}

}
