/*
 * Lets Koin create a LeaderBoardViewModel without a hand-written constructor call. The parameter
 * types of the reflected constructor are resolved from the Scope passed to invoke, and the
 * resulting values are handed to createInstance.
 */
package com.obnotra.video.presentation.di

import androidx.lifecycle.ViewModel
import com.obnotra.video.presentation.feature.leaderBoard.LeaderBoardViewModel
import org.koin.core.logger.Level
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import org.koin.core.time.measureDurationForResult
import org.koin.experimental.builder.createInstance
import org.koin.experimental.builder.getArguments
import org.koin.ext.getFullName

/**
 * Factory definition of type: LeaderBoardViewModel
 */
class LeaderBoardViewModelFactory: Function2<Scope, DefinitionParameters, ViewModel> {
    
    // create instance for 'com.obnotra.video.presentation.feature.leaderBoard.LeaderBoardViewModel'
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ViewModel  {
        val clazz = LeaderBoardViewModel::class
        scope.logger.debug("!- creating class:${clazz.getFullName()}")
        // Class.constructors lists only public constructors, so a view model whose constructors
        // are all non-public fails here.
        val constructor = clazz.java.constructors.firstOrNull()
                ?: error("No constructor found for class '${clazz.getFullName()}'")
        val params = if (scope.logger.isAt(Level.DEBUG))
                    measureDurationForResult {
                        // Arguments are gathered in full before creation begins, so the
                        // constructor runs only after every dependency has been obtained from the
                        // scope.
                        getArguments(constructor, scope)
                    }.let { (params, duration) ->
                        scope.logger.debug("!- got arguments in $duration ms")
                        params
                    }
                else
                    getArguments(constructor, scope)
        
        return if (scope.logger.isAt(Level.DEBUG)) {
            measureDurationForResult {
                // The constructor came from LeaderBoardViewModel itself, so the cast matches the
                // object that createInstance builds.
                createInstance(params, constructor) as LeaderBoardViewModel
            }.let { (instance, duration) ->
                scope.logger.debug("!- created instance in $duration ms")
                instance
            }
        } else
            createInstance(params, constructor) as LeaderBoardViewModel
    }
}
