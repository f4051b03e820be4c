/*
 * Fills one RecyclerView row with a Facebook NativeAd, reusing a video-row layout. bind() sets the
 * round channel image, random like, comment and share counts, and the advertiser text and
 * call-to-action. It then unregisters the ad's earlier views before registering this row's
 * container, media views and clickable areas. Last, it logs an ad-shown analytics event and
 * reports the impression with the adapter position to AdRepository in a coroutine on the item
 * view's autoDisposeScope.
 */
package com.obnotra.video.presentation.feature.home.paging

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.AppCompatToggleButton
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.facebook.ads.AdOptionsView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.bridatia.pack.autoDispose.view.autoDisposeScope
import com.obnotra.video.R
import com.obnotra.video.R.id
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

class AdFbViewHolder(
    view: View,
) : RecyclerView.ViewHolder(view), KoinComponent {

    /**
     * Both dependencies are resolved lazily from Koin on first access, which happens inside
     * bind().
     */
    private val analyticFacade: AnalyticFacade by inject()
    private val adRepository: AdRepository by inject()

    /**
     * Picks a value in 0..99999 and formats it with toNumberFormat; if that returns null, the row
     * shows "0".
     */
    private fun getRandomCount(): String {
        return Random.nextInt(100000).toNumberFormat() ?: "0"
    }

    fun bind(nativeAd: NativeAd) {
        val channelIcon =
            itemView.findViewById<AppCompatImageView>(id.channel_icon)
        // The Glide context comes from Koin's global container rather than from itemView.
        val context: Context = GlobalContext.get().get()
        // CenterCrop is applied first, then CropCircleWithBorderTransformation with both arguments
        // 0, so the image is cropped to fill and then clipped to a circle.
        val transformations = mutableListOf<Transformation<Bitmap>>(CenterCrop())
        transformations.addAll(listOf(CropCircleWithBorderTransformation(0, 0)))
        Glide.with(context)
            .load("https://yt3.ggpht.com/a/AATXAJx7KyeeucXROros84IKVfFPIEnW7MrZX0ZTyiRplw=s900-c-k-c0xffffffff-no-rj-mo")
            .placeholder(null as Drawable?)
            .error(null as Drawable?)
            .transform(MultiTransformation(transformations))
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(channelIcon)

        val likeCount = itemView.findViewById<AppCompatTextView>(id.video_like_count)
        likeCount.text = getRandomCount()

        val commentCount =
            itemView.findViewById<AppCompatTextView>(id.video_comment_count)
        commentCount.text = getRandomCount()

        val shareCount = itemView.findViewById<AppCompatTextView>(id.video_share_count)
        shareCount.text = getRandomCount()

        val toggle = itemView.findViewById<AppCompatToggleButton>(id.channel_subscribe)
        // Disabled so the subscribe toggle cannot be switched on an ad row.
        toggle.isEnabled = false

        // Clears any views this NativeAd was registered to before, ahead of
        // registerViewForInteraction below.
        nativeAd.unregisterView()

        val sponsor = itemView.findViewById<AppCompatTextView>(id.channel_name_ad)
        sponsor.text = nativeAd.advertiserName

        val adOptionsView = AdOptionsView(
            itemView.context, nativeAd, itemView.findViewById(id.ad_root)
        )

        // Removing old children first keeps a rebound row from stacking several AdOptionsViews;
        // the new one goes in at index 0.
        itemView.findViewById<LinearLayoutCompat>(id.channel_subscribe_ad).removeAllViews()
        itemView.findViewById<LinearLayoutCompat>(id.channel_subscribe_ad).addView(adOptionsView, 0)

        val description = itemView.findViewById<TextView>(id.video_description_ad)
        description.text = nativeAd.adBodyText

        val sponsored = itemView.findViewById<AppCompatTextView>(id.video_date_views_ad)
        sponsored.setText(R.string.sponsored)

        val callToAction = itemView.findViewById<AppCompatButton>(id.native_ad_call_to_action)
        callToAction.text = nativeAd.adCallToAction
        // GONE rather than INVISIBLE, so a missing call-to-action takes no layout space.
        callToAction.visibility =
            if (nativeAd.hasCallToAction()) View.VISIBLE else View.GONE

        // Only these three views pass taps to the ad; the rest of the row is not registered as
        // clickable.
        val clickableViews = arrayListOf<View>()

        clickableViews.add(itemView.findViewById(id.channel_icon_ad))
        clickableViews.add(itemView.findViewById(id.player_view_ad))
        clickableViews.add(itemView.findViewById<AppCompatButton>(id.native_ad_call_to_action))

        nativeAd.registerViewForInteraction(
            itemView.findViewById(id.ad_root), // Ad container
            itemView.findViewById(id.player_view_ad), // Media video
            itemView.findViewById<MediaView>(id.channel_icon_ad), // Media image
            clickableViews // Clickable areas
        )

        // Thumbnail taps are forwarded by calling callOnClick on the ad root, which runs whatever
        // click listener that view has.
        itemView.findViewById<View>(id.item_home_video_thumb).setOnClickListener {
            itemView.findViewById<NativeAdLayout>(id.ad_root).callOnClick()
        }

        val params = hashMapOf(
            "adPlatform" to "facebook",
            "type" to "nativeAd",
        )
        // Logged on every bind, so rebinding a recycled row logs another showing.
        analyticFacade.log(AnalyticEventImpl("ACTION_AD_SHOWED", params))
        itemView.autoDisposeScope.launch {
            // bindingAdapterPosition is read when the coroutine runs and is
            // RecyclerView.NO_POSITION (-1) if the holder is no longer bound to an adapter.
            adRepository.adShowed(AdType.MainNative, bindingAdapterPosition)
        }
    }
}
