package com.obnotra.video.presentation.feature.home.paging

import com.obnotra.video.presentation.feature.home.dvo.HomeVideoDvo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * Binds each mapped HomeVideoDvo into the holder's item view, switching to the main dispatcher
 * first because Android views may only be touched on the main thread.
 */
class VideoViewHolderItemCollector(private val binder: VideoByIdObserver) : FlowCollector<HomeVideoDvo> {

	override suspend fun emit(value: HomeVideoDvo) {
		withContext(Dispatchers.Main) {
			binder.holder.run {
				initItem(value, itemView)
			}
		}
	}
}
