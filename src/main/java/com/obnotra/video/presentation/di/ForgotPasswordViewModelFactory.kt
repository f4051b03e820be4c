/*
 * Builds a ForgotPasswordViewModel for Koin by reflection. invoke finds a public constructor of
 * the class, asks the given Scope to resolve a value for each of its parameters, and then calls
 * that constructor with those values. Arguments are always obtained before the instance is
 * created. Both steps are timed only when the scope's logger is at DEBUG level.
 */
package com.obnotra.video.presentation.di

import androidx.lifecycle.ViewModel
import com.obnotra.video.presentation.feature.auth.forgotPassword.ForgotPasswordViewModel
import org.koin.core.logger.Level
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import org.koin.core.time.measureDurationForResult
import org.koin.experimental.builder.createInstance
import org.koin.experimental.builder.getArguments
import org.koin.ext.getFullName

/**
 * Factory definition of type: ForgotPasswordViewModel
 */
class ForgotPasswordViewModelFactory: Function2<Scope, DefinitionParameters, ViewModel> {
    
    // create instance for 'com.obnotra.video.presentation.feature.auth.forgotPassword.ForgotPasswordViewModel'
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ViewModel  {
        val clazz = ForgotPasswordViewModel::class
        scope.logger.debug("!- creating class:${clazz.getFullName()}")
        // Takes whichever public constructor the JVM lists first. A class with none ends the call
        // with an IllegalStateException from error.
        val constructor = clazz.java.constructors.firstOrNull()
                ?: error("No constructor found for class '${clazz.getFullName()}'")
        // The work is timed only when DEBUG is on, so the plain getArguments call in the else
        // branch yields the same arguments without the cost of measuring.
        val params = if (scope.logger.isAt(Level.DEBUG))
                    measureDurationForResult {
                        getArguments(constructor, scope)
                    }.let { (params, duration) ->
                        scope.logger.debug("!- got arguments in $duration ms")
                        params
                    }
                else
                    getArguments(constructor, scope)
        
        return if (scope.logger.isAt(Level.DEBUG)) {
            measureDurationForResult {
                createInstance(params, constructor) as ForgotPasswordViewModel
            }.let { (instance, duration) ->
                scope.logger.debug("!- created instance in $duration ms")
                instance
            }
        } else
            createInstance(params, constructor) as ForgotPasswordViewModel
    }
}
