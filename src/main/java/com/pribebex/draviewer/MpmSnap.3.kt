package com.pribebex.draviewer

import com.pribebex.draviewer.OfcGeneric.OfxArcToPolyline
import com.pribebex.draviewer.OfcGeneric.OfxEArcToPolyline
import com.pribebex.draviewer.OfcGeneric.OfxEllipseToPolygon
import com.pribebex.draviewer.OfcGeneric.OfxGetDistancePointToPoint2
import com.pribebex.draviewer.OfcGeneric.OfxGetDistancePointToPolygon

// ブロック内オブジェクトのうち、点に近いもの（最大５個）を距離順に返す
fun nearBlockObj5(x: Float, y: Float, num1: Int): MutableList<nearObjData> {
    var ix1: Float; var iy1: Float
    val objn1 = mutableListOf<nearObjData>()
    // 1.それぞれ、ブロック内での配置を求める

    val mpmdoc1 = g_MpmDocs[g_iMpmDoc] as CMpmDoc
    // num1 must index a CMpmObjBlock in the current document, or the cast throws.
    val block1 = mpmdoc1.mpm.objs[num1] as CMpmObjBlock
    val size1 = block1.objs.size
    // Only visible lines, circles, arcs, ellipses and elliptic arcs are measured. The stored index
    // is the position inside block1.objs, not in the document's object list.
    for (i in 0 until size1) {
        val obj1 = block1.objs[i]
        if (obj1 is CMpmObjLine) {
            if (obj1.isClipDisp) {
                ix1 = CooOnLine(x, y, obj1.x1, obj1.y1, obj1.x2, obj1.y2).first
                iy1 = CooOnLine(x, y, obj1.x1, obj1.y1, obj1.x2, obj1.y2).second
                val ln1 = OfxGetDistancePointToPoint2(x, y, ix1, iy1)
                objn1.add(nearObjData(i, ix1, iy1, ln1))
            }
        } else if (obj1 is CMpmObjCircle) {
            if (obj1.isClipDisp) {
                ix1 = CooOnCircle(x, y, obj1.x, obj1.y, obj1.r).first
                iy1 = CooOnCircle(x, y, obj1.x, obj1.y, obj1.r).second
                val ln1 = OfxGetDistancePointToPoint2(x, y, ix1, iy1)
                objn1.add(nearObjData(i, ix1, iy1, ln1))
            }
        } else if (obj1 is CMpmObjArc) {
            if (obj1.isClipDisp) {
                val xypt = OfxArcToPolyline(obj1.r, obj1.x, obj1.y, obj1.sdeg, obj1.edeg, false, 0.5f, false)
                val Obn1: Triple<Float, Float, Float> = OfxGetDistancePointToPolygon(x, y, xypt.first, xypt.second, xypt.third, false)
                val ln1 = Obn1.first
                val x1 = Obn1.second
                val y1 = Obn1.third
                objn1.add(nearObjData(i, x1, y1, ln1))
            }
        } else if (obj1 is CMpmObjEllipse) {
            if (obj1.isClipDisp) {
                val xypt = OfxEllipseToPolygon(obj1.xr, obj1.yr, obj1.x, obj1.y, obj1.rotate, 0.5f, false)
                val Obn1: Triple<Float, Float, Float> = OfxGetDistancePointToPolygon(x, y, xypt.first, xypt.second, xypt.third, true)
                val ln1 = Obn1.first
                val x1 = Obn1.second
                val y1 = Obn1.third
                objn1.add(nearObjData(i, x1, y1, ln1))
            }
        } else if (obj1 is CMpmObjEArc) {
            if (obj1.isClipDisp) {
                val xypt = OfxEArcToPolyline(obj1.xr, obj1.yr, obj1.x, obj1.y, obj1.rotate, obj1.sdeg, obj1.edeg, false, 0.5f, false)
                val Obn1: Triple<Float, Float, Float> = OfxGetDistancePointToPolygon(x, y, xypt.first, xypt.second, xypt.third, false)
                val ln1 = Obn1.first
                val x1 = Obn1.second
                val y1 = Obn1.third
                objn1.add(nearObjData(i, x1, y1, ln1))
            }
        }
    }
    // 2.距離で選別（最大５個）
    if (objn1.size > 1) {
        // The sort is ascending by distance l. With zero or one entry there is nothing to sort.
        objn1.sortWith(Comparator { a, b -> compareValues(a!!.l, b!!.l) })
    }
    val objn2 = mutableListOf<nearObjData>()
    var max = 5
    // At most five of the nearest entries are kept. For example, 8 candidates give the first 5, 3
    // give all 3, and none gives an empty list.
    if (max > objn1.size) max = objn1.size
    for (i in 0 until max) {
        objn2.add(objn1[i])
    }
    return objn2
}

