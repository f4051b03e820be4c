/*
 * Comment table access, keyed by commentId. Like and reply counters change inside single UPDATE
 * statements, so no value is read and written back in app code. likeComment sets only the isLiked
 * flag; likeCount is changed separately through incrementLike and decrementLike.
 */
package com.obnotra.video.data.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.obnotra.video.data.database.model.CommentDbModel
import kotlinx.coroutines.flow.Flow

@Dao
abstract class CommentDao : CommonBaseDao<CommentDbModel>() {
    override val primaryKeyName: String = "commentId"

    /**
     * The comments whose videoParentId is videoId, in table order.
     */
    @Query("SELECT * FROM CommentDbModel WHERE videoParentId = :videoId")
    abstract fun observeByVideoId(videoId: String): Flow<List<CommentDbModel>>

    /**
     * Called with a String, this overload wins over the inherited suspend deleteById(Any?), since
     * String is the more specific parameter type.
     */
    @Query("DELETE FROM CommentDbModel WHERE commentId = :id")
    abstract fun deleteById(id: String)

    @Query("UPDATE CommentDbModel SET likeCount = likeCount + 1 WHERE commentId = :id")
    abstract fun incrementLike(id: String)

    @Query("UPDATE CommentDbModel SET likeCount = likeCount - 1 WHERE commentId = :id")
    abstract fun decrementLike(id: String)

    @Query("UPDATE CommentDbModel SET replyCount = replyCount + 1 WHERE commentId = :id")
    abstract fun incrementReply(id: String)

    @Query("UPDATE CommentDbModel SET replyCount = replyCount - 1 WHERE commentId = :id")
    abstract fun decrementReply(id: String)

    @Query("UPDATE CommentDbModel SET isLiked = :isLiked WHERE commentId = :id")
    abstract fun likeComment(id: String, isLiked: Boolean)
}
