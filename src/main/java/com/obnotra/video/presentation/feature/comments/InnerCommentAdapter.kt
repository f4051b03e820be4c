/*
 * Renders nested comment rows and sends the user's actions on them back through four callbacks
 * from the constructor. onBind fills each row from an InnerCommentDvo and attaches the like,
 * avatar and reply listeners again on every bind, so each listener captures the current item.
 * onCreated builds the overflow popup menu. That menu does not capture an item; it finds the row's
 * data in the view tag that onBind sets, so onBind must run before the menu is used.
 */
package com.obnotra.video.presentation.feature.comments

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.PopupMenu
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bridatia.pack.presentation.base.adapter.regular.KDelegateAdapter
import com.bridatia.pack.presentation.ext.getDrawableCompat
import com.obnotra.video.R
import jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation
import kotlinx.android.synthetic.main.item_inner_comment.*
import kotlinx.android.synthetic.main.item_inner_comment.view.*
import org.koin.core.context.GlobalContext

/**
 * Each callback gets the id or item of the row that was tapped, and the adapter keeps no state of
 * its own.
 */
class InnerCommentAdapter(val onLikeClicked: (id: String, isLike: Boolean) -> Unit,
                          val onAvatarClicked: (userId: String) -> Unit,
                          val onReplyClicked: (item: InnerCommentDvo) -> Unit,
                          val onDeleteClicked: (itemId: String) -> Unit
) : KDelegateAdapter<InnerCommentDvo>() {

    override val layoutId = R.layout.item_inner_comment

    /**
     * Items that are not InnerCommentDvo are left to other delegates of the same list.
     */
    override fun isForViewType(items: List<*>, position: Int): Boolean {
        return items[position] is InnerCommentDvo
    }

    override fun onBind(item: InnerCommentDvo, viewHolder: KViewHolder) {
        // The popup menu created in onCreated reads the bound item from the tag
        viewHolder.itemView.tag = item

        with(viewHolder) {
            // The Glide request uses a Context taken from the Koin container rather than the row's
            // own context.
            val glideContext = GlobalContext.get().get<Context>()
            // MultiTransformation applies its list in order, so the bitmap is centre-cropped first
            // and then cut to a circle.
            val transformations = mutableListOf<Transformation<Bitmap>>(CenterCrop())
            transformations.addAll(listOf(CropCircleWithBorderTransformation(0, 0)))
            Glide.with(glideContext)
                    .load(item.avatar)
                    .placeholder(itemView.context.getDrawableCompat(R.drawable.ic_avatar_placeholder))
                    .error(null as Drawable?)
                    .transform(MultiTransformation(transformations))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(item_inner_comment_avatar)

            item_inner_comment_text.text = item.text
            item_inner_comment_like_count.isSelected = item.isLiked
            item_inner_comment_like_count.text = item.likeCount.toString()
            // The like state flips on the view and its new value is reported. For example, if
            // isLiked is false, a tap selects the view and calls onLikeClicked(id, true). The
            // count text is not updated here.
            item_inner_comment_like_count.setOnClickListener {
                item_inner_comment_like_count.isSelected = !item_inner_comment_like_count.isSelected
                onLikeClicked(item.id, item_inner_comment_like_count.isSelected)
            }

            item_inner_comment_avatar.setOnClickListener {
                onAvatarClicked(item.userId)
            }

            item_inner_comment_reply_count.setOnClickListener {
                onReplyClicked(item)
            }
            // Hiding the overflow button when isCanEdit is false also makes its popup unreachable
            // for that row.
            itemView.item_inner_comment_more.visibility = if (item.isCanEdit) View.VISIBLE else View.GONE
        }
    }

    override fun onCreated(view: View) {
        super.onCreated(view)
        val popupMenu = PopupMenu(view.context, view.item_inner_comment_more).apply {
            inflate(R.menu.menu_comments)
        }
        popupMenu.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                // A row whose tag holds no InnerCommentDvo does not consume the click.
                val data = view.tag as? InnerCommentDvo ?: return false
                return when (item.itemId) {
                    R.id.menu_comments_edit -> true
                    R.id.menu_comments_delete -> {
                        // Only the comment id is passed on, and the row is not removed here.
                        onDeleteClicked(data.id)
                        true
                    }
                    else -> false
                }
            }
        })

        view.item_inner_comment_more.setOnClickListener {
            popupMenu.show()
        }
    }
}
