/*
 * Produces the account view model by resolving each constructor parameter from the scope and then
 * invoking that constructor with the values. Resolution must finish first, because the
 * construction step takes the resolved array. At debug level both steps run through the wrapper
 * classes so their durations can be logged. Otherwise the library helpers are called directly.
 */
package com.obnotra.video.presentation.di

import com.obnotra.video.presentation.feature.account.AccountViewModel
import org.koin.core.logger.Level
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import org.koin.core.time.measureDurationForResult
import org.koin.experimental.builder.createInstance
import org.koin.experimental.builder.getArguments
import org.koin.ext.getFullName

// Builds the view model reflectively from its first public constructor.
object AccountViewModelFactory : (Scope, DefinitionParameters) -> AccountViewModel {
    override fun invoke(scope: Scope, params: DefinitionParameters): AccountViewModel {
        val clazz = AccountViewModel::class
        scope.logger.debug("!- creating class:${clazz.getFullName()}")
        // Fails fast when the class exposes no public constructor, since neither later step could
        // run.
        val constructor = clazz.java.constructors.firstOrNull() ?: throw IllegalStateException("No constructor found for class '${clazz.getFullName()}'")
        val args: Array<Any> = if (scope.logger.isAt(Level.DEBUG)) {
            val (args, duration) = measureDurationForResult(AccountViewModelArguments(scope, constructor))
            scope.logger.debug("!- got arguments in $duration ms")
            args
        } else {
            getArguments(constructor, scope)
        }
        val instance: Any = if (scope.logger.isAt(Level.DEBUG)) {
            val (instance, duration) = measureDurationForResult(AccountViewModelInstance(args, constructor))
            scope.logger.debug("!- created instance in $duration ms")
            instance
        } else {
            createInstance(args, constructor)
        }
        // The cast holds because the constructor was taken from this same class.
        return instance as AccountViewModel
    }
}
