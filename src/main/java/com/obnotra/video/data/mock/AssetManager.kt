/*
 * Builds mock video-creation payloads from JSON files bundled in the app's assets, and also serves
 * a fixed in-memory channel list. getVideos reads three assets (a video worksheet, a tag list and
 * a list of converted video paths) and parses each with Gson. It keeps only worksheet rows whose
 * video path appears among the converted paths. For each kept row it derives streaming URLs,
 * parses numeric text fields and collects the row's tags through getListTag, then wraps the result
 * in PoslineVideoCreatePredefinedDto. The Android Context comes lazily from Koin, so a Koin
 * container with a Context definition must be running before any asset is read.
 */
package com.obnotra.video.data.mock

import android.content.Context
import com.bridatia.pack.presentation.util.toStringDate
import com.google.gson.Gson
import com.obnotra.video.data.network.model.ChannelDto
import com.obnotra.video.data.network.model.ExcelDto
import com.obnotra.video.data.network.model.TagsDto
import com.obnotra.video.data.network.model.VideoPathDto
import com.obnotra.video.data.network.model.posline.PoslineVideoCreatePredefinedDto
import com.obnotra.video.data.network.model.posline.VideoPreviewAsset
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber
import java.io.IOException
import java.util.Date

class AssetManager : KoinComponent {
    /**
     * Resolved from Koin on first access, not when the object is constructed.
     */
    private val context: Context by inject()
    /**
     * Fixed channel ids and names returned by getChannels; none of them is read from an asset.
     */
    private val channels: List<ChannelDto> = listOf(
        ChannelDto(id = "5f6865dcdffc6057ffd55ebb", name = "5-Minute Crafts"),
        ChannelDto(id = "5f686691dffc6057ffd55ebc", name = "5-Minute Crafts USA"),
        ChannelDto(id = "5f6c7e3ddffc6057ffd55ebd", name = "5-Minute Crafts Family"),
        ChannelDto(id = "5f6c7eb3dffc6057ffd55ebe", name = "5-Minute Crafts GIRLY"),
        ChannelDto(id = "5f6c7f0adffc6057ffd55ebf", name = "5-Minute Crafts Men"),
        ChannelDto(id = "5f6c7f36dffc6057ffd55ec0", name = "5-Minute Crafts PLAY")
    )

    /**
     * Reads the whole asset into memory as UTF-8 text, sizing the buffer from available(). An
     * IOException, such as a missing asset, is printed and swallowed, so the caller gets null
     * instead of an exception.
     */
    fun getJsonString(jsonName: String): String? {
        var json: String? = null
        try {
            context.assets.open(jsonName).run {
                val buffer = ByteArray(available())
                read(buffer)
                close()
                json = String(buffer, charset = Charsets.UTF_8)
            }
        } catch (ex: IOException) {
            ex.printStackTrace()
        }
        return json
    }

    fun getChannels() = channels

