package com.bridatia.pack.presentation.base.adapter.model

/**
 * Marks a list item that adapter delegates can show.
 */
interface IAdapterItem
