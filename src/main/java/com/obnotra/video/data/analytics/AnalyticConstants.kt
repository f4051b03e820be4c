/*
 * Holds the string literals used as analytics event names, parameter keys and parameter values.
 * The three AnalyticServiceAdapter implementations read USER_TYPE, OS_PLATFORM, AUTH_TYPE and
 * ANDROID from here to stamp every event, while the other constants have no reader in these files.
 * The literal, not the constant name, is what reaches each backend. Editing a value therefore
 * changes the key recorded there even though every caller still compiles unchanged.
 */
package com.obnotra.video.data.analytics

object AnalyticConstants {

    /**
     * USER_TYPE, AUTH_TYPE and OS_PLATFORM are put into every event by send in the Amplitude,
     * AppMetrica and Firebase services. This happens before the event's own paramMap is added, so
     * an event param using one of these same literals replaces the common value.
     */
    const val USER_TYPE: String = "userType"
    const val TYPE: String = "type"
    const val AUTH_TYPE: String = "authType"
    /**
     * The services always pair OS_PLATFORM with ANDROID, so every event from these services
     * carries that same platform value.
     */
    const val OS_PLATFORM: String = "OS_PLATFORM"
    const val ANDROID: String = "ANDROID"
    /**
     * Keys and values sit side by side in this object, so the declaration alone does not show
     * whether a constant such as RESULT or SUCCESS is used as a key or as a value.
     */
    const val RESULT: String = "result"
    const val SUCCESS: String = "success"
    const val DISMISS: String = "dismiss"
    const val MESSAGE: String = "MESSAGE"
    const val SCREEN_NAME: String = "screen_name"
    const val REFERRER: String = "referrer"
    const val ERROR: String = "error"
    const val MEDIUM: String = "medium"
    const val HIGH: String = "high"
    const val LOW: String = "low"
    const val VIDEO_ID: String = "videoId"
    const val CHANNEL_ID: String = "channelId"
    const val POSITION: String = "position"
    const val BANNER: String = "banner "
    const val AD_MOB: String = "adMob"
    const val HASHTAG: String = "hashtag"
    /**
     * TIME_MILLISECONDS holds the literal time; the unit appears only in the constant name, not in
     * the key a backend receives.
     */
    const val TIME_MILLISECONDS: String = "time"
    const val DURATION: String = "duration"
    const val DURATION_TYPE: String = "duration_type"
    const val AD_PLATFORM: String = "adPlatform"
    const val TITLE: String = "title"
    const val ID: String = "id"
    const val EMAIL: String = "email"
    const val IS_REPLY: String = "isReply"
    const val VALUE: String = "VALUE"
    /**
     * In the shown services AUTH_TYPE is filled from loginBy.name, an enum constant name, rather
     * than from any of these provider literals.
     */
    const val GOOGLE: String = "google"
    const val FACEBOOK: String = "facebook"
    const val APPLE: String = "apple"
    const val TWITTER: String = "twitter"
    const val LATER: String = "later"
    const val NATIVE_AD: String = "nativeAd"
    const val NOT_FOUND: String = "not found"
    const val FOUND: String = "found"
    const val FAILED: String = "failed"
    const val SEARCHING_TEXT: String = "searchingText"
    const val BITRATE: String = "bitrate"
    const val IS_STORE_VERSION: String = "is_store_version"
    const val IS_AUTHORIZED: String = "isauthorized"
    const val LIKE_SAVE_SHARE: String = "likeSaveShare"
    const val DEVICE_TOKEN: String = "deviceToken"
    const val SELECTION_NAME: String = "selectionName"
    const val SWIPE_NEW: String = "swipeNew"
    const val SWIPE_OLD: String = "swipeOld"
    const val MOPUB: String = "MOPUB"

    // shared
    const val ACTION_PUSH_OPEN: String = "ACTION_PUSH_OPEN"
    const val ACTION_FIRST_START: String = "ACTION_FIRST_START"
    const val ACTION_AUTHORIZE: String = "ACTION_AUTHORIZE"
    const val ACTION_AUTHORIZE_FINISHED: String = "ACTION_AUTHORIZE_FINISHED"
    const val ACTION_LOGOUT: String = "ACTION_LOGOUT"
    const val ACTION_DEEPLINK_OPEN: String = "ACTION_DEEPLINK_OPEN"

