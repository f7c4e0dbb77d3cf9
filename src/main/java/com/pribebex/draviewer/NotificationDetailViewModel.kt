/*
 * Carries one notification's title, body, user name and timestamp for the detail dialog's data
 * binding, and formats the timestamp on every read.
 */
package com.pribebex.draviewer

import androidx.lifecycle.ViewModel
import java.text.SimpleDateFormat

class NotificationDetailViewModel(val msgTitle: String, val msgBody: String, val userName: String, dateTime: String, val id: Int = -1) : ViewModel() {
    val dateTime: String = dateTime
        get() {
            // 日付の書式を変える
            return if (field.isNotEmpty() && field.length == 12) {
                val parser = SimpleDateFormat("yyyyMMddHHmm")
                val date = parser.parse(field)
                val formatter = SimpleDateFormat("yyyy年MM月dd日 HH:mm")
                formatter.format(date)
            } else {
                ""
            }
        }

    val isVisibleUserCaption: Boolean
        get() {
            return userName.isNotEmpty()
        }
    override fun equals(other: Any?): Boolean {
        // Equality compares the formatted dateTime and requires a real id, so a model left with
        // the default id -1 equals no model, not even itself.
        if (other is NotificationDetailViewModel) {
            return msgTitle == other.msgTitle
                    && msgBody == other.msgBody
                    && userName == other.userName
                    && dateTime == other.dateTime
                    && id == other.id
                    && id != -1
        }
        return false
    }
}
