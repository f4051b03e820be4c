/*
 * Favourite-video table keyed by videoId; observe emits every row again whenever the table
 * changes.
 */
package com.obnotra.video.data.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.obnotra.video.data.database.model.FavoriteVideoDbModel
import kotlinx.coroutines.flow.Flow

@Dao
abstract class FavoriteDao : CommonBaseDao<FavoriteVideoDbModel>() {
    override val primaryKeyName: String = "videoId"

    @Query("SELECT * FROM FavoriteVideoDbModel")
    abstract fun observe(): Flow<List<FavoriteVideoDbModel>>

    /**
     * A String argument selects this blocking overload rather than the inherited suspend
     * deleteById(Any?).
     */
    @Query("DELETE FROM FavoriteVideoDbModel WHERE videoId = :id")
    abstract fun deleteById(id: String)
}
