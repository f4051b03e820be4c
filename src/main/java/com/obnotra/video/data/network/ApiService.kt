/*
 * Describes the video, channel and comment HTTP calls as a Retrofit interface, where each suspend
 * method becomes one request built from its annotations. Paths resolve against the base URL of the
 * Retrofit instance that creates it, except the two whose annotation holds an absolute URL. Paths
 * under n/ reach services that take the caller's id in an X-User-ID header, while api/v1 paths
 * send no such header from here. List calls page through limit and start query values.
 */
package com.obnotra.video.data.network

import com.google.gson.JsonObject
import com.obnotra.video.data.network.model.ChannelDto
import com.obnotra.video.data.network.model.CommentDto
import com.obnotra.video.data.network.model.CreateVideoResult
import com.obnotra.video.data.network.model.CustomTokenDto
import com.obnotra.video.data.network.model.GetVideoCommentDto
import com.obnotra.video.data.network.model.PopularRequestDto
import com.obnotra.video.data.network.model.UserCommentDto
import com.obnotra.video.data.network.model.VideoCreateDto
import com.obnotra.video.data.network.model.VideoCreatePredefinedDto
import com.obnotra.video.data.network.model.VideoDto
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * A method with a DTO return type makes Retrofit throw on a non-2xx status. A method returning
 * Response<...> hands the status to the caller instead. A method with no return type drops any
 * body and still throws on failure.
 */
interface ApiService {

    @GET("api/v1/users/@me/custom_jwt/{uuid}/")
    suspend fun getCustomTokenByUuid(@Path("uuid") uuid: String): CustomTokenDto

    /**
     * Retrofit leaves null query values out, so with the three optional filters at their null
     * defaults only limit, start and advised are sent. The argument named page travels as start.
     */
    @GET("api/v1/videos/")
    suspend fun getVideos(
        @Query("limit") perPage: Int,
        @Query("start") page: Int,
        @Query("saved") isSaved: Boolean? = null,
        @Query("search") query: String? = null,
        @Query("channel_id") channelId: String? = null,
        @Query("advised") advised: Boolean
    ): List<VideoDto>

    /**
     * Same shape as getBestVideos below: only the path differs, and both need the caller's id in
     * the header.
     */
    @GET("n/videos-api/api/v1/videos-api/videos/merged")
    suspend fun getNewVideos(
        @Header("X-User-ID") userId: String,
        @Query("limit") perPage: Int,
        @Query("start") page: Int
    ): List<VideoDto>

    @GET("n/videos-api/api/v1/videos-api/videos/best")
    suspend fun getBestVideos(
        @Header("X-User-ID") userId: String,
        @Query("limit") perPage: Int,
        @Query("start") page: Int
    ): List<VideoDto>

    /**
     * Returns Response, so a failed unlike arrives as a status code rather than an exception.
     * likeComment, by contrast, returns nothing and throws.
     */
    @DELETE("n/comments-api/api/v1/comments-api/comments/comment/like/{commentId}")
    suspend fun unLikeComment(
        @Header("X-User-ID") userId: String,
        @Path("commentId") commentId: String
    ): Response<Unit>

    @GET("api/v1/channels/{id}/")
    suspend fun getChannelById(@Path("id") channelId: String): ChannelDto

    /**
     * The absolute URL overrides the base URL. The body stays a raw ResponseBody for the caller to
     * read and close, and getTerms below works the same way.
     */
    @GET("https://docs-site.example/policy")
    suspend fun getPolicy(): Response<ResponseBody>

    @GET("https://docs-site.example/tou")
    suspend fun getTerms(): Response<ResponseBody>

    @GET("n/comments-api/api/v1/comments-api/comments/send_reply/{id}")
    suspend fun sendReplyPush(
        @Header("X-User-ID") userId: String,
        @Path("id") id: String
    )

    //channels
    @GET("api/v1/channels/")
    suspend fun getChannels(
        @Query("limit") limit: Int,
        @Query("start") page: Int,
        @Query("search") search: String?
    ): List<ChannelDto>

    @HTTP(method = "DELETE", path = "n/comments-api/api/v1/comments-api/comments/comment", hasBody = true)
    suspend fun deleteComment(
        @Header("X-User-ID") userId: String,
        @Body jsonObject: JsonObject
    ): Response<Unit>

    /**
     * Returns Response so a failing status is not thrown, while subscribe below returns nothing
     * and does throw.
     */
    @DELETE("api/v1/channels/{id}/subscriptions/")
    suspend fun unsubscribe(
        @Path("id") channelId: String
    ): Response<Unit>

