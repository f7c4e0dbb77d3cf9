/*
 * Turns incoming Firebase Cloud Messaging messages into system notifications and keeps the
 * registration token. onNewToken stores the token in the global firebaseToken and in default
 * shared preferences under "FBT". onMessageReceived hands each message to the single-argument
 * sendNotification. That method prefers data-payload values over the notification payload, builds
 * a MainActivity intent carrying title, body, user and date as extras, and posts the notification
 * with an id read from preferences. The two-argument sendNotification and sendData build similar
 * notifications that open NotificationActivity, reading the id through g_MainActivity, and
 * sendData also advances it.
 */
package com.pribebex.draviewer

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.media.RingtoneManager
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.preference.PreferenceManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class NotificationMessagingService : FirebaseMessagingService() {
    /**
     * Keeps the new token both in memory and in preferences; commit() writes synchronously, so the
     * value is on disk before the call returns.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        firebaseToken = token
        Log.d("NotificationMessagingService", "New Token received")
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("FBT", firebaseToken).commit()
        Log.d("NotificationMessagingService", "Write New Token")
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        sendNotification(message)
    }

    /**
     * Data-payload keys override the notification payload's title and body, and an absent value
     * becomes an empty string; e.g. a data-only message with only MessageTitle="A" shows title A
     * and an empty body.
     */
    private fun sendNotification(remoteMessage: RemoteMessage) {
        val notification = remoteMessage.notification
        var data = remoteMessage.data
        var title: String = notification?.title ?: ""
        if (data[NOTIFICATION_TITLE] != null) {
            title = data[NOTIFICATION_TITLE]!!
        }
        var body: String = notification?.body ?: ""
        if (data[NOTIFICATION_BODY] != null) {
            body = data[NOTIFICATION_BODY]!!
        }
        var user: String = data[NOTIFICATION_USER] ?: ""
        var date: String = ""
        if (data[NOTIFICATION_DATE] != null) {
            date = data[NOTIFICATION_DATE]!!
        }
        // The channel comes from the ChannelId data key when present, otherwise from the default
        // channel resource.
        var channelId = getString(R.string.command_notification_channel_id)
        if (data[NOTIFICATION_CHANNEL_ID] != null) {
            channelId = data[NOTIFICATION_CHANNEL_ID]!!
        }

        val context = this@NotificationMessagingService
        val intent = Intent(context, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            putExtra(NOTIFICATION_TITLE, title)
            putExtra(NOTIFICATION_BODY, body)
            putExtra(NOTIFICATION_USER, user)
            putExtra(NOTIFICATION_DATE, date)
            // The action is set only when the message had a notification payload; for data-only
            // messages the launch intent has no action.
            if (notification != null) {
                action = "com.pribebex.draviewer.Notification"
            }
        }
        // Extras do not count when matching PendingIntents: the live one with request code 0 for
        // this activity gets this message's extras.
        val pendingIntent = PendingIntent.getActivity(
            context, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.notification_icon)
            .setColor(getColor(R.color.notification_color))
            .setContentTitle(title)
            .setContentText(body)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)

        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        // Load id from preferences ...
        val sp = PreferenceManager.getDefaultSharedPreferences(context)
        // Falls back to 0 when no id is stored. The id is not advanced here, so repeated messages
        // post under the same id and each replaces the earlier notification that has it.
        var id = sp.getInt(getString(R.string.key_notification_id), 0)

        notificationManager.notify(id, notificationBuilder.build())
    }

    private fun sendNotification(
        message: RemoteMessage.Notification,
        data: MutableMap<String, String>
    ) {
        // Each text field takes the data value when present, else the notification payload's
        // value; user and date default to empty strings.
        val title =
            if (data[NOTIFICATION_TITLE] != null) data[NOTIFICATION_TITLE]!! else message.title
        val body =
            if (data[NOTIFICATION_BODY] != null) data[NOTIFICATION_BODY]!! else message.body
        val user = data[NOTIFICATION_USER] ?: ""
        val date = data[NOTIFICATION_DATE] ?: ""
        val context = this@NotificationMessagingService
        val intent = Intent(context, NotificationActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            putExtra(NOTIFICATION_TITLE, title)
            putExtra(NOTIFICATION_BODY, body)
            putExtra(NOTIFICATION_USER, user)
            putExtra(NOTIFICATION_DATE, date)
        }
        // With FLAG_ONE_SHOT this PendingIntent can be sent only once.
        val pendingIntent =
            PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT)

        val channelId = getString(R.string.command_notification_channel_id)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.notification_icon)
            .setColor(getColor(R.color.notification_color))
            .setContentTitle(message.title)
            .setContentText(message.body)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)

        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // The cast requires g_MainActivity to hold a MainActivity instance.
        val id = (g_MainActivity as MainActivity).loadPreferenceInt(getString(R.string.key_notification_id))
        notificationManager.notify(id, notificationBuilder.build())
    }

    /**
     * Returns false without posting anything when the data lacks a title or body; a missing user
     * or date is put into the intent as a null extra.
     */
    private fun sendData(data: MutableMap<String, String>): Boolean {
        val title = data[NOTIFICATION_TITLE]
        val body = data[NOTIFICATION_BODY]
        val user = data[NOTIFICATION_USER]
        val date = data[NOTIFICATION_DATE]
        if (title == null || body == null) {
            return false
        }
        val context = this@NotificationMessagingService
        val intent = Intent(context, NotificationActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            putExtra(NOTIFICATION_TITLE, title)
            putExtra(NOTIFICATION_BODY, body)
            putExtra(NOTIFICATION_USER, user)
            putExtra(NOTIFICATION_DATE, date)
        }
        // Request codes take part in PendingIntent matching, so the fixed code 1011 keeps this
        // PendingIntent apart from the ones created with request code 0.
        val requestId = 1011
        val pendingIntent = PendingIntent.getActivity(
            context,
            requestId,
            intent,
            PendingIntent.FLAG_ONE_SHOT
        )

        val channelId = getString(R.string.command_notification_channel_id)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.notification_icon)
            .setColor(getColor(R.color.notification_color))
            .setContentTitle(title)
            .setContentText(body)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)

        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Posts under the stored id and then stores id + 1, so the next call gets a fresh id; e.g.
        // a stored 4 posts as 4 and leaves 5.
        val id = (g_MainActivity as MainActivity).loadPreferenceInt(getString(R.string.key_notification_id))
        notificationManager.notify(id, notificationBuilder.build())
        (g_MainActivity as MainActivity).writePreferenceInt(getString(R.string.key_notification_id),id + 1)

        return true
    }
}
