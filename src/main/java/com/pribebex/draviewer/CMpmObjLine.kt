/*
 * Describes a line segment by its two endpoints, with a field-by-field copy() and a bounding box
 * from setMinMax().
 */
package com.pribebex.draviewer

import kotlin.math.max
import kotlin.math.min

// 線オブジェクト
class CMpmObjLine : CMpmObjBase() {

    var atr = CMpmObjAtr()
    var x1 = 0f            // X１
    var y1 = 0f            // Y１
    var x2 = 0f            // X２
    var y2 = 0f            // Y２

    // コピーを作成する
    fun copy(): CMpmObjLine {
        var tmp = CMpmObjLine()
        tmp.atr = atr.copy()
        tmp.dim = dim
        tmp.x1 = x1
        tmp.y1 = y1
        tmp.x2 = x2
        tmp.y2 = y2
        return tmp
    }

    fun setMinMax() { // 最小値・最大値をセット
        // Each axis is taken separately, so y1=-2, y2=3 gives min.y -2 and max.y 3 whichever end
        // comes first.
        min.x = min(x1, x2)
        min.y = min(y1, y2)
        max.x = max(x1, x2)
        max.y = max(y1, y2)
    }
}
