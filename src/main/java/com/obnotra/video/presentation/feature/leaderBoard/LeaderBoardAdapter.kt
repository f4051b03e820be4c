/*
 * Builds three list adapter delegates for a leaderboard screen, each inflating its own layout for
 * one item type in an IAdapterItem list: champion rows, a login prompt row and rows for other
 * players. Click listeners are attached once per view holder and read `item` when tapped, so they
 * report whichever item is bound at that moment. Champion and other-player rows load avatars
 * through the shared private loader at the bottom, which center-crops and then circle-crops the
 * image with Glide.
 */
package com.obnotra.video.presentation.feature.leaderBoard

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bridatia.pack.presentation.base.adapter.model.IAdapterItem
import com.bridatia.pack.presentation.ext.setMargins
import com.bridatia.pack.presentation.ext.toPx
import com.google.android.material.button.MaterialButton
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateLayoutContainer
import com.obnotra.video.R
import jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation
import org.koin.core.context.GlobalContext

fun champLeaderBoardAdapter(
    onItemClicked: (ChampLeaderBoardDvo) -> Unit
) = adapterDelegateLayoutContainer<ChampLeaderBoardDvo, IAdapterItem>(R.layout.item_champ_leader_board) {
    // Registered outside `bind`, so it is set only once per holder; recycling needs no
    // re-registration because `item` is read at click time.
    itemView.setOnClickListener { onItemClicked.invoke(item) }
    bind {
        containerView.findViewById<AppCompatImageView>(R.id.item_champ_leader_board_icon)
            .setImageResource(item.position.icon)
        containerView.findViewById<TextView>(R.id.item_champ_leader_board_text).text = item.text
        containerView.findViewById<AppCompatImageView>(R.id.item_champ_leader_board_avatar)
            .load(url = item.avatar, placeholder = getDrawable(R.drawable.ic_avatar_placeholder))
        // Start 24, top 8, end 24 plus the position's extra end margin, bottom from the position,
        // each converted by toPx; with a marginEnd of 16 the end margin becomes 40 before
        // conversion.
        itemView.setMargins(
            24.toPx(context),
            8.toPx(context),
            (24 + item.position.marginEnd).toPx(context),
            item.position.marginBottom.toPx(context)
        )
    }
}

fun loginLeaderBoardAdapter(
    onLoginClicked: () -> Unit
) = adapterDelegateLayoutContainer<LoginLeaderBoardsDvo, IAdapterItem>(R.layout.item_login_leader_board) {
    // This row has no bind block, so it shows no item data and only forwards login taps.
    containerView.findViewById<MaterialButton>(R.id.item_login_leader_board_login)
        .setOnClickListener { onLoginClicked.invoke() }
}

fun otherLeaderBoardAdapter(
    onItemClicked: (LeaderBoardsDvo) -> Unit
) = adapterDelegateLayoutContainer<LeaderBoardsDvo, IAdapterItem>(R.layout.item_other_leader_board) {
    itemView.setOnClickListener { onItemClicked.invoke(item) }
    bind {
        containerView.findViewById<TextView>(R.id.item_other_leader_board_position).text = item.position
        containerView.findViewById<AppCompatImageView>(R.id.item_other_leader_board_avatar).load(
            url = item.avatar,
            placeholder = getDrawable(R.drawable.ic_avatar_placeholder)
        )
        containerView.findViewById<TextView>(R.id.item_other_leader_board_name).text = item.name
        containerView.findViewById<TextView>(R.id.item_other_leader_board_point).text = item.point
        // Both branches set a colour so a recycled view does not keep the highlight from an
        // earlier self row.
        itemView.setBackgroundColor(
            if (item.isSelf) getColor(R.color.blue_grey_50)
            else Color.TRANSPARENT
        )
    }
}

// Loads the avatar center-cropped into a circle, using the application context from Koin
private fun ImageView.load(url: String?, placeholder: Drawable?) {
    // Koin must already be started, or this lookup fails on every avatar load.
    val context: Context = GlobalContext.get().get()
    val error: Drawable? = null
    // MultiTransformation applies transforms in list order, so the bitmap is center-cropped before
    // the circle crop is applied.
    val transformations = mutableListOf<Transformation<Bitmap>>(CenterCrop())
    transformations.addAll(listOf(CropCircleWithBorderTransformation(0, 0)))
    Glide.with(context)
        .load(url)
        .placeholder(placeholder)
        .error(error)
        .transform(MultiTransformation(transformations))
        .transition(DrawableTransitionOptions.withCrossFade())
        .into(this)
}
