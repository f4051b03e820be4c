/*
 * Supplies NotificationViewModel instances to a Koin Scope. Construction happens in two ordered
 * steps: the constructor's dependencies are resolved from the scope, and then the constructor is
 * invoked reflectively, with each step logged at debug level.
 */
package com.obnotra.video.presentation.di

import androidx.lifecycle.ViewModel
import com.obnotra.video.presentation.feature.notifications.NotificationViewModel
import org.koin.core.logger.Level
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import org.koin.core.time.measureDurationForResult
import org.koin.experimental.builder.createInstance
import org.koin.experimental.builder.getArguments
import org.koin.ext.getFullName

/**
 * Factory definition of type: NotificationViewModel
 */
class NotificationViewModelFactory: Function2<Scope, DefinitionParameters, ViewModel> {
    
    // create instance for 'com.obnotra.video.presentation.feature.notifications.NotificationViewModel'
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ViewModel  {
        val clazz = NotificationViewModel::class
        scope.logger.debug("!- creating class:${clazz.getFullName()}")
        val constructor = clazz.java.constructors.firstOrNull()
                ?: error("No constructor found for class '${clazz.getFullName()}'")
        // measureDurationForResult returns the block's result paired with its elapsed time in
        // milliseconds. The pair is destructured so the time is logged and only the arguments are
        // kept.
        val params = if (scope.logger.isAt(Level.DEBUG))
                    measureDurationForResult {
                        getArguments(constructor, scope)
                    }.let { (params, duration) ->
                        scope.logger.debug("!- got arguments in $duration ms")
                        params
                    }
                else
                    getArguments(constructor, scope)
        
        // The logger level is checked again here rather than stored. With DEBUG off, the instance
        // is created directly and no duration is measured.
        return if (scope.logger.isAt(Level.DEBUG)) {
            measureDurationForResult {
                createInstance(params, constructor) as NotificationViewModel
            }.let { (instance, duration) ->
                scope.logger.debug("!- created instance in $duration ms")
                instance
            }
        } else
            createInstance(params, constructor) as NotificationViewModel
    }
}
