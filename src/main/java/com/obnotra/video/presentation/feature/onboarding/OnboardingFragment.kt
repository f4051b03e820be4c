/*
 * Shows an onboarding screen that has no view model, logs a start event when its view is created
 * and moves on when the user swipes left. A left swipe runs the callback given to newInstance,
 * logs a next event and asks the Koin root scope's Router to go back to the root screen. While the
 * view exists, the back button finishes the whole activity instead of popping this screen.
 */
package com.obnotra.video.presentation.feature.onboarding

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.activity.addCallback
import com.bridatia.pack.presentation.base.BaseFragment
import com.bridatia.pack.presentation.base.BaseViewModel
import com.obnotra.video.R
import com.obnotra.video.data.analytics.AnalyticEventImpl
import com.obnotra.video.data.analytics.AnalyticFacade
import com.obnotra.video.presentation.custom.OnSwipeTouchListener
import org.koin.android.ext.android.getKoin
import ru.terrakok.cicerone.Router

class OnboardingFragment : BaseFragment() {

    /**
     * This defaults to a no-op and is set only by newInstance. It is not saved in arguments, so a
     * fragment the framework recreates swipes without running any callback.
     */
    private var callback: () -> Unit = {}

    companion object {
        fun newInstance(callback: () -> Unit) = OnboardingFragment().apply {
            this.callback = callback
        }
    }

    /**
     * Returning null means the screen has no view model.
     */
    override fun viewModel(): BaseViewModel? {
        return null
    }

    override fun getLayoutId(): Int = R.layout.fragment_onboarding

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<FrameLayout>(R.id.root).setOnTouchListener(
            object : OnSwipeTouchListener(requireContext()) {
                override fun onSwipeLeft() {
                    super.onSwipeLeft()
                    // The callback runs before the analytics event and the navigation.
                    callback()
                    val rootScope = getKoin().scopeRegistry.rootScope
                    rootScope.get<AnalyticFacade>().log(
                        AnalyticEventImpl(
                            "ACTION_ONBOARDING_NEXT",
                            hashMapOf("screen_name" to "swipeOld")
                        )
                    )
                    // backTo(null) returns to the root screen of the Router's stack.
                    rootScope.get<Router>().backTo(null)
                }
            }
        )
        // This is bound to viewLifecycleOwner, so the handler is removed when the view is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            requireActivity().finish()
        }

        // This is logged on every view creation, so recreating the view logs the start event
        // again.
        getKoin().scopeRegistry.rootScope.get<AnalyticFacade>().log(
            AnalyticEventImpl(
                "ACTION_ONBOARDING_START",
                hashMapOf(
                    "screen_name" to "swipeOld",
                )
            )
        )
    }

    override val isNavigationShowed: Boolean = false
}
