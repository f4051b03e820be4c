/*
 * Resolves an AbInteractor from the Koin root scope each time it is invoked, forwarding the stored
 * qualifier and parameters so the lookup can be deferred.
 */
package com.obnotra.video.presentation.feature.home.paging

import com.obnotra.video.domain.interactor.AbInteractor
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class AbInteractorLookup(
	private val component: KoinComponent,
	private val qualifier: Qualifier?,
	private val parameters: (ParametersDefinition)?,
) : Function0<Any?> {
    override fun invoke(): Any? = component.getKoin().scopeRegistry.rootScope.get(AbInteractor::class, qualifier, parameters)
}
