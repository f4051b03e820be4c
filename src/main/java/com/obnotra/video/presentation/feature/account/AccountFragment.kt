/*
 * Shows the account screen by binding the view model's account and rate streams to text and image
 * views, and passes each tap to a view-model method. Views are looked up by id on every access, so
 * they work only while the fragment's view exists. Changing the avatar is a loop: the view model
 * asks for the picker, the picker hands images back through onImagesPicked, and the first one goes
 * back to the view model for upload. The leaderboard tap is the only one that calls the host
 * activity directly and logs analytics.
 */
package com.obnotra.video.presentation.feature.account

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bridatia.pack.presentation.base.BaseFragment
import com.bridatia.pack.presentation.ext.getDrawableCompat
import com.bridatia.pack.presentation.ext.observe
import com.google.android.material.textview.MaterialTextView
import com.obnotra.video.R
import com.obnotra.video.data.analytics.AnalyticEventImpl
import com.obnotra.video.data.analytics.AnalyticFacade
import com.obnotra.video.presentation.custom.OnBackPressed
import com.obnotra.video.presentation.feature.main.MainActivity
import com.obnotra.video.presentation.utils.ext.copyToClipboard

import jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation

import lv.chi.photopicker.PhotoPickerFragment

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext

class AccountFragment : BaseFragment(), PhotoPickerFragment.Callback, OnBackPressed {

    override val canTransactionAnim = false

    private val analyticFacade: AnalyticFacade by inject()

    /**
     * Each getter runs findViewById again on every read and throws through view!! before the view
     * is created or after it is destroyed, so read these only from view-lifecycle code.
     */
    private val vName: MaterialTextView get() = view!!.findViewById(R.id.fragment_account_new_name)
    private val vId: MaterialTextView get() = view!!.findViewById(R.id.fragment_account_new_id_number)
    private val vAvatar: AppCompatImageView get() = view!!.findViewById(R.id.fragment_account_new_avatar)
    private val vChangeAvatar: AppCompatImageView get() = view!!.findViewById(R.id.fragment_account_new_change_avatar)

    private val vPlace: TextView get() = view!!.findViewById(R.id.fragment_account_new_place)
    private val vLikes: TextView get() = view!!.findViewById(R.id.fragment_account_new_likes)
    private val vViews: TextView get() = view!!.findViewById(R.id.fragment_account_new_views)
    private val vSaved: TextView get() = view!!.findViewById(R.id.fragment_account_new_saved)
    private val vChamp: TextView get() = view!!.findViewById(R.id.fragment_account_new_champ)

    private val vSubscriptions: TextView get() = view!!.findViewById(R.id.fragment_account_new_subscriptions)
    private val vNotifications: TextView get() = view!!.findViewById(R.id.fragment_account_new_notifications)
    private val vTerms: TextView get() = view!!.findViewById(R.id.fragment_account_new_terms)
    private val vContactUs: TextView get() = view!!.findViewById(R.id.fragment_account_new_contact_us)
    private val vLogOut: TextView get() = view!!.findViewById(R.id.fragment_account_new_log_out)

    override fun getLayoutId(): Int = R.layout.fragment_account_new

    /**
     * Resolved through Koin on each call; the listeners below call it each time instead of keeping
     * a reference.
     */
    override fun viewModel(): AccountViewModel = getViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A tap on the avatar image calls enableAd; changing the avatar goes through the separate
        // change button.
        vAvatar.setOnClickListener { viewModel().enableAd() }

        // Bound to viewLifecycleOwner, so these updates follow the view's lifecycle rather than
        // the fragment's.
        observe(viewModel().account, viewLifecycleOwner) { account: AccountDvo ->
            // Round avatar without border, loaded with the application context
            val appContext: Context = GlobalContext.get().get()
            Glide.with(appContext)
                .load(account.avatar)
                .placeholder(requireContext().getDrawableCompat(R.drawable.ic_avatar_placeholder))
                .error(null as Drawable?)
                .transform(
                    MultiTransformation(
                        mutableListOf<Transformation<Bitmap>>(CenterCrop()).apply {
                            addAll(listOf(CropCircleWithBorderTransformation(0, 0)))
                        }
                    )
                )
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(vAvatar)
            vName.text = account.name
            // Ids of zero or one character hide the row, so "" and "7" hide it while "42" shows
            // it; the text is set either way.
            vId.isVisible = account.id.length > 1
            vId.text = account.id
        }

        vChangeAvatar.setOnClickListener { viewModel().onChangeAvatarClicked() }
        vName.setOnClickListener { viewModel().onNameClicked() }

        vSubscriptions.setOnClickListener { viewModel().onSubscriptionsClicked() }
        vNotifications.setOnClickListener { viewModel().onNotificationsClicked() }
        vTerms.setOnClickListener { viewModel().onTermsClicked() }
        vContactUs.setOnClickListener { viewModel().onContactClicked() }
        vLogOut.setOnClickListener { viewModel().onLogoutClicked() }

        // Each emission opens a new picker dialog, and its result comes back to this fragment
        // through onImagesPicked.
        observe(viewModel().showPhotoPicker, viewLifecycleOwner) { allowCamera: Boolean ->
            PhotoPickerFragment.newInstance(
                allowCamera = allowCamera
            ).show(childFragmentManager, "javaClass")
        }

        // Copies the text currently shown, which is the last account id the observer above set.
        vId.setOnClickListener {
            requireContext().copyToClipboard(vId.text.toString())
            Toast.makeText(requireContext(), getString(R.string.Id_has_been_copied_to_clipboard), Toast.LENGTH_SHORT).show()
        }

        // All four counters come from one RateDvo, so they always change together.
        observe(viewModel().rateDvo, viewLifecycleOwner) { rate: RateDvo ->
            vPlace.text = rate.place
            vLikes.text = rate.likes
            vViews.text = rate.views
            vSaved.text = rate.saved
        }

        // With another host activity the safe cast gives null, so the tab switch is skipped but
        // the event is still logged.
        vChamp.setOnClickListener {
            (activity as? MainActivity)?.selectLeaderBoard()
            analyticFacade.log(AnalyticEventImpl("ACTION_MOST_ACTIVE_FANS_CLICKED"))
        }
    }

    /**
     * Only the first picked image is uploaded, and an empty list passes null to uploadAvatar.
     */
    override fun onImagesPicked(photos: ArrayList<Uri>) {
        viewModel().uploadAvatar(photos.firstOrNull()?.toString())
    }

    /**
     * Lets the host call the view model's init; nothing in this fragment calls it.
     */
    fun init() {
        viewModel().init()
    }

    /**
     * Returns true exactly when it has called navigateBack, which happens only while the fragment
     * is hidden; while it is visible it does nothing and returns false.
     */
    override fun onBackPressed(): Boolean {
        if(!isVisible){
            viewModel().navigateBack()
        }
        return !isVisible
    }
}