//########################################################################
//		マウス座標のSnap点を見つける
//########################################################################
fun endPointSnap(pt: CMpmPoint, nearObjArray: MutableList<nearObjData>): CMpmSnapPoint {
    var n = 0
    val snapres = CMpmSnapPoint()
    var x = pt.x; var y = pt.y
    val mpmView = g_MainActivity.findViewById<CMpmView>(R.id.mpmView)
    // A huge start distance lets the first end point checked become the candidate. snapL, snapX,
    // snapY and snapFlg are file-level state shared with the endPoint helpers, so they are reset
    // here before every search.
    snapL = 1e15f
    snapFlg = false
    for (i in 0 until nearObjArray.size) {
        n = nearObjArray[i].index
        val obj = (g_MpmDocs[g_iMpmDoc] as CMpmDoc).mpm.objs[n]
        if (obj is CMpmObjLine) {
            endPointLine(obj, x, y)
        } else if (obj is CMpmObjArc) {
            endPointArc(obj, x, y)
        } else if (obj is CMpmObjEArc) {
            endPointEArc(obj, x, y)
        } else if (obj is CMpmObjHojyosen) {
            endPointHojyosen(obj, x, y)
        } else if (obj is CMpmObjBlock) {
            if (mpmGetDisp(obj) >= 0) {
                var n4 = 0
                // blockIndex selects the child inside the block or polyline. A value of -1 means
                // no child was chosen, and the object adds no end point.
                n4 = nearObjArray[i].blockIndex
                if (n4 > -1) {
                    val obj1 = obj.objs[n4]
                    if (obj1 is CMpmObjLine) {
                        endPointLine(obj1, x, y)
                    } else if (obj1 is CMpmObjArc) {
                        endPointArc(obj1, x, y)
                    } else if (obj1 is CMpmObjEArc) {
                        endPointEArc(obj1, x, y)
                    } else if (obj1 is CMpmObjPolyline) {
                        var n5 = 0
                        // blPolyIndex selects the segment of a polyline nested in the block, again
                        // with -1 for none.
                        n5 = nearObjArray[i].blPolyIndex
                        if (n5 > -1) {
                            val obj2 = obj1.objs[n5]
                            if (obj2 is CMpmObjLine) {
                                endPointLine(obj2, x, y)
                            } else if (obj2 is CMpmObjArc) {
                                endPointArc(obj2, x, y)
                            }
                        }
                    }
                }
            }
        } else if (obj is CMpmObjPolyline) {
            if (mpmGetDisp(obj) >= 0) {
                val n4 = nearObjArray[i].blockIndex
                if (n4 > -1) {
                    val obj1 = obj.objs[n4]
                    if (obj1 is CMpmObjLine) {
                        endPointLine(obj1, x, y)
                    } else if (obj1 is CMpmObjArc) {
                        endPointArc(obj1, x, y)
                    }
                }
            }
        }
    }
    if (snapFlg) { // Snap点がある場合
        // Candidates are compared in drawing coordinates, but the stored distance is measured
        // between view coordinates, so l is in view units, not drawing units.
        snapres.l = OfxGetDistancePointToPoint2(
            mpmView!!.xDrawToView(pt.x),
            mpmView.yDrawToView(pt.y),
            mpmView.xDrawToView(snapX),
            mpmView.yDrawToView(snapY)
        )
        snapres.pt = CMpmPoint(snapX, snapY)
        snapres.type = 0
    }
    // With no candidate found, snapres is returned as constructed, with l, pt and type not set
    // here.
    return snapres
}

fun endPointArc(obj: CMpmObjArc, x: Float, y: Float) {
    var ln1: Float
    val ox0 = obj.x
    val oy0 = obj.y
    val r0 = obj.r
    val sd0 = obj.sdeg
    val ed0 = obj.edeg
    // 始点・終点を求める
    val xypt = OfxArcToPolyline(r0, ox0, oy0, sd0, ed0, false, 0.5f, false)
    var n = xypt.first
    val xlist = xypt.second
    val ylist = xypt.third
    var x1 = xlist[0]
    var y1 = ylist[0]
    ln1 = OfxGetDistancePointToPoint2(x, y, x1, y1)
    // The strict comparison keeps the earlier candidate when two end points are the same distance
    // away.
    if (snapL > ln1) {
        snapL = ln1
        snapX = x1
        snapY = y1
        snapFlg = true
    }
    x1 = xlist[n - 1]
    y1 = ylist[n - 1]
    ln1 = OfxGetDistancePointToPoint2(x, y, x1, y1)
    if (snapL > ln1) {
        snapL = ln1
        snapX = x1
        snapY = y1
        snapFlg = true
    }
}

fun endPointEArc(obj: CMpmObjEArc, x: Float, y: Float) {
    var ln1: Float; var x1: Float; var y1: Float
    val xr0 = obj.xr
    val yr0 = obj.yr
    val ox0 = obj.x
    val oy0 = obj.y
    val rotate0 = obj.rotate
    val sd0 = obj.sdeg
    val ed0 = obj.edeg
    // 始点・終点を求める
    val xypt = OfxEArcToPolyline(xr0, yr0, ox0, oy0, rotate0, sd0, ed0, false, 0.5f, false)
    var n = xypt.first
    val xlist = xypt.second
    val ylist = xypt.third
    x1 = xlist[0]; y1 = ylist[0]
    ln1 = OfxGetDistancePointToPoint2(x, y, x1, y1)
    if (snapL > ln1) {
        snapL = ln1
        snapX = x1
        snapY = y1
        snapFlg = true
    }
    x1 = xlist[n - 1]
    y1 = ylist[n - 1]
    ln1 = OfxGetDistancePointToPoint2(x, y, x1, y1)
    if (snapL > ln1) {
        snapL = ln1
        snapX = x1
        snapY = y1
        snapFlg = true
    }
}

fun endPointLine(obj: CMpmObjLine, x: Float, y: Float) {
    var ln1: Float
    var x1 = obj.x1
    var y1 = obj.y1
    ln1 = OfxGetDistancePointToPoint2(x, y, x1, y1)
    if (snapL > ln1) {
        snapL = ln1
        snapX = x1
        snapY = y1
        snapFlg = true
    }
    x1 = obj.x2
    y1 = obj.y2
    ln1 = OfxGetDistancePointToPoint2(x, y, x1, y1)
    if (snapL > ln1) {
        snapL = ln1
        snapX = x1
        snapY = y1
        snapFlg = true
    }
}

private var snapFlg: Boolean = false //Snap点があるかどうか
private var snapX = 0f // Snap点のX座標
private var snapY = 0f // Snap点のY座標
private var snapL = 0f // Snap点までの距離
