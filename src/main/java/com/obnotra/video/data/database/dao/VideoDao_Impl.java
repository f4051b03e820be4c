/*
 * Stores and reads videos in one SQLite table through Room, with each video's channel, last
 * comment and that comment's user flattened into 41 columns of the same row. Writes either go
 * through an insertion adapter that binds model fields by column position, or through reusable
 * single-statement updates that set a flag or add or subtract one from a counter, each inside its
 * own transaction. Reads come back as Room flows that re-run their query when the table changes,
 * or as suspend calls over queries the caller builds. Every read path rebuilds the nested channel,
 * comment and user objects, and gives null for a nested object whose columns are all NULL, which
 * matches how the binder writes a null one.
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
import com.obnotra.video.data.database.model.ChannelDbModel;
import com.obnotra.video.data.database.model.CommentDbModel;
import com.obnotra.video.data.database.model.UserDbModel;
import com.obnotra.video.data.database.model.VideoDbModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Implements the abstract VideoDao against one RoomDatabase; every statement and query here names
 * the VideoDbModel table, so the column names used by the binder, the readers and the SQL strings
 * must stay in step with each other.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class VideoDao_Impl extends VideoDao {
  // Database handle shared by every method for transactions, statements and flows; it is set once
  // in the constructor and never replaced.
  private final RoomDatabase __db;

  // Writes whole VideoDbModel rows with INSERT OR REPLACE; both insertOrUpdate overloads use it,
  // so each of them replaces a conflicting row rather than failing.
  private final EntityInsertionAdapter<VideoDbModel> __insertionAdapterOfVideoDbModel;

  // One converter instance serves the binder and all three readers, so a list written with
  // fromArray is always read back with toArray of the same instance; changing its format changes
  // both directions at once.
  private final StringConverter __stringConverter = new StringConverter();

  // Each SharedSQLiteStatement below wraps one fixed UPDATE and hands out a compiled statement
  // through acquire, which the owning method must give back with release once the update has run.
  private final SharedSQLiteStatement __preparedStmtOfUpdateDeepLink;

  // Sets the isLiked column of one video to 1 or 0.
  private final SharedSQLiteStatement __preparedStmtOfUpdateLike;

  // Sets the isFavourite column of one video to 1 or 0.
  private final SharedSQLiteStatement __preparedStmtOfUpdateFavorite;

  // Adds one to totalLikes for one video.
  private final SharedSQLiteStatement __preparedStmtOfIncrementLike;

  // Subtracts one from totalLikes for one video.
  private final SharedSQLiteStatement __preparedStmtOfDecrementLike;

  // Adds one to totalShare for one video.
  private final SharedSQLiteStatement __preparedStmtOfIncrementShare;

  // Adds one to totalComments for one video.
  private final SharedSQLiteStatement __preparedStmtOfIncrementComments;

  // Subtracts one from totalComments; only the suspend method decrementComments uses it.
  private final SharedSQLiteStatement __preparedStmtOfDecrementComments;

  // Builds the insertion adapter and all eight update statements up front; each only supplies SQL
  // text here, so no statement is compiled before its first use.
  public VideoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter pairs an INSERT text with a bind method; its insert calls reuse the same
    // compiled statement for each entity they are given.
    this.__insertionAdapterOfVideoDbModel = new EntityInsertionAdapter<VideoDbModel>(__db) {
      @Override
      public String createQuery() {
        // The 41 columns and 41 placeholders line up by position with the bind indexes below, so
        // adding, removing or reordering a column means renumbering every later bindX call. Under
        // SQLite's OR REPLACE, a row that breaks a unique or primary-key constraint is deleted and
        // the new row takes its place.
        return "INSERT OR REPLACE INTO `VideoDbModel` (`videoId`,`date`,`videoDescription`,`duration`,`isFavourite`,`previewUrl`,`shareUrl`,`tags`,`videoTitle`,`totalComments`,`totalLikes`,`totalViews`,`videoUrl`,`isLiked`,`totalShare`,`deepLink`,`channelchannelId`,`channelchannelDescription`,`channelchannelIconUrl`,`channelchannelName`,`channelvideosId`,`channelisSubscribe`,`channeltotalSubscribe`,`commentcommentId`,`commentcreatedAt`,`commentparentId`,`commentrepliesId`,`commentreplyCount`,`commenttext`,`commentcommentTitle`,`commentvideoParentId`,`commentisLiked`,`commentlikeCount`,`commentuseruserId`,`commentuseruserName`,`commentuseruserAvatar`,`commentuserplace`,`commentuserscore`,`commentuserlikes`,`commentusersaves`,`commentuserviews`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoDbModel value) {
        // Each nullable String field is bound as SQL NULL when absent, since binding a null string
        // directly is not what bindString accepts.
        if (value.getVideoId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getVideoId());
        }
        if (value.getDate() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDate());
        }
        if (value.getVideoDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getVideoDescription());
        }
        // Numeric fields are bound straight as long values with no null check, so they are always
        // stored as numbers.
        stmt.bindLong(4, value.getDuration());
        // Booleans are stored as integers, 1 for true and 0 for false; the readers turn any
        // nonzero value back into true.
        final int _tmp = value.isFavourite() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        if (value.getPreviewUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPreviewUrl());
        }
        if (value.getShareUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getShareUrl());
        }
        // Tags are turned into one String by the shared converter; when that String is null the
        // column is NULL, otherwise it holds whatever text the converter produced.
        final String _tmp_1 = __stringConverter.fromArray(value.getTags());
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_1);
        }
        if (value.getVideoTitle() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getVideoTitle());
        }
        // The three counters are written as given here; the increment and decrement statements
        // further down change them in place afterward.
        stmt.bindLong(10, value.getTotalComments());
        stmt.bindLong(11, value.getTotalLikes());
        stmt.bindLong(12, value.getTotalViews());
        if (value.getVideoUrl() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getVideoUrl());
        }
        // Same 1/0 encoding as isFavourite, bound at position 14.
        final int _tmp_2 = value.isLiked() ? 1 : 0;
        stmt.bindLong(14, _tmp_2);
        stmt.bindLong(15, value.getTotalShare());
        // The deep link is bound here on a full write; updateDeepLink can later change only this
        // column.
        if (value.getDeepLink() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getDeepLink());
        }
        // A present channel fills columns 17 to 23 field by field; its videosId list goes through
        // the same converter as the tags.
        final ChannelDbModel _tmpChannel = value.getChannel();
        if (_tmpChannel != null) {
          if (_tmpChannel.getChannelId() == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmpChannel.getChannelId());
          }
          if (_tmpChannel.getChannelDescription() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpChannel.getChannelDescription());
          }
          if (_tmpChannel.getChannelIconUrl() == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmpChannel.getChannelIconUrl());
          }
          if (_tmpChannel.getChannelName() == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmpChannel.getChannelName());
          }
          // Channel video ids become one String through the converter; a null result leaves column
          // 21 NULL.
          final String _tmp_3 = __stringConverter.fromArray(_tmpChannel.getVideosId());
          if (_tmp_3 == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, _tmp_3);
          }
          // Subscription flag stored as 1 or 0 at position 22, followed by the subscriber count at
          // 23.
          final int _tmp_4 = _tmpChannel.isSubscribe() ? 1 : 0;
          stmt.bindLong(22, _tmp_4);
          stmt.bindLong(23, _tmpChannel.getTotalSubscribe());
        } else {
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
        }
        // A present last comment fills columns 24 to 33 and then hands its nested user to
        // positions 34 to 41.
        final CommentDbModel _tmpLastComment = value.getLastComment();
        if (_tmpLastComment != null) {
          if (_tmpLastComment.getCommentId() == null) {
            stmt.bindNull(24);
          } else {
            stmt.bindString(24, _tmpLastComment.getCommentId());
          }
          if (_tmpLastComment.getCreatedAt() == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindString(25, _tmpLastComment.getCreatedAt());
          }
          if (_tmpLastComment.getParentId() == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindString(26, _tmpLastComment.getParentId());
          }
          // Reply ids go through the converter, stored as text at position 27 or NULL when the
          // converter returns null.
          final String _tmp_5 = __stringConverter.fromArray(_tmpLastComment.getRepliesId());
          if (_tmp_5 == null) {
            stmt.bindNull(27);
          } else {
            stmt.bindString(27, _tmp_5);
          }
          stmt.bindLong(28, _tmpLastComment.getReplyCount());
          if (_tmpLastComment.getText() == null) {
            stmt.bindNull(29);
          } else {
            stmt.bindString(29, _tmpLastComment.getText());
          }
          if (_tmpLastComment.getCommentTitle() == null) {
            stmt.bindNull(30);
          } else {
            stmt.bindString(30, _tmpLastComment.getCommentTitle());
          }
          if (_tmpLastComment.getVideoParentId() == null) {
            stmt.bindNull(31);
          } else {
            stmt.bindString(31, _tmpLastComment.getVideoParentId());
          }
          final int _tmp_6 = _tmpLastComment.isLiked() ? 1 : 0;
          stmt.bindLong(32, _tmp_6);
          stmt.bindLong(33, _tmpLastComment.getLikeCount());
          // The user sits inside the comment, so its columns are only reached when a comment
          // exists.
          final UserDbModel _tmpUser = _tmpLastComment.getUser();
          if (_tmpUser != null) {
            if (_tmpUser.getUserId() == null) {
              stmt.bindNull(34);
            } else {
              stmt.bindString(34, _tmpUser.getUserId());
            }
            if (_tmpUser.getUserName() == null) {
              stmt.bindNull(35);
            } else {
              stmt.bindString(35, _tmpUser.getUserName());
            }
            if (_tmpUser.getUserAvatar() == null) {
              stmt.bindNull(36);
            } else {
              stmt.bindString(36, _tmpUser.getUserAvatar());
            }
            stmt.bindLong(37, _tmpUser.getPlace());
            // Score is the only floating-point column and is bound with bindDouble; the readers
            // fetch it with getDouble.
            stmt.bindDouble(38, _tmpUser.getScore());
            stmt.bindLong(39, _tmpUser.getLikes());
            stmt.bindLong(40, _tmpUser.getSaves());
            stmt.bindLong(41, _tmpUser.getViews());
          } else {
            stmt.bindNull(34);
            stmt.bindNull(35);
            stmt.bindNull(36);
            stmt.bindNull(37);
            stmt.bindNull(38);
            stmt.bindNull(39);
            stmt.bindNull(40);
            stmt.bindNull(41);
          }
        } else {
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
          stmt.bindNull(32);
          stmt.bindNull(33);
          stmt.bindNull(34);
          stmt.bindNull(35);
          stmt.bindNull(36);
          stmt.bindNull(37);
          stmt.bindNull(38);
          stmt.bindNull(39);
          stmt.bindNull(40);
          stmt.bindNull(41);
        }
      }
    };
    // Placeholder order is the new deep link first and the video id second; updateDeepLink binds
    // them in that order.
    this.__preparedStmtOfUpdateDeepLink = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE VideoDbModel SET deepLink = ? WHERE videoId = ?";
        return _query;
      }
    };
    // First placeholder is the 1/0 flag, second the video id.
    this.__preparedStmtOfUpdateLike = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE VideoDbModel SET isLiked = ? WHERE videoId = ?";
        return _query;
      }
    };
    // Same two-placeholder layout as the like update: flag then video id.
    this.__preparedStmtOfUpdateFavorite = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE VideoDbModel SET isFavourite = ? WHERE videoId = ?";
        return _query;
      }
    };
    // The arithmetic happens inside SQLite, so the new value is computed from the stored one
    // without a prior read; for example a stored 41 becomes 42.
    this.__preparedStmtOfIncrementLike = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE VideoDbModel SET totalLikes = totalLikes + 1 WHERE videoId = ?";
        return _query;
      }
    };
    // Computed inside SQLite the same way; a stored 42 becomes 41, and the statement itself sets
    // no lower limit on the result.
    this.__preparedStmtOfDecrementLike = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE VideoDbModel SET totalLikes = totalLikes - 1 WHERE videoId = ?";
        return _query;
      }
    };
    // A stored totalShare of 7 becomes 8 for the matching row.
    this.__preparedStmtOfIncrementShare = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE VideoDbModel SET totalShare = totalShare + 1 WHERE videoId = ?";
        return _query;
      }
    };
    // A stored totalComments of 12 becomes 13 for the matching row.
    this.__preparedStmtOfIncrementComments = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE VideoDbModel SET totalComments = totalComments + 1 WHERE videoId = ?";
        return _query;
      }
    };
    // A stored totalComments of 13 becomes 12; used only from the suspend path decrementComments.
    this.__preparedStmtOfDecrementComments = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE VideoDbModel SET totalComments = totalComments - 1 WHERE videoId = ?";
        return _query;
      }
    };
  }

  // Blocking write of one video; it must run off the main thread and outside any suspending
  // transaction.
  @Override
  public void insertOrUpdate(final VideoDbModel video) {
    // Checks that this blocking call is not made from inside a coroutine-based Room transaction
    // before it opens a transaction of its own.
    __db.assertNotSuspendingTransaction();
    // The write counts only if setTransactionSuccessful runs before endTransaction; if insert
    // throws, the finally block ends the transaction without that mark and the change is rolled
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfVideoDbModel.insert(video);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // All videos in the list are written inside one transaction, so a failure on any of them rolls
  // back every row of this call; an empty list simply commits nothing.
  @Override
  public void insertOrUpdate(final List<? extends VideoDbModel> videos) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each element is bound and executed in turn on the adapter's statement, with OR REPLACE
      // applied to each of them.
      __insertionAdapterOfVideoDbModel.insert(videos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Changes only the deepLink column of the row whose videoId matches, leaving every other column
  // as stored.
  @Override
  public void updateDeepLink(final String videoId, final String deepLink) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement for this UPDATE; the finally block below returns it even
    // when the update fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDeepLink.acquire();
    // Binding follows the placeholder order in the SQL: deep link at index 1, then video id at
    // index 2.
    int _argIndex = 1;
    // A null deep link clears the column to NULL rather than skipping the update.
    if (deepLink == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, deepLink);
    }
    _argIndex = 2;
    // A null id binds NULL, and since an SQL comparison with NULL is never true, no row matches
    // and nothing changes.
    if (videoId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, videoId);
    }
    __db.beginTransaction();
    try {
      // The number of changed rows is returned by executeUpdateDelete but not used, so an unknown
      // videoId passes silently.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction in the same finally, so the statement goes back for
      // reuse whether the update committed or rolled back.
      __preparedStmtOfUpdateDeepLink.release(_stmt);
    }
  }

  // Sets only the isLiked flag; the totalLikes counter is left alone, so callers change it
  // themselves through incrementLike or decrementLike.
  @Override
  public void updateLike(final String videoId, final boolean isLiked) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLike.acquire();
    int _argIndex = 1;
    // Converts the flag to the stored 1/0 form before binding it at index 1.
    final int _tmp = isLiked ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    if (videoId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, videoId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLike.release(_stmt);
    }
  }

  // Sets only the isFavourite flag of one row, with the same statement lifecycle as updateLike.
  @Override
  public void updateFavorite(final String videoId, final boolean isFavourite) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFavorite.acquire();
    int _argIndex = 1;
    // true is bound as 1 and false as 0, matching the encoding used by the insertion binder.
    final int _tmp = isFavourite ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    if (videoId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, videoId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateFavorite.release(_stmt);
    }
  }

  // Adds one to the stored like count in a single statement; calling it twice adds two, as there
  // is no check on the isLiked flag.
  @Override
  public void incrementLike(final String videoId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfIncrementLike.acquire();
    int _argIndex = 1;
    // A null id binds NULL and so matches no row, leaving every count unchanged.
    if (videoId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, videoId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfIncrementLike.release(_stmt);
    }
  }

  // Subtracts one from the stored like count; from 1 the value goes to 0 and a further call gives
  // -1, since no bound is applied here.
  @Override
  public void decrementLike(final String videoId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDecrementLike.acquire();
    int _argIndex = 1;
    if (videoId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, videoId);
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

  // Adds one to totalShare of the matching row; every call counts, with no duplicate check.
  @Override
  public void incrementShare(final String videoId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfIncrementShare.acquire();
    int _argIndex = 1;
    if (videoId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, videoId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfIncrementShare.release(_stmt);
    }
  }

  // Blocking counterpart of decrementComments; it adds one to totalComments in its own
  // transaction.
  @Override
  public void incrementComments(final String videoId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfIncrementComments.acquire();
    int _argIndex = 1;
    if (videoId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, videoId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfIncrementComments.release(_stmt);
    }
  }

  // Suspend version of an update: the work runs inside a Callable handed to Room's coroutine
  // helper, and the Continuation resumes the caller once it is done.
  @Override
  public Object decrementComments(final String id, final Continuation<? super Unit> $completion) {
    // The true flag asks Room to run the callable in its transaction context; the callable still
    // opens and closes its own transaction around the statement.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Acquire happens inside the callable, on the thread Room chooses, so the statement is
        // used and released on that same thread.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDecrementComments.acquire();
        int _argIndex = 1;
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, id);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          // Returning from inside the try still runs the finally block, which ends the transaction
          // and releases the statement after the success mark has been set.
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDecrementComments.release(_stmt);
        }
      }
    }, $completion);
  }

  // Emits the full table as a list sorted by videoId and emits again whenever a write touches
  // VideoDbModel; an empty table yields an empty list.
  @Override
  public Flow<List<VideoDbModel>> observe() {
    // Ordering by videoId makes the list order stable across emissions rather than dependent on
    // insertion order.
    final String _sql = "SELECT * FROM VideoDbModel ORDER BY videoId";
    // The query has no arguments, so the statement is acquired with zero bind slots and is reused
    // for every re-run of the flow.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table-name array tells Room which table's changes trigger a re-query; a write to any
    // other table does not make this flow emit.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"VideoDbModel"}, new Callable<List<VideoDbModel>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<VideoDbModel> call() throws Exception {
        // Runs the query on each emission with no cancellation signal; the cursor is closed in the
        // finally block whatever happens.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per query; getColumnIndexOrThrow fails at
          // once if a column is missing, so a renamed column breaks this reader loudly.
          final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfVideoDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "videoDescription");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfIsFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavourite");
          final int _cursorIndexOfPreviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "previewUrl");
          final int _cursorIndexOfShareUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shareUrl");
          final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
          final int _cursorIndexOfVideoTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "videoTitle");
          final int _cursorIndexOfTotalComments = CursorUtil.getColumnIndexOrThrow(_cursor, "totalComments");
          final int _cursorIndexOfTotalLikes = CursorUtil.getColumnIndexOrThrow(_cursor, "totalLikes");
          final int _cursorIndexOfTotalViews = CursorUtil.getColumnIndexOrThrow(_cursor, "totalViews");
          final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
          final int _cursorIndexOfIsLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "isLiked");
          final int _cursorIndexOfTotalShare = CursorUtil.getColumnIndexOrThrow(_cursor, "totalShare");
          final int _cursorIndexOfDeepLink = CursorUtil.getColumnIndexOrThrow(_cursor, "deepLink");
          final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelchannelId");
          final int _cursorIndexOfChannelDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "channelchannelDescription");
          final int _cursorIndexOfChannelIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "channelchannelIconUrl");
          final int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "channelchannelName");
          final int _cursorIndexOfChannelVideosId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelvideosId");
          final int _cursorIndexOfChannelIsSubscribe = CursorUtil.getColumnIndexOrThrow(_cursor, "channelisSubscribe");
          final int _cursorIndexOfChannelTotalSubscribe = CursorUtil.getColumnIndexOrThrow(_cursor, "channeltotalSubscribe");
          final int _cursorIndexOfCommentId = CursorUtil.getColumnIndexOrThrow(_cursor, "commentcommentId");
          final int _cursorIndexOfCommentCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "commentcreatedAt");
          final int _cursorIndexOfCommentParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "commentparentId");
          final int _cursorIndexOfCommentRepliesId = CursorUtil.getColumnIndexOrThrow(_cursor, "commentrepliesId");
          final int _cursorIndexOfCommentReplyCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentreplyCount");
          final int _cursorIndexOfCommentText = CursorUtil.getColumnIndexOrThrow(_cursor, "commenttext");
          final int _cursorIndexOfCommentTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "commentcommentTitle");
          final int _cursorIndexOfCommentVideoParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "commentvideoParentId");
          final int _cursorIndexOfCommentIsLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "commentisLiked");
          final int _cursorIndexOfCommentLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentlikeCount");
          final int _cursorIndexOfCommentUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "commentuseruserId");
          final int _cursorIndexOfCommentUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "commentuseruserName");
          final int _cursorIndexOfCommentUserAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "commentuseruserAvatar");
          final int _cursorIndexOfCommentUserPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "commentuserplace");
          final int _cursorIndexOfCommentUserScore = CursorUtil.getColumnIndexOrThrow(_cursor, "commentuserscore");
          final int _cursorIndexOfCommentUserLikes = CursorUtil.getColumnIndexOrThrow(_cursor, "commentuserlikes");
          final int _cursorIndexOfCommentUserSaves = CursorUtil.getColumnIndexOrThrow(_cursor, "commentusersaves");
          final int _cursorIndexOfCommentUserViews = CursorUtil.getColumnIndexOrThrow(_cursor, "commentuserviews");
          // The list is sized from the cursor's row count up front to avoid growing while filling
          // it.
          final List<VideoDbModel> _result = new ArrayList<VideoDbModel>(_cursor.getCount());
          // Each row becomes one VideoDbModel; the fields are read column by column and passed to
          // the constructor at the end.
          while (_cursor.moveToNext()) {
            final VideoDbModel _item;
            final String _tmpVideoId;
            _tmpVideoId = _cursor.getString(_cursorIndexOfVideoId);
            final String _tmpDate;
            _tmpDate = _cursor.getString(_cursorIndexOfDate);
            final String _tmpVideoDescription;
            _tmpVideoDescription = _cursor.getString(_cursorIndexOfVideoDescription);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            final boolean _tmpIsFavourite;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFavourite);
            // Any nonzero stored value is read as true, so 1 and any other nonzero integer both
            // give true.
            _tmpIsFavourite = _tmp != 0;
            final String _tmpPreviewUrl;
            _tmpPreviewUrl = _cursor.getString(_cursorIndexOfPreviewUrl);
            final String _tmpShareUrl;
            _tmpShareUrl = _cursor.getString(_cursorIndexOfShareUrl);
            final List<String> _tmpTags;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfTags);
            // The stored text is handed back to the converter, reversing fromArray from the write
            // path.
            _tmpTags = __stringConverter.toArray(_tmp_1);
            final String _tmpVideoTitle;
            _tmpVideoTitle = _cursor.getString(_cursorIndexOfVideoTitle);
            final long _tmpTotalComments;
            _tmpTotalComments = _cursor.getLong(_cursorIndexOfTotalComments);
            final long _tmpTotalLikes;
            _tmpTotalLikes = _cursor.getLong(_cursorIndexOfTotalLikes);
            final long _tmpTotalViews;
            _tmpTotalViews = _cursor.getLong(_cursorIndexOfTotalViews);
            final String _tmpVideoUrl;
            _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
            final boolean _tmpIsLiked;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsLiked);
            _tmpIsLiked = _tmp_2 != 0;
            final long _tmpTotalShare;
            _tmpTotalShare = _cursor.getLong(_cursorIndexOfTotalShare);
            final String _tmpDeepLink;
            _tmpDeepLink = _cursor.getString(_cursorIndexOfDeepLink);
            final ChannelDbModel _tmpChannel;
            // A channel is rebuilt only if at least one of its seven columns is not NULL; when all
            // seven are NULL, as the binder writes for a null channel, the result is null.
            if (_cursor.isNull(_cursorIndexOfChannelId) && _cursor.isNull(_cursorIndexOfChannelDescription) && _cursor.isNull(_cursorIndexOfChannelIconUrl) && _cursor.isNull(_cursorIndexOfChannelName) && _cursor.isNull(_cursorIndexOfChannelVideosId) && _cursor.isNull(_cursorIndexOfChannelIsSubscribe) && _cursor.isNull(_cursorIndexOfChannelTotalSubscribe)) {
              _tmpChannel = null;
            } else {
              final String _tmpChannelId;
              _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
              final String _tmpChannelDescription;
              _tmpChannelDescription = _cursor.getString(_cursorIndexOfChannelDescription);
              final String _tmpChannelIconUrl;
              _tmpChannelIconUrl = _cursor.getString(_cursorIndexOfChannelIconUrl);
              final String _tmpChannelName;
              _tmpChannelName = _cursor.getString(_cursorIndexOfChannelName);
              final List<String> _tmpChannelVideosId;
              final String _tmp_3;
              _tmp_3 = _cursor.getString(_cursorIndexOfChannelVideosId);
              // Channel video ids are rebuilt from text with the same converter used for tags.
              _tmpChannelVideosId = __stringConverter.toArray(_tmp_3);
              final boolean _tmpChannelIsSubscribe;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfChannelIsSubscribe);
              _tmpChannelIsSubscribe = _tmp_4 != 0;
              final long _tmpChannelTotalSubscribe;
              _tmpChannelTotalSubscribe = _cursor.getLong(_cursorIndexOfChannelTotalSubscribe);
              _tmpChannel = new ChannelDbModel(_tmpChannelId,_tmpChannelDescription,_tmpChannelIconUrl,_tmpChannelName,_tmpChannelVideosId,_tmpChannelIsSubscribe,_tmpChannelTotalSubscribe);
            }
            final CommentDbModel _tmpLastComment;
            // The comment test also looks at the eight user columns, so a row with only user
            // values still yields a comment object holding that user.
            if (_cursor.isNull(_cursorIndexOfCommentId) && _cursor.isNull(_cursorIndexOfCommentCreatedAt) && _cursor.isNull(_cursorIndexOfCommentParentId) && _cursor.isNull(_cursorIndexOfCommentRepliesId) && _cursor.isNull(_cursorIndexOfCommentReplyCount) && _cursor.isNull(_cursorIndexOfCommentText) && _cursor.isNull(_cursorIndexOfCommentTitle) && _cursor.isNull(_cursorIndexOfCommentVideoParentId) && _cursor.isNull(_cursorIndexOfCommentIsLiked) && _cursor.isNull(_cursorIndexOfCommentLikeCount) && _cursor.isNull(_cursorIndexOfCommentUserId) && _cursor.isNull(_cursorIndexOfCommentUserName) && _cursor.isNull(_cursorIndexOfCommentUserAvatar) && _cursor.isNull(_cursorIndexOfCommentUserPlace) && _cursor.isNull(_cursorIndexOfCommentUserScore) && _cursor.isNull(_cursorIndexOfCommentUserLikes) && _cursor.isNull(_cursorIndexOfCommentUserSaves) && _cursor.isNull(_cursorIndexOfCommentUserViews)) {
              _tmpLastComment = null;
            } else {
              final String _tmpCommentId;
              _tmpCommentId = _cursor.getString(_cursorIndexOfCommentId);
              final String _tmpCommentCreatedAt;
              _tmpCommentCreatedAt = _cursor.getString(_cursorIndexOfCommentCreatedAt);
              final String _tmpCommentParentId;
              _tmpCommentParentId = _cursor.getString(_cursorIndexOfCommentParentId);
              final List<String> _tmpCommentRepliesId;
              final String _tmp_5;
              _tmp_5 = _cursor.getString(_cursorIndexOfCommentRepliesId);
              _tmpCommentRepliesId = __stringConverter.toArray(_tmp_5);
              final int _tmpCommentReplyCount;
              _tmpCommentReplyCount = _cursor.getInt(_cursorIndexOfCommentReplyCount);
              final String _tmpCommentText;
              _tmpCommentText = _cursor.getString(_cursorIndexOfCommentText);
              final String _tmpCommentTitle;
              _tmpCommentTitle = _cursor.getString(_cursorIndexOfCommentTitle);
              final String _tmpCommentVideoParentId;
              _tmpCommentVideoParentId = _cursor.getString(_cursorIndexOfCommentVideoParentId);
              final boolean _tmpCommentIsLiked;
              final int _tmp_6;
              _tmp_6 = _cursor.getInt(_cursorIndexOfCommentIsLiked);
              _tmpCommentIsLiked = _tmp_6 != 0;
              final int _tmpCommentLikeCount;
              _tmpCommentLikeCount = _cursor.getInt(_cursorIndexOfCommentLikeCount);
              final UserDbModel _tmpUser;
              // A user is built only when any of its eight columns holds a value; a comment stored
              // without a user comes back with null here.
              if (_cursor.isNull(_cursorIndexOfCommentUserId) && _cursor.isNull(_cursorIndexOfCommentUserName) && _cursor.isNull(_cursorIndexOfCommentUserAvatar) && _cursor.isNull(_cursorIndexOfCommentUserPlace) && _cursor.isNull(_cursorIndexOfCommentUserScore) && _cursor.isNull(_cursorIndexOfCommentUserLikes) && _cursor.isNull(_cursorIndexOfCommentUserSaves) && _cursor.isNull(_cursorIndexOfCommentUserViews)) {
                _tmpUser = null;
              } else {
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfCommentUserId);
                final String _tmpUserName;
                _tmpUserName = _cursor.getString(_cursorIndexOfCommentUserName);
                final String _tmpUserAvatar;
                _tmpUserAvatar = _cursor.getString(_cursorIndexOfCommentUserAvatar);
                final int _tmpUserPlace;
                _tmpUserPlace = _cursor.getInt(_cursorIndexOfCommentUserPlace);
                final double _tmpUserScore;
                _tmpUserScore = _cursor.getDouble(_cursorIndexOfCommentUserScore);
                final int _tmpUserLikes;
                _tmpUserLikes = _cursor.getInt(_cursorIndexOfCommentUserLikes);
                final int _tmpUserSaves;
                _tmpUserSaves = _cursor.getInt(_cursorIndexOfCommentUserSaves);
                final int _tmpUserViews;
                _tmpUserViews = _cursor.getInt(_cursorIndexOfCommentUserViews);
                // Constructor order here is id, name, avatar, place, score, likes, saves, views,
                // which differs from nothing in the column order but must match UserDbModel's
                // parameter order.
                _tmpUser = new UserDbModel(_tmpUserId,_tmpUserName,_tmpUserAvatar,_tmpUserPlace,_tmpUserScore,_tmpUserLikes,_tmpUserSaves,_tmpUserViews);
              }
              // CommentDbModel takes the user between the title and the video parent id, an order
              // unlike the column order, so the arguments are placed by parameter and not by
              // column.
              _tmpLastComment = new CommentDbModel(_tmpCommentId,_tmpCommentCreatedAt,_tmpCommentParentId,_tmpCommentRepliesId,_tmpCommentReplyCount,_tmpCommentText,_tmpCommentTitle,_tmpUser,_tmpCommentVideoParentId,_tmpCommentIsLiked,_tmpCommentLikeCount);
            }
            // VideoDbModel's constructor takes the channel second and the last comment seventh,
            // unlike the column order; changing either side means moving these arguments to match.
            _item = new VideoDbModel(_tmpVideoId,_tmpChannel,_tmpDate,_tmpVideoDescription,_tmpDuration,_tmpIsFavourite,_tmpLastComment,_tmpPreviewUrl,_tmpShareUrl,_tmpTags,_tmpVideoTitle,_tmpTotalComments,_tmpTotalLikes,_tmpTotalViews,_tmpVideoUrl,_tmpIsLiked,_tmpTotalShare,_tmpDeepLink);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  // Emits the one video with the given id, re-querying whenever VideoDbModel changes; when no row
  // matches, the emitted value is null.
  @Override
  public Flow<VideoDbModel> observeById(final String videoId) {
    // A single placeholder filters by id; the statement is acquired with one bind slot to hold it.
    final String _sql = "SELECT * FROM VideoDbModel WHERE videoId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound once, before the flow starts, so every re-query of this flow uses the same
    // id.
    if (videoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, videoId);
    }
    // Like observe, this flow is tied to the VideoDbModel table, so a write to any video, not only
    // this one, triggers a re-query.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"VideoDbModel"}, new Callable<VideoDbModel>() {
      @Override
      protected void finalize() {
        // The bound statement is kept across emissions and released only when the callable is
        // collected.
        _statement.release();
      }

      @Override
      public VideoDbModel call() throws Exception {
        // Each emission opens a fresh cursor with no cancellation signal and closes it in the
        // finally block.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Missing columns throw at once, just as in observe, so both readers fail the same way
          // if the table changes shape.
          final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfVideoDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "videoDescription");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfIsFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavourite");
          final int _cursorIndexOfPreviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "previewUrl");
          final int _cursorIndexOfShareUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shareUrl");
          final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
          final int _cursorIndexOfVideoTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "videoTitle");
          final int _cursorIndexOfTotalComments = CursorUtil.getColumnIndexOrThrow(_cursor, "totalComments");
          final int _cursorIndexOfTotalLikes = CursorUtil.getColumnIndexOrThrow(_cursor, "totalLikes");
          final int _cursorIndexOfTotalViews = CursorUtil.getColumnIndexOrThrow(_cursor, "totalViews");
          final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
          final int _cursorIndexOfIsLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "isLiked");
          final int _cursorIndexOfTotalShare = CursorUtil.getColumnIndexOrThrow(_cursor, "totalShare");
          final int _cursorIndexOfDeepLink = CursorUtil.getColumnIndexOrThrow(_cursor, "deepLink");
          final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelchannelId");
          final int _cursorIndexOfChannelDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "channelchannelDescription");
          final int _cursorIndexOfChannelIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "channelchannelIconUrl");
          final int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "channelchannelName");
          final int _cursorIndexOfChannelVideosId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelvideosId");
          final int _cursorIndexOfChannelIsSubscribe = CursorUtil.getColumnIndexOrThrow(_cursor, "channelisSubscribe");
          final int _cursorIndexOfChannelTotalSubscribe = CursorUtil.getColumnIndexOrThrow(_cursor, "channeltotalSubscribe");
          final int _cursorIndexOfCommentId = CursorUtil.getColumnIndexOrThrow(_cursor, "commentcommentId");
          final int _cursorIndexOfCommentCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "commentcreatedAt");
          final int _cursorIndexOfCommentParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "commentparentId");
          final int _cursorIndexOfCommentRepliesId = CursorUtil.getColumnIndexOrThrow(_cursor, "commentrepliesId");
          final int _cursorIndexOfCommentReplyCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentreplyCount");
          final int _cursorIndexOfCommentText = CursorUtil.getColumnIndexOrThrow(_cursor, "commenttext");
          final int _cursorIndexOfCommentTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "commentcommentTitle");
          final int _cursorIndexOfCommentVideoParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "commentvideoParentId");
          final int _cursorIndexOfCommentIsLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "commentisLiked");
          final int _cursorIndexOfCommentLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentlikeCount");
          final int _cursorIndexOfCommentUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "commentuseruserId");
          final int _cursorIndexOfCommentUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "commentuseruserName");
          final int _cursorIndexOfCommentUserAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "commentuseruserAvatar");
          final int _cursorIndexOfCommentUserPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "commentuserplace");
          final int _cursorIndexOfCommentUserScore = CursorUtil.getColumnIndexOrThrow(_cursor, "commentuserscore");
          final int _cursorIndexOfCommentUserLikes = CursorUtil.getColumnIndexOrThrow(_cursor, "commentuserlikes");
          final int _cursorIndexOfCommentUserSaves = CursorUtil.getColumnIndexOrThrow(_cursor, "commentusersaves");
          final int _cursorIndexOfCommentUserViews = CursorUtil.getColumnIndexOrThrow(_cursor, "commentuserviews");
          final VideoDbModel _result;
          // Only the first row is read; if the filter matched more than one, the rest are ignored,
          // and with no match the result is null.
          if (_cursor.moveToFirst()) {
            final String _tmpVideoId;
            _tmpVideoId = _cursor.getString(_cursorIndexOfVideoId);
            final String _tmpDate;
            _tmpDate = _cursor.getString(_cursorIndexOfDate);
            final String _tmpVideoDescription;
            _tmpVideoDescription = _cursor.getString(_cursorIndexOfVideoDescription);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            final boolean _tmpIsFavourite;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFavourite);
            _tmpIsFavourite = _tmp != 0;
            final String _tmpPreviewUrl;
            _tmpPreviewUrl = _cursor.getString(_cursorIndexOfPreviewUrl);
            final String _tmpShareUrl;
            _tmpShareUrl = _cursor.getString(_cursorIndexOfShareUrl);
            final List<String> _tmpTags;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfTags);
            _tmpTags = __stringConverter.toArray(_tmp_1);
            final String _tmpVideoTitle;
            _tmpVideoTitle = _cursor.getString(_cursorIndexOfVideoTitle);
            final long _tmpTotalComments;
            _tmpTotalComments = _cursor.getLong(_cursorIndexOfTotalComments);
            final long _tmpTotalLikes;
            _tmpTotalLikes = _cursor.getLong(_cursorIndexOfTotalLikes);
            final long _tmpTotalViews;
            _tmpTotalViews = _cursor.getLong(_cursorIndexOfTotalViews);
            final String _tmpVideoUrl;
            _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
            final boolean _tmpIsLiked;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsLiked);
            _tmpIsLiked = _tmp_2 != 0;
            final long _tmpTotalShare;
            _tmpTotalShare = _cursor.getLong(_cursorIndexOfTotalShare);
            final String _tmpDeepLink;
            _tmpDeepLink = _cursor.getString(_cursorIndexOfDeepLink);
            final ChannelDbModel _tmpChannel;
            // Same all-NULL test as in observe: seven NULL channel columns give a null channel.
            if (_cursor.isNull(_cursorIndexOfChannelId) && _cursor.isNull(_cursorIndexOfChannelDescription) && _cursor.isNull(_cursorIndexOfChannelIconUrl) && _cursor.isNull(_cursorIndexOfChannelName) && _cursor.isNull(_cursorIndexOfChannelVideosId) && _cursor.isNull(_cursorIndexOfChannelIsSubscribe) && _cursor.isNull(_cursorIndexOfChannelTotalSubscribe)) {
              _tmpChannel = null;
            } else {
              final String _tmpChannelId;
              _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
              final String _tmpChannelDescription;
              _tmpChannelDescription = _cursor.getString(_cursorIndexOfChannelDescription);
              final String _tmpChannelIconUrl;
              _tmpChannelIconUrl = _cursor.getString(_cursorIndexOfChannelIconUrl);
              final String _tmpChannelName;
              _tmpChannelName = _cursor.getString(_cursorIndexOfChannelName);
              final List<String> _tmpChannelVideosId;
              final String _tmp_3;
              _tmp_3 = _cursor.getString(_cursorIndexOfChannelVideosId);
              _tmpChannelVideosId = __stringConverter.toArray(_tmp_3);
              final boolean _tmpChannelIsSubscribe;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfChannelIsSubscribe);
              _tmpChannelIsSubscribe = _tmp_4 != 0;
              final long _tmpChannelTotalSubscribe;
              _tmpChannelTotalSubscribe = _cursor.getLong(_cursorIndexOfChannelTotalSubscribe);
              _tmpChannel = new ChannelDbModel(_tmpChannelId,_tmpChannelDescription,_tmpChannelIconUrl,_tmpChannelName,_tmpChannelVideosId,_tmpChannelIsSubscribe,_tmpChannelTotalSubscribe);
            }
            final CommentDbModel _tmpLastComment;
            // All 18 comment and user columns are checked; any one with a value makes a comment
            // object.
            if (_cursor.isNull(_cursorIndexOfCommentId) && _cursor.isNull(_cursorIndexOfCommentCreatedAt) && _cursor.isNull(_cursorIndexOfCommentParentId) && _cursor.isNull(_cursorIndexOfCommentRepliesId) && _cursor.isNull(_cursorIndexOfCommentReplyCount) && _cursor.isNull(_cursorIndexOfCommentText) && _cursor.isNull(_cursorIndexOfCommentTitle) && _cursor.isNull(_cursorIndexOfCommentVideoParentId) && _cursor.isNull(_cursorIndexOfCommentIsLiked) && _cursor.isNull(_cursorIndexOfCommentLikeCount) && _cursor.isNull(_cursorIndexOfCommentUserId) && _cursor.isNull(_cursorIndexOfCommentUserName) && _cursor.isNull(_cursorIndexOfCommentUserAvatar) && _cursor.isNull(_cursorIndexOfCommentUserPlace) && _cursor.isNull(_cursorIndexOfCommentUserScore) && _cursor.isNull(_cursorIndexOfCommentUserLikes) && _cursor.isNull(_cursorIndexOfCommentUserSaves) && _cursor.isNull(_cursorIndexOfCommentUserViews)) {
              _tmpLastComment = null;
            } else {
              final String _tmpCommentId;
              _tmpCommentId = _cursor.getString(_cursorIndexOfCommentId);
              final String _tmpCommentCreatedAt;
              _tmpCommentCreatedAt = _cursor.getString(_cursorIndexOfCommentCreatedAt);
              final String _tmpCommentParentId;
              _tmpCommentParentId = _cursor.getString(_cursorIndexOfCommentParentId);
              final List<String> _tmpCommentRepliesId;
              final String _tmp_5;
              _tmp_5 = _cursor.getString(_cursorIndexOfCommentRepliesId);
              _tmpCommentRepliesId = __stringConverter.toArray(_tmp_5);
              final int _tmpCommentReplyCount;
              _tmpCommentReplyCount = _cursor.getInt(_cursorIndexOfCommentReplyCount);
              final String _tmpCommentText;
              _tmpCommentText = _cursor.getString(_cursorIndexOfCommentText);
              final String _tmpCommentTitle;
              _tmpCommentTitle = _cursor.getString(_cursorIndexOfCommentTitle);
              final String _tmpCommentVideoParentId;
              _tmpCommentVideoParentId = _cursor.getString(_cursorIndexOfCommentVideoParentId);
              final boolean _tmpCommentIsLiked;
              final int _tmp_6;
              _tmp_6 = _cursor.getInt(_cursorIndexOfCommentIsLiked);
              _tmpCommentIsLiked = _tmp_6 != 0;
              final int _tmpCommentLikeCount;
              _tmpCommentLikeCount = _cursor.getInt(_cursorIndexOfCommentLikeCount);
              final UserDbModel _tmpUser;
              // Eight NULL user columns give a null user inside an otherwise present comment.
              if (_cursor.isNull(_cursorIndexOfCommentUserId) && _cursor.isNull(_cursorIndexOfCommentUserName) && _cursor.isNull(_cursorIndexOfCommentUserAvatar) && _cursor.isNull(_cursorIndexOfCommentUserPlace) && _cursor.isNull(_cursorIndexOfCommentUserScore) && _cursor.isNull(_cursorIndexOfCommentUserLikes) && _cursor.isNull(_cursorIndexOfCommentUserSaves) && _cursor.isNull(_cursorIndexOfCommentUserViews)) {
                _tmpUser = null;
              } else {
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfCommentUserId);
                final String _tmpUserName;
                _tmpUserName = _cursor.getString(_cursorIndexOfCommentUserName);
                final String _tmpUserAvatar;
                _tmpUserAvatar = _cursor.getString(_cursorIndexOfCommentUserAvatar);
                final int _tmpUserPlace;
                _tmpUserPlace = _cursor.getInt(_cursorIndexOfCommentUserPlace);
                final double _tmpUserScore;
                _tmpUserScore = _cursor.getDouble(_cursorIndexOfCommentUserScore);
                final int _tmpUserLikes;
                _tmpUserLikes = _cursor.getInt(_cursorIndexOfCommentUserLikes);
                final int _tmpUserSaves;
                _tmpUserSaves = _cursor.getInt(_cursorIndexOfCommentUserSaves);
                final int _tmpUserViews;
                _tmpUserViews = _cursor.getInt(_cursorIndexOfCommentUserViews);
                _tmpUser = new UserDbModel(_tmpUserId,_tmpUserName,_tmpUserAvatar,_tmpUserPlace,_tmpUserScore,_tmpUserLikes,_tmpUserSaves,_tmpUserViews);
              }
              _tmpLastComment = new CommentDbModel(_tmpCommentId,_tmpCommentCreatedAt,_tmpCommentParentId,_tmpCommentRepliesId,_tmpCommentReplyCount,_tmpCommentText,_tmpCommentTitle,_tmpUser,_tmpCommentVideoParentId,_tmpCommentIsLiked,_tmpCommentLikeCount);
            }
            // Argument order follows VideoDbModel's constructor, not the column order, as in
            // observe.
            _result = new VideoDbModel(_tmpVideoId,_tmpChannel,_tmpDate,_tmpVideoDescription,_tmpDuration,_tmpIsFavourite,_tmpLastComment,_tmpPreviewUrl,_tmpShareUrl,_tmpTags,_tmpVideoTitle,_tmpTotalComments,_tmpTotalLikes,_tmpTotalViews,_tmpVideoUrl,_tmpIsLiked,_tmpTotalShare,_tmpDeepLink);
          } else {
            // No matching row leaves the result null, and that null is what the flow emits for a
            // missing video.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  // Runs a caller-built query and returns the first column of the first row as an Integer, or null
  // when there is no row or the value is NULL.
  @Override
  protected Object rawQuery(final SupportSQLiteQuery _internalQuery,
      final Continuation<? super Integer> $completion) {
    // The false flag runs the query outside a transaction; the callable's result resumes the
    // suspended caller.
    return CoroutinesRoom.execute(__db, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // The caller's query is used as given, with its own arguments already bound, and no
        // cancellation signal is passed.
        final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
        try {
          final Integer _result;
          // With no rows the result is null rather than zero, so callers can tell an empty result
          // from a stored zero.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            // A NULL in column 0 also gives null instead of the 0 that a plain numeric read could
            // give.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              // Column 0 is read by position, so the query must put the wanted number first; other
              // columns and rows are ignored.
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

  // Runs a caller-built query and maps every row into a VideoDbModel through the lenient converter
  // below; no rows give an empty list.
  @Override
  protected Object getRawQuery(final SupportSQLiteQuery _internalQuery,
      final Continuation<? super List<? extends VideoDbModel>> $completion) {
    // Runs outside a transaction, with the mapped list handed back to the suspended caller.
    return CoroutinesRoom.execute(__db, false, new Callable<List<? extends VideoDbModel>>() {
      @Override
      public List<? extends VideoDbModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
        try {
          // The list capacity is taken from the row count; rows are added in the order the query
          // returns them.
          final List<VideoDbModel> _result = new ArrayList<VideoDbModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final VideoDbModel _item;
            // Uses the converter that tolerates missing columns, since a caller's query may select
            // only some of them.
            _item = __entityCursorConverter_comMinuteVideoDataDatabaseModelVideoDbModel(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    }, $completion);
  }

  // Maps the cursor's current row to a VideoDbModel without moving the cursor; any column not
  // present in the result set takes a default instead of failing.
  private VideoDbModel __entityCursorConverter_comMinuteVideoDataDatabaseModelVideoDbModel(
      final Cursor cursor) {
    // getColumnIndex returns -1 for a column the query did not select; every read below checks for
    // -1 first.
    final int _cursorIndexOfVideoId = cursor.getColumnIndex("videoId");
    final int _cursorIndexOfDate = cursor.getColumnIndex("date");
    final int _cursorIndexOfVideoDescription = cursor.getColumnIndex("videoDescription");
    final int _cursorIndexOfDuration = cursor.getColumnIndex("duration");
    final int _cursorIndexOfIsFavourite = cursor.getColumnIndex("isFavourite");
    final int _cursorIndexOfPreviewUrl = cursor.getColumnIndex("previewUrl");
    final int _cursorIndexOfShareUrl = cursor.getColumnIndex("shareUrl");
    final int _cursorIndexOfTags = cursor.getColumnIndex("tags");
    final int _cursorIndexOfVideoTitle = cursor.getColumnIndex("videoTitle");
    final int _cursorIndexOfTotalComments = cursor.getColumnIndex("totalComments");
    final int _cursorIndexOfTotalLikes = cursor.getColumnIndex("totalLikes");
    final int _cursorIndexOfTotalViews = cursor.getColumnIndex("totalViews");
    final int _cursorIndexOfVideoUrl = cursor.getColumnIndex("videoUrl");
    final int _cursorIndexOfIsLiked = cursor.getColumnIndex("isLiked");
    final int _cursorIndexOfTotalShare = cursor.getColumnIndex("totalShare");
    final int _cursorIndexOfDeepLink = cursor.getColumnIndex("deepLink");
    final int _cursorIndexOfChannelId = cursor.getColumnIndex("channelchannelId");
    final int _cursorIndexOfChannelDescription = cursor.getColumnIndex("channelchannelDescription");
    final int _cursorIndexOfChannelIconUrl = cursor.getColumnIndex("channelchannelIconUrl");
    final int _cursorIndexOfChannelName = cursor.getColumnIndex("channelchannelName");
    final int _cursorIndexOfChannelVideosId = cursor.getColumnIndex("channelvideosId");
    final int _cursorIndexOfChannelIsSubscribe = cursor.getColumnIndex("channelisSubscribe");
    final int _cursorIndexOfChannelTotalSubscribe = cursor.getColumnIndex("channeltotalSubscribe");
    final int _cursorIndexOfCommentId = cursor.getColumnIndex("commentcommentId");
    final int _cursorIndexOfCommentCreatedAt = cursor.getColumnIndex("commentcreatedAt");
    final int _cursorIndexOfCommentParentId = cursor.getColumnIndex("commentparentId");
    final int _cursorIndexOfCommentRepliesId = cursor.getColumnIndex("commentrepliesId");
    final int _cursorIndexOfCommentReplyCount = cursor.getColumnIndex("commentreplyCount");
    final int _cursorIndexOfCommentText = cursor.getColumnIndex("commenttext");
    final int _cursorIndexOfCommentTitle = cursor.getColumnIndex("commentcommentTitle");
    final int _cursorIndexOfCommentVideoParentId = cursor.getColumnIndex("commentvideoParentId");
    final int _cursorIndexOfCommentIsLiked = cursor.getColumnIndex("commentisLiked");
    final int _cursorIndexOfCommentLikeCount = cursor.getColumnIndex("commentlikeCount");
    final int _cursorIndexOfCommentUserId = cursor.getColumnIndex("commentuseruserId");
    final int _cursorIndexOfCommentUserName = cursor.getColumnIndex("commentuseruserName");
    final int _cursorIndexOfCommentUserAvatar = cursor.getColumnIndex("commentuseruserAvatar");
    final int _cursorIndexOfCommentUserPlace = cursor.getColumnIndex("commentuserplace");
    final int _cursorIndexOfCommentUserScore = cursor.getColumnIndex("commentuserscore");
    final int _cursorIndexOfCommentUserLikes = cursor.getColumnIndex("commentuserlikes");
    final int _cursorIndexOfCommentUserSaves = cursor.getColumnIndex("commentusersaves");
    final int _cursorIndexOfCommentUserViews = cursor.getColumnIndex("commentuserviews");
    final String _tmpVideoId;
    // An absent videoId column gives null; the other strings are handled the same way.
    if (_cursorIndexOfVideoId == -1) {
      _tmpVideoId = null;
    } else {
      _tmpVideoId = cursor.getString(_cursorIndexOfVideoId);
    }
    final String _tmpDate;
    if (_cursorIndexOfDate == -1) {
      _tmpDate = null;
    } else {
      _tmpDate = cursor.getString(_cursorIndexOfDate);
    }
    final String _tmpVideoDescription;
    if (_cursorIndexOfVideoDescription == -1) {
      _tmpVideoDescription = null;
    } else {
      _tmpVideoDescription = cursor.getString(_cursorIndexOfVideoDescription);
    }
    final int _tmpDuration;
    // Absent numeric columns default to 0; for example a query selecting only videoId gives
    // duration 0 and all counters 0.
    if (_cursorIndexOfDuration == -1) {
      _tmpDuration = 0;
    } else {
      _tmpDuration = cursor.getInt(_cursorIndexOfDuration);
    }
    final boolean _tmpIsFavourite;
    // An absent flag column reads as false.
    if (_cursorIndexOfIsFavourite == -1) {
      _tmpIsFavourite = false;
    } else {
      final int _tmp;
      _tmp = cursor.getInt(_cursorIndexOfIsFavourite);
      _tmpIsFavourite = _tmp != 0;
    }
    final String _tmpPreviewUrl;
    if (_cursorIndexOfPreviewUrl == -1) {
      _tmpPreviewUrl = null;
    } else {
      _tmpPreviewUrl = cursor.getString(_cursorIndexOfPreviewUrl);
    }
    final String _tmpShareUrl;
    if (_cursorIndexOfShareUrl == -1) {
      _tmpShareUrl = null;
    } else {
      _tmpShareUrl = cursor.getString(_cursorIndexOfShareUrl);
    }
    final List<String> _tmpTags;
    // Without the tags column the list is null; when present, the text goes through the converter,
    // so a NULL value gives whatever toArray returns for null.
    if (_cursorIndexOfTags == -1) {
      _tmpTags = null;
    } else {
      final String _tmp_1;
      _tmp_1 = cursor.getString(_cursorIndexOfTags);
      _tmpTags = __stringConverter.toArray(_tmp_1);
    }
    final String _tmpVideoTitle;
    if (_cursorIndexOfVideoTitle == -1) {
      _tmpVideoTitle = null;
    } else {
      _tmpVideoTitle = cursor.getString(_cursorIndexOfVideoTitle);
    }
    final long _tmpTotalComments;
    if (_cursorIndexOfTotalComments == -1) {
      _tmpTotalComments = 0;
    } else {
      _tmpTotalComments = cursor.getLong(_cursorIndexOfTotalComments);
    }
    final long _tmpTotalLikes;
    if (_cursorIndexOfTotalLikes == -1) {
      _tmpTotalLikes = 0;
    } else {
      _tmpTotalLikes = cursor.getLong(_cursorIndexOfTotalLikes);
    }
    final long _tmpTotalViews;
    if (_cursorIndexOfTotalViews == -1) {
      _tmpTotalViews = 0;
    } else {
      _tmpTotalViews = cursor.getLong(_cursorIndexOfTotalViews);
    }
    final String _tmpVideoUrl;
    if (_cursorIndexOfVideoUrl == -1) {
      _tmpVideoUrl = null;
    } else {
      _tmpVideoUrl = cursor.getString(_cursorIndexOfVideoUrl);
    }
    final boolean _tmpIsLiked;
    if (_cursorIndexOfIsLiked == -1) {
      _tmpIsLiked = false;
    } else {
      final int _tmp_2;
      _tmp_2 = cursor.getInt(_cursorIndexOfIsLiked);
      _tmpIsLiked = _tmp_2 != 0;
    }
    final long _tmpTotalShare;
    if (_cursorIndexOfTotalShare == -1) {
      _tmpTotalShare = 0;
    } else {
      _tmpTotalShare = cursor.getLong(_cursorIndexOfTotalShare);
    }
    final String _tmpDeepLink;
    if (_cursorIndexOfDeepLink == -1) {
      _tmpDeepLink = null;
    } else {
      _tmpDeepLink = cursor.getString(_cursorIndexOfDeepLink);
    }
    final ChannelDbModel _tmpChannel;
    // Each channel column counts as empty when absent or NULL; only if all seven are empty is the
    // channel null, so selecting one channel column with a value builds a channel with defaults in
    // the rest.
    if ((_cursorIndexOfChannelId == -1 || cursor.isNull(_cursorIndexOfChannelId)) && (_cursorIndexOfChannelDescription == -1 || cursor.isNull(_cursorIndexOfChannelDescription)) && (_cursorIndexOfChannelIconUrl == -1 || cursor.isNull(_cursorIndexOfChannelIconUrl)) && (_cursorIndexOfChannelName == -1 || cursor.isNull(_cursorIndexOfChannelName)) && (_cursorIndexOfChannelVideosId == -1 || cursor.isNull(_cursorIndexOfChannelVideosId)) && (_cursorIndexOfChannelIsSubscribe == -1 || cursor.isNull(_cursorIndexOfChannelIsSubscribe)) && (_cursorIndexOfChannelTotalSubscribe == -1 || cursor.isNull(_cursorIndexOfChannelTotalSubscribe))) {
      _tmpChannel = null;
    } else {
      final String _tmpChannelId;
      // Inside a built channel, absent columns still fall back to null, false or 0 one by one.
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
      final List<String> _tmpChannelVideosId;
      // Absent channel video ids give a null list; present ones go through the converter.
      if (_cursorIndexOfChannelVideosId == -1) {
        _tmpChannelVideosId = null;
      } else {
        final String _tmp_3;
        _tmp_3 = cursor.getString(_cursorIndexOfChannelVideosId);
        _tmpChannelVideosId = __stringConverter.toArray(_tmp_3);
      }
      final boolean _tmpChannelIsSubscribe;
      if (_cursorIndexOfChannelIsSubscribe == -1) {
        _tmpChannelIsSubscribe = false;
      } else {
        final int _tmp_4;
        _tmp_4 = cursor.getInt(_cursorIndexOfChannelIsSubscribe);
        _tmpChannelIsSubscribe = _tmp_4 != 0;
      }
      final long _tmpChannelTotalSubscribe;
      if (_cursorIndexOfChannelTotalSubscribe == -1) {
        _tmpChannelTotalSubscribe = 0;
      } else {
        _tmpChannelTotalSubscribe = cursor.getLong(_cursorIndexOfChannelTotalSubscribe);
      }
      _tmpChannel = new ChannelDbModel(_tmpChannelId,_tmpChannelDescription,_tmpChannelIconUrl,_tmpChannelName,_tmpChannelVideosId,_tmpChannelIsSubscribe,_tmpChannelTotalSubscribe);
    }
    final CommentDbModel _tmpLastComment;
    // All 18 comment and user columns must be absent or NULL for the comment to be null; a single
    // present value builds a comment.
    if ((_cursorIndexOfCommentId == -1 || cursor.isNull(_cursorIndexOfCommentId)) && (_cursorIndexOfCommentCreatedAt == -1 || cursor.isNull(_cursorIndexOfCommentCreatedAt)) && (_cursorIndexOfCommentParentId == -1 || cursor.isNull(_cursorIndexOfCommentParentId)) && (_cursorIndexOfCommentRepliesId == -1 || cursor.isNull(_cursorIndexOfCommentRepliesId)) && (_cursorIndexOfCommentReplyCount == -1 || cursor.isNull(_cursorIndexOfCommentReplyCount)) && (_cursorIndexOfCommentText == -1 || cursor.isNull(_cursorIndexOfCommentText)) && (_cursorIndexOfCommentTitle == -1 || cursor.isNull(_cursorIndexOfCommentTitle)) && (_cursorIndexOfCommentVideoParentId == -1 || cursor.isNull(_cursorIndexOfCommentVideoParentId)) && (_cursorIndexOfCommentIsLiked == -1 || cursor.isNull(_cursorIndexOfCommentIsLiked)) && (_cursorIndexOfCommentLikeCount == -1 || cursor.isNull(_cursorIndexOfCommentLikeCount)) && (_cursorIndexOfCommentUserId == -1 || cursor.isNull(_cursorIndexOfCommentUserId)) && (_cursorIndexOfCommentUserName == -1 || cursor.isNull(_cursorIndexOfCommentUserName)) && (_cursorIndexOfCommentUserAvatar == -1 || cursor.isNull(_cursorIndexOfCommentUserAvatar)) && (_cursorIndexOfCommentUserPlace == -1 || cursor.isNull(_cursorIndexOfCommentUserPlace)) && (_cursorIndexOfCommentUserScore == -1 || cursor.isNull(_cursorIndexOfCommentUserScore)) && (_cursorIndexOfCommentUserLikes == -1 || cursor.isNull(_cursorIndexOfCommentUserLikes)) && (_cursorIndexOfCommentUserSaves == -1 || cursor.isNull(_cursorIndexOfCommentUserSaves)) && (_cursorIndexOfCommentUserViews == -1 || cursor.isNull(_cursorIndexOfCommentUserViews))) {
      _tmpLastComment = null;
    } else {
      final String _tmpCommentId;
      if (_cursorIndexOfCommentId == -1) {
        _tmpCommentId = null;
      } else {
        _tmpCommentId = cursor.getString(_cursorIndexOfCommentId);
      }
      final String _tmpCommentCreatedAt;
      if (_cursorIndexOfCommentCreatedAt == -1) {
        _tmpCommentCreatedAt = null;
      } else {
        _tmpCommentCreatedAt = cursor.getString(_cursorIndexOfCommentCreatedAt);
      }
      final String _tmpCommentParentId;
      if (_cursorIndexOfCommentParentId == -1) {
        _tmpCommentParentId = null;
      } else {
        _tmpCommentParentId = cursor.getString(_cursorIndexOfCommentParentId);
      }
      final List<String> _tmpCommentRepliesId;
      // Absent reply ids give null; a present column is decoded by the converter.
      if (_cursorIndexOfCommentRepliesId == -1) {
        _tmpCommentRepliesId = null;
      } else {
        final String _tmp_5;
        _tmp_5 = cursor.getString(_cursorIndexOfCommentRepliesId);
        _tmpCommentRepliesId = __stringConverter.toArray(_tmp_5);
      }
      final int _tmpCommentReplyCount;
      if (_cursorIndexOfCommentReplyCount == -1) {
        _tmpCommentReplyCount = 0;
      } else {
        _tmpCommentReplyCount = cursor.getInt(_cursorIndexOfCommentReplyCount);
      }
      final String _tmpCommentText;
      if (_cursorIndexOfCommentText == -1) {
        _tmpCommentText = null;
      } else {
        _tmpCommentText = cursor.getString(_cursorIndexOfCommentText);
      }
      final String _tmpCommentTitle;
      if (_cursorIndexOfCommentTitle == -1) {
        _tmpCommentTitle = null;
      } else {
        _tmpCommentTitle = cursor.getString(_cursorIndexOfCommentTitle);
      }
      final String _tmpCommentVideoParentId;
      if (_cursorIndexOfCommentVideoParentId == -1) {
        _tmpCommentVideoParentId = null;
      } else {
        _tmpCommentVideoParentId = cursor.getString(_cursorIndexOfCommentVideoParentId);
      }
      final boolean _tmpCommentIsLiked;
      if (_cursorIndexOfCommentIsLiked == -1) {
        _tmpCommentIsLiked = false;
      } else {
        final int _tmp_6;
        _tmp_6 = cursor.getInt(_cursorIndexOfCommentIsLiked);
        _tmpCommentIsLiked = _tmp_6 != 0;
      }
      final int _tmpCommentLikeCount;
      if (_cursorIndexOfCommentLikeCount == -1) {
        _tmpCommentLikeCount = 0;
      } else {
        _tmpCommentLikeCount = cursor.getInt(_cursorIndexOfCommentLikeCount);
      }
      final UserDbModel _tmpUser;
      // Same absent-or-NULL rule for the eight user columns, deciding whether the comment carries
      // a user or null.
      if ((_cursorIndexOfCommentUserId == -1 || cursor.isNull(_cursorIndexOfCommentUserId)) && (_cursorIndexOfCommentUserName == -1 || cursor.isNull(_cursorIndexOfCommentUserName)) && (_cursorIndexOfCommentUserAvatar == -1 || cursor.isNull(_cursorIndexOfCommentUserAvatar)) && (_cursorIndexOfCommentUserPlace == -1 || cursor.isNull(_cursorIndexOfCommentUserPlace)) && (_cursorIndexOfCommentUserScore == -1 || cursor.isNull(_cursorIndexOfCommentUserScore)) && (_cursorIndexOfCommentUserLikes == -1 || cursor.isNull(_cursorIndexOfCommentUserLikes)) && (_cursorIndexOfCommentUserSaves == -1 || cursor.isNull(_cursorIndexOfCommentUserSaves)) && (_cursorIndexOfCommentUserViews == -1 || cursor.isNull(_cursorIndexOfCommentUserViews))) {
        _tmpUser = null;
      } else {
        final String _tmpUserId;
        if (_cursorIndexOfCommentUserId == -1) {
          _tmpUserId = null;
        } else {
          _tmpUserId = cursor.getString(_cursorIndexOfCommentUserId);
        }
        final String _tmpUserName;
        if (_cursorIndexOfCommentUserName == -1) {
          _tmpUserName = null;
        } else {
          _tmpUserName = cursor.getString(_cursorIndexOfCommentUserName);
        }
        final String _tmpUserAvatar;
        if (_cursorIndexOfCommentUserAvatar == -1) {
          _tmpUserAvatar = null;
        } else {
          _tmpUserAvatar = cursor.getString(_cursorIndexOfCommentUserAvatar);
        }
        final int _tmpUserPlace;
        if (_cursorIndexOfCommentUserPlace == -1) {
          _tmpUserPlace = 0;
        } else {
          _tmpUserPlace = cursor.getInt(_cursorIndexOfCommentUserPlace);
        }
        final double _tmpUserScore;
        if (_cursorIndexOfCommentUserScore == -1) {
          // Absent score defaults to 0, which widens to 0.0 for the double.
          _tmpUserScore = 0;
        } else {
          _tmpUserScore = cursor.getDouble(_cursorIndexOfCommentUserScore);
        }
        final int _tmpUserLikes;
        if (_cursorIndexOfCommentUserLikes == -1) {
          _tmpUserLikes = 0;
        } else {
          _tmpUserLikes = cursor.getInt(_cursorIndexOfCommentUserLikes);
        }
        final int _tmpUserSaves;
        if (_cursorIndexOfCommentUserSaves == -1) {
          _tmpUserSaves = 0;
        } else {
          _tmpUserSaves = cursor.getInt(_cursorIndexOfCommentUserSaves);
        }
        final int _tmpUserViews;
        if (_cursorIndexOfCommentUserViews == -1) {
          _tmpUserViews = 0;
        } else {
          _tmpUserViews = cursor.getInt(_cursorIndexOfCommentUserViews);
        }
        _tmpUser = new UserDbModel(_tmpUserId,_tmpUserName,_tmpUserAvatar,_tmpUserPlace,_tmpUserScore,_tmpUserLikes,_tmpUserSaves,_tmpUserViews);
      }
      // Comment built with the same parameter order as in the flow readers, with the user between
      // title and video parent id.
      _tmpLastComment = new CommentDbModel(_tmpCommentId,_tmpCommentCreatedAt,_tmpCommentParentId,_tmpCommentRepliesId,_tmpCommentReplyCount,_tmpCommentText,_tmpCommentTitle,_tmpUser,_tmpCommentVideoParentId,_tmpCommentIsLiked,_tmpCommentLikeCount);
    }
    // Built with VideoDbModel's parameter order, channel second and last comment seventh, just as
    // in observe and observeById.
    final VideoDbModel _entity = new VideoDbModel(_tmpVideoId,_tmpChannel,_tmpDate,_tmpVideoDescription,_tmpDuration,_tmpIsFavourite,_tmpLastComment,_tmpPreviewUrl,_tmpShareUrl,_tmpTags,_tmpVideoTitle,_tmpTotalComments,_tmpTotalLikes,_tmpTotalViews,_tmpVideoUrl,_tmpIsLiked,_tmpTotalShare,_tmpDeepLink);
    return _entity;
  }
}
