/*
 * Runs the bottom-tab screen: the tab fragments in the view model's fmList are added once to a
 * single container, start hidden, and are switched by hiding and showing them. All other screens
 * go through a navigator that is attached in onResume and removed in onPause. Replace commands for
 * tab screens become tab selections, and Forward commands either add a fragment on top or use the
 * default forward. The bottom bar's visibility follows each resumed fragment, and the home video
 * is paused or played around comment screens and tab switches, often 500 ms later. Deep links and
 * push extras go to the view model, and once firstVideoId arrives the push type picks the first
 * tab.
 */
package com.obnotra.video.presentation.feature.main

import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.bumptech.glide.manager.SupportRequestManagerFragment
import com.bridatia.pack.presentation.base.BaseActivity
import com.bridatia.pack.presentation.base.BaseBottomSheetFragment
import com.bridatia.pack.presentation.base.BaseDialogFragment
import com.bridatia.pack.presentation.base.BaseFragment
import com.bridatia.pack.presentation.ext.getColorCompat
import com.google.android.gms.ads.MobileAds
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.GsonBuilder
import com.obnotra.video.R
import com.obnotra.video.data.analytics.AnalyticEventImpl
import com.obnotra.video.data.analytics.AnalyticFacade
import com.obnotra.video.data.network.model.PushNotificationDto
import com.obnotra.video.data.network.model.PushType
import com.obnotra.video.presentation.Screens
import com.obnotra.video.presentation.custom.OnBackPressed
import com.obnotra.video.presentation.feature.account.AccountFragment
import com.obnotra.video.presentation.feature.comments.CommentsFragment
import com.obnotra.video.presentation.feature.favorites.FavoritesFragment
import com.obnotra.video.presentation.feature.home.HomeFragment
import com.obnotra.video.presentation.feature.leaderBoard.LeaderBoardFragment
import com.obnotra.video.presentation.feature.search.SearchFragment
import com.obnotra.video.presentation.utils.ext.postDelayedSafe
import com.mopub.common.MoPub
import com.mopub.common.SdkConfiguration
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.getViewModel
import ru.terrakok.cicerone.NavigatorHolder
import ru.terrakok.cicerone.android.support.SupportAppNavigator
import ru.terrakok.cicerone.android.support.SupportAppScreen
import ru.terrakok.cicerone.commands.Command
import ru.terrakok.cicerone.commands.Forward
import ru.terrakok.cicerone.commands.Replace

class MainActivity : BaseActivity() {

