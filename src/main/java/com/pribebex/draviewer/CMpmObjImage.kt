/*
 * Carries only attributes and dim; copy() duplicates those, and no bounds are computed for it
 * here.
 */
package com.pribebex.draviewer

// 画像オブジェクト
class CMpmObjImage : CMpmObjBase() {

    var atr = CMpmObjAtr()

    // コピーを作成する
    fun copy(): CMpmObjImage {
        var tmp = CMpmObjImage()
        tmp.atr = atr.copy()
        tmp.dim = dim
        return tmp
    }
}
