package com.pribebex.draviewer

import com.pribebex.draviewer.OfcGeneric.OfxArcToPolyline
import com.pribebex.draviewer.OfcGeneric.OfxGetDistancePointToPoint2
import com.pribebex.draviewer.OfcGeneric.OfxGetDistancePointToPolygon
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

// The snap state lives in the file-level variables below.
private var snapFlg: Boolean = false
/**
 * snapL is the drawing-space distance used to pick the winner, while snapViewL is the screen-space
 * distance reported in the result. Every candidate helper reads and updates these shared values.
 */
private var snapX: Float = 0f
private var snapY: Float = 0f
private var snapL: Float = 0f
private var snapViewL: Float = 0f

fun middlePointLine(obj: CMpmObjLine, x: Float, y: Float) {
    val dx: Float = (obj.x1 + obj.x2) / 2f
    val dy: Float = (obj.y1 + obj.y2) / 2f
    var l: Float = OfxGetDistancePointToPoint2(x, y, dx, dy)
    // This does not reset snapL, so the caller must seed it first; otherwise a value left over
    // from an earlier snap decides.
    if (snapL > l) {
        snapL = l
        snapX = dx
        snapY = dy
        snapFlg = true
    }
}

fun middlePointHojyosen(obj: CMpmObjHojyosen, x: Float, y: Float) {
    if (obj.type == 0) {
        val dx: Float = (obj.x1 + obj.x2) / 2f
        val dy: Float = (obj.y1 + obj.y2) / 2f
        var l: Float = OfxGetDistancePointToPoint2(x, y, dx, dy)
        if (snapL > l) {
            snapL = l
            snapX = dx
            snapY = dy
            snapFlg = true
        }
    }
}

fun centerPointSnap(pt: CMpmPoint, nearObjArray: List<nearObjData>): CMpmSnapPoint {
    val x: Float = pt.x
    val y: Float = pt.y
    val snapPoint = CMpmSnapPoint()
    // Reset before the loop so the first candidate always wins. The helpers only replace the
    // current best when they are strictly closer, so on a tie the earlier object is kept.
    snapL = 1e15f
    snapViewL = 1e15f
    snapFlg = false
    for (i in 0 until nearObjArray.size) {
        val obj = ((g_MpmDocs[g_iMpmDoc] as CMpmDoc).mpm.objs[nearObjArray[i].index])
        when (obj) {
            is CMpmObjCircle -> { // 円
                centerPointCircle(obj as CMpmObjCircle, x, y)
            }
            is CMpmObjArc -> { // 円弧
                centerPointArc(obj as CMpmObjArc, x, y)
            }
            is CMpmObjBlock -> { // ブロック
                // The block is searched only when mpmGetDisp returns a non-negative value.
                if (mpmGetDisp(obj) >= 0) {
                    val objs: CMpmObj? = obj.objs[nearObjArray[i].blockIndex]
                    when (objs) {
                        is CMpmObjCircle -> { // 円
                            centerPointCircle(objs, x, y)
                        }
                        is CMpmObjArc -> { // 円弧
                            centerPointArc(objs, x, y)
                        }
                        is CMpmObjPolyline -> { // ブロック内
                            // A blPolyIndex of -1 means no polyline element was recorded, so
                            // nothing is checked.
                            if (nearObjArray[i].blPolyIndex > -1) {
                                if (objs.objs[nearObjArray[i].blPolyIndex] is CMpmObjArc) {
                                    centerPointArc(objs.objs[nearObjArray[i].blPolyIndex] as CMpmObjArc, x, y)
                                }
                            }
                        }
                    }
                }
            }
            is CMpmObjPolyline -> { // ポリライン
                if (mpmGetDisp(obj) >= 0) {
                    // For a plain polyline, blockIndex selects its element.
                    if (obj.objs[nearObjArray[i].blockIndex] is CMpmObjArc) {
                        centerPointArc(obj.objs[nearObjArray[i].blockIndex] as CMpmObjArc, x, y)
                    }
                }
            }
        }
    }
    if (snapFlg) { // スナップしたら
        snapPoint.l = snapViewL
        snapPoint.pt = CMpmPoint(snapX, snapY)
        // Type 4 marks a center snap and linePointSnap uses 5. With no hit, the result is left as
        // constructed.
        snapPoint.type = 4
    }
    return snapPoint
}

