/*
 * Writes go through one insertion adapter that uses INSERT OR REPLACE, or through two shared
 * UPDATE statements, and each runs in its own transaction on the calling thread. Reads come from
 * observe, which re-queries whenever the UserDbModel table changes, and from two raw-query methods
 * run through CoroutinesRoom.execute. All of them share the one RoomDatabase and the statements
 * built once in the constructor. Row-to-object mapping happens in two places: observe needs every
 * column, while the raw-query converter tolerates missing ones.
 */
package com.obnotra.video.data.database.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obnotra.video.data.database.model.UserDbModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Room-backed implementation of UserDao over the UserDbModel table, keyed by userId.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDao_Impl extends UserDao {
  // Every statement, transaction and query runs against this database, and observe relies on its
  // table-change tracking.
  private final RoomDatabase __db;

  // With REPLACE, a row that conflicts on a key is replaced, so inserting the same user twice
  // leaves one row holding the later values.
  private final EntityInsertionAdapter<UserDbModel> __insertionAdapterOfUserDbModel;

  // Placeholder 1 is the new name and placeholder 2 is the user id. A statement taken with acquire
  // must go back through release before another caller can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfRenameById;

  // Placeholder 1 is the new avatar and placeholder 2 is the user id, with the same
  // acquire/release rule as the rename statement.
  private final SharedSQLiteStatement __preparedStmtOfUpdateAvatarById;

  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserDbModel = new EntityInsertionAdapter<UserDbModel>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indices 1 to 8 in bind, so the list and bind must
        // change together.
        return "INSERT OR REPLACE INTO `UserDbModel` (`userId`,`userName`,`userAvatar`,`place`,`score`,`likes`,`saves`,`views`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserDbModel value) {
        // Nullable text columns bind SQL NULL, while the five numeric columns are bound directly
        // with no null branch.
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserName());
        }
        if (value.getUserAvatar() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserAvatar());
        }
        stmt.bindLong(4, value.getPlace());
        stmt.bindDouble(5, value.getScore());
        stmt.bindLong(6, value.getLikes());
        stmt.bindLong(7, value.getSaves());
        stmt.bindLong(8, value.getViews());
      }
    };
    this.__preparedStmtOfRenameById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE UserDbModel SET userName = ? WHERE userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAvatarById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE UserDbModel SET userAvatar = ? WHERE userId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertOrUpdate(final UserDbModel user) {
    // This is a blocking write on the caller's thread, and Room checks here that it is not inside
    // a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
      // back.
      __insertionAdapterOfUserDbModel.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final List<? extends UserDbModel> users) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction. If the third of three rows fails, none of
      // the three is kept.
      __insertionAdapterOfUserDbModel.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void renameById(final String id, final String name) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRenameById.acquire();
    int _argIndex = 1;
    // A null name stores NULL in userName.
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    _argIndex = 2;
    // A null id binds NULL, and userId = NULL is never true in SQL, so no row changes.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // An id with no matching row updates zero rows without an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The release sits in finally, so the shared statement is returned even when the update
      // throws.
      __preparedStmtOfRenameById.release(_stmt);
    }
  }

  @Override
  public void updateAvatarById(final String id, final String avatar) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAvatarById.acquire();
    int _argIndex = 1;
    // A null avatar stores NULL in userAvatar. As in renameById, a null id matches no row.
    if (avatar == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, avatar);
    }
    _argIndex = 2;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAvatarById.release(_stmt);
    }
  }

  @Override
  public Flow<UserDbModel> observe() {
    // The flow carries at most one user: the first row SQLite returns.
    final String _sql = "SELECT * FROM UserDbModel LIMIT 1";
    // One query object serves every re-run of this flow. It is released in the callable's
    // finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Listing UserDbModel makes any write to that table, including insertOrUpdate, renameById and
    // updateAvatarById, re-run call and emit the fresh row.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"UserDbModel"}, new Callable<UserDbModel>() {
      @Override
      public UserDbModel call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // A missing column throws here rather than reading as null or 0.
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
          final int _cursorIndexOfUserAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "userAvatar");
          final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
          final int _cursorIndexOfLikes = CursorUtil.getColumnIndexOrThrow(_cursor, "likes");
          final int _cursorIndexOfSaves = CursorUtil.getColumnIndexOrThrow(_cursor, "saves");
          final int _cursorIndexOfViews = CursorUtil.getColumnIndexOrThrow(_cursor, "views");
          final UserDbModel _result;
          // moveToFirst is false on an empty cursor.
          if (_cursor.moveToFirst()) {
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final String _tmpUserName;
            _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
            final String _tmpUserAvatar;
            _tmpUserAvatar = _cursor.getString(_cursorIndexOfUserAvatar);
            final int _tmpPlace;
            _tmpPlace = _cursor.getInt(_cursorIndexOfPlace);
            final double _tmpScore;
            _tmpScore = _cursor.getDouble(_cursorIndexOfScore);
            final int _tmpLikes;
            _tmpLikes = _cursor.getInt(_cursorIndexOfLikes);
            final int _tmpSaves;
            _tmpSaves = _cursor.getInt(_cursorIndexOfSaves);
            final int _tmpViews;
            _tmpViews = _cursor.getInt(_cursorIndexOfViews);
            _result = new UserDbModel(_tmpUserId,_tmpUserName,_tmpUserAvatar,_tmpPlace,_tmpScore,_tmpLikes,_tmpSaves,_tmpViews);
          } else {
            // An empty table emits null.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed on every path, including when a column lookup throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query object lives as long as the flow's callable and is returned to the pool only
        // when that callable is collected.
        _statement.release();
      }
    });
  }

  // Reads the first column of the first row as an Integer; an empty result or a NULL value yields
  // null.
  @Override
  protected Object rawQuery(final SupportSQLiteQuery sqliteQuery, final Continuation<? super Integer> $completion) {
    // The call suspends until the query has run and then hands the Integer to $completion.
    return CoroutinesRoom.execute(__db, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, sqliteQuery, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            // getInt reads a NULL cell as 0, so the isNull check is what keeps NULL apart from a
            // real 0.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              // Only column 0 of the first row is read, so SELECT COUNT(*) FROM UserDbModel over 3
              // rows yields 3 and any further rows are ignored.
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
      final Continuation<? super List<? extends UserDbModel>> $completion) {
    return CoroutinesRoom.execute(__db, false, new Callable<List<? extends UserDbModel>>() {
      @Override
      public List<? extends UserDbModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, sqliteQuery, false, null);
        try {
          // An empty result gives an empty list, not null.
          final List<UserDbModel> _result = new ArrayList<UserDbModel>(_cursor.getCount());
          // Starting before the first row, moveToNext visits each row exactly once.
          while (_cursor.moveToNext()) {
            final UserDbModel _item;
            _item = __entityCursorConverter_comObnotraVideoDataDatabaseModelUserDbModel(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    }, $completion);
  }

  // A column the raw query did not select falls back to null or 0 instead of throwing.
  private UserDbModel __entityCursorConverter_comObnotraVideoDataDatabaseModelUserDbModel(
      Cursor cursor) {
    // getColumnIndex returns -1 for a column the result set lacks.
    final int _cursorIndexOfUserId = cursor.getColumnIndex("userId");
    final int _cursorIndexOfUserName = cursor.getColumnIndex("userName");
    final int _cursorIndexOfUserAvatar = cursor.getColumnIndex("userAvatar");
    final int _cursorIndexOfPlace = cursor.getColumnIndex("place");
    final int _cursorIndexOfScore = cursor.getColumnIndex("score");
    final int _cursorIndexOfLikes = cursor.getColumnIndex("likes");
    final int _cursorIndexOfSaves = cursor.getColumnIndex("saves");
    final int _cursorIndexOfViews = cursor.getColumnIndex("views");
    final UserDbModel _item;
    final String _tmpUserId;
    if (_cursorIndexOfUserId == -1) {
      _tmpUserId = null;
    } else {
      _tmpUserId = cursor.getString(_cursorIndexOfUserId);
    }
    final String _tmpUserName;
    if (_cursorIndexOfUserName == -1) {
      _tmpUserName = null;
    } else {
      _tmpUserName = cursor.getString(_cursorIndexOfUserName);
    }
    final String _tmpUserAvatar;
    if (_cursorIndexOfUserAvatar == -1) {
      _tmpUserAvatar = null;
    } else {
      _tmpUserAvatar = cursor.getString(_cursorIndexOfUserAvatar);
    }
    final int _tmpPlace;
    if (_cursorIndexOfPlace == -1) {
      // For example, SELECT userId, likes FROM UserDbModel gives userName and userAvatar null,
      // likes from the row, and place, score, saves and views 0.
      _tmpPlace = 0;
    } else {
      _tmpPlace = cursor.getInt(_cursorIndexOfPlace);
    }
    final double _tmpScore;
    if (_cursorIndexOfScore == -1) {
      _tmpScore = 0;
    } else {
      _tmpScore = cursor.getDouble(_cursorIndexOfScore);
    }
    final int _tmpLikes;
    if (_cursorIndexOfLikes == -1) {
      _tmpLikes = 0;
    } else {
      _tmpLikes = cursor.getInt(_cursorIndexOfLikes);
    }
    final int _tmpSaves;
    if (_cursorIndexOfSaves == -1) {
      _tmpSaves = 0;
    } else {
      _tmpSaves = cursor.getInt(_cursorIndexOfSaves);
    }
    final int _tmpViews;
    if (_cursorIndexOfViews == -1) {
      _tmpViews = 0;
    } else {
      _tmpViews = cursor.getInt(_cursorIndexOfViews);
    }
    // The arguments follow the same order as the constructor call in observe.
    _item = new UserDbModel(_tmpUserId,_tmpUserName,_tmpUserAvatar,_tmpPlace,_tmpScore,_tmpLikes,_tmpSaves,_tmpViews);
    return _item;
  }
}
