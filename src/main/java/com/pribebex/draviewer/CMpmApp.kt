/*
 * Keeps app-wide drawing, measurement and snap settings, and works on shared globals. Adding a
 * document makes it the current one, and the view background color comes from the background type
 * or the current document.
 */
package com.pribebex.draviewer

import android.text.method.ScrollingMovementMethod
import android.widget.TextView

class CMpmApp
{
    var mAppVerStr = ""
    var mIsDrawLine2Points = false
    var mIsDrawAngleBetween2Lines = false
    var mIsDrawQuickMeasureLine = false
    var mIsDrawAreaPolygon = false
    var mIsDrawSidesLengthWhenArea = false
    var mAnnHighlight = false
    var mUseDrawColorList = false
    var mIsPrioritizeCharHeight = false
    var mMeasureCmdCustomScale = 1.0f
    var mMeasureCmdLengthUnit = 0
    var mMeasureCmdAngleUnit = 1
    var mMeasureCmdAreaUnit = 0
    var mLengthNumOfDecimals = 0
    var mAreaNumOfDecimals = 2
    var mAngleNumOfDecimals = 1

    // 参照点スナップ関連
    var mSnapEnd = false        // 線端点（交点を含む）
    var mSnapMiddle = false     // 中点
    var mSnapCenter = false     // 円形、楕円形の中心、テキストの中心（基準点）
    var mVSnapRefPts = ArrayList<CMpmPoint>()   // 交点の基となる線、多重線のベースポイント
    var mSnapCross = false      // 交点
    var mSnapLine = false       // 延長線
    var mSnapVertical = false   // 垂直交点

    var isDispBoxView = true//文字入力ボックスの表示タイミング変数

    fun addDoc(doc: CMpmDoc) {
        g_MpmDocs.add(doc)
        // The new document becomes current, so later g_MpmDocs[g_iMpmDoc] reads use it.
        g_iMpmDoc = g_MpmDocs.size - 1
    }

    fun setTvTest(str: String) {
        val tv_test: TextView = g_MainActivity.findViewById(R.id.tvTest)
        tv_test.movementMethod = ScrollingMovementMethod()
        tv_test.text = str
    }

    // 背景色: 白 = -1, 黒 = -16777216 (0xFF000000)
    fun setMpmViewBackColor() {
        // Type 1 gives white and 2 gives black. Other types use the document's backColor if
        // appNameIndex is 0 or more, or else black in dark theme with the black default, or else
        // white. For example, type 0, appNameIndex -1, dark theme and the black default give
        // -16777216.
        g_MpmViewBackColor = when (g_MpmBackgroundColorType) {
            1 -> -1
            2 -> -16777216
            else -> {
                // Needs at least one added document, because g_MpmDocs[g_iMpmDoc] is read here.
                if (-1 < g_MpmDocs[g_iMpmDoc].mpz.appNameIndex) g_MpmDocs[g_iMpmDoc].mpz.backColor
                else if (g_isDarkTheme && g_MpmDefaultBackColorBlack) -16777216
                else -1
            }
        }
    }

}
