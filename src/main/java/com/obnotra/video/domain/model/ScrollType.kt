/*
 * Names the two scroll orientations, horizontal and vertical, as enum values.
 */
package com.obnotra.video.domain.model

enum class ScrollType { horizontal, vertical }
