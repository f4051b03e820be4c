/*
 * Creates a TermsOrPrivacyViewModel for Koin from a TermsDvo supplied by the caller and one
 * dependency resolved from the scope.
 */
package com.obnotra.video.presentation.di

import com.obnotra.video.presentation.feature.termsOrPrivacy.TermsDvo
import com.obnotra.video.presentation.feature.termsOrPrivacy.TermsOrPrivacyViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TermsOrPrivacyViewModelDefinition :
    Function2<Scope, DefinitionParameters, TermsOrPrivacyViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): TermsOrPrivacyViewModel {
        // The TermsDvo has to be the first definition parameter, and the scope lookup takes its
        // type from the second constructor slot.
        return TermsOrPrivacyViewModel(parameters.elementAt(0, TermsDvo::class), scope.get())
    }
}
