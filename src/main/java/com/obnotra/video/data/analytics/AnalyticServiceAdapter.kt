/*
 * Contract each analytics backend implements so that AnalyticFacade.Impl can forward events, user
 * ids and profile properties to it.
 */
package com.obnotra.video.data.analytics

interface AnalyticServiceAdapter {
    fun send(event: AnalyticEvent)
    fun setUserId(currentUserId: String)
    fun setCustomUserProperty(key: String, value: String)
}
