/*
 * Models login requests as a sealed hierarchy, where each subclass carries what its sign-in method
 * needs and the base holds an optional token.
 */
package com.obnotra.video.domain.model

import android.app.Activity
import android.content.Intent

sealed class SocialLoginEntity(
    open val token: String?
) {

    class Google(
        val data: Intent? = null,
        override val token: String? = null
    ) : SocialLoginEntity(token)

    class Twitter(
        val activity: Activity,
        override val token: String? = null
    ) : SocialLoginEntity(token)

    class Facebook(
        val requestCode: Int = -1,
        val resultCode: Int = -1,
        val data: Intent? = null,
        override val token: String?
    ) : SocialLoginEntity(token)

    class Instagram(
        override val token: String?
    ) : SocialLoginEntity(token)

    /**
     * Email passes null as the base token, so credentials travel only in its own fields.
     */
    class Email(
        val email: String, val password: String, val name: String? = null
    ) : SocialLoginEntity(null)

    /**
     * The uuid of Anonym doubles as the base token.
     */
    class Anonym(
        private val uuid: String
    ) : SocialLoginEntity(uuid)
}
