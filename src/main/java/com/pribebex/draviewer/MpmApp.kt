package com.pribebex.draviewer

import android.graphics.Color
import android.graphics.DashPathEffect

//  アプリ設定部分

const val MPM_PENSTYLE_SOLID = 0
const val MPM_PENSTYLE_DASH = 1
const val MPM_PENSTYLE_DOT = 2
const val MPM_PENSTYLE_DASHDOT = 3
const val MPM_PENSTYLE_DASHDOTDOT = 4

const val isUnifyTextDrawing = true //TEXTコマンドのdraw処理を揃える

/**
 * Solid uses zero-length intervals; DashPathEffect needs an even count of at least two.
 */
val MPM_DEFAULT_PENDEFINITIONS_SOLID: DashPathEffect = DashPathEffect(floatArrayOf(0f, 0f), 0f)
val MPM_DEFAULT_PENDEFINITIONS_DASH: DashPathEffect = DashPathEffect(floatArrayOf(20f, 20f), 0f)
val MPM_DEFAULT_PENDEFINITIONS_DOT: DashPathEffect = DashPathEffect(floatArrayOf(8f, 4f), 0f)
/**
 * Dash-dot pattern: 50 on, 8 off, 4 on, 8 off, repeating every 70 units.
 */
val MPM_DEFAULT_PENDEFINITIONS_DASHDOT: DashPathEffect = DashPathEffect(floatArrayOf(50f, 8f, 4f, 8f), 0f)
val MPM_DEFAULT_PENDEFINITIONS_DASHDOTDOT: DashPathEffect = DashPathEffect(floatArrayOf(50f, 8f, 4f, 8f, 4f, 8f), 0f)

var g_MpmViewColorMode = 0              //Mono色<->Cho色
var g_MpmBackgroundColorType = 0        //View背景色タイプ

// 表示設定
var g_isVisiblePaperFrame = true        //用紙枠 (preference_draw_frame)
var g_isVisibleDrawOrg = true           //座標系原点 (preference_draw_org)
var g_isVisibleTappedPnt = false        //タップ位置 (preference_other_touch)
var g_isVisibleAnnotation = true        //注釈 (miVisibleAnn)
var g_isVisibleBoxView = false          //スナップBox (計測中のみ)

// ハイライト・グレーアウト
var g_HighlightColor = Color.MAGENTA    //ハイライト色
var g_HighlightExRate = 2.0f            //ハイライト太さ率
var g_HighlightLayerIndex = -1          //ハイライト階層 (-1: なし)
var g_HighlightAnnIndex = -1            //ハイライト注釈 (-1: なし)
var g_GrayoutColor = Color.GRAY         //グレーアウト色
var g_GrayoutFillColor = Color.LTGRAY   //グレーアウト塗り色
var g_PointSize = 3.0f                  //点の半径[pixel]

// タッチ状態
var g_twoFingerScroll = false           //2本指スクロール中
var g_flgMove = false                   //注釈移動中
var g_TouchUpFlg = false                //次のACTION_UPで注釈選択解除

//  アプリ設定終了部分

// 許容誤差
const val GOSA = 0.00001f

const val OBJ_POINT             =  1  // Point Entity
const val OBJ_LINE              =  2  // Line Entity
const val OBJ_CIRCLE            =  3  // Circle Entity
const val OBJ_ARC               =  4  // Arc Entity
const val OBJ_TEXT              =  5  // Text Entity
const val OBJ_BLOCK             =  6  // Block Entity
const val OBJ_ELLIPSE           =  7  // Ellipse Entity
const val OBJ_EARC              =  8  // Ellipsearc Entity
const val OBJ_POLYLINE          = 10  // Polyline Entity
const val OBJ_3DPOLY            = 18  // Polyline 3D Entity
const val OBJ_3DLINE            = 19  // 3D Line Entity
const val OBJ_NUMTEXT           = 20  // 楕円・円間の距離数値表示用
const val OBJ_HOJYOSEN          = 35  // 楕円・円間の距離数値表示用の補助線

const val OBJ_ARROWHEAD         = 52  // REMARK-LINEの矢印付きLINE

// mpmCtrl dependent
var g_iMpmDoc = -1

//documents
var g_MpmDocs = ArrayList<CMpmDoc>()
//displaies
// Made on first use (after setContentView in MainActivity.onCreate), not when MpmAppKt loads.
val g_MpmDisp by lazy { CMpmDisp() }

// App object
var g_MpmApp = CMpmApp()

var g_MpmViewBackColor = Color.WHITE
var g_bMpmViewDrawDiffColorBack = true


var g_MpmDefaultBackColorBlack = true
/**
 * Two zoom steps double or halve the scale.
 */
var g_MpmZoomScale = Math.sqrt(2.0)    // 倍率の刻み sqrt(2.0)

// Commands
val g_MpmCmds = arrayOfNulls<MpmCommand>(20)

// 現在のコマンド番号
var g_iMpmCurCmd = -1

val g_MpmSnapCmd = MpmCmdSnap()
