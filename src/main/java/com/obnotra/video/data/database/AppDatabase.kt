/*
 * Defines the Room database: five entity tables at schema version 1, with one abstract DAO getter
 * per table that Room's generated subclass implements. StringConverter is registered for the whole
 * database, so List<String> fields in these entities are stored as JSON text. Changing any
 * entity's columns means raising the version and giving Room a migration, or Room refuses to open
 * an existing database.
 */
package com.obnotra.video.data.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.obnotra.video.data.database.converter.StringConverter
import com.obnotra.video.data.database.dao.ChannelDao
import com.obnotra.video.data.database.dao.CommentDao
import com.obnotra.video.data.database.dao.FavoriteDao
import com.obnotra.video.data.database.dao.UserDao
import com.obnotra.video.data.database.dao.VideoDao
import com.obnotra.video.data.database.model.ChannelDbModel
import com.obnotra.video.data.database.model.CommentDbModel
import com.obnotra.video.data.database.model.FavoriteVideoDbModel
import com.obnotra.video.data.database.model.UserDbModel
import com.obnotra.video.data.database.model.VideoDbModel

@Database(
    entities = [
        ChannelDbModel::class,
        UserDbModel::class,
        VideoDbModel::class,
        CommentDbModel::class,
        FavoriteVideoDbModel::class,
    ],
    version = 1,
)
@TypeConverters(
    StringConverter::class,
)
abstract class AppDatabase : RoomDatabase() {

    abstract fun channelDao(): ChannelDao

    abstract fun userDao(): UserDao

    abstract fun videoDao(): VideoDao

    abstract fun commentDao(): CommentDao

    abstract fun favoriteDao(): FavoriteDao
}
