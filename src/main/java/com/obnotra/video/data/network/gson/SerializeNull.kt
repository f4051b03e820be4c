/*
 * Marker that is read by reflection at runtime to keep a field's null value in the serialized
 * JSON.
 */
package com.obnotra.video.data.network.gson

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class SerializeNull
