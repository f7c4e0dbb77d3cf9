// Not built (listed in build-exclude.txt): the second copies of snap functions that stand built in
// MpmSnap.kt (endPointArc, crossPointSnapSub, mpmuIntersectionLnSegAndHalfLine2D) and of nearObjData
// (built in nearObjData.kt), and the private helpers endPointBlock and endPointPolyline (no caller)
// and vertexPointPolygon (called only here); these name functions declared nowhere.
package com.pribebex.draviewer

import com.pribebex.draviewer.OfcGeneric.*

private var snapFlg = false
/**
 * Shared snap result that the functions here update in place: snapX and snapY hold the best point
 * so far, snapL its distance, snapType the kind of hit and snapFlg whether any hit was taken.
 * snapL starts at Float.MAX_VALUE, so the first candidate distance always replaces it.
 */
private var snapX = 0f
private var snapY = 0f
private var snapL = Float.MAX_VALUE
/**
 * Every path here that records a vertex or end point sets snapType to 1; the perpendicular-foot
 * path in crossPointSnapSub leaves it unchanged.
 */
private var snapType = 0

/**
 * Computes both end points of the arc from its centre (obj.x, obj.y), radius r and the start and
 * end angles as returned by ofxAdjustDegree. Each end point is offered in turn to the shared snap
 * state. For example, centre (0, 0), r = 10 and sdeg = 90 give a start point of about (0, 10).
 */
private fun endPointArc(obj: CMpmObjArc, x: Float, y: Float) {
    val sx: Float
    val sy: Float
    val ex: Float
    val ey: Float
    var sdeg: Float
    var edeg: Float
    var dist: Float

    sdeg = ofxAdjustDegree(obj.sdeg)
    edeg = ofxAdjustDegree(obj.edeg)


    sx = obj.x + (obj.r * Math.cos(sdeg * DEG_TO_RAD)).toFloat()
    sy = obj.y + (obj.r * Math.sin(sdeg * DEG_TO_RAD)).toFloat()

    dist = OfxGetDistancePointToPoint2(x, y, sx, sy)
    // The test is >=, so a point at the same distance as the current best still replaces it; when
    // both ends are equally near, the end point wins over the start point.
    if (snapL >= dist) {
        snapX = sx
        snapY = sy
        snapL = dist
        snapType = 1
        snapFlg = true
    }

    ex = obj.x + (obj.r * Math.cos(edeg * DEG_TO_RAD)).toFloat()
    ey = obj.y + (obj.r * Math.sin(edeg * DEG_TO_RAD)).toFloat()
    dist = OfxGetDistancePointToPoint2(x, y, ex, ey)
    if (snapL >= dist) {
        snapX = ex
        snapY = ey
        snapL = dist
        snapType = 1
        snapFlg = true
    }
}

/**
 * Looks up the block at index in the current document and handles only the child at blockIndex,
 * and only when that child's isClipDisp is true. Circles, ellipses and elliptical arcs are first
 * turned into point lists with a step argument of 0.5 and then passed to endPointFTriple.
 */
