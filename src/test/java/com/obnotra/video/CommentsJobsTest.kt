/*
 * Drives the comments sheet end to end. Each test opens a second Home screen at v001 through the
 * Router, triggers the comment action through the Home view model, and then calls
 * CommentsViewModel directly. It checks the results against the stub server's store and the
 * sheet's views. Tests that write must call signIn before openComments: an anonymous session is
 * treated as signed out, and signIn returns the server id needed in later assertions. Store reads
 * are taken under synchronized(store), because the app's background calls keep reaching the server
 * while the test reads. Covered: paging of 20 then 24 top-level comments, reply expansion, likes,
 * edits, deletes, replies and the signed-out redirect.
 */
package com.obnotra.video

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bridatia.pack.presentation.base.launcher
import com.bridatia.pack.presentation.dialog.LoadingDialog
import com.obnotra.video.domain.interactor.AuthInteractor
import com.obnotra.video.domain.model.SocialLoginEntity
import com.obnotra.video.domain.repository.FirebaseRepository
import com.obnotra.video.presentation.feature.auth.welcome.WelcomeDvo
import com.obnotra.video.presentation.feature.auth.welcome.WelcomeFragment
import com.obnotra.video.presentation.feature.comments.CommentDvo
import com.obnotra.video.presentation.feature.comments.CommentLauncherDvo
import com.obnotra.video.presentation.feature.comments.CommentsFragment
import com.obnotra.video.presentation.feature.comments.CommentsViewModel
import com.obnotra.video.presentation.Screens
import com.obnotra.video.presentation.feature.home.HomeBehaviorImpl
import com.obnotra.video.presentation.feature.home.HomeFragment
import com.obnotra.video.presentation.feature.home.dvo.HomeLauncher
import com.obnotra.video.presentation.feature.main.MainActivity
import com.obnotra.video.presentation.utils.ext.getItems
import com.obnotra.video.presentation.utils.result.Result
import com.obnotra.video.stubserver.Comment
import com.obnotra.video.stubserver.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ru.terrakok.cicerone.Router
import kotlin.concurrent.thread

/** Issue 9: the comments sheet, opened from the Home feed, against the replacement backend. */
class CommentsJobsTest : AppTest() {

    /**
     * A getter, so StubServer.store is read again on each use instead of being captured once.
     */
    private val store get() = StubServer.store

    /**
     * Signs up by e-mail through the app's AuthInteractor (an anonymous session counts as signed
     * out for comments), off the main thread as Room requires, and returns the server's id of that user.
     */
    private fun signIn(): String {
        val koin = GlobalContext.get()
        // Written by the worker thread and polled by waitUntil on the test thread. It stays null
        // until the sign-up finishes.
        var done: Pair<Result<*>, String>? = null
        // Uses a plain thread, so runBlocking does not block the main looper that waitUntil must
        // keep idling.
        thread {
            done = runBlocking {
                // The start-up's anonymous sign-in is over before anyone can sign up, as on a device.
                koin.get<AuthInteractor>().loginAnonym()
                // The pair holds the sign-up result and the user id read right after it, so the id
                // belongs to the new e-mail account.
                koin.get<AuthInteractor>().loginBySocialNetwork(SocialLoginEntity.Email("ann@example.com", "secret", "Ann")) to
                    koin.get<FirebaseRepository>().getUserId()
            }
        }
        waitUntil("signed in") { done != null }
        assertTrue(done!!.first is Result.Success)
        // Confirms the session is no longer the anonymous one that comments treat as signed out.
        assertTrue(koin.get<AuthInteractor>().isLoggedIn)
        return done!!.second
    }

    /**
     * Finds the first stored comment with exactly this text, or null. Used to detect that a send
     * reached the server.
     */
    private fun serverComment(text: String): Comment? = synchronized(store) { store.comments.values.firstOrNull { it.text == text } }

