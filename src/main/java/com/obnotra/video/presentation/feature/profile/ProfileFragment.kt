/*
 * Shows one user's profile header (avatar, name, score, place, likes, views, saves) above a
 * two-tab pager of that user's videos and comments. The ProfileLauncher given to the constructor
 * is handed to launcher(...) and read back through the launcher property. That launcher feeds both
 * the Koin-built ProfileViewModel and each child page. onViewCreated binds the header to the view
 * model's user stream, builds the pager and wires the back button to navigateBack.
 */
package com.obnotra.video.presentation.feature.profile

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bridatia.pack.presentation.base.BaseFragment
import com.bridatia.pack.presentation.base.launcher
import com.bridatia.pack.presentation.ext.getDrawableCompat
import com.bridatia.pack.presentation.ext.observe
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.obnotra.video.R
import com.obnotra.video.presentation.base.FragmentsAdapter
import com.obnotra.video.presentation.feature.profile.comments.ProfileCommentsFragment
import com.obnotra.video.presentation.feature.profile.videos.ProfileVideosFragment
import jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf

class ProfileFragment : BaseFragment {

    /**
     * This reads the value passed to launcher(...) in the second constructor. The deprecated
     * no-arg constructor used on recreation depends on that value still being available.
     */
    private val launcher: ProfileLauncher
        get() = launcher()

    // Used by the framework when the fragment is recreated
    @Deprecated(message = "", level = DeprecationLevel.ERROR)
    constructor() : super()

    /**
     * This passes the launcher to the base class's launcher(...), so the launcher property and
     * viewModel() can read it later.
     */
    constructor(launcher: ProfileLauncher) : super() {
        this.launcher(launcher)
    }

    /**
     * parametersOf(launcher) lets Koin build the view model for this user. Koin's getViewModel
     * returns the same fragment-scoped instance on each call, so repeated calls from initUser and
     * the back click share state.
     */
    override fun viewModel(): ProfileViewModel {
        return getViewModel { parametersOf(launcher) }
    }

    override fun getLayoutId() = R.layout.fragment_profile

    /**
     * Each accessor calls findViewById on every read and throws through requireView when there is
     * no view. Use them only while the view exists.
     */
    private val vAvatar: AppCompatImageView get() = requireView().findViewById(R.id.fragment_profile_avatar)
    private val vName: TextView get() = requireView().findViewById(R.id.fragment_profile_name)
    private val vScore: TextView get() = requireView().findViewById(R.id.fragment_profile_score)
    private val vPlace: TextView get() = requireView().findViewById(R.id.fragment_profile_place)
    private val vLikes: TextView get() = requireView().findViewById(R.id.fragment_profile_likes)
    private val vViews: TextView get() = requireView().findViewById(R.id.fragment_profile_views)
    private val vSaves: TextView get() = requireView().findViewById(R.id.fragment_profile_saved)
    private val vTabLayout: TabLayout get() = requireView().findViewById(R.id.fragment_profile_tab)
    private val vPager: ViewPager2 get() = requireView().findViewById(R.id.fragment_profile_pager)
    private val vBack: AppCompatImageView get() = requireView().findViewById(R.id.fragment_profile_back)

    override val isNavigationShowed: Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Header binding and pager setup are independent, but both need the view that
        // super.onViewCreated has just attached.
        initUser()
        initPager()
        vBack.setOnClickListener {
            viewModel().navigateBack()
        }
    }

    private fun initUser() {
        with(viewModel()) {
            // The observer follows the view lifecycle, and each emitted ProfileDvo rebinds every
            // header view.
            user.observe(viewLifecycleOwner) {

                // The image is center-cropped first, then cut to a circle whose border has width 0
                // and color 0.
                val transformations = mutableListOf<Transformation<Bitmap>>(CenterCrop())
                transformations.addAll(listOf(CropCircleWithBorderTransformation(0, 0)))
                Glide.with(GlobalContext.get().get<Context>())
                    .load(it.avatar)
                    .placeholder(requireContext().getDrawableCompat(R.drawable.ic_avatar_placeholder))
                    .error(null as Drawable?)
                    .transform(MultiTransformation(transformations))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(vAvatar)
                vName.text = it.name
                vScore.text = it.score

                // These RateDvo values arrive already formatted as strings and are shown as they
                // are.
                vPlace.text = it.rateDvo.place
                vLikes.text = it.rateDvo.likes
                vViews.text = it.rateDvo.views
                vSaves.text = it.rateDvo.saved
            }
        }
    }

    private fun initPager() {
        // The pages are given as factories rather than instances, and both receive the same
        // launcher. Their order sets the tab positions used below.
        val fragments = listOf(
            { ProfileVideosFragment(launcher) },
            { ProfileCommentsFragment(launcher) }
        )
        val adapter = FragmentsAdapter(
            fragments,
            childFragmentManager,
            lifecycle
        )
        vPager.adapter = adapter
        // The mediator sets one icon per position; a position other than 0 or 1 gets no icon.
        // attach() needs the adapter already set on the pager, which is why it follows that
        // assignment.
        TabLayoutMediator(vTabLayout, vPager) { tab, position ->
            when (position) {
                VIDEO_TAB -> {
                    tab.icon = requireContext().getDrawableCompat(R.drawable.ic_bookmark_outlined_blue)
                }
                COMMENTS_TAB -> {
                    tab.icon = requireContext().getDrawableCompat(R.drawable.ic_comment)
                }
            }
        }.attach()
    }

    companion object {
        /**
         * These must match the order of the fragments list in initPager.
         */
        private const val VIDEO_TAB = 0
        private const val COMMENTS_TAB = 1
    }
}
