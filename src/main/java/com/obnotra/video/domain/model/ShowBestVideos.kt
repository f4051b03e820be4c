/*
 * Holds one AbEntity flag telling whether best videos are shown.
 */
package com.obnotra.video.domain.model

data class ShowBestVideos(
    val showBestVideos: Boolean
) : AbEntity
