package com.bridatia.pack.presentation.base.adapter.regular

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter

/**
 * A list adapter that hands each item to the first added delegate whose isForViewType takes it.
 */
class CompositeAdapter private constructor(
    delegatesManager: AdapterDelegatesManager<List<*>>
) : ListDelegationAdapter<List<*>>(delegatesManager) {

    /**
     * Replaces the items and redraws the whole list.
     */
    override fun setItems(items: List<*>?) {
        super.setItems(items)
        notifyDataSetChanged()
    }

    class Builder {

        private val delegatesManager = AdapterDelegatesManager<List<*>>()

        fun add(delegate: AdapterDelegate<List<*>>): Builder {
            delegatesManager.addDelegate(delegate)
            return this
        }

        fun build() = CompositeAdapter(delegatesManager)
    }

}
