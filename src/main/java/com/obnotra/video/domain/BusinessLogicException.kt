/*
 * A Throwable with a required non-null message. Instances with equal messages compare equal.
 */
package com.obnotra.video.domain

data class BusinessLogicException(override val message: String) : Throwable()