    /**
     * Resolved from Koin on first use. It holds the navigator only between onResume and onPause.
     */
    private val navigatorHolder: NavigatorHolder by lazy {
        get()
    }
    private val navigator by lazy {
        // This navigator shares CONTAINER_ID with the preloaded tab fragments, so it turns tab
        // Replace commands into show/hide tab selection instead of replacing the container's
        // content.
        object : SupportAppNavigator(this, CONTAINER_ID) {

            override fun setupFragmentTransaction(
                command: Command,
                currentFragment: Fragment?,
                nextFragment: Fragment?,
                fragmentTransaction: FragmentTransaction,
            ) {
                // Reordering is allowed on every transaction this navigator builds. A BaseFragment
                // target then applies its own animations to the same transaction.
                fragmentTransaction.setReorderingAllowed(true)
                if (nextFragment is BaseFragment) {
                    nextFragment.setCustomAnimation(fragmentTransaction)
                }
                // When the target is home, playback is posted 500 ms later on the bottom bar view
                // rather than started during the transaction setup.
                if (nextFragment is HomeFragment) {
                    vBottom.postDelayedSafe(500) {
                        nextFragment.playCurrentVideo()
                    }
                }
            }

            override fun fragmentReplace(command: Replace) {
                // Screens.Welcome selects the Account menu item but shows WELCOME_TAB. Any screen
                // not listed falls through to the default replace.
                when (command.screen) {
                    is Screens.Home -> selectHome()
                    is Screens.Search -> selectSearch()
                    is Screens.Favorites -> selectFavorite()
                    is Screens.LeaderBoard -> selectLeaderBoard()
                    is Screens.Account -> selectAccountTab()
                    is Screens.Welcome -> selectWelcomeTab()
                    else -> super.fragmentReplace(command)
                }
            }

            override fun fragmentForward(command: Forward) {
                // The fragment found in the container is treated as the current one. If it is
                // home, its video is paused before anything is pushed over it.
                val fragment = supportFragmentManager.findFragmentById(containerId)
                if (fragment is HomeFragment) {
                    fragment.pauseCurrentVideo()
                }
                val screenFragment = (command.screen as? SupportAppScreen)?.fragment as? BaseFragment
                // Only a BaseFragment that reports isAddFragment is added over the current
                // fragment, which keeps the fragment underneath in the container. Every other
                // target uses the default forward.
                if (screenFragment != null && screenFragment.isAddFragment()) {
                    addFragment(command, ((command.screen as? SupportAppScreen)?.fragment as? BaseFragment)!!)
                } else {
                    super.fragmentForward(command)
                }
            }

            override fun fragmentBack() {
                super.fragmentBack()
                // After the default back, the container fragment is checked now and again 500 ms
                // later. Playback resumes only if, at that later check, the container fragment is
                // HomeFragment.
                if (supportFragmentManager.findFragmentById(containerId) is CommentsFragment) {
                    vBottom.postDelayedSafe(500) {
                        val fragment = supportFragmentManager.findFragmentById(containerId)
                        if (fragment is HomeFragment) {
                            fragment.playCurrentVideo()
                        }
                    }
                }
            }

            /**
             * Adds rather than replaces, with a back stack entry named by the screen key so back
             * pops it. For CommentsFragment the four animations are enter, exit, pop-enter and
             * pop-exit, so comments slide up on enter and down on pop while the fragment below
             * stays put.
             */
            private fun addFragment(command: Forward, fragment: Fragment) {
                val transition = supportFragmentManager.beginTransaction()
                if (fragment is CommentsFragment) {
                    transition.setCustomAnimations(
                        R.anim.enter_from_bottom,
                        R.anim.stay,
                        R.anim.stay,
                        R.anim.exit_to_bottom,
                    )
                }
                transition
                    .add(containerId, fragment)
                    .addToBackStack(command.screen.screenKey)
                    .commit()
            }
        }
    }

    private val analyticFacade: AnalyticFacade by lazy {
        get()
    }

    /**
     * Looked up with findViewById on every read rather than cached.
     */
    private val vBottom: BottomNavigationView
        get() = findViewById(R.id.bottom_nav)

    override fun viewModel(): MainViewModel = getViewModel()

    override fun getLayoutId(): Int = R.layout.activity_main

