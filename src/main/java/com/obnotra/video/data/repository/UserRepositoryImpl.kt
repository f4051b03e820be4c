/*
 * Bridges user data between the remote user API, the local user DAO and SharedPreferences-backed
 * flags. Fetched or changed users are mapped into entities, and some calls write the result back
 * to the DAO, which observe() then streams. Calls that need the current user's id read one
 * snapshot of the cached row, while the others ask firebaseRepository for it. Badge counts travel
 * through a shared flow whose collector caches each value and pushes it to the server.
 */
package com.obnotra.video.data.repository

import android.content.SharedPreferences

import com.google.android.gms.tasks.Tasks
import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.JsonObject
import com.obnotra.video.data.database.dao.UserDao
import com.obnotra.video.data.mapper.UserModelMapper
import com.obnotra.video.data.network.ApiService
import com.obnotra.video.data.network.UserApi
import com.obnotra.video.data.network.model.AvatarDto
import com.obnotra.video.domain.ResponseException
import com.obnotra.video.domain.model.BoardDataEntity
import com.obnotra.video.domain.model.EnterBy
import com.obnotra.video.domain.model.LeaderBoardMemberEntity
import com.obnotra.video.domain.model.NotificationEntity
import com.obnotra.video.domain.model.UserEntity
import com.obnotra.video.domain.repository.FirebaseRepository
import com.obnotra.video.domain.repository.UserRepository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

import timber.log.Timber

