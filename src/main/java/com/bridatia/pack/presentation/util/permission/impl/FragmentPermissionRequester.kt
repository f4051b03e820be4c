/*
 * Adapts a Fragment to BasePermissionRequester. The context comes from requireContext, which
 * throws while the fragment is detached, and requests go through the fragment's own
 * requestPermissions.
 */
package com.bridatia.pack.presentation.util.permission.impl

import android.content.Context

import androidx.fragment.app.Fragment

import com.bridatia.pack.presentation.util.permission.BasePermissionRequester

class FragmentPermissionRequester(private val fragment: Fragment) : BasePermissionRequester() {

    override val context: Context
        get() = fragment.requireContext()

    override fun requestPermission(requestCode: Int, permissions: Array<String>) {
        fragment.requestPermissions(permissions, requestCode)
    }

}
