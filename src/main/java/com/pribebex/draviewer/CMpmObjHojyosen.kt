/*
 * Describes a two-point object with an integer type, copied field by field, whose bounds
 * setMinMax() takes from its endpoints.
 */
package com.pribebex.draviewer

import kotlin.math.max
import kotlin.math.min

// 補助線オブジェクト
class CMpmObjHojyosen : CMpmObjBase() {

    var atr = CMpmObjAtr()
    var type = 0        // タイプ
    var x1 = 0f            // X１
    var y1 = 0f            // Y１
    var x2 = 0f            // X２
    var y2 = 0f            // Y２

    // コピーを作成する
    fun copy(): CMpmObjHojyosen {
        var tmp = CMpmObjHojyosen()
        tmp.atr = atr.copy()
        tmp.dim = dim
        tmp.type = type
        tmp.x1 = x1
        tmp.y1 = y1
        tmp.x2 = x2
        tmp.y2 = y2
        return tmp
    }

    fun setMinMax() { // 最小値・最大値をセット
        // Endpoint order does not matter: x1=5, x2=1 gives min.x 1 and max.x 5.
        min.x = min(x1, x2)
        min.y = min(y1, y2)
        max.x = max(x1, x2)
        max.y = max(y1, y2)
    }
}