fun centerPointCircle(obj: CMpmObjCircle, x: Float, y: Float) { // 中心点との距離を計算します。
    val centerX: Float = obj.x
    val centerY: Float = obj.y
    var l: Float = OfxGetDistancePointToPoint2(x, y, centerX, centerY)
    if (snapL > l) {
        snapL = l
        snapViewL = OfxGetDistancePointToPoint2(
            mpmView.xDrawToView(x), mpmView.yDrawToView(y),
            mpmView.xDrawToView(centerX), mpmView.yDrawToView(centerY)
        )
        snapX = centerX
        snapY = centerY
        snapFlg = true
    }
    // With mSnapLine off, the circumference point toward the cursor is also a candidate.
    if (!g_MpmApp.mSnapLine) { // 中心点と現在点を含む線上との距離を計算します。
        val pair: Pair<Float, Float> = CooOnCircle(x, y, obj.x, obj.y, obj.r)
        val onCircleX: Float = pair.first
        val onCircleY: Float = pair.second
        l = OfxGetDistancePointToPoint2(x, y, onCircleX, onCircleY)
        if (snapL > l) {
            snapL = l
            // The reported distance is measured to the circumference point, yet the snap point
            // stays the center. Picking near the rim therefore snaps to the center.
            snapViewL = OfxGetDistancePointToPoint2(
                mpmView.xDrawToView(x), mpmView.yDrawToView(y),
                mpmView.xDrawToView(onCircleX), mpmView.yDrawToView(onCircleY)
            )
            snapX = centerX
            snapY = centerY
            snapFlg = true
        }
    }
}

fun centerPointArc(obj: CMpmObjArc, x: Float, y: Float) { // 中心点との距離を計算します。
    val cX: Float = obj.x
    val cY: Float = obj.y
    var l: Float = OfxGetDistancePointToPoint2(x, y, cX, cY)
    if (snapL > l) {
        snapL = l
        snapViewL = OfxGetDistancePointToPoint2(
            mpmView.xDrawToView(x), mpmView.yDrawToView(y),
            mpmView.xDrawToView(cX), mpmView.yDrawToView(cY)
        )
        snapX = cX
        snapY = cY
        snapFlg = true
    }
    if (!g_MpmApp.mSnapLine) { // 中心点と現在点を含む線上との距離を計算します。
        // The arc becomes a polyline with tolerance 0.5, so only the arc's own span, not the whole
        // circle, can attract the center snap.
        val triple: Triple<Number, ArrayList<Float>, ArrayList<Float>> = OfxArcToPolyline(
            R = obj.r, CX = obj.x, CY = obj.y, SDeg = obj.sdeg,
            EDeg = obj.edeg, ArcFlg = false, Th = 0.5f, PeFlg = false
        )
        val (onCircleL: Float, onCircleX: Float, onCircleY: Float)
                = OfxGetDistancePointToPolygon(
            x, y, triple.first.toInt(), triple.second, triple.third, false
        )
        if (snapL > onCircleL) {
            snapL = onCircleL
            snapViewL = OfxGetDistancePointToPoint2(
                mpmView.xDrawToView(x), mpmView.yDrawToView(y),
                mpmView.xDrawToView(onCircleX), mpmView.yDrawToView(onCircleY)
            )
            snapX = cX
            snapY = cY
            snapFlg = true
        }
    }
}

fun linePointSnap(pt: CMpmPoint, nearObjArray: List<nearObjData>): CMpmSnapPoint {
    val snapPt: CMpmSnapPoint = CMpmSnapPoint()
    // This local view shadows any outer mpmView for the distance conversion.
    val mpmView: CMpmView = g_MainActivity.findViewById(R.id.mpmView)
    // Only the first near object is used, so an empty list throws. This also overwrites the shared
    // snapX and snapY.
    snapX = nearObjArray[0].x
    snapY = nearObjArray[0].y
    snapPt.l = OfxGetDistancePointToPoint2(
        mpmView.xDrawToView(pt.x), mpmView.yDrawToView(pt.y),
        mpmView.xDrawToView(snapX), mpmView.yDrawToView(snapY)
    )
    snapPt.pt = CMpmPoint(snapX, snapY)
    snapPt.type = 5
    return snapPt
}

