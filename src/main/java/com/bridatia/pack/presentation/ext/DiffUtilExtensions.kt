/*
 * Adapts an ItemCallback that compares single items into a DiffUtil.Callback over two lists,
 * mapping each position pair to the items at those indices.
 */
package com.bridatia.pack.presentation.ext

import androidx.recyclerview.widget.DiffUtil

fun <T> DiffUtil.ItemCallback<T>.getDiffUtilCallback(oldList: List<T>, newList: List<T>) =
        object : DiffUtil.Callback() {
                // The two-argument call resolves to the receiver ItemCallback, not to this
                // override, because its arguments are items rather than Ints.
                override fun areItemsTheSame(
                        oldItemPosition: Int, newItemPosition: Int
                ) = areItemsTheSame(oldList[oldItemPosition], newList[newItemPosition])

                override fun getOldListSize() = oldList.size

                override fun getNewListSize() = newList.size

                override fun areContentsTheSame(
                        oldItemPosition: Int, newItemPosition: Int
                ) = areContentsTheSame(oldList[oldItemPosition], newList[newItemPosition])
        }
