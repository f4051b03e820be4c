package com.bridatia.pack.presentation.base

import android.os.Bundle
import android.os.Parcelable

import androidx.fragment.app.Fragment

private const val LAUNCHER_KEY = "com.bridatia.pack.launcher"

/**
 * Stores launcher in the fragment's arguments, keeping any other arguments, so it survives the
 * fragment being recreated by the framework.
 */
fun Fragment.launcher(launcher: Parcelable) {
    arguments = (arguments ?: Bundle()).apply { putParcelable(LAUNCHER_KEY, launcher) }
}

@JvmName("launcherOf")
fun launcher(fragment: Fragment, launcher: Parcelable) = fragment.launcher(launcher)

/**
 * Reads back the launcher stored with launcher(launcher); throws when there is none.
 */
fun <T : Parcelable> Fragment.launcher(): T =
    requireNotNull(arguments?.getParcelable<T>(LAUNCHER_KEY)) { "No launcher in $this" }
