/*
 * Receives Firebase Cloud Messaging pushes and shows their notification payload as a system
 * notification that opens HomeActivity when tapped. onCreate() creates the notification channel
 * before any message arrives, so on Android 8.0 and later the builder's channel id already exists
 * when onMessageReceived() posts. New registration tokens are only logged.
 */
package com.evvivik.shared.utility

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.evvivik.R
import com.evvivik.home.views.HomeActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class EvviVikMessagingService: FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        Log.e("NEW_TOKEN", token)
    }

    override fun onCreate() {
        super.onCreate()
        createNotificationChannel()
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        // Messages without a notification payload, such as data-only ones, post nothing; a missing
        // title or body becomes empty text.
        message.notification?.let { payload ->
            val notification = buildNotification(title = payload.title ?: "", text =  payload.body ?: "")
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // The fixed id makes each new push replace the previous one if it is still shown.
            notificationManager.notify(NOTIFICATION_ID, notification)
        }
    }

    /* Build notification from [title] and [text].*/
    private fun buildNotification(title: String, text: String): Notification {
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across notifications;
        // FLAG_IMMUTABLE is required when targeting Android 12 or later.
        val pendingIntent = PendingIntent.getActivity(this, 0,
            Intent(this, HomeActivity::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val channelId = getString(R.string.default_notification_channel_id)
        return NotificationCompat.Builder(this, channelId)
            .setContentTitle(title)
            .setContentText(text)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setSmallIcon(R.drawable.ic_red_logo)
            .setColor(ContextCompat.getColor(applicationContext, R.color.red))
            .setContentIntent(pendingIntent)
            // Set the vibration, sound, and lights for the notification
            // These will be played for Android 7.1 and lower.
            .setDefaults(Notification.DEFAULT_ALL)
            .setAutoCancel(true)
            .build()
    }

    /*  Create Notification Channel if API >= 26 */
    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(getString(R.string.default_notification_channel_id),
                                    "Push Notification",
                                              NotificationManager.IMPORTANCE_HIGH)

            val notificationManager =
                getSystemService(NotificationManager::class.java)
            // getSystemService(Class) may return null, in which case no channel is created.
            notificationManager?.createNotificationChannel(channel)
        }
    }

    companion object {
        private const val NOTIFICATION_ID = 2
    }
}
