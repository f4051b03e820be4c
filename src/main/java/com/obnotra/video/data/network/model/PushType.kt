/*
 * Push kinds whose exact constant names PushNotificationDto compares against incoming pushType
 * strings.
 */
package com.obnotra.video.data.network.model

enum class PushType{
    OpenHome, OpenSearch,OpenFavorite,OpenLeaderboard,OpenAccount, CommentReply;
}
