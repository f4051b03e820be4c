/*
 * Defines the SQLite schema behind five kinds of stored rows (users, videos, channels, comments
 * and favourite videos), checks it on open, and hands out one data-access object per kind. The
 * delegate built in createOpenHelper creates the tables, drops them for destructive migrations,
 * and compares the live schema with the expected column definitions. Its onOpen step stores the
 * open connection and starts the invalidation tracker, which watches the same five table names
 * listed in createInvalidationTracker. clearAllTables empties every table in one transaction. The
 * five DAO getters each build their DAO lazily, once per database instance, and pass it this
 * database.
 */
package com.obnotra.video.data.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.obnotra.video.data.database.dao.ChannelDao;
import com.obnotra.video.data.database.dao.ChannelDao_Impl;
import com.obnotra.video.data.database.dao.CommentDao;
import com.obnotra.video.data.database.dao.CommentDao_Impl;
import com.obnotra.video.data.database.dao.FavoriteDao;
import com.obnotra.video.data.database.dao.FavoriteDao_Impl;
import com.obnotra.video.data.database.dao.UserDao;
import com.obnotra.video.data.database.dao.UserDao_Impl;
import com.obnotra.video.data.database.dao.VideoDao;
import com.obnotra.video.data.database.dao.VideoDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room database subclass that turns the abstract DAO getters of AppDatabase into lazily built
 * singletons and supplies the open helper and invalidation tracker. Any change to a table must be
 * made in three places in step: the CREATE statement, the expected TableInfo in onValidateSchema,
 * and the table-name lists in the tracker, drop and clear code.
 */
