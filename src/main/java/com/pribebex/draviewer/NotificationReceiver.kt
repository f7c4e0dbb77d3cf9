/*
 * Records a broadcast notification in the on-disk history. It reads the title, body, user and date
 * extras and puts a new message with the next id at the front of the stored history, capped at
 * NOTIFICATION_HISTORY_MAX entries. It then writes the history back to the app's files directory
 * and saves the new id to preferences.
 */
package com.pribebex.draviewer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.preference.PreferenceManager

class NotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        val title = intent?.getStringExtra(NOTIFICATION_TITLE)
        val body = intent?.getStringExtra(NOTIFICATION_BODY)
        val user = intent?.getStringExtra(NOTIFICATION_USER)
        val date = intent?.getStringExtra(NOTIFICATION_DATE)

        // Only title, body and context are checked; a missing user or date is stored as empty below.
        if (title == null || body == null || context == null) {
            return
        }

        // Load id from preferences ...
        val id = context.getString(R.string.key_notification_id)
        val sp = PreferenceManager.getDefaultSharedPreferences(context)
        // The new id is one above the stored value, so the first message gets 1 when nothing is
        // stored yet.
        val fileId = sp.getInt(id, 0) + 1

        // Override History File
        val dir = context.applicationContext.filesDir
        val oldHistory = loadNotificationHistory(dir)
        // The new length is the old size plus one, capped at 20; e.g. 5 old messages give 6, while
        // 20 or more give 20 and the oldest entry drops off.
        val historyLength = if (oldHistory != null) {
            if (oldHistory.messages.size >= NOTIFICATION_HISTORY_MAX) {
                NOTIFICATION_HISTORY_MAX
            } else {
                oldHistory.messages.size + 1
            }
        } else {
            1
        }
        val messages = Array<NotificationMessage>(historyLength) {
            NotificationMessage(
                "",
                "",
                "",
                "",
                0
            )
        }
        messages[0] = NotificationMessage(title, body, user ?: "", date ?: "", fileId)

        if (oldHistory != null) {
            for (index in oldHistory.messages.indices) {
                messages[index + 1] = oldHistory.messages[index].copy()
                // Stopping at index 18 fills slots 1 to 19 at most, so a full history never writes
                // past the 20-slot array.
                if (index == NOTIFICATION_HISTORY_MAX - 2) {
                    break
                }
            }
        }

        writeNotificationHistory(NotificationMessages(messages), dir)

        // Save new id ...
        val editor = sp.edit()
        editor.putInt(id, fileId)
        editor.commit()
    }
}
