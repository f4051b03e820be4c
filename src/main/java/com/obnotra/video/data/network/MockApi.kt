/*
 * Declares Retrofit GET calls whose annotations hold absolute URLs on three hosts, so the base URL
 * of the building Retrofit instance is ignored. Each call except getChannels sends a type query
 * value and is parsed into its own DTO.
 */
package com.obnotra.video.data.network

import com.obnotra.video.data.network.model.AbDto
import com.obnotra.video.data.network.model.AdDto
import com.obnotra.video.data.network.model.BannerDto
import com.obnotra.video.data.network.model.ChannelDto
import com.obnotra.video.data.network.model.ScrollTypeDto
import com.obnotra.video.data.network.model.SelectionDto
import retrofit2.http.GET
import retrofit2.http.Query

interface MockApi {

    @GET("https://mock-a.example/feedScrollType")
    suspend fun getScrollType(@Query("type") type: String): ScrollTypeDto

    @GET("https://mock-a.example/ab_info")
    suspend fun getAb(@Query("type") type: String): AbDto

    @GET("https://mock-a.example/selections")
    suspend fun getSelectionVideo(@Query("type") type: String): SelectionDto

    @GET("https://mock-b.example/ab_like_banner")
    suspend fun getLikeBannerOrder(@Query("type") type: String): BannerDto

    @GET("https://mock-b.example/ab_ad_banner")
    suspend fun getAdBannerOrder(@Query("type") type: String): AdDto

    /**
     * Takes no query and returns the channel list directly.
     */
    @GET("https://mock-c.example/channels")
    suspend fun getChannels(): List<ChannelDto>
}
