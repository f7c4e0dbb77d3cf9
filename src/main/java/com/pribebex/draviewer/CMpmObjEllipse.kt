/*
 * Describes a rotatable filled ellipse by centre, two radii and fill settings; copy() rebuilds it
 * field by field and setMinMax() derives a square bounding box.
 */
package com.pribebex.draviewer

// 楕円オブジェクト
class CMpmObjEllipse : CMpmObjBase() {

    var atr = CMpmObjAtr()
    var x = 0f            // X
    var y = 0f            // Y
    var xr = 0f            // X半径
    var yr = 0f            // Y半径
    var rotate = 0f         // 回転角度
    var fillColor = 1      // 塗つぶし色
    var fillRgb = -1       // 塗つぶし色RGB
    var alpha = 255          // アルファ
    var circleFlag = 0    // 線の種類
    var borderFlg = true  // 境界線フラグ
    var fillType = -1     // 斜線塗りつぶしタイプ

    // コピーを作成する
    fun copy(): CMpmObjEllipse {
        var tmp = CMpmObjEllipse()
        tmp.atr = atr.copy()
        tmp.dim = dim
        tmp.x = x
        tmp.y = y
        tmp.xr = xr
        tmp.yr = yr
        tmp.rotate = rotate
        tmp.fillColor = fillColor
        tmp.fillRgb = fillRgb
        tmp.alpha = alpha
        tmp.circleFlag = circleFlag
        tmp.borderFlg = borderFlg
        tmp.fillType = fillType
        return tmp
    }

    fun setMinMax() { // 最小値・最大値をセット
        // The larger radius bounds every point of the ellipse whatever its rotation, so rotate is
        // not read: x=0, y=0, xr=4, yr=1 gives min (-4,-4) and max (4,4).
        val tmp = kotlin.math.max(xr, yr)
        min.x = x - tmp
        min.y = y - tmp
        max.x = x + tmp
        max.y = y + tmp
    }
}
