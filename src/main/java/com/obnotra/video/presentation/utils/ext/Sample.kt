/*
 * Holds a titled media item with its media URL and optional artwork URL.
 */
package com.obnotra.video.presentation.utils.ext

class Sample (val title: String, val mediaUrl: String, val artworkUrl: String? = null)
