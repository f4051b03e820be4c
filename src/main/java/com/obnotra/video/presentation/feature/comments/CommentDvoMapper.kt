/*
 * Turns domain comment entities into display objects for the comments list and the profile
 * comments list. toCommentDvo maps every reply through toInnerCommentDvo. Both methods build the
 * same styled text: a bold author name, a light grey date, a line break, then the body cut to
 * MAX_COMMENT_LENGTH. Edit rights need the author to be the given user and the current time to be
 * within one day of createdAt. toProfileCommentsDvo builds a single summary line naming who left
 * the comment.
 */
package com.obnotra.video.presentation.feature.comments

import android.content.Context
import android.os.Build
import android.text.style.ForegroundColorSpan
import android.text.style.MetricAffectingSpan
import android.text.style.TypefaceSpan
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import com.bridatia.pack.presentation.ext.getColorCompat
import com.bridatia.pack.presentation.ext.getFontCompat
import com.bridatia.pack.presentation.util.plusDays
import com.bridatia.pack.presentation.util.toCalendar
import com.bridatia.pack.presentation.util.toDate
import com.obnotra.video.R
import com.obnotra.video.domain.model.CommentEntity
import com.obnotra.video.domain.model.UserCommentEntity
import com.obnotra.video.domain.model.UserEntity
import com.obnotra.video.presentation.custom.CustomTypefaceSpan
import com.obnotra.video.presentation.feature.profile.comments.ProfileCommentsDvo
import com.obnotra.video.presentation.utils.ext.ellipsize
import com.obnotra.video.presentation.utils.ext.toDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.concurrent.atomic.AtomicInteger

class CommentDvoMapper(
    private val context: Context
) {
    fun toCommentDvo(
        from: CommentEntity,
        innerComments: List<CommentEntity>,
        user: UserEntity?
    ): CommentDvo {
        // Reversing and then taking two marks the last two replies of the input as shown. For
        // example, [a, b, c, d] reverses to [d, c, b, a], so d and c are shown and b and a are
        // hidden.
        val lastComments = innerComments.reversed().take(2)
        val partOfInnerComments = innerComments.reversed().drop(2)

        // The HashMap keeps no order, and replies are keyed by id. If a hidden reply has the same
        // id as a shown one, it is put later and replaces the shown one.
        val map = HashMap<String, InnerCommentDvo>()
        lastComments.map {
            toInnerCommentDvo(it, true, user)
        }.forEach {
            map[it.id] = it
        }
        partOfInnerComments.map {
            toInnerCommentDvo(it, false, user)
        }.forEach {
            map[it.id] = it
        }

        // If the date does not parse, createdDatePlusOneDay is null. Calendar.before(null) returns
        // false, so the comment is never editable.
        val createdAt = from.createdAt.toDate("yyyy-MM-dd'T'HH:mm:ss")
        val current = Calendar.getInstance()
        val createdDatePlusOneDay = createdAt?.toCalendar()?.plusDays(1)
        // For example, a comment created at 10:00 one day stays editable until just before 10:00
        // the next day.
        val showEdit = current.before(createdDatePlusOneDay)
        val isEdit = from.user.id == user?.id && showEdit
        val ellipsizedText = from.text.ellipsize(MAX_COMMENT_LENGTH)
        return CommentDvo(from.id, from.user.avatar, from.user.name, buildSpannedString {
            // The !! makes a missing font throw during mapping.
            val font = context.getFontCompat(R.font.inter_bold)!!
            val nameSpan: MetricAffectingSpan =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) TypefaceSpan(font) else CustomTypefaceSpan(font)
            inSpans(nameSpan) {
                append(from.user.name)
            }
            inSpans(
                ForegroundColorSpan(context.getColorCompat(R.color.blue_grey_300))
            ) {
                // Four spaces separate the date from the name. The date part becomes empty when it
                // did not parse.
                append("    ${createdAt?.toDateFormat() ?: ""}")
            }
            append("\n")
            inSpans(
                ForegroundColorSpan(context.getColorCompat(R.color.blue_grey_800))
            ) {
                append(ellipsizedText)
            }
        }, map, AtomicInteger(0), from.replyCount, from.isLiked, from.likeCount, from.user.id,
            map.isEmpty() && showEdit && isEdit, ellipsizedText.toString())
    }

    /**
     * Uses the same text and edit-window logic as toCommentDvo. isShowed comes from the caller,
     * and the reply's own replies play no part in its edit flag.
     */
    fun toInnerCommentDvo(from: CommentEntity, isShowed: Boolean, user: UserEntity?): InnerCommentDvo {
        val createdAt = from.createdAt.toDate("yyyy-MM-dd'T'HH:mm:ss")
        val current = Calendar.getInstance()
        val createdDatePlusOneDay = createdAt?.toCalendar()?.plusDays(1)
        val showEdit = current.before(createdDatePlusOneDay)
        val isEdit = from.user.id == user?.id && showEdit
        val ellipsizedText = from.text.ellipsize(MAX_COMMENT_LENGTH)
        return InnerCommentDvo(from.id, from.user.avatar, from.user.name, buildSpannedString {
            val font = context.getFontCompat(R.font.inter_bold)!!
            val nameSpan: MetricAffectingSpan =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) TypefaceSpan(font) else CustomTypefaceSpan(font)
            inSpans(nameSpan) {
                append(from.user.name)
            }
            inSpans(
                ForegroundColorSpan(context.getColorCompat(R.color.blue_grey_300))
            ) {
                append("    ${createdAt?.toDateFormat() ?: ""}")
            }
            append("\n")
            inSpans(
                ForegroundColorSpan(context.getColorCompat(R.color.blue_grey_800))
            ) {
                append(ellipsizedText)
            }
        }, isShowed, from.isLiked, from.likeCount, from.user.id, showEdit && isEdit, ellipsizedText.toString())
    }

    fun toProfileCommentsDvo(from: UserCommentEntity): ProfileCommentsDvo {
        return ProfileCommentsDvo(
            from.video.previewUrl,
            from.text,
            "${from.user.getName(context)} ${context.getString(R.string.left_comment)}",
            from.video
        )
    }

    companion object {
        /**
         * The limit applies to both the styled text and commentText, so the stored plain text is
         * the shortened version as well.
         */
        private const val MAX_COMMENT_LENGTH = 200
    }
}
