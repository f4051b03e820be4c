/*
 * Channel table access; observe emits a list of at most one row, and with no ORDER BY, SQLite
 * chooses which row.
 */
package com.obnotra.video.data.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.obnotra.video.data.database.model.ChannelDbModel
import kotlinx.coroutines.flow.Flow

@Dao
abstract class ChannelDao : CommonBaseDao<ChannelDbModel>() {
    override val primaryKeyName: String = "channelId"

    @Query("SELECT * FROM ChannelDbModel LIMIT 1")
    abstract fun observe(): Flow<List<ChannelDbModel>>
}
