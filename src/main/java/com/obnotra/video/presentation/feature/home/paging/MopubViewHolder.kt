/*
 * Fills a native ad view with a channel icon, random engagement counts and a disabled subscribe
 * toggle, then places it inside this holder's root container. After placing it, bind logs an
 * ad-shown analytics event and reports the impression to the ad repository with the holder's
 * adapter position. Dependencies come from Koin, and all work happens in bind.
 */
package com.obnotra.video.presentation.feature.home.paging

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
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
import com.obnotra.video.R
import com.obnotra.video.data.analytics.AnalyticEventImpl
import com.obnotra.video.data.analytics.AnalyticFacade
import com.obnotra.video.domain.model.AdType
import com.obnotra.video.domain.repository.AdRepository
import com.obnotra.video.presentation.utils.ext.toNumberFormat
import jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation
import kotlin.random.Random
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext

class MopubViewHolder(
    view: View
) : RecyclerView.ViewHolder(view), KoinComponent {

    /**
     * Both dependencies are resolved lazily by Koin's inject delegate, so the lookup happens on
     * their first use inside bind.
     */
    private val analyticFacade: AnalyticFacade by inject()
    private val adRepository: AdRepository by inject()

    /**
     * Random.nextInt(100000) yields 0 to 99999, and if toNumberFormat returns null the label falls
     * back to "0".
     */
    private fun getRandomCount() = (Random.nextInt(100000).toNumberFormat()) ?: "0"

    fun bind(view: View) {

        // Channel data
        val drawable: Drawable? = null
        // The context comes from Koin's global container rather than from the view, so Glide loads
        // with whatever Context is registered there.
        val context: Context = GlobalContext.get().get()
        val transformations = mutableListOf<Transformation<Bitmap>>(CenterCrop())
        transformations.addAll(listOf(CropCircleWithBorderTransformation(0, 0)))
        Glide.with(context)
            .load("https://yt3.ggpht.com/a/AATXAJx7KyeeucXROros84IKVfFPIEnW7MrZX0ZTyiRplw=s900-c-k-c0xffffffff-no-rj-mo")
            .placeholder(drawable)
            .error(drawable)
            .transform(MultiTransformation(transformations))
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(view.findViewById<AppCompatImageView>(R.id.channel_icon))

        view.findViewById<AppCompatTextView>(R.id.video_like_count).text = getRandomCount()
        view.findViewById<AppCompatTextView>(R.id.video_comment_count).text = getRandomCount()
        view.findViewById<AppCompatTextView>(R.id.video_share_count).text = getRandomCount()
        view.findViewById<AppCompatToggleButton>(R.id.channel_subscribe).isEnabled = false

        // The root is cleared first because a recycled holder still contains the previous ad view;
        // otherwise each bind would stack another view.
        itemView.findViewById<FrameLayout>(R.id.item_home_ad_mopub_root).removeAllViews()
        view.let(itemView.findViewById<FrameLayout>(R.id.item_home_ad_mopub_root)::addView)

        // Analytic
        AnalyticEventImpl(
            "ACTION_AD_SHOWED",
            hashMapOf("adPlatform" to "MOPUB", "type" to "nativeAd")
        ).also(analyticFacade::log)

        // bindingAdapterPosition is read when the coroutine runs and is RecyclerView.NO_POSITION
        // (-1) if the holder is no longer bound by then.
        itemView.autoDisposeScope.launch {
            adRepository.adShowed(
                AdType.MainNative,
                this@MopubViewHolder.bindingAdapterPosition
            )
        }
    }
}
