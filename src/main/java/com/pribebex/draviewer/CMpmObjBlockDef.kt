/*
 * Holds a named list of drawing objects with a count field ndata, and copy() produces a new
 * definition whose list comes from mpmCopyObjs.
 */
package com.pribebex.draviewer

import java.util.ArrayList

// ブロック定義オブジェクト
class CMpmObjBlockDef {

    var name = ""                 // ブロック名
    var objs = ArrayList<Any>() // オブジェクトリスト
    var ndata:Int = 0

    // コピーを作成する
    fun copy():CMpmObjBlockDef {
        var tmp = CMpmObjBlockDef()
        tmp.name = name
        tmp.ndata = ndata
        tmp.objs = mpmCopyObjs(objs) // オブジェクトのコピー
        return tmp
    }

}
