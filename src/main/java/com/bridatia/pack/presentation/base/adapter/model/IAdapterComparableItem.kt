package com.bridatia.pack.presentation.base.adapter.model

/**
 * An item that diffing can compare: equal id() means the same item, equal content() means
 * nothing to redraw.
 */
interface IAdapterComparableItem : IAdapterItem {
    fun id(): Any
    fun content(): Any
}
