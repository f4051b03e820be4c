/*
 * Converts each VideoEntity from upstream into a HomeVideoDvo with the mapper reached through the
 * flow's binder and holder, then suspends until downstream accepts it.
 */
package com.obnotra.video.presentation.feature.home.paging

import com.obnotra.video.domain.model.VideoEntity
import com.obnotra.video.presentation.feature.home.dvo.HomeVideoDvo
import kotlinx.coroutines.flow.FlowCollector

class VideoViewHolderDvoMapCollector(
	private val collector: FlowCollector<HomeVideoDvo>,
	private val mapFlow: VideoViewHolderDvoMapFlow
) : FlowCollector<VideoEntity> {

	override suspend fun emit(value: VideoEntity) {
		collector.emit(mapFlow.binder.holder.videoDvoMapper.toHomeVideoDvo(value))
	}
}
