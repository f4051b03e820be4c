// Replacement of the app's backend for this machine: in-memory state, seeded from stubserver/seed.json.
package com.obnotra.video.stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import java.security.MessageDigest
import java.time.Duration
import java.time.Instant

class Channel(val id: String, val name: String, val description: String, val icon: String?, val baseSubscribers: Long)

class Video(
    val id: String, val channelId: String?, val title: String?, val description: String?, val duration: Int?,
    val tags: List<String>, val published: Instant, val previewUrl: String?, val url: String?, val urlDash: String?,
    val urlHls: String?, val shareUrl: String?, val baseLikes: Long, val baseViews: Long, val baseShares: Long
)

class Comment(
    val id: String, val videoId: String, val parentId: String?, val userId: String, var text: String,
    val created: Instant, val likedBy: MutableSet<String> = mutableSetOf()
)

class User(val id: String, var name: String?, var avatar: String?, var type: String) {
    // video or channel id -> time of the action; insertion order is kept.
    val liked = LinkedHashMap<String, Instant>()
    val saved = LinkedHashMap<String, Instant>()
    val shared = LinkedHashMap<String, Instant>()
    val subscribed = LinkedHashMap<String, Instant>()
    val views = mutableListOf<Pair<String, Instant>>()
    val notifications = linkedMapOf("famous_videos" to true, "new_videos" to true, "news" to true, "replies" to true)
    var badgeCount = 0
    var deviceToken: String? = null
    var timeZone: String? = null
    var userType: Int? = null
}

class Store(seed: JsonObject) {
    private val seedTime = Instant.now()
    val channels = LinkedHashMap<String, Channel>()
    val videos = LinkedHashMap<String, Video>()
    val users = LinkedHashMap<String, User>()
    val comments = LinkedHashMap<String, Comment>()
    val searches = LinkedHashMap<String, Int>()
    val ab: JsonArray = seed["ab"].asJsonObject["groups"].asJsonArray
    val selections: JsonArray = seed["selections"].asJsonArray
    private var nextId = 1

    init {
        val media = seed["mediaBase"].asString
        val share = seed["shareBase"].asString
        seed["channels"].asJsonArray.map { it.asJsonObject }.forEach {
            val id = it["id"].asString
            channels[id] = Channel(id, it["name"].asString, it["description"].asString, "${media}channels/$id.png", it["subscribers"].asLong)
        }
        seed["videos"].asJsonArray.map { it.asJsonObject }.forEach {
            val id = it["id"].asString
            videos[id] = Video(
                id, it["channel"].asString, it["title"].asString, it["description"].asString, it["duration"].asInt,
                it["tags"].asJsonArray.map { t -> t.asString }, seedTime.minus(Duration.ofDays(it["daysAgo"].asLong)),
                "${media}videos/$id/preview.jpg", "${media}videos/$id/video.mp4", "${media}videos/$id/manifest.mpd",
                "${media}videos/$id/index.m3u8", share + id, it["likes"].asLong, it["views"].asLong, it["shares"].asLong
            )
        }
        seed["users"].asJsonArray.map { it.asJsonObject }.forEach {
            val user = User(it["id"].asString, it["name"].asString, it["avatar"].takeUnless { a -> a.isJsonNull }?.asString, "registered")
            val at = seedTime.minus(Duration.ofDays(it["daysAgo"].asLong))
            it["likes"].asJsonArray.forEach { v -> user.liked[v.asString] = at }
            it["saves"].asJsonArray.forEach { v -> user.saved[v.asString] = at }
            it["views"].asJsonArray.forEach { v -> user.views += v.asString to at }
            it["subscriptions"].asJsonArray.forEach { c -> user.subscribed[c.asString] = at }
            users[user.id] = user
        }
        seed["comments"].asJsonArray.map { it.asJsonObject }.forEach {
            val comment = Comment(
                it["id"].asString, it["video"].asString, it["parent"].takeUnless { p -> p.isJsonNull }?.asString,
                it["user"].asString, it["text"].asString, seedTime.minus(Duration.ofHours(it["hoursAgo"].asLong))
            )
            it["likes"].asJsonArray.forEach { u -> comment.likedBy += u.asString }
            comments[comment.id] = comment
        }
        seed["popularRequests"].asJsonObject.entrySet().forEach { searches[it.key] = it.value.asInt }
    }

    fun newId(prefix: String) = "$prefix-n${nextId++}"

    /** Each id is its own user: an id seen for the first time makes a new, empty user. */
    fun user(id: String): User = users.getOrPut(id) { User(id, null, null, "anonymous") }

    /** The same uuid always gives the same user; the custom token names that user's id. */
    fun userByUuid(uuid: String): User {
        val hash = MessageDigest.getInstance("SHA-256").digest(uuid.toByteArray()).joinToString("") { "%02x".format(it) }
        return user(hash.take(28))
    }

    // ---- counts and rankings ----

    fun likes(v: Video) = v.baseLikes + users.values.count { v.id in it.liked }
    fun views(v: Video) = v.baseViews + users.values.sumOf { u -> u.views.count { it.first == v.id } }
    fun shares(v: Video) = v.baseShares + users.values.count { v.id in it.shared }
    fun subscribers(c: Channel) = c.baseSubscribers + users.values.count { c.id in it.subscribed }
    fun commentsOf(videoId: String) = comments.values.filter { it.videoId == videoId }
    fun repliesOf(commentId: String) = comments.values.filter { it.parentId == commentId }.sortedBy { it.created }

