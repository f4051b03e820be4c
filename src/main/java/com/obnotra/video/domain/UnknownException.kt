/*
 * A Throwable whose message defaults to "Unknown error" when none is passed.
 */
package com.obnotra.video.domain

data class UnknownException(override val message: String = "Unknown error") : Throwable()
