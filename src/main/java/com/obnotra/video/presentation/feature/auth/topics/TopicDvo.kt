/*
 * Holds one topic's id, display text and whether it is selected.
 */
package com.obnotra.video.presentation.feature.auth.topics

data class TopicDvo(
        val id: String,
        val text: String,
        val isChecked: Boolean
)
