// Replacement of the app's backend for this machine: the main API over HTTP and the app's absolute https hosts over HTTPS.
package com.obnotra.video.stubserver

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.obnotra.video.stubserver.Store.Companion.obj
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyStore
import java.time.Instant
import java.util.Base64
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

class HttpError(val status: Int, message: String) : Exception(message)

class Reply(val status: Int, val body: String? = null, val type: String = "application/json; charset=utf-8")

class Call(val exchange: HttpExchange, val params: Map<String, String>, val query: Map<String, String>, val body: JsonElement?) {
    fun header(name: String): String? = exchange.requestHeaders.getFirst(name)
    fun param(name: String) = params.getValue(name)
    fun int(name: String, default: Int) = query[name]?.toIntOrNull() ?: default
    fun bodyObject(): JsonObject = body?.takeIf { it.isJsonObject }?.asJsonObject ?: throw HttpError(400, "JSON object body expected")
    fun string(name: String): String? = bodyObject()[name]?.takeUnless { it.isJsonNull }?.asString
}

/** host is null for the main API; a pattern segment in braces is a path parameter. */
class Route(val method: String, val host: String?, pattern: String, val handle: (Call) -> Reply) {
    private val parts = pattern.split("/")

    fun match(method: String, host: String?, segments: List<String>): Map<String, String>? {
        if (method != this.method || host != this.host || segments.size != parts.size) return null
        val params = mutableMapOf<String, String>()
        for ((part, segment) in parts.zip(segments)) {
            if (part.startsWith("{") && part.endsWith("}")) params[part.trim('{', '}')] = segment
            else if (part != segment) return null
        }
        return params
    }
}

object StubServer {
    const val DEFAULT_PORT = 18080
    const val DEFAULT_HTTPS_PORT = 443
    private const val LEADERS_SHOWN = 20
    private val gson = GsonBuilder().serializeNulls().create()

    /** The live state, readable by tests to check what the app changed. */
    @Volatile lateinit var store: Store
    private var http: HttpServer? = null
    private var https: HttpsServer? = null
    private var executor: ExecutorService? = null