    /**
     * Each worksheet row becomes at most one payload; null rows and rows whose path is not in the
     * converted list are skipped without logging.
     */
    fun getVideos():  List<PoslineVideoCreatePredefinedDto> {

        val videosList = mutableListOf<PoslineVideoCreatePredefinedDto>()

        val jsonVideo = getJsonString(NEW_NEW_VIDEO_JSON)
        val jsonTags = getJsonString(TAGS_JSON)
        val jsonConvertedVideos = getJsonString(VIDEO_PATH)

        val dtoVideo = Gson().fromJson(jsonVideo, ExcelDto::class.java)
        val tags = Gson().fromJson(jsonTags, TagsDto::class.java)
        val mappedVideos = Gson().fromJson(jsonConvertedVideos, VideoPathDto::class.java)


        Timber.d("total video count() called ${dtoVideo.worksheet?.size}")

        dtoVideo.worksheet?.let { worksheetList ->
            var index = 0
            worksheetList.filterNotNull()
                .forEach { data ->
                    val previewImage = "https://preview-test.storage.example/preview/${data.videoId}.jpe"
                    // Strips the CDN host prefix, leaving a relative path that can be compared
                    // with the entries of the converted-paths asset.
                    val videoPath =  data.videoUrl?.replace("https://videos.cdn.example/", "")
                    // Null entries are dropped, and a row is kept only if its relative path equals
                    // one of the remaining entries.
                    val converted = mappedVideos.convertedVideosPaths.orEmpty().mapNotNull { it?.videoPath }

                    previewImage?.let {
                        val findPath = converted.find { it == videoPath }
                        findPath?.let {

                            // The matched relative path is appended to the converted-storage base,
                            // and the HLS and DASH manifests are master.m3u8 and master.mpd inside
                            // that folder; a path "a/b" gives ".../a/b/master.m3u8".
                            val defaultUrlHls = "https://converted.storage.example/converted/$videoPath"
                            val defaultVideoUrl = "$defaultUrlHls/master.m3u8"
                            val defaultVideoUrlMpd = "$defaultUrlHls/master.mpd"

                            val channelId = data.channel
                            val totalComments = 0
                            val description = data.title
                            //duration may be a fractional number for some videos
                            val duration = data.duration?.toDoubleOrNull()?.toInt()
                            // toIntOrNull returns null for empty or non-integer text instead of
                            // throwing; likes, shares and reach below behave the same way.
                            val totalLikes = data.likes?.toIntOrNull()
                            // createdAt is taken as seconds since the epoch and multiplied by 1000
                            // to get the milliseconds Date expects, then formatted with a pattern
                            // ending in a literal Z.
                            val publishingDate = data.createdAt?.let { Date(it * 1000).toStringDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'") }
                            val totalShares = data.shares?.toIntOrNull()
                            val tags = getListTag(tags, data.videoId)
                            val title = data.title
                            val totalViews = data.reach?.toIntOrNull()
                            val comments =  0
                            val isActive = true
                            val videoId = data.videoId

                            // The arguments are positional, so their order must match the
                            // Attributes constructor's parameter order; defaultVideoUrl fills
                            // three of the slots.
                            val attributes = PoslineVideoCreatePredefinedDto.Data.Attributes(
                                channelId,
                                totalComments,
                                description,
                                duration,
                                isActive,
                                totalLikes,
                                previewImage,
                                publishingDate,
                                comments,
                                defaultVideoUrl,
                                totalShares,
                                "processing",
                                tags,
                                title,
                                "original",
                                defaultVideoUrl,
                                defaultVideoUrlMpd,
                                defaultVideoUrl,
                                totalViews,
                                videoId,
                            )
                            // This local shadows the row variable also named data, which is not
                            // read after this point.
                            val data = PoslineVideoCreatePredefinedDto.Data(attributes, "videos")
                            videosList.add(PoslineVideoCreatePredefinedDto(data))

                            // index counts only kept rows, so it drifts from the worksheet
                            // position whenever rows are skipped.
                            Timber.d("Video parsed = [${index}]")
                            index++
                        }
                    }
                }
        }

        return videosList
    }

    /**
     * Scans every tag record and compares its video_id, as text, with videoId; matching tags are
     * added in file order. A null TagsDto or tag list gives an empty list.
     */
    private fun getListTag(tags: TagsDto?, videoId: String?): ArrayList<String> {
        val newTagListModel = arrayListOf<String>()
        tags?.let { parent ->
            parent.tags?.forEachIndexed { _, tagsItem ->
                if (tagsItem?.video_id.toString() == videoId) {
                    tagsItem?.let { child ->
                        val newTag = "${child?.tag}"
                        newTagListModel.add(newTag)
                    }
                }
            }
        }
        return newTagListModel
    }

    private fun getVideoPreview(): List<VideoPreviewAsset.VideoPreviewAssetItem> {

        val videosPreviewList = mutableListOf<VideoPreviewAsset.VideoPreviewAssetItem>()

        val jsonVideoPreview = getJsonString(VIDEO_PREVIEW_JSON)
        jsonVideoPreview?.let {
            val videoList = Gson().fromJson(jsonVideoPreview, VideoPreviewAsset::class.java)
            videoList?.let { model ->

                model.filterNotNull().forEachIndexed { _, videoPreviewAssetItem ->
                    val correctVideoId = videoPreviewAssetItem.name?.replace(".jpe", "")
                    videosPreviewList.add(videoPreviewAssetItem.copy(name = correctVideoId))
                }
            }
        }

        return videosPreviewList
    }

    /**
     * Asset file names, relative to the app's assets folder.
     */
    companion object {
        private const val VIDEO_JSON = "video.json"
        private const val NEW_VIDEO_JSON = "new_video.json"
        private const val NEW_NEW_VIDEO_JSON = "new_new_video.json"
        private const val TAGS_JSON = "tags.json"
        private const val VIDEO_PATH = "videoPath.json"
        private const val VIDEO_PREVIEW_JSON = "video_preview.json"
    }
}
