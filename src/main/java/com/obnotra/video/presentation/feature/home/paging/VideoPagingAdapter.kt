/*
 * Adapts a list of VideoPairDvo items into a RecyclerView feed, where each position shows a video
 * post, a native ad from one of three networks, a message card or a like banner. getItemViewType
 * chooses the layout for a position from the item's natives and abInfo entries. onCreateViewHolder
 * inflates that layout and builds the matching holder. onBindViewHolder then looks up the same
 * data again by position to fill the holder. The adapter shares the positions of liked videos and
 * the interactor's shown message ids between these steps, so a like made in one holder changes the
 * types chosen for later positions.
 */
package com.obnotra.video.presentation.feature.home.paging

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.facebook.ads.NativeAdLayout
import com.obnotra.video.R
import com.obnotra.video.domain.CrashLoggerProvider
import com.obnotra.video.domain.interactor.VideoInteractor
import com.obnotra.video.domain.model.AdMainNative
import com.obnotra.video.domain.model.AdvertiseMainNative
import com.obnotra.video.domain.model.Like
import com.obnotra.video.domain.model.Message
import com.obnotra.video.domain.model.VideoEntity
import com.obnotra.video.presentation.feature.home.advertise.AdmobNative
import com.obnotra.video.presentation.feature.home.advertise.FacebookAdNative
import com.obnotra.video.presentation.feature.home.advertise.MopubAdNative
import com.obnotra.video.presentation.feature.home.dvo.ChannelDvo
import com.obnotra.video.presentation.feature.home.dvo.HomeVideoDvo
import com.obnotra.video.presentation.feature.home.dvo.VideoPairDvo