class UserRepositoryImpl(
    private val userApi: UserApi,
    internal val userModelMapper: UserModelMapper,
    private val userDao: UserDao,
    private val sharedPreferences: SharedPreferences,
    private val apiService: ApiService,
    private val firebaseRepository: FirebaseRepository,
) : UserRepository {

    override var isFirstStart: Boolean by booleanPreference(sharedPreferences, true)
    /**
     * The default is a random integer from 0 to 100 inclusive, turned into a string once when this
     * instance is built; updateUserType later parses such values with toInt.
     */
    override var userType: String by stringPreference(
        sharedPreferences,
        (0..100).random().toString()
    )


    override var firstStartTime: Long by longPreference(sharedPreferences, 0L)
    override var isAdEnabled: Boolean by booleanPreference(sharedPreferences, false)
    override var isRated: Boolean by booleanPreference(sharedPreferences, false)
    /**
     * Holds the rate positions as JSON text, and the default "[]" parses to an empty list.
     */
    private var showedRate: String by stringPreference(sharedPreferences, "[]")
    private val gsonConverter = GsonConverter()
    override var isSwipeShowed: Boolean by booleanPreference(sharedPreferences, false)
    /**
     * Unlike its neighbours this is plain memory, so every new instance starts again at ICON.
     */
    override var enterBy: EnterBy = EnterBy.ICON
    override var isUerFromVertical: Boolean by booleanPreference(sharedPreferences, false)

    /**
     * Each get parses the stored text anew, so changing the returned list stores nothing and only
     * assigning a whole list persists it.
     */
    override var rateShowedPosition: List<Int>
        get() = gsonConverter.to(showedRate)
        set(value) {
            showedRate = gsonConverter.from(value)
        }

    override suspend fun observe(): Flow<UserEntity> {
        // filterNotNull keeps collectors waiting until a user row exists, for example after
        // getUserInfo has stored one.
        return userDao.observe().filterNotNull().map { userModelMapper.toEntity(it) }
    }

    override suspend fun getUserInfo(): UserEntity {
        // The network result is mapped once, saved in its database form, and that same entity is
        // returned.
        val entity = userModelMapper.toEntity(userApi.getUserInfo())
        userDao.insertOrUpdate(userModelMapper.toDb(entity))
        return entity
    }

    override suspend fun changeUserAvatar(url: String): UserEntity {
        return userModelMapper.toEntity(userApi.changeUserAvatar(AvatarDto(url))).also {
            // The local row takes the url passed in, not any url from the server reply.
            userDao.updateAvatarById(it.id, url)
        }
    }

    override suspend fun deleteUserAvatar(): UserEntity {
        // An AvatarDto built without arguments is sent, and the cached avatar is blanked to match.
        return userModelMapper.toEntity(userApi.changeUserAvatar(AvatarDto())).also {
            userDao.updateAvatarById(it.id, "")
        }
    }

    override suspend fun updateNotification(entity: NotificationEntity) {
        // Reads one snapshot of the cached user and throws ResponseException when no row is cached
        // or its userId is null.
        val userId =
            userDao.observe().first()?.userId ?: throw ResponseException("UserId null")
        val jsonObject = JsonObject().apply {
            addProperty("id", userId)
            addProperty("famous_videos", entity.famousVideo)
            addProperty("new_videos", entity.newVideo)
            addProperty("news", entity.news)
            addProperty("replies", entity.replies)
        }
        userApi.updateUserNotifications(jsonObject)
    }

    override suspend fun changeUserName(name: String): UserEntity {
        val userId =
            userDao.observe().first()?.userId ?: throw ResponseException("UserId null")
        val jsonObject = JsonObject().apply {
            addProperty("name", name)
        }
        val userDto = userApi.changeUserName(jsonObject)
        // The rename runs only after the API call returns, so a failed request leaves the cached
        // name unchanged.
        userDao.renameById(userId, name)
        return userModelMapper.toEntity(userDto)
    }

    override suspend fun getNotification(): NotificationEntity {
        return userModelMapper.toNotificationEntity(userApi.getNotification())
    }

    override suspend fun clearUserData() {
        userDao.deleteAll()
    }

    override suspend fun registerPushToken(): String = with(FirebaseInstanceId.getInstance()) {
        // Tasks.await blocks the calling thread until the instance id task finishes, throws if
        // that task fails, and is rejected on the main thread.
        val instanceIdResult = Tasks.await(instanceId)
        val token = instanceIdResult.token
        // The token is sent to the server before it is returned to the caller.
        updateFcmToken(token)
        return token
    }

    override suspend fun getPolicyHtml(): String {
        // A missing body yields an empty string instead of null.
        return apiService.getPolicy().body()?.string() ?: ""
    }

    override suspend fun getTermsHtml(): String {
        return apiService.getTerms().body()?.string() ?: ""
    }

    override suspend fun updateFcmToken(token: String) {
        Timber.d("updateFcmToken() called with: token = [$token]")
        userApi.updateFcmToken(
            userId = firebaseRepository.getUserId(),
            jsonObject = JsonObject().apply {
                addProperty("device_token", token)
            }
        )
    }

    override suspend fun updateUserType(userType: String) {
        // The preference is written before the request, so it keeps the new value even if the call
        // fails or toInt throws on non-numeric text.
        this@UserRepositoryImpl.userType = userType
        userApi.updateUserType(
            userId = firebaseRepository.getUserId(),
            jsonObject = JsonObject().apply {
                addProperty("user_type", userType.toInt())
            }
        )
    }

    /**
     * Only observeBadgeCount writes this cache.
     */
    private var badgeCountCache: Int? = null
    private val badgeCountChannel = MutableSharedFlow<Int>(extraBufferCapacity = 64)

    override suspend fun updateBadgeCount(count: Int) {
        // tryEmit never suspends and its result is ignored, so a count can be dropped when the
        // buffer is full. Counts sent while nobody observes are not replayed.
        badgeCountChannel.tryEmit(count)
    }

    override suspend fun getBadgeCount(): Int {
        // With the cache and the server's badgeCount both null the result is 0; once the cache is
        // set, no request is made.
        return badgeCountCache ?: userApi.getBadge(firebaseRepository.getUserId()).badgeCount ?: 0
    }

    override suspend fun observeBadgeCount(): Flow<Int> {
        // onStart runs upstream of onEach, so the initial count is also cached and posted back. If
        // the cache is empty and the server reports 5, then 5 is emitted, cached and sent. Failed
        // posts are printed and skipped, while errors from getBadgeCount reach catch, which emits
        // the cache or 0 and ends the flow.
        return badgeCountChannel
            .onStart { emit(getBadgeCount()) }
            .onEach {
                badgeCountCache = it
                try {
                    userApi.updateBadgeCount(
                        userId = firebaseRepository.getUserId(),
                        jsonObject = JsonObject().apply {
                            addProperty("badge_count", it)
                        }
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            .catch { emit(badgeCountCache ?: 0) }
    }

    override suspend fun getLeaderBoards(period: String): List<LeaderBoardMemberEntity> {
        // Each leaderboard member is mapped on its own, and the order from the API is kept.
        return userApi.getLeaderBoards(firebaseRepository.getUserId(), period)
            .map { userModelMapper.toLeaderBoardMemberEntity(it) }
    }

    override suspend fun getBoardData(): BoardDataEntity {
        return userModelMapper.toBoardDataEntity(userApi.getBoardData(firebaseRepository.getUserId()))
    }

    /**
     * For example "GMT+03:00" is sent as "03:00", while a negative offset keeps its minus sign, so
     * "GMT-05:00" becomes "-05:00".
     */
    override suspend fun updateTimeZone(timezone: String) {
        // The offset is sent without the "GMT" prefix and the plus sign
        userApi.updateTimeZone(
            userId = firebaseRepository.getUserId(),
            timeZone = timezone.replace("+", "").replace("GMT", "")
        )
    }

    override suspend fun getUserById(id: String): UserEntity {
        // The current user's id is sent along with the id of the user being looked up.
        return userModelMapper.toEntity(
            userApi.getUserById(firebaseRepository.getUserId(), id)
        )
    }
}
