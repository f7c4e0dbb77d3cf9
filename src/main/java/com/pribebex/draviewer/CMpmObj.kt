/*
 * Keeps one drawing as element and style lists plus paper, scale and extent settings, where each
 * style list is indexed by its number. orders lists objs indices in drawing sequence; within this
 * class only updateOrders rebuilds it and delAllObj empties it, so call updateOrders after objs or
 * drawOrder change. The layer methods only write each CMpmLayer's disp.
 */
package com.pribebex.draviewer

import java.util.ArrayList

// 描画要素一覧（図面1枚分のモデル）。mpmReadMpz()が埋める
class CMpmObj {
    var objs = ArrayList<Any>()                     // 描画オブジェクト（CMpmObjLine等）
    var layers = ArrayList<CMpmLayer>()             // レイヤー（レイヤー番号で引く）
    var colors = ArrayList<CMpmColor>()             // 色（色番号で引く）
    var ltypes = ArrayList<CMpmLType>()             // 線種（線種番号で引く）
    var widths = ArrayList<CMpmWidth>()             // 線幅（線幅番号で引く）
    var blockDefs = ArrayList<CMpmObjBlockDef>()    // ブロック定義
    var orders = ArrayList<Int>()                   // 描画順（objsのインデックス）

    var drawOrder = DRAW_ORDER_DATA                 // DRAW_ORDER_*
    var plotScale = 1.0f                            // 縮尺（1/100なら0.01）
    var magFactor = 1.0f                            // 倍率
    var paperType = PAPER_TYPE_FREE
    var paperDirection = PAPER_DIRECTION_LANDSCAPE
    var paperSizeX = 0.0f                           // 用紙サイズ（出力単位）
    var paperSizeY = 0.0f
    var paperOrgX = 0.0f                            // 用紙左上の作図座標
    var paperOrgY = 0.0f
    var objXMin = 0.0f                              // 全要素の範囲
    var objYMin = 0.0f
    var objXMax = 0.0f
    var objYMax = 0.0f
    var comment = ""

    // 全要素を削除（空の図面に戻す）
    fun delAllObj() {
        objs.clear()
        layers.clear()
        colors.clear()
        ltypes.clear()
        widths.clear()
        blockDefs.clear()
        orders.clear()
        drawOrder = DRAW_ORDER_DATA
        plotScale = 1.0f
        magFactor = 1.0f
        paperType = PAPER_TYPE_FREE
        paperDirection = PAPER_DIRECTION_LANDSCAPE
        paperSizeX = 0.0f
        paperSizeY = 0.0f
        paperOrgX = 0.0f
        paperOrgY = 0.0f
        objXMin = 0.0f
        objYMin = 0.0f
        objXMax = 0.0f
        objYMax = 0.0f
        comment = ""
    }

    // 描画順を作り直す: レイヤー昇順、レイヤー降順（同じレイヤー内はデータ順）、またはデータ順
    fun updateOrders() {
        // Sorting is stable, so same-layer objects keep data order: layers [2,1,2] give [1,0,2]
        // ascending and [0,2,1] descending, while any other drawOrder keeps [0,1,2].
        val indices = objs.indices.toList()
        orders = ArrayList(when (drawOrder) {
            DRAW_ORDER_LAYER_ASC -> indices.sortedBy { mpmGetAtr(objs[it]).layer }
            DRAW_ORDER_LAYER_DESC -> indices.sortedByDescending { mpmGetAtr(objs[it]).layer }
            else -> indices
        })
    }

    // レイヤーの表示状態を変更（0：表示、1：グレー表示、-1：非表示）
    fun chgLayerDisp(iLayer: Int, disp: Int) {
        // An index outside layers is ignored without error.
        if (iLayer in layers.indices) layers[iLayer].disp = disp
    }

    // 全レイヤーを表示(0)／非表示(-1)、1は表示・非表示の反転
    fun chgAllLayerOnOff(iOnOff: Int) {
        for (layer in layers) {
            // With 1, hidden (-1) becomes shown (0) and shown or grey (0 or 1) becomes hidden; any
            // other value is assigned as is.
            layer.disp = if (iOnOff == 1) { if (layer.disp < 0) 0 else -1 } else iOnOff
        }
    }

    // 表示状態をファイルの状態に戻す: 非表示は-1、編集ロック（表示のみ）は1（グレー表示）、ほかは0
    fun setLayerDisp() {
        for (layer in layers) {
            // visible 0 wins over lock, so a hidden locked layer gets -1.
            layer.disp = if (layer.visible == 0) -1 else if (layer.lock != 0) 1 else 0
        }
    }
}