import kohii.v1.core.Playback
import kohii.v1.exoplayer.Kohii

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class VideoPagingAdapter(
        val onChannelClicked: (ChannelDvo) -> Unit,
        val onSubscribeClicked: (ChannelDvo, Boolean) -> Unit,
        val onHashTagClicked: (String) -> Unit,
        val onLikeClicked: (HomeVideoDvo, Boolean) -> Unit,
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
        val onLikeView: (Int) -> Unit,
        val likedBannerShowedPosition: List<Int>,
        val onNextClicked: (position: Int) -> Unit,
        val onAvatarClicked:  (String) -> Unit
) : ListAdapter<VideoPairDvo, RecyclerView.ViewHolder>(VideoComparator), KoinComponent {

    companion object {
        /**
         * Each view type is the layout resource id itself, so the same value that getItemViewType
         * returns is passed straight to inflate in onCreateViewHolder.
         */
        private val POST_TYPE = R.layout.item_home_video_new
        private val AD_FB_TYPE = R.layout.item_home_ad_fb
        private val AD_MOB_TYPE = R.layout.item_home_ad_mob
        private val AD_MOPUB_TYPE = R.layout.item_home_ad_mopub
        private val LIKE_TYPE = R.layout.item_video_like
        private val MESSAGE_TYPE = R.layout.item_home_message
    }

    private val likedPosition = ArrayList<Int>()

    override fun getItemViewType(position: Int): Int {
        val model = getItem(position)
        // Flattens the positions of every enabled Like entry in abInfo; a null model or abInfo
        // gives an empty list, so no like banner can be chosen.
        val likePositions = (model?.abInfo?.filterIsInstance<Like>()?.filter { it.enabled }
                ?: listOf()).map { it.positions }
                .flatten()
        // Branch order sets priority: a resolved native ad beats a message, a message beats the
        // like banner, and a post is the fallback. For example, if position 3 has a native ad and
        // is also a Message position, it gets the ad layout.
        return when {
            getNativeAd(position) is MopubAdNative -> AD_MOPUB_TYPE
            getNativeAd(position) is FacebookAdNative -> AD_FB_TYPE
            getNativeAd(position) is AdmobNative -> AD_MOB_TYPE
            // a message is shown only while none of the item's messages has been shown before
            messageShowedId.none { it in (model?.abInfo?.filterIsInstance<Message>() ?: listOf()).map { message -> message.id } } && position in (model?.abInfo?.filterIsInstance<Message>() ?: listOf()).map { message -> message.position } -> {
                MESSAGE_TYPE
            }
            // All three conditions must hold: this position is not in likedBannerShowedPosition,
            // it is one of the enabled like positions, and no video has been liked yet.
            likedBannerShowedPosition.firstOrNull { it == position } == null && position in likePositions && likedPosition.isEmpty() -> LIKE_TYPE
            else -> POST_TYPE
        }
    }

    private val videoInteractor: VideoInteractor by inject()
    /**
     * Read once from the interactor when the adapter is built; getItemViewType only checks
     * membership in it.
     */
    private val messageShowedId = videoInteractor.messageShowedId
    private val crashLoggerProvider: CrashLoggerProvider by inject()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            AD_MOB_TYPE -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(AD_MOB_TYPE, parent, false)
                 AdMobViewHolder(view)
            }
            AD_MOPUB_TYPE -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(AD_MOPUB_TYPE, parent, false)
                MopubViewHolder(view)
            }
            AD_FB_TYPE -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(AD_FB_TYPE, parent, false)
                // The Facebook layout's root view must be a NativeAdLayout, otherwise this cast
                // throws.
                AdFbViewHolder(view as NativeAdLayout)
            }
            LIKE_TYPE -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(LIKE_TYPE, parent, false)
                LikeViewHolder(view)
            }
            MESSAGE_TYPE -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(MESSAGE_TYPE, parent, false)
                MessageViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(POST_TYPE, parent, false)

                // The like callback is wrapped so a like (isFavourite true) records its position
                // before onLikeClicked is forwarded. This suppresses the like banner on later type
                // lookups. onCreated is called on the new holder with its inflated view.
                return VideoViewHolder(view, onChannelClicked, onSubscribeClicked, onHashTagClicked,
                        { homeVideoDvo, isFavourite, position ->
                            if (isFavourite) likedPosition.add(position)
                            onLikeClicked.invoke(homeVideoDvo, isFavourite)
                        }, onShowMoreCommentsClicked, onShareClicked, onFavoriteClicked,
                        onComplainClicked, kohii, isViewPager, onVideoView, currentPlayback, onNextVideo, onCopyLinkClicked, onNextClicked, onAvatarClicked).apply { onCreated(view) }
            }
        }
    }

    /**
     * Maps an adapter position to a native ad by its index among the enabled AdMainNative
     * positions, truncated to the number of loaded natives. For example, positions [2, 5, 9] with
     * two natives become [2, 5]. Position 5 gives index 1 and so natives[1], while position 9
     * gives indexOf -1, so getOrNull returns null.
     */
    private fun getNativeAd(position: Int): AdvertiseMainNative? {
        val model = getItem(position)
        val nativeList = model?.natives ?: listOf()
        val nativesCount=nativeList.size
        val adPositions = (model?.abInfo?.filterIsInstance<AdMainNative>()?.filter { it.enabled } ?: listOf())
                .map { it.positions }
                .flatten().take(nativesCount)
        return try {
            nativeList.getOrNull(adPositions.indexOf(position))
        } catch (e: Exception) {
            null
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            // The ad is resolved again at bind time. If the cast fails because no Facebook native
            // is found, the failure is logged through crashLoggerProvider and the holder stays
            // unbound.
            AD_FB_TYPE -> (holder as? AdFbViewHolder)?.also {
                try {
                    val nativeAd = getNativeAd(position) as FacebookAdNative
                    holder.bind(nativeAd.native)
                } catch (e: Exception) {
                    crashLoggerProvider.log(e)
                    e.printStackTrace()
                }
            }
            AD_MOB_TYPE -> (holder as? AdMobViewHolder)?.also {
                try {
                    val nativeAd = getNativeAd(position) as AdmobNative
                    // bind runs first, and then the AdMob native is drawn into the child view with
                    // id ad_mob_root.
                    holder.bind()
                    holder.populateNativeAdView(nativeAd.native, holder.itemView.findViewById(R.id.ad_mob_root))
                } catch (e: Exception) {
                    crashLoggerProvider.log(e)
                    e.printStackTrace()
                }
            }
            AD_MOPUB_TYPE -> (holder as? MopubViewHolder)?.also {
                try {
                    val nativeAd = getNativeAd(position) as MopubAdNative
                    holder.bind(nativeAd.native)
                } catch (e: Exception) {
                    crashLoggerProvider.log(e)
                    e.printStackTrace()
                }
            }
            MESSAGE_TYPE -> (holder as? MessageViewHolder)?.also {
                try {
                    // Takes the first Message whose position equals this adapter position. If none
                    // matches, the holder is left as it was, and any exception is swallowed
                    // without logging.
                    val message = getItem(position)?.abInfo?.filterIsInstance<Message>()?.firstOrNull { message -> message.position == position }
                    if (message != null)
                        holder.bind(message)
                } catch (e: Exception) {
                }
            }
            LIKE_TYPE -> {
                // onLikeView receives the position on every bind of the banner, before the holder
                // is bound.
                onLikeView.invoke(position)
                (holder as? LikeViewHolder)?.bind()
            }
            else -> (holder as? VideoViewHolder)?.also { getItem(position)?.let { holder.bind(it) } }
        }
    }
}
