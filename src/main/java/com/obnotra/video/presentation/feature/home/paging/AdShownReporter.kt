/*
 * Reports a main-banner ad impression to the holder's ad repository, passing the holder's adapter
 * position.
 */
package com.obnotra.video.presentation.feature.home.paging

import com.obnotra.video.domain.model.AdType

internal class AdShownReporter(private val holder: VideoViewHolder) {

    suspend fun report() = holder.adRepository.adShowed(AdType.MainBanner,holder.bindingAdapterPosition)

}
