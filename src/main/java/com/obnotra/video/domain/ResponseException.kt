/*
 * A Throwable whose message may be null. Data class equality compares that message.
 */
package com.obnotra.video.domain

data class ResponseException(override val message: String?) : Throwable()
