package com.obnotra.video.presentation.feature.home.paging

import com.obnotra.video.presentation.feature.home.dvo.HomeVideoDvo

internal class VideoByIdObserver(private val holder: VideoViewHolder, private val item: HomeVideoDvo) {

    suspend fun observe(){
    	holder.videoInteractor.observeVideoById(item.id)
    			.mapVideoById()
    			.collect(collectVideoById())
    }

}
