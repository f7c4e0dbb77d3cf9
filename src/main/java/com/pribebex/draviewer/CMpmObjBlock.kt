/*
 * Models a placed block: attributes, a name, placement values and a list of child drawing objects
 * with a separate Z order list. copy() builds a new block field by field, passing the child list
 * to mpmCopyObjs and copying orders value by value. setMinMax() derives the block's box from the
 * min and max already stored on its children, seeding from the first kept child and widening with
 * each later one. setMinMax does not read x, y, rotate or the scale fields, so the box is built
 * from child values alone.
 */
package com.pribebex.draviewer

import java.util.ArrayList

// ブロックオブジェクト
class CMpmObjBlock: CMpmObjBase() {

    var atr = CMpmObjAtr()
    var blockname = ""        // ブロック名
    var x = 0f                // X
    var y = 0f                // Y
    var rotate = 0f           // 回転角度
    var xscale = 0f           // Xスケール
    var yscale = 0f           // Yスケール
    var xrotate = 0f          // X角度
    var yrotate = 0f          // Y角度
    /**
     * Holds children as Any; setMinMax counts only Point, Line, Circle, Arc, Ellipse, EArc, Text
     * and Polyline objects, so others such as Hojyosen, Image or a nested block add nothing to the
     * bounds.
     */
    var objs = ArrayList<Any>() // オブジェクトリスト
    var orders = ArrayList<Int>() // Zオーダー

    // コピーを作成する
    fun copy():CMpmObjBlock {
        // A fresh block is the start, and min and max are not assigned in this method.
        var tmp = CMpmObjBlock()
        tmp.atr = atr.copy()
        // atr goes through its own copy() while dim is assigned as is.
        tmp.dim = dim
        tmp.blockname = blockname
        tmp.x = x
        tmp.y = y
        tmp.xscale = xscale
        tmp.yscale = yscale
        tmp.rotate = rotate
        tmp.xrotate = xrotate
        tmp.yrotate = yrotate
        tmp.objs = mpmCopyObjs(objs) // オブジェクトのコピー
        tmp.orders.clear()
        // Adds each Int to the copy's own list, so later changes to either orders list leave the
        // other unchanged.
        for(i in orders.indices){ // Zオーダーのコピー
            tmp.orders.add(orders[i])
        }
        return tmp
    }

