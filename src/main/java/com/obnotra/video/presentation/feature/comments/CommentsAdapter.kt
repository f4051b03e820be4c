/*
 * Binds a comment row: a Glide-loaded avatar, the text, a like toggle, a reply toggle and a nested
 * list of replies drawn by InnerCommentAdapter. onBind stores the CommentDvo in itemView.tag. The
 * listeners built once in onCreated read that tag at click time, so a recycled view acts on
 * whichever comment is bound now. User actions are passed to the constructor callbacks.
 */
package com.obnotra.video.presentation.feature.comments

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.PopupMenu
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bridatia.pack.presentation.base.adapter.regular.CompositeAdapter
import com.bridatia.pack.presentation.base.adapter.regular.KDelegateAdapter
import com.bridatia.pack.presentation.ext.getDrawableCompat
import com.obnotra.video.R
import com.obnotra.video.presentation.utils.ext.setItems
import jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation
import kotlinx.android.synthetic.main.item_comment.*
import kotlinx.android.synthetic.main.item_comment.view.*
import org.koin.core.context.GlobalContext

class CommentsAdapter(
  val onReplyClicked: (CommentDvo, InnerCommentDvo?) -> Unit,
  val onShowMoreClicked: (CommentDvo) -> Unit,
  val onLikeClicked: (String, Boolean) -> Unit,
  val onAvatarClicked: (String) -> Unit,
  val onEditClicked: (String, String) -> Unit,
  val onDeleteClicked: (String) -> Unit
) : KDelegateAdapter<CommentDvo>() {

  override val layoutId = R.layout.item_comment

  /**
   * Lets a composite adapter route a position to this delegate only when its item is a CommentDvo.
   */
  override fun isForViewType(items: List<*>, position: Int) = items[position] is CommentDvo

  override fun onBind(item: CommentDvo, viewHolder: KViewHolder) = with(viewHolder) {
    // Set first, because the popup menu and the nested reply callback from onCreated find the
    // current comment only through this tag.
    itemView.tag = item
    // Avatar is center-cropped and then cut into a circle
    Glide.with(GlobalContext.get().get<Context>())
      .load(item.avatar)
      .placeholder(itemView.context.getDrawableCompat(R.drawable.ic_avatar_placeholder))
      .error(null as Drawable?)
      .transform(
        MultiTransformation(
          mutableListOf<Transformation<Bitmap>>(CenterCrop()).apply {
            addAll(listOf(CropCircleWithBorderTransformation(0, 0)))
          }
        )
      )
      .transition(DrawableTransitionOptions.withCrossFade())
      .into(avatar)
    item_comment_text.text = item.text
    val innerCommentsCount = item.replyCount
    val currentShowedCount = item.innerComments.values.count { it.isShowed }
    // For example, replyCount 5 with 2 replies shown gives 3 for the "show more" label.
    val commentsRemain = innerCommentsCount - currentShowedCount
    // Every reply is loaded and shown, so the toggle collapses them instead of loading more
    val isAllShowedButLess = innerCommentsCount == item.innerComments.values.size && item.innerComments.values.all { it.isShowed }
    val text = if (isAllShowedButLess) {
      itemView.context.getString(R.string.hide_replies)
    } else {
      itemView.context.getString(R.string.show_more_comments_with_count, commentsRemain.toString())
    }
    val iconRes = if (isAllShowedButLess) {
      R.drawable.ic_chevron_up_12dp
    } else {
      R.drawable.ic_chevron_down_12dp
    }
    with(show_more_comment) {
      // Hidden when replyCount is 2 or less, whatever the shown state of the loaded replies.
      visibility = if (item.replyCount > 2) View.VISIBLE else View.GONE
      setText(text)
      this.setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes, 0, 0, 0)
    }
    with(list) {
      // Depends on loaded replies, not shown ones, so the list stays visible but empty when every
      // loaded reply is hidden.
      visibility = if (item.innerComments.isNotEmpty()) View.VISIBLE else View.GONE
      setItems(item.innerComments.values.filter { it.isShowed })
    }
    item_comment_reply_count.setOnClickListener {
      onReplyClicked(item, null)
    }
    show_more_comment.setOnClickListener {
      onShowMoreClicked(item)
    }
    with(item_comment_like_count) {
      isSelected = item.isLiked
      this.text = item.likeCount.toString()
      setOnClickListener {
        // Flipped locally before the callback so the button changes at once; the count text is
        // only refreshed on the next bind.
        this.isSelected = !this.isSelected
        onLikeClicked(item.id, this.isSelected)
      }
    }
    avatar.setOnClickListener { onAvatarClicked(item.userId) }
    // Only visibility is set per bind; the menu and its click listener are attached once in
    // onCreated.
    with(itemView.findViewById<AppCompatImageView>(R.id.item_comment_more)) {
      visibility = if (item.isCanEdit) {
        View.VISIBLE
      } else {
        View.GONE
      }
    }
  }


  /**
   * Runs once per created view, so the inner adapter and popup menu are built once and reused
   * across binds.
   */
  override fun onCreated(view: View) {
    super.onCreated(view)
    with(view) {
      val adapter = CompositeAdapter.Builder()
        .add(
          InnerCommentAdapter(
            onLikeClicked = onLikeClicked,
            onAvatarClicked = onAvatarClicked,
            onReplyClicked = reply@{ innerComment -> onReplyClicked(view.tag as? CommentDvo ?: return@reply, innerComment) },
            onDeleteClicked = onDeleteClicked
          )
        )
        .build()
      list.setAdapter(adapter)

      val menu = PopupMenu(context, findViewById<AppCompatImageView>(R.id.item_comment_more))
      menu.inflate(R.menu.menu_comments)
      // Returns false, leaving the event unhandled, when no comment is bound or the item id is
      // neither edit nor delete.
      menu.setOnMenuItemClickListener { item ->
        val model = view.tag as? CommentDvo ?: return@setOnMenuItemClickListener false
        when (item.itemId) {
          R.id.menu_comments_delete -> onDeleteClicked(model.id)
          R.id.menu_comments_edit -> onEditClicked(model.id, model.commentText)
          else -> return@setOnMenuItemClickListener false
        }
        true
      }
      findViewById<AppCompatImageView>(R.id.item_comment_more).setOnClickListener { menu.show() }
    }
  }
}
