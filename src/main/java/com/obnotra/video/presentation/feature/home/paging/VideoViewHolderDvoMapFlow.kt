/*
 * Presents a VideoEntity flow as a HomeVideoDvo flow: each collect call collects the source again
 * and routes every value through a VideoViewHolderDvoMapCollector that reads the mapper via
 * binder.
 */
package com.obnotra.video.presentation.feature.home.paging

import com.obnotra.video.domain.model.VideoEntity
import com.obnotra.video.presentation.feature.home.dvo.HomeVideoDvo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class VideoViewHolderDvoMapFlow(
	private val flow: Flow<VideoEntity>,
	val binder: VideoByIdObserver
) : Flow<HomeVideoDvo> {

	override suspend fun collect(collector: FlowCollector<HomeVideoDvo>) {
		flow.collect(
			VideoViewHolderDvoMapCollector(
				collector = collector,
				mapFlow = this
			)
		)
	}
}
