/*
 * Carries the account id, display name and avatar source that the account screen binds.
 */
package com.obnotra.video.presentation.feature.account

data class AccountDvo(
    val id: String,
    val name: String,
    val avatar: String
)