    /**
     * Starts both servers on 127.0.0.1 with a fresh seeded state. The key store comes from the
     * argument or the system property stubserver.keystore; https = false serves the main API alone.
     */
    @JvmStatic
    @JvmOverloads
    @Synchronized
    fun start(
        port: Int = Integer.getInteger("stubserver.port", DEFAULT_PORT),
        httpsPort: Int = Integer.getInteger("stubserver.httpsPort", DEFAULT_HTTPS_PORT),
        keyStore: String? = System.getProperty("stubserver.keystore"),
        keyStorePassword: String = System.getProperty("stubserver.keystorePassword", "stubserver"),
        https: Boolean = true
    ) {
        stop()
        store = Store.load()
        val pool = Executors.newFixedThreadPool(4).also { executor = it }
        http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            createContext("/") { handle(it, null) }
            this.executor = pool
            start()
        }
        if (https) {
            val file = File(keyStore ?: throw IllegalStateException("stubserver.keystore is not set"))
            val ks = KeyStore.getInstance("PKCS12").apply { file.inputStream().use { load(it, keyStorePassword.toCharArray()) } }
            val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(ks, keyStorePassword.toCharArray()) }
            val ssl = SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, null, null) }
            this.https = HttpsServer.create(InetSocketAddress("127.0.0.1", httpsPort), 0).apply {
                httpsConfigurator = HttpsConfigurator(ssl)
                createContext("/") { ex -> handle(ex, ex.requestHeaders.getFirst("Host")?.substringBefore(':')?.lowercase()) }
                this.executor = pool
                start()
            }
        }
    }

    @JvmStatic
    @Synchronized
    fun stop() {
        http?.stop(0)
        https?.stop(0)
        executor?.shutdownNow()
        http = null
        https = null
        executor = null
    }

    @JvmStatic
    fun main(args: Array<String>) {
        try {
            start(keyStore = args.firstOrNull() ?: System.getProperty("stubserver.keystore"))
        } catch (e: Exception) {
            println("HTTPS hosts not served ($e); the main API alone starts.")
            start(https = false)
        }
        println("Backend replacement: API on http://127.0.0.1:${http!!.address.port}/" +
            (https?.let { ", HTTPS hosts on 127.0.0.1:${it.address.port}" } ?: "") + ". Ctrl+C stops it.")
    }

    // ---- request plumbing ----

    private fun handle(ex: HttpExchange, host: String?) {
        val reply = try {
            val raw = ex.requestURI.rawPath.removePrefix("/")
            val segments = raw.split("/").map { URLDecoder.decode(it.replace("+", "%2B"), "UTF-8") }
            val query = ex.requestURI.rawQuery.orEmpty().split("&").filter { it.isNotEmpty() }.associate {
                URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8")
            }
            val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            val body = if (text.isBlank()) null else JsonParser.parseString(text)
            var params: Map<String, String>? = null
            val route = routes.firstOrNull { r -> r.match(ex.requestMethod, host, segments)?.also { params = it } != null }
                ?: throw HttpError(404, "no such endpoint: ${ex.requestMethod} ${host ?: ""}/$raw")
            synchronized(store) { route.handle(Call(ex, params!!, query, body)) }
        } catch (e: HttpError) {
            Reply(e.status, gson.toJson(obj("detail" to e.message)))
        } catch (e: Exception) {
            Reply(500, gson.toJson(obj("detail" to e.toString())))
        }
        val bytes = reply.body?.toByteArray()
        if (bytes != null) ex.responseHeaders.add("Content-Type", reply.type)
        ex.sendResponseHeaders(reply.status, if (bytes == null) -1 else bytes.size.toLong())
        bytes?.let { ex.responseBody.write(it) }
        ex.close()
    }

    private fun json(value: Any?, status: Int = 200) = Reply(status, gson.toJson(Store.toJson(value)))
    /** 200 with an empty body: Retrofit 2.9 fails a suspend call declared as Unit on a 204. */
    private val empty get() = Reply(200)
    private fun <T> List<T>.page(c: Call): List<T> = drop(c.int("start", 0).coerceAtLeast(0)).take(c.int("limit", 10).coerceAtLeast(0))

    /**
     * The app's api/v1 calls name the user by its token: the last word of Authorization (so "Bearer t"
     * or "t"). The token is the user id the custom token call gave, or a JWT whose payload holds it
     * as user_id, uid or sub. Without Authorization the X-User-ID header names the user.
     */
    private fun tokenUser(c: Call): User? {
        val token = c.header("Authorization")?.trim()?.split(" ")?.last()?.takeIf { it.isNotEmpty() }
        val id = token?.split(".")?.takeIf { it.size == 3 }?.let { jwt ->
            runCatching { JsonParser.parseString(String(Base64.getUrlDecoder().decode(jwt[1]))).asJsonObject }.getOrNull()
                ?.let { p -> listOf("user_id", "uid", "sub").firstNotNullOfOrNull { p[it]?.asString } }
        } ?: token
        return (id ?: c.header("X-User-ID")?.takeIf { it.isNotEmpty() })?.let { store.user(it) }
    }

    private fun me(c: Call) = tokenUser(c) ?: throw HttpError(401, "no Authorization token")

    /** The calls under n/ name the user in the X-User-ID header. */
    private fun headerUser(c: Call) = c.header("X-User-ID")?.takeIf { it.isNotEmpty() }?.let { store.user(it) }
        ?: throw HttpError(400, "X-User-ID header missing")

    private fun video(id: String) = store.videos[id] ?: throw HttpError(404, "no video $id")
    private fun channel(id: String) = store.channels[id] ?: throw HttpError(404, "no channel $id")
    private fun comment(id: String?) = store.comments[id] ?: throw HttpError(404, "no comment $id")
    private fun known(id: String) = store.users[id] ?: throw HttpError(404, "no user $id")

    private fun matches(v: Video, q: String) = listOfNotNull(v.title, v.description, v.channelId?.let { store.channels[it]?.name })
        .plus(v.tags).any { it.contains(q, ignoreCase = true) }

    private fun newest() = store.videos.values.sortedByDescending { it.published }

    private fun abGroup(c: Call): JsonObject {
        val type = c.query["type"] ?: throw HttpError(400, "type missing")
        val n = type.toIntOrNull() ?: type.hashCode()
        return store.ab[Math.floorMod(n, store.ab.size())].asJsonObject
    }

    private fun html(name: String) = Reply(200, StubServer::class.java.getResourceAsStream("/stubserver/$name")!!
        .readBytes().toString(Charsets.UTF_8), "text/html; charset=utf-8")

    private fun toggle(c: Call, map: (User) -> MutableMap<String, Instant>, on: Boolean): Reply {
        val v = video(c.param("id"))
        val set = map(me(c))
        if (on) set.putIfAbsent(v.id, store.now()) else set.remove(v.id)
        return empty
    }

    // ---- endpoints: the paths, methods and fields of ApiService, UserApi and MockApi ----

    private const val C = "n/comments-api/api/v1/comments-api/comments"
    private const val V = "n/videos-api/api/v1/videos-api/videos"
    private const val U = "n/users-api/api/v1/users-api/user"

    private val routes: List<Route> = listOf(
        // users
        Route("GET", null, "api/v1/users/@me/custom_jwt/{uuid}/") { c -> json(obj("token" to store.userByUuid(c.param("uuid")).id)) },
        Route("GET", null, "api/v1/users/@me/") { c -> me(c).let { json(store.userJson(it, it)) } },
        Route("PATCH", null, "api/v1/users/@me/") { c ->
            val u = me(c)
            val b = c.bodyObject()
            if (b.has("name")) u.name = c.string("name")?.trim()?.takeIf { it.isNotEmpty() } ?: throw HttpError(400, "name is empty")
            if (b.has("avatar")) u.avatar = c.string("avatar")
            json(store.userJson(u, u))
        },
        Route("GET", null, "api/v1/users/@me/notifications/config/") { c -> json(store.notificationJson(me(c))) },
        Route("PUT", null, "api/v1/users/@me/notifications/config/") { c ->
            val u = me(c)
            val b = c.bodyObject()
            u.notifications.keys.forEach { k -> b[k]?.takeUnless { it.isJsonNull }?.let { u.notifications[k] = it.asBoolean } }
            json(store.notificationJson(u))
        },
        Route("GET", null, "$U/badge") { c -> json(obj("badge_count" to headerUser(c).badgeCount)) },
        Route("PUT", null, "$U/badge") { c ->
            headerUser(c).badgeCount = c.bodyObject()["badge_count"]?.asInt ?: throw HttpError(400, "badge_count missing")
            empty
        },
        Route("GET", null, "$U/profile_adds") { c ->
            val u = headerUser(c)
            val ranking = store.ranking("all")
            val place = ranking.indexOfFirst { it.user === u }
            json(obj("likes" to ranking[place].likes, "place" to place + 1, "saves" to ranking[place].saves, "views" to ranking[place].views))
        },
        Route("GET", null, "$U/leaders") { c ->
            val u = headerUser(c)
            val period = c.query["period"] ?: throw HttpError(400, "period missing")
            val ranking = store.ranking(period)
            val shown = ranking.take(LEADERS_SHOWN).filter { it.score > 0 || it.user === u }
                .plus(ranking.filter { it.user === u }).distinct()
            json(shown.map { store.userJson(it.user, u, period) })
        },
        Route("PUT", null, "$U/token") { c -> headerUser(c).deviceToken = c.string("device_token"); empty },
        Route("POST", null, "$U/timezone/{timeZone}") { c -> headerUser(c).timeZone = c.param("timeZone"); empty },
        Route("PUT", null, "$U/type") { c ->
            val u = headerUser(c)
            u.userType = c.bodyObject()["user_type"]?.asInt ?: throw HttpError(400, "user_type missing")
            json(obj("id" to u.id, "user_type" to u.userType))
        },
        Route("GET", null, "$U/profile_adds_by_id") { c ->
            json(store.userJson(known(c.query["id"] ?: throw HttpError(400, "id missing")), headerUser(c)))
        },

        // videos
        Route("GET", null, "api/v1/videos/") { c ->
            val me = tokenUser(c)
            var list = newest()
            if (c.query["saved"] == "true") {
                val u = me ?: throw HttpError(401, "no Authorization token")
                list = u.saved.entries.sortedByDescending { it.value }.mapNotNull { store.videos[it.key] }
            }
            c.query["search"]?.let { q -> list = list.filter { matches(it, q) } }
            c.query["channel_id"]?.let { id -> list = list.filter { it.channelId == id } }
            json(list.page(c).map { store.videoJson(it, me) })
        },
        Route("GET", null, "api/v1/videos/popular_request/") { c ->
            val all = store.searches.entries.sortedByDescending { it.value }.map { it.key }
            json(obj("data" to all.page(c), "total" to all.size))
        },
        Route("POST", null, "api/v1/videos/predefined/") { c ->
            val b = c.bodyObject()
            fun s(k: String) = b[k]?.takeUnless { it.isJsonNull }?.asString
            fun n(k: String) = b[k]?.takeUnless { it.isJsonNull }?.asLong ?: 0L
            val id = store.newId("v")
            store.videos[id] = Video(
                id, s("channel"), s("title"), s("description"), b["duration"]?.takeUnless { it.isJsonNull }?.asInt,
                b["tags"]?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString }.orEmpty(),
                s("publishing_date")?.let { runCatching { Instant.parse(it) }.getOrNull() } ?: store.now(),
                s("preview_url"), s("url"), s("url_dash"), s("url_hls"), null, n("likes"), n("views"), n("shares")
            )
            json(obj("id" to id), 201)
        },
        Route("GET", null, "api/v1/videos/{id}/") { c -> json(store.videoJson(video(c.param("id")), tokenUser(c))) },
        Route("GET", null, "$V/merged") { c -> val u = headerUser(c); json(newest().page(c).map { store.videoJson(it, u) }) },
        Route("GET", null, "$V/best") { c ->
            val u = headerUser(c)
            json(newest().sortedByDescending { store.likes(it) }.page(c).map { store.videoJson(it, u) })
        },
        Route("GET", null, "$V/full/channel/{id}") { c ->
            val u = headerUser(c)
            val ch = channel(c.param("id"))
            json(newest().filter { it.channelId == ch.id }.page(c).map { store.videoJson(it, u) })
        },
        Route("GET", null, "$V/full/user/{id}") { c ->
            val u = headerUser(c)
            val liked = known(c.param("id")).liked.entries.sortedByDescending { it.value }.mapNotNull { store.videos[it.key] }
            json(liked.page(c).map { store.videoJson(it, u) })
        },
        Route("GET", null, "$V/full/comments/{id}") { c ->
            val u = headerUser(c)
            val author = known(c.param("id"))
            json(store.comments.values.filter { it.userId == author.id }.sortedByDescending { it.created }.page(c).map {
                obj("created_at" to it.created.toString(), "id" to it.id, "text" to it.text, "user" to store.authorJson(author),
                    "video" to store.videos[it.videoId]?.let { v -> store.videoJson(v, u) })
            })
        },
        Route("GET", null, "$V/search") { c ->
            val u = headerUser(c)
            val q = c.query["query"]?.trim().orEmpty()
            if (q.isNotEmpty() && c.int("start", 0) == 0) store.searches.merge(q.lowercase(), 1, Int::plus)
            json(newest().filter { q.isEmpty() || matches(it, q) }.page(c).map { store.videoJson(it, u) })
        },

        // video actions
        Route("POST", null, "api/v1/videos/{id}/like/") { c -> toggle(c, { it.liked }, true) },
        Route("DELETE", null, "api/v1/videos/{id}/like/") { c -> toggle(c, { it.liked }, false) },
        Route("POST", null, "api/v1/videos/{id}/saves/") { c -> toggle(c, { it.saved }, true) },
        Route("DELETE", null, "api/v1/videos/{id}/saves/") { c -> toggle(c, { it.saved }, false) },
        Route("POST", null, "api/v1/videos/{id}/share/") { c -> toggle(c, { it.shared }, true) },
        Route("DELETE", null, "api/v1/videos/{id}/share/") { c -> toggle(c, { it.shared }, false) },
        Route("POST", null, "api/v1/videos/{id}/views/") { c ->
            val v = video(c.param("id"))
            me(c).views += v.id to store.now()
            empty
        },

        // channels
        Route("GET", null, "api/v1/channels/") { c ->
            val me = tokenUser(c)
            val q = c.query["search"].orEmpty()
            json(store.channels.values.filter { q.isBlank() || it.name.contains(q, true) || it.description.contains(q, true) }
                .page(c).map { store.channelJson(it, me, false) })
        },
        Route("GET", null, "api/v1/channels/subscriptions/") { c ->
            val u = me(c)
            json(u.subscribed.entries.sortedByDescending { it.value }.mapNotNull { store.channels[it.key] }
                .page(c).map { store.channelJson(it, u, true) })
        },
        Route("GET", null, "api/v1/channels/{id}/") { c -> json(store.channelJson(channel(c.param("id")), tokenUser(c), true)) },
        Route("POST", null, "api/v1/channels/{id}/subscriptions/") { c ->
            me(c).subscribed.putIfAbsent(channel(c.param("id")).id, store.now())
            empty
        },
        Route("DELETE", null, "api/v1/channels/{id}/subscriptions/") { c ->
            me(c).subscribed.remove(channel(c.param("id")).id)
            empty
        },

        // comments
        Route("POST", null, "api/v1/comments/") { c ->
            val u = me(c)
            val v = video(c.string("video") ?: c.string("video_id") ?: throw HttpError(400, "video missing"))
            val text = c.string("text")?.trim()?.takeIf { it.isNotEmpty() } ?: throw HttpError(400, "text is empty")
            // A reply to a reply joins the top-level thread.
            val parent = (c.string("parent") ?: c.string("parent_id"))?.let { comment(it) }?.let { it.parentId ?: it.id }
            if (parent != null && store.comments[parent]?.videoId != v.id) throw HttpError(400, "parent is on another video")
            val comment = Comment(store.newId("c"), v.id, parent, u.id, text, store.now())
            store.comments[comment.id] = comment
            json(store.commentDtoJson(comment), 201)
        },
        Route("GET", null, "$C/native/video/{videoId}") { c ->
            val u = headerUser(c)
            val v = video(c.param("videoId"))
            val top = store.commentsOf(v.id).filter { it.parentId == null }.sortedByDescending { it.created }
            json(obj("comments" to top.page(c).map { store.commentJson(it, u) }, "total" to store.commentsOf(v.id).size))
        },
        Route("GET", null, "$C/native/comment/{commentId}") { c ->
            val u = headerUser(c)
            json(store.repliesOf(comment(c.param("commentId")).id).page(c).map { store.commentJson(it, u) })
        },
        Route("PUT", null, "$C/comment") { c ->
            val u = headerUser(c)
            val comment = comment(c.string("id"))
            if (comment.userId != u.id) throw HttpError(403, "only the author edits a comment")
            comment.text = c.string("text")?.trim()?.takeIf { it.isNotEmpty() } ?: throw HttpError(400, "text is empty")
            json(store.commentDtoJson(comment))
        },
        Route("DELETE", null, "$C/comment") { c ->
            val u = headerUser(c)
            val comment = comment(c.string("id"))
            if (comment.userId != u.id) throw HttpError(403, "only the author deletes a comment")
            store.comments.values.removeIf { it.id == comment.id || it.parentId == comment.id }
            empty
        },
        Route("POST", null, "$C/comment/like/{commentId}") { c -> comment(c.param("commentId")).likedBy += headerUser(c).id; empty },
        Route("DELETE", null, "$C/comment/like/{commentId}") { c -> comment(c.param("commentId")).likedBy -= headerUser(c).id; empty },
        Route("GET", null, "$C/send_reply/{id}") { c ->
            // The reply push reaches the comment's author as one more unread badge, if replies are on.
            val sender = headerUser(c)
            val author = store.user(comment(c.param("id")).userId)
            if (author !== sender && author.notifications["replies"] == true) author.badgeCount++
            empty
        },

        // MockApi and the documents, on their own https hosts
        Route("GET", "mock-a.example", "feedScrollType") { c -> json(obj("scrollType" to abGroup(c)["scrollType"])) },
        Route("GET", "mock-a.example", "ab_info") { c -> json(abGroup(c)["ab_info"]) },
        Route("GET", "mock-a.example", "selections") { c ->
            abGroup(c)
            json(store.selections.map { it.asJsonObject }.map { s ->
                val tag = s["tag"].asString
                obj("selection_name" to s["name"].asString,
                    "videos" to newest().filter { tag in it.tags }.take(10).map { store.videoJson(it, null) })
            })
        },
        Route("GET", "mock-b.example", "ab_like_banner") { c -> json(abGroup(c)["like_banner"]) },
        Route("GET", "mock-b.example", "ab_ad_banner") { c -> json(abGroup(c)["ad_banner"]) },
        Route("GET", "mock-c.example", "channels") { _ -> json(store.channels.values.map { store.channelJson(it, null, true) }) },
        Route("GET", "docs-site.example", "policy") { _ -> html("policy.html") },
        Route("GET", "docs-site.example", "tou") { _ -> html("terms.html") },
    )
}
