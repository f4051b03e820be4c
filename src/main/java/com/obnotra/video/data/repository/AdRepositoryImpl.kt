/*
 * Keeps a pool of loaded native and banner ads from MoPub, Facebook Audience Network and AdMob,
 * and publishes the combined list through a shared flow. requestAd reads the enabled ad configs
 * from videoInteractor, compares the positions they define with how many ads are loaded and how
 * many positions were already shown, and starts a MoPub load only when both checks call for it.
 * Natives go MoPub first, then Facebook's NativeAdsManager if the list is still short, then AdMob
 * if Facebook fails. Each failed MoPub banner falls back to one Facebook banner, and each failed
 * Facebook banner to one AdMob banner. Loads run one after another, with each SDK callback
 * resuming a suspended coroutine.
 */
package com.obnotra.video.data.repository

import android.content.Context

import com.facebook.ads.Ad as FacebookAd
import com.facebook.ads.AdError
import com.facebook.ads.NativeAdListener
import com.facebook.ads.NativeAdsManager
import com.facebook.ads.NativeBannerAd
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.obnotra.video.R
import com.obnotra.video.data.analytics.AnalyticEventImpl
import com.obnotra.video.data.analytics.AnalyticFacade
import com.obnotra.video.domain.CrashLoggerProvider
import com.obnotra.video.domain.ResponseException
import com.obnotra.video.domain.interactor.VideoInteractor
import com.obnotra.video.domain.model.Ad
import com.obnotra.video.domain.model.AdMainBanner
import com.obnotra.video.domain.model.AdMainNative
import com.obnotra.video.domain.model.AdSearchNative
import com.obnotra.video.domain.model.AdType
import com.obnotra.video.domain.model.AdvertiseBanner
import com.obnotra.video.domain.model.AdvertiseMainNative
import com.obnotra.video.domain.model.AdvertiseNative
import com.obnotra.video.domain.model.AdvertiseSearchNative
import com.obnotra.video.domain.repository.AdRepository
import com.obnotra.video.presentation.feature.home.advertise.AdmobBanner
import com.obnotra.video.presentation.feature.home.advertise.AdmobNative
import com.obnotra.video.presentation.feature.home.advertise.FacebookAdBanner
import com.obnotra.video.presentation.feature.home.advertise.FacebookAdNative
import com.obnotra.video.presentation.feature.home.advertise.MopubAdBanner
import com.obnotra.video.presentation.feature.home.advertise.MopubAdNative
import com.obnotra.video.presentation.feature.home.advertise.MopubAdNativeSearch
import com.obnotra.video.presentation.utils.result.getOrNull
import com.bridatia.pack.presentation.ext.safeResume

import java.util.Collections
import java.util.EnumSet
import java.util.concurrent.atomic.AtomicBoolean

import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubView
import com.mopub.nativeads.AdapterHelper
import com.mopub.nativeads.MoPubNative
import com.mopub.nativeads.MoPubStaticNativeAdRenderer
import com.mopub.nativeads.NativeAd
import com.mopub.nativeads.NativeErrorCode
import com.mopub.nativeads.RequestParameters
import com.mopub.nativeads.ViewBinder

import android.view.View

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

