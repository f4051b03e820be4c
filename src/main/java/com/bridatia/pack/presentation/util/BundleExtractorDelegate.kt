package com.bridatia.pack.presentation.util

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A property read from its owner (typically a fragment's arguments) by extractor on every access,
 * so it always reflects the current arguments.
 */
class BundleExtractorDelegate<R, T>(private val extractor: (R) -> T) : ReadOnlyProperty<R, T> {

    override fun getValue(thisRef: R, property: KProperty<*>): T = extractor(thisRef)

}
