/*
 * Binds a MoPub native ad, which is itself a View, into a search result row by placing it inside
 * the row's root container, then logs an ad-shown event and reports the impression. isForViewType
 * selects this delegate only for SearchAdDvo items whose ad is a MopubAdNativeSearch.
 */
package com.obnotra.video.presentation.feature.search

import com.bridatia.pack.autoDispose.view.getAutoDisposeScope
import com.bridatia.pack.presentation.base.adapter.regular.KDelegateAdapter
import com.obnotra.video.R
import com.obnotra.video.data.analytics.AnalyticEventImpl
import com.obnotra.video.data.analytics.AnalyticFacade
import com.obnotra.video.domain.model.AdType
import com.obnotra.video.domain.repository.AdRepository
import com.obnotra.video.presentation.feature.home.advertise.MopubAdNativeSearch
import com.obnotra.video.presentation.utils.ext.removeSelf
import kotlinx.android.synthetic.main.item_search_mopub_ad.view.*
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object SearchMopubAdAdapter : KDelegateAdapter<SearchAdDvo>(), KoinComponent {

    override val layoutId = R.layout.item_search_mopub_ad

    private val adRepository by inject<AdRepository>()
    private val analyticFacade by inject<AnalyticFacade>()

    override fun onBind(item: SearchAdDvo,
                        viewHolder: KDelegateAdapter.KViewHolder) {
        // The native object is added as a child view, so it is a View, and the cast relies on
        // isForViewType.
        with((item.nativeAd as MopubAdNativeSearch).native) {

            // Clearing the root keeps a recycled row from showing a previous ad next to this one.
            viewHolder.itemView.item_search_mopub_ad_root.removeAllViews()
            // Detach the ad view from any previous parent before adding it here
            removeSelf()
            // A View can have only one parent, so this addView works only after removeSelf has
            // detached it.
            viewHolder.itemView.item_search_mopub_ad_root.addView(this)
        }
        // The event is logged on every bind, not once per ad.
        analyticFacade.log(AnalyticEventImpl("ACTION_AD_SHOWED", hashMapOf("adPlatform" to "MOPUB", "type" to "nativeAd")))
        viewHolder.itemView.getAutoDisposeScope().launch {
            // The position is read inside the coroutine, so it reflects the holder when it runs.
            adRepository.adShowed(AdType.SearchNative, viewHolder.adapterPosition)
        }
    }

    override fun isForViewType(items: List<*>, position: Int): Boolean {
        val item = items[position]
        return if (item is SearchAdDvo) {
            item.nativeAd is MopubAdNativeSearch
        } else {
            false
        }
    }
}
