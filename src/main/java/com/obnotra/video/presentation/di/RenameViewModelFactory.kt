/*
 * Creates RenameViewModel objects for Koin through Java reflection rather than a direct
 * constructor call. The dependencies are whatever types that constructor declares, each fetched
 * from the Scope given to invoke.
 */
package com.obnotra.video.presentation.di

import androidx.lifecycle.ViewModel
import com.obnotra.video.presentation.feature.rename.RenameViewModel
import org.koin.core.logger.Level
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import org.koin.core.time.measureDurationForResult
import org.koin.experimental.builder.createInstance
import org.koin.experimental.builder.getArguments
import org.koin.ext.getFullName

/**
 * Factory definition of type: RenameViewModel
 */
class RenameViewModelFactory: Function2<Scope, DefinitionParameters, ViewModel> {
    
    // create instance for 'com.obnotra.video.presentation.feature.rename.RenameViewModel'
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ViewModel  {
        val clazz = RenameViewModel::class
        scope.logger.debug("!- creating class:${clazz.getFullName()}")
        // If RenameViewModel has several public constructors, the first in the reflected array is
        // used, and its parameters decide what the scope must be able to resolve.
        val constructor = clazz.java.constructors.firstOrNull()
                ?: error("No constructor found for class '${clazz.getFullName()}'")
        val params = if (scope.logger.isAt(Level.DEBUG))
                    measureDurationForResult {
                        getArguments(constructor, scope)
                    }.let { (params, duration) ->
                        scope.logger.debug("!- got arguments in $duration ms")
                        params
                    }
                else
                    getArguments(constructor, scope)
        
        // Example: with the logger at DEBUG, one call logs the class name, then the time spent
        // getting arguments, then the time spent creating the instance. At any other level,
        // nothing is timed.
        return if (scope.logger.isAt(Level.DEBUG)) {
            measureDurationForResult {
                createInstance(params, constructor) as RenameViewModel
            }.let { (instance, duration) ->
                scope.logger.debug("!- created instance in $duration ms")
                instance
            }
        } else
            createInstance(params, constructor) as RenameViewModel
    }
}
