/*
 * Stores, removes and reads video rows in the Room table FavoriteVideoDbModel. Each row flattens a
 * video, its optional channel, its optional last comment and that comment's optional user into 41
 * columns, named with the prefixes channel, comment and commentuser. Writes use a reusable INSERT
 * OR REPLACE adapter and a shared DELETE statement, and each write runs in its own transaction on
 * the caller's thread. Reads rebuild the nested objects column by column: observe returns a Flow
 * that re-runs SELECT * whenever the table changes, and the two raw-query methods run
 * caller-supplied SQL as suspending calls. List fields pass through one StringConverter in both
 * directions, and booleans are stored as 0 or 1.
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
import com.obnotra.video.data.database.model.FavoriteVideoDbModel;
import com.obnotra.video.data.database.model.UserDbModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * FavoriteDao implementation tied to one RoomDatabase. The statements and the converter it holds
 * are created once in the constructor and then reused by every method call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FavoriteDao_Impl extends FavoriteDao {
  // Database that every method runs against. It supplies transactions, the blocking-call guard,
  // the cursor queries and the change notifications that drive observe.
  private final RoomDatabase __db;

  // Pairs the INSERT OR REPLACE text with a bind routine that copies one FavoriteVideoDbModel into
  // its 41 placeholders. Both insertOrUpdate overloads use it.
  private final EntityInsertionAdapter<FavoriteVideoDbModel> __insertionAdapterOfFavoriteVideoDbModel;

  // Single converter between List<String> fields and the text column each list is stored in.
  // fromArray runs on writes for tags, channel videosId and comment repliesId, and toArray runs on
  // reads, so the two must stay inverse for lists to survive a round trip.
  private final StringConverter __stringConverter = new StringConverter();

  // Reusable delete-by-videoId statement. deleteById acquires it, binds the id, runs it and
  // releases it so later calls can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  // Fixes the SQL text and the bind logic of both reusable statements against the given database.
  public FavoriteDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFavoriteVideoDbModel = new EntityInsertionAdapter<FavoriteVideoDbModel>(__db) {
      @Override
      public String createQuery() {
        // The column order here sets the placeholder numbers that bind uses: videoId is 1, the
        // channel columns are 17 to 23, the comment columns 24 to 33 and the comment-user columns
        // 34 to 41, so inserting a column renumbers every later bind call. OR REPLACE makes a row
        // that collides on a primary or unique key overwrite the stored one instead of failing,
        // which turns insertOrUpdate into an upsert.
        return "INSERT OR REPLACE INTO `FavoriteVideoDbModel` (`videoId`,`date`,`videoDescription`,`duration`,`isFavourite`,`previewUrl`,`shareUrl`,`tags`,`videoTitle`,`totalComments`,`totalLikes`,`totalViews`,`videoUrl`,`isLiked`,`totalShare`,`deepLink`,`channelchannelId`,`channelchannelDescription`,`channelchannelIconUrl`,`channelchannelName`,`channelvideosId`,`channelisSubscribe`,`channeltotalSubscribe`,`commentcommentId`,`commentcreatedAt`,`commentparentId`,`commentrepliesId`,`commentreplyCount`,`commenttext`,`commentcommentTitle`,`commentvideoParentId`,`commentisLiked`,`commentlikeCount`,`commentuseruserId`,`commentuseruserName`,`commentuseruserAvatar`,`commentuserplace`,`commentuserscore`,`commentuserlikes`,`commentusersaves`,`commentuserviews`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills all 41 placeholders from one model in column order. Nullable strings go through a
      // null check, primitives are bound directly, and each nested object is flattened field by
      // field.
      @Override
      public void bind(SupportSQLiteStatement stmt, FavoriteVideoDbModel value) {
        // A null string is sent to bindNull instead of bindString, and it reads back later as a
        // null string. The same pattern repeats for every nullable text column below.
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
        // Duration and the counters are primitives that cannot be null, so they are bound without
        // a check.
        stmt.bindLong(4, value.getDuration());
        // SQLite has no boolean type, so isFavourite is written as 1 or 0. Both readers treat any
        // nonzero stored value as true.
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
        // The tags list becomes one string through the converter, and a null result from fromArray
        // is stored as NULL.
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
        stmt.bindLong(10, value.getTotalComments());
        stmt.bindLong(11, value.getTotalLikes());
        stmt.bindLong(12, value.getTotalViews());
        if (value.getVideoUrl() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getVideoUrl());
        }
        final int _tmp_2 = value.isLiked() ? 1 : 0;
        stmt.bindLong(14, _tmp_2);
        stmt.bindLong(15, value.getTotalShare());
        if (value.getDeepLink() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getDeepLink());
        }
        // A null channel writes NULL into all seven channel columns. A non-null channel always
        // writes real values into placeholders 22 and 23, because isSubscribe and totalSubscribe
        // are primitives. The readers rely on this to tell the two cases apart.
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
          // The channel's video-id list is stored as one converted string, the same way as tags.
          final String _tmp_3 = __stringConverter.fromArray(_tmpChannel.getVideosId());
          if (_tmp_3 == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, _tmp_3);
          }
          final int _tmp_4 = _tmpChannel.isSubscribe() ? 1 : 0;
          stmt.bindLong(22, _tmp_4);
          stmt.bindLong(23, _tmpChannel.getTotalSubscribe());
        } else {
          // With no channel, even the primitive channel columns are NULL. Only in this case are
          // all seven columns NULL on reading, so the channel comes back as null.
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
        }
        // A non-null comment always fills replyCount, isLiked and likeCount (placeholders 28, 32
        // and 33) with values. So it reads back as a comment object even when every one of its
        // strings is null.
        final CommentDbModel _tmpComment = value.getLastComment();
        if (_tmpComment != null) {
          if (_tmpComment.getCommentId() == null) {
            stmt.bindNull(24);
          } else {
            stmt.bindString(24, _tmpComment.getCommentId());
          }
          if (_tmpComment.getCreatedAt() == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindString(25, _tmpComment.getCreatedAt());
          }
          if (_tmpComment.getParentId() == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindString(26, _tmpComment.getParentId());
          }
          // The reply-id list is converted to one string, like the other list fields.
          final String _tmp_5 = __stringConverter.fromArray(_tmpComment.getRepliesId());
          if (_tmp_5 == null) {
            stmt.bindNull(27);
          } else {
            stmt.bindString(27, _tmp_5);
          }
          stmt.bindLong(28, _tmpComment.getReplyCount());
          if (_tmpComment.getText() == null) {
            stmt.bindNull(29);
          } else {
            stmt.bindString(29, _tmpComment.getText());
          }
          if (_tmpComment.getCommentTitle() == null) {
            stmt.bindNull(30);
          } else {
            stmt.bindString(30, _tmpComment.getCommentTitle());
          }
          if (_tmpComment.getVideoParentId() == null) {
            stmt.bindNull(31);
          } else {
            stmt.bindString(31, _tmpComment.getVideoParentId());
          }
          final int _tmp_6 = _tmpComment.isLiked() ? 1 : 0;
          stmt.bindLong(32, _tmp_6);
          stmt.bindLong(33, _tmpComment.getLikeCount());
          // The user nested in the comment takes placeholders 34 to 41. Place, likes, saves and
          // views are bound as integers and score as a double; none of them is null-checked.
          final UserDbModel _tmpUser = _tmpComment.getUser();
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
            stmt.bindDouble(38, _tmpUser.getScore());
            stmt.bindLong(39, _tmpUser.getLikes());
            stmt.bindLong(40, _tmpUser.getSaves());
            stmt.bindLong(41, _tmpUser.getViews());
          } else {
            // Comment present but user absent: only the eight user columns are NULL. On reading,
            // this yields a comment whose user is null.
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
          // No comment at all: placeholders 24 through 41 are all NULL. The user is stored only
          // inside the comment's columns, so it disappears together with the comment.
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
        // Delete statement keyed on videoId. The SQL is fixed here, and deleteById binds the
        // argument on each call.
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
          @Override
          public String createQuery() {
                final String _query = "DELETE FROM FavoriteVideoDbModel WHERE videoId = ?";
                return _query;
              }
        };
      }

  // Inserts or replaces one video inside its own transaction. If insert throws,
  // setTransactionSuccessful is skipped and endTransaction rolls the write back.
  @Override
  public void insertOrUpdate(final FavoriteVideoDbModel videoDbModel) {
    // Room guard that throws if this blocking method is called while the thread holds a suspending
    // transaction. It runs before any work, so nothing has been written when it fails.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
        try {
          __insertionAdapterOfFavoriteVideoDbModel.insert(videoDbModel);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
      }

  // Writes every element inside one transaction, so either all of them are stored or a failing
  // insert rolls back the whole batch. Elements are inserted in list order under OR REPLACE, so
  // two elements that collide on a key leave only the later one stored.
  @Override
  public void insertOrUpdate(final List<? extends FavoriteVideoDbModel> videoDbModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
        try {
          __insertionAdapterOfFavoriteVideoDbModel.insert(videoDbModel);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
      }

  // Removes the row whose videoId matches, if any. The statement is borrowed from the shared
  // statement and handed back in finally, even when the delete throws.
  @Override
  public void deleteById(final String videoId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        // A null videoId binds NULL. In SQL, videoId = NULL is never true, so the call then
        // removes no rows.
        if (videoId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, videoId);
        }
        // The argument is bound before the transaction starts. The count of removed rows returned
        // by executeUpdateDelete is discarded.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
          // Handing the statement back after endTransaction lets the next deleteById reuse it.
          __preparedStmtOfDeleteById.release(_stmt);
        }
      }

  // Emits the whole table as a list when the flow is collected, and again whenever Room reports a
  // change to FavoriteVideoDbModel. The false argument means each query runs outside a
  // transaction.
  @Override
  public Flow<List<FavoriteVideoDbModel>> observe() {
    final String _sql = "SELECT * FROM FavoriteVideoDbModel";
    // The query object is acquired once and shared by every run of call(). It is released in
    // finalize below rather than after each run, because the flow may call call() many times.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[]{"FavoriteVideoDbModel"}, new Callable<List<FavoriteVideoDbModel>>() {
      @Override
      public List<FavoriteVideoDbModel> call() throws Exception {
        // Each run opens a fresh cursor and closes it in finally, so no cursor outlives a single
        // emission.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up once per run. getColumnIndexOrThrow throws if the SELECT
          // * result lacks a column, which means the table schema no longer matches this mapping.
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
          // Embedded fields are read from prefixed columns, such as channel plus channelId, so
          // changing a prefix or a field name changes the column name looked up here.
          final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelchannelId");
          final int _cursorIndexOfChannelDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "channelchannelDescription");
          final int _cursorIndexOfChannelIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "channelchannelIconUrl");
          final int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "channelchannelName");
          final int _cursorIndexOfVideosId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelvideosId");
          final int _cursorIndexOfIsSubscribe = CursorUtil.getColumnIndexOrThrow(_cursor, "channelisSubscribe");
          final int _cursorIndexOfTotalSubscribe = CursorUtil.getColumnIndexOrThrow(_cursor, "channeltotalSubscribe");
          final int _cursorIndexOfCommentId = CursorUtil.getColumnIndexOrThrow(_cursor, "commentcommentId");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "commentcreatedAt");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "commentparentId");
          final int _cursorIndexOfRepliesId = CursorUtil.getColumnIndexOrThrow(_cursor, "commentrepliesId");
          final int _cursorIndexOfReplyCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentreplyCount");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "commenttext");
          final int _cursorIndexOfCommentTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "commentcommentTitle");
          final int _cursorIndexOfVideoParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "commentvideoParentId");
          final int _cursorIndexOfIsLiked_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "commentisLiked");
          final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentlikeCount");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "commentuseruserId");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "commentuseruserName");
          final int _cursorIndexOfUserAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "commentuseruserAvatar");
          final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "commentuserplace");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "commentuserscore");
          final int _cursorIndexOfLikes = CursorUtil.getColumnIndexOrThrow(_cursor, "commentuserlikes");
          final int _cursorIndexOfSaves = CursorUtil.getColumnIndexOrThrow(_cursor, "commentusersaves");
          final int _cursorIndexOfViews = CursorUtil.getColumnIndexOrThrow(_cursor, "commentuserviews");
          // The list is presized to the row count. An empty table yields an empty list, not null.
          final List<FavoriteVideoDbModel> _result = new ArrayList<FavoriteVideoDbModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FavoriteVideoDbModel _item;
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
            // Any nonzero stored value counts as true, so a stored 2 also reads as favourite.
            _tmpIsFavourite = _tmp != 0;
            final String _tmpPreviewUrl;
            _tmpPreviewUrl = _cursor.getString(_cursorIndexOfPreviewUrl);
            final String _tmpShareUrl;
            _tmpShareUrl = _cursor.getString(_cursorIndexOfShareUrl);
            final List<String> _tmpTags;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfTags);
            // The tags column goes to toArray even when it holds NULL, so the converter decides
            // what a missing list becomes.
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
            // The channel is rebuilt unless all seven channel columns are NULL, and one non-null
            // column is enough. For example, a channel written with all strings null still stores
            // 0 in channelisSubscribe, so it comes back as a channel object with null strings, not
            // as null.
            if (!(_cursor.isNull(_cursorIndexOfChannelId) && _cursor.isNull(_cursorIndexOfChannelDescription) && _cursor.isNull(_cursorIndexOfChannelIconUrl) && _cursor.isNull(_cursorIndexOfChannelName) && _cursor.isNull(_cursorIndexOfVideosId) && _cursor.isNull(_cursorIndexOfIsSubscribe) && _cursor.isNull(_cursorIndexOfTotalSubscribe))) {
              final String _tmpChannelId;
              _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
              final String _tmpChannelDescription;
              _tmpChannelDescription = _cursor.getString(_cursorIndexOfChannelDescription);
              final String _tmpChannelIconUrl;
              _tmpChannelIconUrl = _cursor.getString(_cursorIndexOfChannelIconUrl);
              final String _tmpChannelName;
              _tmpChannelName = _cursor.getString(_cursorIndexOfChannelName);
              final List<String> _tmpVideosId;
              final String _tmp_3;
              _tmp_3 = _cursor.getString(_cursorIndexOfVideosId);
              _tmpVideosId = __stringConverter.toArray(_tmp_3);
              final boolean _tmpIsSubscribe;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfIsSubscribe);
              _tmpIsSubscribe = _tmp_4 != 0;
              final long _tmpTotalSubscribe;
              _tmpTotalSubscribe = _cursor.getLong(_cursorIndexOfTotalSubscribe);
              // The constructor arguments follow the channel model's parameter order, which here
              // happens to match the column order.
              _tmpChannel = new ChannelDbModel(_tmpChannelId,_tmpChannelDescription,_tmpChannelIconUrl,_tmpChannelName,_tmpVideosId,_tmpIsSubscribe,_tmpTotalSubscribe);
            }  else  {
              _tmpChannel = null;
            }
            final CommentDbModel _tmpComment;
            // The comment is null only when all 18 of its columns are NULL, including the nested
            // user columns. A stored comment with a null user therefore still comes back.
            if (!(_cursor.isNull(_cursorIndexOfCommentId) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfParentId) && _cursor.isNull(_cursorIndexOfRepliesId) && _cursor.isNull(_cursorIndexOfReplyCount) && _cursor.isNull(_cursorIndexOfText) && _cursor.isNull(_cursorIndexOfCommentTitle) && _cursor.isNull(_cursorIndexOfVideoParentId) && _cursor.isNull(_cursorIndexOfIsLiked_1) && _cursor.isNull(_cursorIndexOfLikeCount) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfUserName) && _cursor.isNull(_cursorIndexOfUserAvatar) && _cursor.isNull(_cursorIndexOfPlace) && _cursor.isNull(_cursorIndexOfScore) && _cursor.isNull(_cursorIndexOfLikes) && _cursor.isNull(_cursorIndexOfSaves) && _cursor.isNull(_cursorIndexOfViews))) {
              final String _tmpCommentId;
              _tmpCommentId = _cursor.getString(_cursorIndexOfCommentId);
              final String _tmpCreatedAt;
              _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
              final String _tmpParentId;
              _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
              final List<String> _tmpRepliesId;
              final String _tmp_5;
              _tmp_5 = _cursor.getString(_cursorIndexOfRepliesId);
              _tmpRepliesId = __stringConverter.toArray(_tmp_5);
              final int _tmpReplyCount;
              _tmpReplyCount = _cursor.getInt(_cursorIndexOfReplyCount);
              final String _tmpText;
              _tmpText = _cursor.getString(_cursorIndexOfText);
              final String _tmpCommentTitle;
              _tmpCommentTitle = _cursor.getString(_cursorIndexOfCommentTitle);
              final String _tmpVideoParentId;
              _tmpVideoParentId = _cursor.getString(_cursorIndexOfVideoParentId);
              final boolean _tmpIsLiked_1;
              final int _tmp_6;
              _tmp_6 = _cursor.getInt(_cursorIndexOfIsLiked_1);
              _tmpIsLiked_1 = _tmp_6 != 0;
              final int _tmpLikeCount;
              _tmpLikeCount = _cursor.getInt(_cursorIndexOfLikeCount);
              final UserDbModel _tmpUser;
              // The user test looks only at its own eight columns, so a rebuilt comment may carry
              // a null user.
              if (!(_cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfUserName) && _cursor.isNull(_cursorIndexOfUserAvatar) && _cursor.isNull(_cursorIndexOfPlace) && _cursor.isNull(_cursorIndexOfScore) && _cursor.isNull(_cursorIndexOfLikes) && _cursor.isNull(_cursorIndexOfSaves) && _cursor.isNull(_cursorIndexOfViews))) {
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
                _tmpUser = new UserDbModel(_tmpUserId,_tmpUserName,_tmpUserAvatar,_tmpPlace,_tmpScore,_tmpLikes,_tmpSaves,_tmpViews);
              }  else  {
                _tmpUser = null;
              }
              // The user is the eighth constructor argument, between commentTitle and
              // videoParentId. This differs from the column order, where the user columns come
              // last.
              _tmpComment = new CommentDbModel(_tmpCommentId,_tmpCreatedAt,_tmpParentId,_tmpRepliesId,_tmpReplyCount,_tmpText,_tmpCommentTitle,_tmpUser,_tmpVideoParentId,_tmpIsLiked_1,_tmpLikeCount);
            }  else  {
              _tmpComment = null;
            }
            // The constructor order differs from the column order: the channel is the second
            // argument and the comment the seventh. Any change to the model's parameter list must
            // be mirrored here and in __readFavoriteVideo.
            _item = new FavoriteVideoDbModel(_tmpVideoId,_tmpChannel,_tmpDate,_tmpVideoDescription,_tmpDuration,_tmpIsFavourite,_tmpComment,_tmpPreviewUrl,_tmpShareUrl,_tmpTags,_tmpVideoTitle,_tmpTotalComments,_tmpTotalLikes,_tmpTotalViews,_tmpVideoUrl,_tmpIsLiked,_tmpTotalShare,_tmpDeepLink);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the shared query object when the garbage collector finalizes this callable. Until
      // then, every re-run of the flow reuses it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Runs caller-supplied SQL as a suspending call and returns the first column of the first row as
  // an Integer. The Object return and the Continuation parameter are how a Kotlin suspend function
  // appears from Java. For example, a COUNT(*) over three stored rows yields 3.
  @Override
  protected Object rawQuery(final SupportSQLiteQuery supportQuery,
      final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // The query runs outside a transaction and registers no table observer, so unlike observe
        // it runs once per call.
        final Cursor _cursor = DBUtil.query(__db, supportQuery, false, null);
        try {
          final Integer _result;
          // An empty result gives null instead of throwing. Any further rows and columns are
          // ignored.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            // A NULL first value also gives null, so the caller cannot tell "no row" apart from
            // "NULL value".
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
    }, continuation);
  }

  // Runs caller-supplied SQL and maps every row through __readFavoriteVideo. The projection may
  // therefore omit columns, and absent columns get defaults instead of raising an error.
  @Override
  protected Object getRawQuery(final SupportSQLiteQuery supportQuery,
      final Continuation<? super List<? extends FavoriteVideoDbModel>> continuation) {
    return CoroutinesRoom.execute(__db, false, new Callable<List<? extends FavoriteVideoDbModel>>() {
      @Override
      public List<? extends FavoriteVideoDbModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, supportQuery, false, null);
        try {
          // Rows are appended in cursor order. An empty result yields an empty list, not null.
          final List<FavoriteVideoDbModel> _result = new ArrayList<FavoriteVideoDbModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FavoriteVideoDbModel _item;
            _item = __readFavoriteVideo(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    }, continuation);
  }

  // Maps the current cursor row for any projection. Each column is found with getColumnIndex,
  // which returns -1 when the column is absent; an absent string or list gives null, an absent
  // number 0 and an absent boolean false. For example, SELECT videoId, totalLikes gives a model
  // with those two values set, a null title, duration 0, isFavourite false, and a null channel and
  // comment.
  private FavoriteVideoDbModel __readFavoriteVideo(final Cursor _cursor) {
    final String _tmpVideoId;
    // Indexes are looked up again for every row, unlike observe, which resolves them once per run.
    final int _cursorIndexOfVideoId = _cursor.getColumnIndex("videoId");
    if (_cursorIndexOfVideoId == -1) {
      _tmpVideoId = null;
    } else {
      _tmpVideoId = _cursor.getString(_cursorIndexOfVideoId);
    }
    final String _tmpDate;
    final int _cursorIndexOfDate = _cursor.getColumnIndex("date");
    if (_cursorIndexOfDate == -1) {
      _tmpDate = null;
    } else {
      _tmpDate = _cursor.getString(_cursorIndexOfDate);
    }
    final String _tmpVideoDescription;
    final int _cursorIndexOfVideoDescription = _cursor.getColumnIndex("videoDescription");
    if (_cursorIndexOfVideoDescription == -1) {
      _tmpVideoDescription = null;
    } else {
      _tmpVideoDescription = _cursor.getString(_cursorIndexOfVideoDescription);
    }
    final int _tmpDuration;
    final int _cursorIndexOfDuration = _cursor.getColumnIndex("duration");
    if (_cursorIndexOfDuration == -1) {
      _tmpDuration = 0;
    } else {
      _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
    }
    final boolean _tmpIsFavourite;
    final int _cursorIndexOfIsFavourite = _cursor.getColumnIndex("isFavourite");
    if (_cursorIndexOfIsFavourite == -1) {
      _tmpIsFavourite = false;
    } else {
      final int _tmp;
      _tmp = _cursor.getInt(_cursorIndexOfIsFavourite);
      _tmpIsFavourite = _tmp != 0;
    }
    final String _tmpPreviewUrl;
    final int _cursorIndexOfPreviewUrl = _cursor.getColumnIndex("previewUrl");
    if (_cursorIndexOfPreviewUrl == -1) {
      _tmpPreviewUrl = null;
    } else {
      _tmpPreviewUrl = _cursor.getString(_cursorIndexOfPreviewUrl);
    }
    final String _tmpShareUrl;
    final int _cursorIndexOfShareUrl = _cursor.getColumnIndex("shareUrl");
    if (_cursorIndexOfShareUrl == -1) {
      _tmpShareUrl = null;
    } else {
      _tmpShareUrl = _cursor.getString(_cursorIndexOfShareUrl);
    }
    final List<String> _tmpTags;
    final int _cursorIndexOfTags = _cursor.getColumnIndex("tags");
    if (_cursorIndexOfTags == -1) {
      // An absent tags column gives null without calling the converter. A present column holding
      // NULL still goes through toArray, so the two cases may give different results.
      _tmpTags = null;
    } else {
      final String _tmp_1;
      _tmp_1 = _cursor.getString(_cursorIndexOfTags);
      _tmpTags = __stringConverter.toArray(_tmp_1);
    }
    final String _tmpVideoTitle;
    final int _cursorIndexOfVideoTitle = _cursor.getColumnIndex("videoTitle");
    if (_cursorIndexOfVideoTitle == -1) {
      _tmpVideoTitle = null;
    } else {
      _tmpVideoTitle = _cursor.getString(_cursorIndexOfVideoTitle);
    }
    final long _tmpTotalComments;
    final int _cursorIndexOfTotalComments = _cursor.getColumnIndex("totalComments");
    if (_cursorIndexOfTotalComments == -1) {
      _tmpTotalComments = 0;
    } else {
      _tmpTotalComments = _cursor.getLong(_cursorIndexOfTotalComments);
    }
    final long _tmpTotalLikes;
    final int _cursorIndexOfTotalLikes = _cursor.getColumnIndex("totalLikes");
    if (_cursorIndexOfTotalLikes == -1) {
      _tmpTotalLikes = 0;
    } else {
      _tmpTotalLikes = _cursor.getLong(_cursorIndexOfTotalLikes);
    }
    final long _tmpTotalViews;
    final int _cursorIndexOfTotalViews = _cursor.getColumnIndex("totalViews");
    if (_cursorIndexOfTotalViews == -1) {
      _tmpTotalViews = 0;
    } else {
      _tmpTotalViews = _cursor.getLong(_cursorIndexOfTotalViews);
    }
    final String _tmpVideoUrl;
    final int _cursorIndexOfVideoUrl = _cursor.getColumnIndex("videoUrl");
    if (_cursorIndexOfVideoUrl == -1) {
      _tmpVideoUrl = null;
    } else {
      _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
    }
    final boolean _tmpIsLiked;
    final int _cursorIndexOfIsLiked = _cursor.getColumnIndex("isLiked");
    if (_cursorIndexOfIsLiked == -1) {
      _tmpIsLiked = false;
    } else {
      final int _tmp_2;
      _tmp_2 = _cursor.getInt(_cursorIndexOfIsLiked);
      _tmpIsLiked = _tmp_2 != 0;
    }
    final long _tmpTotalShare;
    final int _cursorIndexOfTotalShare = _cursor.getColumnIndex("totalShare");
    if (_cursorIndexOfTotalShare == -1) {
      _tmpTotalShare = 0;
    } else {
      _tmpTotalShare = _cursor.getLong(_cursorIndexOfTotalShare);
    }
    final String _tmpDeepLink;
    final int _cursorIndexOfDeepLink = _cursor.getColumnIndex("deepLink");
    if (_cursorIndexOfDeepLink == -1) {
      _tmpDeepLink = null;
    } else {
      _tmpDeepLink = _cursor.getString(_cursorIndexOfDeepLink);
    }
    final ChannelDbModel _tmpChannel;
    final int _cursorIndexOfChannelId = _cursor.getColumnIndex("channelchannelId");
    final int _cursorIndexOfChannelDescription = _cursor.getColumnIndex("channelchannelDescription");
    final int _cursorIndexOfChannelIconUrl = _cursor.getColumnIndex("channelchannelIconUrl");
    final int _cursorIndexOfChannelName = _cursor.getColumnIndex("channelchannelName");
    final int _cursorIndexOfVideosId = _cursor.getColumnIndex("channelvideosId");
    final int _cursorIndexOfIsSubscribe = _cursor.getColumnIndex("channelisSubscribe");
    final int _cursorIndexOfTotalSubscribe = _cursor.getColumnIndex("channeltotalSubscribe");
    // A channel is built only when at least one of its columns is both present in the projection
    // and non-null. If none of the seven is selected, the channel is null even when the stored row
    // has one.
    if (!((_cursorIndexOfChannelId == -1 || _cursor.isNull(_cursorIndexOfChannelId)) && (_cursorIndexOfChannelDescription == -1 || _cursor.isNull(_cursorIndexOfChannelDescription)) && (_cursorIndexOfChannelIconUrl == -1 || _cursor.isNull(_cursorIndexOfChannelIconUrl)) && (_cursorIndexOfChannelName == -1 || _cursor.isNull(_cursorIndexOfChannelName)) && (_cursorIndexOfVideosId == -1 || _cursor.isNull(_cursorIndexOfVideosId)) && (_cursorIndexOfIsSubscribe == -1 || _cursor.isNull(_cursorIndexOfIsSubscribe)) && (_cursorIndexOfTotalSubscribe == -1 || _cursor.isNull(_cursorIndexOfTotalSubscribe)))) {
      final String _tmpChannelId;
      if (_cursorIndexOfChannelId == -1) {
        _tmpChannelId = null;
      } else {
        _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
      }
      final String _tmpChannelDescription;
      if (_cursorIndexOfChannelDescription == -1) {
        _tmpChannelDescription = null;
      } else {
        _tmpChannelDescription = _cursor.getString(_cursorIndexOfChannelDescription);
      }
      final String _tmpChannelIconUrl;
      if (_cursorIndexOfChannelIconUrl == -1) {
        _tmpChannelIconUrl = null;
      } else {
        _tmpChannelIconUrl = _cursor.getString(_cursorIndexOfChannelIconUrl);
      }
      final String _tmpChannelName;
      if (_cursorIndexOfChannelName == -1) {
        _tmpChannelName = null;
      } else {
        _tmpChannelName = _cursor.getString(_cursorIndexOfChannelName);
      }
      final List<String> _tmpVideosId;
      if (_cursorIndexOfVideosId == -1) {
        _tmpVideosId = null;
      } else {
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfVideosId);
        _tmpVideosId = __stringConverter.toArray(_tmp_3);
      }
      // For a channel that is built, an isSubscribe column that was not selected becomes false and
      // a missing totalSubscribe becomes 0, whatever is stored.
      final boolean _tmpIsSubscribe;
      if (_cursorIndexOfIsSubscribe == -1) {
        _tmpIsSubscribe = false;
      } else {
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsSubscribe);
        _tmpIsSubscribe = _tmp_4 != 0;
      }
      final long _tmpTotalSubscribe;
      if (_cursorIndexOfTotalSubscribe == -1) {
        _tmpTotalSubscribe = 0;
      } else {
        _tmpTotalSubscribe = _cursor.getLong(_cursorIndexOfTotalSubscribe);
      }
      _tmpChannel = new ChannelDbModel(_tmpChannelId,_tmpChannelDescription,_tmpChannelIconUrl,_tmpChannelName,_tmpVideosId,_tmpIsSubscribe,_tmpTotalSubscribe);
    }  else  {
      _tmpChannel = null;
    }
    final CommentDbModel _tmpComment;
    final int _cursorIndexOfCommentId = _cursor.getColumnIndex("commentcommentId");
    final int _cursorIndexOfCreatedAt = _cursor.getColumnIndex("commentcreatedAt");
    final int _cursorIndexOfParentId = _cursor.getColumnIndex("commentparentId");
    final int _cursorIndexOfRepliesId = _cursor.getColumnIndex("commentrepliesId");
    final int _cursorIndexOfReplyCount = _cursor.getColumnIndex("commentreplyCount");
    final int _cursorIndexOfText = _cursor.getColumnIndex("commenttext");
    final int _cursorIndexOfCommentTitle = _cursor.getColumnIndex("commentcommentTitle");
    final int _cursorIndexOfVideoParentId = _cursor.getColumnIndex("commentvideoParentId");
    final int _cursorIndexOfIsLiked_1 = _cursor.getColumnIndex("commentisLiked");
    final int _cursorIndexOfLikeCount = _cursor.getColumnIndex("commentlikeCount");
    final int _cursorIndexOfUserId = _cursor.getColumnIndex("commentuseruserId");
    final int _cursorIndexOfUserName = _cursor.getColumnIndex("commentuseruserName");
    final int _cursorIndexOfUserAvatar = _cursor.getColumnIndex("commentuseruserAvatar");
    final int _cursorIndexOfPlace = _cursor.getColumnIndex("commentuserplace");
    final int _cursorIndexOfScore = _cursor.getColumnIndex("commentuserscore");
    final int _cursorIndexOfLikes = _cursor.getColumnIndex("commentuserlikes");
    final int _cursorIndexOfSaves = _cursor.getColumnIndex("commentusersaves");
    final int _cursorIndexOfViews = _cursor.getColumnIndex("commentuserviews");
    // The same rule applies to the comment over all 18 comment and comment-user columns. For
    // example, selecting only commentuseruserName still produces a comment with default fields,
    // whose user holds just that name.
    if (!((_cursorIndexOfCommentId == -1 || _cursor.isNull(_cursorIndexOfCommentId)) && (_cursorIndexOfCreatedAt == -1 || _cursor.isNull(_cursorIndexOfCreatedAt)) && (_cursorIndexOfParentId == -1 || _cursor.isNull(_cursorIndexOfParentId)) && (_cursorIndexOfRepliesId == -1 || _cursor.isNull(_cursorIndexOfRepliesId)) && (_cursorIndexOfReplyCount == -1 || _cursor.isNull(_cursorIndexOfReplyCount)) && (_cursorIndexOfText == -1 || _cursor.isNull(_cursorIndexOfText)) && (_cursorIndexOfCommentTitle == -1 || _cursor.isNull(_cursorIndexOfCommentTitle)) && (_cursorIndexOfVideoParentId == -1 || _cursor.isNull(_cursorIndexOfVideoParentId)) && (_cursorIndexOfIsLiked_1 == -1 || _cursor.isNull(_cursorIndexOfIsLiked_1)) && (_cursorIndexOfLikeCount == -1 || _cursor.isNull(_cursorIndexOfLikeCount)) && (_cursorIndexOfUserId == -1 || _cursor.isNull(_cursorIndexOfUserId)) && (_cursorIndexOfUserName == -1 || _cursor.isNull(_cursorIndexOfUserName)) && (_cursorIndexOfUserAvatar == -1 || _cursor.isNull(_cursorIndexOfUserAvatar)) && (_cursorIndexOfPlace == -1 || _cursor.isNull(_cursorIndexOfPlace)) && (_cursorIndexOfScore == -1 || _cursor.isNull(_cursorIndexOfScore)) && (_cursorIndexOfLikes == -1 || _cursor.isNull(_cursorIndexOfLikes)) && (_cursorIndexOfSaves == -1 || _cursor.isNull(_cursorIndexOfSaves)) && (_cursorIndexOfViews == -1 || _cursor.isNull(_cursorIndexOfViews)))) {
      final String _tmpCommentId;
      if (_cursorIndexOfCommentId == -1) {
        _tmpCommentId = null;
      } else {
        _tmpCommentId = _cursor.getString(_cursorIndexOfCommentId);
      }
      final String _tmpCreatedAt;
      if (_cursorIndexOfCreatedAt == -1) {
        _tmpCreatedAt = null;
      } else {
        _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
      }
      final String _tmpParentId;
      if (_cursorIndexOfParentId == -1) {
        _tmpParentId = null;
      } else {
        _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
      }
      final List<String> _tmpRepliesId;
      if (_cursorIndexOfRepliesId == -1) {
        _tmpRepliesId = null;
      } else {
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfRepliesId);
        _tmpRepliesId = __stringConverter.toArray(_tmp_5);
      }
      final int _tmpReplyCount;
      if (_cursorIndexOfReplyCount == -1) {
        _tmpReplyCount = 0;
      } else {
        _tmpReplyCount = _cursor.getInt(_cursorIndexOfReplyCount);
      }
      final String _tmpText;
      if (_cursorIndexOfText == -1) {
        _tmpText = null;
      } else {
        _tmpText = _cursor.getString(_cursorIndexOfText);
      }
      final String _tmpCommentTitle;
      if (_cursorIndexOfCommentTitle == -1) {
        _tmpCommentTitle = null;
      } else {
        _tmpCommentTitle = _cursor.getString(_cursorIndexOfCommentTitle);
      }
      final String _tmpVideoParentId;
      if (_cursorIndexOfVideoParentId == -1) {
        _tmpVideoParentId = null;
      } else {
        _tmpVideoParentId = _cursor.getString(_cursorIndexOfVideoParentId);
      }
      final boolean _tmpIsLiked_1;
      if (_cursorIndexOfIsLiked_1 == -1) {
        _tmpIsLiked_1 = false;
      } else {
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsLiked_1);
        _tmpIsLiked_1 = _tmp_6 != 0;
      }
      final int _tmpLikeCount;
      if (_cursorIndexOfLikeCount == -1) {
        _tmpLikeCount = 0;
      } else {
        _tmpLikeCount = _cursor.getInt(_cursorIndexOfLikeCount);
      }
      final UserDbModel _tmpUser;
      // The user is checked only against its own eight columns, using the same
      // present-and-non-null rule.
      if (!((_cursorIndexOfUserId == -1 || _cursor.isNull(_cursorIndexOfUserId)) && (_cursorIndexOfUserName == -1 || _cursor.isNull(_cursorIndexOfUserName)) && (_cursorIndexOfUserAvatar == -1 || _cursor.isNull(_cursorIndexOfUserAvatar)) && (_cursorIndexOfPlace == -1 || _cursor.isNull(_cursorIndexOfPlace)) && (_cursorIndexOfScore == -1 || _cursor.isNull(_cursorIndexOfScore)) && (_cursorIndexOfLikes == -1 || _cursor.isNull(_cursorIndexOfLikes)) && (_cursorIndexOfSaves == -1 || _cursor.isNull(_cursorIndexOfSaves)) && (_cursorIndexOfViews == -1 || _cursor.isNull(_cursorIndexOfViews)))) {
        final String _tmpUserId;
        if (_cursorIndexOfUserId == -1) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final String _tmpUserName;
        if (_cursorIndexOfUserName == -1) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        }
        final String _tmpUserAvatar;
        if (_cursorIndexOfUserAvatar == -1) {
          _tmpUserAvatar = null;
        } else {
          _tmpUserAvatar = _cursor.getString(_cursorIndexOfUserAvatar);
        }
        final int _tmpPlace;
        if (_cursorIndexOfPlace == -1) {
          _tmpPlace = 0;
        } else {
          _tmpPlace = _cursor.getInt(_cursorIndexOfPlace);
        }
        final double _tmpScore;
        if (_cursorIndexOfScore == -1) {
          _tmpScore = 0.0;
        } else {
          _tmpScore = _cursor.getDouble(_cursorIndexOfScore);
        }
        final int _tmpLikes;
        if (_cursorIndexOfLikes == -1) {
          _tmpLikes = 0;
        } else {
          _tmpLikes = _cursor.getInt(_cursorIndexOfLikes);
        }
        final int _tmpSaves;
        if (_cursorIndexOfSaves == -1) {
          _tmpSaves = 0;
        } else {
          _tmpSaves = _cursor.getInt(_cursorIndexOfSaves);
        }
        final int _tmpViews;
        if (_cursorIndexOfViews == -1) {
          _tmpViews = 0;
        } else {
          _tmpViews = _cursor.getInt(_cursorIndexOfViews);
        }
        _tmpUser = new UserDbModel(_tmpUserId,_tmpUserName,_tmpUserAvatar,_tmpPlace,_tmpScore,_tmpLikes,_tmpSaves,_tmpViews);
      }  else  {
        _tmpUser = null;
      }
      _tmpComment = new CommentDbModel(_tmpCommentId,_tmpCreatedAt,_tmpParentId,_tmpRepliesId,_tmpReplyCount,_tmpText,_tmpCommentTitle,_tmpUser,_tmpVideoParentId,_tmpIsLiked_1,_tmpLikeCount);
    }  else  {
      _tmpComment = null;
    }
    // Returns a new model for the current row. The argument order matches the one used in observe.
    return new FavoriteVideoDbModel(_tmpVideoId,_tmpChannel,_tmpDate,_tmpVideoDescription,_tmpDuration,_tmpIsFavourite,_tmpComment,_tmpPreviewUrl,_tmpShareUrl,_tmpTags,_tmpVideoTitle,_tmpTotalComments,_tmpTotalLikes,_tmpTotalViews,_tmpVideoUrl,_tmpIsLiked,_tmpTotalShare,_tmpDeepLink);
  }
}
