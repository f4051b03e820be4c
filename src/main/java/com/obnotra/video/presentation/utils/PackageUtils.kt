/*
 * Reads install metadata from PackageManager. It checks whether this app's first-install and
 * last-update times match, whether a named package is present, and whether this app's installer
 * name appears on a fixed list.
 */
package com.obnotra.video.presentation.utils

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager

object PackageUtils {

    fun isFirstInstall(context: Context): Boolean {
        // Stays true if the lookup throws NameNotFoundException, so a failed lookup counts as a
        // first install.
        var firstInstall = true
        try {
            firstInstall = (context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
                    == context.packageManager.getPackageInfo(context.packageName, 0).lastUpdateTime)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return firstInstall
    }

    fun isInstallFromUpdate(context: Context): Boolean {
        // Stays false on a failed lookup, so on every path this returns the opposite of
        // isFirstInstall.
        var fromUpdate = false
        try {
            val info: PackageInfo = context.packageManager
                .getPackageInfo(context.packageName, 0)
            fromUpdate = info.firstInstallTime != info.lastUpdateTime
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return fromUpdate
    }

    fun isPackageInstalled(packageName: String, packageManager: PackageManager): Boolean {
        return try {
            // Only whether the lookup succeeds matters here, so the returned info is discarded.
            packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    fun isStoreVersion(context: Context): Boolean {
        val validInstallers: List<String> =
            listOf("com.google.market", "com.android.vending", "com.google.android.feedback")
        val installer = context.packageManager.getInstallerPackageName(context.packageName)
        // A null installer name counts as not a store version, and matching is by exact string.
        return installer != null && validInstallers.contains(installer)
    }
}