/**
 * 線分と半直線の交点を求める
 *
 * @param x1 線分の始点のX座標
 * @param y1 線分の始点のY座標
 * @param x2 線分の終点のX座標
 * @param y2 線分の終点のY座標
 * @param x3 半直線の始点のX座標
 * @param y3 半直線の始点のY座標
 * @param x4 半直線上の点のX座標
 * @param y4 半直線上の点のY座標
 * @param zeroJudgement 0判定の値
 * @return ArrayList<Any>
 * [交点の有無， X座標， Y座標](ない場合は座標は0)
 */
fun mpmuIntersectionLnSegAndHalfLine2D(
    x1: Float, y1: Float, x2: Float, y2: Float, x3: Float,
    y3: Float, x4: Float, y4: Float, zeroJudgement: Float = 0.00001f
): ArrayList<Any> {
    // Index 0 holds a Boolean and indexes 1 and 2 hold Floats, so callers must cast each element.
    val cpd: ArrayList<Any> = ArrayList() // [交点の有無，X座標，Y座標]
    cpd.add(false)
    cpd.add(0.0f)
    cpd.add(0.0f)
    val a1: Float
    val b1: Float
    val a2: Float
    val b2: Float
    val a: Float
    var b: Float
    var s: Float
    var t: Float
    a1 = x2 - x1
    b1 = y4 - y3
    a2 = y2 - y1
    b2 = x4 - x3
    a = a1 * b1 - a2 * b2
    // a is the cross product of the two direction vectors. It is compared against an absolute
    // threshold, so whether lines count as parallel depends on coordinate scale.
    if (abs(a) < zeroJudgement) { //平行または一致: 交点は求められない
        return cpd
    }
    b = x3 - x1
    s = y3 - y1
    t = b1 * b - b2 * s
    // t is the crossing's fractional position along (x1,y1)-(x2,y2). For (0,0)-(2,0) against the
    // line through (1,-1) and (1,1), a = 4 and t = 0.5, which is the point (1,0).
    t /= a //=t
    s = a1 * s - a2 * b
    s /= a //=s
    // t, sの値で交点判定する
    if (t < 0.0f || t > 1.0f) {
        return cpd
    }
    if (s < 0.0f) {
        return cpd
    }
    cpd[0] = true
    cpd[1] = x1 + (t * a1)
    cpd[2] = y1 + (t * a2)
    return cpd
}

/**
 * 線と半直線の交点を求める
 *
 * @param x1 線の1点目のX座標
 * @param y1 線の1点目のY座標
 * @param x2 線の2点目のX座標
 * @param y2 線の2点目のY座標
 * @param x3 半直線の始点のX座標
 * @param y3 半直線の始点のY座標
 * @param x4 半直線上の点のX座標
 * @param y4 半直線上の点のY座標
 * @param zeroJudgement 0判定の値
 * @return ArrayList<Any>
 * [交点の有無， X座標， Y座標](ない場合は座標は0)
 */
fun mpmuIntersectionLineAndHalfLine2D(
    x1: Float, y1: Float, x2: Float, y2: Float, x3: Float,
    y3: Float, x4: Float, y4: Float, zeroJudgement: Float = 0.00001f
): ArrayList<Any> {
    var cpd: ArrayList<Any> = ArrayList() // [交点の有無，X座標，Y座標]
    cpd.add(false)
    cpd.add(0.0f)
    cpd.add(0.0f)
    var a1: Float
    var b1: Float
    var a2: Float
    var b2: Float
    var a: Float
    var b: Float
    var t: Float
    a1 = x2 - x1
    b1 = y4 - y3
    a2 = y2 - y1
    b2 = x4 - x3
    a = a1 * b1 - a2 * b2
    if (abs(a) < zeroJudgement) { //平行または一致: 交点は求められない
        return cpd
    }
    b = x3 - x1
    var s: Float = y3 - y1
    t = b1 * b - b2 * s
    t /= a //=t
    s = a1 * s - a2 * b
    s /= a //=s
    // t, sの値で交点判定する
    if (s < 0.0f) {
        return cpd
    }
    cpd[0] = true
    cpd[1] = x1 + (t * a1)
    cpd[2] = y1 + (t * a2)
    return cpd
}

/**
 * 半直線同士の交点を求める
 *
 * @param x1 半直線1の始点のX座標
 * @param y1 半直線1の始点のY座標
 * @param x2 半直線1上の点のX座標
 * @param y2 半直線1上の点のY座標
 * @param x3 半直線2の始点のX座標
 * @param y3 半直線2の始点のY座標
 * @param x4 半直線2上の点のX座標
 * @param y4 半直線2上の点のY座標
 * @param zeroJudgement 0判定の値
 * @return ArrayList<Any>
 * [交点の有無， X座標， Y座標](ない場合は座標は0)
 */
