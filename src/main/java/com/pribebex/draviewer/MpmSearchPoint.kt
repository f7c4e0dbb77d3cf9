package com.pribebex.draviewer

// 検索点
class MpmSearchPoint (var x:Float = 0f,var y : Float = 0f){
    // フラグ
    var flg :Boolean   = false
    // 座標点
    var spt : CMpmSnapPoint = CMpmSnapPoint(x,y)
    // 探した点のIndex
    var index :Int     = -1
}