    @GET("api/v1/videos/{id}/")
    suspend fun getVideoById(
        @Path("id") videoId: String
    ): VideoDto

    @GET("api/v1/channels/subscriptions/")
    suspend fun getSubscription(
        @Query("limit") limit: Int,
        @Query("start") page: Int
    ): List<ChannelDto>

    /**
     * Overloaded with the method further down. This form takes no user header and reads the api/v1
     * list. The form with a userId reads the comments service and returns a wrapper DTO instead of
     * a list.
     */
    @GET("api/v1/comments/")
    suspend fun getCommentsByVideoId(
        @Query("video") videoId: String,
        @Query("limit") limit: Int,
        @Query("start") page: Int
    ): List<CommentDto>

    @POST("n/comments-api/api/v1/comments-api/comments/comment/like/{commentId}")
    suspend fun likeComment(
        @Header("X-User-ID") userId: String,
        @Path("commentId") commentId: String
    )

    @GET("n/comments-api/api/v1/comments-api/comments/native/video/{videoId}")
    suspend fun getCommentsByVideoId(
        @Header("X-User-ID") userId: String,
        @Path("videoId") videoId: String,
        @Query("limit") limit: Int,
        @Query("start") page: Int
    ): GetVideoCommentDto

    /**
     * Overloaded with the next method in the same way. The header form returns
     * GetVideoCommentDto.Comment items, while the other returns CommentDto items selected by the
     * comment query.
     */
    @GET("n/comments-api/api/v1/comments-api/comments/native/comment/{commentId}")
    suspend fun getReplies(
        @Header("X-User-ID") userId: String,
        @Path("commentId") commentId: String,
        @Query("limit") limit: Int,
        @Query("start") page: Int
    ): List<GetVideoCommentDto.Comment>

    @GET("api/v1/comments/")
    suspend fun getReplies(
        @Query("comment") commentId: String,
        @Query("limit") limit: Int,
        @Query("start") page: Int
    ): List<CommentDto>

    @POST("api/v1/comments/")
    suspend fun newComment(
        @Body request: CommentDto
    ): CommentDto

    @PUT("n/comments-api/api/v1/comments-api/comments/comment")
    suspend fun editComment(
        @Header("X-User-ID") userId: String,
        @Body jsonObject: JsonObject
    ): CommentDto

    @POST("api/v1/channels/{id}/subscriptions/")
    suspend fun subscribe(
        @Path("id") channelId: String
    )

    @GET("api/v1/videos/popular_request/")
    suspend fun getPopularRequest(
        @Query("limit") limit: Int,
        @Query("start") page: Int
    ): PopularRequestDto

    /**
     * Returns CreateVideoResult, whereas createVideo below posts a full VideoCreateDto and gets a
     * VideoDto back.
     */
    @POST("api/v1/videos/predefined/")
    suspend fun createPredefinedVideo(
        @Body videoCreatePredefinedDto: VideoCreatePredefinedDto
    ): CreateVideoResult

    @POST("api/v1/videos/")
    suspend fun createVideo(
        @Body videoCreateDto: VideoCreateDto
    ): VideoDto

    /**
     * The header carries the caller's id and the path carries the channel whose videos are listed.
     * getVideoByUserId and getCommentsByUserId follow the same split, using the target user's id.
     */
    @GET("n/videos-api/api/v1/videos-api/videos/full/channel/{id}")
    suspend fun getVideoByChannelId(
        @Header("X-User-ID") userId: String,
        @Path("id") channelId: String,
        @Query("limit") limit: Int,
        @Query("start") page: Int
    ): List<VideoDto>

    @GET("n/videos-api/api/v1/videos-api/videos/full/user/{id}")
    suspend fun getVideoByUserId(
        @Header("X-User-ID") userId: String,
        @Path("id") userToGetId: String,
        @Query("limit") limit: Int,
        @Query("start") page: Int
    ): List<VideoDto>

    @GET("n/videos-api/api/v1/videos-api/videos/full/comments/{id}")
    suspend fun getCommentsByUserId(
        @Header("X-User-ID") userId: String,
        @Path("id") userToGetId: String,
        @Query("limit") limit: Int,
        @Query("start") page: Int
    ): List<UserCommentDto>

    /**
     * When query stays null Retrofit omits it, so only limit and start are sent.
     */
    @GET("n/videos-api/api/v1/videos-api/videos/search")
    suspend fun searchVideo(
        @Header("X-User-ID") userId: String,
        @Query("limit") limit: Int,
        @Query("start") page: Int,
        @Query("query") query: String? = null,
    ): List<VideoDto>
}