    // Onboarding
    const val ACTION_ONCLICK_NEXT: String = "ACTION_ONCLICK_NEXT"
    const val ACTION_ONBOARDING_START: String = "ACTION_ONBOARDING_START"
    const val ACTION_ONBOARDING_NEXT: String = "ACTION_ONBOARDING_NEXT"
    const val ACTION_ONBOARDING_SKIP: String = "ACTION_ONBOARDING_SKIP"
    const val ACTION_AD_SHOWED: String = "ACTION_AD_SHOWED"

    // Feed
    const val ACTION_LIKE: String = "ACTION_LIKE"
    const val ACTION_UNLIKE: String = "ACTION_UNLIKE"
    const val ACTION_SHARE: String = "ACTION_SHARE"
    const val ACTION_SAVE: String = "ACTION_SAVE"
    const val ACTION_UNSAVE: String = "ACTION_UNSAVE"
    const val ACTION_SUBSCRIBE: String = "ACTION_SUBSCRIBE"
    const val ACTION_UNSUBSCRIBE: String = "ACTION_UNSUBSCRIBE"
    const val ACTION_AD_REQUESTED: String = "ACTION_AD_REQUESTED"
    const val ACTION_AD_RESULT: String = "ACTION_AD_RESULT"
    const val ACTION_COMMENT: String = "ACTION_COMMENT"
    const val ACTION_VIDEO_LOADED: String = "ACTION_VIDEO_LOADED"
    const val ACTION_NEXT: String = "ACTION_NEXT"
    const val ACTION_VIDEO_NOT_LOADED: String = "ACTION_VIDEO_NOT_LOADED"
    const val ACTION_EDIT_NAME: String = "ACTION_EDIT_NAME"
    const val ACTION_EDIT_PHOTO: String = "ACTION_EDIT_PHOTO"

    // Search
    const val ACTION_SEARCHING: String = "ACTION_SEARCHING"
    const val ACTION_HASHTAG: String = "ACTION_HASHTAG"
    const val ACTION_MOST_ACTIVE_FANS_CLICKED: String = "ACTION_MOST_ACTIVE_FANS_CLICKED"
    const val ACTION_MESSAGE_DAY_CLICKED: String = "ACTION_MESSAGE_DAY_CLICKED"
    const val ACTION_POPULAR_REQUEST: String = "ACTION_POPULAR_REQUEST"

    // Leaderboard
    const val ACTION_LEADERBOARD_LOGIN = "ACTION_LEADERBOARD_LOGIN"

    // Notifications
    const val ACTION_NOTIFICATION_ALLOWED = "ACTION_NOTIFICATION_ALLOWED"
    const val ACTION_NOTIFICATION_NOT_ALLOWED = "ACTION_NOTIFICATION_NOT_ALLOWED"
    const val ACTION_FREQUENCY_NOTIFICATIONS: String = "ACTION_FREQUENCY_NOTIFICATIONS"

    //evaluation
    const val ACTION_EVALUATION: String = "ACTION_EVALUATION"

    // open screens
    const val OPEN_TERMS: String = "OPEN_TERMS"
    const val OPEN_SEARCH: String = "OPEN_SEARCH"
    const val OPEN_CONTACT_US: String = "OPEN_CONTACT_US"
    const val OPEN_VIDEO_SELECTION: String = "OPEN_VIDEO_SELECTION"
    const val OPEN_CHANNEL: String = "OPEN_CHANNEL"
    const val OPEN_VIDEO: String = "OPEN_VIDEO"
    const val OPEN_FAVORITES: String = "OPEN_FAVORITES"
    const val OPEN_COMMENTS: String = "OPEN_COMMENTS"
    const val OPEN_ACCOUNT: String = "OPEN_ACCOUNT"
    const val OPEN_SUBSCRIPTION: String = "OPEN_SUBSCRIPTION"
    const val OPEN_LEADERBOARD: String = "OPEN_LEADERBOARD"
    const val OPEN_NOTIFICATION: String = "OPEN_NOTIFICATION"
    const val OPEN_POPULAR_REQUEST: String = "OPEN_POPULAR_REQUEST"

    const val OPEN_SEARCHING_CHANNEL: String = "OPEN_SEARCHING_CHANNEL"
    const val OPEN_SEARCHING_VIDEO: String = "OPEN_SEARCHING_VIDEO"

    /**
     * ACTION_START is a separate literal from ACTION_FIRST_START in the shared group, so the two
     * are recorded as distinct event names.
     */
    const val ACTION_START: String = "ACTION_START"

}
