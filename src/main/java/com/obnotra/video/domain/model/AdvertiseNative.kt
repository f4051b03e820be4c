/*
 * Memberless intermediate marker between Ad and the two native subtypes.
 */
package com.obnotra.video.domain.model

interface AdvertiseNative : Ad
