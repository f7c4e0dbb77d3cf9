/*
 * Holds one highlight segment in drawing coordinates with its colour and width; by default it has
 * zero length, uses g_HighlightColor and has width 1.
 */
package com.pribebex.draviewer

// ラインハイライト
class CMpmHLine
{
    // HighlightLine
    var x1: Float; // 始点x[draw]
    var y1: Float; // 始点y[draw]
    var x2: Float; // 終点x[draw]
    var y2: Float; // 終点y[draw]

    var c: Int;   // 色
    var w: Float; // 太さ

    constructor(tx1: Float = 0.0f, ty1: Float = 0.0f, tx2: Float = 0.0f, ty2: Float = 0.0f, tc: Int = g_HighlightColor, tw: Float = 1.0f)
    {
        x1 = tx1
        y1 = ty1
        x2 = tx2
        y2 = ty2

        c = tc
        w = tw
    }
}
