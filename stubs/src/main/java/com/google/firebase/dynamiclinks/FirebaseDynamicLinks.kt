// Stand-in for Firebase Dynamic Links: a short link carries its target link in its query, so it
// resolves back on this device or in a new start of the app, with no service.
package com.google.firebase.dynamiclinks

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseDynamicLinks private constructor() {

    fun createDynamicLink() = DynamicLink.Builder()

    /** The link that [DynamicLink.Builder.buildShortDynamicLink] put in [uri]; null for any other link. */
    fun getDynamicLink(uri: Uri): Task<PendingDynamicLinkData?> =
        Tasks.forResult(
            uri.takeIf { it.isHierarchical }?.getQueryParameter(LINK)?.let { PendingDynamicLinkData(Uri.parse(it)) }
        )

    companion object {
        internal const val LINK = "link"
        private val shared = FirebaseDynamicLinks()

        @JvmStatic
        fun getInstance() = shared
    }
}

class DynamicLink private constructor() {

    class Builder internal constructor() {
        private var link: Uri? = null
        private var domainUriPrefix: String? = null

        fun setLink(link: Uri) = apply { this.link = link }
        fun setDomainUriPrefix(prefix: String) = apply { domainUriPrefix = prefix }
        fun setAndroidParameters(parameters: AndroidParameters) = this
        fun setIosParameters(parameters: IosParameters) = this
        fun setSocialMetaTagParameters(parameters: SocialMetaTagParameters) = this

        /** Fails, as the service does, without a link or a domain prefix. */
        fun buildShortDynamicLink(): Task<ShortDynamicLink> {
            val target = link ?: return Tasks.forException(IllegalArgumentException("Link is not set"))
            val prefix = domainUriPrefix ?: return Tasks.forException(IllegalArgumentException("Domain URI prefix is not set"))
            val short = Uri.parse(prefix).buildUpon().appendQueryParameter(FirebaseDynamicLinks.LINK, target.toString()).build()
            return Tasks.forResult(ShortDynamicLink(short))
        }
    }

    class AndroidParameters private constructor() {
        class Builder {
            fun build() = AndroidParameters()
        }
    }

    class IosParameters private constructor() {
        class Builder(bundleId: String) {
            fun setAppStoreId(appStoreId: String) = this
            fun build() = IosParameters()
        }
    }

    class SocialMetaTagParameters private constructor() {
        class Builder {
            fun setTitle(title: String) = this
            fun setDescription(description: String) = this
            fun setImageUrl(imageUrl: Uri) = this
            fun build() = SocialMetaTagParameters()
        }
    }
}

class ShortDynamicLink internal constructor(val shortLink: Uri?)

class PendingDynamicLinkData internal constructor(val link: Uri?)
