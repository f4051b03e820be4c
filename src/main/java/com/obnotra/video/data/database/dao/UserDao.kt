/*
 * User table keyed by userId. observe emits the first row, or null when the table is empty. The
 * rename and avatar updates change only a row with a matching id, and do nothing if there is none.
 */
package com.obnotra.video.data.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.obnotra.video.data.database.model.UserDbModel
import kotlinx.coroutines.flow.Flow

@Dao
abstract class UserDao : CommonBaseDao<UserDbModel>() {
    override val primaryKeyName: String = "userId"

    @Query("SELECT * FROM UserDbModel LIMIT 1")
    abstract fun observe(): Flow<UserDbModel?>

    @Query("UPDATE UserDbModel SET userName = :name WHERE userId = :id")
    abstract fun renameById(id: String, name: String)

    @Query("UPDATE UserDbModel SET userAvatar = :avatar WHERE userId = :id")
    abstract fun updateAvatarById(id: String, avatar: String)
}
