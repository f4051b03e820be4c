/*
 * Passes comment operations for videos through to CommentRepository: sending, paged listing,
 * liking, editing and deleting. Most methods run the repository call inside the project's
 * Result.runCatching with errorHandler.getError, so a thrown failure comes back as a Result value
 * instead of propagating. The class keeps no state of its own; each call maps straight to one
 * repository call.
 */
package com.obnotra.video.domain.interactor

import com.obnotra.video.domain.model.CommentEntity
import com.obnotra.video.domain.model.CommentType
import com.obnotra.video.domain.model.UserCommentEntity
import com.obnotra.video.domain.repository.CommentRepository
import com.obnotra.video.presentation.utils.result.ErrorHandler
import com.obnotra.video.presentation.utils.result.Result
import kotlinx.coroutines.flow.Flow

class CommentInteractorImpl(
    private val errorHandler: ErrorHandler,
    private val commentRepository: CommentRepository
) : CommentInteractor {

    override suspend fun sendComment(
        text: String,
        parentId: String?,
        videoId: String,
        childId: String?
    ): Result<CommentEntity> = Result.runCatching(errorHandler::getError) {
        commentRepository.sendComment(text = text, parentId = parentId, videoId = videoId, childId = childId)
    }

    override suspend fun getComments(page: Int, id: String, type: CommentType):
            Result<Pair<Int, List<CommentEntity>>> = Result.runCatching(errorHandler::getError) {
        // The same id means a video id for PARENT and a parent comment id for REPLY.
        when (type) {
            CommentType.PARENT -> {
                commentRepository.getCommentsByVideoId(page, id)
            }
            CommentType.REPLY -> {
                commentRepository.getCommentsByParentId(page, id)
            }
        }
    }

    /**
     * Uses the standard library runCatching and returns kotlin.Result, so errorHandler is not
     * consulted and callers receive the raw Throwable.
     */
    override suspend fun likeComment(commentId: String, isLike: Boolean): kotlin.Result<Unit> = runCatching {
        if (isLike) {
            commentRepository.likeComment(commentId)
        } else {
            commentRepository.unLikeComment(commentId)
        }
    }

    /**
     * The repository flow is returned unwrapped, so its errors reach the collector directly rather
     * than as a Result.
     */
    override suspend fun observeByVideoId(videoId: String): Flow<List<CommentEntity>> =
        commentRepository.observeByVideoId(videoId)


    override suspend fun getCommentsByUserId(page: Int, userId: String): Result<List<UserCommentEntity>> =
        Result.runCatching(errorHandler::getError) {
            commentRepository.getCommentsByUserId(page, userId)
        }

    override suspend fun editComment(
        id: String,
        text: String
    ): Result<CommentEntity> = Result.runCatching(errorHandler::getError) {
        commentRepository.editComment(id, text)
    }

    override suspend fun deleteComment(id: String): Result<Unit> =
        Result.runCatching(errorHandler::getError) {
            commentRepository.deleteComment(id)
        }
}
