/*
 * An AbEntity that carries display text, an image URL, a button label, a position, an id and an
 * action type.
 */
package com.obnotra.video.domain.model

data class Message(
    val description: String,
    val imageUrl: String,
    val position: Int,
    val title: String,
    val buttonText: String,
    val id: Int,
    val actionType: String
) : AbEntity
