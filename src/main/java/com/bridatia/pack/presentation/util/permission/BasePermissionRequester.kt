package com.bridatia.pack.presentation.util.permission

import android.content.Context

/**
 * Asks for runtime permissions through an activity or a fragment; the result goes to that
 * component's onRequestPermissionsResult.
 */
abstract class BasePermissionRequester {

    abstract val context: Context

    abstract fun requestPermission(requestCode: Int, permissions: Array<String>)

}
