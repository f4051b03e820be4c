/*
 * Runs the comment screen for one video: it loads top-level comments page by page, maps each one
 * with its replies into display objects, and posts them to LiveData from an insertion-ordered map
 * keyed by comment id. A flow from observeByVideoId rebuilds that map on every emission, while
 * keeping each listed comment's reply visibility and reply page. Reply and edit modes live in
 * parentId, childComment and editId until onCloseReplyClicked clears them, and onMsgSend picks its
 * action from those fields. A user who is not logged in is sent to the welcome screen with the
 * typed text kept in a copy of the launcher dvo.
 */
package com.obnotra.video.presentation.feature.comments

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.obnotra.video.R
import com.obnotra.video.data.analytics.AnalyticEventImpl
import com.obnotra.video.data.analytics.AnalyticFacade
import com.obnotra.video.domain.interactor.AuthInteractor
import com.obnotra.video.domain.interactor.CommentInteractor
import com.obnotra.video.domain.interactor.UserInteractor
import com.obnotra.video.domain.model.CommentEntity
import com.obnotra.video.domain.model.CommentType
import com.obnotra.video.presentation.Screens
import com.obnotra.video.presentation.base.CiceroneViewModel
import com.obnotra.video.presentation.custom.StateView
import com.obnotra.video.presentation.custom.getState
import com.obnotra.video.presentation.feature.auth.welcome.WelcomeDvo
import com.obnotra.video.presentation.feature.profile.ProfileLauncher
import com.obnotra.video.presentation.utils.ext.toNumberFormat
import com.obnotra.video.presentation.utils.result.Result
import com.obnotra.video.presentation.utils.result.getOrNull

import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.firstOrNull

