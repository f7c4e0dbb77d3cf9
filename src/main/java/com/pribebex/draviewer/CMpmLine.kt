/*
 * A straight segment between two points; copy builds new points from the coordinates, so the copy
 * shares no point objects.
 */
package com.pribebex.draviewer

// 直線
class CMpmLine(x1: Float = 0.0f, y1: Float = 0.0f, x2: Float = 0.0f, y2: Float = 0.0f)
{
    var p1: CMpmPoint = CMpmPoint(x1, y1) // 始点
    var p2: CMpmPoint = CMpmPoint(x2, y2) // 終点

    fun copy(): CMpmLine
    {
        return CMpmLine(p1.x, p1.y, p2.x, p2.y)
    }
}
