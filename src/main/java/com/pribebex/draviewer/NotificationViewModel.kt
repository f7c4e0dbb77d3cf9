/*
 * Exposes saved notification history to the UI as observable data and tracks which entry is
 * selected. Construction reads the history from the app's files directory through
 * loadNotificationHistory. It wraps each stored message's title, body, userName, dateTime and id
 * in a NotificationDetailViewModel and publishes the whole list once. The selection starts null
 * and changes only through setSelectedNotification.
 */
package com.pribebex.draviewer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.ViewModel
import java.io.File

class NotificationViewModel : ViewModel() {
    private val _notifications = MutableLiveData<List<NotificationDetailViewModel>>(emptyList())
    /**
     * Because of distinctUntilChanged, observers are not notified again when a list equal to the
     * current one is set.
     */
    val notifications: LiveData<List<NotificationDetailViewModel>> =
        _notifications.distinctUntilChanged()

    private var _selectedNotification = MutableLiveData<NotificationDetailViewModel?>(null)
    val selectedNotification: LiveData<NotificationDetailViewModel?> get() = _selectedNotification

    fun setSelectedNotification(selectedItem: NotificationDetailViewModel) {
        _selectedNotification.value = selectedItem
    }

    init {
        // g_MainActivity must already be set before this ViewModel is created.
        val dir: File = g_MainActivity.applicationContext.filesDir
        var notificationHis: NotificationMessages? = loadNotificationHistory(dir)
        // If no history loads, notifications stays an empty list.
        if (notificationHis != null) {
            val view_notifications = mutableListOf<NotificationDetailViewModel>()
            val num: Int = notificationHis.messages.size
            for (n in 0 until num) {
                view_notifications.add(
                    NotificationDetailViewModel(
                        notificationHis.messages[n].title,
                        notificationHis.messages[n].body,
                        notificationHis.messages[n].userName,
                        notificationHis.messages[n].dateTime,
                        notificationHis.messages[n].id
                    )
                )
            }
            // Setting value directly requires that construction happens on the main thread.
            _notifications.value = ArrayList(view_notifications)
        }
    }
}
