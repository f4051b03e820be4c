/*
 * Converts video records between network DTOs (the plain VideoDto and the PoslineVideoDto.Data
 * resource), the domain VideoEntity, and the two database models VideoDbModel and
 * FavoriteVideoDbModel. Nested channel and last-comment values are handed to the injected
 * ChannelModelMapper and CommentModelMapper, so each conversion here only copies or defaults the
 * flat video fields. Network inputs are nullable and fall back to empty strings, zero counters or
 * false flags, while the entity and database paths copy fields one to one. The mapper keeps no
 * state beyond its two collaborators, so its methods can be called in any order.
 */
package com.obnotra.video.data.mapper

import com.obnotra.video.data.database.model.FavoriteVideoDbModel
import com.obnotra.video.data.database.model.VideoDbModel
import com.obnotra.video.data.network.model.CommentDto
import com.obnotra.video.data.network.model.VideoDto
import com.obnotra.video.data.network.model.posline.PoslineVideoDto
import com.obnotra.video.domain.model.ChannelEntity
import com.obnotra.video.domain.model.VideoEntity

class VideoModelMapper(
    private val channelModelMapper: ChannelModelMapper,
    private val commentModelMapper: CommentModelMapper
) {

    /**
     * A null DTO still yields a VideoEntity with empty strings, zero counters and false flags;
     * channel stays null, and lastComment is whatever commentModelMapper returns for a null
     * comment. Both shareUrl and deepLink come from the DTO's shareUrl, and videoUrl comes from
     * urlHls. Null tag entries are dropped, so tags of ["a", null] become ["a"].
     */
    fun toEntity(from: VideoDto?): VideoEntity = VideoEntity(
        channel = from?.channel?.let { channelModelMapper.toEntity(it) },
        date = from?.date ?: "",
        description = from?.description ?: "",
        duration = from?.duration ?: 0,
        id = from?.id ?: "",
        isFavourite = from?.isSaved ?: false,
        isLiked = from?.isLiked ?: false,
        lastComment = commentModelMapper.toEntity(from?.lastComment),
        previewUrl = from?.previewUrl ?: "",
        shareUrl = from?.shareUrl ?: "",
        tags = from?.tags?.filterNotNull() ?: emptyList(),
        title = from?.title ?: "",
        totalComments = from?.totalComments ?: 0L,
        totalLikes = from?.totalLikes ?: 0L,
        totalViews = from?.totalViews ?: 0L,
        totalShare = from?.totalShares ?: 0L,
        videoUrl = from?.urlHls ?: "",
        deepLink = from?.shareUrl ?: ""
    )

    /**
     * Returns null when the resource has no attributes. Otherwise the channel is
     * ChannelEntity.empty() with only its id set from channelId. This source carries no duration,
     * favourite, liked or deep-link data, so those fields are fixed to 0, false and an empty
     * string. The last comment is built from a CommentDto holding only lastCommentId and this
     * video's id.
     */
    fun toEntity(dto: PoslineVideoDto.Data): VideoEntity? = dto.attributes?.let { attributes ->
        VideoEntity(
            id = dto.id ?: "",
            channel = ChannelEntity.empty().copy(id = attributes.channelId ?: ""),
            date = attributes.publishingDate ?: "",
            description = attributes.description ?: "",
            duration = 0,
            isFavourite = false,
            isLiked = false,
            lastComment = commentModelMapper.toEntity(CommentDto(id = attributes.lastCommentId, videoId = dto.id)),
            previewUrl = attributes.previewUrl ?: "",
            shareUrl = attributes.shareUrl ?: "",
            tags = attributes.tags ?: emptyList(),
            title = attributes.title ?: "",
            totalComments = attributes.comments ?: 0L,
            totalLikes = attributes.likes ?: 0L,
            totalViews = attributes.views ?: 0L,
            totalShare = attributes.shares ?: 0L,
            videoUrl = (attributes.videoUrl ?: ""),
            deepLink = ""
        )
    }

    /**
     * Copies every entity field into the row, renaming id to videoId, description to
     * videoDescription and title to videoTitle; toEntity(VideoDbModel) undoes these renames, so a
     * field added on one side must be added on the other as well.
     */
    fun toDb(from: VideoEntity): VideoDbModel = VideoDbModel(
        videoId = from.id,
        channel = from.channel?.let { channelModelMapper.toDb(it) },
        date = from.date,
        videoDescription = from.description,
        duration = from.duration,
        isFavourite = from.isFavourite,
        lastComment = commentModelMapper.toDb(from.lastComment),
        previewUrl = from.previewUrl,
        shareUrl = from.shareUrl,
        tags = from.tags,
        videoTitle = from.title,
        totalComments = from.totalComments,
        totalLikes = from.totalLikes,
        totalViews = from.totalViews,
        videoUrl = from.videoUrl,
        isLiked = from.isLiked,
        totalShare = from.totalShare,
        deepLink = from.deepLink
    )

    /**
     * Reads the renamed columns back, so a stored row yields the same flat values it was saved
     * with; the channel and comment values depend on their own mappers round-tripping.
     */
    fun toEntity(from: VideoDbModel): VideoEntity = VideoEntity(
        id = from.videoId,
        channel = from.channel?.let { channelModelMapper.toEntity(it) },
        date = from.date,
        description = from.videoDescription,
        duration = from.duration,
        isFavourite = from.isFavourite,
        lastComment = commentModelMapper.toEntity(from.lastComment),
        previewUrl = from.previewUrl,
        shareUrl = from.shareUrl,
        tags = from.tags,
        title = from.videoTitle,
        totalComments = from.totalComments,
        totalLikes = from.totalLikes,
        totalViews = from.totalViews,
        totalShare = from.totalShare,
        videoUrl = from.videoUrl,
        deepLink = from.deepLink,
        isLiked = from.isLiked
    )


    /**
     * Uses the same field mapping as toDb but builds a FavoriteVideoDbModel; isFavourite is copied
     * from the entity as it is.
     */
    fun toFavoriteDb(from: VideoEntity): FavoriteVideoDbModel = FavoriteVideoDbModel(
        videoId = from.id,
        channel = from.channel?.let { channelModelMapper.toDb(it) },
        date = from.date,
        videoDescription = from.description,
        duration = from.duration,
        isFavourite = from.isFavourite,
        lastComment = commentModelMapper.toDb(from.lastComment),
        previewUrl = from.previewUrl,
        shareUrl = from.shareUrl,
        tags = from.tags,
        videoTitle = from.title,
        totalComments = from.totalComments,
        totalLikes = from.totalLikes,
        totalViews = from.totalViews,
        videoUrl = from.videoUrl,
        isLiked = from.isLiked,
        totalShare = from.totalShare,
        deepLink = from.deepLink
    )

    /**
     * Reads a favourite row back into a VideoEntity with the same renames as the VideoDbModel
     * path.
     */
    fun toEntity(from: FavoriteVideoDbModel): VideoEntity = VideoEntity(
        id = from.videoId,
        channel = from.channel?.let { channelModelMapper.toEntity(it) },
        date = from.date,
        description = from.videoDescription,
        duration = from.duration,
        isFavourite = from.isFavourite,
        lastComment = commentModelMapper.toEntity(from.lastComment),
        previewUrl = from.previewUrl,
        shareUrl = from.shareUrl,
        tags = from.tags,
        title = from.videoTitle,
        totalComments = from.totalComments,
        totalLikes = from.totalLikes,
        totalViews = from.totalViews,
        totalShare = from.totalShare,
        videoUrl = from.videoUrl,
        deepLink = from.deepLink,
        isLiked = from.isLiked
    )

}
