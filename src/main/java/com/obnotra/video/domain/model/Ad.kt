/*
 * Marker interface with no members, the common supertype of the advertise interfaces.
 */
package com.obnotra.video.domain.model

interface Ad
