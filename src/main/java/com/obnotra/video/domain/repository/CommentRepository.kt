/*
 * Pages, observes, sends, edits, deletes and likes comments under a video or a parent comment, and
 * lists one user's comments.
 */
package com.obnotra.video.domain.repository

import com.obnotra.video.domain.model.CommentEntity
import com.obnotra.video.domain.model.UserCommentEntity
import kotlinx.coroutines.flow.Flow

interface CommentRepository {

    /**
     * Returns a Pair with an Int beside the page of comments, and getCommentsByParentId returns
     * the same shape.
     */
    suspend fun getCommentsByVideoId(
        page: Int,
        videoId: String
    ): Pair<Int, List<CommentEntity>>
    /**
     * Suspends to build the Flow, which then emits whole comment lists for the video.
     */
    suspend fun observeByVideoId(videoId: String): Flow<List<CommentEntity>>
    suspend fun getCommentsByParentId(
        page: Int,
        parentId: String
    ): Pair<Int, List<CommentEntity>>
    /**
     * videoId is required; parentId and childId are null for a top-level comment.
     */
    suspend fun sendComment(text: String, parentId: String?, videoId: String, childId: String?): CommentEntity
    /**
     * Like sendComment, it returns the resulting CommentEntity.
     */
    suspend fun editComment(id: String, text: String): CommentEntity
    suspend fun deleteComment(id: String)
    suspend fun likeComment(commentId: String)
    suspend fun unLikeComment(commentId: String)
    suspend fun getCommentsByUserId(page: Int, userId: String): List<UserCommentEntity>
    suspend fun sendPushToComment(id: String)
}
