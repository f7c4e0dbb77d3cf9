/*
 * Holds one highlighted point: drawing coordinates x, y and its colour, defaulting to
 * g_HighlightColor.
 */
package com.pribebex.draviewer

// ポイントハイライト
class CMpmHPoint
{
    // HighlightPoint
    var x: Float; // x[draw]
    var y: Float; // y[draw]

    var c: Int;   // 色

    constructor(tx: Float = 0.0f, ty: Float = 0.0f, tc: Int = g_HighlightColor)
    {
        x = tx
        y = ty

        c = tc
    }
}
