/*
 * Holds one video record as Gson reads it from JSON. Each @SerializedName binds a property to its
 * JSON key, so property names such as date or totalComments differ from keys like publishing_date
 * or comments.
 */
package com.obnotra.video.data.network.model

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable with a null default, so a key absent from the JSON, or sent as null,
 * leaves null here. Readers must null-check each field, and tags can hold null elements besides
 * being null itself.
 */
data class VideoDto(
  @SerializedName("channel")
  val channel: ChannelDto? = null,
  @SerializedName("publishing_date")
  val date: String? = null,
  @SerializedName("description")
  val description: String? = null,
  @SerializedName("duration")
  val duration: Int? = null,
  @SerializedName("id")
  val id: String? = null,
  @SerializedName("last_comment")
  val lastComment: CommentDto? = null,
  @SerializedName("preview_url")
  val previewUrl: String? = null,
  @SerializedName("share_url")
  val shareUrl: String? = null,
  @SerializedName("tags")
  val tags: List<String?>? = null,
  @SerializedName("title")
  val title: String? = null,
  @SerializedName("comments")
  val totalComments: Long? = null,
  @SerializedName("likes")
  val totalLikes: Long? = null,
  @SerializedName("shares")
  val totalShares: Long? = null,
  @SerializedName("views")
  val totalViews: Long? = null,
  @SerializedName("url")
  val videoUrl: String? = null,
  @SerializedName("disliked")
  val isDisLiked: Boolean? = null,
  @SerializedName("liked")
  val isLiked: Boolean? = null,
  @SerializedName("shared")
  val isShared: Boolean? = null,
  @SerializedName("saved")
  val isSaved: Boolean? = null,
  @SerializedName("viewed")
  val isViewed: Boolean? = null,
  @SerializedName("url_dash")
  val dashUrl: String? = null,
  @SerializedName("url_hls")
  val urlHls: String? = null,
)