    class Activity(val user: User, val likes: Int, val saves: Int, val views: Int) {
        val score get() = (likes + saves + views).toDouble()
    }

    /** day, week and month count the last 1, 7 and 30 days; anything else counts all time. */
    fun ranking(period: String): List<Activity> {
        val since = when (period) {
            "day" -> now().minus(Duration.ofDays(1))
            "week" -> now().minus(Duration.ofDays(7))
            "month" -> now().minus(Duration.ofDays(30))
            else -> Instant.MIN
        }
        return users.values.map { u ->
            Activity(u, u.liked.values.count { it > since }, u.saved.values.count { it > since }, u.views.count { it.second > since })
        }.sortedWith(compareByDescending<Activity> { it.score }.thenBy { it.user.id })
    }

    fun now(): Instant = Instant.now()

    // ---- JSON views, keyed as the app's DTOs name their fields ----

    fun userJson(u: User, me: User?, period: String = "all"): JsonObject {
        val ranking = ranking(period)
        val place = ranking.indexOfFirst { it.user === u }
        val a = ranking[place]
        return obj(
            "avatar" to u.avatar, "id" to u.id, "name" to u.name, "type" to u.type, "its_me" to (u === me),
            "place" to place + 1, "score" to a.score, "likes" to a.likes, "saves" to a.saves, "views" to a.views
        )
    }

    fun authorJson(u: User) = obj("avatar" to u.avatar, "id" to u.id, "name" to u.name, "type" to u.type)

    fun channelJson(c: Channel, me: User?, withVideos: Boolean): JsonObject = obj(
        "description" to c.description, "icon" to c.icon, "id" to c.id, "name" to c.name,
        "videos" to if (withVideos) videos.values.filter { it.channelId == c.id }.sortedByDescending { it.published }
            .take(10).map { videoJson(it, me) } else null,
        "subscribed" to (me != null && c.id in me.subscribed), "subscribers" to subscribers(c)
    )

    fun videoJson(v: Video, me: User?): JsonObject {
        val all = commentsOf(v.id)
        val last = all.filter { it.parentId == null }.maxByOrNull { it.created }
        return obj(
            "channel" to v.channelId?.let { channels[it] }?.let { channelJson(it, me, false) },
            "publishing_date" to v.published.toString(), "description" to v.description, "duration" to v.duration,
            "id" to v.id, "last_comment" to last?.let { commentDtoJson(it) }, "preview_url" to v.previewUrl,
            "share_url" to v.shareUrl, "tags" to v.tags, "title" to v.title, "comments" to all.size,
            "likes" to likes(v), "shares" to shares(v), "views" to views(v), "url" to v.url, "disliked" to false,
            "liked" to (me != null && v.id in me.liked), "shared" to (me != null && v.id in me.shared),
            "saved" to (me != null && v.id in me.saved), "viewed" to (me != null && me.views.any { it.first == v.id }),
            "url_dash" to v.urlDash, "url_hls" to v.urlHls
        )
    }

    /** CommentDto: the api/v1 form. */
    fun commentDtoJson(c: Comment): JsonObject {
        val replies = repliesOf(c.id)
        return obj(
            "timestamp" to c.created.toString(), "id" to c.id, "parent" to c.parentId,
            "replies" to replies.take(2).map { commentDtoJson(it) }, "replies_total" to replies.size,
            "text" to c.text, "user" to authorJson(user(c.userId)), "video" to c.videoId, "user_id" to c.userId
        )
    }

    /** GetVideoCommentDto.Comment: the comments service form, with the viewer's like flag. */
    fun commentJson(c: Comment, me: User?): JsonObject {
        val replies = repliesOf(c.id)
        return obj(
            "created_at" to c.created.toString(), "id" to c.id, "liked" to (me != null && me.id in c.likedBy),
            "likes" to c.likedBy.size, "parent_id" to c.parentId,
            "replies" to if (c.parentId == null) replies.take(2).map { commentJson(it, me) } else emptyList<JsonObject>(),
            "replies_total" to replies.size, "text" to c.text, "user" to authorJson(user(c.userId)),
            "user_id" to c.userId, "video_id" to c.videoId
        )
    }

    fun notificationJson(u: User) = obj("id" to u.id, *u.notifications.map { it.key to it.value }.toTypedArray())

    companion object {
        fun load(): Store = Store::class.java.getResourceAsStream("/stubserver/seed.json")!!.reader().use {
            Store(JsonParser.parseReader(it).asJsonObject)
        }

        fun obj(vararg pairs: Pair<String, Any?>) = JsonObject().apply { pairs.forEach { add(it.first, toJson(it.second)) } }

        fun toJson(value: Any?): JsonElement = when (value) {
            null -> JsonNull.INSTANCE
            is JsonElement -> value
            is String -> JsonPrimitive(value)
            is Number -> JsonPrimitive(value)
            is Boolean -> JsonPrimitive(value)
            is Iterable<*> -> JsonArray().apply { value.forEach { add(toJson(it)) } }
            else -> JsonPrimitive(value.toString())
        }
    }
}
