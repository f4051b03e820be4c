/*
 * Holds a push payload mapped from JSON by Gson. It decodes the raw value string into an
 * OpenHomeDto only when pushType exactly names the matching PushType constant, and returns null
 * for any other type or for unparseable JSON.
 */
package com.obnotra.video.data.network.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

data class PushNotificationDto(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("body")
    val body: String? = null,
    @SerializedName("videoId")
    val videoId: String? = null,
    @SerializedName("push_type")
    val pushType: String? = null,
    @SerializedName("value")
    val value: String? = null
) {
    /**
     * Transient stops Gson from reading or writing this helper as a payload field.
     */
    @Transient val gson = Gson()
    fun getOpenHomeValue(): OpenHomeDto? =
        if (pushType == PushType.OpenHome.name)
            try {
                gson.fromJson(value, OpenHomeDto::class.java)
            } catch (e: Exception) {
                null
            } else null

    fun getCommentReplyValue(): OpenHomeDto? =
        if (pushType == PushType.CommentReply.name)
            try {
                gson.fromJson(value, OpenHomeDto::class.java)
            } catch (e: Exception) {
                null
            } else null
}
