/*
 * Declares Retrofit calls for the current user's profile, video reactions, notification settings
 * and user-service data. The api/v1 paths send no user header from here. The n/users-api paths
 * take the caller's id in an X-User-ID header.
 */
package com.obnotra.video.data.network

import com.google.gson.JsonObject
import com.obnotra.video.data.network.model.AvatarDto
import com.obnotra.video.data.network.model.BadgeCountDto
import com.obnotra.video.data.network.model.BoardDataDto
import com.obnotra.video.data.network.model.NotificationDto
import com.obnotra.video.data.network.model.UserDto
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface UserApi {
    @GET("api/v1/users/%40me/")
    suspend fun getUserInfo(): UserDto

    @PUT("n/users-api/api/v1/users-api/user/badge")
    suspend fun updateBadgeCount(
        @Header("X-User-ID") userId: String,
        @Body jsonObject: JsonObject
    )

    /**
     * changeUserName and changeUserAvatar PATCH the same resource and differ only in body: a
     * free-form JSON object versus AvatarDto.
     */
    @PATCH("api/v1/users/%40me/")
    suspend fun changeUserName(
        @Body request: JsonObject
    ): UserDto

    @PATCH("api/v1/users/%40me/")
    suspend fun changeUserAvatar(
        @Body request: AvatarDto
    ): UserDto

    /**
     * Like, save and share are POSTs with no body or result, so failures throw. Their DELETE
     * counterparts below return Response and leave the status check to the caller.
     */
    @POST("api/v1/videos/{id}/like/")
    suspend fun likeVideo(
        @Path("id") videoId: String
    )

    @POST("api/v1/videos/{id}/saves/")
    suspend fun saveVideo(
        @Path("id") videoId: String
    )

    @POST("api/v1/videos/{id}/share/")
    suspend fun shareVideo(
        @Path("id") videoId: String
    )

    @DELETE("api/v1/videos/{id}/like/")
    suspend fun unLikeVideo(
        @Path("id") videoId: String
    ): Response<Unit>

    @DELETE("api/v1/videos/{id}/saves/")
    suspend fun unSaveVideo(
        @Path("id") videoId: String
    ): Response<Unit>

    @DELETE("api/v1/videos/{id}/share/")
    suspend fun unShareVideo(
        @Path("id") videoId: String
    ): Response<Unit>

    @POST("api/v1/videos/{id}/views/")
    suspend fun viewVideo(
        @Path("id") id: String,
        @Body jsonObject: JsonObject?
    )

    @GET("api/v1/users/@me/notifications/config/")
    suspend fun getNotification(): NotificationDto

    @PUT("api/v1/users/@me/notifications/config/")
    suspend fun updateUserNotifications(@Body request: JsonObject): NotificationDto

    @GET("n/users-api/api/v1/users-api/user/profile_adds")
    suspend fun getBoardData(@Header("X-User-ID") userId: String): BoardDataDto

    /**
     * period is passed through unchanged as a query string, and the reply is parsed as a list of
     * users.
     */
    @GET("n/users-api/api/v1/users-api/user/leaders")
    suspend fun getLeaderBoards(
        @Header("X-User-ID") userId: String,
        @Query("period") period: String,
    ): List<UserDto>

    @PUT("n/users-api/api/v1/users-api/user/token")
    suspend fun updateFcmToken(
        @Header("X-User-ID") userId: String,
        @Body jsonObject: JsonObject
    )

    @POST("n/users-api/api/v1/users-api/user/timezone/{timeZone}")
    suspend fun updateTimeZone(
        @Header("X-User-ID") userId: String,
        @Path("timeZone") timeZone: String
    )

    /**
     * Returns the raw ResponseBody unparsed, which the caller must read and close.
     */
    @PUT("n/users-api/api/v1/users-api/user/type")
    suspend fun updateUserType(
        @Header("X-User-ID") userId: String,
        @Body jsonObject: JsonObject
    ): ResponseBody

    /**
     * Two ids are sent: the header names the caller and the id query names the user whose data is
     * fetched.
     */
    @GET("n/users-api/api/v1/users-api/user/profile_adds_by_id")
    suspend fun getUserById(
        @Header("X-User-ID") currentUserId: String,
        @Query("id") userId: String,
    ): UserDto

    @GET("n/users-api/api/v1/users-api/user/badge")
    suspend fun getBadge(
        @Header("X-User-ID") userId: String,
    ): BadgeCountDto
}
