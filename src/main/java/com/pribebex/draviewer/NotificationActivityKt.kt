@file:JvmName("NotificationActivityKt")

package com.pribebex.draviewer

// 通知Activity
lateinit var g_NotificationActivity: NotificationActivity
