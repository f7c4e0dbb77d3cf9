/*
 * Holds one arc record (centre, radius, start and end angles and a flag) with its own attribute
 * set, and derives its bounding box from the centre and radius. copy builds a separate instance
 * with a fresh attribute copy, so editing the copy's attributes leaves the source unchanged.
 */
package com.pribebex.draviewer

class CMpmObjArc() : CMpmObjBase(){
    //クラス説明----------------------------------------------------------------------------------
    // 円弧情報　＜arc2＞

    //メンバ変数----------------------------------------------------------------------------------
    // atr -> 属性
    var atr = CMpmObjAtr()  // 属性
    var x = 0f // 基準座標
    var y = 0f
    var r = 0f // 半径
    var sdeg = 0f // 開始角度
    var edeg = 0f // 終了角度
    var flg = 0 // フラグ

    // 以下、内部作業用
    var flg_ArcReverse = false // 終始点反転フラグ

    //メンバ関数----------------------------------------------------------------------------------
    // [概要] 内容コピー作成
    fun copy() : CMpmObjArc{
        var paramCopy = CMpmObjArc()
        paramCopy.atr = this.atr.copy()
        paramCopy.dim = this.dim
        paramCopy.x = this.x
        paramCopy.y = this.y
        paramCopy.r = this.r
        paramCopy.sdeg = this.sdeg
        paramCopy.edeg = this.edeg
        paramCopy.flg = this.flg
        paramCopy.flg_ArcReverse = this.flg_ArcReverse
        return paramCopy
    }

    // [概要] 外接矩形（円の範囲）を設定
    fun setMinMax(){
        // The box covers the whole circle and ignores sdeg and edeg; e.g. x=10, y=5, r=2 gives min
        // (8,3) and max (12,7).
        min.x = x - r
        min.y = y - r
        max.x = x + r
        max.y = y + r
    }
}