private fun endPointBlock(index: Int, blockIndex: Int, x: Float, y: Float) {
    var obj: CMpmObjBlock

    val activity = g_MainActivity
    val view = (activity.findViewById<CMpmView>(R.id.mpmView))

    // The cast throws ClassCastException if the object at index is not a CMpmObjBlock.
    obj = g_MpmDocs[g_iMpmDoc].mpm.objs[index] as CMpmObjBlock

    // A blockIndex of -1 or lower means no child is selected, and the function returns without
    // touching the snap state.
    if (blockIndex > -1) {
        if (obj.objs[blockIndex] is CMpmObjLine) {
            obj.objs[blockIndex] as CMpmObjLine
            if ((obj.objs[blockIndex] as CMpmObjLine).isClipDisp == true) {
                endPointLine((obj.objs[blockIndex] as CMpmObjLine), x, y)
            }
        } else if (obj.objs[blockIndex] is CMpmObjCircle) {
            obj.objs[blockIndex] as CMpmObjCircle
            if ((obj.objs[blockIndex] as CMpmObjCircle).isClipDisp == true) {
                if ((obj.objs[blockIndex] == null)) return
                (obj.objs[blockIndex] as CMpmObjCircle)?.let { OfxCircleToPolygon2(it.r, it.x, it.y, 0.5.toFloat(), false) }
                    ?.let { endPointFTriple(it, x, y) }
            }
        } else if (obj.objs[blockIndex] is CMpmObjArc) {
            obj.objs[blockIndex] as CMpmObjArc
            if ((obj.objs[blockIndex] as CMpmObjArc).isClipDisp == true) {
                endPointArc((obj.objs[blockIndex] as CMpmObjArc), x, y)
            }
        } else if (obj.objs[blockIndex] is CMpmObjEllipse) {
            obj.objs[blockIndex] as CMpmObjEllipse
            if ((obj.objs[blockIndex] as CMpmObjEllipse).isClipDisp == true) {
                if (obj.objs[blockIndex] == null) return
                (obj.objs[blockIndex] as CMpmObjEllipse)?.let {
                    OfxEllipseToPolygon(
                        it.xr, it.yr, it.x, it.y, it.rotate, 0.5.toFloat(), false,
                    )
                }
                    ?.let { endPointFTriple(it, x, y) }
            }
        } else if (obj.objs[blockIndex] is CMpmObjEArc) {
            obj.objs[blockIndex] as CMpmObjEArc
            if ((obj.objs[blockIndex] as CMpmObjEArc).isClipDisp == true) {
                if (obj.objs[blockIndex] == null) return
                (obj.objs[blockIndex] as CMpmObjEArc)?.let {
                    OfxEArcToPolyline(
                        it.xr, it.yr, it.x,
                        it.y, it.rotate, it.sdeg, it.edeg, false, 0.5.toFloat(), false,
                    )
                }
                    ?.let { endPointFTriple(it, x, y) }
            }
        } else if (obj.objs[blockIndex] is CMpmObjPolyline) {
            obj.objs[blockIndex] as CMpmObjPolyline
            if ((obj.objs[blockIndex] as CMpmObjPolyline).isClipDisp == true) {
                if ((obj.objs[blockIndex] == null)) return
                (obj.objs[blockIndex] as CMpmObjPolyline)?.let { Ids.get(0)?.let { it1 -> view.xViewToDraw(OfxSelGetViewEndPointX(it, x, y)) } }
            }
        } else if (obj.objs[blockIndex] is CMpmObjBlock) {
            obj.objs[blockIndex] as CMpmObjBlock
            if ((obj.objs[blockIndex] as CMpmObjBlock).isClipDisp == true) {
                if ((obj.objs[blockIndex] == null)) return
                (obj.objs[blockIndex] as CMpmObjBlock)?.let { Ids.get(0)?.let { it1 -> view.xViewToDraw(OfxSelGetViewEndPointX(it, x, y)) } }
            }
        } else if (obj.objs[blockIndex] is CMpmObjHojyosen) {
            obj.objs[blockIndex] as CMpmObjHojyosen
            if ((obj.objs[blockIndex] as CMpmObjHojyosen).isClipDisp == true) {
                endPointHojyosen((obj.objs[blockIndex] as CMpmObjHojyosen), x, y)
            }
        }
    }
}

/**
 * Returns early when the slot at index holds null. The !! in each test throws NullPointerException
 * when Ids.get(0) or Ids.get(1) yields null.
 */
private fun endPointPolyline(index: Int, x: Float, y: Float) {
    var obj: CMpmObjPolyline?

    obj = g_MpmDocs[g_iMpmDoc].mpm.objs[index] as CMpmObjPolyline?
    if (obj == null) return
    if (snapL >= Ids.get(0)?.let { OfxSelGetViewEndPointX(it, x, y) }!!) {
        obj?.let { snapX = it.x1 }
        obj?.let {  Ids.get(0)?.let { it1 -> snapY = OfxSelGetViewEndPointY(it1, x, y) } }
        obj?.let { Ids.get(0)?.let { it1 -> snapL = OfxSelGetViewEndPointX(it1, x, y) } }
        snapType = 1
        snapFlg = true
    }
    if (snapL >= Ids.get(1)?.let { OfxSelGetViewEndPointX(it, x, y) }!!) {
        obj?.let { snapX = it.x2 }
        obj?.let {  Ids.get(1)?.let { it1 -> snapY = OfxSelGetViewEndPointY(it1, x, y) } }
        obj?.let {  Ids.get(1)?.let { it1 -> snapL = OfxSelGetViewEndPointX(it1, x, y) } }
        snapType = 1
        snapFlg = true
    }
}

