/*
 * Holds one notification decoded by kotlinx.serialization from capitalized keys, with all five
 * fields required and the timestamp kept as text.
 */
package com.pribebex.draviewer

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NotificationMessage (
    @SerialName("Title")
    val title: String,
    @SerialName("Body")
    val body: String,
    @SerialName("UserName")
    val userName: String,
    @SerialName("DateTime")
    val dateTime: String,
    @SerialName("Id")
    val id: Int
    )
