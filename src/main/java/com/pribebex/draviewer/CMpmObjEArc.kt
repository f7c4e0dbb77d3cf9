/*
 * Describes an elliptical arc by centre, two radii, rotation and start and end angles, with a
 * field-by-field copy() and a bounding box from setMinMax().
 */
package com.pribebex.draviewer

// 楕円弧オブジェクト
class CMpmObjEArc : CMpmObjBase() {

    var atr = CMpmObjAtr()
    var x = 0f        // X
    var y = 0f        // Y
    var xr = 0f       // X半径
    var yr = 0f       // Y半径
    var rotate = 0f   // 回転角度
    var sdeg = 0f     // 開始角度
    var edeg = 0f     // 終了角度

    // コピーを作成する
    fun copy(): CMpmObjEArc {
        var tmp = CMpmObjEArc()
        tmp.atr = atr.copy()
        tmp.dim = dim
        tmp.x = x
        tmp.y = y
        tmp.xr = xr
        tmp.yr = yr
        tmp.rotate = rotate
        tmp.sdeg = sdeg
        tmp.edeg = edeg
        return tmp
    }

    fun setMinMax() { // 最小値・最大値をセット
        // Uses the larger radius for a square box, which holds the full ellipse at any rotation;
        // the start and end angles are not read, so the box covers the whole ellipse.
        val tmp = kotlin.math.max(xr, yr)
        min.x = x - tmp
        min.y = y - tmp
        max.x = x + tmp
        max.y = y + tmp
    }
}
