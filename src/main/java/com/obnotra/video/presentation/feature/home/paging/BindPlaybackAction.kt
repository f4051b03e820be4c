/*
 * Wires one Kohii playback to a video row each time the row is bound. Invoking it with the
 * Playback attaches a mute toggle, a playback state listener, a player volume listener and the
 * double-tap seek overlay to the row's views. Playback state drives everything else. A pause
 * reports the watched seconds, and the end of a video rewinds it and asks the holder to advance. A
 * render logs load analytics, may show the swipe hint, schedules the banner and comment swap, and
 * loads the next-video teaser. startLoadTime is a shared reference that the render callback reads
 * and clears, and holder.videoLoadedEventId and holder.volumeListener keep state across binds.
 */
package com.obnotra.video.presentation.feature.home.paging

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Group
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bridatia.pack.autoDispose.view.getAutoDisposeScope
import com.bridatia.pack.presentation.ext.toPx
import com.github.vkay94.dtpv.DoubleTapPlayerView
import com.github.vkay94.dtpv.youtube.YouTubeOverlay
import com.google.android.exoplayer2.SimpleExoPlayer
import com.obnotra.video.R
import com.obnotra.video.data.analytics.AnalyticEventImpl
import com.obnotra.video.domain.ResponseException
import com.obnotra.video.domain.model.AdMainBanner
import com.obnotra.video.domain.model.AdvertiseBanner
import com.obnotra.video.domain.model.NextVideo
import com.obnotra.video.presentation.feature.home.advertise.AdmobBanner
import com.obnotra.video.presentation.feature.home.advertise.FacebookAdBanner
import com.obnotra.video.presentation.feature.home.advertise.MopubAdBanner
import com.obnotra.video.presentation.feature.home.dvo.HomeVideoDvo
import com.obnotra.video.presentation.feature.home.dvo.VideoPairDvo
import com.obnotra.video.presentation.utils.ext.or
import com.obnotra.video.presentation.utils.ext.postDelayedSafe
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import kohii.v1.core.Playback
import kohii.v1.core.PlayerEventListener
import kohii.v1.exoplayer.internal.addEventListener
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext

/**
 * Implementing (Playback) -> Unit lets an instance be handed over as the playback callback itself,
 * with everything it needs captured per bind.
 */
