/*
 * Maps user-related data into domain models from three sources: network DTOs, the database model
 * and a signed-in FirebaseUser. Network and database users convert through matching toEntity and
 * toDb methods, while notification settings and leaderboard data each have their own one-way
 * mapper. The Context is used only to resolve the localized label shown on the current user's
 * leaderboard row.
 */
package com.obnotra.video.data.mapper

import android.content.Context
import com.google.firebase.auth.FirebaseUser
import com.obnotra.video.R
import com.obnotra.video.data.database.model.UserDbModel
import com.obnotra.video.data.network.model.BoardDataDto
import com.obnotra.video.data.network.model.NotificationDto
import com.obnotra.video.data.network.model.UserDto
import com.obnotra.video.domain.model.BoardDataEntity
import com.obnotra.video.domain.model.LeaderBoardMemberEntity
import com.obnotra.video.domain.model.NotificationEntity
import com.obnotra.video.domain.model.UserEntity

class UserModelMapper(private val context: Context) {

    /**
     * A null DTO yields a user with empty strings and all statistics at zero.
     */
    fun toEntity(from: UserDto?) = UserEntity(
        id = from?.id ?: "",
        avatar = from?.avatar ?: "",
        name = from?.name ?: "",
        place = from?.place ?: 0,
        score = from?.score ?: 0.0,
        likes = from?.likes ?: 0,
        views = from?.views ?: 0,
        saves = from?.saves ?: 0,
    )

    fun toDb(from: UserEntity) = UserDbModel(
        userId = from.id,
        userName = from.name,
        userAvatar = from.avatar,
        place = from.place,
        score = from.score,
        likes = from.likes,
        views = from.views,
        saves = from.saves,
    )

    fun toEntity(from: UserDbModel) = UserEntity(
        id = from.userId,
        avatar = from.userAvatar,
        name = from.userName,
        place = from.place,
        score = from.score,
        likes = from.likes,
        views = from.views,
        saves = from.saves,
    )

    fun toNotificationEntity(from: NotificationDto) = NotificationEntity(
        famousVideo = from.famousVideo ?: false,
        newVideo = from.newVideo ?: false,
        news = from.news ?: false,
        replies = from.replies ?: false,
    )

    /**
     * Only id, avatar and display name come from Firebase; place, score and the counters start at
     * zero.
     */
    fun toEntity(from: FirebaseUser?): UserEntity {
        return UserEntity(
            id = from?.uid ?: "",
            // Request larger avatar sizes from the provider's photo URL
            avatar = ((from?.photoUrl?.toString() ?: "").run {
                // The branches are checked in order with a case-sensitive contains, so a URL that
                // contains both substrings takes the first branch. A matching URL has each "s96-c"
                // replaced by "s300-c", a "facebook" URL gets "/picture?height=500" appended, and
                // a missing photo stays an empty string.
                if (contains("google")) replace("s96-c", "s300-c", ignoreCase = true)
                else if (contains("facebook")) "$this/picture?height=500"
                else this
            }),
            name = from?.displayName ?: "",
            place = 0,
            score = 0.0,
            likes = 0,
            views = 0,
            saves = 0,
        )
    }

    /**
     * When itsMe is true, the DTO name is ignored and the R.string.you text is shown instead; a
     * null itsMe counts as false.
     */
    fun toLeaderBoardMemberEntity(from: UserDto) = LeaderBoardMemberEntity(
        itsMe = from.itsMe ?: false,
        avatarUrl = from.avatar ?: "",
        id = from.id ?: "",
        name = if (from.itsMe ?: false) context.getString(R.string.you) else from.name ?: "",
        score = from.score ?: 0.0,
        place = from.place ?: 0,
    )

    fun toBoardDataEntity(from: BoardDataDto) = BoardDataEntity(
        likes = from.likes ?: 0,
        place = from.place ?: 0,
        saves = from.saves ?: 0,
        views = from.views ?: 0,
    )
}