class CommentsViewModel(
    private val dvo: CommentLauncherDvo,
    private val commentInteractor: CommentInteractor,
    private val commentDvoMapper: CommentDvoMapper,
    private val context: Context,
    private val analyticFacade: AnalyticFacade,
    private val authInteractor: AuthInteractor,
    private val userInteractor: UserInteractor
) : CiceroneViewModel() {

    /**
     * Next page of top-level comments to request; it is reset to 0 by a reset load and advanced
     * only after a successful page.
     */
    private val page = AtomicInteger(0)
    /**
     * Set by onReplyClicked; when it is not null, a sent message becomes a reply to this comment.
     */
    private var parentId: String? = null
    /**
     * The reply being answered, if any; its userName is put in front of the sent text.
     */
    private var childComment: InnerCommentDvo? = null
    /**
     * Set by onEditClicked; while it is not null, onMsgSend edits this comment instead of sending
     * a new one.
     */
    private var editId: String? = null
    /**
     * A LinkedHashMap keeps load order, and putting an id that is already present replaces the row
     * in place instead of duplicating it.
     */
    private val comments = linkedMapOf<String, CommentDvo>()

    val emojiList = MutableLiveData<List<String>>()
    val isReply = MutableLiveData<Boolean>()
    val state = MutableLiveData<StateView.State>()
    val isAppend = MutableLiveData<Boolean>()
    val list = MutableLiveData<List<CommentDvo>>()
    val totalCommentCountText = MutableLiveData<String>()
    /**
     * Read once, when the view model is created.
     */
    val isLoggedIn = authInteractor.isLoggedIn

    init {
        getComments(true)
        getEmoji()
        observe()
    }

    private fun getEmoji() {
        emojiList.value = listOf("😍","🤣","😎","❤","🤩","👍","😉","😱","💪","😅")
    }

    fun getComments(resetPage: Boolean = false) {
        if (resetPage) {
            page.set(0)
            comments.clear()
        }
        // Blocks a new request while an append is in flight, so the same page is not fetched
        // twice.
        if (isAppend.value == true) return
        doWork {
            if (resetPage) {
                state.postValue(StateView.State.Loading)
            } else {
                isAppend.postValue(true)
            }
            val response = commentInteractor.getComments(page.get(), dvo.videoId, CommentType.PARENT)
            if (response is Result.Success) {
                val (count, newComments) = response.data
                val user = userInteractor.observe().firstOrNull()
                // Only entries with an empty parentId become rows, and each row takes as replies
                // the entries from the same response whose parentId equals its id; for example,
                // [A(parent ""), B(parent A)] gives one row A that holds B.
                val mappedComments = newComments.filter { it.parentId.isEmpty() }.map {
                    commentDvoMapper.toCommentDvo(
                        it,
                        newComments.filter { item -> item.parentId == it.id },
                        user
                    )
                }
                mappedComments.forEach { comments[it.id] = it }
                list.postValue(comments.values.toList())
                totalCommentCountText.postValue(
                    context.getString(
                        R.string.comments_count, count.toNumberFormat() ?: "0"
                    )
                )
                // The Empty state is shown only when the first page (page still 0, since it is
                // incremented afterwards) has no top-level comments; an empty later page keeps
                // Content.
                state.postValue(
                    if (mappedComments.isEmpty() && page.get() == 0) {
                        StateView.State.Empty(R.drawable.ic_union_, R.string.no_comments)
                    } else {
                        StateView.State.Content
                    }
                )
                page.incrementAndGet()
            }
            response.onErrorShowAlert {
                state.postValue(it.getState())
            }
            // Cleared after both success and error, so the next scroll can load again.
            isAppend.postValue(false)
        }
    }

    fun onMsgSend(text: String) {
        if (isLoggedIn) {
            // Edit mode wins over reply mode; the edited entity goes through newComment, which
            // overwrites the existing row with the same id.
            if (editId != null) {
                doWork(true) {
                    val result = commentInteractor.editComment(id = editId!!, text = text)
                    if (result is Result.Success) {
                        newComment(result.data)
                    }
                    result.onErrorShowAlert()
                }
                return
            }
            // Analytics is logged in its own work block, separate from the send.
            doWork {
                val data = HashMap<String, String>()
                data["videoId"] = dvo.videoId
                data["isReply"] = (parentId != null).toString()
                data["deviceToken"] = userInteractor.getPushToken().getOrNull().orEmpty()

                analyticFacade.log(AnalyticEventImpl("ACTION_COMMENT", data))
            }

            // Example: replying to an inner comment by "Ann" with "hi" sends "Ann, hi"; replying
            // to a top-level comment sends the text unchanged.
            val msg = childComment?.userName?.let { "$it, $text" } ?: text
            doWork(true) {
                val result = commentInteractor.sendComment(
                    text = msg,
                    parentId = parentId,
                    videoId = dvo.videoId,
                    childId = childComment?.id
                )
                if (result is Result.Success) {
                    newComment(result.data)
                }
                result.onErrorShowAlert()
            }
        } else {
            navigateTo(
                Screens.Welcome(
                    dvo = WelcomeDvo(
                        commentsLauncherDvo = dvo.copy(comment = text),
                        infoText = R.string.please_sign_in_for_comment,
                        isBackVisible = true
                    )
                )
            )
        }
    }

    private suspend fun newComment(comment: CommentEntity) {
        val user = userInteractor.observe().firstOrNull()
        // An empty parentId marks a top-level comment.
        if (comment.parentId.isEmpty()) {
            val commentDvo = commentDvoMapper.toCommentDvo(comment, emptyList(), user)
            comments[commentDvo.id] = commentDvo
            list.postValue(comments.values.toList())
        } else {
            // A reply is added to the inner comments of its parent
            comments[comment.parentId]?.let { parent ->
                val newMap = parent.innerComments
                val inner = commentDvoMapper.toInnerCommentDvo(comment, true, user)
                newMap[inner.id] = inner
                comments[parent.id] = parent.copy(innerComments = newMap)
                list.postValue(comments.values.toList())
            }
        }
        // Posts Content so that an Empty state is replaced once a comment exists.
        state.postValue(StateView.State.Content)
    }

    /**
     * A null child means the reply goes to the parent itself, with no name prefix.
     */
    fun onReplyClicked(parent: CommentDvo, child: InnerCommentDvo?) {
        isReply.value = true
        parentId = parent.id
        this.childComment = child
    }

    fun onShowMoreClicked(parent: CommentDvo, resetPage: Boolean = false) {
        // All replies are loaded and shown: collapse back to the first two
        if (parent.replyCount == parent.innerComments.size
            && parent.innerComments.all { it.value.isShowed }
        ) {
            // Example: with 5 replies, all shown, the first two in the map's iteration order stay
            // visible and the other three are hidden.
            val map = hashMapOf<String, InnerCommentDvo>()
            // The rest stay loaded but hidden, so observe() keeps them hidden on a later rebuild.
            parent.innerComments.values.forEachIndexed { i, inner ->
                map[inner.id] = inner.copy(isShowed = i < 2)
            }
            // The same AtomicInteger is reset in place and then passed to the copy, so the old and
            // new dvo share one counter.
            parent.lastInnerCommentPage.set(0)
            comments[parent.id] = parent.copy(
                innerComments = map,
                lastInnerCommentPage = parent.lastInnerCommentPage
            )
            list.postValue(comments.values.toList())
            return
        }
        // Otherwise, fetch the parent's next page of replies.
        doWork(true) {
            val result = commentInteractor.getComments(
                page = parent.lastInnerCommentPage.get(),
                id = parent.id,
                CommentType.REPLY
            )
            if (result is Result.Success) {
                val (_, newComments) = result.data
                val user = userInteractor.observe().firstOrNull()
                // New replies are added to the parent's existing map, so replies loaded earlier
                // stay in it.
                val newMap = parent.innerComments
                newComments.map { commentDvoMapper.toInnerCommentDvo(it, true, user) }
                    .forEach { newMap[it.id] = it }
                // Advanced only on success, so a failed request retries the same page.
                parent.lastInnerCommentPage.incrementAndGet()
                comments[parent.id] = parent.copy(
                    innerComments = newMap,
                    lastInnerCommentPage = parent.lastInnerCommentPage
                )
                list.postValue(comments.values.toList())
            }
            result.onErrorShowAlert()
        }
    }

    /**
     * Leaves both reply and edit mode, so the next send is a plain top-level comment.
     */
    fun onCloseReplyClicked() {
        isReply.value = false
        parentId = null
        childComment = null
        editId = null
    }

    /**
     * The result is not checked, and the list is not changed here.
     */
    fun onLikeClicked(commentId: String, liked: Boolean) {
        doWork {
            commentInteractor.likeComment(commentId, liked)
        }
    }

    private fun observe() {
        doWork {
            // Each emission replaces the whole list with rows built from the emitted entities.
            commentInteractor.observeByVideoId(dvo.videoId).collect {
                val user = userInteractor.observe().firstOrNull()
                val mappedComments = it.filter { commentEntity ->
                    commentEntity.parentId.isEmpty()
                }.map { entity ->
                    commentDvoMapper.toCommentDvo(
                        entity,
                        it.filter { child ->
                            child.parentId == entity.id
                        },
                        user
                    ).let { new ->
                        // A listed comment keeps its replies' shown flags and its reply page, so
                        // what onShowMoreClicked paged in is not reset to the last two.
                        val old = comments[new.id] ?: return@let new
                        // The new map takes each reply's isShowed from the old row when that reply
                        // id was already there; replies that are new keep the mapper's flag.
                        new.copy(innerComments = HashMap(new.innerComments.mapValues { (id, inner) ->
                            inner.copy(isShowed = old.innerComments[id]?.isShowed ?: inner.isShowed)
                        }), lastInnerCommentPage = old.lastInnerCommentPage)
                    }
                }
                // Clearing before refilling makes the order follow the emission and drops rows
                // that the emission does not contain, including rows loaded by getComments.
                comments.clear()
                mappedComments.forEach { comments[it.id] = it }
                list.postValue(comments.values.toList())
            }
        }
    }

    fun onUserClicked(id: String) {
        navigateTo(Screens.Profile(ProfileLauncher(id)))
    }

    /**
     * The row is not removed here; only an error is shown.
     */
    fun onDeleteClicked(id: String) {
        doWork(true) {
            val result = commentInteractor.deleteComment(id)
            result.onErrorShowAlert()
        }
    }

    /**
     * Reuses the reply input; the next onMsgSend edits this id until onCloseReplyClicked clears
     * it.
     */
    fun onEditClicked(id: String) {
        isReply.value = true
        editId = id
    }
}
