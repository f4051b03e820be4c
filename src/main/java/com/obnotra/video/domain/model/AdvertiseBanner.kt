/*
 * Memberless marker interface extending Ad, parallel to the native branch AdvertiseNative.
 */
package com.obnotra.video.domain.model

interface AdvertiseBanner : Ad