class AdRepositoryImpl(
	private val context: Context,
	private val analyticFacade: AnalyticFacade,
	private val crashLoggerProvider: CrashLoggerProvider,
	private val videoInteractor: VideoInteractor
) : AdRepository {
	/**
	 * Kept in a field so the unified-native callback can ask the same loader whether it is still
	 * loading.
	 */
	private var adLoader: AdLoader? = null
	/**
	 * Holds native ads of every network and every AdType in one list, appended from load
	 * callbacks; requestAd tells main and search ads apart by their class.
	 */
	private val nativeAds: MutableList<AdvertiseNative> = Collections.synchronizedList(ArrayList())
	/**
	 * Holds banners of every network; requestAd counts all of them against the main-banner
	 * positions.
	 */
	private val banners: MutableList<AdvertiseBanner> = Collections.synchronizedList(ArrayList())
	/**
	 * Size of each MoPub batch; it is also the count given to NativeAdsManager and to the AdMob
	 * native loader.
	 */
	private val adsNumber = 5
	private val nativeAdsManager =
		NativeAdsManager(context, "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID", adsNumber)
	/**
	 * tryEmit() does not suspend. When the buffer is full, an update can be dropped, and the next
	 * emit carries the full list anyway.
	 */
	private val adChannel = MutableSharedFlow<List<Ad>>(extraBufferCapacity = 64)
	/**
	 * Shown positions per ad type; because these are sets, reporting the same position twice
	 * counts it once.
	 */
	private val nativeAdShowedPosition = mutableSetOf<Int>()
	private val bannerAdShowedPosition = mutableSetOf<Int>()
	private val nativeSearchAdShowedPosition = mutableSetOf<Int>()
	private var isRequested = AtomicBoolean(false)
	/**
	 * A load starts only when loaded ads minus shown positions fall below this value.
	 */
	private val minAdCount = 3
	private var isFirstRequest = true

	override suspend fun requestAd(adType: Array<AdType>) {
		// While the flag is set, the call returns at once without queueing, so the caller's ad
		// types are simply skipped.
		if (isRequested.get()) return

		// The very first request is postponed
		if (isFirstRequest) {
			// 5000 ms; isRequested is not yet set during this wait.
			delay(5000)
			isFirstRequest = false
		}

		isRequested.set(true)
		try {
			// A failed or empty config result gives an empty list, so every count below is zero
			// and nothing is loaded.
			val ab = videoInteractor.getAb().getOrNull() ?: emptyList()

			if (adType.contains(AdType.MainNative)) {
				val mainNatives = ab.filterIsInstance<AdMainNative>()
					.filter { it.enabled }

				// Total positions over all enabled configs, e.g. configs with positions [2, 8] and
				// [14] give 3.
				val mainNativeCount = mainNatives.map { it.positions }.flatten().size

				val loadedAds = nativeAds.filterIsInstance<AdvertiseMainNative>()

				val adsNeedToBeLoaded = loadedAds.size < mainNativeCount
				// Example: 10 positions, 5 loaded, 2 shown gives 5 - 2 = 3, not below 3, so no
				// load; after a third shown position 5 - 3 = 2 and a batch of adsNumber loads.
				val isSeeAlmostAllAd = loadedAds.size - nativeAdShowedPosition.size < minAdCount

				if (adsNeedToBeLoaded && mainNativeCount > 0 && isSeeAlmostAllAd) {
					mopubNative(context, adsNumber, AdType.MainNative)
				}
			}

			if (adType.contains(AdType.SearchNative)) {
				val searchNatives = ab.filterIsInstance<AdSearchNative>()
					.filter { it.enabled }

				val searchNativeCount = searchNatives.map { it.positions }.flatten().size

				val loadedAds = nativeAds.filterIsInstance<AdvertiseSearchNative>()

				val adsNeedToBeLoaded = loadedAds.size < searchNativeCount
				// Same rule as the main native branch, using the search-native shown positions.
				val isSeeAlmostAllAd = loadedAds.size - nativeSearchAdShowedPosition.size < minAdCount

				if (adsNeedToBeLoaded && searchNativeCount > 0 && isSeeAlmostAllAd) {
					mopubNative(context, adsNumber, AdType.SearchNative)
				}
			}

			if (adType.contains(AdType.MainBanner)) {
				val mainAdBanner = ab.filterIsInstance<AdMainBanner>()
					.filter { it.enabled }

				val mainBannerCount = mainAdBanner.map { it.positions }.flatten().size

				// Banner count includes banners of any network, so all of them fill the
				// main-banner positions.
				val adsNeedToBeLoaded = banners.size < mainBannerCount
				val isSeeAlmostAllAd = banners.size - bannerAdShowedPosition.size < minAdCount

				if (adsNeedToBeLoaded && mainBannerCount > 0 && isSeeAlmostAllAd) {
					loadMopubBanner(context, adsNumber)
				}
			}
		} finally {
			// Reset even when a load throws or the caller is cancelled, so later requests can load
			// again.
			isRequested.set(false)
		}
	}

	/**
	 * Builds a new list on each read, natives first and banners after; emitters send this
	 * snapshot.
	 */
	override val ad: List<Ad>
		get() = nativeAds + banners

	/**
	 * Returns at once if the manager already holds ads, so after one successful load this path
	 * neither loads again nor falls back to AdMob.
	 */
	private suspend fun facebookManager() {
		if (nativeAdsManager.isLoaded) return

		// Logs the request, registers the listener and starts the load on the main dispatcher,
		// then waits for a true or false result.
		val result = withContext(Dispatchers.Main) {
			analyticFacade.log(
				AnalyticEventImpl(
					"ACTION_AD_REQUESTED", hashMapOf(
						"adPlatform" to "facebook",
						"type" to "nativeAd"
					)
				)
			)
			suspendCancellableCoroutine<Boolean> { continuation ->
				nativeAdsManager.setListener(object : NativeAdsManager.Listener {
					override fun onAdsLoaded() {
						analyticFacade.log(
							AnalyticEventImpl(
								"ACTION_AD_RESULT", hashMapOf(
									"adPlatform" to "facebook",
									"type" to "nativeAd",
									"result" to "found"
								)
							)
						)
						// Pulls up to uniqueNativeAdCount ads from the manager; a null ad is
						// skipped.
						val count = nativeAdsManager.uniqueNativeAdCount
						for (i in 0 until count) {
							val ad = nativeAdsManager.nextNativeAd()
							if (ad != null) {
								nativeAds.add(FacebookAdNative(ad))
							}
						}
						// Emits the whole pool, banners included, not only the new Facebook ads.
						adChannel.tryEmit(ad)
						continuation.safeResume(true)
					}

					override fun onAdError(adError: AdError?) {
						log("Facebook native ${adError?.errorMessage}")
						// Error code 1001 is logged as "not found"; any other error is logged as
						// "error" with its message.
						if (adError?.errorCode == 1001) {
							analyticFacade.log(
								AnalyticEventImpl(
									"ACTION_AD_RESULT", hashMapOf(
										"adPlatform" to "facebook",
										"type" to "nativeAd",
										"result" to "not found"
									)
								)
							)
						} else {
							analyticFacade.log(
								AnalyticEventImpl(
									"ACTION_AD_RESULT", hashMapOf(
										"adPlatform" to "facebook",
										"type" to "nativeAd",
										"result" to "error",
										"MESSAGE" to (adError?.errorMessage ?: "")
									)
								)
							)
						}
						continuation.safeResume(false)
					}

				})
				nativeAdsManager.loadAds()
			}
		}
		// Only the error callback leads to the AdMob fallback.
		if (!result) {
			loadAdMobNatives(context, adsNumber)
		}
	}

	/**
	 * Sends one AdMob request for numbers ads and suspends until the loader finishes or fails; the
	 * Boolean result is not used by the caller.
	 */
	private suspend fun loadAdMobNatives(context: Context, numbers: Int) {
		analyticFacade.log(
			AnalyticEventImpl(
				"ACTION_AD_REQUESTED", hashMapOf(
					"adPlatform" to "adMob",
					"type" to "nativeAd"
				)
			)
		)
		suspendCancellableCoroutine<Boolean> { continuation ->
			adLoader = AdLoader.Builder(context, "YOUR_ADMOB_NATIVE_UNIT_ID")
				.forUnifiedNativeAd { unifiedNativeAd ->
					nativeAds.add(AdmobNative(unifiedNativeAd))
					// The ad callback fires once per ad, but logging, emitting and resuming happen
					// only when the loader is no longer loading, so a batch resumes after its last
					// ad.
					if (adLoader != null && !adLoader!!.isLoading) {
						analyticFacade.log(
							AnalyticEventImpl(
								"ACTION_AD_RESULT", hashMapOf(
									"adPlatform" to "adMob",
									"type" to "nativeAd",
									"result" to "found"
								)
							)
						)
						adChannel.tryEmit(ad)
						continuation.safeResume(true)
					}
				}
				.withAdListener(object : AdListener() {
					override fun onAdFailedToLoad(error: LoadAdError?) {
						super.onAdFailedToLoad(error)
						log("admob native $error")
						// Error code 3 is logged as "not found"; other errors are logged as
						// "error".
						if (error?.code == 3) {
							analyticFacade.log(
								AnalyticEventImpl(
									"ACTION_AD_RESULT", hashMapOf(
										"adPlatform" to "adMob",
										"type" to "nativeAd",
										"result" to "not found"
									)
								)
							)
						} else {
							analyticFacade.log(
								AnalyticEventImpl(
									"ACTION_AD_RESULT", hashMapOf(
										"adPlatform" to "adMob",
										"type" to "nativeAd",
										"result" to "error",
										"MESSAGE" to (error?.message ?: "")
									)
								)
							)
						}

						continuation.safeResume(false)
					}
				}).build()

			// One request asks for numbers ads.
			adLoader?.loadAds(AdRequest.Builder().build(), numbers)
		}
	}

	/**
	 * Wraps the message in a thrown and caught ResponseException so crashLoggerProvider.log
	 * receives a Throwable and the call never throws.
	 */
	private fun log(errorMessage: String) {
		try {
			throw ResponseException(errorMessage)
		} catch (t: Throwable) {
			crashLoggerProvider.log(t)
		}
	}

	/**
	 * Loads numbers banners one at a time on the main dispatcher; a failed slot is not retried,
	 * and the pool is emitted once after the loop.
	 */
	private suspend fun loadAdmobBanner(context: Context, numbers: Int) {
		withContext(Dispatchers.Main) {
			for (i in 0 until numbers) {
				analyticFacade.log(
					AnalyticEventImpl(
						"ACTION_AD_REQUESTED", hashMapOf(
							"adPlatform" to "adMob",
							"type" to "banner "
						)
					)
				)
				suspendCancellableCoroutine<Boolean> { continuation ->
					val mAdView = AdView(context)
					mAdView.setAdSize(AdSize.BANNER)
					mAdView.adUnitId = "YOUR_ADMOB_BANNER_UNIT_ID"
					mAdView.adListener = object : AdListener() {
						override fun onAdFailedToLoad(error: LoadAdError?) {
							super.onAdFailedToLoad(error)
							log("admob banner $error")
							if (error?.code == 3) {
								analyticFacade.log(
									AnalyticEventImpl(
										"ACTION_AD_RESULT", hashMapOf(
											"adPlatform" to "adMob",
											"type" to "banner ",
											"result" to "not found"
										)
									)
								)
							} else {
								analyticFacade.log(
									AnalyticEventImpl(
										"ACTION_AD_RESULT", hashMapOf(
											"adPlatform" to "adMob",
											"type" to "banner ",
											"result" to "error",
											"MESSAGE" to "$error"
										)
									)
								)
							}
							continuation.safeResume(false)
						}

						override fun onAdLoaded() {
							super.onAdLoaded()
							analyticFacade.log(
								AnalyticEventImpl(
									"ACTION_AD_RESULT", hashMapOf(
										"adPlatform" to "adMob",
										"type" to "banner ",
										"result" to "found"
									)
								)
							)
							banners.add(AdmobBanner(mAdView))
							continuation.safeResume(true)
						}
					}
					mAdView.loadAd(AdRequest.Builder().build())
				}
			}
			adChannel.tryEmit(ad)
		}
	}

	/**
	 * Runs on the caller's dispatcher, which is the main one when called from loadMopubBanner.
	 * Each slot waits for its result, and a failure loads one AdMob banner in its place.
	 */
	private suspend fun loadFacebookBanner(context: Context, numbers: Int) {
		for (i in 0 until numbers) {
			analyticFacade.log(
				AnalyticEventImpl(
					"ACTION_AD_REQUESTED", hashMapOf(
						"adPlatform" to "facebook",
						"type" to "banner "
					)
				)
			)
			val result = suspendCancellableCoroutine<Boolean> { continuation ->
				val adView =
					NativeBannerAd(context, "YOUR_FACEBOOK_BANNER_PLACEMENT_ID")
				adView.loadAd(adView.buildLoadAdConfig().withAdListener(object : NativeAdListener {
					override fun onMediaDownloaded(facebookAd: FacebookAd?) {
					}

					override fun onError(facebookAd: FacebookAd?, adError: AdError?) {
						log("facebook banner ${adError?.errorMessage}")
						// Error code 1001 is logged as "not found"; other errors are logged as
						// "error" with the message.
						if (adError?.errorCode == 1001) {
							analyticFacade.log(
								AnalyticEventImpl(
									"ACTION_AD_RESULT", hashMapOf(
										"adPlatform" to "facebook",
										"type" to "banner ",
										"result" to "not found"
									)
								)
							)
						} else {
							analyticFacade.log(
								AnalyticEventImpl(
									"ACTION_AD_RESULT", hashMapOf(
										"adPlatform" to "facebook",
										"type" to "banner ",
										"result" to "error",
										"MESSAGE" to (adError?.errorMessage ?: "")
									)
								)
							)
						}

						continuation.safeResume(false)
					}

					override fun onAdLoaded(facebookAd: FacebookAd?) {
						analyticFacade.log(
							AnalyticEventImpl(
								"ACTION_AD_RESULT", hashMapOf(
									"adPlatform" to "facebook",
									"type" to "banner ",
									"result" to "found"
								)
							)
						)
						// The native banner ad is kept only after it has loaded.
						banners.add(FacebookAdBanner(adView))
						continuation.safeResume(true)
					}

					override fun onAdClicked(facebookAd: FacebookAd?) {
					}

					override fun onLoggingImpression(facebookAd: FacebookAd?) {
					}
				}).build())
			}
			if (!result) {
				loadAdmobBanner(context, 1)
			}
		}
		// The nested AdMob fallback emits as well, so one call can emit the pool more than once.
		adChannel.tryEmit(ad)
	}

	override fun observe(): Flow<List<Ad>> {
		// Each collector receives only the lists emitted after it starts.
		return adChannel
	}

	/**
	 * Records the shown position, then re-runs requestAd for that type only, which may start a
	 * load once too few unshown ads remain.
	 */
	override suspend fun adShowed(adType: AdType, position: Int) {
		when (adType) {
			AdType.MainNative -> nativeAdShowedPosition.add(position)
			AdType.SearchNative -> nativeSearchAdShowedPosition.add(position)
			AdType.MainBanner -> bannerAdShowedPosition.add(position)
		}
		requestAd(arrayOf(adType))
	}

	/**
	 * Makes numbers MoPub requests one after another on the main dispatcher, each with a new
	 * MoPubNative and a renderer chosen by adType. Then it emits the pool and may fall back to
	 * Facebook.
	 */
	private suspend fun mopubNative(context: Context, numbers: Int, adType: AdType) {
		withContext(Dispatchers.Main) {
			for (i in 0 until numbers) {
				analyticFacade.log(
					AnalyticEventImpl(
						"ACTION_AD_REQUESTED", hashMapOf(
							"adPlatform" to "MOPUB",
							"type" to "nativeAd"
						)
					)
				)
				suspendCancellableCoroutine<Boolean> { continuation ->
					val mopubNativeNetworkListener: MoPubNative.MoPubNativeNetworkListener =
						object : MoPubNative.MoPubNativeNetworkListener {
							override fun onNativeLoad(nativeAd: NativeAd?) {
								// Renders the loaded ad into a view through AdapterHelper; the
								// repository stores only this view.
								val marketingAdView: View =
									AdapterHelper(context, 0, 2).getAdView(
										null,
										null,
										nativeAd,
										ViewBinder.Builder(0).build()
									)
								// The wrapper class decides which branch of requestAd later counts
								// this ad.
								val ad = if (adType == AdType.SearchNative) {
									MopubAdNativeSearch(
										marketingAdView
									)
								} else {
									MopubAdNative(
										marketingAdView
									)
								}
								nativeAds.add(ad)
								analyticFacade.log(
									AnalyticEventImpl(
										"ACTION_AD_RESULT", hashMapOf(
											"adPlatform" to "MOPUB",
											"type" to "nativeAd",
											"result" to "found"
										)
									)
								)
								continuation.safeResume(true)
							}

							override fun onNativeFail(errorCode: NativeErrorCode?) {
								log("Mopub native $errorCode")
								// EMPTY_AD_RESPONSE is logged as "not found"; any other or null
								// code as "error".
								if (errorCode == NativeErrorCode.EMPTY_AD_RESPONSE) {
									analyticFacade.log(
										AnalyticEventImpl(
											"ACTION_AD_RESULT", hashMapOf(
												"adPlatform" to "MOPUB",
												"type" to "nativeAd",
												"result" to "not found"
											)
										)
									)
								} else {
									analyticFacade.log(
										AnalyticEventImpl(
											"ACTION_AD_RESULT", hashMapOf(
												"adPlatform" to "MOPUB",
												"type" to "nativeAd",
												"result" to "error",
												"MESSAGE" to (errorCode?.toString() ?: "")
											)
										)
									)
								}
								continuation.safeResume(false)
							}
						}
					val moPubNative =
						MoPubNative(
							context,
							"YOUR_MOPUB_NATIVE_UNIT_ID",
							mopubNativeNetworkListener
						)
					// The search layout binds image, title, text and call to action; the home
					// layout also binds an icon and sponsored text.
					moPubNative.registerAdRenderer(
						if (adType == AdType.SearchNative) MoPubStaticNativeAdRenderer(
							ViewBinder.Builder(R.layout.item_search_mopub_ad)
								.mainImageId(R.id.item_search_mopub_ad_icon)
								.titleId(R.id.item_search_mopub_ad_title)
								.textId(R.id.item_search_mopub_ad_description)
								.callToActionId(R.id.item_search_mopub_ad_btn)
								.build()
						) else MoPubStaticNativeAdRenderer(
							ViewBinder.Builder(R.layout.item_home_ad_mopub)
								.mainImageId(R.id.item_home_ad_mopub_media)
								.iconImageId(R.id.item_home_ad_mopub_icon)
								.titleId(R.id.item_home_ad_mopub_title)
								.textId(R.id.item_home_ad_mopub_description)
								.callToActionId(R.id.item_home_ad_mopub_call_to_action)
								.sponsoredTextId(R.id.item_home_ad_mopub_sponsored)
								.build()
						)
					)

					// The same asset set is requested for both layouts.
					val desiredAssets = EnumSet.of(
						RequestParameters.NativeAdAsset.MAIN_IMAGE,
						RequestParameters.NativeAdAsset.ICON_IMAGE,
						RequestParameters.NativeAdAsset.TITLE,
						RequestParameters.NativeAdAsset.TEXT,
						RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT,
						RequestParameters.NativeAdAsset.SPONSORED
					)
					val requestParameters = RequestParameters.Builder()
						.desiredAssets(desiredAssets)
						.build()
					moPubNative.makeRequest(requestParameters)
				}
			}
			adChannel.tryEmit(ad)
			// Compares the whole native list, not this batch: with numbers 5 and an empty pool, 2
			// failures leave 3 ads and Facebook is tried; if earlier ads already make 5 or more,
			// Facebook is skipped.
			if (nativeAds.size >= numbers) {
				return@withContext
			}
			facebookManager()
		}
	}

	/**
	 * Loads numbers MoPub banners of HEIGHT_250 one at a time. Each failed slot tries one Facebook
	 * banner, which in turn may try one AdMob banner, so a slot can reach three networks.
	 */
	private suspend fun loadMopubBanner(context: Context, numbers: Int) {
		withContext(Dispatchers.Main) {
			for (i in 0 until numbers) {
				analyticFacade.log(
					AnalyticEventImpl(
						"ACTION_AD_REQUESTED", hashMapOf(
							"adPlatform" to "MOPUB",
							"type" to "banner "
						)
					)
				)
				val result = suspendCancellableCoroutine<Boolean> { continuation ->
					val adView = MoPubView(context)
					adView.setAdSize(MoPubView.MoPubAdSize.HEIGHT_250)
					adView.setAdUnitId("YOUR_MOPUB_BANNER_UNIT_ID")
					adView.bannerAdListener = object : MoPubView.BannerAdListener {
						override fun onBannerLoaded(banner: MoPubView) {
							analyticFacade.log(
								AnalyticEventImpl(
									"ACTION_AD_RESULT", hashMapOf(
										"adPlatform" to "MOPUB",
										"type" to "banner ",
										"result" to "found"
									)
								)
							)
							// The view is added to banners only after it has loaded.
							banners.add(MopubAdBanner(adView))
							continuation.safeResume(true)
						}

						override fun onBannerFailed(view: MoPubView?, errorCode: MoPubErrorCode?) {
							log("mopub banner $errorCode")
							// NO_FILL is logged as "not found"; any other code as "error".
							if (errorCode == MoPubErrorCode.NO_FILL) {
								analyticFacade.log(
									AnalyticEventImpl(
										"ACTION_AD_RESULT", hashMapOf(
											"adPlatform" to "MOPUB",
											"type" to "banner ",
											"result" to "not found"
										)
									)
								)
							} else {
								analyticFacade.log(
									AnalyticEventImpl(
										"ACTION_AD_RESULT", hashMapOf(
											"adPlatform" to "MOPUB",
											"type" to "banner ",
											"result" to "error",
											"MESSAGE" to "$errorCode"
										)
									)
								)
							}

							continuation.safeResume(false)
						}

						override fun onBannerClicked(view: MoPubView?) {

						}

						override fun onBannerExpanded(view: MoPubView?) {

						}

						override fun onBannerCollapsed(view: MoPubView?) {

						}
					}
					adView.loadAd()
				}
				// The fallback runs inside the loop, so the next MoPub slot waits for it.
				if (!result) {
					loadFacebookBanner(context, 1)
				}
			}
			// Emits the pool once all slots and their fallbacks have finished.
			adChannel.tryEmit(ad)
		}
	}
}
