/*
 * pt is built once from the constructor's x and y, so later changes to x or y don't move pt.
 */
package com.pribebex.draviewer

class CMpmSnapPoint(var x : Float = 0f, var y : Float = 0f) {
    var pt = CMpmPoint(x, y)
    var type = -1
    var l = 1e25f
    var l2 = l
    var pt1 = CMpmPoint()
}