fun IntersectionHalfLine2D(
    x1: Float, y1: Float, x2: Float, y2: Float,
    x3: Float, y3: Float, x4: Float, y4: Float, zeroJudgement: Float = 0.00001f
): ArrayList<Any> {
    val cpd: ArrayList<Any> = ArrayList() // [交点の有無，X座標，Y座標]
    cpd.add(false)
    cpd.add(0.0f)
    cpd.add(0.0f)
    val a1: Float
    val b1: Float
    val a2: Float
    val b2: Float
    val a: Float
    var b: Float
    var s: Float
    var t: Float
    a1 = x2 - x1
    b1 = y4 - y3
    a2 = y2 - y1
    b2 = x4 - x3
    a = a1 * b1 - a2 * b2
    if (abs(a) < zeroJudgement) { //平行または一致: 交点は求められない
        return cpd
    }
    b = x3 - x1
    s = y3 - y1
    t = b1 * b - b2 * s
    t /= a //=t
    s = a1 * s - a2 * b
    s /= a //=s
    // t, sの値で交点判定する
    if (s < 0.0f) {
        return cpd
    }
    // The first half line starts at (x1,y1), so only t >= 0 counts.
    if (t < 0.0f) {
        return cpd
    }
    cpd[0] = true
    cpd[1] = x1 + (t * a1)
    cpd[2] = y1 + (t * a2)
    return cpd
}

/**
 * 線に対してある点と直角な点を求めます。
 * 始点と終点が同じ点の場合（点の時）は(x1, y1)と直角な点を求めます。
 * @param x0 チェックする点のX点座標
 * @param y0 チェックする点のY点座標
 * @param x1 線の始点のX点座標
 * @param y1 線の始点のY点座標
 * @param x2 線の終点のX点座標
 * @param y2 線の終点のY点座標
 * @return Pair<x,y>
 * x,y:直角な点の座標
 */
fun CooOnLine(x0: Float, y0: Float, x1: Float, y1: Float, x2: Float, y2: Float): Pair<Float, Float> {
    // ラジアンを度に変換
    val lineDeg: Float = (atan2((y2 - y1).toDouble(), (x2 - x1).toDouble()).toFloat() * 57.29577951308232).toFloat()
    // th is the angle between the line direction and the direction to (x0,y0), in degrees.
    var th: Float = (atan2((y0 - y1).toDouble(), (x0 - x1).toDouble()).toFloat() * 57.29577951308232).toFloat() - lineDeg
    var x: Float = x1
    var y: Float = y1
    if (th < -180f) {
        th = th + 360f // thを-180度〜180度の範囲に収める
    } else if (th > 180f) {
        th = 360 - th
    }
    // Above 90 degrees the point lies behind the start, so the result is clamped to (x1,y1).
    if (abs(th) > 90f) { // 点(x0,y0)が線分(x1,y1),(x2,y2)の範囲の外側
        x = x1
        y = y1
    } else if (abs(th) >= 0f) {
        val a: Float = (y1 - y2) / (x1 - x2)
        val b: Float = -1 / a
        val perpB: Float = y0 - (b * x0) // y=bx+perpBを求める
        val Y: Float = y1 - (x1 * a) // y=ax+Yを求める
        val perpAx: Float = b - a
        val perpX0: Float = (perpB - Y) / perpAx // 交点を求める
        val perpY0: Float = (a * perpB - Y * b) / perpAx
        // Horizontal and vertical lines bypass the slope results, which are infinite or NaN for
        // them.
        if (y1 == y2) {
            x = x0
            y = y1
        } else if (x1 == x2) {
            x = x1
            y = y0
        } else {
            x = perpX0
            y = perpY0
        }
        // Angle at most 90 keeps the foot from falling before the start, so only the far end needs
        // clamping.
        if (OfxGetDistancePointToPoint2(x1, y1, x, y) >= OfxGetDistancePointToPoint2(x1, y1, x2, y2)
        ) {
            x = x2
            y = y2
        }
    } else {
        x = 0f
        y = 0f
    }
    return Pair<Float, Float>(x, y)
}

