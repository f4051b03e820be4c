/*
 * Declares the user contract: mutable properties for first start, ads, entry route, rating, swipe
 * hint and rate positions, plus suspending calls that load or update the profile, badge count,
 * avatar, name, push tokens, notification settings, board and leaderboard data and policy or terms
 * HTML. Each call returns an app Result, and observe and observeBadgeCount return flows instead.
 */
package com.obnotra.video.domain.interactor

import com.obnotra.video.domain.model.BoardDataEntity
import com.obnotra.video.domain.model.EnterBy
import com.obnotra.video.domain.model.LeaderBoardMemberEntity
import com.obnotra.video.domain.model.NotificationEntity
import com.obnotra.video.domain.model.UserEntity
import com.obnotra.video.presentation.utils.result.Result
import java.util.Date
import kotlinx.coroutines.flow.Flow

interface UserInteractor {
    var isFirstStart: Boolean
    var firstStartTime: Date
    var isAdEnabled: Boolean
    /**
     * This is read-only here; updateUserType is the only call declared to change the user type.
     */
    val userType: String
    var enterBy: EnterBy
    var isRated: Boolean
    var isUerFromVertical: Boolean
    var isSwipeShowed: Boolean
    var rateShowedPosition: List<Int>

    /**
     * isForce defaults to false, so a bare call takes the unforced path.
     */
    suspend fun updateUserType(isForce: Boolean = false): Result<Unit>
    suspend fun getUserInfo(): Result<UserEntity>

    /**
     * The flow's element type is nullable, so collectors must handle a null user.
     */
    suspend fun observe(): Flow<UserEntity?>

    suspend fun observeBadgeCount(): Flow<Int>

    suspend fun getBadgeCount(): Result<Int>

    suspend fun updateBadgeCount(count: Int): Result<Unit>

    /**
     * A null url is accepted, and the result may also hold a null user.
     */
    suspend fun updateUserAvatar(url: String?): Result<UserEntity?>

    suspend fun changeUserName(name: String): Result<UserEntity?>

    suspend fun updateFcmToken(token: String): Result<Unit>

    suspend fun getBoardData(): Result<BoardDataEntity?>

    /**
     * The period is a plain string, and the result list may be null.
     */
    suspend fun getLeaderBoards(period: String): Result<List<LeaderBoardMemberEntity>?>

    suspend fun getPolicyHtml(): Result<String?>

    suspend fun getTermsHtml(): Result<String?>

    suspend fun getNotification(): Result<NotificationEntity?>

    suspend fun updateNotification(entity: NotificationEntity): Result<Unit>

    suspend fun getPushToken(): Result<String?>

    suspend fun getUserById(id: String): Result<UserEntity?>
}
