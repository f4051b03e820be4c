/*
 * Video table keyed by videoId. primaryKeyName is given by a getter, with the same effect as the
 * other DAOs' overridden fields. observe emits all videos sorted by videoId, and observeById emits
 * null while no row has that id.
 */
package com.obnotra.video.data.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.obnotra.video.data.database.model.VideoDbModel
import kotlinx.coroutines.flow.Flow

@Dao
abstract class VideoDao : CommonBaseDao<VideoDbModel>() {
    override val primaryKeyName: String
        get() = "videoId"

    @Query("SELECT * FROM VideoDbModel ORDER BY videoId")
    abstract fun observe(): Flow<List<VideoDbModel>>

    @Query("SELECT * FROM VideoDbModel WHERE videoId = :id")
    abstract fun observeById(id: String): Flow<VideoDbModel?>

    @Query("UPDATE VideoDbModel SET deepLink = :link WHERE videoId = :id")
    abstract fun updateDeepLink(id: String, link: String)

    @Query("UPDATE VideoDbModel SET isFavourite = :isFavourite WHERE videoId = :id")
    abstract fun updateFavorite(id: String, isFavourite: Boolean)

    /**
     * Each counter changes by one inside a single UPDATE, so concurrent calls do not overwrite one
     * another's result.
     */
    @Query("UPDATE VideoDbModel SET totalLikes = totalLikes + 1 WHERE videoId = :id")
    abstract fun incrementLike(id: String)

    @Query("UPDATE VideoDbModel SET totalLikes = totalLikes - 1 WHERE videoId = :id")
    abstract fun decrementLike(id: String)

    @Query("UPDATE VideoDbModel SET totalShare = totalShare + 1 WHERE videoId = :id")
    abstract fun incrementShare(id: String)

    @Query("UPDATE VideoDbModel SET totalComments = totalComments + 1 WHERE videoId = :id")
    abstract fun incrementComments(id: String)

    /**
     * Unlike the other updates here, this one is suspend and has to be called from a coroutine.
     */
    @Query("UPDATE VideoDbModel SET totalComments = totalComments - 1 WHERE videoId = :id")
    abstract suspend fun decrementComments(id: String)

    @Query("UPDATE VideoDbModel SET isLiked = :isLiked WHERE videoId = :id")
    abstract fun updateLike(id: String, isLiked: Boolean)
}
