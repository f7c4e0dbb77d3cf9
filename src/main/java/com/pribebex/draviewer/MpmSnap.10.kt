package com.pribebex.draviewer

import com.pribebex.draviewer.OfcGeneric.OfxGetDistancePointToPoint2

/**
 * File-level state shared by the snap functions. Each search resets snapL first, and
 * middlePointSnap also resets snapFlg, so values from an earlier call do not leak into a new one.
 */
private var snapX: Float = 0.0f
private var snapY: Float = 0.0f
private var snapL: Float = 0.0f
private var snapFlg: Boolean = false

// お近くデータから垂線スナップ計算
fun verticalPointSnap(pt: CMpmPoint,  ref:CMpmPoint,  nearObjArray: MutableList<nearObjData>): CMpmSnapPoint{
    // Returns on the first near entry that resolves to a line segment, and later entries are never
    // compared. If no entry resolves, the default CMpmSnapPoint is returned without this function
    // setting its type.
    var sppt: CMpmSnapPoint = CMpmSnapPoint()
    var view: CMpmView = (g_MainActivity.findViewById(R.id.mpmView) as CMpmView)

    var ptX: Float = pt.x
    var ptY: Float = pt.y
    var rX: Float = ref.x
    var rY: Float = ref.y


    // Not read again inside this function.
    snapL = 1e15f
    // お近くデータから 垂線スナップ座標_MpmView計算
    for(i in 0 until nearObjArray.size){
        var index = nearObjArray[i].index
        if(g_MpmDocs[g_iMpmDoc].mpm.objs[index] is CMpmObjLine) {
            var obj = g_MpmDocs[g_iMpmDoc].mpm.objs[index] as CMpmObjLine
            var l1X: Float = obj.x1
            var l2X: Float = obj.x2
            var l1Y: Float = obj.y1
            var l2Y: Float = obj.y2

            // Infinite when the segment is vertical and zero when it is horizontal. The slope
            // formulas below then give infinite or NaN results, which the horizontal/vertical
            // branch replaces.
            var c: Float = (l2Y - l1Y) / (l2X - l1X)

            // 交点を求める（線: y = m1 * x + m1q、参照点を通る垂線: y = m2 * x + m2q）
            var m1: Float = 0.0f
            var m2: Float = 0.0f
            var m1q: Float = 0.0f
            var m2q: Float = 0.0f
            var m1mm2: Float = 0.0f

            m1 = c
            m1q = l1Y - m1 * l1X
            m2 = -1 / m1
            m2q = rY - m2 * rX
            m1mm2 = m1 - m2

            // Example: segment (0,0)-(2,2) and reference (2,0) give m1=1, m1q=0, m2=-1, m2q=2 and
            // m1mm2=2, so ax2=1 and ay2=1, the foot of the perpendicular from the reference.
            var ax2 = (m2q - m1q) / m1mm2
            var ay2 = (m1 * m2q - m1q * m2) / m1mm2

            // 線が水平・垂直の場合は傾きを使わずに交点を決める
            if (l1Y == l2Y) {
                // 水平線だった場合
                ax2 = rX
                ay2 = l1Y
            } else if (l1X == l2X) {
                // 垂直線だった場合
                ax2 = l1X
                ay2 = rY
            }

            // The snap point is read from positions 1 and 2 of the returned list and cast to
            // Float, so those slots must hold Float values.
            var pts = IntersectionLine2D(l1X, l1Y, l2X, l2Y, rX, rY, ax2, ay2)

            // とりあえずスナップ（垂線）
            var blX = CooOnLine(ptX, ptY, l1X, l1Y, l2X, l2Y).first
            var blY = CooOnLine(ptX, ptY, l1X, l1Y, l2X, l2Y).second
            snapX = pts[1] as Float
            snapY = pts[2] as Float
            // pt1 is derived from the cursor point pt, while pt comes from the reference point
            // ref, so the two can differ.
            sppt.pt1 = CMpmPoint(blX, blY)
            // Distance is measured after both points are converted to view coordinates, so it is
            // in screen units rather than drawing units.
            sppt.l = OfxGetDistancePointToPoint2(view.xDrawToView(ptX), view.yDrawToView(ptY), view.xDrawToView(blX), view.yDrawToView(blY))
            sppt.pt = CMpmPoint(snapX, snapY)
            // Type 2 marks a perpendicular snap, and middlePointSnap uses 3.
            sppt.type = 2

            return sppt

        }
        else if(g_MpmDocs[g_iMpmDoc].mpm.objs[index] is CMpmObjHojyosen) {
            var obj = g_MpmDocs[g_iMpmDoc].mpm.objs[index] as CMpmObjHojyosen
            var l1X: Float = obj.x1
            var l2X: Float = obj.x2
            var l1Y: Float = obj.y1
            var l2Y: Float = obj.y2

            var c: Float = (l2Y - l1Y) / (l2X - l1X)

            // 交点を求める（線: y = m1 * x + m1q、参照点を通る垂線: y = m2 * x + m2q）
            var m1: Float = 0.0f
            var m2: Float = 0.0f
            var m1q: Float = 0.0f
            var m2q: Float = 0.0f
            var m1mm2: Float = 0.0f

            m1 = c
            m1q = l1Y - m1 * l1X
            m2 = -1 / m1
            m2q = rY - m2 * rX
            m1mm2 = m1 - m2

            var ax2 = (m2q - m1q) / m1mm2
            var ay2 = (m1 * m2q - m1q * m2) / m1mm2

            // 線が水平・垂直の場合は傾きを使わずに交点を決める
            if (l1Y == l2Y) {
                // 水平線だった場合
                ax2 = rX
                ay2 = l1Y
            } else if (l1X == l2X) {
                // 垂直線だった場合
                ax2 = l1X
                ay2 = rY
            }

            var pts = IntersectionLine2D(l1X, l1Y, l2X, l2Y, rX, rY, ax2, ay2)

            // とりあえずスナップ（垂線）
            var blX = CooOnLine(ptX, ptY, l1X, l1Y, l2X, l2Y).first
            var blY = CooOnLine(ptX, ptY, l1X, l1Y, l2X, l2Y).second
            snapX = pts[1] as Float
            snapY = pts[2] as Float
            sppt.pt1 = CMpmPoint(blX, blY)
            sppt.l = OfxGetDistancePointToPoint2(view.xDrawToView(ptX), view.yDrawToView(ptY), view.xDrawToView(blX), view.yDrawToView(blY))
            sppt.pt = CMpmPoint(snapX, snapY)
            sppt.type = 2

            return sppt

        }
        else if(g_MpmDocs[g_iMpmDoc].mpm.objs[index] is CMpmObjBlock) {
            var obj = g_MpmDocs[g_iMpmDoc].mpm.objs[index] as CMpmObjBlock

            // For block entries, blockIndex selects the child inside the block.
            var blIndex = nearObjArray[i].blockIndex

            if(obj.objs[blIndex] is CMpmObjLine) {

                var obj2 = obj.objs[blIndex] as CMpmObjLine

                var l1X: Float = obj2.x1
                var l2X: Float = obj2.x2
                var l1Y: Float = obj2.y1
                var l2Y: Float = obj2.y2
                var c: Float = (l2Y - l1Y) / (l2X - l1X)
                // 交点を求める（線: y = m1 * x + m1q、参照点を通る垂線: y = m2 * x + m2q）
                var m1: Float = 0.0f
                var m2: Float = 0.0f
                var m1q: Float = 0.0f
                var m2q: Float = 0.0f
                var m1mm2: Float = 0.0f

                m1 = c
                m1q = l1Y - m1 * l1X
                m2 = -1 / m1
                m2q = rY - m2 * rX
                m1mm2 = m1 - m2

                var ax2 = (m2q - m1q) / m1mm2
                var ay2 = (m1 * m2q - m1q * m2) / m1mm2

                // 線が水平・垂直の場合は傾きを使わずに交点を決める
                if (l1Y == l2Y) {
                    // 水平線だった場合
                    ax2 = rX
                    ay2 = l1Y
                } else if (l1X == l2X) {
                    // 垂直線だった場合
                    ax2 = l1X
                    ay2 = rY
                }

                var pts = IntersectionLine2D(l1X, l1Y, l2X, l2Y, rX, rY, ax2, ay2)

                // とりあえずスナップ（垂線）
                var blX = CooOnLine(ptX, ptY, l1X, l1Y, l2X, l2Y).first
                var blY = CooOnLine(ptX, ptY, l1X, l1Y, l2X, l2Y).second
                sppt.l = OfxGetDistancePointToPoint2(view.xDrawToView(ptX), view.yDrawToView(ptY), view.xDrawToView(blX), view.yDrawToView(blY))
                snapX = pts[1] as Float
                snapY = pts[2] as Float
                sppt.pt = CMpmPoint(snapX, snapY)
                sppt.pt1 = CMpmPoint(blX, blY)
                sppt.type = 2

                return sppt

            }
            else if(obj.objs[blIndex] is CMpmObjPolyline) {
                var obj3 = obj.objs[blIndex] as CMpmObjPolyline
                var blPolyIndex = nearObjArray[i].blPolyIndex

                // A blPolyIndex of -1 means the entry carries no polyline segment, so nothing is
                // returned here and the loop moves on.
                if(blPolyIndex > -1 && obj3.objs[blPolyIndex] is CMpmObjLine) {
                    var obj2 = obj3.objs[blPolyIndex] as CMpmObjLine
                    var l1X: Float = obj2.x1	// 始点X座標
                    var l2X: Float = obj2.x2	// 終点X座標
                    var l1Y: Float = obj2.y1	// 始点Y座標
                    var l2Y: Float = obj2.y2	// 終点Y座標
                    var c: Float = (l2Y - l1Y) / (l2X - l1X)


                    // 交点を求める（線: y = m1 * x + m1q、参照点を通る垂線: y = m2 * x + m2q）
                    var m1: Float = 0.0f
                    var m2: Float = 0.0f
                    var m1q: Float = 0.0f
                    var m2q: Float = 0.0f
                    var m1mm2: Float = 0.0f

                    m1 = c
                    m1q = l1Y - m1 * l1X
                    m2 = -1 / m1
                    m2q = rY - m2 * rX
                    m1mm2 = m1 - m2

                    var ax2 = (m2q - m1q) / m1mm2
                    var ay2 = (m1 * m2q - m1q * m2) / m1mm2

                    // 線が水平・垂直の場合は傾きを使わずに交点を決める
                    if (l1Y == l2Y) {
                        // 水平線だった場合
                        ax2 = rX
                        ay2 = l1Y
                    } else if (l1X == l2X) {
                        // 垂直線だった場合
                        ax2 = l1X
                        ay2 = rY
                    }

                    var pts = IntersectionLine2D(l1X, l1Y, l2X, l2Y, rX, rY, ax2, ay2)

                    // とりあえずスナップ（垂線）
                    var blX = CooOnLine(ptX, ptY, l1X, l1Y, l2X, l2Y).first
                    var blY = CooOnLine(ptX, ptY, l1X, l1Y, l2X, l2Y).second
                    sppt.l = OfxGetDistancePointToPoint2(view.xDrawToView(ptX), view.yDrawToView(ptY), view.xDrawToView(blX), view.yDrawToView(blY))
                    snapX = pts[1] as Float
                    snapY = pts[2] as Float
                    sppt.pt = CMpmPoint(snapX, snapY)
                    sppt.pt1 = CMpmPoint(blX, blY)
                    sppt.type = 2

                    return sppt

                }
            }

        }
        // ポリ線引き込み
        else if(g_MpmDocs[g_iMpmDoc].mpm.objs[index] is CMpmObjPolyline) {
            var obj = g_MpmDocs[g_iMpmDoc].mpm.objs[index] as CMpmObjPolyline

            // For a top-level polyline, blockIndex holds the segment index rather than a block
            // child.
            var blIndex = nearObjArray[i].blockIndex

            if(obj.objs[blIndex] is CMpmObjLine) {

                var obj2 = obj.objs[blIndex] as CMpmObjLine

                var l1X: Float = obj2.x1
                var l2X: Float = obj2.x2
                var l1Y: Float = obj2.y1
                var l2Y: Float = obj2.y2
                var c: Float = (l2Y - l1Y) / (l2X - l1X)
                // 交点を求める（線: y = m1 * x + m1q、参照点を通る垂線: y = m2 * x + m2q）
                var m1: Float = 0.0f
                var m2: Float = 0.0f
                var m1q: Float = 0.0f
                var m2q: Float = 0.0f
                var m1mm2: Float = 0.0f

                m1 = c
                m1q = l1Y - m1 * l1X
                m2 = -1 / m1
                m2q = rY - m2 * rX
                m1mm2 = m1 - m2

                var ax2 = (m2q - m1q) / m1mm2
                var ay2 = (m1 * m2q - m1q * m2) / m1mm2

                // 線が水平・垂直の場合は傾きを使わずに交点を決める
                if (l1Y == l2Y) {
                    // 水平線だった場合
                    ax2 = rX
                    ay2 = l1Y
                } else if (l1X == l2X) {
                    // 垂直線だった場合
                    ax2 = l1X
                    ay2 = rY
                }

                var pts = IntersectionLine2D(l1X, l1Y, l2X, l2Y, rX, rY, ax2, ay2)

                // とりあえずスナップ（垂線）
                var blX = CooOnLine(ptX, ptY, l1X, l1Y, l2X, l2Y).first
                var blY = CooOnLine(ptX, ptY, l1X, l1Y, l2X, l2Y).second
                sppt.l = OfxGetDistancePointToPoint2(view.xDrawToView(ptX), view.yDrawToView(ptY), view.xDrawToView(blX), view.yDrawToView(blY))
                snapX = pts[1] as Float
                snapY = pts[2] as Float
                sppt.pt = CMpmPoint(snapX, snapY)
                sppt.pt1 = CMpmPoint(blX, blY)
                sppt.type = 2

                return sppt

            }
        }
    }


    // Reached only when no entry resolved to a line segment.
    return sppt
}

