/*
 * Shows a comment thread for a video item in a full-height bottom sheet, with a text input, a
 * reply or edit banner and a row of emoji shortcuts. Launch arguments go into a Bundle through
 * newInstance and are read back by the dvo delegate, which also feeds the Koin view model. The
 * view model drives the list, paging footer, state view, banner visibility and emoji row through
 * observed streams, and the fragment forwards user actions back to it. View getters look up their
 * view on every access, so they only work while the fragment's view exists.
 */
package com.obnotra.video.presentation.feature.comments

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.style.MetricAffectingSpan
import android.text.style.TypefaceSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.os.bundleOf
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bridatia.pack.presentation.base.BaseBottomSheetFragment
import com.bridatia.pack.presentation.base.adapter.regular.CompositeAdapter
import com.bridatia.pack.presentation.ext.closeKeyboard
import com.bridatia.pack.presentation.ext.getFontCompat
import com.bridatia.pack.presentation.ext.observe
import com.bridatia.pack.presentation.ext.openKeyboard
import com.bridatia.pack.presentation.util.BundleExtractorDelegate
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.obnotra.video.R
import com.obnotra.video.presentation.custom.CustomTypefaceSpan
import com.obnotra.video.presentation.custom.DividerItemDecoration
import com.obnotra.video.presentation.custom.StateView
import com.obnotra.video.presentation.feature.search.LoadMoreAdapter
import com.obnotra.video.presentation.feature.search.LoadMoreDvo
import com.obnotra.video.presentation.utils.ext.onRightDrawableClicked
import com.obnotra.video.presentation.utils.ext.postDelayedSafe
import com.obnotra.video.presentation.utils.ext.setTextWithSelection
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

class CommentsFragment : BaseBottomSheetFragment() {

    override fun getLayoutId() = R.layout.fragment_comments

    // Reads the launcher dvo from the fragment arguments; it must be present and of the right type
    private val dvo: CommentLauncherDvo by BundleExtractorDelegate { thisRef: Fragment ->
        val value = thisRef.arguments?.get(DVO)
        // A non-null value of another type fails here with a clear message before the unchecked
        // cast below is reached.
        if (value != null && value !is CommentLauncherDvo) {
            throw ClassCastException("Property $DVO has different class type")
        }
        value as CommentLauncherDvo
    }

    /**
     * Custom getters re-run findViewById through requireView each time, so calling them before
     * onViewCreated or after the view is destroyed throws.
     */
    private val vEmojiContainer
        get() = requireView().findViewById<LinearLayoutCompat>(R.id.fragment_comments_emoji_container)

    private val vInput
        get() = requireView().findViewById<AppCompatEditText>(R.id.input_msg)

    private val vReply
        get() = requireView().findViewById<AppCompatTextView>(R.id.fragment_comments_replying)

    override val isNavigationShowed: Boolean get() {
        return false
    }