    /**
     * Reads each child's stored min and max without recomputing them, so children's min and max
     * must already be set for the result to match their geometry.
     */
    fun setMinMax() { // 最小値・最大値をセット
        // The filtered local list hides the field. If it is empty the loop never runs and min and
        // max keep their earlier values. Example: objs = [Hojyosen, Line with box (0,0)-(4,2),
        // Circle with box (-1,1)-(1,3)] gives (-1,0)-(4,3), the Line seeding and the Circle
        // widening.
        val objs = objs.filter { it is CMpmObjPoint || it is CMpmObjLine || it is CMpmObjCircle || it is CMpmObjArc || it is CMpmObjEllipse || it is CMpmObjEArc || it is CMpmObjText || it is CMpmObjPolyline }
        for ( i in objs.indices ){
            if ( objs[i] is CMpmObjPoint) {
                val tmp = objs[i] as CMpmObjPoint
                // Seeding keys on index 0 of the counted elements, so the first counted element
                // seeds the bounds.
                if ( i == 0 ) {
                    min.x = tmp.min.x
                    min.y = tmp.min.y
                    max.x = tmp.max.x
                    max.y = tmp.max.y
                } else {
                    // Bounds only move outward, so after the loop the box is the union of every
                    // kept child's box.
                    if ( tmp.min.x < min.x) min.x = tmp.min.x
                    if ( tmp.min.y < min.y) min.y = tmp.min.y
                    if ( max.x < tmp.max.x) max.x = tmp.max.x
                    if ( max.y < tmp.max.y) max.y = tmp.max.y
                }
            }
            else if ( objs[i] is CMpmObjLine) {
                val tmp = objs[i] as CMpmObjLine
                if ( i == 0 ) {
                    min.x = tmp.min.x
                    min.y = tmp.min.y
                    max.x = tmp.max.x
                    max.y = tmp.max.y
                } else {
                    if ( tmp.min.x < min.x) min.x = tmp.min.x
                    if ( tmp.min.y < min.y) min.y = tmp.min.y
                    if ( max.x < tmp.max.x) max.x = tmp.max.x
                    if ( max.y < tmp.max.y) max.y = tmp.max.y
                }

            }
            else if ( objs[i] is CMpmObjCircle) {
                val tmp = objs[i] as CMpmObjCircle
                if ( i == 0 ) {
                    min.x = tmp.min.x
                    min.y = tmp.min.y
                    max.x = tmp.max.x
                    max.y = tmp.max.y
                } else {
                    if ( tmp.min.x < min.x) min.x = tmp.min.x
                    if ( tmp.min.y < min.y) min.y = tmp.min.y
                    if ( max.x < tmp.max.x) max.x = tmp.max.x
                    if ( max.y < tmp.max.y) max.y = tmp.max.y
                }
            }
            else if ( objs[i] is CMpmObjArc) {
                val tmp = objs[i] as CMpmObjArc
                if ( i == 0 ) {
                    min.x = tmp.min.x
                    min.y = tmp.min.y
                    max.x = tmp.max.x
                    max.y = tmp.max.y
                } else {
                    if ( tmp.min.x < min.x) min.x = tmp.min.x
                    if ( tmp.min.y < min.y) min.y = tmp.min.y
                    if ( max.x < tmp.max.x) max.x = tmp.max.x
                    if ( max.y < tmp.max.y) max.y = tmp.max.y
                }
            }
            else if ( objs[i] is CMpmObjEllipse) {
                val tmp = objs[i] as CMpmObjEllipse
                if ( i == 0 ) {
                    min.x = tmp.min.x
                    min.y = tmp.min.y
                    max.x = tmp.max.x
                    max.y = tmp.max.y
                } else {
                    if ( tmp.min.x < min.x) min.x = tmp.min.x
                    if ( tmp.min.y < min.y) min.y = tmp.min.y
                    if ( max.x < tmp.max.x) max.x = tmp.max.x
                    if ( max.y < tmp.max.y) max.y = tmp.max.y
                }
            }
            else if ( objs[i] is CMpmObjEArc) {
                val tmp = objs[i] as CMpmObjEArc
                if ( i == 0 ) {
                    min.x = tmp.min.x
                    min.y = tmp.min.y
                    max.x = tmp.max.x
                    max.y = tmp.max.y
                } else {
                    if ( tmp.min.x < min.x) min.x = tmp.min.x
                    if ( tmp.min.y < min.y) min.y = tmp.min.y
                    if ( max.x < tmp.max.x) max.x = tmp.max.x
                    if ( max.y < tmp.max.y) max.y = tmp.max.y
                }
            }
            else if ( objs[i] is CMpmObjText) {
                val tmp = objs[i] as CMpmObjText
                if ( i == 0 ) {
                    min.x = tmp.min.x
                    min.y = tmp.min.y
                    max.x = tmp.max.x
                    max.y = tmp.max.y
                } else {
                    if ( tmp.min.x < min.x) min.x = tmp.min.x
                    if ( tmp.min.y < min.y) min.y = tmp.min.y
                    if ( max.x < tmp.max.x) max.x = tmp.max.x
                    if ( max.y < tmp.max.y) max.y = tmp.max.y
                }
            }
            else if ( objs[i] is CMpmObjPolyline) {
                // Every branch does the same seed-or-widen step; only the cast differs, as each
                // type is read through its own min and max.
                val tmp = objs[i] as CMpmObjPolyline
                if ( i == 0 ) {
                    min.x = tmp.min.x
                    min.y = tmp.min.y
                    max.x = tmp.max.x
                    max.y = tmp.max.y
                } else {
                    if ( tmp.min.x < min.x) min.x = tmp.min.x
                    if ( tmp.min.y < min.y) min.y = tmp.min.y
                    if ( max.x < tmp.max.x) max.x = tmp.max.x
                    if ( max.y < tmp.max.y) max.y = tmp.max.y
                }
            }
        }
    }

}
