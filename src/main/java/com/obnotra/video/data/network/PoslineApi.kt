/*
 * Declares a second video and comment API whose relative paths resolve against its own Retrofit
 * base URL. getVideos returns a wrapper DTO rather than a list, and createVideo posts a
 * predefined-video body but parses the reply as a VideoDto.
 */
package com.obnotra.video.data.network

import com.obnotra.video.data.network.model.CommentDto
import com.obnotra.video.data.network.model.VideoDto
import com.obnotra.video.data.network.model.posline.PoslineVideoCreatePredefinedDto
import com.obnotra.video.data.network.model.posline.PoslineVideoDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface PoslineApi {

    @GET("api/v1/videos-api/videos")
    suspend fun getVideos(
        @Query("limit") perPage: Int,
        @Query("start") page: Int,
    ): PoslineVideoDto

    @POST("api/v1/videos/predefined/")
    suspend fun createVideo(
        @Body posVideoCreateDto: PoslineVideoCreatePredefinedDto
    ): VideoDto

    @POST("api/v1/comments/")
    suspend fun newComment(
        @Body request: CommentDto
    ): CommentDto
}
