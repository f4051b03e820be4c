/*
 * Binds a Message to a home-list card, filling in the title, the description, an image loaded with
 * Glide and an action button, and records the message id as shown. The router, interactor and
 * analytics facade are injected from Koin through KoinComponent. A button click logs an analytics
 * event and then matches the message's actionType to a screen that becomes the new navigation
 * root. An actionType that matches none of the four handled PushType names stops after the
 * logging.
 */
package com.obnotra.video.presentation.feature.home.paging

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.material.button.MaterialButton
import com.obnotra.video.R
import com.obnotra.video.data.analytics.AnalyticEventImpl
import com.obnotra.video.data.analytics.AnalyticFacade
import com.obnotra.video.data.network.model.PushType
import com.obnotra.video.domain.interactor.VideoInteractor
import com.obnotra.video.domain.model.Message
import com.obnotra.video.presentation.Screens
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import ru.terrakok.cicerone.Router
import ru.terrakok.cicerone.android.support.SupportAppScreen

class MessageViewHolder(view: View) : RecyclerView.ViewHolder(view), KoinComponent {

    private val router: Router by inject()
    private val videoInteractor: VideoInteractor by inject()
    private val analyticFacade: AnalyticFacade by inject()

    fun bind(item: Message) {
        itemView.findViewById<TextView>(R.id.item_home_message_title).text = item.title
        itemView.findViewById<TextView>(R.id.item_home_message_description).text = item.description
        val imageView: ImageView = itemView.findViewById<AppCompatImageView>(R.id.item_home_message_image)
        val drawable: Drawable? = null
        // Glide gets its Context from the global Koin container, not from the item view.
        val context: Context = GlobalContext.get().get()
        Glide.with(context)
            .load(item.imageUrl)
            .placeholder(drawable)
            .error(drawable)
            .transform(MultiTransformation(mutableListOf<Transformation<Bitmap>>(CenterCrop())))
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(imageView)

        // An empty buttonText hides the button with INVISIBLE, which keeps its space in the
        // layout, unlike GONE.
        itemView.findViewById<MaterialButton>(R.id.item_home_message_btn).visibility = if (item.buttonText.isEmpty()) View.INVISIBLE else View.VISIBLE
        itemView.findViewById<MaterialButton>(R.id.item_home_message_btn).text = item.buttonText

        itemView.findViewById<MaterialButton>(R.id.item_home_message_btn).setOnClickListener {
            analyticFacade.log(AnalyticEventImpl("ACTION_MESSAGE_DAY_CLICKED", hashMapOf("id" to item.id.toString(), "title" to item.title)))
            // actionType must equal the name of one of these PushType entries. Any other value
            // gives null, and the elvis then returns from the listener before navigation, after
            // the analytics event has already been sent.
            val screen: SupportAppScreen = when (item.actionType) {
                PushType.OpenSearch.name -> Screens.Search()
                PushType.OpenFavorite.name -> Screens.Favorites
                PushType.OpenLeaderboard.name -> Screens.LeaderBoard
                PushType.OpenAccount.name -> Screens.Account
                else -> null
            } ?: return@setOnClickListener

            // In Cicerone, newRootScreen clears the back stack and opens the chosen screen as its
            // only root.
            router.newRootScreen(screen)
        }

        // The id is added only if it is absent, so binding the same message again adds no
        // duplicate. The + builds a new collection, which is then assigned back to
        // messageShowedId.
        if (!videoInteractor.messageShowedId.contains(item.id)) {
            videoInteractor.messageShowedId = videoInteractor.messageShowedId + item.id
        }
    }
}
