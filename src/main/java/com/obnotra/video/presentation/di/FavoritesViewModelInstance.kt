/*
 * Defers reflective construction from stored arguments into a no-argument function, letting the
 * factory measure its duration.
 */
package com.obnotra.video.presentation.di

import org.koin.experimental.builder.createInstance
import java.lang.reflect.Constructor

internal class FavoritesViewModelInstance(private val args: Array<Any>, private val constructor: Constructor<*>) : () -> Any {
    override operator fun invoke(): Any = createInstance(args, constructor)
}
