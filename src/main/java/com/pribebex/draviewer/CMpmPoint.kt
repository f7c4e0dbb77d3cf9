/*
 * A mutable 2D coordinate, and copy returns an independent point with the same values.
 */
package com.pribebex.draviewer

// 座標
class CMpmPoint(var x: Float = 0f, var y: Float = 0f) {
    fun copy() : CMpmPoint {
        return CMpmPoint(x, y)
    }
}
