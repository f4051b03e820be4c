/*
 * Turns channel and video domain entities into the display models for the channel detail,
 * subscriptions and search screens. Each method copies fields and formats the subscriber count and
 * dates into text, using the injected Context for string resources. Channel detail videos go
 * through toChannelVideoDvo.
 */
package com.obnotra.video.presentation.feature.channelDetail

import android.content.Context
import com.bridatia.pack.presentation.util.toDate
import com.obnotra.video.R
import com.obnotra.video.domain.model.ChannelEntity
import com.obnotra.video.domain.model.VideoEntity
import com.obnotra.video.presentation.feature.home.dvo.VideoDvoMapper
import com.obnotra.video.presentation.feature.search.SearchChannelDvo
import com.obnotra.video.presentation.feature.subscriptions.ChannelDvo
import com.obnotra.video.presentation.utils.ext.toDateAgoFormat
import com.obnotra.video.presentation.utils.ext.toNumberFormat

class ChannelDvoMapper(
    private val context: Context,
    private val videoDvoMapper: VideoDvoMapper,
) {

    /**
     * from.first is the channel and from.second its videos. If toNumberFormat returns null, an
     * empty string fills the subscribes_count template, so the label still shows without a number.
     */
    fun toChannelDetailDvo(
        from: Pair<ChannelEntity, List<VideoEntity>>
    ) = ChannelDetailDvo(
        id = from.first.id,
        name = from.first.name,
        image = from.first.iconUrl,
        subscriptionCountText = context.getString(
            R.string.subscribes_count,
            from.first.totalSubscribe.toNumberFormat() ?: ""
        ),
        isSubscribe = from.first.isSubscribe,
        videoList = from.second.map {
            toChannelVideoDvo(it)
        }
    )

    /**
     * Unlike the other mappers, subscriptionCountText here is the bare formatted number with no
     * subscribes_count wrapping. Videos go through VideoDvoMapper, not toChannelVideoDvo.
     */
    fun toChannelDvo(from: ChannelEntity, videoList: List<VideoEntity>) = ChannelDvo(
        id = from.id,
        image = from.iconUrl,
        title = from.name,
        subscriptionCountText = (from.totalSubscribe.toNumberFormat() ?: ""),
        isSubscribe = from.isSubscribe,
        videoList = videoList.map {
            videoDvoMapper.toVideoDvo(it)
        }
    )

    /**
     * Uses the same subscribes_count wrapping as toChannelDetailDvo, but carries no video list.
     */
    fun toSearchChannelDvo(from: ChannelEntity) = SearchChannelDvo(
        id = from.id,
        avatar = from.iconUrl,
        title = from.name,
        subscribeCountText = context.getString(
            R.string.subscribes_count,
            (from.totalSubscribe.toNumberFormat() ?: "")
        ),
        isSubscribe = from.isSubscribe
    )

    /**
     * The date is parsed with the pattern yyyy-MM-dd. If parsing yields null, dateAndViewsText
     * becomes an empty string. Only the date feeds that text; no view count is read. entity keeps
     * the source VideoEntity.
     */
    fun toChannelVideoDvo(from: VideoEntity) = ChannelVideoDvo(
        id = from.id,
        image = from.previewUrl,
        title = from.title,
        description = from.description,
        dateAndViewsText = from.date.toDate("yyyy-MM-dd")?.toDateAgoFormat() ?: "",
        videoUrl = from.videoUrl,
        entity = from,
        deepLink = from.deepLink
    )
}