    /**
     * Up navigation is handled exactly like back and is always reported as handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onResume() {
        super.onResume()
        navigatorHolder.setNavigator(navigator)
        // This runs on every resume, so the current intent's data or push extras are passed to the
        // view model each time the activity resumes.
        handleDeepLink()
    }

    private fun handleDeepLink() {
        // Intent data takes priority over a push. The push video id comes from the dto's own
        // videoId, then the open-home value, then the comment-reply value, and is formatted into
        // R.string.push_url. If none is found, null is passed on.
        val deepLink = intent.data
        val pushIntent = getPushDtoFromIntent()?.let { pushNotificationDto ->
            val videoId = pushNotificationDto.videoId
                ?: pushNotificationDto.getOpenHomeValue()?.videoId
                ?: pushNotificationDto.getCommentReplyValue()?.videoId
            videoId?.let { Uri.parse(getString(R.string.push_url, videoId)) }
        }
        viewModel().handleDeepLink(deepLink ?: pushIntent)
    }

    private fun getPushDtoFromIntent(): PushNotificationDto? {
        // HTML escaping is off, so characters such as < > & = stay literal when the extras are
        // written back to JSON.
        val gson = GsonBuilder()
            .disableHtmlEscaping()
            .create()
        // The dto comes from the PUSH_ENTITY JSON string when present. Otherwise every top-level
        // extra is packed into a map and serialized, so the dto's fields are filled from the
        // matching extra keys.
        var pushJson = intent.getStringExtra("PUSH_ENTITY")
        if (pushJson == null) {
            pushJson = gson.toJson(HashMap<String, Any?>().apply {
                intent.extras?.keySet()?.forEach { key ->
                    put(key, intent.extras?.get(key))
                }
            })
        }

        // fromJson throws on malformed JSON or mismatched types, and any such exception yields
        // null.
        return try {
            gson.fromJson<PushNotificationDto>(pushJson, PushNotificationDto::class.java)
        } catch (ex: Exception) {
            null
        }

    }

    override fun onPause() {
        // The navigator is detached before super.onPause, so commands issued while paused do not
        // reach this navigator.
        navigatorHolder.removeNavigator()
        super.onPause()
    }

    override fun onBackPressed() {
        // Maps the selected bottom item to an fmList index. The account item maps to WELCOME_TAB
        // (5) when fmList[5] is visible and to ACCOUNT_TAB (4) otherwise, which covers a missing
        // welcome fragment too.
        val fragmentIndex: Int? = when (vBottom.selectedItemId) {
            HOME_TAB_ID -> HOME_TAB
            SEARCH_TAB_ID -> SEARCH_TAB
            FAVORITE_TAB_ID -> FAVORITE_TAB
            LEADER_BOARD_TAB_ID -> LEADER_BOARD_TAB
            ACCOUNT_TAB_ID -> {
                if (viewModel().fmList.getOrNull(WELCOME_TAB)?.isVisible != true) {
                    ACCOUNT_TAB
                } else {
                    WELCOME_TAB
                }
            }
            else -> null
        }
        if (fragmentIndex != null) {
            val backPressedFragment = viewModel().fmList.getOrNull(fragmentIndex)
            // The tab fragment handles back first. If it implements OnBackPressed and returns
            // false, the home tab is selected. A fragment that does not implement it makes back do
            // nothing here.
            if (backPressedFragment is OnBackPressed && backPressedFragment.onBackPressed().not()) {
                selectHome()
            }
        } else {
            // An unrecognised selected item id leaves back handling to the view model.
            viewModel().navigateBack()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setBackgroundDrawable(ColorDrawable(getColorCompat(R.color.colorPrimary)))
        // Passing false makes the callbacks non-recursive, so only fragments managed directly by
        // supportFragmentManager update the bar and the video.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object :
            FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                super.onFragmentResumed(fm, f)
                // Glide's helper fragment keeps the bar as it currently is
                val isShowedBar = when {
                    f is BaseFragment && f.isNavigationShowed -> true
                    f is BaseBottomSheetFragment && f.isNavigationShowed -> true
                    f is BaseDialogFragment && f.isNavigationShowed -> true
                    f is SupportRequestManagerFragment -> {
                        vBottom.visibility == View.VISIBLE
                    }
                    else -> false
                }
                vBottom.visibility = if (isShowedBar) View.VISIBLE else View.GONE
                // Opening comments pauses the home video. Pausing the comments fragment shows the
                // bar again and restarts home playback 500 ms later.
                if (f is CommentsFragment) {
                    pauseHomeVideo()
                }
            }

            override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
                super.onFragmentPaused(fm, f)
                if (f is CommentsFragment) {
                    vBottom.visibility = View.VISIBLE
                    playHomeVideo()
                }
            }
        }, false)
        setBottomListener()
        // Each item id gets its own badge. A count of zero or less hides the badge, but the number
        // is still written.
        viewModel().badges.observe(this) {
            it.forEach { item ->
                val badge = vBottom.getOrCreateBadge(item.id)
                badge.backgroundColor = getColorCompat(R.color.red_400)
                badge.isVisible = item.notificationCount > 0
                badge.number = item.notificationCount
            }
        }
        // Order matters here. initFragment fills fmList, then the fragments are added hidden, and
        // only then can a select call show one. For example, pushType "CommentReply" selects home
        // and opens comments with the same dto 500 ms later, while a null dto or an unknown type
        // selects home. Later emissions rerun this, but fragments that are already added are
        // skipped.
        viewModel().firstVideoId.observe(this) {
            viewModel().initFragment(it)
            addFragmentsToContainer()
            val dto = getPushDtoFromIntent()
            val pushType = dto?.pushType

            when (pushType) {
                PushType.OpenSearch.name -> selectSearch()
                PushType.OpenFavorite.name -> selectFavorite()
                PushType.OpenLeaderboard.name -> selectLeaderBoard()
                PushType.OpenAccount.name -> selectAccountTab()
                PushType.CommentReply.name -> {
                    selectHome()
                    vBottom.postDelayedSafe(500) {
                        viewModel().openComments(dto)
                    }
                }
                else -> selectHome()
            }
        }
        viewModel().refreshHomeVideo.observe(this) {
            // Only a true value refreshes the home fragment, and false is ignored.
            if (it) {
                viewModel().fmList.getOrNull(HOME_TAB)?.let { home ->
                    if (home is HomeFragment) {
                        home.refresh()
                    }
                }
            }
        }
        // Both ad SDKs are started with empty completion callbacks.
        MobileAds.initialize(this@MainActivity) {}
        MoPub.initializeSdk(
            this,
            SdkConfiguration.Builder("YOUR_MOPUB_AD_UNIT_ID").build(),
        ) {}
    }

    private fun setBottomListener() {
        // Every user tap is forwarded to the view model. Returning true keeps the tapped item
        // marked as selected.
        vBottom.setOnNavigationItemSelectedListener {
            viewModel().onBottomMenuClicked(it)
            true
        }
    }

    private fun pauseHomeVideo() {
        viewModel().fmList.getOrNull(HOME_TAB)?.let { home ->
            if (home is HomeFragment) {
                home.pauseCurrentVideo()
            }
        }
    }

    private fun playHomeVideo() {
        viewModel().fmList.getOrNull(HOME_TAB)?.let { home ->
            if (home is HomeFragment) {
                // Playback is delayed 500 ms, which lets a pending show transaction commit first.
                vBottom.postDelayedSafe(500) {
                    home.playCurrentVideo()
                }
            }
        }
    }

    private fun addFragmentsToContainer() {
        // Each fragment not yet added is added and hidden in its own commit, so all tabs exist in
        // the container but none is visible until showFragment runs.
        viewModel().fmList.forEach { fragment ->
            if (!fragment.isAdded) {
                supportFragmentManager.beginTransaction()
                    .add(CONTAINER_ID, fragment, "javaClass")
                    .hide(fragment)
                    .commit()
            }
        }
    }

    /**
     * A single transaction hides every visible fmList fragment, pausing home if it was showing,
     * and shows the target. For example, with home visible, showFragment(SEARCH_TAB) pauses and
     * hides home, logs OPEN_SEARCH, calls init on search, then shows it. The leaderboard tab logs
     * nothing. If the index is missing from fmList, the hides are never committed.
     */
    private fun showFragment(screen: Int) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        viewModel().fmList.forEach { fragment ->
            if (!fragment.isHidden) {
                fragmentTransaction.hide(fragment)
                if (fragment is HomeFragment) {
                    pauseHomeVideo()
                }
            }
        }
        val showedFragment = viewModel().fmList.getOrNull(screen)
        when {
            screen == HOME_TAB && showedFragment is HomeFragment -> {
                analyticFacade.log(AnalyticEventImpl("OPEN_VIDEO"))
                playHomeVideo()
            }
            screen == SEARCH_TAB && showedFragment is SearchFragment -> {
                analyticFacade.log(AnalyticEventImpl("OPEN_SEARCH"))
                showedFragment.init()
            }
            screen == FAVORITE_TAB && showedFragment is FavoritesFragment -> {
                analyticFacade.log(AnalyticEventImpl("OPEN_FAVORITES"))
                showedFragment.init()
            }
            screen == LEADER_BOARD_TAB && showedFragment is LeaderBoardFragment -> {
                showedFragment.init()
            }
            screen == ACCOUNT_TAB && showedFragment is AccountFragment -> {
                analyticFacade.log(AnalyticEventImpl("OPEN_ACCOUNT"))
                showedFragment.init()
            }
        }
        // init and the delayed play are triggered before this commit.
        showedFragment?.let { fragmentTransaction.show(it).commit() }
    }

    fun selectHome() {
        // The listener is removed before setting selectedItemId, so a selection made in code does
        // not call onBottomMenuClicked. The view model records the id, and the listener is then
        // restored.
        vBottom.setOnNavigationItemSelectedListener(null)
        vBottom.selectedItemId = HOME_TAB_ID
        viewModel().setSelectedMenuId(HOME_TAB_ID)
        setBottomListener()
        showFragment(HOME_TAB)
    }

    fun selectSearch() {
        vBottom.setOnNavigationItemSelectedListener(null)
        vBottom.selectedItemId = SEARCH_TAB_ID
        viewModel().setSelectedMenuId(SEARCH_TAB_ID)
        setBottomListener()
        showFragment(SEARCH_TAB)
    }

    fun selectFavorite() {
        vBottom.setOnNavigationItemSelectedListener(null)
        vBottom.selectedItemId = FAVORITE_TAB_ID
        viewModel().setSelectedMenuId(FAVORITE_TAB_ID)
        setBottomListener()
        showFragment(FAVORITE_TAB)
    }

    fun selectLeaderBoard() {
        vBottom.setOnNavigationItemSelectedListener(null)
        vBottom.selectedItemId = LEADER_BOARD_TAB_ID
        viewModel().setSelectedMenuId(LEADER_BOARD_TAB_ID)
        setBottomListener()
        showFragment(LEADER_BOARD_TAB)
    }

    fun selectAccountTab() {
        vBottom.setOnNavigationItemSelectedListener(null)
        vBottom.selectedItemId = ACCOUNT_TAB_ID
        viewModel().setSelectedMenuId(ACCOUNT_TAB_ID)
        setBottomListener()
        showFragment(ACCOUNT_TAB)
    }

    /**
     * Shares the account menu item and id but shows the fmList fragment at WELCOME_TAB.
     */
    fun selectWelcomeTab() {
        vBottom.setOnNavigationItemSelectedListener(null)
        vBottom.selectedItemId = ACCOUNT_TAB_ID
        viewModel().setSelectedMenuId(ACCOUNT_TAB_ID)
        setBottomListener()
        showFragment(WELCOME_TAB)
    }

    companion object {
        /**
         * These are indices into fmList and must match the order initFragment builds it in.
         * WELCOME_TAB has no menu item of its own.
         */
        const val HOME_TAB = 0
        const val SEARCH_TAB = 1
        const val FAVORITE_TAB = 2
        const val LEADER_BOARD_TAB = 3
        const val ACCOUNT_TAB = 4
        const val WELCOME_TAB = 5

        const val CONTAINER_ID = R.id.container

        /**
         * These are bottom menu item ids, compared against selectedItemId in onBackPressed.
         */
        const val HOME_TAB_ID = R.id.homeFragment
        const val SEARCH_TAB_ID = R.id.searchFragment
        const val FAVORITE_TAB_ID = R.id.favoritesFragment
        const val LEADER_BOARD_TAB_ID = R.id.leaderBoardFragment
        const val ACCOUNT_TAB_ID = R.id.accountFragment
    }
}
