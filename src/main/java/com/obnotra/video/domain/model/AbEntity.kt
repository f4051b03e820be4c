/*
 * Marker interface with no members, implemented by the ad settings classes.
 */
package com.obnotra.video.domain.model

interface AbEntity
