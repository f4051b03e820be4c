/*
 * getAb and getScrollType each send the current userRepository.userType to MockApi, making a fresh
 * request per call. getAb flattens the answer into a list of AbEntity values. As a side effect, it
 * stores videoQuality in shared preferences through lastVideoQuality, so the value outlives the
 * call.
 */
package com.obnotra.video.data.repository

import android.content.SharedPreferences
import com.obnotra.video.data.network.MockApi
import com.obnotra.video.data.network.model.AbDto
import com.obnotra.video.domain.model.AbEntity
import com.obnotra.video.domain.model.AdMainBanner
import com.obnotra.video.domain.model.AdMainNative
import com.obnotra.video.domain.model.AdSearchNative
import com.obnotra.video.domain.model.Like
import com.obnotra.video.domain.model.Message
import com.obnotra.video.domain.model.NextVideo
import com.obnotra.video.domain.model.ScrollType
import com.obnotra.video.domain.model.ShowBestVideos
import com.obnotra.video.domain.model.ShowRate
import com.obnotra.video.domain.model.VideoQuality
import com.obnotra.video.domain.repository.AbRepository
import com.obnotra.video.domain.repository.UserRepository

/**
 * A/B settings of the user's group, asked from MockApi with the stored user type.
 */
class AbRepositoryImpl(
    private val mockApi: MockApi,
    private val userRepository: UserRepository,
    sharedPreferences: SharedPreferences,
) : AbRepository {

    /**
     * The video resolution of the last A/B answer; 0 until one has carried it.
     */
    override var lastVideoQuality: Int by intPreference(sharedPreferences, 0)

    /**
     * Only the parts present in the answer become entities, so a missing part reads as absent.
     */
    override suspend fun getAb(): List<AbEntity> {
        // userType is read at call time, so a changed type takes effect on the next call.
        val dto = mockApi.getAb(userRepository.userType)
        // Only a present value overwrites the stored one. An answer without videoQuality keeps the
        // previous resolution.
        dto.videoQuality?.let { lastVideoQuality = it }
        return toEntities(dto)
    }

    /**
     * The server's value is the constant's name, "horizontal" or "vertical"; any other value
     * throws IllegalArgumentException.
     */
    override suspend fun getScrollType(): ScrollType =
        ScrollType.valueOf(mockApi.getScrollType(userRepository.userType).scrollType.orEmpty())

    /**
     * Entries follow a fixed order: banners, like banner, messages, the three flags, then
     * next-video positions. Absent fields fall back to false, 0, empty strings or empty lists, so
     * bannerMain holding only enabled: true becomes AdMainBanner(true, [], 0, 0).
     */
    private fun toEntities(dto: AbDto): List<AbEntity> = buildList {
        dto.ads?.bannerMain?.let {
            add(AdMainBanner(it.enabled ?: false, it.positions.orEmpty(), it.showAfter ?: 0, it.duration ?: 0))
        }
        dto.ads?.bannerSearch?.let { add(AdSearchNative(it.enabled ?: false, it.positions.orEmpty())) }
        dto.ads?.nativeMain?.let { add(AdMainNative(it.enabled ?: false, it.positions.orEmpty())) }
        dto.likeBanner?.let { add(Like(it.enabled ?: false, it.positions.orEmpty())) }
        // Each server message adds one Message, and an absent messages list adds none.
        dto.messages.orEmpty().forEach {
            add(
                Message(
                    description = it.description.orEmpty(),
                    imageUrl = it.imageUrl.orEmpty(),
                    position = it.position ?: 0,
                    title = it.title.orEmpty(),
                    buttonText = it.buttonText.orEmpty(),
                    id = it.id ?: 0,
                    actionType = it.actionType.orEmpty(),
                )
            )
        }
        // Each of these three flags becomes an entity only when the server sent it.
        dto.showRateUs?.let { add(ShowRate(it)) }
        dto.showBestVideos?.let { add(ShowBestVideos(it)) }
        dto.videoQuality?.let { add(VideoQuality(it)) }
        // Each position adds one NextVideo. A nextVideoPreview without positions adds nothing.
        dto.nextVideoPreview?.positions.orEmpty().forEach {
            add(NextVideo(it.duration ?: 0, it.position ?: 0, it.showAfter ?: 0, it.startType.orEmpty()))
        }
    }
}
