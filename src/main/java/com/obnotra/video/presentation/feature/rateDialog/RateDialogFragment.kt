/*
 * Shows a rating prompt styled as a bottom sheet and stretched to full screen width. Tapping
 * "later" logs the choice and closes the dialog. Any rating change is logged first. A rating above
 * 3 then goes through the Play in-app review request and launch before the user is marked as
 * rated. Lower ratings mark the user as rated right away.
 */
package com.obnotra.video.presentation.feature.rateDialog

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRatingBar
import com.bridatia.pack.presentation.base.BaseDialogFragment
import com.bridatia.pack.presentation.base.BaseViewModel
import com.google.android.play.core.review.ReviewManagerFactory
import com.obnotra.video.R
import com.obnotra.video.data.analytics.AnalyticEventImpl
import com.obnotra.video.data.analytics.AnalyticFacade
import com.obnotra.video.domain.interactor.UserInteractor
import org.koin.android.ext.android.inject

class RateDialogFragment : BaseDialogFragment() {
    /****************************************************************************/
    // Views
    /****************************************************************************/

    private val vLater get() = requireView().findViewById<TextView>(R.id.fragment_rate_later)
    /**
     * Both view getters call requireView on every access, so they only work between onViewCreated
     * and onDestroyView.
     */
    private val vRating get() = requireView().findViewById<AppCompatRatingBar>(R.id.fragment_rate_rating)

    /****************************************************************************/
    // Internal
    /****************************************************************************/

    private val userInteractor by inject<UserInteractor>()
    private val analyticFacade by inject<AnalyticFacade>()

    /****************************************************************************/
    // Lifecycle
    /****************************************************************************/

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        vLater.setOnClickListener {
            analyticFacade.log(AnalyticEventImpl("ACTION_EVALUATION", hashMapOf("VALUE" to "later")))
            // Choosing "later" leaves userInteractor.isRated untouched.
            dismissAllowingStateLoss()
        }
        vRating.onRatingBarChangeListener = object : RatingBar.OnRatingBarChangeListener {
            override fun onRatingChanged(ratingBar: RatingBar?, rating: Float, fromUser: Boolean) {
                // The value is the float as text, for example "4.0". fromUser is not checked, so
                // changes made in code are logged too.
                analyticFacade.log(AnalyticEventImpl("ACTION_EVALUATION", hashMapOf("VALUE" to "$rating")))
                // High ratings are forwarded to the in-app review flow
                if (rating > 3) {
                    // The threshold is strict: 3.0 takes the else branch, while 3.5 or 4.0 starts
                    // the review request.
                    val context = requireContext()
                    val manager = ReviewManagerFactory.create(context)
                    val request = manager.requestReviewFlow()
                    request.addOnCompleteListener {
                        // If the fragment has detached before the request finishes, the callback
                        // returns without dismissing or marking the user as rated.
                        val activity = activity ?: return@addOnCompleteListener
                        if (it.isSuccessful) {
                            val info = request.result
                            val flow = manager.launchReviewFlow(activity, info)
                            // This completion fires once the review flow ends, whatever the user
                            // did inside it, so reaching it counts as rated.
                            flow.addOnCompleteListener {
                                userInteractor.isRated = true
                                dismissAllowingStateLoss()
                            }
                        } else dismissAllowingStateLoss()
                    }
                } else {
                    // Ratings of 3 or less are recorded as rated and never reach the review flow.
                    userInteractor.isRated = true
                    dismissAllowingStateLoss()
                }
            }

        }

    }


    override fun onResume() {
        super.onResume()
        // The window size is applied here, after the dialog exists, so the sheet spans the full
        // width and fits its content height.
        val params = dialog?.window?.attributes
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialog?.window?.attributes = params as android.view.WindowManager.LayoutParams
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is built, so it is called in onCreate.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
    }

    override fun viewModel(): BaseViewModel? = null
    override fun getLayoutId() = R.layout.fragment_rate
}
