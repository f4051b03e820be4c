/*
 * Covers the user's profile, push token, badge count, notification settings, leaderboards and
 * policy or terms HTML, alongside mutable properties for first start, entry mode, rating, swipe,
 * ad and user type flags.
 */
package com.obnotra.video.domain.repository

import com.obnotra.video.domain.model.BoardDataEntity
import com.obnotra.video.domain.model.EnterBy
import com.obnotra.video.domain.model.LeaderBoardMemberEntity
import com.obnotra.video.domain.model.NotificationEntity
import com.obnotra.video.domain.model.UserEntity
import java.io.IOException
import java.util.concurrent.ExecutionException
import kotlinx.coroutines.flow.Flow

interface UserRepository {

    /**
     * Declared to throw InterruptedException and ExecutionException, so Java callers must handle
     * those checked exceptions.
     */
    @Throws(InterruptedException::class, ExecutionException::class)
    suspend fun registerPushToken(): String

    suspend fun getUserInfo(): UserEntity

    /**
     * Like observeBadgeCount, it suspends before handing back a Flow, so it must be called from a
     * coroutine.
     */
    suspend fun observe(): Flow<UserEntity>

    suspend fun observeBadgeCount(): Flow<Int>

    suspend fun getUserById(id: String): UserEntity

    suspend fun updateFcmToken(token: String)

    suspend fun updateTimeZone(timezone: String)

    suspend fun changeUserName(name: String): UserEntity

    suspend fun changeUserAvatar(url: String): UserEntity

    suspend fun deleteUserAvatar(): UserEntity

    suspend fun getNotification(): NotificationEntity

    suspend fun updateBadgeCount(count: Int)

    suspend fun updateNotification(entity: NotificationEntity)

    suspend fun getLeaderBoards(period: String): List<LeaderBoardMemberEntity>

    /**
     * May return null, so callers must handle the case where no board data is returned.
     */
    suspend fun getBoardData(): BoardDataEntity?

    suspend fun getBadgeCount(): Int

    var firstStartTime: Long

    var isFirstStart: Boolean

    var enterBy: EnterBy

    var isSwipeShowed: Boolean

    var userType: String

    var isRated: Boolean

    var rateShowedPosition: List<Int>

    var isAdEnabled: Boolean

    var isUerFromVertical: Boolean

    /**
     * Both HTML getters declare IOException, so Java callers must catch it.
     */
    @Throws(IOException::class)
    suspend fun getPolicyHtml(): String

    @Throws(IOException::class)
    suspend fun getTermsHtml(): String

    suspend fun clearUserData()

    suspend fun updateUserType(userType: String)
}