/**
 * 円に対してある点の方向にある円周上の点を求めます。
 * @param x0 チェックする点のX点座標
 * @param y0 チェックする点のY点座標
 * @param x1 円の中心のX点座標
 * @param y1 円の中心のY点座標
 * @param r 円半径
 * @return Pair<x,y>
 * x,y:円周上の点の座標
 */
fun CooOnCircle(x0: Float, y0: Float, x1: Float, y1: Float, r: Float): Pair<Float, Float> { // 点(x1,y1)と点(x0,y0)との角度
    // If (x0,y0) equals the center, atan2(0,0) is 0 and the result is (x1 + r, y1).
    val onCircleRad: Float = atan2((y0 - y1).toDouble(), (x0 - x1).toDouble()).toFloat()
    val x: Float = x1 + (r * cos(onCircleRad.toDouble()).toFloat())
    val y: Float = y1 + (r * sin(onCircleRad.toDouble()).toFloat())
    return Pair<Float, Float>(x, y)
}

/**
 * 無限線上に対してある点と直角な点を求めます。
 * @param x0 チェックする点のX点座標
 * @param y0 チェックする点のY点座標
 * @param x1 線の始点のX点座標
 * @param y1 線の始点のY点座標
 * @param x2 線の終点のX点座標
 * @param y2 線の終点のY点座標
 * @return CMpmPoint
 * x,y:直角な点の座標
 */
fun CooOnInfLine(x0: Float, y0: Float, x1: Float, y1: Float, x2: Float, y2: Float): CMpmPoint {
    val X: Float
    val Y: Float
    val a: Float = (y1 - y2) / (x1 - x2)
    val b: Float = -1 / a
    val perpB: Float = y0 - (b * x0) // y=bx+perpBを求める
    val perpA: Float = y1 - (x1 * a) // y=ax+perpAを求める
    val perpAx: Float = b - a
    val perpX0: Float = (perpB - perpA) / perpAx // 交点を求める
    val perpY0: Float = (a * perpB - perpA * b) / perpAx
    // There is no clamping here, unlike CooOnLine and CooOnHalfLine.
    if (y1 == y2) {
        X = x0
        Y = y1
    } else if (x1 == x2) {
        X = x1
        Y = y0
    } else {
        X = perpX0
        Y = perpY0
    }
    return CMpmPoint(X, Y)
}

/**
 * 半直線に対してある点と直角な点を求めます。
 * @param x0 チェックする点のX点座標
 * @param y0 チェックする点のY点座標
 * @param x1 線の始点のX点座標
 * @param y1 線の始点のY点座標
 * @param x2 線の終点のX点座標
 * @param y2 線の終点のY点座標
 * @return CMpmPoint
 * x,y:直角な点の座標
 */
fun CooOnHalfLine(x0: Float, y0: Float, x1: Float, y1: Float, x2: Float, y2: Float): CMpmPoint {
    val X: Float
    val Y: Float
    // ラジアンを度に変換
    val lineDeg: Float = (atan2((y2 - y1).toDouble(), (x2 - x1).toDouble()).toFloat() * 57.29577951308232).toFloat()
    var th: Float = (atan2((y0 - y1).toDouble(), (x0 - x1).toDouble()).toFloat() * 57.29577951308232).toFloat() - lineDeg
    if (th < -180f) {
        th = th + 360f // thを-180度〜180度の範囲に収める
    } else if (th > 180f) {
        th = 360 - th
    }
    // Only the start is clamped, because the half line has no end.
    if (abs(th) > 90f) { // 点(x0,y0)が線分(x1,y1),(x2,y2)の範囲の外側
        X = x1
        Y = y1
    } else if (abs(th) >= 0f) {
        val a: Float = (y1 - y2) / (x1 - x2)
        val b: Float = -1 / a
        val perpB: Float = y0 - (b * x0) // y=bx+perpBを求める
        val perpA: Float = y1 - (x1 * a) // y=ax+perpAを求める
        val perpAx: Float = b - a
        val perpX0: Float = (perpB - perpA) / perpAx // 交点を求める
        val perpY0: Float = (a * perpB - perpA * b) / perpAx
        if (y1 == y2) {
            X = x0
            Y = y1
        } else if (x1 == x2) {
            X = x1
            Y = y0
        } else {
            X = perpX0
            Y = perpY0
        }
    } else {
        // Reached only when th is NaN.
        X = 0f
        Y = 0f
    }
    return CMpmPoint(X, Y)
}
