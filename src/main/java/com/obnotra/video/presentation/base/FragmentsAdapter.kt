package com.obnotra.video.presentation.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class FragmentsAdapter(
    items:List<Fragment>,
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
): FragmentStateAdapter(fragmentManager,lifecycle){
    private val items = items
    /**
     * Page count and each position's fragment come straight from the list given at construction.
     */
    override fun getItemCount(): Int = items.size

    override fun createFragment(position: Int): Fragment = items[position]


}
