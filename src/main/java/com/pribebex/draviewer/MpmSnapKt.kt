/*
 * Collects snap candidates and crossing points for the drawing in g_MpmDocs[g_iMpmDoc]. nearObj5
 * visits each top-level object and the children of blocks and polylines, finds a point on each
 * shown shape near a given point and returns up to five of them, closest first. crossPointEArc and
 * crossPointHojyosen intersect a polyline, given as parallel x and y lists, with an elliptic arc
 * or a hojyosen and keep the crossing nearest a reference point. Both write the shared snapL,
 * snapX, snapY and snapFlg only when a crossing is strictly closer than snapL. So snapL must hold
 * a limit before the first call, and a series of calls leaves the closest crossing overall. Curves
 * are flattened into polylines with a 0.5f deg step, and each intersection test uses a 0.00001f
 * tolerance.
 */
package com.pribebex.draviewer

import com.pribebex.draviewer.OfcGeneric.OfxArcToPolyline
import com.pribebex.draviewer.OfcGeneric.OfxEArcToPolyline
import com.pribebex.draviewer.OfcGeneric.OfxEllipseToPolygon
import com.pribebex.draviewer.OfcGeneric.OfxGetDistancePointToPoint2
import com.pribebex.draviewer.OfcGeneric.OfxGetDistancePointToPolygon

// Finds the objects nearest to a point and returns at most the five closest candidates.


