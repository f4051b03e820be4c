/*
 * Binds one home-feed video row: it fills text and images, wires click callbacks, sets up a Kohii
 * playback for the video URL and, on some positions, puts an ad view into the row. Click listeners
 * are attached once in onCreated and read the current item from itemView.tag. bind sets that tag
 * first, so every click acts on the most recently bound item. bind also starts a background video
 * lookup by id, starts VideoByIdObserver, and shares per-bind state boxes between the playback
 * controller and the bind action. A top-level helper sorts a millisecond duration into string
 * ranges.
 */
package com.obnotra.video.presentation.feature.home.paging

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.facebook.ads.AdOptionsView
import com.facebook.ads.NativeBannerAd
import com.google.android.exoplayer2.Player
import com.bridatia.pack.autoDispose.view.autoDisposeScope
import com.bridatia.pack.presentation.ext.getDrawableCompat
import com.bridatia.pack.presentation.ext.thenTake
import com.obnotra.video.R
import com.obnotra.video.data.analytics.AnalyticFacade
import com.obnotra.video.domain.CrashLoggerProvider
import com.obnotra.video.domain.interactor.AbInteractor
import com.obnotra.video.domain.interactor.UserInteractor
import com.obnotra.video.domain.interactor.VideoInteractor
import com.obnotra.video.domain.model.AdMainBanner
import com.obnotra.video.domain.model.AdvertiseBanner
import com.obnotra.video.domain.model.VideoEntity
import com.obnotra.video.domain.repository.AdRepository
import com.obnotra.video.presentation.feature.home.LikeBounceInterpolator
import com.obnotra.video.presentation.feature.home.advertise.AdmobBanner
import com.obnotra.video.presentation.feature.home.advertise.FacebookAdBanner
import com.obnotra.video.presentation.feature.home.advertise.MopubAdBanner
import com.obnotra.video.presentation.feature.home.dvo.ChannelDvo
import com.obnotra.video.presentation.feature.home.dvo.HomeVideoDvo
import com.obnotra.video.presentation.feature.home.dvo.VideoDvoMapper
import com.obnotra.video.presentation.feature.home.dvo.VideoPairDvo
import com.obnotra.video.presentation.utils.ext.removeSelf
import jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation
import kohii.v1.core.Playback
import kohii.v1.core.PlayerEventListener
import kohii.v1.exoplayer.Kohii
import kohii.v1.media.MediaItem
import kotlin.jvm.internal.Ref
import kotlinx.android.synthetic.main.item_home_video_new.view.*
import kotlinx.android.synthetic.main.item_home_video_fb_banner.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext

/**
 * The adapter creates this holder once and binds it many times. All behaviour outside the row goes
 * through the constructor callbacks. As a KoinComponent, the injected fields below are resolved
 * lazily on first access.
 */
