/*
 * Binds a notification settings screen to NotificationViewModel. The four switches are filled from
 * the observed settings, and a change to any switch sends all four current values back as one
 * update. A separate state observer drives the state view, whose retry button reloads the
 * settings. Every view lookup goes through requireView(), so this code needs the fragment's view
 * to exist.
 */
package com.obnotra.video.presentation.feature.notifications

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.bridatia.pack.presentation.base.BaseFragment
import com.obnotra.video.R
import kotlinx.android.synthetic.main.fragment_notification.view.*
import org.koin.androidx.viewmodel.ext.android.getViewModel

class NotificationFragment : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_notification

    override fun viewModel(): NotificationViewModel = getViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel().notification.observe(viewLifecycleOwner, Observer {
            requireView().new_videos.isChecked = it.newVideo
            requireView().replies.isChecked = it.replies
            requireView().famous_videos.isChecked = it.famousVideo
            requireView().news.isChecked = it.news

            // Listeners are attached only after the checked states are set, so filling the
            // switches on the first load does not send an update.
            listOf(
                requireView().new_videos,
                requireView().replies,
                requireView().famous_videos,
                requireView().news
            ).forEach {
                // The changed button and its new value are ignored, because updateNotification
                // reads the current state of every switch.
                it?.setOnCheckedChangeListener { buttonView, isChecked ->
                    updateNotification()
                }
            }
        })
        viewModel().state.observe(viewLifecycleOwner, Observer {
            requireView().state_view.showState(it)
        })
        requireView().state_view.setOnRetryClickListener {
            viewModel().loadNotification()
        }
    }

    /**
     * Arguments follow the view model's parameter order (famousVideo, newVideo, news, replies),
     * not the order in which the switches are set above.
     */
    private fun updateNotification() {
        viewModel().updateNotification(
            requireView().famous_videos.isChecked,
            requireView().new_videos.isChecked,
            requireView().news.isChecked,
            requireView().replies.isChecked
        )
    }
}
