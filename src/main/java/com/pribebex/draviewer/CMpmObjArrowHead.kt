/*
 * Holds one arrowhead record: anchor point, a start point used when dim is 1, angle, type and flag
 * bits, plus working sizes. setMinMax turns the type and the sizes into a bounding box around the
 * anchor, so sizeX and sizeY must be set before it is called. setArrowHeadFlag derives outputSize
 * from bit 128 of arrowflag through the base class setFlag.
 */
package com.pribebex.draviewer

class CMpmObjArrowHead() : CMpmObjBase() {
    //クラス説明----------------------------------------------------------------------------------
    // 矢印情報　＜arrowhead2＞

    //メンバ変数----------------------------------------------------------------------------------
    // atr -> 属性
    var atr = CMpmObjAtr() // 属性
    var x = 0f // 基準座標
    var y = 0f
    var xs = 0f // dim=1用始点座標
    var ys = 0f
    var angle = 0f // 角度
    var arrowtype = 0 // 矢印タイプ
    var arrowflag = 0 // 矢印フラグ paramによる

    // 以下、内部作業用
    var outputSize : Boolean = false // 寸法出力フラグ
    var sizeX = 0f // arrowtype=1,2,3用size  arrowtype=4,5,6,7用長さ
    var sizeY = 0f // arrowtype=4,5,6,7用幅  arrowtype=8,9,10,11,12用使用しない
    // arrowtype=1,2,3用：1:４角形、2:３角形、3:円
    //　arrowtype=4,5,6,7用：4:実線、5:点線、6:破線、7:鎖線
    // arrowtype=9,10,11,12用：9:４角形、10：３角形、11：円、12：なし

    //メンバ関数----------------------------------------------------------------------------------
    // [概要] 内容コピー作成
    fun copy() : CMpmObjArrowHead{
        var paramCopy = CMpmObjArrowHead()
        paramCopy.atr = this.atr.copy()
        paramCopy.dim = this.dim
        paramCopy.x = this.x
        paramCopy.y = this.y
        paramCopy.xs = this.xs
        paramCopy.ys = this.ys
        paramCopy.angle = this.angle
        paramCopy.arrowtype = this.arrowtype
        paramCopy.arrowflag = this.arrowflag
        paramCopy.outputSize = this.outputSize
        paramCopy.sizeX = this.sizeX
        paramCopy.sizeY = this.sizeY

        return paramCopy
    }

    // [概要] 矢印タイプに応じて外接矩形を設定
    fun setMinMax(){
        // Types outside 1 to 15 match no branch, so min and max keep whatever values they had.
        when(arrowtype){
            1, 2, 3 -> {
                min.x = x - sizeX/2.0f
                min.y = y - sizeX/2.0f
                max.x = x + sizeX/2.0f
                max.y = y + sizeX/2.0f
            }
            4, 5, 6, 7 -> {
                // For types 4 to 7 the box lies behind the anchor on x, sizeY back from x, and is
                // sizeX tall centred on y; e.g. x=10, y=0, sizeX=4, sizeY=6 gives min (4,-2) and
                // max (10,2).
                min.x = x - sizeY
                min.y = y - sizeX/2.0f
                max.x = x
                max.y = y + sizeX/2.0f
            }
            8, 9, 10, 11, 12 -> {
                min.x = x - sizeX/2.0f
                min.y = y - sizeX/2.0f
                max.x = x + sizeX/2.0f
                max.y = y + sizeX/2.0f
            }
            13, 14, 15 -> {
                // Types 13 to 15 use the same x extent but reach a full sizeX above and below y,
                // so the height is twice sizeX.
                min.x = x - sizeY
                min.y = y - sizeX
                max.x = x
                max.y = y + sizeX
            }
        }
    }

    fun setArrowHeadFlag(){
        // True only when bit value 128 is set in arrowflag; e.g. 130 gives true and 2 gives false.
        outputSize = setFlag(arrowflag, 128)
    }
}
