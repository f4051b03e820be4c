/*
 * Adapts an Activity to BasePermissionRequester. The activity serves as the context, and requests
 * go through ActivityCompat, so results arrive in that activity's onRequestPermissionsResult.
 */
package com.bridatia.pack.presentation.util.permission.impl

import android.app.Activity
import android.content.Context

import androidx.core.app.ActivityCompat

import com.bridatia.pack.presentation.util.permission.BasePermissionRequester

class ActivityPermissionRequester(private val activity: Activity) : BasePermissionRequester() {

    override val context: Context
        get() = activity

    override fun requestPermission(requestCode: Int, permissions: Array<String>) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode)
    }

}
