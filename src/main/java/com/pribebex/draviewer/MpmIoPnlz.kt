/*
 * Builds a PNLZ package by encrypting firebaseToken, serializing it with the device name into a
 * NotificationToken JSON file inside a new temporary directory, zipping that folder and copying
 * the zip to the caller's stream. Each failing step returns its own negative code and deletes the
 * temporary directory through mpmuDeleteFile; 0 means the zip was copied.
 */
package com.pribebex.draviewer

import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.nio.file.Files
import java.nio.file.Paths
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.encodeToStream

/**
 * PNLZファイルを作成する関数
 * @return 0: 成功
 *        -1: firebase_tokenがnullか空、またはファイル名が空
 *        -2: Encryptionで暗号化した結果がnullか空
 *        -3: JSONファイルへのシリアライズに失敗
 *        -4: JSONファイルの書き込みに失敗
 *        -6: ZIPファイルの作成に失敗
 *        -7: JSONファイルの作成に失敗(空のフォルダが作成されなかった)
 *        -8: JSONファイルの作成に失敗(IOExceptionが発生)
 *        -9: JSONファイルの作成に失敗(SecurityExceptionが発生)
 */
fun createPnlz(outputStream: OutputStream, fileNameWithoutExt: String): Int {
	// firebaseToken is not a parameter; it and the name are checked before any directory is
	// created, so -1 and -2 leave nothing to clean up.
	if (firebaseToken.isNullOrEmpty() || fileNameWithoutExt.isEmpty()) {
		return -1
	}
	val encA = Encryption().Encrypt(firebaseToken)
	if (encA.isNullOrEmpty()) {
		return -2
	}

	val nToken = NotificationToken(android.os.Build.DEVICE, encA, "a", true)
	val tempDpath = Files.createTempDirectory(null).toString()

	// jsonを保存するフォルダを作成
	val jsonFpath = Paths.get(tempDpath, fileNameWithoutExt)
	Files.createDirectory(jsonFpath)
	if (!Files.exists(jsonFpath)) {
		mpmuDeleteFile(tempDpath)
		return -7
	}

	// With the name "plan", the JSON is <temp>/plan/plan.json and the zip is <temp>/plan.zip,
	// outside the folder being zipped.
	val jsonFn = "$fileNameWithoutExt.json"
	val jFp = Paths.get(jsonFpath.toString(), jsonFn)
	if (!File(jFp.toString()).exists()) {
		try {
			File(jFp.toString()).createNewFile()
		} catch (e: IOException) {
			Log.e("error", e.message!!)
			mpmuDeleteFile(tempDpath)
			return -8
		} catch (e: SecurityException) {
			Log.e("error", e.message!!)
			mpmuDeleteFile(tempDpath)
			return -9
		}
	}

	// Every exit path closes this stream before the directory is deleted.
	val jsFout = FileOutputStream(jFp.toString())
	try {
		@OptIn(kotlinx.serialization.ExperimentalSerializationApi::class)
		Json.Default.encodeToStream(nToken, jsFout)
	} catch (e: SerializationException) {
		jsFout.close()
		Log.e("error", e.message!!)
		mpmuDeleteFile(tempDpath)
		return -3
	} catch (e: IOException) {
		jsFout.close()
		Log.e("error", e.message!!)
		mpmuDeleteFile(tempDpath)
		return -4
	}
	jsFout.close()

	// JSONファイルをZIP圧縮
	val zipFp = Paths.get(tempDpath, "${fileNameWithoutExt}.zip")
	// A leftover zip is removed so that the check below passes only if zipFile created the zip in
	// this call.
	if (File(zipFp.toString()).exists()) {
		File(zipFp.toString()).delete()
	}
	zipFile(jsonFpath, zipFp)
	if (!File(zipFp.toString()).exists()) {
		mpmuDeleteFile(tempDpath)
		return -6
	}

	// JSONを含むZIPを出力ストリームへ書き出す
	Files.copy(zipFp, outputStream)
	// outputStream is left open; the caller owns it.
	mpmuDeleteFile(tempDpath)
	return 0
}
