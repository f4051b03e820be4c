/*
 * Turns user and leaderboard entities into display objects for the account, leaderboard, rate and
 * profile views, building styled text with spans from the Context the mapper holds. toLeadersDvo
 * sorts members by place, turns places 1 to 3 into champion entries and the rest into rows, and
 * inserts a login prompt before place 4 when the viewer is logged out. A row directly above or
 * below the current user also shows the score gap to that user. getRateText is shared by toRateDvo
 * and toProfileDvo, so both render each count the same way: a bold number over a coloured title.
 */
package com.obnotra.video.presentation.feature.account

import android.content.Context
import android.os.Build
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.MetricAffectingSpan
import android.text.style.TypefaceSpan
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans

import com.bridatia.pack.presentation.base.adapter.model.IAdapterItem
import com.bridatia.pack.presentation.ext.getColorCompat
import com.bridatia.pack.presentation.ext.getFontCompat
import com.bridatia.pack.presentation.ext.toPx
import com.obnotra.video.R
import com.obnotra.video.domain.model.BoardDataEntity
import com.obnotra.video.domain.model.LeaderBoardMemberEntity
import com.obnotra.video.domain.model.UserEntity
import com.obnotra.video.presentation.custom.CustomTypefaceSpan
import com.obnotra.video.presentation.feature.leaderBoard.ChampLeaderBoardDvo
import com.obnotra.video.presentation.feature.leaderBoard.LeaderBoardsDvo
import com.obnotra.video.presentation.feature.leaderBoard.LoginLeaderBoardsDvo
import com.obnotra.video.presentation.feature.profile.ProfileDvo
import com.obnotra.video.presentation.utils.ext.toNumberFormat
import com.obnotra.video.presentation.utils.ext.ellipsize

/**
 * The held Context supplies the strings, colours, fonts and pixel sizes used below, so the output
 * follows that Context's resources and configuration.
 */
