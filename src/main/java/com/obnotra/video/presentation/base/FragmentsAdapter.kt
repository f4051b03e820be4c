package com.obnotra.video.presentation.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class FragmentsAdapter(
    private val items:List<() -> Fragment>,
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
): FragmentStateAdapter(fragmentManager,lifecycle){
    /**
     * Page count comes from the list given at construction; each position's fragment is made anew
     * by its factory there, as FragmentStateAdapter may ask again for a page it dropped.
     */
    override fun getItemCount(): Int = items.size

    override fun createFragment(position: Int): Fragment = items[position]()


}
