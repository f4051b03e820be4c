/*
 * Declares the comment operations: paged fetches by video id and type or by user, a flow of one
 * video's comments, and edit, delete, like and send calls.
 */
package com.obnotra.video.domain.interactor

import com.obnotra.video.domain.model.CommentEntity
import com.obnotra.video.domain.model.CommentType
import com.obnotra.video.domain.model.UserCommentEntity
import com.obnotra.video.presentation.utils.result.Result
import kotlinx.coroutines.flow.Flow

interface CommentInteractor {
    /**
     * The Int is returned alongside the page's comments and is not described here.
     */
    suspend fun getComments(
        page: Int,
        id: String,
        type: CommentType
    ): Result<Pair<Int, List<CommentEntity>>>

    suspend fun observeByVideoId(videoId: String): Flow<List<CommentEntity>>

    suspend fun deleteComment(id: String): Result<Unit>

    suspend fun editComment(id: String, text: String): Result<CommentEntity>

    /**
     * This returns the standard library kotlin.Result rather than the app Result, so callers
     * unwrap it differently.
     */
    suspend fun likeComment(
        commentId: String,
        isLike: Boolean
    ): kotlin.Result<Unit>

    suspend fun sendComment(
        text: String,
        parentId: String?,
        videoId: String,
        childId: String?
    ): Result<CommentEntity>

    suspend fun getCommentsByUserId(page: Int, userId: String): Result<List<UserCommentEntity>>
}