/**
 * Scores the vertex at nearIndex against its two neighbouring edges. For each edge it takes the
 * dot product of (cursor − neighbour) with (vertex − neighbour) and divides it by
 * OfxGetDistancePointToPoint2 of the edge ends. Whenever a score is not above snapL, the vertex
 * itself becomes the snap point.
 */
private fun vertexPointPolygon(polyx: ArrayList<Float>, polyy: ArrayList<Float>, nearIndex: Int, n: Int, x: Float, y: Float) {
    var i: Int
    var dist = 0f
    var st = 0
    var ed = 0

    i = 0
    while (i < n) {
        dist = 0F
        ed = 0
        // The previous neighbour wraps around: with n = 4 and nearIndex = 0, st is 3.
        st = if (nearIndex != 0) (nearIndex - 1) else (n - 1)
        // Example numerator: st = (0, 0), vertex = (10, 0) and cursor (4, 3) give 4·10 + 3·0 = 40,
        // which is then divided by the edge value.
        dist = ((((x - polyx[st]) * (polyx[nearIndex] - polyx[st])) + ((y - polyy[st]) * (polyy[nearIndex] - polyy[st]))) /
                OfxGetDistancePointToPoint2(polyx[st], polyy[st], polyx[nearIndex], polyy[nearIndex]))
        if (snapL >= dist) {
            snapL = dist
            snapX = polyx[nearIndex]
            snapY = polyy[nearIndex]
            snapType = 1
            snapFlg = true
        }

        // The next neighbour wraps around as well: with n = 4 and nearIndex = 3, ed is 0.
        ed = (if (n != nearIndex + 1) (nearIndex + 1) else 0)
        dist = ((((x - polyx[ed]) * (polyx[nearIndex] - polyx[ed])) + ((y - polyy[ed]) * (polyy[nearIndex] - polyy[ed]))) /
                OfxGetDistancePointToPoint2(polyx[ed], polyy[ed], polyx[nearIndex], polyy[nearIndex]))
        if (snapL >= dist) {
            snapL = dist
            snapX = polyx[nearIndex]
            snapY = polyy[nearIndex]
            snapType = 1
            snapFlg = true
        }
        i++
    }
}

/**
 * Snaps (x, y) to the point list polyx1/polyy1. A lineType above 0 needs exactly two points, and
 * lineType 0 needs equal-length lists; otherwise an empty CMpmPoint comes back. The nearest vertex
 * is found first. For lineType 0 that vertex is offered to vertexPointPolygon; otherwise a
 * perpendicular foot that lies on the line is returned at once. Last, the first segment whose
 * padded bounding box holds the cursor decides the return value.
 */
