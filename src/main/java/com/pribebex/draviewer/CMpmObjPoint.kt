/*
 * Holds a single drawing point with position, type, rotation and h and t values, and duplicates
 * itself or reports its bounds.
 */
package com.pribebex.draviewer

class CMpmObjPoint : CMpmObjBase() {
    var atr = CMpmObjAtr()
    var x = 0.0f
    var y = 0.0f
    var type = 0
    var rotate = 0.0f
    var h = 0.0f
    var t = 0.0f

    fun copy(): CMpmObjPoint {
        val result = CMpmObjPoint()

        result.atr = atr.copy()
        result.dim = dim
        result.x = x
        result.y = y
        result.type = type
        result.rotate = rotate
        result.h = h
        result.t = t

        return result
    }
    /**
     * A point's box is degenerate: min and max both equal (x, y).
     */
    fun setMinMax() {

        min.x = x
        min.y = y
        max.x = x
        max.y = y

    }
}
