package com.bridatia.pack.presentation.base.adapter.regular

import androidx.recyclerview.widget.RecyclerView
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

    /*
     * Inside a ConcatAdapter a holder carries the ConcatAdapter's view type, not this adapter's, so
     * the delegates manager can't find its delegate by it: a KViewHolder goes to the delegate that
     * made it (KDelegateAdapter has no attach, detach or recycle steps).
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any?>) {
        val delegate = (holder as? KDelegateAdapter.KViewHolder)?.delegate
        if (delegate != null) delegate.bind(items!!, position, holder) else super.onBindViewHolder(holder, position, payloads)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        onBindViewHolder(holder, position, mutableListOf())

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder !is KDelegateAdapter.KViewHolder) super.onViewRecycled(holder)
    }

    override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder) =
        if (holder is KDelegateAdapter.KViewHolder) false else super.onFailedToRecycleView(holder)

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (holder !is KDelegateAdapter.KViewHolder) super.onViewAttachedToWindow(holder)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        if (holder !is KDelegateAdapter.KViewHolder) super.onViewDetachedFromWindow(holder)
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
