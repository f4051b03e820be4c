/*
 * Shows a DialogFragment, using its class's fully qualified name as the tag.
 */
package com.bridatia.pack.presentation.ext

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

fun DialogFragment.show(fragmentManager: FragmentManager) {
        show(fragmentManager, javaClass.name)
}
