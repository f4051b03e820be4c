/*
 * The two steps of the forgot-password screen, starting at EMAIL.
 */
package com.obnotra.video.presentation.feature.auth.forgotPassword

enum class ForgotPasswordState {
    EMAIL, CODE
}
