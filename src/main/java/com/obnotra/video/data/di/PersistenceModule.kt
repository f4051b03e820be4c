/*
 * Registers Koin singletons for persistence: one Room database, the default SharedPreferences, and
 * the DAOs, which are all taken from that one database instance.
 */
package com.obnotra.video.data.di

import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import androidx.room.Room
import com.obnotra.video.data.database.AppDatabase
import com.obnotra.video.data.database.dao.ChannelDao
import com.obnotra.video.data.database.dao.CommentDao
import com.obnotra.video.data.database.dao.FavoriteDao
import com.obnotra.video.data.database.dao.UserDao
import com.obnotra.video.data.database.dao.VideoDao
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val persistenceModule = module {

    // ===== Room Database =====
    single<AppDatabase> {
        // Koin builds this lazily on first request; when the schema version changes and no
        // migration exists, Room drops and recreates the tables, losing stored data.
        Room.databaseBuilder(
            androidApplication(),
            AppDatabase::class.java,
            "app_db"
        )
            .fallbackToDestructiveMigration()
            .build()
    }

    // SharedPreferences
    single<SharedPreferences> {
        // Reads and writes the app's default preference file.
        PreferenceManager.getDefaultSharedPreferences(androidContext())
    }

    // ===== DAO Providers =====
    single<UserDao> { get<AppDatabase>().userDao() }
    // Each lookup resolves the shared database singleton, so every injection of a DAO type gets
    // the same object.
    single<VideoDao> { get<AppDatabase>().videoDao() }
    single<ChannelDao> { get<AppDatabase>().channelDao() }
    single<CommentDao> { get<AppDatabase>().commentDao() }
    single<FavoriteDao> { get<AppDatabase>().favoriteDao() }
}
