/*
 * Shares the intent-extra and data-payload keys, the in-memory Firebase token and the cap of 20
 * history messages.
 */
@file:JvmName("NotificationMessagingServiceKt")

package com.pribebex.draviewer

const val NOTIFICATION_TITLE  = "MessageTitle"
const val NOTIFICATION_BODY  = "MassageBody"
const val NOTIFICATION_USER = "UserName"
const val NOTIFICATION_DATE = "DateTime"
const val NOTIFICATION_CHANNEL_ID = "ChannelId"

var firebaseToken : String = ""

const val NOTIFICATION_HISTORY_MAX : Int = 20
