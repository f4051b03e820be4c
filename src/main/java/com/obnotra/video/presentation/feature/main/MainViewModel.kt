/*
 * Drives the main screen's bottom navigation, first-screen choice and start-up analytics. On
 * creation it loads user info, logs the start and notification-permission events, and keeps badges
 * updated from the user's badge-count flow. A menu click replaces the navigation root with that
 * item's screen, unless the item is already selected. The first handleDeepLink call picks the
 * opening video: push links are read directly, other links are resolved through
 * firebaseInteractor, and the result lands in firstVideoId, or null when there is no video. On the
 * app's very first start it also records first-start state and logs an install-referrer event.
 */
package com.obnotra.video.presentation.feature.main

import android.content.Context
import android.net.Uri
import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.bridatia.pack.presentation.ext.show
import com.obnotra.video.R
import com.obnotra.video.data.analytics.AnalyticEventImpl
import com.obnotra.video.data.analytics.AnalyticFacade
import com.obnotra.video.data.network.model.PushNotificationDto
import com.obnotra.video.domain.CrashLoggerProvider
import com.obnotra.video.domain.interactor.AuthInteractor
import com.obnotra.video.domain.interactor.FirebaseInteractor
import com.obnotra.video.domain.interactor.UserInteractor
import com.obnotra.video.domain.model.EnterBy
import com.obnotra.video.presentation.Screens
import com.obnotra.video.presentation.base.CiceroneViewModel
import com.obnotra.video.presentation.feature.comments.CommentLauncherDvo
import com.obnotra.video.presentation.feature.comments.CommentsFragment
import com.obnotra.video.presentation.feature.home.HomeBehaviorImpl
import com.obnotra.video.presentation.feature.home.dvo.HomeLauncher
import com.obnotra.video.presentation.feature.search.SearchDvo
import com.obnotra.video.presentation.utils.PackageUtils
import com.obnotra.video.presentation.utils.ext.isNotificationsEnabled
import com.obnotra.video.presentation.utils.result.Result
import kotlinx.coroutines.flow.collect
import java.util.Date

