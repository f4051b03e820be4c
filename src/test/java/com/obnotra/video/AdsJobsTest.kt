/*
 * Checks that a user in A/B group 0 sees a native ad and a banner at fixed positions in the Home
 * pager, and a native ad row among the Search results. startInGroup0 has to wait for the start-up
 * user-type call before it overwrites the stored type and launches MainActivity. Rows are read
 * from the RecyclerView inside ViewPager2 or from the Search list. Every wait uses the 30-second
 * settle, which also moves the main looper's clock forward so delayed ad work can run.
 */
package com.obnotra.video

import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.obnotra.video.domain.repository.UserRepository
import com.obnotra.video.presentation.feature.home.HomeFragment
import com.obnotra.video.presentation.feature.home.paging.AdFbViewHolder
import com.obnotra.video.presentation.feature.main.MainActivity
import com.obnotra.video.presentation.feature.search.SearchAdDvo
import com.obnotra.video.presentation.feature.search.SearchFragment
import com.obnotra.video.stubserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.context.GlobalContext

/** Issue 18: native ads and banners in the Home feed and in Search, for a new user of A/B group 0. */
class AdsJobsTest : AppTest() {

    /** AppTest.settle with a longer wait: the first ad request waits 5 s. */
    private fun settle(what: String, done: () -> Boolean) = settle(what, 30_000, done)

    /** The server's A/B group is the user type modulo the group count: an even type is group 0. */
    private fun startInGroup0(): MainActivity {
        // The start-up user-type call rewrites the stored type: let it finish first.
        waitUntil("start-up user type sent") { StubServer.store.users.values.any { it.userType != null } }
        // This is written only after the wait above. If it were written earlier, the start-up call
        // could replace it and the activity would start in another group.
        GlobalContext.get().get<UserRepository>().userType = "0"
        return startMain()
    }

    /**
     * Returns null while the row at that position is not bound, so the waits use ?. and only the
     * assertions that follow them use !!.
     */
    private fun RecyclerView.itemAt(position: Int): View? = findViewHolderForAdapterPosition(position)?.itemView

    @Test
    fun homeShowsANativeAdAndABannerAtTheirPositions() {
        val activity = startInGroup0()
        settle("Home shown") { activity.shown<HomeFragment>() != null }
        val fragment = activity.shown<HomeFragment>()!!
        // The container's first child is either the ViewPager2 itself or a ScrollView that wraps
        // it. Any other child fails the cast.
        val pager = fragment.requireView().findViewById<FrameLayout>(R.id.fragment_home_list_container).getChildAt(0)
            .let { it as? ViewPager2 ?: (it as ScrollView).getChildAt(0) as ViewPager2 }
        // ViewPager2 holds its pages in an internal RecyclerView as child 0. View holders for
        // adapter positions are read from it.
        val list = pager.getChildAt(0) as RecyclerView
        // Waits until the first feed item carries banner data before moving the pager, so the ad
        // rows exist when they are bound.
        settle("ads loaded") { fragment.viewModel().videoList.value.orEmpty().firstOrNull()?.banners.orEmpty().isNotEmpty() }

        pager.setCurrentItem(3, false)
        settle("ad item at 3") { list.findViewHolderForAdapterPosition(3) is AdFbViewHolder }
        assertEquals("Sample ad", list.itemAt(3)!!.findViewById<TextView>(R.id.channel_name_ad).text.toString())
        assertEquals("Open", list.itemAt(3)!!.findViewById<TextView>(R.id.native_ad_call_to_action).text.toString())

        // Position 6 only exists once the next page has loaded, which makes the adapter grow past
        // 6 items.
        settle("second page") { pager.adapter!!.itemCount > 6 }
        pager.setCurrentItem(6, false)
        settle("banner shown on item 6") {
            list.itemAt(6)?.findViewById<View>(R.id.item_home_video_banner_container)?.isVisible == true
        }
        assertEquals("Sample ad", list.itemAt(6)!!.findViewById<TextView>(R.id.item_home_video_ad_title).text.toString())
    }

    @Test
    fun searchShowsItsNativeAdAtTheConfiguredPosition() {
        val activity = startInGroup0()
        val fragment = activity.openTab<SearchFragment>(R.id.searchFragment)
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.list)

        // Every seeded description says "from <channel>"; group 0 places its search ad at 4.
        fragment.requireView().findViewById<EditText>(R.id.fragment_search_new_input).setText("from")
        // Waits on the view model's list first, because index 4 must hold a SearchAdDvo before
        // scrolling to it can bind the ad row.
        settle("ad in the results") { fragment.viewModel().list.value.orEmpty().getOrNull(4) is SearchAdDvo }
        list.scrollToPosition(4)
        settle("ad bound") { list.itemAt(4)?.findViewById<TextView>(R.id.item_search_facebook_ad_title)?.text?.toString() == "Sample ad" }
        assertEquals("A plain advertisement.", list.itemAt(4)!!.findViewById<TextView>(R.id.item_search_facebook_ad_description).text.toString())
    }
}
