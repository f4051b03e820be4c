package com.obnotra.video.presentation.feature.home.dvo

import android.content.Context
import com.bridatia.pack.presentation.util.toDate
import com.obnotra.video.R
import com.obnotra.video.domain.model.AbEntity
import com.obnotra.video.domain.model.AdvertiseBanner
import com.obnotra.video.domain.model.AdvertiseMainNative
import com.obnotra.video.domain.model.VideoEntity
import com.obnotra.video.presentation.feature.comments.CommentDvo
import com.obnotra.video.presentation.feature.favorites.FavoritesDvo
import com.obnotra.video.presentation.feature.profile.videos.ProfileVideosDvo
import com.obnotra.video.presentation.feature.search.SearchPopularVideoItemDvo
import com.obnotra.video.presentation.feature.search.SearchVideoDvo
import com.obnotra.video.presentation.feature.subscriptions.VideoDvo
import com.obnotra.video.presentation.utils.ext.toDateAgoFormat
import com.obnotra.video.presentation.utils.ext.toNumberFormat
import java.util.concurrent.atomic.AtomicInteger

/**
 * Turns VideoEntity into the display model of each screen; context is used only to build the
 * popular-search caption.
 */
class VideoDvoMapper(private val context: Context) {

    fun toHomeVideoDvo(from: VideoEntity): HomeVideoDvo {
        val channel = from.channel
        // The date is parsed as yyyy-MM-dd; when toDate returns null, an empty string is shown
        // instead.
        val formatStartDate =
            from.date.toDate(pattern = "yyyy-MM-dd")?.toDateAgoFormat().orEmpty()
        return HomeVideoDvo(
            id = from.id,
            channelDvo = ChannelDvo(
                id = channel?.id.orEmpty(),
                iconUrl = channel?.iconUrl.orEmpty(),
                name = channel?.name.orEmpty(),
                isSubscribe = channel?.isSubscribe ?: false
            ),
            title = from.title,
            stringTag = from.tags.take(3).joinToString(separator = "    ") { tag -> "#$tag" },
            tags = from.tags.take(3),
            videoUrl = from.videoUrl,
            previewUrl = from.previewUrl,
            isLiked = from.isLiked,
            totalLikes = from.totalLikes.toNumberFormat().orEmpty(),
            totalComments = from.totalComments.toNumberFormat().orEmpty(),
            totalShare = from.totalShare.toNumberFormat().orEmpty(),
            isFavorite = from.isFavourite,
            description = from.description,
            startDate = formatStartDate,
            lastCommentDvo = CommentDvo(
                id = from.lastComment.id,
                userIconUrl = from.lastComment.user.avatar,
                title = from.lastComment.user.name,
                description = from.lastComment.text,
                duration = HashMap(),
                ticker = AtomicInteger(0),
                replyCount = from.lastComment.replyCount,
                isLiked = from.lastComment.isLiked,
                likeCount = from.lastComment.likeCount,
                userId = from.lastComment.user.id,
                isReply = false,
                replyDescription = from.lastComment.text
            ),
            deepLink = from.deepLink
        )
    }

    fun toHomeVideoPair(
        list: List<VideoEntity>,
        adShowBanners: List<AbEntity>,
        natives: List<AdvertiseMainNative>,
        banners: List<AdvertiseBanner>
    ): List<VideoPairDvo> {
        return list.map { entity ->
            val indexList = list.indexOf(entity)
            VideoPairDvo(
                id = entity.id,
                homeVideoDvo = toHomeVideoDvo(entity),
                entity = entity,
                abInfo = adShowBanners,
                natives = natives,
                banners = banners,
                nextVideo = list.getOrNull(indexList + 1)
            )
        }
    }

    fun toFavoriteDvo(from: VideoEntity): FavoritesDvo {
        val formatStartDate =
            from.date.toDate(pattern = "yyyy-MM-dd")?.toDateAgoFormat().orEmpty()
        return FavoritesDvo(
            id = from.id,
            previewUrl = from.previewUrl,
            isFavorite = from.isFavourite,
            startDate = formatStartDate,
            videoEntity = from
        )
    }

    fun toSearchVideoDvo(from: VideoEntity) = SearchVideoDvo(
        id = from.id,
        previewUrl = from.previewUrl,
        title = from.title,
        description = from.description,
        startDate = from.date.toDate("yyyy-MM-dd")?.toDateAgoFormat() ?: "",
        channelId = from.channel?.id ?: "",
        videoUrl = from.videoUrl,
        entity = from
    )

    fun toVideoDvo(from: VideoEntity) = VideoDvo(
        id = from.id,
        previewUrl = from.previewUrl,
        entity = from
    )

    fun toSearchPopularVideoDvo(
        from: VideoEntity,
        isSelection: Boolean,
        selectionPosition: Int
    ) = SearchPopularVideoItemDvo(
        id = from.id,
        previewUrl = from.previewUrl,
        title = from.title,
        countViewAndDateFormat = context.getString(
            R.string.date_and_views_count,
            from.date.toDate("yyyy-MM-dd")?.toDateAgoFormat() ?: "",
            from.totalViews.toNumberFormat() ?: "0"
        ),
        entity = from,
        isSelected = isSelection,
        selectionPosition = selectionPosition
    )

    fun toProfileVideoDvo(from: VideoEntity) = ProfileVideosDvo(
        id = from.id,
        previewUrl = from.previewUrl,
        title = from.title,
        entity = from
    )
}
