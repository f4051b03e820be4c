// Stand-in for the AppMetrica (Yandex) user profile API: a profile is the attribute values it was given.
package com.yandex.metrica.profile

class UserProfileUpdate internal constructor(val key: String, val value: String)

class StringAttribute internal constructor(private val key: String) {
    fun withValue(value: String) = UserProfileUpdate(key, value)
}

object Attribute {
    @JvmStatic
    fun customString(key: String) = StringAttribute(key)
}

class UserProfile private constructor(val attributes: Map<String, String>) {

    class Builder internal constructor() {
        private val attributes = linkedMapOf<String, String>()

        fun apply(update: UserProfileUpdate) = also { attributes[update.key] = update.value }

        fun build() = UserProfile(attributes.toMap())
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
