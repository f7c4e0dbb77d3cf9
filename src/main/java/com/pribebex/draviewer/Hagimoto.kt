/*
 * Holds a global highlight object and a test routine that adds a square polyline, 100 drawing
 * units per side and centred on the view, to the current document. The routine then refreshes the
 * document's orders and redraws the main view.
 */
package com.pribebex.draviewer

/********************************************************************************************************************
 *********************************************************************************************************************
 *
 * 自由な領域の宣言
 *
 *********************************************************************************************************************
 ********************************************************************************************************************/

var g_HighlightObj: CMpmHighlightObj = CMpmHighlightObj(
)

fun mpmTest1(bYesNo: Boolean) {
    // The !! calls throw NullPointerException if g_MpmDisp has no view yet.
    val h = g_MpmDisp.mpmView!!.height
    val w = g_MpmDisp.mpmView!!.width
    // Converts the view's pixel centre to drawing coordinates, so the square is centred in drawing
    // space.
    val cx = g_MpmDisp.mpmView!!.xViewToDraw((w / 2.0).toFloat())
    val cy = g_MpmDisp.mpmView!!.yViewToDraw((h / 2.0).toFloat())
    // For example, with cx=200 and cy=100 the corners become x1=150, y1=50, x2=250, y2=150 and
    // x3=150.
    val x1 = cx - 50.0f
    val y1 = cy - 50.0f
    val x2 = x1 + 100.0f
    val y2 = y1 + 100.0f
    // x3 always equals x1, so line4 ends at the start of line1 and closes the square.
    val x3 = x2 - 100.0f
    val line1 = CMpmObjLine()
    line1.x1 = x1
    line1.y1 = y1
    line1.x2 = x2
    line1.y2 = y1
    val line2 = CMpmObjLine()
    line2.x1 = x2
    line2.y1 = y1
    line2.x2 = x2
    line2.y2 = y2
    val line3 = CMpmObjLine()
    line3.x1 = x2
    line3.y1 = y2
    line3.x2 = x3
    line3.y2 = y2
    val line4 = CMpmObjLine()
    line4.x1 = x3
    line4.y1 = y2
    line4.x2 = x1
    line4.y2 = y1
    val polyline = CMpmObjPolyline()
    polyline.objs.add(line1.copy())
    polyline.objs.add(line2.copy())
    polyline.objs.add(line3.copy())
    polyline.objs.add(line4.copy())
    g_MpmDocs[g_iMpmDoc].mpm.objs.add(polyline.copy())
    // Called after the insertion and before the redraw, so the new polyline is included in the
    // document's order state.
    g_MpmDocs[g_iMpmDoc].mpm.updateOrders()
    g_MpmDisp.reDrawMainView()
}
