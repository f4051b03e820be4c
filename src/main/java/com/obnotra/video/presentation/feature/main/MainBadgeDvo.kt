/*
 * Carries one badge: a menu item id and the notification count displayed for it.
 */
package com.obnotra.video.presentation.feature.main

data class MainBadgeDvo(
    val id: Int,
    val notificationCount: Int,
)
