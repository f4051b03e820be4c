package com.bridatia.pack.presentation.base.adapter.regular

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import kotlinx.android.extensions.LayoutContainer

/**
 * A delegate for one item type T in a list of mixed items. Subclasses say which positions they
 * take in isForViewType(items, position).
 */
abstract class KDelegateAdapter<T> : AdapterDelegate<List<*>>() {

    abstract val layoutId: Int

    abstract fun onBind(item: T, viewHolder: KViewHolder)

    /**
     * Runs once for each new view, before any bind; listeners set here must read the item from
     * the view (for example its tag), since the view is reused for other items.
     */
    open fun onCreated(view: View) {
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        onCreated(view)
        return KViewHolder(view, this)
    }

    override fun onBindViewHolder(
        items: List<*>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        bind(items, position, holder)
    }

    /**
     * Binds the item at position; isForViewType chose this delegate for it, so it is a T.
     */
    internal fun bind(items: List<*>, position: Int, holder: RecyclerView.ViewHolder) {
        @Suppress("UNCHECKED_CAST")
        onBind(items[position] as T, holder as KViewHolder)
    }

    /**
     * A LayoutContainer, so synthetic view properties can be read on it.
     */
    class KViewHolder(override val containerView: View, internal val delegate: KDelegateAdapter<*>? = null) :
        RecyclerView.ViewHolder(containerView), LayoutContainer

}