class UserDvoMapper(
    private val context: Context
) {

    /**
     * The id gets a leading '#', so an id of 42 shows as "#42".
     */
    fun toAccountDvo(from: UserEntity): AccountDvo = AccountDvo(
        id = "#${from.id}",
        name = from.getName(context),
        avatar = from.avatar
    )

    fun toLeadersDvo(
        from: List<LeaderBoardMemberEntity>,
        isLoggedIn: Boolean
    ): List<IAdapterItem> {

        val list = mutableListOf<IAdapterItem>()
        // toSet keeps the sorted order and drops members that are equal to one another, so a
        // duplicate entry yields only one row.
        val items = from.sortedBy { it.place }.toSet()
        // The first member flagged itsMe is the current user; when none is flagged, me is null and
        // no row gets a score gap.
        val me = items.firstOrNull { it.itsMe }

        for (item in items) {
            when (item.place) {

                1 -> list += toChampDvo(item, ChampLeaderBoardDvo.Position.FIRST)
                2 -> list += toChampDvo(item, ChampLeaderBoardDvo.Position.SECOND)
                3 -> list += toChampDvo(item, ChampLeaderBoardDvo.Position.THIRD)
                // The login prompt lands right after the podium, ahead of place 4. If no member
                // has place 4, no prompt is added at all.
                4 -> {
                    if (!isLoggedIn) list += LoginLeaderBoardsDvo
                    list += item.toLeaderBoardsDvo(me)
                }

                else -> list += item.toLeaderBoardsDvo(me)
            }
        }

        return list
    }

    private fun toChampDvo(
        from: LeaderBoardMemberEntity,
        position: ChampLeaderBoardDvo.Position
    ): ChampLeaderBoardDvo {

        // Two lines are built: the name at 14 and the score at 12, both converted with toPx. Names
        // are cut by ellipsize(13), and an empty name falls back to the anonymous-user string.
        val nameAndScore = buildSpannedString {
            inSpans(AbsoluteSizeSpan(14.toPx(context))) {
                append(
                    if (from.name.isNotEmpty()) from.name.ellipsize(13)
                    else context.getString(R.string.anonym_user)
                )
            }
            appendLine()
            inSpans(AbsoluteSizeSpan(12.toPx(context))) {
                inSpans(ForegroundColorSpan(context.getColorCompat(R.color.blue_grey_200))) {
                    append(from.score.toString())
                }
            }
        }

        return ChampLeaderBoardDvo(
            id = from.id,
            position = position,
            text = nameAndScore,
            avatar = from.avatarUrl
        )
    }

    private fun LeaderBoardMemberEntity.toLeaderBoardsDvo(
        me: LeaderBoardMemberEntity?
    ): LeaderBoardsDvo {

        val score = when {
            // This is the row one place below the user. For example, if me is 5th with 120 and
            // this member is 6th with 100, the delta is 20. The text is "(-" plus the formatted 20
            // plus ")", followed by the formatted 100 in semi-bold. A tie or a non-positive delta
            // drops the bracket part.
            me != null && me.place + 1 == this.place -> {
                // member right below the current user
                val delta = me.score - this.score
                buildSpannedString {
                    if (delta > 0.0) {
                        append("(-${delta.toNumberFormat() ?: ""})")
                    }
                    // The !! throws if the font resource cannot be loaded.
                    val font = context.getFontCompat(R.font.inter_semi_bold)!!
                    // TypefaceSpan only accepts a Typeface from API 28 (P) onward, so older
                    // devices use CustomTypefaceSpan instead.
                    val span: MetricAffectingSpan = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        TypefaceSpan(font)
                    } else {
                        CustomTypefaceSpan(font)
                    }
                    inSpans(span) {
                        append(" ${this@toLeaderBoardsDvo.score.toNumberFormat() ?: ""}")
                    }
                }
            }

            // This is the row one place above the user. Here the delta is this member's score
            // minus the user's, shown as "(+delta)" when positive.
            me != null && me.place - 1 == this.place -> {
                // member right above the current user
                val delta = this.score - me.score
                buildSpannedString {
                    if (delta > 0.0) {
                        append("(+${delta.toNumberFormat() ?: ""})")
                    }
                    val font = context.getFontCompat(R.font.inter_semi_bold)!!
                    val span: MetricAffectingSpan = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        TypefaceSpan(font)
                    } else {
                        CustomTypefaceSpan(font)
                    }
                    inSpans(span) {
                        append(" ${this@toLeaderBoardsDvo.score.toNumberFormat() ?: ""}")
                    }
                }
            }

            else -> {
                // All other rows, including the user's own row, show only the semi-bold score with
                // a leading space. A null result from toNumberFormat shows as an empty string.
                buildSpannedString {
                    val font = context.getFontCompat(R.font.inter_semi_bold)!!
                    val span: MetricAffectingSpan = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        TypefaceSpan(font)
                    } else {
                        CustomTypefaceSpan(font)
                    }
                    inSpans(span) {
                        append(" ${this@toLeaderBoardsDvo.score.toNumberFormat() ?: ""}")
                    }
                }
            }
        }
        // The place is shown as plain text. An empty name becomes the anonymous-user string, and
        // isSelf mirrors itsMe so the row can be highlighted.
        return LeaderBoardsDvo(
            id = this.id,
            position = this.place.toString(),
            name = this.name.ifEmpty { context.getString(R.string.anonym_user) },
            avatar = this.avatarUrl,
            point = score,
            isSelf = this.itsMe
        )
    }

    fun toRateDvo(from: BoardDataEntity) = RateDvo(
        place = getRateText(from.place, context.getString(R.string.place)),
        likes = getRateText(from.likes, context.getString(R.string.likes)),
        views = getRateText(from.views, context.getString(R.string.views)),
        saved = getRateText(from.saves, context.getString(R.string.saved)),
    )

    /**
     * The result is two lines: the count in bold at 16, then the title in semi-bold at 14 in
     * blue_grey_300. For example, count 7 with the likes string gives "7", a newline, then the
     * likes title.
     */
    private fun getRateText(count: Int, name: String): CharSequence {
        return buildSpannedString {
            // number
            val font = context.getFontCompat(R.font.inter_bold)!!
            val span: MetricAffectingSpan = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                TypefaceSpan(font)
            } else {
                CustomTypefaceSpan(font)
            }
            inSpans(span) {
                inSpans(AbsoluteSizeSpan(16.toPx(context))) {
                    append(count.toString())
                }
            }
            appendLine()
            // title
            val titleFont = context.getFontCompat(R.font.inter_semi_bold)!!
            val titleSpan: MetricAffectingSpan = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                TypefaceSpan(titleFont)
            } else {
                CustomTypefaceSpan(titleFont)
            }
            inSpans(titleSpan) {
                inSpans(AbsoluteSizeSpan(14.toPx(context))) {
                    inSpans(ForegroundColorSpan(context.getColorCompat(R.color.blue_grey_300))) {
                        append(name)
                    }
                }
            }
        }
    }

    /**
     * rateDvo repeats the toRateDvo layout using the UserEntity's own counts. The score reads as
     * the score label, a space, then the formatted score, or 0 when toNumberFormat returns null.
     */
    fun toProfileDvo(from: UserEntity) = ProfileDvo(
        id = from.id,
        name = from.getName(context),
        avatar = from.avatar,
        rateDvo = RateDvo(
            place = getRateText(from.place, context.getString(R.string.place)),
            likes = getRateText(from.likes, context.getString(R.string.likes)),
            views = getRateText(from.views, context.getString(R.string.views)),
            saved = getRateText(from.saves, context.getString(R.string.saved)),
        ),
        score = "${context.getString(R.string.score)} ${from.score.toNumberFormat() ?: 0}"
    )
}
