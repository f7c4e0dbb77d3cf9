package com.pribebex.draviewer

import androidx.appcompat.app.AppCompatActivity

/**
 * Request codes 1021 to 1027 are distinct from each other and from the 1001 to 1012 result codes
 * below.
 */
const val VIDEO_REQUEST_CODE = 1023
const val RECORDING_REQUEST_CODE = 1024
const val VIDEO_PERMISSION_REQUEST_CODE = 1026
const val RECORDING_PERMISSION_REQUEST_CODE = 1025
const val CAMERA_REQUEST_CODE = 1021
const val CAMERA_PERMISSION_REQUEST_CODE = 1022
const val STORAGE_PERMISSION_REQUEST_CODE = 1027

// リザルトコード
const val RESULT_PICK_FILE = 1001               // ファイル選択リザルタントランチャー
const val RESULT_PICK_SETTING = 1002            // 設定ファイル選択リザルタントランチャー
const val RESULT_PICK_IMAGE = 1003              // 画像ファイル選択リザルタントランチャー
const val RESULT_CREATE_FILE = 1004             // ファイル作成リザルタントランチャー
const val RESULT_PICK_ANNOTATION = 1005         // アノテーションファイル選択リザルタントランチャー
const val RESULT_SAVE_ANNOTATION = 1006         // アノテーションファイル保存リザルタントランチャー
const val RESULT_CREATE_ANNOTATION = 1007       // アノテーションファイル作成リザルタントランチャー
const val RESULT_PICK_NOTIFICATION = 1008       // 通知ファイル選択リザルタントランチャー
const val RESULT_CREATE_NOTIFICATION = 1009     // 通知ファイル作成リザルタントランチャー
const val RESULT_OUTPUT_NOTIFICATION = 1010     // 通知ダイアログ出力ルタントランチャー
const val RESULT_PICK_NOTIFICATION2 = 1011      // 警告ダイアログ出力ルタントランチャー
const val RESULT_SEND_NOTIFICATION = 1012       // 警告ダイアログ出力ルタントランチャー


// SystemBarsInsets
const val SYSTEMBAR_REGION_LEFT = 0
/**
 * These values are indexes into g_SystemBarRegion.
 */
const val SYSTEMBAR_REGION_TOP = 1
const val SYSTEMBAR_REGION_RIGHT = 2
const val SYSTEMBAR_REGION_BOTTOM = 3

// グローバル変数
var g_MainActivity: AppCompatActivity = AppCompatActivity()   // アクティビティへのリファレンス
var g_AppDocPath: String = ""                                  // アプリのドキュメントフォルダーのパス
var g_isDarkTheme: Boolean = false      // ダークテーマ自動設定フラグ true:ONにする false:OFFにする
var g_isFillScreen : Boolean = false    // true: 画像をフィットしたとき画面いっぱい拡大表阿する

/**
 * Indexed by SYSTEMBAR_REGION_LEFT to BOTTOM (0 to 3), so it has four slots, all zero until
 * assigned.
 */
var g_SystemBarRegion: Array<Int> = Array<Int>(4){_ -> 0}
