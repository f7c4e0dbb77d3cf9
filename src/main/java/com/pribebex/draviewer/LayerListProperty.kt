/*
 * One layer row for LayerListAdapter; only isDisp can change.
 */
package com.pribebex.draviewer

class LayerListProperty(
    val layerNo: Int,           // レイヤー番号
    val layerName: String,      // レイヤー名
    var isDisp: Int             // レイヤー表示のON/OFF
)
