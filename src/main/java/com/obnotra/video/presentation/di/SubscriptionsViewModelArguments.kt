/*
 * Wraps argument resolution for a captured constructor and scope as a no-argument function, so the
 * factory can time it.
 */
package com.obnotra.video.presentation.di

import org.koin.core.scope.Scope
import org.koin.experimental.builder.getArguments
import java.lang.reflect.Constructor

internal class SubscriptionsViewModelArguments(private val scope: Scope, private val constructor: Constructor<*>) : () -> Array<Any> {
    /**
     * Resolves each constructor parameter type from the scope, in declaration order.
     */
    override operator fun invoke(): Array<Any> = getArguments(constructor, scope)
}
