/*
 * Binds AdMob native ads into the search list. isForViewType claims SearchAdDvo items holding an
 * AdmobNative. onBind then maps the ad view's child views, fills them from the ad, attaches the
 * ad, logs a show event and reports the impression to AdRepository in a coroutine scoped to the
 * row's view. One object serves every row, and Koin injects its dependencies lazily.
 */
package com.obnotra.video.presentation.feature.search

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.bridatia.pack.autoDispose.view.getAutoDisposeScope
import com.bridatia.pack.presentation.base.adapter.regular.KDelegateAdapter
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.obnotra.video.R
import com.obnotra.video.data.analytics.AnalyticEventImpl
import com.obnotra.video.data.analytics.AnalyticFacade
import com.obnotra.video.domain.model.AdType
import com.obnotra.video.domain.repository.AdRepository
import com.obnotra.video.presentation.feature.home.advertise.AdmobNative
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object SearchAdMobAdapter : KDelegateAdapter<SearchAdDvo>(), KoinComponent {

    override val layoutId: Int = R.layout.item_search_ad_mob

    private val adRepository by inject<AdRepository>()

    private val analyticFacade by inject<AnalyticFacade>()

    override fun isForViewType(items: List<*>, position: Int): Boolean {
        // The check on nativeAd's type lets onBind cast to AdmobNative without failing.
        return items[position] is SearchAdDvo
            && (items[position] as SearchAdDvo).nativeAd is AdmobNative
    }

    override fun onBind(item: SearchAdDvo, viewHolder: KViewHolder) {

        viewHolder.itemView.findViewById<UnifiedNativeAdView>(R.id.item_search_ad_mob_root).apply {
            // The asset views are assigned before setNativeAd, so the ad view knows which child
            // shows which asset.
            headlineView = viewHolder.itemView.findViewById(R.id.item_search_ad_mob_title)
            iconView = viewHolder.itemView.findViewById(R.id.item_search_ad_mob_icon)
            bodyView = viewHolder.itemView.findViewById(R.id.item_search_ad_mob_description)
            callToActionView = viewHolder.itemView.findViewById(R.id.item_search_ad_mob_btn)

            ((item.nativeAd as AdmobNative).native).let { nativeAd ->
                (headlineView as TextView).text = nativeAd.headline
                (bodyView as TextView).text = nativeAd.body
                (callToActionView as Button).text = nativeAd.callToAction
                if (nativeAd.icon == null) {
                    // INVISIBLE keeps the icon's space, so rows without an icon keep the same
                    // layout.
                    iconView.visibility = View.INVISIBLE
                } else {
                    (iconView as ImageView).setImageDrawable(nativeAd.icon.drawable)
                    iconView.visibility = View.VISIBLE
                }

                setNativeAd(nativeAd)

                // This is logged on every bind, so a row rebound while scrolling logs again.
                analyticFacade.log(
                    AnalyticEventImpl(
                        "ACTION_AD_SHOWED",
                        hashMapOf(
                            "adPlatform" to "adMob",
                            "type" to "nativeAd"
                        )
                    )
                )
            }
            // adapterPosition is read inside the coroutine, so it gives the holder's position when
            // that code runs. RecyclerView reports -1 (NO_POSITION) if the holder has been unbound
            // by then.
            getAutoDisposeScope(viewHolder.itemView).launch {
                adRepository.adShowed(
                    AdType.SearchNative,
                    viewHolder.adapterPosition
                )
            }
        }


    }

}
