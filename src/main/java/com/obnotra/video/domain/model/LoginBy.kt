/*
 * Enumerates seven login values: NONE plus six named sign-in options, including email.
 */
package com.obnotra.video.domain.model

enum class LoginBy {
    NONE,
    APPLE,
    FACEBOOK,
    GOOGLE,
    INSTAGRAM,
    TWITTER,
    EMAIL;
}
