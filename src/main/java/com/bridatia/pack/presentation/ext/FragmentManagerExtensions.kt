/*
 * Opens a transaction, applies block to it, then commits it in one of four ways chosen by the two
 * flags.
 */
package com.bridatia.pack.presentation.ext

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

fun FragmentManager.transaction(
        commitNow: Boolean = false,
        commitAllowStateLoss: Boolean = false,
        block: FragmentTransaction.() -> Unit
) {
        beginTransaction().apply {
                block()
                // For example, commitNow=true with commitAllowStateLoss=false calls commitNow()
                // and runs synchronously, while both false queue an ordinary commit().
                if (commitNow)
                        if (commitAllowStateLoss) commitNowAllowingStateLoss()
                        else commitNow()
                else
                        if (commitAllowStateLoss) commitAllowingStateLoss()
                        else commit()
        }
}
