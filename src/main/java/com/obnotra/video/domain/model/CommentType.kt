/*
 * Marks a comment as either top-level PARENT or REPLY.
 */
package com.obnotra.video.domain.model

enum class CommentType {
    PARENT, REPLY
}