class VideoViewHolder(
    view: View,
    val onChannelClicked: (ChannelDvo) -> Unit,
    val onSubscribeClicked: (ChannelDvo, Boolean) -> Unit,
    val onHashTagClicked: (String) -> Unit,
    val onLikeClicked: (HomeVideoDvo, Boolean, Int) -> Unit,
    val onShowMoreCommentsClicked: (HomeVideoDvo) -> Unit,
    val onShareClicked: (HomeVideoDvo) -> Unit,
    val onFavoriteClicked: (VideoEntity, Boolean) -> Unit,
    val onComplainClicked: (HomeVideoDvo) -> Unit,
    val kohii: Kohii,
    val isViewPager: Boolean,
    val onVideoView: (String, Long, Int) -> Unit,
    val currentPlayback: (Playback, Int) -> Unit,
    val onNextVideo: (Int) -> Unit,
    val onCopyLinkClicked: (HomeVideoDvo) -> Unit,
    val onNextClicked: (pos: Int) -> Unit,
    val onAvatarClicked: (String) -> Unit,
) : RecyclerView.ViewHolder(view), KoinComponent {

    internal val videoInteractor: VideoInteractor by inject()
    internal val adRepository: AdRepository by inject()
    internal val videoLoadedEventId = mutableListOf<String>()
    internal val analyticFacade: AnalyticFacade by inject()
    internal val userInteractor: UserInteractor by inject()
    internal val videoDvoMapper: VideoDvoMapper by inject()
    internal val crashLoggerProvider: CrashLoggerProvider by inject()

    internal val abInteractor: AbInteractor by inject()

    /**
     * The player and volume listener that the last bind added, removed again on the next bind.
     */
    internal var volumeListener: Pair<Player, PlayerEventListener>? = null

    /**
     * The listeners here are set once, at creation. Each one reads view.tag when it is clicked, so
     * they need no rewiring on rebind. Until the first bind stores a HomeVideoDvo in the tag,
     * these clicks do nothing.
     */
    fun onCreated(view: View) {
        listOf<View>(view.channel_icon, view.channel_name).forEach { channelView ->
            channelView.setOnClickListener {
                (view.tag as? HomeVideoDvo)?.let { item ->
                    onChannelClicked(item.channel)
                }
            }
        }

        view.video_comment_icon.setOnClickListener {
            (view.tag as? HomeVideoDvo)?.let { item ->
                onShowMoreCommentsClicked(item)
            }
        }

        view.video_comment_count.setOnClickListener {
            (view.tag as? HomeVideoDvo)?.let { item ->
                onShowMoreCommentsClicked(item)
            }
        }
        view.video_share_count.setOnClickListener {
            (view.tag as? HomeVideoDvo)?.let { item ->
                onShareClicked(item)
            }
        }

        view.show_more_comment.setOnClickListener {
            (view.tag as? HomeVideoDvo)?.let { item ->
                onShowMoreCommentsClicked(item)
            }
        }

        view.view_next_video_watch.setOnClickListener {
            // Requests the row after this one, for example position 4 when this holder sits at
            // position 3.
            onNextClicked.invoke(this.bindingAdapterPosition + 1)
        }

        // Opens the author of the item's last comment, not the channel owner.
        view.user_avatar.setOnClickListener {
            (view.tag as? HomeVideoDvo)?.let { item ->
                onAvatarClicked(item.lastComment.userId)
            }
        }
    }

    fun bind(data: VideoPairDvo) {
        val item = data.homeVideoDvo

        // Must run before any click can happen, because the onCreated listeners find their item
        // through this tag.
        itemView.tag = item

        // Pager mode makes each row fill the parent. The list mode wraps its content.
        itemView.layoutParams.height = isViewPager.thenTake { ViewGroup.LayoutParams.MATCH_PARENT }
            ?: ViewGroup.LayoutParams.WRAP_CONTENT
        initItem(item, itemView)

        // Runs on the IO dispatcher. The result is not used here, and updates for this item are
        // handled by the observer launched next.
        itemView.autoDisposeScope.launch(Dispatchers.IO) {
            videoInteractor.getVideoById(item.id)
        }
        itemView.autoDisposeScope.launch { VideoByIdObserver(this@VideoViewHolder, item).observe() }

        // Uses only the first enabled AdMainBanner. Its positions list decides which adapter
        // positions may show an ad.
        val mainBanner = data.abInfo.firstOrNull {
            it is AdMainBanner && it.enabled
        } as? AdMainBanner
        val positions = mainBanner?.positions ?: emptyList()

        val size = positions.size

        // A zero size throws here and leaves the item without a banner
        val banner: AdvertiseBanner? = try {
            // Cycles through the banners by position. For example, with 3 positions, position 7
            // picks banners[1]. getOrNull yields null when the banners list is shorter than that
            // index.
            data.banners.getOrNull(bindingAdapterPosition % size)
        } catch (e: Exception) {
            null
        }

        // An ad shows only when the exact adapter position is listed. With positions [2, 5],
        // position 5 qualifies, but position 4 does not, even when a banner was found for it.
        val isBannerItem = if (banner != null) {
            (bindingAdapterPosition in positions)
        } else false

        itemView.player_view.setControllerVisibilityListener {
            val isControllerVisible = it == View.VISIBLE
            // The next-video overlay is hidden while the player controller is shown, and fully
            // opaque otherwise.
            itemView.item_home_video_new_next.alpha = if (isControllerVisible) 0f else 1f
        }

        // Mutable boxes shared by the controller and the bind action of this one bind, so that
        // both read and write the same start time and timer.
        val startLoadTime = Ref.ObjectRef<Long?>()
        val timer = Ref.ObjectRef<CountDownTimer?>()
        kohii.setUp(MediaItem(Uri.parse(item.videoUrl))) {
            // The position is part of the tag, so the same URL at two positions gives two
            // different tags.
            this.tag = "${item.videoUrl}+${bindingAdapterPosition}"
            this.preload = true
            this.controller = VideoViewHolderPlaybackController(this@VideoViewHolder, item, startLoadTime, timer)
        }.apply {
            bind(itemView.player_view) { playback ->
                currentPlayback(playback, bindingAdapterPosition)
                // Runs each time Kohii binds a playback to this player view. The current playback
                // is reported to the adapter before the action runs.
                BindPlaybackAction(this@VideoViewHolder, item, startLoadTime, isBannerItem, mainBanner, banner, data)(playback)
            }
        }

        itemView.video_like_icon.setOnClickListener {
            // The selection is toggled first, so the callback receives the new liked state
            // together with the current position.
            itemView.video_like_icon.isSelected = !itemView.video_like_icon.isSelected
            onLikeClicked(
                item,
                itemView.video_like_icon.isSelected,
                bindingAdapterPosition
            )
            startLikeAnimation(itemView.video_like_icon)
        }

        itemView.video_share_icon.setOnClickListener {
            onShareClicked(item)
        }

        itemView.video_like_count.setOnClickListener {
            // Tapping the count goes through the icon's click, giving the same toggle, callback
            // and animation.
            itemView.video_like_icon.callOnClick()
        }


        itemView.video_favorite.setOnClickListener {
            // Unlike the like flow, the favorite callback gets the raw entity from the pair rather
            // than the display item.
            itemView.video_favorite.isSelected = !itemView.video_favorite.isSelected
            onFavoriteClicked(
                data.entity,
                itemView.video_favorite.isSelected
            )
            startLikeAnimation(itemView.video_favorite)
        }

        if (isBannerItem) {
            // The AdMob and MoPub wrappers supply a ready view. The Facebook native banner needs a
            // layout inflated and filled here.
            val customView: View? = when (banner) {
                is AdmobBanner -> banner.banner
                is MopubAdBanner -> banner.banner
                is FacebookAdBanner -> {
                    populateFacebookNativeBanner(itemView, banner.banner)
                }
                else -> null
            }

            if (customView != null) {
                itemView.item_home_video_banner_container.removeAllViews()
                // A View can have only one parent, and addView throws if the child is still
                // attached elsewhere. This matters because an ad view may come from a row bound
                // earlier.
                customView.removeSelf()
                itemView.item_home_video_banner_container.addView(customView)
            }
        }

        itemView.autoDisposeScope.launch {
            // Fills the row again inside the auto-dispose scope. This resets texts, images,
            // selection states and the banner container's visibility after the rest of bind.
            initItem(item, itemView)
        }
    }

    private fun startLikeAnimation(likeButton: View) {
        val animation = AnimationUtils.loadAnimation(likeButton.context, R.anim.like_anim)

        // Replaces the interpolator that loadAnimation took from the animation resource.
        animation.interpolator = LikeBounceInterpolator(0.1, 15.0)

        likeButton.startAnimation(animation)
    }

    private fun populateFacebookNativeBanner(mainItem: View, nativeAd: NativeBannerAd): View {
        // Detaches the ad from any view it was registered with before, before it is registered
        // with the new layout below.
        nativeAd.unregisterView()
        // Inflated without a parent. The caller in bind attaches the returned view to the banner
        // container.
        val inflated = View.inflate(mainItem.context, R.layout.item_home_video_fb_banner, null)
        mainItem.run {
            inflated.item_home_video_ad_social_context.text = nativeAd.adSocialContext
            inflated.item_home_video_ad_title.text = nativeAd.advertiserName
            inflated.item_home_video_ad_action.text = nativeAd.adCallToAction
            inflated.item_home_video_ad_action.visibility = if (nativeAd.hasCallToAction()) {
                View.VISIBLE
            } else {
                View.GONE
            }

            // The options container is cleared before the new view is inserted at index 0, so
            // repeated fills leave a single options view.
            val adOptionsView = AdOptionsView(
                mainItem.context, nativeAd, inflated.item_home_video_ad_root
            )
            inflated.item_home_video_ad_options.removeAllViews()
            inflated.item_home_video_ad_options.addView(adOptionsView, 0)

            // Only the icon and the action button react to clicks. The root is registered as the
            // ad view, and the icon as its media view.
            val clickableViews: MutableList<View?> = ArrayList()
            clickableViews.add(inflated.item_home_video_ad_icon)
            clickableViews.add(inflated.item_home_video_ad_action)
            nativeAd.registerViewForInteraction(
                inflated.item_home_video_ad_root,
                inflated.item_home_video_ad_icon,
                clickableViews
            )

        }
        return inflated
    }

    internal fun initItem(item: HomeVideoDvo, itemView: View) {
        itemView.video_like_count.text = item.likeCount
        itemView.video_comment_count.text = item.commentCount
        itemView.video_share_count.text = item.shareCount

        itemView.channel_name.text = item.channel.name
        itemView.video_title.text = item.name

        itemView.video_date_views.text = item.dayAndViewInfo
        itemView.video_last_comment.text = item.lastComment.text

        val channelPlaceholder = itemView.context.getDrawableCompat(R.drawable.ic_image_placeholder)
        // Loads with the application context resolved from Koin, so the request is not bound to an
        // activity's lifecycle. The null is cast to Drawable so the call matches the Drawable
        // overload of error.
        Glide.with(GlobalContext.get().get<Context>())
            .load(item.channel.avatar)
            .placeholder(channelPlaceholder)
            .error(null as Drawable?)
            .transform(MultiTransformation(CenterCrop(), CropCircleWithBorderTransformation(0, 0)))
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(itemView.channel_icon)
        setChannelChecked(item, itemView)

        val avatarPlaceholder = itemView.context.getDrawableCompat(R.drawable.ic_avatar_placeholder)
        Glide.with(GlobalContext.get().get<Context>())
            .load(item.lastComment.avatar)
            .placeholder(avatarPlaceholder)
            .error(null as Drawable?)
            .transform(MultiTransformation(CenterCrop(), CropCircleWithBorderTransformation(0, 0)))
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(itemView.user_avatar)

        // isInvisible keeps the group's space in the layout when there is no comment text.
        itemView.video_last_comment_group.isInvisible = item.lastComment.text.isEmpty()

        // Hidden on every fill.
        itemView.item_home_video_banner_container.isVisible = false

        itemView.video_like_icon.isSelected = item.isLiked
        itemView.video_favorite.isSelected = item.isFavorite
    }

    private fun setChannelChecked(item: HomeVideoDvo, itemView: View) {
        // The listener is removed before isChecked is restored from the item. Otherwise restoring
        // a recycled row's state would fire onSubscribeClicked.
        itemView.channel_subscribe.setOnCheckedChangeListener(null)
        itemView.channel_subscribe.isChecked = item.channel.isSubscribe

        itemView.channel_subscribe.setOnCheckedChangeListener { _, isChecked ->
            onSubscribeClicked(item.channel, isChecked)
        }
    }
}

/**
 * Null or negative input gives "null". The checks run in order and the ranges share their edges,
 * so a boundary value goes to the lower range. For example, 500 gives "_500", 1000 gives
 * "500_1000" and 1500 gives "1000_2000". Anything above 20000, such as 25000, gives "20000_".
 */
internal fun getDurationTypeByMilliseconds(milliseconds: Long?): String {
    if(milliseconds == null || milliseconds < 0) {
        return "null"
    }

    if( 0 <= milliseconds && 500 >= milliseconds) {
        return "_500"
    } else if(500 <= milliseconds && 1000 >= milliseconds) {
        return "500_1000"
    } else if(1000 <= milliseconds && 2000 >= milliseconds) {
        return "1000_2000"
    } else if(2000 <= milliseconds && 3000 >= milliseconds) {
        return "2000_3000"
    } else if(3000 <= milliseconds && 5000 >= milliseconds) {
        return "3000_5000"
    } else if(5000 <= milliseconds && 10000 >= milliseconds) {
        return "5000_10000"
    } else if (10000 <= milliseconds && 20000 >= milliseconds) {
        return "10000_20000"
    } else {
        return "20000_"
    }
}