/**
 * 最寄りオブジェクトデータと距離一覧を取得
 **
 * CMpmPoint pt 対象ポイント
**/
fun nearObj5(pt: CMpmPoint): List<nearObjData> {
    // Gets one nearObjData per shown primitive. Each entry holds the top-level index n, the found
    // point (x3, y3) and its distance l. Entries for children also carry the child index i, and
    // entries for children of a nested polyline carry the grandchild index j as well.
    val l1 = mutableListOf<nearObjData>()
    var l: Float
    // obj is typed Any?, so each is-branch of the when below smart-casts it to that shape's class.
    // An object of any other class falls through and adds no candidate.
    var obj: Any?

    for (n in g_MpmDocs[g_iMpmDoc].mpm.objs.indices) {
        obj = g_MpmDocs[g_iMpmDoc].mpm.objs[n]
        when(obj) {
            is CMpmObjLine -> {
                // Top-level lines, circles, arcs, ellipses and elliptic arcs need both a
                // non-negative mpmGetDisp result and isClipDisp set. If either fails, the object
                // adds no candidate.
                if (mpmGetDisp(obj) >= 0 && (obj).isClipDisp) {
                    // CooOnLine gives a point (x3, y3) for the line from (x1, y1) to (x2, y2). The
                    // distance from pt to that point becomes the candidate's l. So, unlike the
                    // curve branches, the distance is measured to an exact point and not to a
                    // flattened polyline.
                    val (x3, y3) = CooOnLine(pt.x, pt.y, obj.x1, obj.y1, obj.x2, obj.y2)
                    l = OfxGetDistancePointToPoint2(pt.x, pt.y, x3, y3)
                    l1.add(nearObjData(n, x3, y3, l))
                }
            }
            is CMpmObjCircle -> {
                if (mpmGetDisp(obj) >= 0 && (obj).isClipDisp) {
                    // CooOnCircle takes the centre (x, y) and radius r and gives the point on the
                    // circle that is used for the candidate. The distance from pt to that point is
                    // measured in the same way as for a line.
                    val (x3, y3) = CooOnCircle(pt.x, pt.y, obj.x, obj.y, obj.r)
                    l = OfxGetDistancePointToPoint2(pt.x, pt.y, x3, y3)
                    l1.add(nearObjData(n, x3, y3, l))
                }
            }
            is CMpmObjArc -> {
                if (mpmGetDisp(obj) >= 0 && (obj).isClipDisp) {
                    // The arc is first turned into a polyline from r, centre, sdeg and edeg with
                    // the 0.5f deg step. The three parts of the result go straight into
                    // OfxGetDistancePointToPolygon. A finer or coarser step changes both the
                    // accuracy of the found point and the cost of each lookup.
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
                    // Arcs and elliptic arcs pass false as the last argument, while the full
                    // ellipse passes true. Keep this pairing when a shape is added or changed.
                    val (l2, x3, y3) = OfxGetDistancePointToPolygon(
                        pt.x,
                        pt.y,
                        line,
                        x,
                        y,
                        false
                    )
                    // OfxGetDistancePointToPolygon returns its distance first and the found point
                    // second and third. That distance is stored as l, the same field the line and
                    // circle branches fill, so all candidates are sorted together at the end.
                    l = l2
                    l1.add(nearObjData(n, x3, y3, l))
                }
            }
            is CMpmObjEllipse -> {
                if (mpmGetDisp(obj) >= 0 && (obj).isClipDisp) {
                    // The ellipse is flattened from its two radii xr and yr, its centre and
                    // rotate. There is no start or end angle, because the whole outline is used.
                    val (line, x, y) = OfxEllipseToPolygon(
                        obj.xr,
                        obj.yr,
                        obj.x,
                        obj.y,
                        obj.rotate,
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
                    l1.add(nearObjData(n, x3, y3, l))
                }
            }
            is CMpmObjEArc -> {
                if (mpmGetDisp(obj) >= 0 && (obj).isClipDisp) {
                    // The elliptic arc uses both radii and the rotation like the ellipse, and also
                    // the sdeg to edeg span like the circular arc. The polygon test below uses
                    // false, as the circular arc does.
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
                // For a block, only the block's own mpmGetDisp is checked. Its isClipDisp and its
                // children's mpmGetDisp are not read; instead, each child must have its own
                // isClipDisp set.
                if (mpmGetDisp(obj) >= 0) {
                    // Each child gives its own candidate, with i added as the fifth argument. The
                    // entry then names the block n and the child i, not the block as a whole.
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
                                    // A child candidate carries (n, i). Its distance is still
                                    // measured from the same pt, so block children compete with
                                    // top-level objects in the final sort.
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
                                // A polyline inside a block is skipped when it has no segments or
                                // isClipDisp is false. Only its line and arc segments give
                                // candidates, each with its own isClipDisp check. Other segment
                                // types are ignored.
                                if (obj2.objs.size > 0) {
                                    if ((obj2).isClipDisp) {
                                        for (j in obj2.objs.indices) {
                                            val obj3 = obj2.objs[j]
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
                                                        // Segments of a nested polyline record three
                                                        // indices: the block n, the polyline's position i in
                                                        // the block, and the segment's position j in the
                                                        // polyline.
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
                // A top-level polyline must pass mpmGetDisp, be non-empty and have isClipDisp set.
                // Each segment then needs its own isClipDisp. Only CMpmObjLine and CMpmObjArc
                // segments are handled, and candidates carry (n, i) with i as the segment index.
                if (mpmGetDisp(obj) >= 0) {
                    if (obj.objs.size > 0) {
                        if (obj.isClipDisp) {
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
                // A hojyosen is checked only with mpmGetDisp; isClipDisp is not read. Its type
                // picks the geometry: 0 segment, 1 half line, 2 line. Any other type value adds no
                // candidate.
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
                            l = OfxGetDistancePointToPoint2(pt.x, pt.y, x3, y3)
                            l1.add(nearObjData(n, x3, y3, l))
                        }
                        1 -> {
                            // Unlike CooOnLine, CooOnHalfLine returns an object with x and y
                            // fields rather than a destructurable pair. Hence the two reads below.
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
                            // CooOnInfLine also returns an object with x and y, here for the
                            // unbounded line through (x1, y1) and (x2, y2).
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
    // The list is sorted by l in ascending order. sortBy is stable, so equal distances keep scan
    // order: top-level index first, then child order. With zero or one entries there is nothing to
    // order.
    if (l1.size > 1) {
        l1.sortBy { it.l }
    }
    var l2 = mutableListOf<nearObjData>()
    // The count is min(5, size). For example, 7 candidates keep entries 0 to 4, 3 candidates keep
    // all 3, and a drawing with nothing shown returns an empty list.
    val num = if (5 > l1.size) {
        l1.size
    } else { 5 }
    for (i in 0 until num) {
        l2.add(l1[i])
    }

    // The caller gets a new list of the closest entries; l1 itself is not handed out.
    return l2
}

// Finds the point nearest to (x, y) where the elliptic arc's polyline crosses the polyline polyx1/polyy1
// and stores it in the snap state. lineType picks the test: 0 segment, 1 half line, 2 line.
fun crossPointEArc(obj: CMpmObjEArc, x: Float, y: Float, polyx1: ArrayList<Float>, polyy1: ArrayList<Float>, lineType: Int){
    // アーク⇒ポリラインに変換
    val arcPolyline = OfxEArcToPolyline(
        obj.xr,
        obj.yr,
        obj.x,
        obj.y,
        obj.rotate,
        obj.sdeg,
        obj.edeg,
        betos = false,
        deg = 0.5f,
        bcircum = false)
    val polyCnt = arcPolyline.first
    // polyx and polyy hold the vertices of the flattened elliptic arc. Each neighbouring pair (j,
    // j+1) is one edge of it in the loops below.
    val polyx = arcPolyline.second   //X座標
    val polyy = arcPolyline.third    //Y座標

    //曲線
    when(lineType) {
        // Case 0 treats each polyline edge (polyx1[i], polyx1[i+1]) and each arc edge as two
        // segments. For example, 3 polyline points and 4 arc points give 2 × 3 = 6 tests. A
        // polyline or arc with fewer than two points gives no test.
        0 -> {
            for (i in 0 until polyx1.size - 1) {
                for (j in 0 until polyx.size - 1) {
                    val intersection = if (j == polyx.size - 1) {
                        mpmuIntersectionLnSeg2D(polyx1[i], polyy1[i], polyx1[0], polyy1[0],
                            polyx[j], polyy[j], polyx[0], polyy[0], 0.00001f)
                    } else {
                        // mpmuIntersectionLnSeg2D returns a list: element 0 tells whether the
                        // edges cross, and elements 1 and 2 are the crossing's x and y as Float.
                        // The casts below depend on that layout.
                        mpmuIntersectionLnSeg2D(polyx1[i], polyy1[i], polyx1[i+1], polyy1[i+1],
                            polyx[j], polyy[j], polyx[j+1], polyy[j+1], 0.00001f)
                    }
                    if (intersection[0] == true) {
                        val l = OfxGetDistancePointToPoint2(x, y, intersection[1] as Float, intersection[2] as Float)
                        // The comparison is strict, so of two crossings at the same distance, the
                        // one found first stays. For example, with snapL at 10, a crossing at 4
                        // sets snapL to 4, and a later crossing at 4 is ignored.
                        if (snapL > l) {
                            snapL = l
                            snapX = intersection[1] as Float
                            snapY = intersection[2] as Float
                            // snapFlg is only ever set to true here, never cleared. Whoever reads
                            // it must reset it before the search.
                            snapFlg = true
                        }
                    }
                }
            }
        }
        // Case 1 passes the arc edge in the segment slot of mpmuIntersectionLnSegAndHalfLine2D and
        // the polyline edge pair in the half-line slot. The loop ranges and the closest-crossing
        // update match case 0.
        1 -> {
            for (i in 0 until polyx1.size - 1) {
                for (j in 0 until polyx.size - 1) {
                    val intersection = if (j == polyx.size - 1) {
                        mpmuIntersectionLnSegAndHalfLine2D(polyx[j], polyy[j], polyx[0], polyy[0],
                            polyx1[i], polyy1[i], polyx1[0], polyy1[0], 0.00001f)
                    } else {
                        mpmuIntersectionLnSegAndHalfLine2D(polyx[j], polyy[j], polyx[j+1], polyy[j+1],
                            polyx1[i], polyy1[i], polyx1[i+1], polyy1[i+1], 0.00001f)
                    }
                    // This keeps the same strictly-closer rule as case 0. So crossings from any
                    // lineType and from earlier calls all compete on the one shared snapL.
                    if (intersection[0] == true) {
                        val l = OfxGetDistancePointToPoint2(x, y, intersection[1] as Float, intersection[2] as Float)
                        if (snapL > l) {
                            snapL = l
                            snapX = intersection[1] as Float
                            snapY = intersection[2] as Float
                            snapFlg = true
                        }
                    }
                }
            }
        }
        // Case 2 tests each arc edge as a segment against the polyline edge pair taken as a line.
        // Any lineType other than 0, 1 or 2 leaves the snap state untouched.
        2 -> {
            for (i in 0 until polyx1.size - 1) {
                for (j in 0 until polyx.size - 1) {
                    val intersection = if (j == polyx.size - 1) {
                        // Unlike case 0, the arc's edge is passed first here and the polyx1
                        // points come second.
                        mpmuIntersectionLnSegAndLine2D(polyx[j], polyy[j], polyx[0], polyy[0],
                            polyx1[i], polyy1[i], polyx1[0], polyy1[0], 0.00001f)
                    } else {
                        mpmuIntersectionLnSegAndLine2D(polyx[j], polyy[j], polyx[j+1], polyy[j+1],
                            polyx1[i], polyy1[i], polyx1[i+1], polyy1[i+1], 0.00001f)
                    }
                    // Only reported crossings are measured. The distance is taken from the
                    // reference point (x, y), not from the polyline or arc.
                    if (intersection[0] == true) {
                        val l = OfxGetDistancePointToPoint2(x, y, intersection[1] as Float, intersection[2] as Float)
                        if (snapL > l) {
                            snapL = l
                            snapX = intersection[1] as Float
                            snapY = intersection[2] as Float
                            snapFlg = true
                        }
                    }
                }
            }
        }
    }
}

// ---------------------------------------------------------------------
// 概要　　：ポリライン交点探索
// 詳細　　：mx,my座標とpolyx1,polyy1座標からなる直線の交点を
// 　　　　　探索し、x,y座標に最も近い交点をsnapX,snapYに保持
//
// 引数　　：CMpmObjHojyosen obj 補助線
// 　　　　　float x 基準点x座標
// 　　　　　float y 基準点y座標
// 　　　　　ArrayList polyx1 ポリラインx座標
// 　　　　　ArrayList polyy1 ポリラインy座標
// 　　　　　int lineType 0：線分　1：半直線　2：直線
// 戻り値　：なし
// ---------------------------------------------------------------------
fun crossPointHojyosen(obj: CMpmObjHojyosen, x: Float, y: Float, polyx1: ArrayList<Float>, polyy1: ArrayList<Float>, lineType: Int) {
    // mx and my hold the hojyosen's two defining points. So mx.size - 1 is 1, and each inner j2
    // loop below runs once, with j2 = 0, pairing (x1, y1) with (x2, y2).
    val mx = ArrayList<Float>()
    val my = ArrayList<Float>()

    mx.add(obj.x1)
    mx.add(obj.x2)
    my.add(obj.y1)
    my.add(obj.y2)

    // lineType says how each polyline edge is treated and obj.type how the hojyosen is treated.
    // Each of the nine pairs calls a different intersection function. The arguments are ordered so
    // that the first point pair fits the kind named first in the function's name, for example
    // segment before half line. Values outside 0 to 2 in either leave the snap state as it was.
    when (lineType) {
        0 -> //　ポリライン：線分
        {
            when (obj.type) {
                0 -> //　補助線：線分
                {
                    // Each polyline edge i2 is tested against the one hojyosen segment. A polyline
                    // of 4 points gives 3 tests; one with fewer than 2 points gives none.
                    for (i2 in 0 until polyx1.size - 1) {
                        for (j2 in 0 until mx.size - 1) {

                            val tmp1 :ArrayList<Any>
                            //　交点探索：線分　vs 線分
                            if(j2 == polyx1.size - 1 ) {
                                tmp1 = mpmuIntersectionLnSeg2D(
                                    polyx1[i2],
                                    polyy1[i2],
                                    polyx1[0],
                                    polyy1[0],
                                    mx[j2],
                                    my[j2],
                                    mx[0],
                                    my[0],
                                    0.00001f)
                            }else {
                                // The polyline edge fills the first segment slot and the hojyosen
                                // pair the second. For two segments the order does not change
                                // which crossing is found.
                                tmp1 = mpmuIntersectionLnSeg2D(
                                    polyx1[i2],
                                    polyy1[i2],
                                    polyx1[i2 + 1],
                                    polyy1[i2 + 1],
                                    mx[j2],
                                    my[j2],
                                    mx[j2 + 1],
                                    my[j2 + 1],
                                    0.00001f)
                            }
                            // Element 0 of the result tells whether there is a crossing. Elements
                            // 1 and 2 are then cast to Float as the crossing's coordinates.
                            if (tmp1[0] == true) {
                                // 任意の座標からの距離を求める 
                                val length1 = OfxGetDistancePointToPoint2(x, y, tmp1[1] as Float, tmp1[2] as Float)
                                // 距離がより近い場合
                                if (snapL > length1) {
                                    // As in the other branches, only a strictly smaller distance
                                    // replaces snapL. This is what lets successive calls keep the
                                    // overall nearest crossing.
                                    snapL = length1
                                    // 交点x座標取得
                                    snapX = tmp1[1] as Float
                                    // 交点y座標取得
                                    snapY = tmp1[2] as Float
                                    // 交点発見
                                    snapFlg = true
                                }
                            }
                        }
                    }
                }
                1 -> //　補助線：半直線
                {
                    // Polyline segment against hojyosen half line: the polyline edge goes in the
                    // segment slot first and the hojyosen pair in the half-line slot second.
                    for (i2 in 0 until polyx1.size - 1) {
                        for (j2 in 0 until mx.size - 1) {
//                             交点探索：線分　vs 半直線
                            val tmp1 :ArrayList<Any>
                            if(j2 == polyx1.size - 1 ) {
                                tmp1 = mpmuIntersectionLnSegAndHalfLine2D(
                                    polyx1[i2],
                                    polyy1[i2],
                                    polyx1[0],
                                    polyy1[0],
                                    mx[j2],
                                    my[j2],
                                    mx[0],
                                    my[0],
                                    0.00001f)
                            }else {
                                tmp1 = mpmuIntersectionLnSegAndHalfLine2D(
                                    polyx1[i2],
                                    polyy1[i2],
                                    polyx1[i2 + 1],
                                    polyy1[i2 + 1],
                                    mx[j2],
                                    my[j2],
                                    mx[j2 + 1],
                                    my[j2 + 1],
                                    0.00001f)
                            }
                            if (tmp1[0] == true) {
                                // 任意の座標からの距離を求める 
                                val length1 = OfxGetDistancePointToPoint2(x, y, tmp1[1] as Float, tmp1[2] as Float)
                                // 距離がより近い場合
                                if (snapL > length1) {
                                    snapL = length1
                                    // 交点x座標取得
                                    snapX = tmp1[1] as Float
                                    // 交点y座標取得
                                    snapY = tmp1[2] as Float
                                    // 交点発見
                                    snapFlg = true
                                }
                            }
                        }
                    }
                }
                2 -> //　補助線：直線
                {
                    // Polyline segment against hojyosen line: the polyline edge goes in the
                    // segment slot and the hojyosen pair in the line slot of
                    // mpmuIntersectionLnSegAndLine2D.
                    for (i2 in 0 until polyx1.size - 1) {
                        for (j2 in 0 until mx.size - 1) {
//                             交点探索：線分　vs　直線
                            val tmp1 :ArrayList<Any>
                            if(j2 == polyx1.size - 1 ) {
                                tmp1 = mpmuIntersectionLnSegAndLine2D(
                                    polyx1[i2],
                                    polyy1[i2],
                                    polyx1[0],
                                    polyy1[0],
                                    mx[j2],
                                    my[j2],
                                    mx[0],
                                    my[0],
                                    0.00001f)
                            }else {
                                tmp1 = mpmuIntersectionLnSegAndLine2D(
                                    polyx1[i2],
                                    polyy1[i2],
                                    polyx1[i2 + 1],
                                    polyy1[i2 + 1],
                                    mx[j2],
                                    my[j2],
                                    mx[j2 + 1],
                                    my[j2 + 1],
                                    0.00001f)
                            }
                            // The update step is the same as for the other combinations. A
                            // crossing found here competes with crossings from any earlier call
                            // through the shared snapL.
                            if (tmp1[0] == true) {
                                // 任意の座標からの距離を求める 
                                val length1 = OfxGetDistancePointToPoint2(x, y, tmp1[1] as Float, tmp1[2] as Float)
                                // 距離がより近い場合
                                if (snapL > length1) {
                                    snapL = length1
                                    // 交点x座標取得
                                    snapX = tmp1[1] as Float
                                    // 交点y座標取得
                                    snapY = tmp1[2] as Float
                                    // 交点発見
                                    snapFlg = true
                                }
                            }
                        }
                    }
                }
            }
        }
        1 -> //　ポリライン：半直線
        {
            when (obj.type) {
                0 -> //　補助線：線分
                {
                    // Polyline half line against hojyosen segment: the order flips, so the
                    // hojyosen pair goes first as the segment and the polyline edge second as the
                    // half line.
                    for (i2 in 0 until polyx1.size - 1) {
                        for (j2 in 0 until mx.size - 1) {
//                             交点探索：半直線　vs　線分　#[各辺と交点を探す] 
                            val tmp1 :ArrayList<Any>
                            if(j2 == polyx1.size - 1 ) {
                                tmp1 = mpmuIntersectionLnSegAndHalfLine2D(
                                    mx[j2],
                                    my[j2],
                                    mx[0],
                                    my[0],
                                    polyx1[i2],
                                    polyy1[i2],
                                    polyx1[0],
                                    polyy1[0],
                                    0.00001f)
                            }else {
                                tmp1 = mpmuIntersectionLnSegAndHalfLine2D(
                                    mx[j2],
                                    my[j2],
                                    mx[j2 + 1],
                                    my[j2 + 1],
                                    polyx1[i2],
                                    polyy1[i2],
                                    polyx1[i2 + 1],
                                    polyy1[i2 + 1],
                                    0.00001f)
                            }
                            if (tmp1[0] == true) {
                                // 任意の座標からの距離を求める 
                                val length1 = OfxGetDistancePointToPoint2(x, y, tmp1[1] as Float, tmp1[2] as Float)
                                // 距離がより近い場合
                                if (snapL > length1) {
                                    snapL = length1
                                    // 交点x座標取得
                                    snapX = tmp1[1] as Float
                                    // 交点y座標取得
                                    snapY = tmp1[2] as Float
                                    // 交点発見
                                    snapFlg = true
                                }
                            }
                        }
                    }
                }
                1 -> //　補助線：半直線
                {
                    // Both are half lines, so IntersectionHalfLine2D is used. The polyline edge is
                    // passed first and the hojyosen pair second, matching the other same-kind
                    // cases.
                    for (i2 in 0 until polyx1.size - 1) {
                        for (j2 in 0 until mx.size - 1) {
//                             交点探索：半直線 vs 半直線
                            val tmp1 :ArrayList<Any>
                            if(j2 == polyx1.size - 1 ) {
                                tmp1 = IntersectionHalfLine2D(
                                    polyx1[i2],
                                    polyy1[i2],
                                    polyx1[0],
                                    polyy1[0],
                                    mx[j2],
                                    my[j2],
                                    mx[0],
                                    my[0],
                                    0.00001f)
                            }else {
                                tmp1 = IntersectionHalfLine2D(
                                    polyx1[i2],
                                    polyy1[i2],
                                    polyx1[i2 + 1],
                                    polyy1[i2 + 1],
                                    mx[j2],
                                    my[j2],
                                    mx[j2 + 1],
                                    my[j2 + 1],
                                    0.00001f)
                            }
                            if (tmp1[0] == true) {
                                // 任意の座標からの距離を求める 
                                val length1 = OfxGetDistancePointToPoint2(x, y, tmp1[1] as Float, tmp1[2] as Float)
                                // 距離がより近い場合
                                if (snapL > length1) {
                                    snapL = length1
                                    // 交点x座標取得
                                    snapX = tmp1[1] as Float
                                    // 交点y座標取得
                                    snapY = tmp1[2] as Float
                                    // 交点発見
                                    snapFlg = true
                                }
                            }
                        }
                    }
                }
                2 -> //　補助線：直線
                {
                    // Polyline half line against hojyosen line: mpmuIntersectionLineAndHalfLine2D
                    // takes the line first. So the hojyosen pair leads and the polyline edge
                    // follows as the half line.
                    for (i2 in 0 until polyx1.size - 1) {
                        for (j2 in 0 until mx.size - 1) {
//                             交点探索：半直線　vs　直線 
                            val tmp1 :ArrayList<Any>
                            if(j2 == polyx1.size - 1 ) {
                                tmp1 = mpmuIntersectionLineAndHalfLine2D(
                                    mx[j2],
                                    my[j2],
                                    mx[0],
                                    my[0],
                                    polyx1[i2],
                                    polyy1[i2],
                                    polyx1[0],
                                    polyy1[0],
                                    0.00001f)
                            }else {
                                tmp1 = mpmuIntersectionLineAndHalfLine2D(
                                    mx[j2],
                                    my[j2],
                                    mx[j2 + 1],
                                    my[j2 + 1],
                                    polyx1[i2],
                                    polyy1[i2],
                                    polyx1[i2 + 1],
                                    polyy1[i2 + 1],
                                    0.00001f)
                            }

                            // Even for unbounded shapes, a crossing only counts when the function
                            // reports one. Its distance from (x, y) then decides whether it
                            // replaces the current snap point.
                            if (tmp1[0] == true) {
                                // 任意の座標からの距離を求める 
                                val length1 = OfxGetDistancePointToPoint2(x, y, tmp1[1] as Float, tmp1[2] as Float)
                                // 距離がより近い場合
                                if (snapL > length1) {
                                    snapL = length1
                                    // 交点x座標取得
                                    snapX = tmp1[1] as Float
                                    // 交点y座標取得
                                    snapY = tmp1[2] as Float
                                    // 交点発見
                                    snapFlg = true
                                }
                            }
                        }
                    }
                }
            }
        }
        2 -> //　ポリライン：直線
        {
            when (obj.type) {
                0 -> //　補助線：線分
                {
                    // Polyline line against hojyosen segment: the hojyosen pair goes first in the
                    // segment slot and the polyline edge second as the line.
                    for (i2 in 0 until polyx1.size - 1) {
                        for (j2 in 0 until mx.size - 1) {
//                             交点探索：直線　vs 線分 #[各辺と交点を探す] 
                            val tmp1 :ArrayList<Any>
                            if(j2 == polyx1.size - 1 ) {
                                tmp1 = mpmuIntersectionLnSegAndLine2D(
                                    mx[j2],
                                    my[j2],
                                    mx[0],
                                    my[0],
                                    polyx1[i2],
                                    polyy1[i2],
                                    polyx1[0],
                                    polyy1[0],
                                    0.00001f)
                            }else {
                                tmp1 = mpmuIntersectionLnSegAndLine2D(
                                    mx[j2],
                                    my[j2],
                                    mx[j2 + 1],
                                    my[j2 + 1],
                                    polyx1[i2],
                                    polyy1[i2],
                                    polyx1[i2 + 1],
                                    polyy1[i2 + 1],
                                    0.00001f)
                            }

                            if (tmp1[0] == true) {
                                // 任意の座標からの距離を求める 
                                val length1 = OfxGetDistancePointToPoint2(x, y, tmp1[1] as Float, tmp1[2] as Float)
                                // 距離がより近い場合
                                if (snapL > length1) {
                                    snapL = length1
                                    // 交点x座標取得
                                    snapX = tmp1[1] as Float
                                    // 交点y座標取得
                                    snapY = tmp1[2] as Float
                                    // 交点発見
                                    snapFlg = true
                                }
                            }
                        }
                    }
                }
                1 -> //　補助線：半直線
                {
                    // Polyline line against hojyosen half line: here the polyline edge is the
                    // line, so it goes first, and the hojyosen pair is the half line second.
                    for (i2 in 0 until polyx1.size - 1) {
                        for (j2 in 0 until mx.size - 1) {
//                             交点探索：直線　vs　半直線
                            val tmp1 :ArrayList<Any>
                            if(j2 == polyx1.size - 1 ) {
                                tmp1 = mpmuIntersectionLineAndHalfLine2D(
                                    polyx1[i2],
                                    polyy1[i2],
                                    polyx1[0],
                                    polyy1[0],
                                    mx[j2],
                                    my[j2],
                                    mx[0],
                                    my[0],
                                    0.00001f)
                            }else {
                                tmp1 = mpmuIntersectionLineAndHalfLine2D(
                                    polyx1[i2],
                                    polyy1[i2],
                                    polyx1[i2 + 1],
                                    polyy1[i2 + 1],
                                    mx[j2],
                                    my[j2],
                                    mx[j2 + 1],
                                    my[j2 + 1],
                                    0.00001f)
                            }

                            if (tmp1[0] == true) {
                                // 任意の座標からの距離を求める 
                                val length1 = OfxGetDistancePointToPoint2(x, y, tmp1[1] as Float, tmp1[2] as Float)
                                // 距離がより近い場合
                                if (snapL > length1) {
                                    snapL = length1
                                    // 交点x座標取得
                                    snapX = tmp1[1] as Float
                                    // 交点y座標取得
                                    snapY = tmp1[2] as Float
                                    // 交点発見
                                    snapFlg = true
                                }
                            }
                        }
                    }
                }
                2 -> //　補助線：直線
                {
                    // Both are lines, so IntersectionLine2D gets the polyline edge and then the
                    // hojyosen pair. Every polyline edge extended without end is tested against
                    // the extended hojyosen.
                    for (i2 in 0 until polyx1.size - 1) {
                        for (j2 in 0 until mx.size - 1) {
//                             交点探索：直線　vs　直線
                            val tmp1 :ArrayList<Any>
                            if(j2 == polyx1.size - 1 ) {
                                tmp1 = IntersectionLine2D(
                                    polyx1[i2],
                                    polyy1[i2],
                                    polyx1[0],
                                    polyy1[0],
                                    mx[j2],
                                    my[j2],
                                    mx[0],
                                    my[0],
                                    0.00001f)
                            }else {
                                tmp1 = IntersectionLine2D(
                                    polyx1[i2],
                                    polyy1[i2],
                                    polyx1[i2 + 1],
                                    polyy1[i2 + 1],
                                    mx[j2],
                                    my[j2],
                                    mx[j2 + 1],
                                    my[j2 + 1],
                                    0.00001f)
                            }

                            // This is the last combination, with the same rule: a reported
                            // crossing that is strictly closer to (x, y) than snapL becomes the
                            // new snapX, snapY, and snapFlg is set.
                            if (tmp1[0] == true) {
                                // 任意の座標からの距離を求める 
                                val length1 = OfxGetDistancePointToPoint2(x, y, tmp1[1] as Float, tmp1[2] as Float)
                                // 距離がより近い場合
                                if (snapL > length1) {
                                    snapL = length1
                                    // 交点x座標取得
                                    snapX = tmp1[1] as Float
                                    // 交点y座標取得
                                    snapY = tmp1[2] as Float
                                    // 交点発見
                                    snapFlg = true
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
