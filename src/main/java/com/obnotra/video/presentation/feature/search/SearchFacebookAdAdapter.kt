/*
 * Binds a Facebook native ad carried by a SearchAdDvo into a search result row, then logs an
 * ad-shown analytics event and reports the impression to the ad repository. isForViewType claims a
 * position only when its item is a SearchAdDvo wrapping a FacebookAdNative, and onBind relies on
 * that to make its cast safe. The adapter is a singleton, so its lazily injected dependencies are
 * shared by every row it binds.
 */
package com.obnotra.video.presentation.feature.search

import android.view.View
import androidx.core.view.isVisible
import com.facebook.ads.AdOptionsView
import com.bridatia.pack.autoDispose.view.getAutoDisposeScope
import com.bridatia.pack.presentation.base.adapter.regular.KDelegateAdapter
import com.obnotra.video.R
import com.obnotra.video.data.analytics.AnalyticEventImpl
import com.obnotra.video.data.analytics.AnalyticFacade
import com.obnotra.video.domain.model.AdType
import com.obnotra.video.domain.repository.AdRepository
import com.obnotra.video.presentation.feature.home.advertise.FacebookAdNative
import kotlinx.android.synthetic.main.item_search_facebook_ad.*
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object SearchFacebookAdAdapter : KDelegateAdapter<SearchAdDvo>(), KoinComponent {

    override val layoutId = R.layout.item_search_facebook_ad

    private val adRepository by inject<AdRepository>()
    private val analyticFacade by inject<AnalyticFacade>()

    override fun onBind(item: SearchAdDvo,
                        viewHolder: KDelegateAdapter.KViewHolder) {
        // The cast throws if the ad is not a FacebookAdNative, which isForViewType prevents; the
        // nativeAd label lets the inner block pass the ad itself, not the view holder, to
        // AdOptionsView.
        with((item.nativeAd as FacebookAdNative).native) nativeAd@{


            // The same ad object can come back to a recycled row, so any earlier view registration
            // is cleared before registerViewForInteraction runs below.
            unregisterView()

            with(viewHolder) {

                item_search_facebook_ad_title.text = advertiserName

                val adOptionsView = AdOptionsView(itemView.context, this@nativeAd, item_search_facebook_ad_root)
                // Recycled rows keep their old options view, so the container is emptied first to
                // avoid stacking a second one.
                item_search_facebook_ad_option.removeAllViews()
                item_search_facebook_ad_option.addView(adOptionsView, 0)

                item_search_facebook_ad_description.text = adBodyText


                item_search_facebook_ad_btn.text = adCallToAction
                item_search_facebook_ad_btn.isVisible = hasCallToAction()

                // The root is the ad view, the icon is the media view, and only the icon and
                // button are clickable.
                registerViewForInteraction(
                    item_search_facebook_ad_root,
                    item_search_facebook_ad_icon,
                    arrayListOf<View?>(item_search_facebook_ad_icon,
                        item_search_facebook_ad_btn))
            }
        }

        // Runs on every bind, so scrolling a row back into view logs and reports it again.
        analyticFacade.log(AnalyticEventImpl("ACTION_AD_SHOWED",
            hashMapOf("adPlatform" to "facebook", "type" to "nativeAd")))
        viewHolder.itemView.getAutoDisposeScope().launch {
            // adapterPosition is read when the coroutine runs, not when onBind was called.
            adRepository.adShowed(AdType.SearchNative, viewHolder.adapterPosition)
        }
    }

    override fun isForViewType(items: List<*>, position: Int): Boolean {
        val item = items[position]
        return if (item is SearchAdDvo) {
            item.nativeAd is FacebookAdNative
        } else {
            false
        }
    }
}