    /**
     * Koin resolves this through the fragment's ViewModel store, so repeated calls return the same
     * instance and the dvo parameter only matters when it is first created.
     */
    override fun viewModel(): CommentsViewModel = getViewModel(parameters = { parametersOf(dvo) })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate so that theme, read in onCreateDialog, is already
        // BottomSheetDialogTheme.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(
            requireContext(),
            theme
        )
        // The sheet container only exists once the dialog is shown, so height and state are set
        // here; forcing MATCH_PARENT and STATE_EXPANDED opens the sheet at full height instead of
        // its collapsed peek height.
        dialog.setOnShowListener { dialogInterface ->
            val bottomSheetDialog = dialogInterface as BottomSheetDialog
            val bottomSheet = bottomSheetDialog.findViewById<View>(
                R.id.design_bottom_sheet
            )
            if (bottomSheet != null) {
                val behavior = BottomSheetBehavior.from(bottomSheet)
                setupFullHeight(bottomSheet)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        return dialog
    }

    private fun setupFullHeight(bottomSheet: View) {
        val layoutParams = bottomSheet.layoutParams
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        bottomSheet.layoutParams = layoutParams
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initList()

        vInput
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                // Passing 0 as the end drawable removes it, so the send icon appears only while
                // the input holds at least one character and disappears again when the text is
                // cleared.
                override fun afterTextChanged(s: Editable?) {
                    vInput.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0,
                        0,
                        if (s.toString().isNotEmpty()) R.drawable.ic_mdi_send else 0,
                        0,
                    )
                }
            })

        vInput
            .onRightDrawableClicked {
                // Clearing the text afterwards fires the watcher above, which hides the send icon
                // again.
                viewModel().onMsgSend(vInput.text.toString())
                vInput.text?.clear()
                if (!viewModel().isLoggedIn) dismiss()
            }

        // Runs after the watcher is attached, so a prefilled comment also shows the send icon
        // straight away.
        dvo
            .comment
            ?.let {
                vInput.setText(it)
            }

        viewModel()
            .isReply
            .observe(viewLifecycleOwner) {
                vReply.isVisible = it
            }

        vReply
            .setOnClickListener {
                viewModel().onCloseReplyClicked()
            }

        viewModel()
            .state
            .observe(viewLifecycleOwner) {
                requireView().findViewById<StateView>(R.id.state_view).showState(it)
            }

        // Passing true here marks a retry, unlike the paging call from the scroll listener, which
        // uses the default argument.
        requireView().findViewById<StateView>(R.id.state_view).setOnRetryClickListener {
            viewModel().getComments(true)
        }

        initEmoji()
    }

    /**
     * Builds a ConcatAdapter of the comment rows followed by a separate load-more footer, and
     * wires paging, list and footer updates to the view model.
     */
    private fun initList() {
        val commentsAdapter = CompositeAdapter.Builder()
            .add(
                CommentsAdapter(
                    onReplyClicked = { parent, reply ->
                        vReply.text = buildSpannedString {
                            // The banner reads the replying-to text followed by the target user
                            // name in bold; the target is the reply's author when a nested reply
                            // was tapped, otherwise the parent comment's author.
                            append(getString(R.string.replying_to) + " ")
                            val font = requireContext().getFontCompat(R.font.inter_bold)!!
                            // TypefaceSpan only accepts a Typeface object from API 28 onward, so
                            // older devices use CustomTypefaceSpan with the same font.
                            val style: MetricAffectingSpan = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                TypefaceSpan(font)
                            } else {
                                CustomTypefaceSpan(font)
                            }
                            inSpans(style) {
                                append(reply?.userName ?: parent.userName)
                            }
                        }
                        vInput.openKeyboard()
                        viewModel().onReplyClicked(parent, reply)
                    },
                    onShowMoreClicked = {
                        viewModel().onShowMoreClicked(it)
                    },
                    onLikeClicked = { id, liked ->
                        viewModel().onLikeClicked(id, liked)
                    },
                    onAvatarClicked = {
                        viewModel().onUserClicked(it)
                        dismiss()
                    },
                    onEditClicked = { id, text ->
                        vReply.text = getString(R.string.edit_comment)
                        vInput.setTextWithSelection(text)
                        vInput.postDelayedSafe(300) { vInput.openKeyboard() }
                        viewModel().onEditClicked(id)
                    },
                    onDeleteClicked = {
                        viewModel().onDeleteClicked(it)
                    },
                )
            )
            .build()

        val loadMoreAdapter = CompositeAdapter.Builder()
            .add(LoadMoreAdapter)
            .build()

        requireView()
            .findViewById<RecyclerView>(R.id.list)
            .adapter = ConcatAdapter(commentsAdapter, loadMoreAdapter)

        requireView()
            .findViewById<RecyclerView>(R.id.list)
            .addItemDecoration(DividerItemDecoration(requireContext(), 64, 16))


        // Paging is only attached when the list uses a LinearLayoutManager; with any other layout
        // manager no more pages are requested by scrolling.
        val layoutManager = requireView()
            .findViewById<RecyclerView>(R.id.list)
            .layoutManager as? LinearLayoutManager

        layoutManager?.let {
            requireView()
                .findViewById<RecyclerView>(R.id.list)
                .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        // Only downward scrolls count; itemCount spans both adapters, footer
                        // included. With 20 items, last visible position 17 gives 17 + 3 >= 20 and
                        // requests the next page, and this can repeat on each further scroll event
                        // near the end.
                        if (dy > 0) {
                            if (it.findLastVisibleItemPosition() + 3 >= it.itemCount) {
                                viewModel().getComments()
                            }
                        }
                    }
                })
        }

        viewModel()
            .list
            .observe(viewLifecycleOwner) {
                commentsAdapter.setItems(it)
            }

        viewModel()
            .isAppend
            .observe(viewLifecycleOwner) {
                // The footer always holds exactly one item that wraps the current isAppend value.
                loadMoreAdapter.setItems(listOf(LoadMoreDvo(it)))
            }
    }

    override fun onStop() {
        // Closes the keyboard while the view and its window are still attached, before the base
        // class stops the fragment.
        vInput.closeKeyboard()
        super.onStop()
    }

    private fun initEmoji() {
        viewModel()
            .emojiList
            .observe(viewLifecycleOwner) {
                // Each emission rebuilds the row from scratch, so a new list replaces the old
                // emoji instead of adding to them.
                vEmojiContainer.removeAllViews()
                it.forEach { emoji ->
                    val emojiView = AppCompatTextView(requireContext())
                    emojiView.apply {
                        gravity = Gravity.CENTER
                        // textSize uses sp and setPadding uses raw pixels, so the text scales with
                        // the user's font setting while the padding does not.
                        textSize = 24.0F
                        setPadding(8, 8, 8, 8)
                        text = emoji
                        setOnClickListener {
                            // Tapping an emoji appends it to the end of the current text, treating
                            // a null Editable as empty.
                            vInput.setTextWithSelection((vInput.text?.toString() ?: "") + emoji)
                        }
                    }
                    vEmojiContainer.addView(emojiView)
                }
            }
    }

    companion object {

        private const val DVO = "DVO"

        /**
         * bundleOf accepts only types a Bundle can store, so CommentLauncherDvo must be one of
         * those; it is stored under DVO, the key the dvo delegate reads back.
         */
        fun newInstance(dvo: CommentLauncherDvo) = CommentsFragment().apply {
            arguments = bundleOf(
                DVO to dvo,
            )
        }
    }
}
