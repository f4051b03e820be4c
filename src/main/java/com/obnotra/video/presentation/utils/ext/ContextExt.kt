/*
 * Context helpers for copying text to the clipboard, opening a feedback e-mail with device
 * details, checking whether notifications can show, and looking up a color state list. sendEmail
 * builds a mailto intent and always launches it through a chooser. isNotificationsEnabled combines
 * the app-wide switch with per-channel importance.
 */
package com.obnotra.video.presentation.utils.ext

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Build
import androidx.annotation.ColorRes
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

/**
 * The text also serves as the clip's label.
 */
@SuppressLint("ServiceCast")
fun Context.copyToClipboard(text: String) = copyToClipboard(text, text)

@SuppressLint("ServiceCast")
fun Context.copyToClipboard(title: String, text: String) {
    (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(
        ClipData.newPlainText(title, text)
    )
}

/**
 * Address and subject have defaults, so only userId must be given.
 */
fun Context.sendEmail(
    address: Array<String> = listOf("feedback@crafts-app.example").toTypedArray(),
    subject: String = "5-Minute Crafts app for Android",
    userId: String
) {
    // Device details go into the body text, one semicolon-terminated key per line, followed by a
    // blank line.
    val details = "OS:Android${Build.VERSION.RELEASE};\n" +
            "BRAND:${Build.MANUFACTURER};\n" +
            "MODEL:${Build.MODEL};\n" +
            "AppVersionName:1.1.6;\n" +
            "AppVersionCode:60;\n" +
            "UserId:$userId;\n\n"
    val intent = Intent(Intent.ACTION_SENDTO)
    intent.data = Uri.parse("mailto:")
    intent.putExtra(Intent.EXTRA_EMAIL, address)
    intent.putExtra(Intent.EXTRA_SUBJECT, subject)
    intent.putExtra(Intent.EXTRA_TEXT, details)
    // Needed on the chooser that is started when this Context is not an Activity, or
    // startActivity throws.
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    // A null title leaves the chooser heading to the system.
    startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))

}

fun Context.isNotificationsEnabled(): Boolean {
    val notificationCompat = NotificationManagerCompat.from(this)
    val areNotificationsEnabled = notificationCompat.areNotificationsEnabled()
    if (!areNotificationsEnabled) {
        return false
    }
    // From Android O on, a single channel set to IMPORTANCE_NONE makes the result false; with no
    // channels it stays true.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val notificationChannel = notificationCompat.notificationChannels.firstOrNull {
            it.importance == NotificationManager.IMPORTANCE_NONE
        }
        return notificationChannel == null
    }
    return true
}

fun Context.getColorStateListCompat(@ColorRes res: Int): ColorStateList? =
    ContextCompat.getColorStateList(this, res)