fun crossPointSnapSub(x: Float, y: Float, polyx1: ArrayList<Float>, polyy1: ArrayList<Float>, nearObjArray: List<nearObjData>, lineType: Int = 0): CMpmPoint {
    var i: Int
    var j: Int
    var nearIndex = 0
    var n = 0
    var l0 = 0F
    var l = 0F
    var cp = CMpmPoint()
    var dbl = 0.0

    // l0 starts at 1e15, so the first vertex distance below that replaces it.
    l0 = 1e15.toFloat()
    if((lineType) > 0) {
        if ((polyx1.size != 2) || (polyy1.size != 2)) return cp
    }
    else if(polyx1.size != polyy1.size) {
        return cp
    }

    // After the checks above the two sizes are equal, so n is the point count.
    if((polyx1.size) <= (polyy1.size)) {
       n = polyx1.size
    }
      else
    {
        n = polyy1.size
    }

    i = 0
    while (i < n) {
        l = OfxGetDistancePointToPoint2(x, y, polyx1[i], polyy1[i])
        // The comparison is strict, so on ties the earlier vertex is kept: distances 5, 3, 3 give
        // nearIndex 1.
        if ((l0 > l)) {
            l0 = l
            nearIndex = i
        }
        ++i
    }

    if (lineType == 0) {
        vertexPointPolygon(polyx1, polyy1, nearIndex, n, x, y)
    }
    else {
        val dd = OfxGetDistancePointToLineWithCp2(x, y,
            polyx1.get(0), polyy1.get(0), polyx1.get(1), polyy1.get(1))
        // dd.first tells whether the foot falls on the line, and dd.third holds the foot itself.
        if (dd.first) {
            snapX = dd.third.x
            snapY = dd.third.y
            snapL = OfxGetDistancePointToPoint2(x, y, dd.third.x, dd.third.y)
            snapFlg = true
            // For a two-point line type, a foot of the perpendicular that lies on the line wins at
            // once. It records the distance to that foot as snapL.
            return dd.third
        }
    }

    for(k in 0 until nearObjArray.size) {
        i = nearObjArray[k].index
        j = nearObjArray[k].blockIndex
    }

    i = 0
    // Tests the segments (i, i+1) in order; there is no segment from the last point back to the
    // first.
    while (i < polyx1.size - 1) {

        val fst = if(polyx1.get(i) > polyx1.get(i + 1))polyx1.get(i + 1) else polyx1.get(i)
        val end = if(polyx1.get(i) > polyx1.get(i + 1))polyx1.get(i) else polyx1.get(i + 1)
        if((x >= (fst - 1f)) && (x <= (end + 1f)))
        {
            val fst = if(polyy1.get(i) > polyy1.get(i + 1))polyy1.get(i + 1) else polyy1.get(i)
            val end = if(polyy1.get(i) > polyy1.get(i + 1))polyy1.get(i) else polyy1.get(i + 1)
            if((y >= (fst - 1f)) && (y <= (end + 1f))) {
                val dd = OfxGetDistancePointToLineWithCp2(x, y,
                    polyx1.get(i), polyy1.get(i), polyx1.get(i + 1), polyy1.get(i + 1))

                if(dd.first)
                {
                    // The foot is returned only when the nearest vertex is farther than 1.0. With
                    // l0 = 0.5 the empty point is returned, and the vertex that vertexPointPolygon
                    // may have recorded stays in the shared snap state.
                    if(l0 > 1e00) return dd.third
                    else           return cp
                }
            }
        }
        i++
    }
    return cp
}


/**
 * Writes each line through two points as A·x + B·y + C = 0, using A = sub_2, B = sub_1 and C =
 * sub_3, and solves both equations by Cramer's rule. The result is a list of [found, x, y]. For
 * example, (0,0)-(2,0) against (1,−1)-(1,1) gives denomina = −4 and the intersection (1, 0).
 */
fun mpmuIntersectionLnSegAndHalfLine2D(
    x1: Float,
    y1: Float,
    x2: Float,
    y2: Float,
    x3: Float,
    y3: Float,
    x4: Float,
    y4: Float,
    territory: Float = 1e-5f
): java.util.ArrayList<Any> {

    // Line1
    val sub1_1 = x2 - x1
    val sub1_2 = y1 - y2
    val sub1_3 = x1 * y2 - x2 * y1

    // Line2
    val sub2_1 = x4 - x3
    val sub2_2 = y3 - y4
    val sub2_3 = x3 * y4 - x4 * y3

    // denominator
    val denomina = sub1_1 * sub2_2 - sub1_2 * sub2_1
    // The denominator is zero when the two lines are parallel or coincident; those cases return
    // false with (0, 0).
    if (denomina != 0.0f) {
        // 交点
        val x0 = (sub1_3 * sub2_1 - sub1_1 * sub2_3) / denomina
        val y0 = (sub1_2 * sub2_3 - sub1_3 * sub2_2) / denomina
        //線分上判定
        if (territory == 0.0f || (-territory <= pointOnLine2D(x3, y3, x4, y4, x0, y0) && pointOnLine2D(
                x1,
                y1,
                x2,
                y2,
                x0,
                y0
            ) == 0.0f)
        ) {

            return arrayListOf(true, x0, y0)
        } else {

            return arrayListOf(false, 0.0f, 0.0f)
        }
    } else {
        return arrayListOf(false, 0.0f, 0.0f)
    }
}

/**
 * 最寄りオブジェクト情報
 */
data class nearObjData(
    val id: Int,
    val x: Float,
    val y: Float,
    val l: Float,
    val blockId : Int = -1,
    val polyId: Int = -1
)
