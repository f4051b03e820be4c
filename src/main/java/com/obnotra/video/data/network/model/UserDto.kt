/*
 * Holds one user record as Gson reads it from JSON; every field is nullable and defaults to null,
 * so a key absent from the payload leaves that field null.
 */
package com.obnotra.video.data.network.model

import com.google.gson.annotations.SerializedName

data class UserDto(
    @SerializedName(value = "avatar", alternate = ["avatar_url"])
    val avatar: String? = null,

    @SerializedName("id")
    val id: String? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("type")
    val type: String? = null,

    @SerializedName("its_me")
    val itsMe: Boolean? = null,

    @SerializedName("place")
    val place: Int? = null,

    @SerializedName("score")
    val score: Double? = null,

    @SerializedName("likes")
    val likes: Int? = null,

    @SerializedName("saves")
    val saves: Int? = null,

    @SerializedName("views")
    val views: Int? = null
)
