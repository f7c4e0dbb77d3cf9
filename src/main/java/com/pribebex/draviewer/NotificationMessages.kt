/*
 * Holds the notification history as an array serialized under the name "Messages".
 */
package com.pribebex.draviewer

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NotificationMessages(
    @SerialName("Messages")
    val messages: Array<NotificationMessage>
)
