package com.pribebex.draviewer

// 寸法・注釈検索
class MpmSearchAnnObj {
    // フラグ
    var flg :Boolean = false
    // データIndex
    var id  :Int     = -1
    // 寸法・注釈検索Index
    var annObjIndex :Int = -1
    // 部品Id
    var buiId :Int  = -1
}