    /**
     * Opens Home at v001 (24 comments, c001 with 6 replies; the feed's own order depends on the
     * A/B group) and the sheet from that video's comment button.
     */
    private fun openComments(): Pair<MainActivity, CommentsViewModel> {
        val activity = startMain()
        settle("Home shown") { activity.shown<HomeFragment>() != null }
        val tab = activity.shown<HomeFragment>()!!
        // Opens a second HomeFragment over the tab's one, starting at v001. opened() tells the two
        // apart by identity and also requires the new one's view to exist.
        GlobalContext.get().get<Router>().navigateTo(Screens.Home(HomeLauncher(HomeBehaviorImpl(firstVideoId = "v001"))))
        fun opened() = activity.supportFragmentManager.fragments.filterIsInstance<HomeFragment>()
            .firstOrNull { it !== tab && it.view != null }
        // Waits for v001 to be the new screen's first item, not just for any content.
        settle("Home at v001") { opened()?.viewModel()?.videoList?.value?.firstOrNull()?.id == "v001" }
        val home = opened()!!.viewModel()
        // Calls the view model's comment handler directly instead of clicking the button.
        home.onShowMoreCommentsClicked(home.videoList.value!!.first().homeVideoDvo)
        settle("sheet shown") { activity.shown<CommentsFragment>()?.view != null }
        val vm = activity.shown<CommentsFragment>()!!.viewModel()
        // The first page holds 20 comments. v001 has 24 top-level comments, so a second page
        // follows.
        settle("first page") { vm.list.value.orEmpty().size == 20 }
        return activity to vm
    }

    private fun CommentsViewModel.ids() = list.value.orEmpty().map { it.id }

    @Test
    fun listsCommentsInServerOrderPageByPageAndExpandsReplies() {
        val (activity, vm) = openComments()
        // Expected order: top-level comments only (parentId null), newest first by created.
        val top = synchronized(store) {
            store.commentsOf("v001").filter { it.parentId == null }.sortedByDescending { it.created }.map { it.id }
        }
        assertEquals(top.take(20), vm.ids())

        vm.getComments() // what the sheet's scroll listener calls near the end
        // 24 in all, so the second page adds the remaining 4.
        settle("second page") { vm.list.value.orEmpty().size == 24 }
        assertEquals(top, vm.ids())
        val first = vm.list.value!!.first { it.id == "c001" }
        assertEquals(6, first.replyCount)
        // Before expansion only 2 replies come embedded with the parent, while replyCount still
        // reports all 6.
        assertEquals(setOf("c025", "c026"), first.innerComments.keys)

        vm.onShowMoreClicked(first)
        // A single show-more here brings the embedded replies from 2 to 3.
        settle("replies expanded") { vm.list.value!!.first { it.id == "c001" }.innerComments.size == 3 }
        assertEquals(setOf("c025", "c026", "c027"), vm.list.value!!.first { it.id == "c001" }.innerComments.keys)

        // The rows are parted by lines of the list's divider.
        val list = activity.shown<CommentsFragment>()!!.requireView().findViewById<RecyclerView>(R.id.list)
        val lines = mutableListOf<Rect>()
        // The Canvas records every drawRect, so the divider's lines can be checked without pixels.
        list.getItemDecorationAt(0).onDraw(object : Canvas() {
            override fun drawRect(r: Rect, paint: Paint) { lines += Rect(r) }
        }, list, RecyclerView.State())
        // An empty record also fails, as does any line of zero height.
        assertTrue(lines.isNotEmpty() && lines.all { it.height() > 0 })
    }

