/*
 * Lists the modes that the welcome screen's view model can emit.
 */
package com.obnotra.video.presentation.feature.auth.welcome

enum class WelcomeState {
    SIGN_IN,
    SIGN_UP,
    FORGOT
}
