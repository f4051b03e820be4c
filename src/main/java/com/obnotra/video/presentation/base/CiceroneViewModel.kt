/*
 * A base view model that sends screen navigation through a Cicerone Router, wrapping each router
 * call in doWorkInMainThread. It also lets a Result turn its error into an alert. Subclasses get a
 * check that shows a rate dialog at favourite-count milestones.
 */
package com.obnotra.video.presentation.base

import com.bridatia.pack.presentation.base.BaseViewModel
import com.bridatia.pack.presentation.ext.show
import com.obnotra.video.domain.interactor.UserInteractor
import com.obnotra.video.domain.interactor.VideoInteractor
import com.obnotra.video.domain.model.ShowRate
import com.obnotra.video.presentation.feature.rateDialog.RateDialogFragment
import com.obnotra.video.presentation.utils.result.ErrorEntity
import com.obnotra.video.presentation.utils.result.Result
import com.obnotra.video.presentation.utils.result.getOrNull

import kotlinx.coroutines.flow.firstOrNull

import org.koin.core.component.KoinComponent

import ru.terrakok.cicerone.Router
import ru.terrakok.cicerone.android.support.SupportAppScreen

import kotlin.LazyThreadSafetyMode

open class CiceroneViewModel : BaseViewModel(), KoinComponent {

    /**
     * The router is taken from Koin's root scope on first use. The synchronized lazy means that
     * concurrent first calls share one instance.
     */
    private val router: Router by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().scopeRegistry.rootScope.get<Router>()
    }

    fun navigateBack() {
        doWorkInMainThread { router.exit() }
    }

    fun navigateTo(screen: SupportAppScreen) {
        doWorkInMainThread { router.navigateTo(screen) }
    }

    fun navigateNewRoot(screen: SupportAppScreen) {
        doWorkInMainThread { router.newRootScreen(screen) }
    }

    fun navigateBackTo(screen: SupportAppScreen) {
        doWorkInMainThread { router.backTo(screen) }
    }

    fun navigateNewRootChain(vararg screen: SupportAppScreen) {
        doWorkInMainThread { router.newRootChain(*screen) }
    }

    fun finishChain() {
        doWorkInMainThread { router.finishChain() }
    }

    /**
     * Returns the receiver unchanged so calls can chain. On an Error it shows the message and then
     * calls the callback; a success passes through untouched.
     */
    fun <T> Result<T>.onErrorShowAlert(callback: (ErrorEntity) -> Unit = {}): Result<T> {
        if (this is Result.Error) {
            showAlert(error.message)
            callback(error)
        }
        return this
    }

    // Shows the rate dialog once per multiple of five favourites, if the AB config enables it
    protected fun checkRate() {

        val videoInteractor = getKoin()
            .scopeRegistry
            .rootScope
            .get<VideoInteractor>()

        val userInteractor = getKoin()
            .scopeRegistry
            .rootScope
            .get<UserInteractor>()


        // All four conditions must hold. With 10 favourites, not rated, 10 not yet recorded and
        // ShowRate enabled, the dialog shows; 12 fails since 12 % 5 is 2. With no favourites the
        // count is 0, which also passes the modulo test.
        doWork(
            operation = {

                val listFavorite = videoInteractor.observeFavorite().firstOrNull()

                val countFavorite = listFavorite?.size ?: 0

                val isShowRate =
                    videoInteractor.getAb().getOrNull()?.firstOrNull { it is ShowRate }
                        ?.let { it as ShowRate }?.isShowRate ?: false


                if(countFavorite % 5 == 0 && !userInteractor.isRated && !userInteractor.rateShowedPosition.contains(countFavorite) && isShowRate) {

                    // The count is recorded before the dialog opens, so later calls at the same
                    // count skip it.
                    val oldArray = userInteractor.rateShowedPosition
                    // A new list is built and assigned, so the value goes through the property
                    // setter rather than mutating the list it returned.
                    val newArray = ArrayList<Int>(oldArray)
                    newArray.add(countFavorite)
                    userInteractor.rateShowedPosition = newArray

                    withActivity {
                        RateDialogFragment().show(it.supportFragmentManager)
                    }
                }
            }
        )
    }
}
