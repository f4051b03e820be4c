/*
 * Collects updates for one video by id and drops null emissions. Each value is mapped through
 * VideoViewHolderDvoMapFlow and passed to VideoViewHolderItemCollector, and observe suspends while
 * collection runs.
 */
package com.obnotra.video.presentation.feature.home.paging

import com.obnotra.video.presentation.feature.home.dvo.HomeVideoDvo
import kotlinx.coroutines.flow.filterNotNull

class VideoByIdObserver(val holder: VideoViewHolder, private val item: HomeVideoDvo) {

    suspend fun observe(){
    	holder.videoInteractor.observeVideoById(item.id)
    			.let { VideoViewHolderDvoMapFlow(it.filterNotNull(), this) }
    			.collect(VideoViewHolderItemCollector(this))
    }

}
