/*
 * Reads and writes the notification history as notification_history.json in a given directory
 * using Json.Default, so NotificationMessages must decode from what it encodes. Loading returns
 * null when the file is missing or cannot be decoded. Writing serializes to a .tmp sibling and
 * only then moves it over the real file, so a failed write leaves the previous history untouched.
 */
package com.pribebex.draviewer

import android.util.Log
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Paths
import java.nio.file.StandardCopyOption
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromStream
import kotlinx.serialization.json.encodeToStream

/**
 * 通知履歴データを読み出す
 * @param dataDir
 * @return null: ファイルが存在しないか読み出しに失敗
 */
fun loadNotificationHistory(dataDir: File): NotificationMessages? {
	// Stays null unless decoding completes, so a missing file and a decode or read error give the
	// same null result.
	var msgData: NotificationMessages? = null
	val dPath = Paths.get(dataDir.toString(), "notification_history.json")
	if (Files.exists(dPath)) {
		val stream = FileInputStream(dPath.toString())
		try {
			@OptIn(kotlinx.serialization.ExperimentalSerializationApi::class)
			msgData = Json.Default.decodeFromStream<NotificationMessages>(stream)

		} catch (e: SerializationException) {
			Log.e("error", e.message!!)
		} catch (e: IOException) {
			Log.e("error", e.message!!)
		}
		stream.close()
	}

	return msgData
}

/**
 * 通知履歴データを書き出す
 * @param messages 通知履歴データ
 * @param dataDir 保存場所
 * @return 書き込み結果(true=成功 / false=失敗)
 */
fun writeNotificationHistory(messages: NotificationMessages, dataDir: File): Boolean {
	val dPath = Paths.get(dataDir.toString(), "notification_history.json")
	val tPath = Paths.get(dataDir.toString(), "notification_history.json.tmp")
	// The history is written to a temporary file first and replaces the previous copy only on success.
	if (Files.exists(tPath)) {
		File(tPath.toString()).delete()
	}
	val oStream = FileOutputStream(tPath.toString())
	try {
		@OptIn(kotlinx.serialization.ExperimentalSerializationApi::class)
		Json.Default.encodeToStream(messages, oStream)
	} catch (e: SerializationException) {
		Log.e("error", e.message!!)
		return false
	} catch (e: IOException) {
		Log.e("error", e.message!!)
		return false
	} finally {
		// Runs on the early false returns too, so the temp file is closed before the move is
		// attempted or skipped.
		oStream.close()
	}
	try {
		// Without REPLACE_EXISTING the move throws once a history file exists, and the method
		// would then return false.
		Files.move(tPath, dPath, StandardCopyOption.REPLACE_EXISTING)
	} catch (e: IOException) {
		Log.e("error", e.toString())
		return false
	}

	return true
}
