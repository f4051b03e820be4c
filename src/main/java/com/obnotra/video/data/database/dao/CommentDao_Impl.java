/*
 * Stores and reads comments through Room: each CommentDbModel becomes one CommentDbModel row, with
 * its author's fields inlined as user-prefixed columns and its reply id list packed into one text
 * column by StringConverter. The constructor builds one insertion adapter and six reusable update
 * or delete statements over the shared RoomDatabase. Each write method acquires its statement,
 * binds the id, runs it inside a transaction and then releases it. Reads go the other way:
 * observeByVideoId emits a fresh list whenever the table changes, while the two raw-query methods
 * run caller-supplied SQL once through CoroutinesRoom.execute.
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

import com.obnotra.video.data.database.converter.StringConverter;
import com.obnotra.video.data.database.model.CommentDbModel;
import com.obnotra.video.data.database.model.UserDbModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Implements the abstract CommentDao against one RoomDatabase; every field below is built once in
 * the constructor and reused for the lifetime of the instance.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CommentDao_Impl extends CommentDao {
  // Database handle shared by every method; all transactions, statements and cursors in this class
  // are opened against it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CommentDbModel> __insertionAdapterOfCommentDbModel;

  // Converts the repliesId list to and from a single string column, used in both directions so
  // that what bind writes is what the cursor readers parse back.
  private final StringConverter __stringConverter = new StringConverter();

  // Reusable compiled statements; acquire hands one out and release must return it before the next
  // caller can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfIncrementLike;

  private final SharedSQLiteStatement __preparedStmtOfDecrementLike;

  private final SharedSQLiteStatement __preparedStmtOfIncrementReply;

  private final SharedSQLiteStatement __preparedStmtOfLikeComment;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDecrementReply;

  public CommentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Writes whole entities; the table name and the column order in createQuery fix the
    // placeholder indices that bind uses below.
    this.__insertionAdapterOfCommentDbModel = new EntityInsertionAdapter<CommentDbModel>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that violates a unique or primary-key constraint is deleted and
        // rewritten, so insertOrUpdate both adds new comments and overwrites existing ones.
        return "INSERT OR REPLACE INTO `CommentDbModel` (`commentId`,`createdAt`,`parentId`,`repliesId`,`replyCount`,`text`,`commentTitle`,`videoParentId`,`isLiked`,`likeCount`,`useruserId`,`useruserName`,`useruserAvatar`,`userplace`,`userscore`,`userlikes`,`usersaves`,`userviews`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CommentDbModel value) {
        // Each nullable string binds NULL explicitly, because bindString would reject a null
        // value.
        if (value.getCommentId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCommentId());
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCreatedAt());
        }
        if (value.getParentId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getParentId());
        }
        // The list is stored as one converted string; if the converter returns null the column
        // gets NULL rather than text.
        final String _tmp = __stringConverter.fromArray(value.getRepliesId());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        // Primitive counts are bound directly and so are never NULL in a written row.
        stmt.bindLong(5, value.getReplyCount());
        if (value.getText() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getText());
        }
        if (value.getCommentTitle() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCommentTitle());
        }
        if (value.getVideoParentId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getVideoParentId());
        }
        // Booleans are stored as integers: true binds 1 and false binds 0, which the readers turn
        // back with a non-zero test.
        final int _tmp_1 = value.isLiked() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        stmt.bindLong(10, value.getLikeCount());
        // The author is flattened into columns 11 to 18 rather than stored in a separate table.
        final UserDbModel _tmpUser = value.getUser();
        if (_tmpUser != null) {
          if (_tmpUser.getUserId() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpUser.getUserId());
          }
          if (_tmpUser.getUserName() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, _tmpUser.getUserName());
          }
          if (_tmpUser.getUserAvatar() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindString(13, _tmpUser.getUserAvatar());
          }
          // Place, likes, saves and views go in as longs and score as a double, so a present user
          // always writes non-NULL numeric columns.
          stmt.bindLong(14, _tmpUser.getPlace());
          stmt.bindDouble(15, _tmpUser.getScore());
          stmt.bindLong(16, _tmpUser.getLikes());
          stmt.bindLong(17, _tmpUser.getSaves());
          stmt.bindLong(18, _tmpUser.getViews());
        } else {
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
        }
      }
    };
    this.__preparedStmtOfIncrementLike = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The arithmetic happens inside SQLite, so no read-modify-write happens in Java. For
        // example, a row with likeCount 5 becomes 6, and an id that matches no row changes
        // nothing.
        final String _query = "UPDATE CommentDbModel SET likeCount = likeCount + 1 WHERE commentId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDecrementLike = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE CommentDbModel SET likeCount = likeCount - 1 WHERE commentId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfIncrementReply = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE CommentDbModel SET replyCount = replyCount + 1 WHERE commentId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfLikeComment = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // isLiked is the first placeholder and commentId the second; likeComment binds them in
        // that order.
        final String _query = "UPDATE CommentDbModel SET isLiked = ? WHERE commentId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM CommentDbModel WHERE commentId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDecrementReply = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE CommentDbModel SET replyCount = replyCount - 1 WHERE commentId = ?";
        return _query;
      }
    };
  }

  // Inserts or replaces one comment in its own transaction; if the insert throws,
  // setTransactionSuccessful is skipped and endTransaction rolls back.
  @Override
  public void insertOrUpdate(final CommentDbModel comment) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCommentDbModel.insert(comment);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the whole batch in one transaction, so either every comment in the list is written or, on
  // a failure, none are.
  @Override
  public void insertOrUpdate(final List<? extends CommentDbModel> comments) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCommentDbModel.insert(comments);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void incrementLike(final String commentId) {
    // Fails fast when called from inside a suspending transaction, since this blocking method
    // would run outside it.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfIncrementLike.acquire();
    int _argIndex = 1;
    // A null id binds NULL; in SQL, commentId = NULL is never true, so no row is updated.
    if (commentId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, commentId);
    }
    // The transaction wraps only the execute; release sits in finally after endTransaction so the
    // statement is returned even when execution throws.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfIncrementLike.release(_stmt);
    }
  }

  @Override
  public void decrementLike(final String commentId) {
    // Same flow as incrementLike but subtracts one. For example, a likeCount of 3 becomes 2.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDecrementLike.acquire();
    int _argIndex = 1;
    if (commentId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, commentId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDecrementLike.release(_stmt);
    }
  }

  @Override
  public void incrementReply(final String commentId) {
    // Adds one to replyCount of the matching row.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfIncrementReply.acquire();
    int _argIndex = 1;
    if (commentId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, commentId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfIncrementReply.release(_stmt);
    }
  }

  @Override
  public void likeComment(final String commentId, final boolean isLiked) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfLikeComment.acquire();
    int _argIndex = 1;
    // Converts the flag to 1 or 0 before binding, the same encoding the insertion adapter uses for
    // the isLiked column.
    final int _tmp = isLiked ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    // Moves to the second placeholder, matching the WHERE clause of the statement text.
    _argIndex = 2;
    if (commentId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, commentId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfLikeComment.release(_stmt);
    }
  }

  // Deletes the row with the given id; a missing id deletes nothing and raises no error.
  @Override
  public void deleteById(final String commentId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    if (commentId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, commentId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void decrementReply(final String commentId) {
    // Subtracts one from replyCount of the matching row inside its own transaction.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDecrementReply.acquire();
    int _argIndex = 1;
    if (commentId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, commentId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDecrementReply.release(_stmt);
    }
  }

  // Returns a Flow that re-runs the query each time the CommentDbModel table is invalidated by a
  // write, emitting the full list of comments for that video each time.
  @Override
  public Flow<List<CommentDbModel>> observeByVideoId(final String videoId) {
    final String _sql = "SELECT * FROM CommentDbModel WHERE videoParentId = ?";
    // The statement is bound once here and reused for every re-run of the Callable; it is returned
    // to Room's pool only in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null videoId binds NULL, and videoParentId = NULL never matches, so the Flow then emits
    // empty lists.
    if (videoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, videoId);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[] {"CommentDbModel"}, new Callable<List<CommentDbModel>>() {
      @Override
      public List<CommentDbModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indices are looked up once per run; getColumnIndexOrThrow throws if the SELECT
          // * result lacks one of these columns.
          final int _cursorIndexOfCommentId = CursorUtil.getColumnIndexOrThrow(_cursor, "commentId");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
          final int _cursorIndexOfRepliesId = CursorUtil.getColumnIndexOrThrow(_cursor, "repliesId");
          final int _cursorIndexOfReplyCount = CursorUtil.getColumnIndexOrThrow(_cursor, "replyCount");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfCommentTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "commentTitle");
          final int _cursorIndexOfVideoParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoParentId");
          final int _cursorIndexOfIsLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "isLiked");
          final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likeCount");
          final int _cursorIndexOfUseruserId = CursorUtil.getColumnIndexOrThrow(_cursor, "useruserId");
          final int _cursorIndexOfUseruserName = CursorUtil.getColumnIndexOrThrow(_cursor, "useruserName");
          final int _cursorIndexOfUseruserAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "useruserAvatar");
          final int _cursorIndexOfUserplace = CursorUtil.getColumnIndexOrThrow(_cursor, "userplace");
          final int _cursorIndexOfUserscore = CursorUtil.getColumnIndexOrThrow(_cursor, "userscore");
          final int _cursorIndexOfUserlikes = CursorUtil.getColumnIndexOrThrow(_cursor, "userlikes");
          final int _cursorIndexOfUsersaves = CursorUtil.getColumnIndexOrThrow(_cursor, "usersaves");
          final int _cursorIndexOfUserviews = CursorUtil.getColumnIndexOrThrow(_cursor, "userviews");
          // The cursor's row count presizes the list so it does not grow while rows are added.
          final List<CommentDbModel> _result = new ArrayList<CommentDbModel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CommentDbModel _item;
            final String _tmpCommentId;
            _tmpCommentId = _cursor.getString(_cursorIndexOfCommentId);
            final String _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
            final String _tmpParentId;
            _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
            final List<String> _tmpRepliesId;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfRepliesId);
            // Rebuilds the reply id list from the stored string through the same converter the
            // insertion adapter used.
            _tmpRepliesId = __stringConverter.toArray(_tmp);
            final int _tmpReplyCount;
            _tmpReplyCount = _cursor.getInt(_cursorIndexOfReplyCount);
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            final String _tmpCommentTitle;
            _tmpCommentTitle = _cursor.getString(_cursorIndexOfCommentTitle);
            final String _tmpVideoParentId;
            _tmpVideoParentId = _cursor.getString(_cursorIndexOfVideoParentId);
            final boolean _tmpIsLiked;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsLiked);
            // Any non-zero stored value reads as liked. For example, 1 or 2 give true and 0 gives
            // false.
            _tmpIsLiked = _tmp_1 != 0;
            final int _tmpLikeCount;
            _tmpLikeCount = _cursor.getInt(_cursorIndexOfLikeCount);
            final UserDbModel _tmpUser;
            // The user is null only when all eight user columns are NULL, mirroring what bind
            // writes for a null user; any single non-NULL column produces a UserDbModel.
            if (_cursor.isNull(_cursorIndexOfUseruserId) && _cursor.isNull(_cursorIndexOfUseruserName) && _cursor.isNull(_cursorIndexOfUseruserAvatar) && _cursor.isNull(_cursorIndexOfUserplace) && _cursor.isNull(_cursorIndexOfUserscore) && _cursor.isNull(_cursorIndexOfUserlikes) && _cursor.isNull(_cursorIndexOfUsersaves) && _cursor.isNull(_cursorIndexOfUserviews)) {
              _tmpUser = null;
            } else {
              final String _tmpUserId;
              _tmpUserId = _cursor.getString(_cursorIndexOfUseruserId);
              final String _tmpUserName;
              _tmpUserName = _cursor.getString(_cursorIndexOfUseruserName);
              final String _tmpUserAvatar;
              _tmpUserAvatar = _cursor.getString(_cursorIndexOfUseruserAvatar);
              final int _tmpPlace;
              // getInt and getDouble return 0 for a NULL column, so a partly filled user gets
              // zeros for missing numbers while strings stay null.
              _tmpPlace = _cursor.getInt(_cursorIndexOfUserplace);
              final double _tmpScore;
              _tmpScore = _cursor.getDouble(_cursorIndexOfUserscore);
              final int _tmpLikes;
              _tmpLikes = _cursor.getInt(_cursorIndexOfUserlikes);
              final int _tmpSaves;
              _tmpSaves = _cursor.getInt(_cursorIndexOfUsersaves);
              final int _tmpViews;
              _tmpViews = _cursor.getInt(_cursorIndexOfUserviews);
              _tmpUser = new UserDbModel(_tmpUserId,_tmpUserName,_tmpUserAvatar,_tmpPlace,_tmpScore,_tmpLikes,_tmpSaves,_tmpViews);
            }
            // The constructor takes the user before videoParentId, an order that differs from the
            // column order; swapping arguments here would misplace fields.
            _item = new CommentDbModel(_tmpCommentId,_tmpCreatedAt,_tmpParentId,_tmpRepliesId,_tmpReplyCount,_tmpText,_tmpCommentTitle,_tmpUser,_tmpVideoParentId,_tmpIsLiked,_tmpLikeCount);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed in finally so a conversion failure does not leak it; the
          // statement itself stays open for the next emission.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the shared query to Room's pool only when the Callable is garbage collected,
        // since the Flow may re-run it at any time before then.
        _statement.release();
      }
    });
  }

  // Suspends while running a caller-supplied query and yields the first column of the first row as
  // an Integer. For example, a COUNT query giving 3 returns 3.
  @Override
  protected Object rawQuery(final SupportSQLiteQuery sqliteQuery, final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, sqliteQuery, false, null);
        try {
          final Integer _result;
          // With no rows the result is null rather than zero.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            // A NULL first column also gives null, so callers must handle null both for no rows
            // and for a NULL value.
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

  // Suspends while running a caller-supplied query and maps every row through the converter below,
  // which tolerates result sets that omit columns.
  @Override
  protected Object getRawQuery(final SupportSQLiteQuery sqliteQuery,
      final Continuation<? super List<? extends CommentDbModel>> $completion) {
    return CoroutinesRoom.execute(__db, false, new Callable<List<? extends CommentDbModel>>() {
      @Override
      public List<? extends CommentDbModel> call() throws Exception {
        // The false argument reads without a cancellation signal; the cursor is closed in finally
        // whether or not conversion succeeds.
        final Cursor _cursor = DBUtil.query(__db, sqliteQuery, false, null);
        try {
          final List<CommentDbModel> _result = new ArrayList<CommentDbModel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CommentDbModel _item;
            _item = __entityCursorConverter_comMinuteVideoDataDatabaseModelCommentDbModel(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    }, $completion);
  }

  // Builds one entity from the cursor's current row without moving it; callers position the cursor
  // first.
  private CommentDbModel __entityCursorConverter_comMinuteVideoDataDatabaseModelCommentDbModel(
      Cursor cursor) {
    // getColumnIndex returns -1 for a column absent from the query, unlike the throwing lookup in
    // observeByVideoId.
    final int _cursorIndexOfCommentId = cursor.getColumnIndex("commentId");
    final int _cursorIndexOfCreatedAt = cursor.getColumnIndex("createdAt");
    final int _cursorIndexOfParentId = cursor.getColumnIndex("parentId");
    final int _cursorIndexOfRepliesId = cursor.getColumnIndex("repliesId");
    final int _cursorIndexOfReplyCount = cursor.getColumnIndex("replyCount");
    final int _cursorIndexOfText = cursor.getColumnIndex("text");
    final int _cursorIndexOfCommentTitle = cursor.getColumnIndex("commentTitle");
    final int _cursorIndexOfVideoParentId = cursor.getColumnIndex("videoParentId");
    final int _cursorIndexOfIsLiked = cursor.getColumnIndex("isLiked");
    final int _cursorIndexOfLikeCount = cursor.getColumnIndex("likeCount");
    final int _cursorIndexOfUseruserId = cursor.getColumnIndex("useruserId");
    final int _cursorIndexOfUseruserName = cursor.getColumnIndex("useruserName");
    final int _cursorIndexOfUseruserAvatar = cursor.getColumnIndex("useruserAvatar");
    final int _cursorIndexOfUserplace = cursor.getColumnIndex("userplace");
    final int _cursorIndexOfUserscore = cursor.getColumnIndex("userscore");
    final int _cursorIndexOfUserlikes = cursor.getColumnIndex("userlikes");
    final int _cursorIndexOfUsersaves = cursor.getColumnIndex("usersaves");
    final int _cursorIndexOfUserviews = cursor.getColumnIndex("userviews");
    final CommentDbModel _item;
    final String _tmpCommentId;
    // A missing column gives a default instead of an error: null for strings and lists, 0 for
    // numbers and false for isLiked.
    if (_cursorIndexOfCommentId == -1) {
      _tmpCommentId = null;
    } else {
      _tmpCommentId = cursor.getString(_cursorIndexOfCommentId);
    }
    final String _tmpCreatedAt;
    if (_cursorIndexOfCreatedAt == -1) {
      _tmpCreatedAt = null;
    } else {
      _tmpCreatedAt = cursor.getString(_cursorIndexOfCreatedAt);
    }
    final String _tmpParentId;
    if (_cursorIndexOfParentId == -1) {
      _tmpParentId = null;
    } else {
      _tmpParentId = cursor.getString(_cursorIndexOfParentId);
    }
    // When the column is present, the stored string goes through the same converter as in
    // observeByVideoId.
    final List<String> _tmpRepliesId;
    if (_cursorIndexOfRepliesId == -1) {
      _tmpRepliesId = null;
    } else {
      final String _tmp;
      _tmp = cursor.getString(_cursorIndexOfRepliesId);
      _tmpRepliesId = __stringConverter.toArray(_tmp);
    }
    final int _tmpReplyCount;
    if (_cursorIndexOfReplyCount == -1) {
      _tmpReplyCount = 0;
    } else {
      _tmpReplyCount = cursor.getInt(_cursorIndexOfReplyCount);
    }
    final String _tmpText;
    if (_cursorIndexOfText == -1) {
      _tmpText = null;
    } else {
      _tmpText = cursor.getString(_cursorIndexOfText);
    }
    final String _tmpCommentTitle;
    if (_cursorIndexOfCommentTitle == -1) {
      _tmpCommentTitle = null;
    } else {
      _tmpCommentTitle = cursor.getString(_cursorIndexOfCommentTitle);
    }
    final String _tmpVideoParentId;
    if (_cursorIndexOfVideoParentId == -1) {
      _tmpVideoParentId = null;
    } else {
      _tmpVideoParentId = cursor.getString(_cursorIndexOfVideoParentId);
    }
    // As elsewhere, a present column reads as true for any non-zero value.
    final boolean _tmpIsLiked;
    if (_cursorIndexOfIsLiked == -1) {
      _tmpIsLiked = false;
    } else {
      final int _tmp_1;
      _tmp_1 = cursor.getInt(_cursorIndexOfIsLiked);
      _tmpIsLiked = _tmp_1 != 0;
    }
    final int _tmpLikeCount;
    if (_cursorIndexOfLikeCount == -1) {
      _tmpLikeCount = 0;
    } else {
      _tmpLikeCount = cursor.getInt(_cursorIndexOfLikeCount);
    }
    final UserDbModel _tmpUser;
    // Each user column counts as empty when it is either absent from the result or NULL; only when
    // all eight are empty is the user null. A query selecting none of these columns therefore
    // yields comments with no user.
    if ((_cursorIndexOfUseruserId == -1 || cursor.isNull(_cursorIndexOfUseruserId)) && (_cursorIndexOfUseruserName == -1 || cursor.isNull(_cursorIndexOfUseruserName)) && (_cursorIndexOfUseruserAvatar == -1 || cursor.isNull(_cursorIndexOfUseruserAvatar)) && (_cursorIndexOfUserplace == -1 || cursor.isNull(_cursorIndexOfUserplace)) && (_cursorIndexOfUserscore == -1 || cursor.isNull(_cursorIndexOfUserscore)) && (_cursorIndexOfUserlikes == -1 || cursor.isNull(_cursorIndexOfUserlikes)) && (_cursorIndexOfUsersaves == -1 || cursor.isNull(_cursorIndexOfUsersaves)) && (_cursorIndexOfUserviews == -1 || cursor.isNull(_cursorIndexOfUserviews))) {
      _tmpUser = null;
    } else {
      // Once a user exists, each absent column falls back to null or 0 individually, so a query
      // returning only useruserId still builds a UserDbModel with the remaining fields defaulted.
      final String _tmpUserId;
      if (_cursorIndexOfUseruserId == -1) {
        _tmpUserId = null;
      } else {
        _tmpUserId = cursor.getString(_cursorIndexOfUseruserId);
      }
      final String _tmpUserName;
      if (_cursorIndexOfUseruserName == -1) {
        _tmpUserName = null;
      } else {
        _tmpUserName = cursor.getString(_cursorIndexOfUseruserName);
      }
      final String _tmpUserAvatar;
      if (_cursorIndexOfUseruserAvatar == -1) {
        _tmpUserAvatar = null;
      } else {
        _tmpUserAvatar = cursor.getString(_cursorIndexOfUseruserAvatar);
      }
      final int _tmpPlace;
      if (_cursorIndexOfUserplace == -1) {
        _tmpPlace = 0;
      } else {
        _tmpPlace = cursor.getInt(_cursorIndexOfUserplace);
      }
      final double _tmpScore;
      if (_cursorIndexOfUserscore == -1) {
        _tmpScore = 0;
      } else {
        _tmpScore = cursor.getDouble(_cursorIndexOfUserscore);
      }
      final int _tmpLikes;
      if (_cursorIndexOfUserlikes == -1) {
        _tmpLikes = 0;
      } else {
        _tmpLikes = cursor.getInt(_cursorIndexOfUserlikes);
      }
      final int _tmpSaves;
      if (_cursorIndexOfUsersaves == -1) {
        _tmpSaves = 0;
      } else {
        _tmpSaves = cursor.getInt(_cursorIndexOfUsersaves);
      }
      final int _tmpViews;
      if (_cursorIndexOfUserviews == -1) {
        _tmpViews = 0;
      } else {
        _tmpViews = cursor.getInt(_cursorIndexOfUserviews);
      }
      _tmpUser = new UserDbModel(_tmpUserId,_tmpUserName,_tmpUserAvatar,_tmpPlace,_tmpScore,_tmpLikes,_tmpSaves,_tmpViews);
    }
    // The argument order matches the constructor call in observeByVideoId, so both read paths
    // build entities the same way.
    _item = new CommentDbModel(_tmpCommentId,_tmpCreatedAt,_tmpParentId,_tmpRepliesId,_tmpReplyCount,_tmpText,_tmpCommentTitle,_tmpUser,_tmpVideoParentId,_tmpIsLiked,_tmpLikeCount);
    return _item;
  }
}
