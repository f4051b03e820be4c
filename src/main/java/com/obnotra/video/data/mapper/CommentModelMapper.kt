/*
 * Builds CommentEntity values from two network comment shapes and from the database model, and
 * writes entities back to CommentDbModel. Each nested user goes through the injected
 * UserModelMapper, so comment and user fields are converted together. User comments also need a
 * VideoModelMapper, passed in on each call.
 */
package com.obnotra.video.data.mapper

import com.obnotra.video.data.database.model.CommentDbModel
import com.obnotra.video.data.network.model.CommentDto
import com.obnotra.video.data.network.model.GetVideoCommentDto
import com.obnotra.video.data.network.model.UserCommentDto
import com.obnotra.video.domain.model.CommentEntity
import com.obnotra.video.domain.model.UserCommentEntity
import com.obnotra.video.domain.model.UserEntity

class CommentModelMapper(private val userModelMapper: UserModelMapper) {

    /**
     * A null DTO gives an entity made only of defaults, and a supplied user replaces the one
     * mapped from the DTO. This shape carries no like data, so isLiked is always false and
     * likeCount is always 0.
     */
    fun toEntity(from: CommentDto?, user: UserEntity? = null) = CommentEntity(
        id = from?.id ?: "",
        createdAt = from?.createdAt ?: "",
        parentId = from?.parentId ?: "",
        repliesId = from?.replies?.mapNotNull { it.id } ?: emptyList(),
        replyCount = from?.replyCount ?: 0,
        text = from?.text ?: "",
        title = from?.title ?: "",
        user = user ?: userModelMapper.toEntity(from?.user),
        videoId = from?.videoId ?: "",
        isLiked = false,
        likeCount = 0,
    )

    /**
     * A non-null parentId argument overrides the DTO's own parentId: passing "p1" gives parentId
     * "p1" even when from.parentId is "p2". replyCount comes from repliesTotal, and title is
     * always empty.
     */
    fun toEntity(from: GetVideoCommentDto.Comment, parentId: String? = null) = CommentEntity(
        id = from.id ?: "",
        createdAt = from.createdAt ?: "",
        parentId = parentId ?: from.parentId ?: "",
        repliesId = from.replies?.mapNotNull { it.id } ?: emptyList(),
        replyCount = from.repliesTotal ?: 0,
        text = from.text ?: "",
        title = "",
        user = userModelMapper.toEntity(from.user),
        videoId = from.videoId ?: "",
        isLiked = from.liked ?: false,
        likeCount = from.likes ?: 0,
    )

    /**
     * The domain videoId is stored as videoParentId and the user is converted with
     * UserModelMapper.toDb; toEntity(CommentDbModel) reverses both steps.
     */
    fun toDb(from: CommentEntity) = CommentDbModel(
        commentId = from.id,
        createdAt = from.createdAt,
        parentId = from.parentId,
        repliesId = from.repliesId,
        replyCount = from.replyCount,
        text = from.text,
        commentTitle = from.title,
        user = userModelMapper.toDb(from.user),
        videoParentId = from.videoId,
        isLiked = from.isLiked,
        likeCount = from.likeCount,
    )

    fun toEntity(from: CommentDbModel) = CommentEntity(
        id = from.commentId,
        createdAt = from.createdAt,
        parentId = from.parentId,
        repliesId = from.repliesId,
        replyCount = from.replyCount,
        text = from.text,
        title = from.commentTitle,
        user = userModelMapper.toEntity(from.user),
        videoId = from.videoParentId,
        isLiked = from.isLiked,
        likeCount = from.likeCount,
    )

    /**
     * The VideoModelMapper is a parameter, not a constructor dependency, so callers must supply
     * one on every call.
     */
    fun toUserCommentEntity(
        from: UserCommentDto,
        videoModelMapper: VideoModelMapper
    ) = UserCommentEntity(
        id = from.id ?: "",
        createdAt = from.createdAt ?: "",
        text = from.text ?: "",
        user = userModelMapper.toEntity(from.user),
        video = videoModelMapper.toEntity(from.video),
    )
}