class MainViewModel(
    private val authInteractor: AuthInteractor,
    private val firebaseInteractor: FirebaseInteractor,
    val analyticFacade: AnalyticFacade,
    val userInteractor: UserInteractor,
    private val context: Context,
    private val crashLoggerProvider: CrashLoggerProvider,
) : CiceroneViewModel() {

    /**
     * Holds a single entry tied to the home menu item; it is filled with postValue because updates
     * arrive from inside doWork's block.
     */
    val badges = MutableLiveData<List<MainBadgeDvo>>()
    /**
     * Null means no video should open first: no link, no videoId parameter, or a failed
     * resolution.
     */
    val firstVideoId = MutableLiveData<String?>()
    val refreshHomeVideo = MutableLiveData<Boolean>()
    /**
     * Starts at 0, which no generated resource id equals, so the first click on any item
     * navigates.
     */
    private var currentSelectedMenuItemId = 0

    /**
     * initFragment appends six fragments in a fixed order: home, search, favorites, leaderboard,
     * account, welcome; calling it again appends six more.
     */
    val fmList = mutableListOf<Fragment>()

    init {
        // The returned user info is not read here.
        doWork { userInteractor.getUserInfo() }

        analyticFacade.log(AnalyticEventImpl("ACTION_START"))

        // Reflects the notification permission at the moment the ViewModel is created.
        val event = if (context.isNotificationsEnabled())
            "ACTION_NOTIFICATION_ALLOWED"
        else
            "ACTION_NOTIFICATION_NOT_ALLOWED"

        analyticFacade.log(AnalyticEventImpl(event))
        getBadgeCount()
    }

    private fun getBadgeCount() {
        doWork {
            // Collection lasts as long as doWork's scope. Each count replaces the whole list; for
            // example, count 3 posts [MainBadgeDvo(homeFragment, 3)].
            userInteractor.observeBadgeCount().collect { count ->
                badges.postValue(listOf(MainBadgeDvo(R.id.homeFragment, count)))
            }
        }
    }

    fun onBottomMenuClicked(item: MenuItem) {
        // Re-selecting the current item does nothing, so its root screen is not rebuilt.
        if (currentSelectedMenuItemId != item.itemId) {
            // The id is stored even when no branch below matches it.
            setSelectedMenuId(item.itemId)

            when (item.itemId) {
                R.id.homeFragment -> {
                    navigateNewRoot(
                        Screens.Home(
                            HomeLauncher(HomeBehaviorImpl())
                        )
                    )
                }
                R.id.searchFragment -> {
                    navigateNewRoot(Screens.Search(SearchDvo()))
                }
                R.id.favoritesFragment -> {
                    navigateNewRoot(Screens.Favorites)
                }
                R.id.leaderBoardFragment -> {
                    navigateNewRoot(Screens.LeaderBoard)
                }
                R.id.accountFragment -> {
                    // Login state is read at click time: logged in opens Account, otherwise
                    // Welcome.
                    val isAuthorized = authInteractor.isLoggedIn
                    val screen = if (isAuthorized)
                        Screens.Account else Screens.Welcome()
                    navigateNewRoot(screen)
                }
            }
        }
    }

    /**
     * Lets callers change the remembered selection without navigating.
     */
    fun setSelectedMenuId(itemId: Int) {
        currentSelectedMenuItemId = itemId
    }

    /**
     * Per-instance flag, so a newly created ViewModel handles a link again.
     */
    private var isNewStart = true

    fun handleDeepLink(deepLinkUri: Uri?) {
        // пока запустили приложение только один раз
        if (isNewStart) {
            isNewStart = false

            // Clearing isFirstStart here keeps this branch from running on later launches.
            if (userInteractor.isFirstStart) {
                userInteractor.enterBy = EnterBy.FIRST_START
                userInteractor.isFirstStart = false
                userInteractor.isUerFromVertical = true
                userInteractor.firstStartTime = Date()
                // The referrer lookup runs asynchronously; openFirstScreen does not wait for it.
                initInstallRef()
            }

            openFirstScreen(deepLinkUri)
        }
    }

    private fun openFirstScreen(uri: Uri?) {
        if (uri == null) {
            firstVideoId.postValue(null)
        } else {
            // A link is treated as a push link only when its authority equals push_authority.
            val isPushLink = uri.authority == context
                .getString(R.string.push_authority)

            if (isPushLink) {
                userInteractor.enterBy = EnterBy.PUSH
                sendVideoIdFromUri(uri)
            } else {
                doWork {
                    val deepLinkResult = firebaseInteractor.handleDeepLink(uri.toString())

                    // Success and Error are checked separately; any other result type posts
                    // nothing.
                    if (deepLinkResult is Result.Success) {
                        // The resolved data is parsed as a URI whose videoId query parameter is
                        // then read.
                        val newUri = Uri.parse(deepLinkResult.data)
                        userInteractor.enterBy = EnterBy.DEEPLINK
                        sendVideoIdFromUri(newUri, true)
                    }

                    if (deepLinkResult is Result.Error) {
                        firstVideoId.postValue(null)
                    }
                }
            }
        }
    }

    /**
     * Returns whether a videoId was found. For example, a URI with ?videoId=abc logs
     * ACTION_PUSH_OPEN (or ACTION_DEEPLINK_OPEN) with videoId=abc and posts abc; without the
     * parameter it posts null and logs nothing.
     */
    private fun sendVideoIdFromUri(
        uri: Uri,
        isDeepLink: Boolean = false,
    ): Boolean {
        val videoId = uri.getQueryParameter("videoId")

        return if (videoId != null) {
            val event = if (isDeepLink) "ACTION_DEEPLINK_OPEN" else "ACTION_PUSH_OPEN"
            analyticFacade.log(
                AnalyticEventImpl(
                    key = event,
                    paramMap = hashMapOf("videoId" to videoId)
                )
            )
            firstVideoId.postValue(videoId)
            true
        } else {
            firstVideoId.postValue(null)
            false
        }
    }

    fun initFragment(videoId: String?) {
        // Only the home fragment receives the video id, so that it can open that video first.
        fmList.add(Screens.Home(HomeLauncher(HomeBehaviorImpl(firstVideoId = videoId))).fragment)
        fmList.add(Screens.Search(SearchDvo()).fragment)
        fmList.add(Screens.Favorites.fragment)
        fmList.add(Screens.LeaderBoard.fragment)
        fmList.add(Screens.Account.fragment)
        fmList.add(Screens.Welcome().fragment)
    }

    private fun initInstallRef() {
        // A new client is built on each call; it is reached only from the first-start branch.
        val referrerClient = InstallReferrerClient.newBuilder(context).build()

        referrerClient.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                // A failed setup, a disconnect or an exception still logs ACTION_FIRST_START, just
                // without parameters.
                if (responseCode != InstallReferrerClient.InstallReferrerResponse.OK) {
                    logFirstStart()
                } else {
                    try {
                        val referrerResponse = referrerClient.installReferrer
                        val referrer = referrerResponse.installReferrer

                        // For example, this sends referrer=<store referrer string> and
                        // is_store_version="true" or "false".
                        logFirstStart(
                            hashMapOf(
                                "referrer" to referrer,
                                "is_store_version" to PackageUtils.isStoreVersion(context).toString()
                            )
                        )
                    } catch (ex: Exception) {
                        // The exception is reported before falling back to the parameterless
                        // event.
                        crashLoggerProvider.log(ex)
                        logFirstStart()
                    }
                }
            }

            override fun onInstallReferrerServiceDisconnected() {
                logFirstStart()
            }
        })
    }

    /**
     * With no argument, the event is sent with an empty parameter map.
     */
    private fun logFirstStart(params: HashMap<String, String> = hashMapOf()) {
        analyticFacade.log(
            AnalyticEventImpl(
                key = "ACTION_FIRST_START",
                paramMap = params
            )
        )
    }

    fun openComments(dto: PushNotificationDto) {
        // Nothing happens when the push has no comment-reply value or that value has no videoId.
        dto.getCommentReplyValue()
            ?.videoId
            ?.let { videoId ->
                withActivity { activity ->
                    analyticFacade.log(
                        AnalyticEventImpl(
                            key = "OPEN_COMMENTS",
                            paramMap = hashMapOf("videoId" to videoId)
                        )
                    )

                    // Shows the comments sheet for the video through the activity's support
                    // fragment manager, after the analytics event is logged.
                    withActivity {
                        CommentsFragment
                            .newInstance(CommentLauncherDvo(videoId = videoId))
                            .show(it.supportFragmentManager)
                    }
                }
            }
    }
}
