/*
 * Memberless marker, one of two AdvertiseNative subtypes beside AdvertiseSearchNative.
 */
package com.obnotra.video.domain.model

interface AdvertiseMainNative : AdvertiseNative
