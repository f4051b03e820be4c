/*
 * Handles Firebase Cloud Messaging callbacks. A refreshed token is handed to UserInteractor in a
 * background coroutine, and each incoming message becomes a system notification. The message's
 * data map is serialized to JSON and parsed into PushNotificationDto to get a title and body. That
 * same JSON string travels in the tap intent to MainActivity. The notificationId counter is the
 * only mutable state and advances once per posted notification.
 */
package com.obnotra.video.data.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.GsonBuilder
import com.obnotra.video.R
import com.obnotra.video.data.network.model.PushNotificationDto
import com.obnotra.video.domain.interactor.UserInteractor
import com.obnotra.video.presentation.feature.main.MainActivity
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

class FirebaseService : FirebaseMessagingService(), KoinComponent {

    companion object {

        /**
         * Intent extra key that carries the message data JSON to MainActivity.
         */
        const val PUSH_ENTITY = "PUSH_ENTITY"
        const val KEY_ARG_UNIQUE_INTENT_ACTION = "KEY_ARG_UNIQUE_INTENT_ACTION"
    }

    /**
     * Starts at 0 for each service instance. Each post uses the current value and then increments
     * it, so notifications don't replace one another.
     */
    private var notificationId = 0
    private val gson = GsonBuilder().disableHtmlEscaping().create()

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // The coroutine is launched without being awaited, so onNewToken returns at once. Both the
        // Koin lookup and the token update run on the IO dispatcher.
        GlobalScope.launch(Dispatchers.IO) {
            val userInteractor = getKoin().get<UserInteractor>()
            userInteractor.updateFcmToken(token)
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // The data map becomes a JSON object, for example {"title":"Hi"}, which Gson then maps
        // onto the DTO. This string is also put into the intent extra.
        val messageEntityJson = gson.toJson(remoteMessage.data)
        val messageEntity = gson.fromJson(messageEntityJson, PushNotificationDto::class.java)
        // The notification payload takes precedence over the data fields. If both are null, an
        // empty string is shown.
        val title: String? = remoteMessage.notification?.title ?: messageEntity.title
        val body: String? = remoteMessage.notification?.body ?: messageEntity.body
        showNotification(title ?: "", body ?: "", messageEntityJson)
    }

    private fun showNotification(title: String, message: String, messageEntityJson: String) {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val intent = Intent(this, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        intent.putExtra(PUSH_ENTITY, messageEntityJson)
        // A fresh action makes each intent distinct, so getActivity with request code 0 yields a
        // new PendingIntent rather than one holding an earlier message's extras.
        val uniqueIdentifyingString = UUID.randomUUID().toString()
        intent.putExtra(KEY_ARG_UNIQUE_INTENT_ACTION, uniqueIdentifyingString)
        intent.action = uniqueIdentifyingString
        val pendingIntent = PendingIntent.getActivity(this, 0, intent, 0)
        // Channels are required from API 26. Creating an existing channel id again keeps the
        // user's settings for that channel.
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = "push_notifications_channel"
            val channel = NotificationChannel(channelId, getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH)
            notificationManager.createNotificationChannel(channel)
            NotificationCompat.Builder(applicationContext, channel.id).setPriority(NotificationCompat.PRIORITY_HIGH)
        } else {
            NotificationCompat.Builder(applicationContext).setPriority(NotificationCompat.PRIORITY_HIGH)
        }
        builder.setContentTitle(title)
                .setStyle(NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentText(message)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.drawable.ic_frame_blue_trans)
            builder.color = ContextCompat.getColor(this, R.color.light_blue_a700)
        } else {
            builder.setSmallIcon(R.drawable.ic_frame_blue_trans)
        }
        builder.setContentIntent(pendingIntent)
        notificationManager.notify(notificationId++, builder.build())
    }
}
