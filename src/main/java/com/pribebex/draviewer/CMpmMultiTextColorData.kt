package com.pribebex.draviewer

/**
 * As a data class, two entries with the same color number and index range compare equal.
 */
data class CMpmMultiTextColorData(val colorNo : Int, val sIndex : Int, val eIndex : Int){
    //クラス説明----------------------------------------------------------------------------------
    // マルチテキスト描画時の色分け情報格納

    //メンバ変数----------------------------------------------------------------------------------
    // colorNo -> カラー番号　＜logfont＞所属色番号
    // sIndex -> 色分け開始文字番号
    // eIndex -> 色分け終了文字番号
}