    /** The sheet's row of comment [id], scrolled into view and laid out. */
    private fun MainActivity.commentRow(id: String): View {
        val list = shown<CommentsFragment>()!!.requireView().findViewById<RecyclerView>(R.id.list)
        // Finds the adapter position by id. An unlisted id gives -1, and the !! lookup below then
        // fails.
        val position = list.getItems().indexOfFirst { (it as? CommentDvo)?.id == id }
        list.scrollToPosition(position)
        // Idles once so the scroll lays out the row before its holder is read.
        shadowOf(Looper.getMainLooper()).idle()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The reply rows the sheet lays out under comment [id]. */
    private fun MainActivity.replyRows(id: String) = commentRow(id).findViewById<RecyclerView>(R.id.list).childCount

    /** Taps the row's show-more toggle; once the rows change, lets the page's Room write come back round, then counts them. */
    private fun MainActivity.tapShowMore(id: String, tap: Int): Int {
        val before = replyRows(id)
        commentRow(id).findViewById<View>(R.id.show_more_comment).performClick()
        settle("tap $tap changing the reply rows shown (from $before)") { replyRows(id) != before }
        // Then lets 1.5 s of real time pass with the looper clock running, so a late rebind cannot
        // change the count after it is read.
        val end = System.currentTimeMillis() + 1_500
        settle("settled") { System.currentTimeMillis() > end }
        return replyRows(id)
    }

    @Test
    fun showMoreRepliesShowsMoreOnEachTapUntilAllThenCollapses() {
        val (activity, vm) = openComments()
        vm.getComments() // what the sheet's scroll listener calls near the end
        settle("second page") { vm.list.value.orEmpty().size == 24 }
        val shown = mutableListOf(activity.replyRows("c001"))
        assertEquals(2, shown.last())
        // Taps until all 6 replies show. A tap that adds no rows times out in tapShowMore, and one
        // that shrinks them fails the assertion.
        while (shown.last() < 6) {
            shown += activity.tapShowMore("c001", shown.size)
            assertTrue("each tap shows more of the 6 replies: $shown", shown.last() > shown[shown.size - 2])
        }
        assertEquals(6, shown.last())
        // One more tap after all 6 collapses back to the 2 shown at first.
        assertEquals(2, activity.tapShowMore("c001", shown.size))
    }

    @Test
    fun signedInSendsLikesEditsAndDeletesOwnComment() {
        val me = signIn()
        val (_, vm) = openComments()

        vm.onMsgSend("Lovely light")
        settle("comment on server") { serverComment("Lovely light") != null }
        val mine = serverComment("Lovely light")!!
        // The new comment belongs to the signed-in user, is on v001, and is top-level.
        assertEquals(listOf(me, "v001", null), listOf(mine.userId, mine.videoId, mine.parentId))
        settle("comment listed, editable") { vm.list.value!!.any { it.id == mine.id && it.isCanEdit } }
        // c024 is a seeded comment by another user, so it must not be editable.
        assertFalse(vm.list.value!!.first { it.id == "c024" }.isCanEdit)

        vm.onLikeClicked("c024", true)
        settle("like on server") { synchronized(store) { me in store.comments.getValue("c024").likedBy } }

        // After onEditClicked, the next onMsgSend changes this comment instead of posting a new
        // one.
        vm.onEditClicked(mine.id)
        vm.onMsgSend("Lovely light!")
        settle("edited on server") { synchronized(store) { store.comments[mine.id]?.text } == "Lovely light!" }
        // A person deletes once the edit shows and its progress is over.
        settle("edit shown") {
            vm.list.value!!.any { it.id == mine.id && it.commentText == "Lovely light!" } &&
                ShadowDialog.getShownDialogs().none { it is LoadingDialog && it.isShowing }
        }
        vm.onCloseReplyClicked()

        vm.onDeleteClicked(mine.id)
        settle("deleted on server and from the list") {
            // Both the server and the view model's list must drop the comment.
            synchronized(store) { mine.id !in store.comments } && mine.id !in vm.ids()
        }
    }

    @Test
    fun signedInRepliesToACommentAndToAReply() {
        signIn()
        val (_, vm) = openComments()

        // A null second argument means a reply to the comment itself.
        vm.onReplyClicked(vm.list.value!!.first { it.id == "c024" }, null)
        vm.onMsgSend("Agreed, fully")
        settle("reply on server") { serverComment("Agreed, fully")?.parentId == "c024" }
        settle("reply listed") {
            vm.list.value!!.first { it.id == "c024" }.innerComments.values.any { it.commentText == "Agreed, fully" }
        }

        val parent = vm.list.value!!.first { it.id == "c024" }
        val reply = parent.innerComments.values.first { it.commentText == "Agreed, fully" }
        // A reply to a reply is still stored under c024, with the reply author's name and a comma
        // put before the text.
        vm.onReplyClicked(parent, reply)
        vm.onMsgSend("me too")
        settle("reply to the reply, named") { serverComment("${reply.userName}, me too")?.parentId == "c024" }
    }

    @Test
    fun signedOutSendOpensWelcomeKeepingTheText() {
        val (activity, vm) = openComments()
        // No signIn here, so the view model starts signed out.
        assertFalse(vm.isLoggedIn)

        vm.onMsgSend("Hi there")
        fun fromComments() = activity.supportFragmentManager.fragments.filterIsInstance<WelcomeFragment>()
            .mapNotNull { runCatching { it.launcher<WelcomeDvo>().commentsLauncherDvo }.getOrNull() }
        settle("Welcome for the comment shown") { fromComments().isNotEmpty() }
        // The welcome screen carries the video id and the unsent text, and nothing reached the
        // server.
        assertEquals(listOf(CommentLauncherDvo("v001", "Hi there")), fromComments())
        assertEquals(null, serverComment("Hi there"))
    }
}
