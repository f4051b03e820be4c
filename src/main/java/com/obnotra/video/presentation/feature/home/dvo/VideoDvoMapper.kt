/*
 * Converts VideoEntity domain objects into the display objects used by the home feed, favorites,
 * search, subscriptions and profile screens. Each to-method reads one entity and copies its
 * fields, turning the yyyy-MM-dd date into relative text with toDateAgoFormat and counts into
 * display text with toNumberFormat. Where parsing or formatting yields null, the text falls back
 * to empty, except the popular-search view count. toHomeVideoPair builds on toHomeVideoDvo, and
 * only toSearchPopularVideoDvo uses the Context.
 */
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

class VideoDvoMapper(private val context: Context) {

    /**
     * A null channel gives empty id, avatar and name and isSubscribe false. The embedded
     * CommentDvo starts with an empty inner-comment map, a page counter of 0 and editing turned
     * off, and its text fills both text and commentText.
     */
    fun toHomeVideoDvo(from: VideoEntity): HomeVideoDvo {
        val channel = from.channel
        // If toDate returns null, the safe call skips the formatting and orEmpty makes
        // dayAndViewInfo the empty string.
        val formatStartDate =
            from.date.toDate(pattern = "yyyy-MM-dd")?.toDateAgoFormat().orEmpty()
        // Only the first three tags are used. For example, tags a, b, c, d give hashtag "#a    #b
        // #c", joined by four spaces, and hashTags [a, b, c].
        return HomeVideoDvo(
            id = from.id,
            channel = ChannelDvo(
                id = channel?.id.orEmpty(),
                avatar = channel?.iconUrl.orEmpty(),
                name = channel?.name.orEmpty(),
                isSubscribe = channel?.isSubscribe ?: false
            ),
            name = from.title,
            hashtag = from.tags.take(3).joinToString(separator = "    ") { tag -> "#$tag" },
            hashTags = from.tags.take(3),
            videoUrl = from.videoUrl,
            videoPreview = from.previewUrl,
            isLiked = from.isLiked,
            likeCount = from.totalLikes.toNumberFormat().orEmpty(),
            commentCount = from.totalComments.toNumberFormat().orEmpty(),
            shareCount = from.totalShare.toNumberFormat().orEmpty(),
            isFavorite = from.isFavourite,
            description = from.description,
            dayAndViewInfo = formatStartDate,
            lastComment = CommentDvo(
                id = from.lastComment.id,
                avatar = from.lastComment.user.avatar,
                userName = from.lastComment.user.name,
                text = from.lastComment.text,
                innerComments = HashMap(),
                lastInnerCommentPage = AtomicInteger(0),
                replyCount = from.lastComment.replyCount,
                isLiked = from.lastComment.isLiked,
                likeCount = from.lastComment.likeCount,
                userId = from.lastComment.user.id,
                isCanEdit = false,
                commentText = from.lastComment.text
            ),
            deepLink = from.deepLink
        )
    }

    /**
     * Each entity is paired with its successor in list order. For three entities, indexes 0 and 1
     * get entities 1 and 2 as nextVideo, and index 2 gets null through getOrNull. Every pair
     * shares the same abInfo, natives and banners lists, and an empty list gives an empty result.
     */
    fun toHomeVideoPair(
        list: List<VideoEntity>,
        abInfo: List<AbEntity>,
        natives: List<AdvertiseMainNative>,
        banners: List<AdvertiseBanner>
    ): List<VideoPairDvo> {
        return list.mapIndexed { index, entity ->
            VideoPairDvo(
                id = entity.id,
                homeVideoDvo = toHomeVideoDvo(entity),
                entity = entity,
                abInfo = abInfo,
                natives = natives,
                banners = banners,
                nextVideo = list.getOrNull(index + 1)
            )
        }
    }

    /**
     * Favorites use the preview as image and the same relative-date text as the home item, empty
     * when the date cannot be converted.
     */
    fun toFavoriteDvo(from: VideoEntity): FavoritesDvo {
        val formatStartDate =
            from.date.toDate(pattern = "yyyy-MM-dd")?.toDateAgoFormat().orEmpty()
        return FavoritesDvo(
            id = from.id,
            image = from.previewUrl,
            isFavorite = from.isFavourite,
            dateAndViewsText = formatStartDate,
            entity = from
        )
    }

    /**
     * A null channel gives an empty channelId, and the date text falls back to empty in the same
     * way as the other mappers.
     */
    fun toSearchVideoDvo(from: VideoEntity) = SearchVideoDvo(
        id = from.id,
        image = from.previewUrl,
        title = from.title,
        description = from.description,
        dateAndViewsText = from.date.toDate("yyyy-MM-dd")?.toDateAgoFormat() ?: "",
        channelId = from.channel?.id ?: "",
        videoUrl = from.videoUrl,
        entity = from
    )

    fun toVideoDvo(from: VideoEntity) = VideoDvo(
        id = from.id,
        image = from.previewUrl,
        entity = from
    )

    /**
     * subTitle fills the date_and_views_count resource with the relative date, or empty, and the
     * formatted view count, which falls back to "0" instead of empty. isSelection and
     * selectionPosition are passed through unchanged.
     */
    fun toSearchPopularVideoDvo(
        from: VideoEntity,
        isSelection: Boolean,
        selectionPosition: Int
    ) = SearchPopularVideoItemDvo(
        id = from.id,
        image = from.previewUrl,
        title = from.title,
        subTitle = context.getString(
            R.string.date_and_views_count,
            from.date.toDate("yyyy-MM-dd")?.toDateAgoFormat() ?: "",
            from.totalViews.toNumberFormat() ?: "0"
        ),
        entity = from,
        isSelection = isSelection,
        selectionPosition = selectionPosition
    )

    /**
     * Profile items show the title as name and the preview as image, and keep the source entity.
     */
    fun toProfileVideoDvo(from: VideoEntity) = ProfileVideosDvo(
        id = from.id,
        image = from.previewUrl,
        name = from.title,
        entity = from
    )
}
