/*
 * Stores channel rows and reads them back for ChannelDao. Writes go through one insertion adapter,
 * built in the constructor, which binds each model field to a positional parameter of an INSERT OR
 * REPLACE statement and runs inside a transaction. observe returns a Flow that re-runs a one-row
 * query whenever the ChannelDbModel table changes, mapping columns by name and throwing if one is
 * missing. rawQuery and getRawQuery run caller-supplied queries as suspending calls, and
 * getRawQuery maps its rows through a converter that tolerates absent columns. All paths share the
 * database handle and a single StringConverter for the videosId column.
 */
package com.obnotra.video.data.database.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obnotra.video.data.database.converter.StringConverter;
import com.obnotra.video.data.database.model.ChannelDbModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Room-backed implementation of ChannelDao over the ChannelDbModel table. The videosId list is
 * stored as one JSON text column through StringConverter.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ChannelDao_Impl extends ChannelDao {
  // Shared by every method; transactions, queries and table-change tracking all go through it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ChannelDbModel> __insertionAdapterOfChannelDbModel;

  // One instance converts videosId both ways: to text in bind, and back in observe and in the
  // cursor converter.
  private final StringConverter __stringConverter = new StringConverter();

  public ChannelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChannelDbModel = new EntityInsertionAdapter<ChannelDbModel>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that conflicts on a unique or primary key is deleted and the new
        // one inserted, so the same method serves both insert and update.
        return "INSERT OR REPLACE INTO `ChannelDbModel` (`channelId`,`channelDescription`,`channelIconUrl`,`channelName`,`videosId`,`isSubscribe`,`totalSubscribe`) VALUES (?,?,?,?,?,?,?)";
      }

      // Parameter indexes 1 to 7 follow the column order in the query above, so adding or
      // reordering a column means changing both places.
      @Override
      public void bind(SupportSQLiteStatement stmt, ChannelDbModel value) {
        // A null string field is bound as SQL NULL explicitly instead of being passed to
        // bindString.
        if (value.getChannelId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getChannelId());
        }
        if (value.getChannelDescription() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getChannelDescription());
        }
        if (value.getChannelIconUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getChannelIconUrl());
        }
        if (value.getChannelName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getChannelName());
        }
        // videosId is turned into text first; a null result from the converter stores NULL.
        final String _tmp = __stringConverter.fromArray(value.getVideosId());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        // isSubscribe is stored as 1 or 0.
        final int _tmp_1 = value.isSubscribe() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        // totalSubscribe is bound as a 64-bit integer, matching the long that is read back with
        // getLong.
        stmt.bindLong(7, value.getTotalSubscribe());
      }
    };
  }

  @Override
  public void insertOrUpdate(final ChannelDbModel channel) {
    // Rejects a blocking call made from inside a suspending transaction on this database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfChannelDbModel.insert(channel);
      // Reached only when insert did not throw; without it, endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final List<? extends ChannelDbModel> channels) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows go into one transaction, so a failure on any row leaves none of them written.
      __insertionAdapterOfChannelDbModel.insert(channels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flow<List<ChannelDbModel>> observe() {
    // Because of LIMIT 1, the emitted list holds at most one channel, and it is empty when the
    // table has no rows.
    final String _sql = "SELECT * FROM ChannelDbModel LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The Flow re-runs the callable each time the ChannelDbModel table is invalidated by a write,
    // so every insertOrUpdate leads to a fresh list.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"ChannelDbModel"}, new Callable<List<ChannelDbModel>>() {
      @Override
      public List<ChannelDbModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name, and a missing one throws, unlike the lenient converter
          // that getRawQuery uses.
          final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
          final int _cursorIndexOfChannelDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "channelDescription");
          final int _cursorIndexOfChannelIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "channelIconUrl");
          final int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "channelName");
          final int _cursorIndexOfVideosId = CursorUtil.getColumnIndexOrThrow(_cursor, "videosId");
          final int _cursorIndexOfIsSubscribe = CursorUtil.getColumnIndexOrThrow(_cursor, "isSubscribe");
          final int _cursorIndexOfTotalSubscribe = CursorUtil.getColumnIndexOrThrow(_cursor, "totalSubscribe");
          final List<ChannelDbModel> _result = new ArrayList<ChannelDbModel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ChannelDbModel _item;
            final String _tmpChannelId;
            _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
            final String _tmpChannelDescription;
            _tmpChannelDescription = _cursor.getString(_cursorIndexOfChannelDescription);
            final String _tmpChannelIconUrl;
            _tmpChannelIconUrl = _cursor.getString(_cursorIndexOfChannelIconUrl);
            final String _tmpChannelName;
            _tmpChannelName = _cursor.getString(_cursorIndexOfChannelName);
            final List<String> _tmpVideosId;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfVideosId);
            _tmpVideosId = __stringConverter.toArray(_tmp);
            final boolean _tmpIsSubscribe;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsSubscribe);
            // Any nonzero value reads as true: for example, 1 gives true and 0 gives false.
            _tmpIsSubscribe = _tmp_1 != 0;
            final long _tmpTotalSubscribe;
            _tmpTotalSubscribe = _cursor.getLong(_cursorIndexOfTotalSubscribe);
            _item = new ChannelDbModel(_tmpChannelId,_tmpChannelDescription,_tmpChannelIconUrl,_tmpChannelName,_tmpVideosId,_tmpIsSubscribe,_tmpTotalSubscribe);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed on every run, including when a column lookup throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement is given back only when the callable itself is collected, because
        // the Flow may re-run the query any number of times.
        _statement.release();
      }
    });
  }

  // Reads the first column of the first row as an Integer; an empty result or a NULL value yields
  // null.
  @Override
  protected Object rawQuery(final SupportSQLiteQuery sqliteQuery, final Continuation<? super Integer> $completion) {
    // Runs the query as a suspending call; the false argument keeps it outside a transaction.
    return CoroutinesRoom.execute(__db, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, sqliteQuery, false, null);
        try {
          final Integer _result;
          // For example, SELECT COUNT(*) FROM ChannelDbModel gives one row, so moveToFirst
          // succeeds and the count is returned.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    }, $completion);
  }

  @Override
  protected Object getRawQuery(final SupportSQLiteQuery sqliteQuery,
      final Continuation<? super List<? extends ChannelDbModel>> $completion) {
    return CoroutinesRoom.execute(__db, false, new Callable<List<? extends ChannelDbModel>>() {
      @Override
      public List<? extends ChannelDbModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, sqliteQuery, false, null);
        try {
          // Every row of the caller's query is mapped, in whatever order the query returns them.
          final List<ChannelDbModel> _result = new ArrayList<ChannelDbModel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ChannelDbModel _item;
            // The caller's query may select any subset of columns, so each row goes through the
            // lenient converter instead of fixed indexes.
            _item = __entityCursorConverter_comObnotraVideoDataDatabaseModelChannelDbModel(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    }, $completion);
  }

  // A column the raw query did not select falls back to null, 0 or false instead of throwing.
  private ChannelDbModel __entityCursorConverter_comObnotraVideoDataDatabaseModelChannelDbModel(
      Cursor cursor) {
    // getColumnIndex returns -1 for a column the cursor lacks, and each field below checks for
    // that.
    final int _cursorIndexOfChannelId = cursor.getColumnIndex("channelId");
    final int _cursorIndexOfChannelDescription = cursor.getColumnIndex("channelDescription");
    final int _cursorIndexOfChannelIconUrl = cursor.getColumnIndex("channelIconUrl");
    final int _cursorIndexOfChannelName = cursor.getColumnIndex("channelName");
    final int _cursorIndexOfVideosId = cursor.getColumnIndex("videosId");
    final int _cursorIndexOfIsSubscribe = cursor.getColumnIndex("isSubscribe");
    final int _cursorIndexOfTotalSubscribe = cursor.getColumnIndex("totalSubscribe");
    final ChannelDbModel _item;
    final String _tmpChannelId;
    if (_cursorIndexOfChannelId == -1) {
      _tmpChannelId = null;
    } else {
      _tmpChannelId = cursor.getString(_cursorIndexOfChannelId);
    }
    final String _tmpChannelDescription;
    if (_cursorIndexOfChannelDescription == -1) {
      _tmpChannelDescription = null;
    } else {
      _tmpChannelDescription = cursor.getString(_cursorIndexOfChannelDescription);
    }
    final String _tmpChannelIconUrl;
    if (_cursorIndexOfChannelIconUrl == -1) {
      _tmpChannelIconUrl = null;
    } else {
      _tmpChannelIconUrl = cursor.getString(_cursorIndexOfChannelIconUrl);
    }
    final String _tmpChannelName;
    if (_cursorIndexOfChannelName == -1) {
      _tmpChannelName = null;
    } else {
      _tmpChannelName = cursor.getString(_cursorIndexOfChannelName);
    }
    final List<String> _tmpVideosId;
    if (_cursorIndexOfVideosId == -1) {
      _tmpVideosId = null;
    } else {
      final String _tmp;
      _tmp = cursor.getString(_cursorIndexOfVideosId);
      // The converter is called only when the column exists; an absent column leaves videosId null
      // without consulting it.
      _tmpVideosId = __stringConverter.toArray(_tmp);
    }
    final boolean _tmpIsSubscribe;
    if (_cursorIndexOfIsSubscribe == -1) {
      _tmpIsSubscribe = false;
    } else {
      final int _tmp_1;
      _tmp_1 = cursor.getInt(_cursorIndexOfIsSubscribe);
      _tmpIsSubscribe = _tmp_1 != 0;
    }
    final long _tmpTotalSubscribe;
    // For example, a raw query selecting only channelId and channelName yields a model with null
    // description, icon and videosId, with false and 0 for the rest.
    if (_cursorIndexOfTotalSubscribe == -1) {
      _tmpTotalSubscribe = 0;
    } else {
      _tmpTotalSubscribe = cursor.getLong(_cursorIndexOfTotalSubscribe);
    }
    _item = new ChannelDbModel(_tmpChannelId,_tmpChannelDescription,_tmpChannelIconUrl,_tmpChannelName,_tmpVideosId,_tmpIsSubscribe,_tmpTotalSubscribe);
    return _item;
  }
}
