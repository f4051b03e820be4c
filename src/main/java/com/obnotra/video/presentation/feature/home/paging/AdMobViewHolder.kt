/*
 * Shows a native ad as an item in the home feed list. bind() gives the item the feed's usual look:
 * a circular channel avatar loaded with Glide, random like, comment and share counts, and a
 * disabled subscribe toggle. It also registers the ad's child views on the UnifiedNativeAdView.
 * populateNativeAdView then reads those registered views back and casts them to fill in the ad's
 * assets. It logs an analytics event and reports the impression to the repository, so bind must
 * run first.
 */
package com.obnotra.video.presentation.feature.home.paging

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.AppCompatToggleButton
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bridatia.pack.autoDispose.view.autoDisposeScope
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.obnotra.video.R
import com.obnotra.video.data.analytics.AnalyticEventImpl
import com.obnotra.video.data.analytics.AnalyticFacade
import com.obnotra.video.domain.model.AdType
import com.obnotra.video.domain.repository.AdRepository
import com.obnotra.video.presentation.utils.ext.toNumberFormat
import jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import kotlin.random.Random

class AdMobViewHolder(view: View) : RecyclerView.ViewHolder(view), KoinComponent {

    /**
     * Koin resolves both dependencies lazily, on first access.
     */
    private val analyticFacade: AnalyticFacade by inject()

    private val adRepository: AdRepository by inject()

    /**
     * nextInt(100_000) yields 0 to 99,999, formatted for display; "0" is used when the formatter
     * returns null.
     */
    private fun getRandomCount(): String = Random.nextInt(100_000).toNumberFormat() ?: "0"

    fun bind() {
        itemView.findViewById<AppCompatImageView>(R.id.channel_icon).apply {
            // Glide is given the Context held in Koin's global container rather than the view's
            // own context.
            val context: Context = GlobalContext.get().get()
            // MultiTransformation applies the list in order: a center crop first, then a circular
            // crop with zero border width and colour 0.
            val transformations = mutableListOf<Transformation<Bitmap>>(CenterCrop())
            transformations.addAll(listOf(CropCircleWithBorderTransformation(0, 0)))
            Glide.with(context)
                .load("https://yt3.ggpht.com/a/AATXAJx7KyeeucXROros84IKVfFPIEnW7MrZX0ZTyiRplw=s900-c-k-c0xffffffff-no-rj-mo")
                .placeholder(null as Drawable?)
                .error(null as Drawable?)
                .transform(MultiTransformation(transformations))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(this)
        }

        itemView.findViewById<AppCompatTextView>(R.id.video_like_count).text = getRandomCount()
        itemView.findViewById<AppCompatTextView>(R.id.video_comment_count).text = getRandomCount()
        itemView.findViewById<AppCompatTextView>(R.id.video_share_count).text = getRandomCount()
        itemView.findViewById<AppCompatToggleButton>(R.id.channel_subscribe).apply {
            // The toggle is shown but cannot be pressed.
            isEnabled = false
        }

        // These registrations tell the ad view which child holds which asset; populateNativeAdView
        // casts these same views, so they must be set first.
        itemView.findViewById<UnifiedNativeAdView>(R.id.ad_mob_root).apply {
            iconView = itemView.findViewById(R.id.channel_icon_ad_mob)
            headlineView = itemView.findViewById(R.id.channel_name_ad_mob)
            bodyView = itemView.findViewById(R.id.video_description_ad_mob)
            callToActionView = itemView.findViewById(R.id.native_ad_call_to_action_mob)
            mediaView = itemView.findViewById(R.id.player_view_ad_mob)
        }
    }

    fun populateNativeAdView(nativeAd: UnifiedNativeAd, adView: UnifiedNativeAdView) {
        (adView.headlineView as TextView).text = nativeAd.headline
        (adView.bodyView as TextView).text = nativeAd.body
        (adView.callToActionView as Button).text = nativeAd.callToAction

        // With no icon the view becomes INVISIBLE rather than GONE, so its space in the layout is
        // kept.
        nativeAd.icon?.also { icon ->
            (adView.iconView as ImageView).setImageDrawable(icon.drawable)
            adView.iconView.visibility = View.VISIBLE
        } ?: run {
            adView.iconView.visibility = View.INVISIBLE
        }

        adView.mediaView.setMediaContent(nativeAd.mediaContent)
        adView.mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP)

        // Called after all assets are in place, which attaches the ad to this view.
        adView.setNativeAd(nativeAd)

        analyticFacade.log(
            AnalyticEventImpl(
                "ACTION_AD_SHOWED",
                hashMapOf(
                    "adPlatform" to "adMob",
                    "type" to "nativeAd",
                )
            )
        )

        // Runs in a scope tied to the item view and reports the ad type with the holder's current
        // adapter position.
        itemView.autoDisposeScope.launch {
            adRepository.adShowed(AdType.MainNative, bindingAdapterPosition)
        }
    }
}
