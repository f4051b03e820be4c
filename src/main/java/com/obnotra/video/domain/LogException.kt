/*
 * Subclasses Exception rather than Throwable and carries only the given message.
 */
package com.obnotra.video.domain

class LogException(message: String) : Exception(message)
