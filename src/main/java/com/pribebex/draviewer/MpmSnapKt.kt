package com.pribebex.draviewer

import com.pribebex.draviewer.OfcGeneric.OfxArcToPolyline
import com.pribebex.draviewer.OfcGeneric.OfxEArcToPolyline
import com.pribebex.draviewer.OfcGeneric.OfxEllipseToPolygon
import com.pribebex.draviewer.OfcGeneric.OfxGetDistancePointToPoint2
import com.pribebex.draviewer.OfcGeneric.OfxGetDistancePointToPolygon

// Finds the objects nearest to a point and returns at most the five closest candidates.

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

/**
 * 最寄りオブジェクトデータと距離一覧を取得
 **
 * CMpmPoint pt 対象ポイント
**/
fun nearObj5(pt: CMpmPoint): List<nearObjData> {
    /**
     * Each measured line or curve adds its own entry. One block or polyline can therefore fill
     * several of the five result slots, all with the same id n.
     */
    val l1 = mutableListOf<nearObjData>()
    var l: Float
    var obj: Any?

    for (n in (g_MpmDocs[g_iMpmDoc] as CMpmDoc).mpm.objs.indices) {
        // The current document is looked up and cast again for each object. If that entry is not a
        // CMpmDoc, the cast throws.
        obj = (g_MpmDocs[g_iMpmDoc] as CMpmDoc).mpm.objs[n]
        // Top-level object kinds not listed in this when add no entry.
        when(obj) {
            is CMpmObjLine -> {
                // An object is a candidate only when mpmGetDisp returns zero or more and
                // isClipDisp is set. An object that fails either test contributes nothing.
                if (mpmGetDisp(obj) >= 0 && (obj).isClipDisp) {
                    val (x3, y3) = CooOnLine(pt.x, pt.y, obj.x1, obj.y1, obj.x2, obj.y2)
                    l = OfxGetDistancePointToPoint2(pt.x, pt.y, x3, y3)
                    // id is the index n in the top-level object list. blockId and polyId keep
                    // their default of -1 for plain top-level objects.
                    l1.add(nearObjData(n, x3, y3, l))
                }
            }
            is CMpmObjCircle -> {
                if (mpmGetDisp(obj) >= 0 && (obj).isClipDisp) {
                    // A circle is projected directly onto its circumference, without a polyline
                    // step.
                    val (x3, y3) = CooOnCircle(pt.x, pt.y, obj.x, obj.y, obj.r)
                    l = OfxGetDistancePointToPoint2(pt.x, pt.y, x3, y3)
                    l1.add(nearObjData(n, x3, y3, l))
                }
            }
            is CMpmObjArc -> {
                if (mpmGetDisp(obj) >= 0 && (obj).isClipDisp) {
                    // The arc is first turned into a polyline, and the distance is taken to that
                    // polyline. The point x3, y3 lies on this approximation rather than exactly on
                    // the arc.
                    val (line, x, y) = OfxArcToPolyline(
                        obj.r,
                        obj.x,
                        obj.y,
                        obj.sdeg,
                        obj.edeg,
                        false,
                        0.5f,
                        false
                    )
                    val (l2, x3, y3) = OfxGetDistancePointToPolygon(
                        pt.x,
                        pt.y,
                        line,
                        x,
                        y,
                        false
                    )
                    // l2 is the distance returned together with the nearest point x3, y3. It
                    // becomes the sort key l.
                    l = l2
                    l1.add(nearObjData(n, x3, y3, l))
                }
            }
            is CMpmObjEllipse -> {
                if (mpmGetDisp(obj) >= 0 && (obj).isClipDisp) {
                    val (line, x, y) = OfxEllipseToPolygon(
                        obj.xr,
                        obj.yr,
                        obj.x,
                        obj.y,
                        obj.rotate,
                        0.5f,
                        false
                    )
                    // Only the full ellipse passes true as the last argument here. The arc and
                    // elliptic arc cases pass false.
                    val (l2, x3, y3) = OfxGetDistancePointToPolygon(
                        pt.x,
                        pt.y,
                        line,
                        x,
                        y,
                        true
                    )
                    l = l2
                    l1.add(nearObjData(n, x3, y3, l))
                }
            }
            is CMpmObjEArc -> {
                if (mpmGetDisp(obj) >= 0 && (obj).isClipDisp) {
                    // As with the circular arc, the nearest point and distance come from the
                    // polyline approximation of the elliptic arc.
                    val (line, x, y) = OfxEArcToPolyline(
                        obj.xr,
                        obj.yr,
                        obj.x,
                        obj.y,
                        obj.rotate,
                        obj.sdeg,
                        obj.edeg,
                        false,
                        0.5f,
                        false
                    )
                    val (l2, x3, y3) = OfxGetDistancePointToPolygon(
                        pt.x,
                        pt.y,
                        line,
                        x,
                        y,
                        false
                    )
                    l = l2
                    l1.add(nearObjData(n, x3, y3, l))
                }
            }
            is CMpmObjBlock -> {
                // A block is tested only with mpmGetDisp, not with its own isClipDisp. Each member
                // is then filtered by its own isClipDisp. Member kinds not listed below, such as
                // nested blocks or helper lines, add no entry.
                if (mpmGetDisp(obj) >= 0) {
                    for (i in obj.objs.indices) {
                        val obj2 = obj.objs[i]
                        when (obj2) {
                            is CMpmObjLine -> {
                                if ((obj2).isClipDisp) {
                                    val (x3, y3) = CooOnLine(
                                        pt.x,
                                        pt.y,
                                        obj2.x1,
                                        obj2.y1,
                                        obj2.x2,
                                        obj2.y2
                                    )
                                    l = OfxGetDistancePointToPoint2(pt.x, pt.y, x3, y3)
                                    // Entries from a block store the member index i in blockId so
                                    // the caller can tell which member was nearest. polyId keeps
                                    // its default of -1.
                                    l1.add(nearObjData(n, x3, y3, l, i))
                                }
                            }
                            is CMpmObjCircle -> {
                                if ((obj2).isClipDisp) {
                                    val (x3, y3) = CooOnCircle(
                                        pt.x,
                                        pt.y,
                                        obj2.x,
                                        obj2.y,
                                        obj2.r
                                    )
                                    l = OfxGetDistancePointToPoint2(pt.x, pt.y, x3, y3)
                                    l1.add(nearObjData(n, x3, y3, l, i))
                                }
                            }
                            is CMpmObjArc -> {
                                if ((obj2).isClipDisp) {
                                    val (line, x, y) = OfxArcToPolyline(
                                        obj2.r,
                                        obj2.x,
                                        obj2.y,
                                        obj2.sdeg,
                                        obj2.edeg,
                                        false,
                                        0.5f,
                                        false
                                    )
                                    val (l2, x3, y3) = OfxGetDistancePointToPolygon(
                                        pt.x,
                                        pt.y,
                                        line,
                                        x,
                                        y,
                                        false
                                    )
                                    l = l2
                                    l1.add(nearObjData(n, x3, y3, l, i))
                                }
                            }
                            is CMpmObjEllipse -> {
                                if ((obj2).isClipDisp) {
                                    val (line, x, y) = OfxEllipseToPolygon(
                                        obj2.xr,
                                        obj2.yr,
                                        obj2.x,
                                        obj2.y,
                                        obj2.rotate,
                                        0.5f,
                                        false
                                    )
                                    val (l2, x3, y3) = OfxGetDistancePointToPolygon(
                                        pt.x,
                                        pt.y,
                                        line,
                                        x,
                                        y,
                                        true
                                    )
                                    l = l2
                                    l1.add(nearObjData(n, x3, y3, l, i))
                                }
                            }
                            is CMpmObjEArc -> {
                                if ((obj2).isClipDisp) {
                                    val (line, x, y) = OfxEArcToPolyline(
                                        obj2.xr,
                                        obj2.yr,
                                        obj2.x,
                                        obj2.y,
                                        obj2.rotate,
                                        obj2.sdeg,
                                        obj2.edeg,
                                        false,
                                        0.5f,
                                        false
                                    )
                                    val (l2, x3, y3) = OfxGetDistancePointToPolygon(
                                        pt.x,
                                        pt.y,
                                        line,
                                        x,
                                        y,
                                        false
                                    )
                                    l = l2
                                    l1.add(nearObjData(n, x3, y3, l, i))
                                }
                            }
                            is CMpmObjPolyline -> {
                                // An empty polyline adds nothing. Otherwise isClipDisp is checked
                                // on the polyline and again on each segment, but mpmGetDisp is not
                                // applied to block members.
                                if (obj2.objs.size > 0) {
                                    if ((obj2).isClipDisp) {
                                        for (j in obj2.objs.indices) {
                                            val obj3 = obj2.objs[j]
                                            // Inside a block's polyline, too, only line and arc
                                            // segments are measured.
                                            when (obj3) {
                                                is CMpmObjLine -> {
                                                    if ((obj3).isClipDisp) {
                                                        val (x3, y3) = CooOnLine(
                                                            pt.x,
                                                            pt.y,
                                                            obj3.x1,
                                                            obj3.y1,
                                                            obj3.x2,
                                                            obj3.y2
                                                        )
                                                        l = OfxGetDistancePointToPoint2(
                                                            pt.x,
                                                            pt.y,
                                                            x3,
                                                            y3
                                                        )
                                                        // For a polyline inside a block, blockId holds the
                                                        // block member index i and polyId holds the segment
                                                        // index j within that polyline.
                                                        l1.add(nearObjData(n, x3, y3, l, i, j))
                                                    }
                                                }
                                                is CMpmObjArc -> {
                                                    if ((obj3).isClipDisp) {
                                                        val (line, x, y) = OfxArcToPolyline(
                                                            obj3.r,
                                                            obj3.x,
                                                            obj3.y,
                                                            obj3.sdeg,
                                                            obj3.edeg,
                                                            false,
                                                            0.5f,
                                                            false
                                                        )
                                                        val (l2, x3, y3) = OfxGetDistancePointToPolygon(
                                                            pt.x,
                                                            pt.y,
                                                            line,
                                                            x,
                                                            y,
                                                            false
                                                        )
                                                        l = l2
                                                        l1.add(nearObjData(n, x3, y3, l, i, j))
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            is CMpmObjPolyline -> {
                if (mpmGetDisp(obj) >= 0) {
                    if (obj.objs.size > 0) {
                        if (obj.isClipDisp) {
                            for (i in obj.objs.indices) {
                                val obj2 = obj.objs[i]
                                // Only line and arc segments of a top-level polyline are measured.
                                // Other member kinds are skipped.
                                when (obj2) {
                                    is CMpmObjLine -> {
                                        if ((obj2).isClipDisp) {
                                            val (x3, y3) = CooOnLine(
                                                pt.x,
                                                pt.y,
                                                obj2.x1,
                                                obj2.y1,
                                                obj2.x2,
                                                obj2.y2
                                            )
                                            l = OfxGetDistancePointToPoint2(pt.x, pt.y, x3, y3)
                                            // For a top-level polyline the segment index i is
                                            // stored in blockId, not polyId. Here blockId holds a
                                            // segment index, not a block member index, and polyId
                                            // stays -1.
                                            l1.add(nearObjData(n, x3, y3, l, i))
                                        }
                                    }
                                    is CMpmObjArc -> {
                                        if ((obj2).isClipDisp) {
                                            val (line, x, y) = OfxArcToPolyline(
                                                obj2.r,
                                                obj2.x,
                                                obj2.y,
                                                obj2.sdeg,
                                                obj2.edeg,
                                                false,
                                                0.5f,
                                                false
                                            )
                                            val (l2, x3, y3) = OfxGetDistancePointToPolygon(
                                                pt.x,
                                                pt.y,
                                                line,
                                                x,
                                                y,
                                                false
                                            )
                                            l = l2
                                            l1.add(nearObjData(n, x3, y3, l, i))
                                            }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            is CMpmObjHojyosen -> {
                // Helper lines are not filtered by isClipDisp. Type 0 is measured as a segment, 1
                // as a half line and 2 as an infinite line. Any other type adds no entry.
                if (mpmGetDisp(obj) >= 0) {
                    when (obj.type) {
                        0 -> {
                            val (x3, y3) = CooOnLine(
                                pt.x,
                                pt.y,
                                obj.x1,
                                obj.y1,
                                obj.x2,
                                obj.y2
                            )
                            // Every branch stores the distance from pt to its own nearest point,
                            // so all entries are ranked by the same measure.
                            l = OfxGetDistancePointToPoint2(pt.x, pt.y, x3, y3)
                            l1.add(nearObjData(n, x3, y3, l))
                        }
                        1 -> {
                            val point = CooOnHalfLine(
                                pt.x,
                                pt.y,
                                obj.x1,
                                obj.y1,
                                obj.x2,
                                obj.y2
                            )
                            val x3 = point.x
                            val y3 = point.y
                            l = OfxGetDistancePointToPoint2(pt.x, pt.y, x3, y3)
                            l1.add(nearObjData(n, x3, y3, l))
                        }
                        2 -> {
                            val point = CooOnInfLine(
                                pt.x,
                                pt.y,
                                obj.x1,
                                obj.y1,
                                obj.x2,
                                obj.y2
                            )
                            val x3 = point.x
                            val y3 = point.y
                            l = OfxGetDistancePointToPoint2(pt.x, pt.y, x3, y3)
                            l1.add(nearObjData(n, x3, y3, l))
                        }
                    }
                }
            }
        }
    }
    /**
     * The candidates are ordered by l, smallest first. sortBy is stable, so entries with equal l
     * keep their collection order: top-level object order first, then member order, then segment
     * order.
     */
    if (l1.size > 1) {
        l1.sortBy { it.l }
    }
    var l2 = mutableListOf<nearObjData>()
    /**
     * At most five entries are returned. With 12 candidates only the first five after sorting are
     * kept, with 3 candidates all three are returned, and a drawing with nothing shown gives an
     * empty list.
     */
    val num = if (5 > l1.size) {
        l1.size
    } else { 5 }
    for (i in 0 until num) {
        l2.add(l1[i])
    }

    return l2
}
