/*
 * Value holder for an event; each instance gets its own new empty HashMap unless one is passed.
 */
package com.obnotra.video.data.analytics

data class AnalyticEventImpl(
        override val key: String,
        override val paramMap: HashMap<String, String> = HashMap()
) : AnalyticEvent
