/*
 * Builds an adapter delegate that draws each ProfileVideosDvo as a tile from item_profile_video,
 * loading its image with a placeholder and setting its name; a tap passes the bound item to the
 * caller's listener.
 */
package com.obnotra.video.presentation.feature.profile.videos

import android.widget.ImageView
import android.widget.TextView

import com.bridatia.pack.presentation.base.adapter.model.IAdapterItem
import com.bridatia.pack.presentation.ext.getDrawableCompat
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateLayoutContainer
import com.obnotra.video.R
import com.obnotra.video.presentation.utils.ext.load

fun profileVideoAdapter(
    itemClickedListener: (ProfileVideosDvo) -> Unit,
): AdapterDelegate<List<IAdapterItem>> =
    adapterDelegateLayoutContainer<ProfileVideosDvo, IAdapterItem>(R.layout.item_profile_video) {
        // Set once per view holder, yet item is read at click time, so a recycled row reports the
        // item bound to it last.
        itemView.setOnClickListener {
            itemClickedListener(item)
        }

        bind {
            itemView.findViewById<ImageView>(R.id.item_profile_video_image).run {
                load(
                    url = item.image,
                    placeholder = context.getDrawableCompat(R.drawable.ic_video_placeholder),
                )
            }
            itemView.findViewById<TextView>(R.id.item_profile_video_name).text = item.name
        }
    }
