/*
 * Keeps video comments in sync between the remote API and a local DAO cache. Each write goes to
 * the server first, then copies the server's answer or the change into the comment table and
 * adjusts the cached video's comment count and last-comment preview. Paged reads fetch from the
 * API, map DTOs to entities, store them and return them, while observeByVideoId streams the cached
 * table, so the UI sees every cached change. Any call that needs the current user's identity reads
 * the id from firebaseRepository each time it runs.
 */
package com.obnotra.video.data.repository

import com.google.gson.JsonObject
import com.obnotra.video.data.database.dao.CommentDao
import com.obnotra.video.data.database.dao.VideoDao
import com.obnotra.video.data.mapper.CommentModelMapper
import com.obnotra.video.data.mapper.VideoModelMapper
import com.obnotra.video.data.network.ApiService
import com.obnotra.video.data.network.model.CommentDto
import com.obnotra.video.domain.model.CommentEntity
import com.obnotra.video.domain.model.UserCommentEntity
import com.obnotra.video.domain.repository.CommentRepository
import com.obnotra.video.domain.repository.FirebaseRepository
import com.obnotra.video.domain.repository.UserRepository
import com.obnotra.video.presentation.utils.ext.or
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

class CommentRepositoryImpl(
    private val apiService: ApiService,
    private val commentModelMapper: CommentModelMapper,
    private val commentDao: CommentDao,
    private val videoDao: VideoDao,
    private val firebaseRepository: FirebaseRepository,
    private val userRepository: UserRepository,
    private val videoModelMapper: VideoModelMapper
) : CommentRepository {
    /**
     * The cached comment is built from the server's response, not from the arguments, and the
     * current user from userRepository, or null if it emits nothing, is attached to it before it
     * is saved.
     */
    override suspend fun sendComment(
        text: String,
        parentId: String?,
        videoId: String,
        childId: String?
    ): CommentEntity {
        val comment = CommentDto(
            parentId = parentId,
            text = text,
            videoId = videoId
        )
        val commentDto = apiService.newComment(comment)
        val user = userRepository.observe().firstOrNull()
        val commentEntity = commentModelMapper.toEntity(commentDto, user)
        val commentDbModel = commentModelMapper.toDb(commentEntity)
        commentDao.insertOrUpdate(commentDbModel)

        // If the video is not cached, its last comment stays unchanged, but incrementComments
        // below still runs.
        videoDao.getById(videoId)?.copy(
            lastComment = commentDbModel
        )?.also {
            videoDao.insertOrUpdate(it)
        }
        videoDao.incrementComments(videoId)
        // Only a reply has a parentId, and only a reply raises its parent's reply counter.
        parentId?.let {
            commentDao.incrementReply(parentId)
        }
        childId?.let {
            // A failed reply push is ignored, so the comment that was already saved is still
            // returned.
            try {
                sendPushToComment(childId)
            }
            catch (_: Exception){
            }
        }
        return commentEntity
    }

    override suspend fun sendPushToComment(id: String) {
        val userId = firebaseRepository.getUserId()
        apiService.sendReplyPush(userId, id)
    }

    override suspend fun getCommentsByVideoId(
        page: Int,
        videoId: String
    ): Pair<Int, List<CommentEntity>> {
        // Each page holds 20 comments, so page 2 starts at offset 40.
        val limit = 20
        val offset = page * limit
        // Page 0 clears the whole comment table, for every video, so rows left from earlier loads
        // drop out of the observed Flow before the new first page is stored.
        if (page == 0) {
            commentDao.deleteAll()
        }
        val userId = firebaseRepository.getUserId()
        val commentsDto =
            apiService.getCommentsByVideoId(userId, videoId, limit, offset)
        // If the server gives no total, the total is 0.
        val total = commentsDto.total.or(0)
        val comments =
            commentsDto.comments?.map {
                commentModelMapper.toEntity(it)
            }.orEmpty()
        // Replies nested in each top-level comment are flattened and linked to that comment's id.
        // In the returned list they come before the top-level comments.
        val replies = commentsDto.comments?.flatMap { parentComment ->
            parentComment.replies.orEmpty().map {
                commentModelMapper.toEntity(it, parentComment.id)
            }
        }.orEmpty()
        val commentsWithReplies = replies + comments
        commentDao.insertOrUpdate(
            commentsWithReplies.map { commentModelMapper.toDb(it) }
        )
        return total to commentsWithReplies
    }

    override suspend fun getCommentsByParentId(
        page: Int,
        parentId: String
    ): Pair<Int, List<CommentEntity>> {
        // Each page holds 3 replies, so page 1 starts at offset 3. The total returned is always 0.
        val limit = 3
        val offset = page * limit
        val userId = firebaseRepository.getUserId()
        val replyComments =
            apiService.getReplies(userId, parentId, limit, offset).map {
                commentModelMapper.toEntity(it, parentId)
            }
        commentDao.insertOrUpdate(
            replyComments.map { commentModelMapper.toDb(it) }
        )
        return 0 to replyComments
    }

    /**
     * Emits a new mapped list each time the cached rows change.
     */
    override suspend fun observeByVideoId(videoId: String): Flow<List<CommentEntity>> {
        return commentDao.observeByVideoId(videoId).map {
            it.map {
                commentModelMapper.toEntity(it)
            }
        }
    }

    override suspend fun likeComment(commentId: String) {
        // The cached count and like flag change before the request is sent, so the UI updates at
        // once. This method does not undo them if the request throws.
        commentDao.incrementLike(commentId)
        commentDao.likeComment(commentId, true)
        val userId = firebaseRepository.getUserId()
        apiService.likeComment(userId, commentId)
    }

    override suspend fun unLikeComment(commentId: String) {
        commentDao.decrementLike(commentId)
        commentDao.likeComment(commentId, false)
        val userId = firebaseRepository.getUserId()
        apiService.unLikeComment(userId, commentId)
    }

    /**
     * Results are mapped straight to entities with the video mapper and are not cached.
     */
    override suspend fun getCommentsByUserId(page: Int, userId: String): List<UserCommentEntity> {
        val limit = 10
        val offset = page * limit
        val currentUserId = firebaseRepository.getUserId()
        val comments = apiService.getCommentsByUserId(currentUserId, userId, limit, offset)
        return comments.map {
            commentModelMapper.toUserCommentEntity(it, videoModelMapper)
        }
    }

    override suspend fun editComment(id: String, text: String): CommentEntity {
        val userId = firebaseRepository.getUserId()
        val comment = JsonObject().also {
            it.addProperty("id", id)
            it.addProperty("text", text)
        }
        val commentDto = apiService.editComment(userId, comment)
        val user = userRepository.observe().firstOrNull()
        val commentEntity = commentModelMapper.toEntity(commentDto, user)
        val commentDbModel = commentModelMapper.toDb(commentEntity)
        commentDao.insertOrUpdate(commentDbModel)
        // The video's preview is replaced only when its last comment is the one that was edited.
        videoDao.getById(commentDbModel.videoParentId)
            ?.takeIf { it.lastComment.commentId == id }
            ?.copy(lastComment = commentDbModel)
            ?.also {
                videoDao.insertOrUpdate(it)
            }
        return commentEntity
    }

    override suspend fun deleteComment(id: String) {
        val userId = firebaseRepository.getUserId()
        val comment = JsonObject().also {
            it.addProperty("id", id)
        }
        // The server delete runs first. If the comment is not cached, the video and parent ids are
        // unknown, so no counters change.
        apiService.deleteComment(userId, comment)
        val cachedComment = commentDao.getById(id)
        if (cachedComment == null) {
            commentDao.deleteById(id)
            return
        }
        val videoId = cachedComment.videoParentId
        videoDao.decrementComments(videoId)
        videoDao.getById(videoId)
            ?.takeIf { it.lastComment.commentId == id }
            ?.copy(lastComment = commentModelMapper.toEntity(null).let { commentModelMapper.toDb(it) })
            ?.also {
                videoDao.insertOrUpdate(it)
            }

        cachedComment.parentId?.let {
            commentDao.decrementReply(it)
        }

        commentDao.deleteById(id)
    }

}
