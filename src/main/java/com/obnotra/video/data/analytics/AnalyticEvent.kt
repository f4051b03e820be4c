/*
 * Describes one analytics event as a name plus string parameters, which every service copies into
 * its payload.
 */
package com.obnotra.video.data.analytics

interface AnalyticEvent {
    val key: String
    val paramMap: HashMap<String, String>
}
