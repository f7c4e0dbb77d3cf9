/*
 * Describes a circle by centre, radius and fill settings; copy() duplicates every field declared
 * here plus dim, and setMinMax() computes the axis-aligned box from centre and radius.
 */
package com.pribebex.draviewer

// 円オブジェクト
class CMpmObjCircle : CMpmObjBase() {

    var atr = CMpmObjAtr()
    var x = 0f            // X
    var y = 0f            // Y
    var r = 0f            // 半径
    var fillColor = 1     // 塗つぶし色
    var fillRgb = -1      // 塗つぶし色RGB
    var alpha = 255       // アルファ
    var circleFlag = 0    // 線の種類
    var borderFlg = true  // 境界線フラグ
    var fillType = -1     // 斜線塗りつぶしタイプ

    // コピーを作成する
    fun copy(): CMpmObjCircle {
        var tmp = CMpmObjCircle()
        tmp.atr = atr.copy()
        tmp.dim = dim
        tmp.x = x
        tmp.y = y
        tmp.r = r
        tmp.fillColor = fillColor
        tmp.fillRgb = fillRgb
        tmp.alpha = alpha
        tmp.circleFlag = circleFlag
        tmp.borderFlg = borderFlg
        tmp.fillType = fillType
        return tmp
    }

    /**
     * The box is the square of side 2r around the centre: x=10, y=5, r=2 gives min (8,3) and max
     * (12,7).
     */
    fun setMinMax() { // 最小値・最大値をセット
        min.x = x - r
        min.y = y - r
        max.x = x + r
        max.y = y + r
    }
}
