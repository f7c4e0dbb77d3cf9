/*
 * Holds one notification registration record, which kotlinx.serialization maps to the keys
 * DispName, Code, OsType and IsSend.
 */
package com.pribebex.draviewer

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NotificationToken(
    @SerialName("DispName") val dispName: String,
    @SerialName("Code") val code: String,
    @SerialName("OsType") val osType: String,
    @SerialName("IsSend") val isSend: Boolean
)