@SuppressWarnings("unchecked")
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Null until the first userDao() call. It is volatile so that the unlocked read in the getter
   * sees either null or a fully constructed UserDao_Impl, never a half-published one.
   */
  private volatile UserDao _userDao;

  /**
   * Built lazily by videoDao(), under the same double-checked locking as _userDao.
   */
  private volatile VideoDao _videoDao;

  /**
   * Built lazily by channelDao(). Like the other DAO fields, it is written only inside a block
   * synchronized on this database.
   */
  private volatile ChannelDao _channelDao;

  /**
   * Built lazily by commentDao(), and then reused for the lifetime of this database object.
   */
  private volatile CommentDao _commentDao;

  /**
   * Built lazily by favoriteDao(). Once set it is never cleared, so every caller shares the same
   * instance.
   */
  private volatile FavoriteDao _favoriteDao;

  /**
   * Wraps the schema delegate in a RoomOpenHelper callback and asks the configured factory for a
   * helper. Opening the database is deferred until the helper is first asked for a connection, and
   * only then do the create, migrate, validate and open hooks below run.
   */
  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Version 9 is the schema version recorded in the SQLite file. If a file with a lower version
    // is opened, Room applies the migrations from the configuration, or, where destructive
    // fallback is allowed, calls dropAllTables and then createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(9) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Users are keyed by userId, and every column is NOT NULL. score is the one REAL column;
        // the counters are INTEGER.
        db.execSQL("CREATE TABLE IF NOT EXISTS `UserDbModel` (`userId` TEXT NOT NULL, `userName` TEXT NOT NULL, `userAvatar` TEXT NOT NULL, `place` INTEGER NOT NULL, `score` REAL NOT NULL, `likes` INTEGER NOT NULL, `saves` INTEGER NOT NULL, `views` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
        // Video rows are keyed by videoId. The channel-prefixed columns are the only nullable
        // ones, so a video row may carry no channel data. Every comment-prefixed and
        // commentuser-prefixed column is NOT NULL, so each row must hold a full comment together
        // with its user.
        db.execSQL("CREATE TABLE IF NOT EXISTS `VideoDbModel` (`videoId` TEXT NOT NULL, `date` TEXT NOT NULL, `videoDescription` TEXT NOT NULL, `duration` INTEGER NOT NULL, `isFavourite` INTEGER NOT NULL, `previewUrl` TEXT NOT NULL, `shareUrl` TEXT NOT NULL, `tags` TEXT NOT NULL, `videoTitle` TEXT NOT NULL, `totalComments` INTEGER NOT NULL, `totalLikes` INTEGER NOT NULL, `totalViews` INTEGER NOT NULL, `videoUrl` TEXT NOT NULL, `isLiked` INTEGER NOT NULL, `totalShare` INTEGER NOT NULL, `deepLink` TEXT NOT NULL, `channelchannelId` TEXT, `channelchannelDescription` TEXT, `channelchannelIconUrl` TEXT, `channelchannelName` TEXT, `channelvideosId` TEXT, `channelisSubscribe` INTEGER, `channeltotalSubscribe` INTEGER, `commentcommentId` TEXT NOT NULL, `commentcreatedAt` TEXT NOT NULL, `commentparentId` TEXT NOT NULL, `commentrepliesId` TEXT NOT NULL, `commentreplyCount` INTEGER NOT NULL, `commenttext` TEXT NOT NULL, `commentcommentTitle` TEXT NOT NULL, `commentvideoParentId` TEXT NOT NULL, `commentisLiked` INTEGER NOT NULL, `commentlikeCount` INTEGER NOT NULL, `commentuseruserId` TEXT NOT NULL, `commentuseruserName` TEXT NOT NULL, `commentuseruserAvatar` TEXT NOT NULL, `commentuserplace` INTEGER NOT NULL, `commentuserscore` REAL NOT NULL, `commentuserlikes` INTEGER NOT NULL, `commentusersaves` INTEGER NOT NULL, `commentuserviews` INTEGER NOT NULL, PRIMARY KEY(`videoId`))");
        // In this table every channel column is NOT NULL, unlike the nullable channel-prefixed
        // copies of the same fields held in the two video tables.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ChannelDbModel` (`channelId` TEXT NOT NULL, `channelDescription` TEXT NOT NULL, `channelIconUrl` TEXT NOT NULL, `channelName` TEXT NOT NULL, `videosId` TEXT NOT NULL, `isSubscribe` INTEGER NOT NULL, `totalSubscribe` INTEGER NOT NULL, PRIMARY KEY(`channelId`))");
        // Each comment row stores its user's fields inline under the user prefix, with no foreign
        // key to UserDbModel. A user's data is therefore copied into each comment row rather than
        // shared.
        db.execSQL("CREATE TABLE IF NOT EXISTS `CommentDbModel` (`commentId` TEXT NOT NULL, `createdAt` TEXT NOT NULL, `parentId` TEXT NOT NULL, `repliesId` TEXT NOT NULL, `replyCount` INTEGER NOT NULL, `text` TEXT NOT NULL, `commentTitle` TEXT NOT NULL, `videoParentId` TEXT NOT NULL, `isLiked` INTEGER NOT NULL, `likeCount` INTEGER NOT NULL, `useruserId` TEXT NOT NULL, `useruserName` TEXT NOT NULL, `useruserAvatar` TEXT NOT NULL, `userplace` INTEGER NOT NULL, `userscore` REAL NOT NULL, `userlikes` INTEGER NOT NULL, `usersaves` INTEGER NOT NULL, `userviews` INTEGER NOT NULL, PRIMARY KEY(`commentId`))");
        // Same column list and key as VideoDbModel, but a separate table. The same videoId can
        // therefore exist in both tables, and each row is updated on its own.
        db.execSQL("CREATE TABLE IF NOT EXISTS `FavoriteVideoDbModel` (`videoId` TEXT NOT NULL, `date` TEXT NOT NULL, `videoDescription` TEXT NOT NULL, `duration` INTEGER NOT NULL, `isFavourite` INTEGER NOT NULL, `previewUrl` TEXT NOT NULL, `shareUrl` TEXT NOT NULL, `tags` TEXT NOT NULL, `videoTitle` TEXT NOT NULL, `totalComments` INTEGER NOT NULL, `totalLikes` INTEGER NOT NULL, `totalViews` INTEGER NOT NULL, `videoUrl` TEXT NOT NULL, `isLiked` INTEGER NOT NULL, `totalShare` INTEGER NOT NULL, `deepLink` TEXT NOT NULL, `channelchannelId` TEXT, `channelchannelDescription` TEXT, `channelchannelIconUrl` TEXT, `channelchannelName` TEXT, `channelvideosId` TEXT, `channelisSubscribe` INTEGER, `channeltotalSubscribe` INTEGER, `commentcommentId` TEXT NOT NULL, `commentcreatedAt` TEXT NOT NULL, `commentparentId` TEXT NOT NULL, `commentrepliesId` TEXT NOT NULL, `commentreplyCount` INTEGER NOT NULL, `commenttext` TEXT NOT NULL, `commentcommentTitle` TEXT NOT NULL, `commentvideoParentId` TEXT NOT NULL, `commentisLiked` INTEGER NOT NULL, `commentlikeCount` INTEGER NOT NULL, `commentuseruserId` TEXT NOT NULL, `commentuseruserName` TEXT NOT NULL, `commentuseruserAvatar` TEXT NOT NULL, `commentuserplace` INTEGER NOT NULL, `commentuserscore` REAL NOT NULL, `commentuserlikes` INTEGER NOT NULL, `commentusersaves` INTEGER NOT NULL, `commentuserviews` INTEGER NOT NULL, PRIMARY KEY(`videoId`))");
        // Room reads this table on every open to compare the stored identity hash with the one
        // passed to RoomOpenHelper below.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Writes to a fixed id, and INSERT OR REPLACE keeps the table to a single row even when
        // createAllTables runs again after a destructive migration. This hash must equal the first
        // string argument passed to RoomOpenHelper at the end of createOpenHelper.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7a0c367e25def59527a4a97eefaf4322')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // IF EXISTS lets the drop succeed on a file where only some of the tables were ever
        // created. room_master_table is not dropped here; createAllTables overwrites its row
        // instead.
        db.execSQL("DROP TABLE IF EXISTS `UserDbModel`");
        db.execSQL("DROP TABLE IF EXISTS `VideoDbModel`");
        db.execSQL("DROP TABLE IF EXISTS `ChannelDbModel`");
        db.execSQL("DROP TABLE IF EXISTS `CommentDbModel`");
        db.execSQL("DROP TABLE IF EXISTS `FavoriteVideoDbModel`");
        // Registered callbacks are told after all five tables are gone, so any code they run sees
        // the emptied schema.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      // Runs only for a newly created file, after createAllTables. It relays the event to every
      // callback registered on the builder, in the order they were added.
      @Override
      protected void onCreate(@NonNull final SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      // Runs on every successful open, after any create or migrate and after the schema check.
      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase is set before the tracker starts and before the callbacks run, because both
        // read through the database's current connection.
        mDatabase = db;
        // Sets up change tracking on this connection for the tables named in
        // createInvalidationTracker. Without it, observers of those tables are not notified of
        // writes.
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      // Runs before migrations. It removes the FTS sync triggers that Room keeps; none of the
      // tables created here are FTS tables.
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Left empty: no state is removed before migrating that would need to be restored
      // afterwards.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Builds the expected TableInfo for each table, reads the live one from SQLite, and returns
      // failure at the first table that differs. Tables are checked in the order User, Video,
      // Channel, Comment, FavoriteVideo. A false result stops the open, with the Expected/Found
      // text as the reason.
      @Override
      @NonNull
      protected RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Initial capacity 8 matches this table's column count. Each Column takes a name, a type
        // affinity, a not-null flag, its position in the primary key (0 = not in the key), a
        // default (none here) and where the definition came from.
        final HashMap<String, TableInfo.Column> _columnsUserDbModel = new HashMap<String, TableInfo.Column>(8);
        // Position 1 marks userId as the first and only primary-key column, matching PRIMARY
        // KEY(`userId`) in createAllTables.
        _columnsUserDbModel.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDbModel.put("userName", new TableInfo.Column("userName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDbModel.put("userAvatar", new TableInfo.Column("userAvatar", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDbModel.put("place", new TableInfo.Column("place", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDbModel.put("score", new TableInfo.Column("score", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDbModel.put("likes", new TableInfo.Column("likes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDbModel.put("saves", new TableInfo.Column("saves", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDbModel.put("views", new TableInfo.Column("views", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Both sets are empty: no foreign keys or indices are expected on this table.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserDbModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserDbModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserDbModel = new TableInfo("UserDbModel", _columnsUserDbModel, _foreignKeysUserDbModel, _indicesUserDbModel);
        // Reads the table as it actually exists in the file: its columns, foreign keys and
        // indices.
        final TableInfo _existingUserDbModel = TableInfo.read(db, "UserDbModel");
        // Any difference in a column's name, type, nullability or primary-key position makes the
        // two unequal. The same happens if the table is missing altogether.
        if (!_infoUserDbModel.equals(_existingUserDbModel)) {
          return new RoomOpenHelper.ValidationResult(false, "UserDbModel(com.obnotra.video.data.database.model.UserDbModel).\n"
                  + " Expected:\n" + _infoUserDbModel + "\n"
                  + " Found:\n" + _existingUserDbModel);
        }
        // Capacity 41: sixteen video columns, seven channel columns, ten comment columns and eight
        // comment-user columns.
        final HashMap<String, TableInfo.Column> _columnsVideoDbModel = new HashMap<String, TableInfo.Column>(41);
        _columnsVideoDbModel.put("videoId", new TableInfo.Column("videoId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoDbModel.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoDbModel.put("videoDescription", new TableInfo.Column("videoDescription", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoDbModel.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoDbModel.put("isFavourite", new TableInfo.Column("isFavourite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoDbModel.put("previewUrl", new TableInfo.Column("previewUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoDbModel.put("shareUrl", new TableInfo.Column("shareUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoDbModel.put("tags", new TableInfo.Column("tags", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoDbModel.put("videoTitle", new TableInfo.Column("videoTitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoDbModel.put("totalComments", new TableInfo.Column("totalComments", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoDbModel.put("totalLikes", new TableInfo.Column("totalLikes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoDbModel.put("totalViews", new TableInfo.Column("totalViews", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoDbModel.put("videoUrl", new TableInfo.Column("videoUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoDbModel.put("isLiked", new TableInfo.Column("isLiked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoDbModel.put("totalShare", new TableInfo.Column("totalShare", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoDbModel.put("deepLink", new TableInfo.Column("deepLink", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The channel columns are declared not-null false, matching the bare TEXT/INTEGER columns
        // in the CREATE statement. If one side is changed without the other, validation fails on
        // every open.
        _columnsVideoDbModel.put("channelchannelId", new TableInfo.Column("channelchannelId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoDbModel.put("channelchannelDescription", new TableInfo.Column("channelchannelDescription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoDbModel.put("channelchannelIconUrl", new TableInfo.Column("channelchannelIconUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoDbModel.put("channelchannelName", new TableInfo.Column("channelchannelName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoDbModel.put("channelvideosId", new TableInfo.Column("channelvideosId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoDbModel.put("channelisSubscribe", new TableInfo.Column("channelisSubscribe", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoDbModel.put("channeltotalSubscribe", new TableInfo.Column("channeltotalSubscribe", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // From here on the comment and comment-user columns are not-null true again, mirroring NOT
        // NULL in createAllTables.
        _columnsVideoDbModel.put("commentcommentId", new TableInfo.Column("commentcommentId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoDbModel.put("commentcreatedAt", new TableInfo.Column("commentcreatedAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoDbModel.put("commentparentId", new TableInfo.Column("commentparentId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoDbModel.put("commentrepliesId", new TableInfo.Column("commentrepliesId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoDbModel.put("commentreplyCount", new TableInfo.Column("commentreplyCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoDbModel.put("commenttext", new TableInfo.Column("commenttext", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoDbModel.put("commentcommentTitle", new TableInfo.Column("commentcommentTitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoDbModel.put("commentvideoParentId", new TableInfo.Column("commentvideoParentId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoDbModel.put("commentisLiked", new TableInfo.Column("commentisLiked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoDbModel.put("commentlikeCount", new TableInfo.Column("commentlikeCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoDbModel.put("commentuseruserId", new TableInfo.Column("commentuseruserId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoDbModel.put("commentuseruserName", new TableInfo.Column("commentuseruserName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoDbModel.put("commentuseruserAvatar", new TableInfo.Column("commentuseruserAvatar", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoDbModel.put("commentuserplace", new TableInfo.Column("commentuserplace", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoDbModel.put("commentuserscore", new TableInfo.Column("commentuserscore", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoDbModel.put("commentuserlikes", new TableInfo.Column("commentuserlikes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoDbModel.put("commentusersaves", new TableInfo.Column("commentusersaves", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoDbModel.put("commentuserviews", new TableInfo.Column("commentuserviews", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVideoDbModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVideoDbModel = new HashSet<TableInfo.Index>(0);
        // The name must match the table name used in CREATE, in DROP, in the tracker list and in
        // clearAllTables.
        final TableInfo _infoVideoDbModel = new TableInfo("VideoDbModel", _columnsVideoDbModel, _foreignKeysVideoDbModel, _indicesVideoDbModel);
        final TableInfo _existingVideoDbModel = TableInfo.read(db, "VideoDbModel");
        // Failing here leaves the Channel, Comment and FavoriteVideo tables unchecked, since the
        // method returns at the first mismatch.
        if (!_infoVideoDbModel.equals(_existingVideoDbModel)) {
          return new RoomOpenHelper.ValidationResult(false, "VideoDbModel(com.obnotra.video.data.database.model.VideoDbModel).\n"
                  + " Expected:\n" + _infoVideoDbModel + "\n"
                  + " Found:\n" + _existingVideoDbModel);
        }
        // Capacity 7, one entry per column. channelId is the single primary-key column.
        final HashMap<String, TableInfo.Column> _columnsChannelDbModel = new HashMap<String, TableInfo.Column>(7);
        _columnsChannelDbModel.put("channelId", new TableInfo.Column("channelId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelDbModel.put("channelDescription", new TableInfo.Column("channelDescription", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelDbModel.put("channelIconUrl", new TableInfo.Column("channelIconUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelDbModel.put("channelName", new TableInfo.Column("channelName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelDbModel.put("videosId", new TableInfo.Column("videosId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelDbModel.put("isSubscribe", new TableInfo.Column("isSubscribe", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelDbModel.put("totalSubscribe", new TableInfo.Column("totalSubscribe", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChannelDbModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChannelDbModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChannelDbModel = new TableInfo("ChannelDbModel", _columnsChannelDbModel, _foreignKeysChannelDbModel, _indicesChannelDbModel);
        final TableInfo _existingChannelDbModel = TableInfo.read(db, "ChannelDbModel");
        if (!_infoChannelDbModel.equals(_existingChannelDbModel)) {
          return new RoomOpenHelper.ValidationResult(false, "ChannelDbModel(com.obnotra.video.data.database.model.ChannelDbModel).\n"
                  + " Expected:\n" + _infoChannelDbModel + "\n"
                  + " Found:\n" + _existingChannelDbModel);
        }
        // Capacity 18: ten comment columns plus eight user columns stored inline.
        final HashMap<String, TableInfo.Column> _columnsCommentDbModel = new HashMap<String, TableInfo.Column>(18);
        _columnsCommentDbModel.put("commentId", new TableInfo.Column("commentId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommentDbModel.put("createdAt", new TableInfo.Column("createdAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommentDbModel.put("parentId", new TableInfo.Column("parentId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommentDbModel.put("repliesId", new TableInfo.Column("repliesId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommentDbModel.put("replyCount", new TableInfo.Column("replyCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommentDbModel.put("text", new TableInfo.Column("text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommentDbModel.put("commentTitle", new TableInfo.Column("commentTitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommentDbModel.put("videoParentId", new TableInfo.Column("videoParentId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommentDbModel.put("isLiked", new TableInfo.Column("isLiked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommentDbModel.put("likeCount", new TableInfo.Column("likeCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The user-prefixed columns hold the comment author's fields with the same types as
        // UserDbModel. Here useruserId is not part of the key.
        _columnsCommentDbModel.put("useruserId", new TableInfo.Column("useruserId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommentDbModel.put("useruserName", new TableInfo.Column("useruserName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommentDbModel.put("useruserAvatar", new TableInfo.Column("useruserAvatar", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommentDbModel.put("userplace", new TableInfo.Column("userplace", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommentDbModel.put("userscore", new TableInfo.Column("userscore", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommentDbModel.put("userlikes", new TableInfo.Column("userlikes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommentDbModel.put("usersaves", new TableInfo.Column("usersaves", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommentDbModel.put("userviews", new TableInfo.Column("userviews", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCommentDbModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCommentDbModel = new HashSet<TableInfo.Index>(0);
        // As with the other tables, no indices are expected, so this comparison checks columns and
        // the empty key and index sets.
        final TableInfo _infoCommentDbModel = new TableInfo("CommentDbModel", _columnsCommentDbModel, _foreignKeysCommentDbModel, _indicesCommentDbModel);
        final TableInfo _existingCommentDbModel = TableInfo.read(db, "CommentDbModel");
        if (!_infoCommentDbModel.equals(_existingCommentDbModel)) {
          return new RoomOpenHelper.ValidationResult(false, "CommentDbModel(com.obnotra.video.data.database.model.CommentDbModel).\n"
                  + " Expected:\n" + _infoCommentDbModel + "\n"
                  + " Found:\n" + _existingCommentDbModel);
        }
        // Capacity 41, the same column set as VideoDbModel. The two maps must change together
        // wherever the two CREATE statements change together.
        final HashMap<String, TableInfo.Column> _columnsFavoriteVideoDbModel = new HashMap<String, TableInfo.Column>(41);
        _columnsFavoriteVideoDbModel.put("videoId", new TableInfo.Column("videoId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVideoDbModel.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVideoDbModel.put("videoDescription", new TableInfo.Column("videoDescription", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVideoDbModel.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVideoDbModel.put("isFavourite", new TableInfo.Column("isFavourite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVideoDbModel.put("previewUrl", new TableInfo.Column("previewUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVideoDbModel.put("shareUrl", new TableInfo.Column("shareUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVideoDbModel.put("tags", new TableInfo.Column("tags", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVideoDbModel.put("videoTitle", new TableInfo.Column("videoTitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVideoDbModel.put("totalComments", new TableInfo.Column("totalComments", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVideoDbModel.put("totalLikes", new TableInfo.Column("totalLikes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVideoDbModel.put("totalViews", new TableInfo.Column("totalViews", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVideoDbModel.put("videoUrl", new TableInfo.Column("videoUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVideoDbModel.put("isLiked", new TableInfo.Column("isLiked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVideoDbModel.put("totalShare", new TableInfo.Column("totalShare", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVideoDbModel.put("deepLink", new TableInfo.Column("deepLink", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The channel-prefixed columns are nullable here too, matching the FavoriteVideoDbModel
        // CREATE statement.
        _columnsFavoriteVideoDbModel.put("channelchannelId", new TableInfo.Column("channelchannelId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVideoDbModel.put("channelchannelDescription", new TableInfo.Column("channelchannelDescription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVideoDbModel.put("channelchannelIconUrl", new TableInfo.Column("channelchannelIconUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVideoDbModel.put("channelchannelName", new TableInfo.Column("channelchannelName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVideoDbModel.put("channelvideosId", new TableInfo.Column("channelvideosId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVideoDbModel.put("channelisSubscribe", new TableInfo.Column("channelisSubscribe", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVideoDbModel.put("channeltotalSubscribe", new TableInfo.Column("channeltotalSubscribe", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVideoDbModel.put("commentcommentId", new TableInfo.Column("commentcommentId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVideoDbModel.put("commentcreatedAt", new TableInfo.Column("commentcreatedAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVideoDbModel.put("commentparentId", new TableInfo.Column("commentparentId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVideoDbModel.put("commentrepliesId", new TableInfo.Column("commentrepliesId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVideoDbModel.put("commentreplyCount", new TableInfo.Column("commentreplyCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVideoDbModel.put("commenttext", new TableInfo.Column("commenttext", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVideoDbModel.put("commentcommentTitle", new TableInfo.Column("commentcommentTitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVideoDbModel.put("commentvideoParentId", new TableInfo.Column("commentvideoParentId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVideoDbModel.put("commentisLiked", new TableInfo.Column("commentisLiked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVideoDbModel.put("commentlikeCount", new TableInfo.Column("commentlikeCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVideoDbModel.put("commentuseruserId", new TableInfo.Column("commentuseruserId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVideoDbModel.put("commentuseruserName", new TableInfo.Column("commentuseruserName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVideoDbModel.put("commentuseruserAvatar", new TableInfo.Column("commentuseruserAvatar", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVideoDbModel.put("commentuserplace", new TableInfo.Column("commentuserplace", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVideoDbModel.put("commentuserscore", new TableInfo.Column("commentuserscore", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVideoDbModel.put("commentuserlikes", new TableInfo.Column("commentuserlikes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVideoDbModel.put("commentusersaves", new TableInfo.Column("commentusersaves", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteVideoDbModel.put("commentuserviews", new TableInfo.Column("commentuserviews", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFavoriteVideoDbModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFavoriteVideoDbModel = new HashSet<TableInfo.Index>(0);
        // Compared with the live FavoriteVideoDbModel table in the same way as the other four.
        final TableInfo _infoFavoriteVideoDbModel = new TableInfo("FavoriteVideoDbModel", _columnsFavoriteVideoDbModel, _foreignKeysFavoriteVideoDbModel, _indicesFavoriteVideoDbModel);
        final TableInfo _existingFavoriteVideoDbModel = TableInfo.read(db, "FavoriteVideoDbModel");
        if (!_infoFavoriteVideoDbModel.equals(_existingFavoriteVideoDbModel)) {
          return new RoomOpenHelper.ValidationResult(false, "FavoriteVideoDbModel(com.obnotra.video.data.database.model.FavoriteVideoDbModel).\n"
                  + " Expected:\n" + _infoFavoriteVideoDbModel + "\n"
                  + " Found:\n" + _existingFavoriteVideoDbModel);
        }
        // Reached only when all five tables matched their expected definitions.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "7a0c367e25def59527a4a97eefaf4322", "4570e95aea3845ff467215cf49752c32");
    // Name and context come straight from the configuration. The callback built above is what
    // drives table creation, migration and validation when the helper opens the file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory comes from the database builder's configuration; this method does not choose the
    // SQLite implementation itself.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Lists the tables whose changes are reported to observers. Both maps are empty because this
   * schema has no shadow tables and no views.
   */
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These five names must match the tables created above; a table left out of this list would
    // not trigger invalidation for its observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "UserDbModel","VideoDbModel","ChannelDbModel","CommentDbModel","FavoriteVideoDbModel");
  }

  /**
   * Deletes every row from all five tables but keeps the schema and the room_master_table row. It
   * must not be called on the main thread.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All five deletes share one transaction, so either every table is emptied or, on failure,
      // none is.
      super.beginTransaction();
      // No foreign keys link these tables, so the order of the deletes does not matter.
      _db.execSQL("DELETE FROM `UserDbModel`");
      _db.execSQL("DELETE FROM `VideoDbModel`");
      _db.execSQL("DELETE FROM `ChannelDbModel`");
      _db.execSQL("DELETE FROM `CommentDbModel`");
      _db.execSQL("DELETE FROM `FavoriteVideoDbModel`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even if a DELETE throws. Since setTransactionSuccessful was never reached in that
      // case, the deletes are rolled back.
      super.endTransaction();
      // A full checkpoint copies write-ahead-log pages back into the main file. The cursor is
      // closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If the caller already holds an outer
      // transaction, the file is left unshrunk rather than failing.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked locking: the fast path returns without locking once the field is set. The
   * synchronized re-check keeps two first callers from building two instances.
   */
  @Override
  public UserDao userDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          // The DAO receives this database, and runs its queries through it and its transactions.
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  /**
   * Same lazy, single-instance pattern as userDao(), holding the lock on this database object.
   */
  @Override
  public VideoDao videoDao() {
    if (_videoDao != null) {
      return _videoDao;
    } else {
      synchronized(this) {
        if(_videoDao == null) {
          _videoDao = new VideoDao_Impl(this);
        }
        return _videoDao;
      }
    }
  }

  /**
   * Same pattern, so every caller of channelDao() gets the same ChannelDao_Impl.
   */
  @Override
  public ChannelDao channelDao() {
    if (_channelDao != null) {
      return _channelDao;
    } else {
      synchronized(this) {
        if(_channelDao == null) {
          _channelDao = new ChannelDao_Impl(this);
        }
        return _channelDao;
      }
    }
  }

  /**
   * Same pattern. The lock is the database object, so all five getters serialise their first
   * construction against one another.
   */
  @Override
  public CommentDao commentDao() {
    if (_commentDao != null) {
      return _commentDao;
    } else {
      synchronized(this) {
        if(_commentDao == null) {
          _commentDao = new CommentDao_Impl(this);
        }
        return _commentDao;
      }
    }
  }

  /**
   * Same pattern. Favourites have their own DAO and their own table, apart from VideoDbModel.
   */
  @Override
  public FavoriteDao favoriteDao() {
    if (_favoriteDao != null) {
      return _favoriteDao;
    } else {
      synchronized(this) {
        if(_favoriteDao == null) {
          _favoriteDao = new FavoriteDao_Impl(this);
        }
        return _favoriteDao;
      }
    }
  }
}
