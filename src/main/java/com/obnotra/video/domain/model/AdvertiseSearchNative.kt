/*
 * Memberless marker, the AdvertiseNative subtype paired with AdvertiseMainNative.
 */
package com.obnotra.video.domain.model

interface AdvertiseSearchNative : AdvertiseNative