fun middlePointSnap(pt: CMpmPoint,  nearObjArray: MutableList<nearObjData>): CMpmSnapPoint {
    // Unlike verticalPointSnap, this scans every near entry before building the result.
    var sppt: CMpmSnapPoint = CMpmSnapPoint()
    var ptX: Float = pt.x
    var ptY: Float = pt.y
    var view: CMpmView = (g_MainActivity.findViewById(R.id.mpmView) as CMpmView)


    // snapFlg is read after the loop to decide whether a midpoint was found, so both values must
    // be cleared before the scan.
    snapL = 1e15f
    snapFlg = false
    // お近くデータから 中点スナップ座標_MpmView計算
    for (i in 0 until nearObjArray.size) {
        var index = nearObjArray[i].index
        if (g_MpmDocs[g_iMpmDoc].mpm.objs[index] is CMpmObjLine) {
            var obj = g_MpmDocs[g_iMpmDoc].mpm.objs[index] as CMpmObjLine
            middlePointLine(obj, ptX, ptY)
        } else if (g_MpmDocs[g_iMpmDoc].mpm.objs[index] is CMpmObjHojyosen) {
            var obj = g_MpmDocs[g_iMpmDoc].mpm.objs[index] as CMpmObjHojyosen
            middlePointHojyosen(obj, ptX, ptY)
        } else if (g_MpmDocs[g_iMpmDoc].mpm.objs[index] is CMpmObjBlock) {
            var obj = g_MpmDocs[g_iMpmDoc].mpm.objs[index] as CMpmObjBlock

            // Blocks with a negative mpmGetDisp result are skipped along with all their children.
            if (mpmGetDisp(obj) >= 0) {
                var blockIndex = nearObjArray[i].blockIndex
                if (obj.objs[blockIndex] is CMpmObjLine) {
                    var obj2 = obj.objs[blockIndex] as CMpmObjLine
                    middlePointLine(obj2, ptX, ptY)
                } else if (obj.objs[blockIndex] is CMpmObjPolyline) {
                    var obj2 = obj.objs[blockIndex] as CMpmObjPolyline
                    var blPolyIndex = nearObjArray[i].blPolyIndex
                    // A blPolyIndex of -1 means the entry carries no polyline segment.
                    if (blPolyIndex > -1 && obj2.objs[blPolyIndex] is CMpmObjLine) {
                        var bl2PolyLine = obj2.objs[blPolyIndex] as CMpmObjLine
                        middlePointLine(bl2PolyLine, ptX, ptY)
                    }
                }
            }
        } else if (g_MpmDocs[g_iMpmDoc].mpm.objs[index] is CMpmObjPolyline) {
            var obj = g_MpmDocs[g_iMpmDoc].mpm.objs[index] as CMpmObjPolyline

            if (mpmGetDisp(obj) >= 0) {
                // For a top-level polyline, blockIndex holds the segment index.
                var plIndex = nearObjArray[i].blockIndex
                if (obj.objs[plIndex] is CMpmObjLine) {
                    var obj2 = obj.objs[plIndex] as CMpmObjLine
                    middlePointLine(obj2, ptX, ptY)
                }
            }
        }
    }

    // When no entry produced a midpoint, sppt is returned with its defaults.
    if (snapFlg == true) {
        // snapX and snapY are the file-level values left by the helper calls in the loop above.
        sppt.l = OfxGetDistancePointToPoint2(
            view.xDrawToView(pt.x),
            view.yDrawToView(pt.y),
            view.xDrawToView(snapX),
            view.yDrawToView(snapY)
        )
        sppt.pt = CMpmPoint(snapX, snapY)
        sppt.type = 3
    }

    return sppt
}
