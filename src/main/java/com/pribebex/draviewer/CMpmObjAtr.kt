/*
 * Holds the shared attribute numbers (layer, segment, colour, line type and width) of one drawing
 * object and turns them into an Android Paint. getPaint reads the current document's colour,
 * line-type and width tables through the helper getters and then applies the global view settings
 * in order: colour mode, background contrast and layer highlighting. Numbers outside their ranges
 * fall back to entry 1, or to the solid pen for line type.
 */
package com.pribebex.draviewer

import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint

class CMpmObjAtr {
    //クラス説明----------------------------------------------------------------------------------
    // 描画オブジェクト共通属性　構造体

    //メンバ変数----------------------------------------------------------------------------------
    // layer -> コード1500-1599：ユーザー定義レイヤー番号
    var layer = 1
    // segment -> 階層名前　0：全ての階層に所属　1～128：ユーザー階層名（template）
    var segment = 0
    // color -> カラー番号　印刷色番号　1～256
    var color = 1
    // ltype -> 線種番号　1～32
    var ltype = 1
    // width -> 線幅番号　1～16
    var width = 1

    //メンバ関数----------------------------------------------------------------------------------
    // [概要] 内容コピー作成
    fun copy() : CMpmObjAtr{
        var paramCopy = CMpmObjAtr()
        paramCopy.layer = this.layer
        paramCopy.segment = this.segment
        paramCopy.color = this.color
        paramCopy.ltype = this.ltype
        paramCopy.width = this.width
        return paramCopy
    }

    // the views read the same Paint as a property
    val paint: Paint
        /**
         * Each read builds a new Paint by calling getPaint, so the result reflects the global
         * settings at that moment.
         */
        @JvmName("paintProperty") get() = getPaint()

    // [概要] 属性のPaintオブジェクト取得
    fun getPaint() : Paint{
        val paint = Paint()
        // Mode 0 uses the on-screen colour c, mode 1 the output colour co, and any other mode
        // forces black.
        when(g_MpmViewColorMode){
            0 -> paint.color = getAtrColor()
            1 -> paint.color = getAtrColorOutput()
            else -> paint.color = Color.BLACK
        }
        // 背景色との色差によって色を変更する
        if(g_bMpmViewDrawDiffColorBack){
            val colorBack = Color.valueOf(g_MpmViewBackColor)
            val colorSelf = Color.valueOf(paint.color)
            // When the colour differs from the background by less than 30, it is replaced by its
            // inverted colour so the line stays visible.
            if(getColorDifferenceRGB(colorBack, colorSelf) < 30){
                paint.color = getInvertedColor(Color.valueOf(paint.color))
            }
        }
        paint.pathEffect = getAtrPenDefinition()
        paint.strokeWidth = getAtrPenWidth()

        // −1より大きい（0以上）場合は特定階層が指定されています
        if(0 <= g_HighlightLayerIndex){
            if(layer == g_HighlightLayerIndex){
                paint.color = g_HighlightColor
                paint.strokeWidth = paint.strokeWidth * 2
            }else{
                paint.color = g_GrayoutColor
            }
        }

        return paint
    }

    // [概要] 属性のカラーを取得
    fun getAtrColor() : Int{
        // 属性によってcolornoが変わる
        if((1 <= color) && (256 >= color)){
            return g_MpmDocs[g_iMpmDoc].mpm.colors[color].c
        }else{
            return g_MpmDocs[g_iMpmDoc].mpm.colors[1].c
        }
    }

    // [概要] 属性のカラー（出力時の色）を取得
    fun getAtrColorOutput() : Int{
        // 属性によってcolornoが変わる
        if((1 <= color) && (256 >= color)){
            return g_MpmDocs[g_iMpmDoc].mpm.colors[color].co
        }else{
            return g_MpmDocs[g_iMpmDoc].mpm.colors[1].co
        }
    }

    // [概要] 属性の線種情報を取得
    fun getAtrPenDefinition(): DashPathEffect {
        if((1 <= ltype) && (32 >= ltype)){
            // Pen styles 1 to 4 map to dash, dot, dash-dot and dash-dot-dot; any other style, or a
            // line type outside 1 to 32, gives the solid effect.
            when(g_MpmDocs[g_iMpmDoc].mpm.ltypes[ltype].penStyle){
                1 -> return MPM_DEFAULT_PENDEFINITIONS_DASH
                2 -> return MPM_DEFAULT_PENDEFINITIONS_DOT
                3 -> return MPM_DEFAULT_PENDEFINITIONS_DASHDOT
                4 -> return MPM_DEFAULT_PENDEFINITIONS_DASHDOTDOT
            }
        }

        return MPM_DEFAULT_PENDEFINITIONS_SOLID
    }

    // [概要] 属性の線幅を取得
    fun getAtrPenWidth(): Float {
        // The same range rule as for colour, limited here to 1 to 16.
        if((1 <= width) && (16 >= width)){
            return g_MpmDocs[g_iMpmDoc].mpm.widths[width].penWidth
        }
        return g_MpmDocs[g_iMpmDoc].mpm.widths[1].penWidth
    }
}
