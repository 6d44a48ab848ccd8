/*
 * Turns each incoming push message's data fields into a notification, and sets up the channel and
 * topic subscription those messages need. initialize must run before messages arrive on Android
 * 8.0 and later, because a notification posted to a channel that was never created is not shown.
 */
package com.notifications.firebase.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.pelvebex.urdu.keyboard.R

/**
 * The app's push-message service: each message received is shown as a notification.
 */
class MessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Title and body come from the data payload; a missing key gives null and leaves that line
        // empty.
        val data = remoteMessage.data
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_launcher)
            .setContentTitle(data["title"])
            .setContentText(data["body"])
            .setAutoCancel(true)
            .build()
        // The id is the message's hash code, so a later message with an equal hash replaces this
        // notification.
        getSystemService(NotificationManager::class.java).notify(remoteMessage.hashCode(), notification)
    }

    companion object {
        const val CHANNEL_ID = "messages"
        const val TOPIC = "all"

        /** Makes the notification channel and subscribes the app to its topic. */
        fun initialize(context: Context) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(
                    CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT
                )
                context.getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
            }
            FirebaseMessaging.getInstance().subscribeToTopic(TOPIC)
        }
    }
}
