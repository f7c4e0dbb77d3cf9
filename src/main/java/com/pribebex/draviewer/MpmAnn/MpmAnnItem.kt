/*
 * Holds shared constants for annotation item kinds, link label and text label types, and text
 * alignment. It also holds helpers to copy any annotation item, to fit an ellipse around a
 * rectangle, and to map a width to a pen width.
 */
package com.pribebex.draviewer.MpmAnn

import com.pribebex.draviewer.g_MpmDocs
import com.pribebex.draviewer.g_iMpmDoc
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt

const val ANN_ITEMTYPE_TEXTLABEL = 0
const val ANN_ITEMTYPE_LINKLABEL = 1
const val ANN_ITEMTYPE_POLY = 2

const val ANN_LINKLABEL_TYPE_IMAGE = 0
const val ANN_LINKLABEL_TYPE_VIDEO = 1

val ANN_TEXTLABEL_TYPE_NON = 0
val ANN_TEXTLABEL_TYPE_BOX = 1
val ANN_TEXTLABEL_TYPE_ELLIPSE = 2

val TEXT_ALIGNMENT_LEFT = 0
val TEXT_ALIGNMENT_CENTER = 1
val TEXT_ALIGNMENT_RIGHT = 2

/**
 * An unrecognized item returns a new plain Any instead of throwing.
 */
fun mpmCopyAnnItem(aitem:Any):Any{
    var ret:Any = Any()
    when(aitem){
        is CMpmAnnTextLabel -> ret = aitem.copy()
        is CMpmAnnLinkLabel -> ret = aitem.copy()
        is CMpmAnnPoly -> ret = aitem.copy()
    }
    return ret
}

/**
 * Width comes from x[1..2] and height from y[0..1]; the center lies below y[0]. Returns [cx, cy,
 * a, b], or an empty list when either side is zero. The ellipse passes through the rectangle's
 * corners: for w=6, h=8, ratio=2, a=sqrt(36+16)/2≈3.61 and b≈7.21.
 */
fun mpmGetRectangle2CircumscribeEllipse(x:ArrayList<Float>, y:ArrayList<Float>, ratio:Float):ArrayList<Float>{
    val ret = ArrayList<Float>()
    val width = abs(x[2] - x[1])
    val height = abs(y[1] - y[0])
    if((0f == width) || (0f == height)) return ret
    val centerX = x[0] + width/2f
    val centerY = y[0] - height/2f
    var a = sqrt(width.toDouble().pow(2).toFloat() +
            (height/ratio).toDouble().pow(2).toFloat())/2f
    var b = ratio * a

    ret.add(centerX)
    ret.add(centerY)
    ret.add(a)
    ret.add(b)
    return ret
}

/**
 * Returns the penWidth of the first entry whose orgWidth exactly equals width, or 1 when no entry
 * matches.
 */
fun getAnnDrawPenWidth(width:Float):Float{
    var ret = 1f

    for(i in g_MpmDocs[g_iMpmDoc].mpm.widths.indices){
        if(width == g_MpmDocs[g_iMpmDoc].mpm.widths[i].orgWidth) {
            ret = g_MpmDocs[g_iMpmDoc].mpm.widths[i].penWidth
            break
        }
    }
    return ret
}