class BindPlaybackAction(
    private val holder: VideoViewHolder,
    private val item: HomeVideoDvo,
    private val startLoadTime: Ref.ObjectRef<Long?>,
    private val isShowBanner: Boolean,
    private val mainBanner: AdMainBanner?,
    private val banner: AdvertiseBanner?,
    private val pair: VideoPairDvo
) : (Playback) -> Unit {
    override fun invoke(playback: Playback) {
        with(holder.itemView) {
            // setOnClickListener replaces any earlier listener, so after a rebind only the latest
            // playback receives mute clicks.
            findViewById<AppCompatImageView>(R.id.video_mute).setOnClickListener(
                VolumeToggleListener(holder, playback)
            )

            playback.addStateListener(object : Playback.StateListener {

                override fun onPaused(playback: Playback) {
                    super.onPaused(playback)

                    with(holder.itemView) {
                        // The position in milliseconds is cut to whole seconds, so 12_750 becomes
                        // 12. A missing player leaves a null that is passed through or(1L).
                        val duration = findViewById<DoubleTapPlayerView>(R.id.player_view).player
                            ?.currentPosition?.div(1000).or(1L)
                        // Runs on every pause, with the row's adapter position at that moment.
                        holder.onVideoView(item.id, duration, holder.bindingAdapterPosition)
                    }

                }

                override fun onPlaying(playback: Playback) {
                    super.onPlaying(playback)
                    holder.currentPlayback(playback, holder.bindingAdapterPosition)
                }

                override fun onEnded(playback: Playback) {
                    super.onEnded(playback)

                    with(holder.itemView) {
                        findViewById<DoubleTapPlayerView>(R.id.player_view).player
                            ?.run {
                                // The ended player is rewound before the holder is told to move
                                // on, so the row starts from its default position if it plays
                                // again.
                                seekToDefaultPosition()
                            }
                    }

                    holder.onNextVideo(holder.bindingAdapterPosition)
                }

                override fun onRendered(playback: Playback) {
                    super.onRendered(playback)

                    // For example, a start of 1_000 and a render at 3_400 gives 2_400 ms. Clearing
                    // the reference makes later renders in this bind yield null, which is logged
                    // as the text "null".
                    val loadTime = startLoadTime.element?.let { System.currentTimeMillis() - it }
                    startLoadTime.element = null

                    // The holder's collection of ids limits ACTION_VIDEO_LOADED to once per item
                    // id for as long as the collection keeps it.
                    if (item.id !in holder.videoLoadedEventId) {
                        holder.analyticFacade.log(
                            AnalyticEventImpl(
                                "ACTION_VIDEO_LOADED",
                                hashMapOf(
                                    "id" to item.id,
                                    "time" to loadTime.toString(),
                                    "bitrate" to (holder.itemView.findViewById<DoubleTapPlayerView>(R.id.player_view).player as? SimpleExoPlayer)?.videoFormat?.bitrate.toString(),
                                    "duration_type" to getDurationTypeByMilliseconds(loadTime)
                                )
                            )
                        )
                        holder.videoLoadedEventId.add(item.id)
                    }

                    if (!holder.userInteractor.isSwipeShowed) {
                        // The hint check is launched in the view's auto-dispose scope, and only
                        // while the interactor reports the swipe hint as not yet shown.
                        holder.itemView.getAutoDisposeScope().launch {
                            SwipeHintCheck(holder).check()
                        }
                    }


                    // Both delays are in seconds, turned into milliseconds. With showAfter 3 and
                    // duration 5, the banner appears 3 s after the render and
                    // BannerAndCommentUpdate runs 8 s after it.
                    if (isShowBanner) {
                        holder.itemView.postDelayedSafe(
                            mainBanner?.showAfter.or(0) * 1000L,
                            {
                                holder.itemView.findViewById<FrameLayout>(R.id.item_home_video_banner_container).isVisible =
                                    true
                                // isInvisible hides the comment group but keeps its space in the
                                // layout.
                                holder.itemView.findViewById<Group>(R.id.video_last_comment_group).isInvisible =
                                    true
                                // Only MopubAdBanner maps to a platform name. Facebook, Admob and
                                // any other banner give null, which skips the event and the report
                                // below.
                                val type = when (banner) {
                                    is FacebookAdBanner -> null
                                    is AdmobBanner -> null
                                    is MopubAdBanner -> "MOPUB"
                                    else -> null
                                }
                                type?.run {
                                    holder.analyticFacade.log(
                                        AnalyticEventImpl(
                                            "ACTION_AD_SHOWED",
                                            hashMapOf("adPlatform" to this, "type" to "banner ")
                                        )
                                    )
                                    holder.itemView.getAutoDisposeScope().launch {


                                        AdShownReporter(holder).report()
                                    }
                                }
                                // This is posted from inside the first delayed block, so its delay
                                // counts from when the banner appears, not from the render.
                                holder.itemView.postDelayedSafe(
                                    mainBanner?.duration.or(0) * 1000L,
                                    {
                                        BannerAndCommentUpdate(holder, item)()
                                    }
                                )
                            })
                    } else {
                        // With no banner, the container is gone and takes no layout space at all.
                        holder.itemView.findViewById<FrameLayout>(R.id.item_home_video_banner_container).isGone =
                            true
                    }

                    // Next-video teaser configured for the current entry point and this position
                    val nextVideos = pair.abInfo.filterIsInstance(NextVideo::class.java).filter {
                        // The entry point's enum name must appear in the entry's startType.
                        it.startType.contains(holder.userInteractor.enterBy.name)
                    }
                    // The first entry matching this row's position is used, and only when the pair
                    // carries a next video. The whole entry-point list is still passed on to
                    // NextVideoUpdate.
                    val nextVideo = nextVideos.firstOrNull {
                        it.position == holder.bindingAdapterPosition && pair.nextVideo != null
                    }

                    nextVideo?.run {
                        // Inside run, showAfter is the selected NextVideo's own delay in seconds.
                        holder.itemView.postDelayedSafe(showAfter * 1000L, {
                            NextVideoUpdate(nextVideo, holder, nextVideos)()
                        })
                        val imageView: ImageView =
                            holder.itemView.findViewById<AppCompatImageView>(R.id.view_next_video_icon)
                        // The non-null assertion relies on pair.nextVideo having been checked when
                        // the entry was selected.
                        val previewUrl = pair.nextVideo!!.previewUrl
                        val cornerRadius = 10.toPx(holder.itemView.context)
                        // A null drawable is used for both placeholder and error, so the view
                        // shows nothing while loading or after a failure.
                        val placeholder: Drawable? = null
                        val cornerType = RoundedCornersTransformation.CornerType.ALL
                        // The request is made with the application context taken from Koin, so
                        // Glide ties it to the application rather than to this row.
                        val appContext = GlobalContext.get().get<Context>()
                        // CenterCrop comes first, so the rounded corners are cut from the cropped
                        // bitmap. The -1 check lets a radius of -1 skip rounding.
                        val transformations = mutableListOf<Transformation<Bitmap>>(CenterCrop())
                        if (cornerRadius != -1) {
                            transformations.add(
                                RoundedCornersTransformation(cornerRadius, 0, cornerType)
                            )
                        }
                        Glide.with(appContext)
                            .load(previewUrl)
                            .placeholder(placeholder)
                            .error(placeholder)
                            .transform(MultiTransformation(transformations))
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(imageView)
                        holder.itemView.findViewById<TextView>(R.id.view_next_video_sub_title).text =
                            pair.nextVideo!!.title
                    }


                }

                // The error is wrapped with the video id and handed straight to the crash logger.
                // The catch keeps anything from propagating out of the callback.
                override fun onError(playback: Playback, exception: Exception) {
                    super.onError(playback, exception)
                    try {
                        throw ResponseException("VideoId: ${item.id}, msg: ${exception.message}")
                    } catch (error: Throwable) {
                        holder.crashLoggerProvider.log(error)
                    }
                }

            })

            findViewById<DoubleTapPlayerView>(R.id.player_view).player?.apply {
                // The listener an earlier bind of this row added is removed first, so listeners
                // don't pile up on a player that is bound again.
                holder.volumeListener?.let { (player, listener) -> player.removeListener(listener) }
                // The new listener is stored with its player, so the next bind can remove it.
                addEventListener(object : PlayerEventListener {
                    override fun onVolumeChanged(volume: Float) {
                        super.onVolumeChanged(volume)
                        // Only a volume of exactly zero marks the mute icon as selected, and any
                        // other volume clears it.
                        if (volume == 0F) {
                            findViewById<AppCompatImageView>(R.id.video_mute).isSelected =
                                true
                        } else {
                            findViewById<AppCompatImageView>(R.id.video_mute).isSelected =
                                false
                        }
                    }
                }.also { holder.volumeListener = this to it })
            }

            // The icon is set from the playback's current mute flag, because the volume listener
            // only reacts to later changes.
            findViewById<AppCompatImageView>(R.id.video_mute).isSelected =
                playback.volumeInfo.mute

            // The overlay is visible only while its seek animation runs and is gone otherwise.
            findViewById<YouTubeOverlay>(R.id.youtube_overlay).performListener(
                object : YouTubeOverlay.PerformListener {
                    override fun onAnimationStart() {
                        findViewById<YouTubeOverlay>(R.id.youtube_overlay).isVisible = true
                    }

                    override fun onAnimationEnd() {
                        findViewById<YouTubeOverlay>(R.id.youtube_overlay).isGone = true
                    }
                }
            )

            // The overlay gets the player it seeks on double taps. It is skipped when the view has
            // no player yet.
            findViewById<DoubleTapPlayerView>(R.id.player_view).player?.let {
                findViewById<YouTubeOverlay>(R.id.youtube_overlay).player(it)
            }
        }
    }
}
