/*
 * Computes object snapping for a drawing view. getSnap takes a cursor point in drawing coordinates
 * and gets nearby objects from nearObj5, then runs each snap kind that g_MpmApp enables: end
 * point, intersection, perpendicular, midpoint, center and nearest point on a line. It keeps the
 * candidates that lie within dt view units of the cursor and lets getSnapSub choose one. Each kind
 * first resets the shared globals snapL and snapFlg; its per-shape helpers then compare
 * drawing-space distances and overwrite snapX, snapY and snapL whenever a closer candidate
 * appears, so a helper's output only means something after that reset. Objects are reached through
 * nearObjData entries: index points into the current document's object list, and blockIndex and
 * blPolyIndex point into blocks and polylines. The lower-level routines project points onto
 * segments, half lines, infinite lines and circles, and intersect segments with half lines.
 */
package com.pribebex.draviewer

import com.pribebex.draviewer.OfcGeneric.OfxArcToPolyline
import com.pribebex.draviewer.OfcGeneric.OfxCircleToPolygon2
import com.pribebex.draviewer.OfcGeneric.OfxEArcToPolyline
import com.pribebex.draviewer.OfcGeneric.OfxEllipseToPolygon
import com.pribebex.draviewer.OfcGeneric.OfxGetDistancePointToPoint2
import com.pribebex.draviewer.OfcGeneric.OfxGetDistancePointToPolygon
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

/**
 * Every snap kind this file assigns to a CMpmSnapPoint is 0 or above, and getSnapSub treats a type
 * below zero as meaning that no end, cross, middle or center candidate was chosen.
 */
const val MPMSNAP_TYPE_NONE      = -1
const val MPMSNAP_TYPE_END	= 0  //端点スナップ
const val MPMSNAP_TYPE_CROSS	= 1  //交点スナップ
const val MPMSNAP_TYPE_VERTICAL	= 2  //垂線スナップ
const val MPMSNAP_TYPE_MIDDLE	= 3  //中点スナップ
const val MPMSNAP_TYPE_CENTER	= 4  //中心スナップ
const val MPMSNAP_TYPE_LINE		= 5  //カーソルに線を近づける

    /*
    ひとまず考える最初のスナップ
    オブジェクトの端      点
    他のオブジェクトとの	交点
    点からオブジェクトへの	垂線
    オブジェクトの中点	中点
    オブジェクトの中心	中心円の中心
    ひとつ前の座標		直交移動
    オブジェクトの線を近づける。
    オブジェクトを含めないようにする。
    */
var snapFlg = false
/**
 * snapX and snapY hold the best candidate, in drawing coordinates, from the most recent helper
 * calls. Each snap kind reads them only after its own helpers have run, so helper calls for two
 * different kinds must not be mixed between a reset and the read.
 */
var snapX =0.0f
var snapY =0.0f

/**
 * All top-level values in this file are initialised together on first use of anything in it, so
 * g_MainActivity must already be set before any of them is read or any function here is called.
 */
val snapStrArray: Array<String> = g_MainActivity.resources.getStringArray(R.array.snap_type_str);
/**
 * Acceptance limit for a candidate's l. Every l compared with dt is measured after
 * xDrawToView/yDrawToView (center uses snapViewL, which is measured the same way), so the limit is
 * 15 view units at any zoom, not 15 drawing units.
 */
val dt = 15.0f          //15ピクセル
/**
 * Best drawing-space distance found so far by the helpers. Each snap kind resets it to 1e15 so
 * that any real distance replaces it. It is not the l handed back to getSnap; that value is
 * recomputed in view units.
 */
var snapL:Float = 1e15f   //スナップの距離
/**
 * Only the center helpers write this, at the same moment they lower snapL. It is the view-space
 * length of the gap that won, which centerPointSnap returns as l because the gap may be to the
 * outline rather than to the snapped center.
 */
var snapViewL:Float = 1e15f   //スナップの距離

/**
 * mVSnapRefPts holds the points that perpendicular snapping drops from. Emptying it turns the
 * perpendicular snap off in getSnap, which requires at least one point.
 */
fun clearVSnapRefPts(){
    g_MpmApp.mVSnapRefPts.clear()
}
/**
 * Points are appended in order. droplVSnapRefPts removes from the same end, so the list behaves as
 * a stack.
 */
fun addVSnapRefPts(pt: CMpmPoint){
    g_MpmApp.mVSnapRefPts.add(pt)
}
/**
 * Removes the last n reference points. minOf caps the count at the list size, so an oversized n
 * empties the list without an index error. An n of zero or less removes nothing because repeat
 * then runs no times.
 */
fun droplVSnapRefPts(n:Int =1){
    val n1 = n
    //末尾からn1個の参照点を取り除く
    repeat(minOf(n1, g_MpmApp.mVSnapRefPts.size)) {
        g_MpmApp.mVSnapRefPts.removeAt(g_MpmApp.mVSnapRefPts.size - 1)
    }
}
/**
 * With no near object, or no candidate within dt, the result is a fresh CMpmSnapPoint whose pt is
 * a copy of the cursor. Kinds are tried in a fixed order (end, cross, vertical, middle, center,
 * line), and getSnapSub depends on the vertical entry coming before the line entry.
 */
fun getSnap(pt:CMpmPoint):CMpmSnapPoint{    //一定の距離nearDist以下の端点、交点のリスト
    val sptArray = ArrayList<CMpmSnapPoint>()
    val spt = CMpmSnapPoint()
    val nearObjArray:List<nearObjData>
    // crossPointSnap and linePointSnap read entry 0 of this list unchecked. The empty test just
    // below is what keeps them from indexing an empty list.
    nearObjArray = nearObj5(pt)    //一定の距離nearDist以下のオブジェクトのリスト
    spt.pt = pt.copy()
    // The copy means a caller who changes the returned pt does not move the cursor point it passed
    // in.
    if(nearObjArray.isEmpty() == true) return spt

    if( g_MpmApp.mSnapEnd == true ){
        val curSpt = endPointSnap(pt, nearObjArray)
        // The same acceptance test is used for every kind: l is in view units, so a candidate more
        // than dt view units from the cursor is dropped before getSnapSub sees it.
        if( curSpt.l <= dt ){
            sptArray.add(curSpt)
        }
    }
    if( g_MpmApp.mSnapCross == true ){
        val curSpt = crossPointSnap(pt, nearObjArray)
        if( curSpt.l <= dt ){
            sptArray.add(curSpt)
        }
    }
    // Perpendicular snapping needs a reference point. Each reference point produces its own
    // candidate, and the loop below keeps just one of them.
    if( g_MpmApp.mSnapVertical == true && g_MpmApp.mVSnapRefPts.size>0){
        var lastSpt = CMpmSnapPoint()
        var minDist:Float = 1e25f
        for(i in 0..<g_MpmApp.mVSnapRefPts.size){
            var refPt = g_MpmApp.mVSnapRefPts[i]
            val spt1 = verticalPointSnap(pt, refPt, nearObjArray)
            // Reference points are ranked by the drawing-space distance from the cursor to the
            // snapped foot. The winner is then accepted on its own l, which verticalPointSnap
            // measures from the cursor to the line, not to the foot.
            val dist = OfxGetDistancePointToPoint2( pt.x, pt.y, spt1.pt.x, spt1.pt.y )
            if( minDist > dist ){
                minDist = dist
                lastSpt = spt1
            }
        }
        // If no reference point produced a line-based candidate, lastSpt keeps the defaults of a
        // fresh CMpmSnapPoint, and its l alone decides whether it is added.
        if( lastSpt.l <= dt ){
            sptArray.add(lastSpt)
        }
    }
    if( g_MpmApp.mSnapMiddle == true ){
        val curSpt = middlePointSnap(pt, nearObjArray)
        if( curSpt.l <= dt ){
            sptArray.add(curSpt)
        }
    }
    if( g_MpmApp.mSnapCenter == true ){
        val curSpt = centerPointSnap(pt, nearObjArray)
        if( curSpt.l <= dt ){
            sptArray.add(curSpt)
        }
    }
    if( g_MpmApp.mSnapLine == true ){
        val curSpt = linePointSnap(pt, nearObjArray)
        if( curSpt.l <= dt ){
            sptArray.add(curSpt)
        }
    }

    // Only candidates that passed the dt test reach getSnapSub. An empty list returns the cursor
    // copy set above.
    if( sptArray.size > 0) return getSnapSub(pt, sptArray)
    return spt
}
/**
 * Perpendicular and line candidates are set aside while the other kinds compete on l. The smallest
 * l wins, and because the test is >= a later entry wins a tie: in getSnap's order a center
 * candidate beats an end candidate at the same distance. Perpendicular and line results are used
 * only when none of the other kinds produced one.
 */
fun getSnapSub(pt:CMpmPoint, sptArray:ArrayList<CMpmSnapPoint>):CMpmSnapPoint{
    val mpmView = g_MainActivity.findViewById<CMpmView>(R.id.mpmView)
    val keepVPSpt = CMpmSnapPoint() //ビュー尺度の垂線スナップの保存
    val keepNPSpt = CMpmSnapPoint() //マイナープロット（ドット）の座標保存
    var minSpt = CMpmSnapPoint()
    var minDist = 1e25f
    // Starting from the cursor keeps pt meaningful when the final result comes from no candidate.
    minSpt.pt = pt.copy()
    for (i in 0..<sptArray.size){
        // l2 is set only here: the view distance from the cursor to the perpendicular foot itself,
        // whereas l measures the cursor to the line. The line branch can rely on l2 because
        // getSnap adds the perpendicular entry before the line entry.
        if( sptArray[i].type == MPMSNAP_TYPE_VERTICAL ) {
            keepVPSpt.l = sptArray[i].l
            keepVPSpt.l2 = OfxGetDistancePointToPoint2(
                mpmView.xDrawToView(pt.x),
                mpmView.yDrawToView(pt.y),
                mpmView.xDrawToView(sptArray[i].pt.x),
                mpmView.yDrawToView(sptArray[i].pt.y)
            )
            keepVPSpt.pt = CMpmPoint(sptArray[i].pt.x, sptArray[i].pt.y)
            keepVPSpt.type = sptArray[i].type
        }else if( sptArray[i].type == MPMSNAP_TYPE_LINE ){
            // When the perpendicular foot is within dt of the cursor, it replaces the line snap.
            // Worked case: the cursor is 3 units from a line and the foot from a reference point
            // lies 10 units away along it. l2 is 10, within dt of 15, so the line candidate takes
            // the foot's point, type and l.
            keepNPSpt.l = sptArray[i].l
            keepNPSpt.pt = CMpmPoint(sptArray[i].pt.x, sptArray[i].pt.y)
            keepNPSpt.type = sptArray[i].type
            //ビュー尺度での垂線スナップが近い時は垂線スナップの座標を使う。
            if( keepVPSpt.l2 <= dt ){
                keepNPSpt.l = keepVPSpt.l
                keepNPSpt.pt = keepVPSpt.pt
                keepNPSpt.type = keepVPSpt.type
            }
        }else{
            // minDist starts at 1e25, so the first end, cross, middle or center entry always
            // becomes minSpt.
            if(minDist >= sptArray[i].l){
                minDist = sptArray[i].l
                minSpt.l = minDist
                minSpt.pt  = CMpmPoint(sptArray[i].pt.x, sptArray[i].pt.y)
                minSpt.type = sptArray[i].type
            }
        }
    }
    // getSnap passes only entries with l within dt, so these two tests accept whichever of the
    // perpendicular and line kinds was present. When both were, the line entry is applied last and
    // wins, possibly already carrying the perpendicular point from the swap above.
    if( minSpt.type < 0 ){
        if( keepVPSpt.l <= dt ){
            minSpt.l = keepVPSpt.l
            minSpt.pt = keepVPSpt.pt
            minSpt.type = keepVPSpt.type
        }
        if( keepNPSpt.l <= dt ){
            minSpt.l = keepNPSpt.l
            minSpt.pt = keepNPSpt.pt
            minSpt.type = keepNPSpt.type
        }
    }
    return minSpt
}

// Finds the object nearest to a point, testing lines, circles, arcs, ellipses, elliptical arcs,
// construction lines, blocks and polylines. Returns null when no displayed object is found.
fun nearObj(pt: CMpmPoint, objs: ArrayList<Any>):nearObjData? {
    // Objects are visited in list order, and a candidate replaces the current best only when it is
    // strictly closer. Of two equally near objects, the earlier index is reported.
    val num = objs.size

    // Float.MAX_VALUE as the start means an object at any finite distance replaces it. A NaN
    // distance never does, because the > comparison is false.
    var near_l = Float.MAX_VALUE						//現在の最短距離
    var near_obj_idx = -1							//現在の最短距離オブジェクトIndex
    // -10 stays in the result unless a polyline wins, in which case it holds the index of that
    // polyline's nearest segment. A later non-polyline winner does not reset it.
    var near_obj_sub_idx=-10					//現在の最短距離サブオブジェクトIndex
    var near_x = 0f
    var near_y = 0f
    var x = 0f
    var y = 0f
    var l = 0f

    val x0 = pt.x
    val y0 = pt.y

    for(idx in 0..num - 1)
    {
        when(objs[idx])
        {
            is CMpmObjLine->{
                val obj = objs[idx] as CMpmObjLine
                // Objects that mpmGetDisp rejects or that are clipped out of view are skipped.
                // Construction lines and blocks below check only mpmGetDisp at their own level.
                if (mpmGetDisp(obj) < 0 || !obj.isClipDisp) {
                    continue
                }


                // CooOnLine clamps to the segment ends, so l is the distance to the nearest point
                // of the finite segment, not of its extension.
                val xy =CooOnLine(
                    x0,
                    y0,
                    obj.x1,
                    obj.y1,
                    obj.x2,
                    obj.y2
                )
                x = xy.first
                y = xy.second
                // The distance is recomputed from the returned point, because the projection
                // helpers return only coordinates.
                l = OfxGetDistancePointToPoint2(
                    x0,
                    y0,
                    x,
                    y
                )
                if(near_l > l)
                {
                    near_l = l
                    near_x = x
                    near_y = y
                    near_obj_idx = idx
                }
            }
            is CMpmObjCircle->{
                val obj = objs[idx] as CMpmObjCircle
                if (mpmGetDisp(obj) < 0 || !obj.isClipDisp) {
                    continue
                }

                // CooOnCircle moves the point radially onto the circumference, so l equals the
                // absolute difference between the cursor's distance from the center and the
                // radius.
                val xy =CooOnCircle(
                    x0,
                    y0,
                    obj.x,
                    obj.y,
                    obj.r
                )
                x = xy.first
                y = xy.second
                l = OfxGetDistancePointToPoint2(
                    x0,
                    y0,
                    x,
                    y
                )
                if(near_l > l)
                {
                    near_l = l
                    near_x = x
                    near_y = y
                    near_obj_idx = idx
                }
            }
            is CMpmObjArc-> {
                val obj = objs[idx] as CMpmObjArc
                if (mpmGetDisp(obj) < 0 || !obj.isClipDisp) {
                    continue
                }

                // The arc is replaced by a polyline with a 0.5 step argument. The nearest point
                // and distance are measured to that polyline, not to the exact arc.
                val poly = OfxArcToPolyline(
                    obj.r, obj.x, obj.y,
                    obj.sdeg, obj.edeg,
                    false, 0.5f, false
                )
                // The result is read as (distance, x, y). The last flag is false for the open arc
                // and elliptical arc, and true for the full ellipse below.
                val xy = OfxGetDistancePointToPolygon(
                    x0, y0,
                    poly.first,
                    poly.second, poly.third,
                    false
                )
                l = xy.first
                x = xy.second
                y = xy.third
                if (near_l > l) {
                    near_l = l
                    near_x = x
                    near_y = y
                    near_obj_idx = idx
                }
            }
            is CMpmObjEllipse-> {
                val obj = objs[idx] as CMpmObjEllipse
                if (mpmGetDisp(obj) < 0 || !obj.isClipDisp) {
                    continue
                }

                val poly = OfxEllipseToPolygon(
                    obj.xr,
                    obj.yr,
                    obj.x, obj.y,
                    obj.rotate,
                    0.5f,
                    false
                )
                // Unlike the arcs, the ellipse call passes true as the last flag.
                val xy = OfxGetDistancePointToPolygon(
                    x0, y0,
                    poly.first,
                    poly.second, poly.third,
                    true
                )
                l=xy.first
                x=xy.second
                y=xy.third
                if (near_l > l) {
                    near_l = l
                    near_x = x
                    near_y = y
                    near_obj_idx = idx
                }
            }
            is CMpmObjEArc-> {
                val obj = objs[idx] as CMpmObjEArc
                if (mpmGetDisp(obj) < 0 || !obj.isClipDisp) {
                    continue
                }


                val poly =OfxEArcToPolyline(
                    obj.xr,obj.yr,
                    obj.x, obj.y,
                    obj.rotate,
                    obj.sdeg, obj.edeg,
                    false, 0.5f, false)

                val xy=OfxGetDistancePointToPolygon(
                    x0, y0,
                    poly.first, poly.second, poly.third, false
                )
                l=xy.first
                x=xy.second
                y=xy.third
                if (near_l > l) {
                    near_l = l
                    near_x = x
                    near_y = y
                    near_obj_idx = idx
                }
            }

            is CMpmObjHojyosen-> {
                val obj = objs[idx] as CMpmObjHojyosen
                // No isClipDisp test here, so a displayed construction line is measured even when
                // the view clip would hide a line in the same place.
                if (mpmGetDisp(obj) < 0) {
                    continue
                }
                // Construction line types: 0 is measured as a segment, 1 as a half line starting
                // at (x1, y1) through (x2, y2), and 2 as an infinite line. Any other type
                // contributes nothing.
                when (obj.type) {
                    0 -> {
                        val xy =CooOnLine(
                            x0,
                            y0,
                            obj.x1,
                            obj.y1,
                            obj.x2,
                            obj.y2
                        )
                        x = xy.first
                        y = xy.second
                        l = OfxGetDistancePointToPoint2(
                            x0,
                            y0,
                            x,
                            y
                        )
                        if(near_l > l)
                        {
                            near_l = l
                            near_x = x
                            near_y = y
                            near_obj_idx = idx
                        }
                    }
                    // CooOnHalfLine clamps only behind (x1, y1), so a cursor beyond (x2, y2)
                    // projects onto the extension.
                    1 -> {
                        val xy = CooOnHalfLine(
                            x0, y0,
                            obj.x1, obj.y1,
                            obj.x2, obj.y2
                        )
                        x = xy.x
                        y = xy.y
                        l = OfxGetDistancePointToPoint2(
                            x0,
                            y0,
                            x,
                            y
                        )
                        if(near_l > l)
                        {
                            near_l = l
                            near_x = x
                            near_y = y
                            near_obj_idx = idx
                        }
                    }
                    // CooOnInfLine does not clamp, so the nearest point can lie beyond both
                    // defining points.
                    2-> {
                        val xy = CooOnInfLine(
                            x0, y0,
                            obj.x1, obj.y1,
                            obj.x2, obj.y2
                        )
                        x = xy.x
                        y = xy.y
                        l = OfxGetDistancePointToPoint2(
                            x0,
                            y0,
                            x,
                            y
                        )
                        if(near_l > l)
                        {
                            near_l = l
                            near_x = x
                            near_y = y
                            near_obj_idx = idx
                        }
                    }
                }
            }
            is CMpmObjBlock-> {
                val obj = objs[idx] as CMpmObjBlock
                if (mpmGetDisp(obj) < 0) {
                    continue
                }
                // Each child is measured on its own, but a winning child records the block's
                // index, not the child's position, and leaves the sub index untouched.
                val bnum = obj.objs.size
                for (bidx in 0..bnum - 1) {
                    if (obj.objs[bidx] is CMpmObjLine) {
                        val bline = obj.objs[bidx] as CMpmObjLine
                        if (bline.isClipDisp) {
                            val xy =CooOnLine(
                                x0,
                                y0,
                                bline.x1,
                                bline.y1,
                                bline.x2,
                                bline.y2
                            )
                            x = xy.first
                            y = xy.second
                            l = OfxGetDistancePointToPoint2(
                                x0,
                                y0,
                                x,
                                y
                            )
                            if(near_l > l)
                            {
                                near_l = l
                                near_x = x
                                near_y = y
                                near_obj_idx = idx
                            }
                        }
                    } else if (obj.objs[bidx] is CMpmObjCircle) {
                        val bc = obj.objs[bidx] as CMpmObjCircle
                        if (bc.isClipDisp) {
                            val xy =CooOnCircle(
                                x0,
                                y0,
                                bc.x,
                                bc.y,
                                bc.r
                            )
                            x = xy.first
                            y = xy.second
                            l = OfxGetDistancePointToPoint2(
                                x0,
                                y0,
                                x,
                                y
                            )
                            if(near_l > l)
                            {
                                near_l = l
                                near_x = x
                                near_y = y
                                near_obj_idx = idx
                            }
                        }
                    } else if (obj.objs[bidx] is CMpmObjArc) {
                        val ba = obj.objs[bidx] as CMpmObjArc
                        // This continue skips only this child and moves on to the next one; the
                        // block loop goes on.
                        if (!ba.isClipDisp) {
                            continue
                        }
                        val poly = OfxArcToPolyline(
                            ba.r, ba.x, ba.y,
                            ba.sdeg, ba.edeg,
                            false, 0.5f, false
                        )
                        val xy = OfxGetDistancePointToPolygon(
                            x0, y0,
                            poly.first,
                            poly.second, poly.third,
                            false
                        )
                        l = xy.first
                        x = xy.second
                        y = xy.third
                        if (near_l > l) {
                            near_l = l
                            near_x = x
                            near_y = y
                            near_obj_idx = idx
                        }
                    } else if (obj.objs[bidx] is CMpmObjEllipse) {
                        val be = obj.objs[bidx] as CMpmObjEllipse
                        if (!be.isClipDisp) {
                            continue
                        }
                        val poly = OfxEllipseToPolygon(
                            be.xr,
                            be.yr,
                            be.x, be.y,
                            be.rotate,
                            0.5f,
                            false
                        )
                        val xy = OfxGetDistancePointToPolygon(
                            x0, y0,
                            poly.first,
                            poly.second, poly.third,
                            true
                        )
                        l = xy.first
                        x = xy.second
                        y = xy.third
                        if (near_l > l) {
                            near_l = l
                            near_x = x
                            near_y = y
                            near_obj_idx = idx
                        }
                    } else if (obj.objs[bidx] is CMpmObjEArc) {
                        val be = obj.objs[bidx] as CMpmObjEArc
                        if (!be.isClipDisp) {
                            continue
                        }
                        val poly =OfxEArcToPolyline(
                            be.xr,be.yr,
                            be.x, be.y,
                            be.rotate,
                            be.sdeg, be.edeg,
                            false, 0.5f, false)

                        val xy=OfxGetDistancePointToPolygon(
                            x0, y0,
                            poly.first, poly.second, poly.third, false
                        )
                        l=xy.first
                        x=xy.second
                        y=xy.third
                        if (near_l > l) {
                            near_l = l
                            near_x = x
                            near_y = y
                            near_obj_idx = idx
                        }
                    }
                }

            }
            is CMpmObjPolyline-> {
                val obj=objs[idx] as CMpmObjPolyline

                // The polyline is measured by calling nearObj on its own segment list, so each
                // segment gets the same display and clip checks as a top-level object. An empty
                // polyline is passed over.
                if(mpmGetDisp(obj)>=0 && obj.objs.size>0)
                {
                    val nd=nearObj(pt,obj.objs)
                    if(nd!=null)
                    {
                        // The recursive result is compared with the same strict test, so a
                        // polyline segment replaces an earlier object only when it is closer.
                        if(near_l>nd.l)
                        {
                            near_x=nd.x
                            near_y=nd.y
                            near_l=nd.l
                            near_obj_sub_idx=nd.index
                            near_obj_idx=idx
                        }
                    }
                }
            }
        }
    }
    // null when every object was skipped or no distance was finite. Otherwise the result holds the
    // winner's index, nearest point, distance and sub index.
    return if(Float.MAX_VALUE>near_l && near_obj_idx>=0)nearObjData(near_obj_idx,near_x,near_y,near_l,near_obj_sub_idx) else null
}

// ブロック内オブジェクトのうち、点に近いもの（最大５個）を距離順に返す
fun nearBlockObj5(x: Float, y: Float, num1: Int): MutableList<nearObjData> {
    // Reused for the nearest x and y of each child line or circle.
    var ix1: Float; var iy1: Float
    val objn1 = mutableListOf<nearObjData>()
    // 1.それぞれ、ブロック内での配置を求める

    val mpmdoc1 = g_MpmDocs[g_iMpmDoc]
    // num1 must index a CMpmObjBlock in the current document; the cast throws a ClassCastException
    // for any other object.
    val block1 = mpmdoc1.mpm.objs[num1] as CMpmObjBlock
    val size1 = block1.objs.size
    // Each entry's index is the child's position inside the block, not a document index. Only
    // lines, circles, arcs, ellipses and elliptical arcs with isClipDisp are measured; polylines
    // and other children are left out.
    for (i in 0 until size1) {
        val obj1 = block1.objs[i]
        if (obj1 is CMpmObjLine) {
            if (obj1.isClipDisp) {
                // Both calls project the same point onto the same segment; the first supplies x
                // and the second y.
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
        // Sorting by ascending distance puts the nearest child first. Lists of 0 or 1 entries need
        // no sort.
        objn1.sortWith(Comparator { a, b -> compareValues(a!!.l, b!!.l) })
    }
    val objn2 = mutableListOf<nearObjData>()
    // Caps the result length. Worked case: 8 measured children give the 5 nearest, and 3 children
    // give all 3.
    var max = 5
    if (max > objn1.size) max = objn1.size
    for (i in 0 until max) {
        objn2.add(objn1[i])
    }
    return objn2
}

//########################################################################
//		マウス座標のSnap点を見つける
//########################################################################
fun endPointSnap(pt: CMpmPoint, nearObjArray: List<nearObjData>): CMpmSnapPoint {
    // Reads the shared globals after its helpers run, so it must begin by resetting them.
    var n = 0
    val snapres = CMpmSnapPoint()
    var x = pt.x; var y = pt.y
    val mpmView = g_MainActivity.findViewById<CMpmView>(R.id.mpmView)
    // The reset makes the helpers compare only this call's end points, not a winner left over from
    // another snap kind.
    snapL = 1e15f
    snapFlg = false
    // End points come from lines (both ends), arcs and elliptical arcs (first and last polyline
    // points) and construction lines by type. Circles and ellipses have none and are passed over.
    for (i in 0 until nearObjArray.size) {
        n = nearObjArray[i].index
        val obj = g_MpmDocs[g_iMpmDoc].mpm.objs[n]
        if (obj is CMpmObjLine) {
            endPointLine(obj, x, y)
        } else if (obj is CMpmObjArc) {
            endPointArc(obj, x, y)
        } else if (obj is CMpmObjEArc) {
            endPointEArc(obj, x, y)
        } else if (obj is CMpmObjHojyosen) {
            endPointHojyosen(obj, x, y)
        } else if (obj is CMpmObjBlock) {
            // The block must pass mpmGetDisp, but its child gets no isClipDisp test here.
            if (mpmGetDisp(obj) >= 0) {
                var n4 = 0
                // A negative blockIndex means the entry names the block without a child, and
                // nothing is measured.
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
                        // Reaches one level deeper: a polyline inside a block is entered through
                        // blPolyIndex, and only its line and arc segments give end points.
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
                // For a top-level polyline, blockIndex holds the segment index inside it.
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
    // snapFlg is true only if some helper found a closer point during this call.
    if (snapFlg) { // Snap点がある場合
        // The helpers compared in drawing space. l is recomputed in view units so that getSnap can
        // test it against dt.
        snapres.l = OfxGetDistancePointToPoint2(
            mpmView!!.xDrawToView(pt.x),
            mpmView.yDrawToView(pt.y),
            mpmView.xDrawToView(snapX),
            mpmView.yDrawToView(snapY)
        )
        snapres.pt = CMpmPoint(snapX, snapY)
        // 0 is MPMSNAP_TYPE_END.
        snapres.type = 0
    }
    return snapres
}

/**
 * Updates the shared snap state if either end of the arc is closer than the current best.
 */
fun endPointArc(obj: CMpmObjArc, x: Float, y: Float) {
    var ln1: Float
    val ox0 = obj.x
    val oy0 = obj.y
    val r0 = obj.r
    val sd0 = obj.sdeg
    val ed0 = obj.edeg
    // 始点・終点を求める
    val xypt = OfxArcToPolyline(r0, ox0, oy0, sd0, ed0, false, 0.5f, false)
    // n is the point count of the approximating polyline. Its first and last points are taken as
    // the arc's start and end, so n must be at least 1.
    var n = xypt.first
    val xlist = xypt.second
    val ylist = xypt.third
    var x1 = xlist[0]
    var y1 = ylist[0]
    ln1 = OfxGetDistancePointToPoint2(x, y, x1, y1)
    if (snapL > ln1) {
        snapL = ln1
        snapX = x1
        snapY = y1
        snapFlg = true
    }
    // With n = 1 the single point is tested twice, which changes nothing because the second test
    // is not strictly closer.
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

/**
 * Tests (x1, y1) first. Because the comparison is strict, an end equally far as the current best
 * does not replace it.
 */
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


/**
 * Only bounded ends count. A type 0 segment has two, a type 1 half line has just its start (x1,
 * y1), and a type 2 infinite line has none.
 */
fun endPointHojyosen(obj: CMpmObjHojyosen, x: Float, y: Float) {
    var dist: Float

    // (x1, y1) is the start point for both segment and half line.
    if (obj.type == 0 || obj.type == 1) {
        dist = OfxGetDistancePointToPoint2(x, y, obj.x1, obj.y1)
        if (snapL > dist) {
            snapL = dist
            snapX = obj.x1
            snapY = obj.y1
            snapFlg = true
        }
    }

    if (obj.type == 0) {
        dist = OfxGetDistancePointToPoint2(x, y, obj.x2, obj.y2)
        if (snapL > dist) {
            snapL = dist
            snapX = obj.x2
            snapY = obj.y2
            snapFlg = true
        }
    }
}

// Snaps pt to the object nearest to it (nearObjArray[0]), descending into blocks and polylines.
fun crossPointSnap(pt: CMpmPoint, nearObjArray: List<nearObjData>): CMpmSnapPoint {
    // Uses the cursor in drawing coordinates for the distance comparisons inside the helpers.
    val x = pt.x
    val y = pt.y
    val point = CMpmSnapPoint()
    val view = g_MainActivity.findViewById<CMpmView>(R.id.mpmView)
    // Entry 0 is the base object. It becomes a point list (two end points for lines and
    // construction lines, an approximating polygon or polyline for curves) and is intersected with
    // every other near object. The list must be non-empty, which getSnap ensures.
    val index = nearObjArray[0].index
    var point1 = CMpmPoint()

    // Resets the shared state so that only intersections found in this call can win.
    snapL = 1e15.toFloat()
    snapFlg = false

    when (val obj = g_MpmDocs[g_iMpmDoc].mpm.objs[index]) {
        is CMpmObjLine -> {
            if (mpmGetDisp(obj) >= 0) {
                // A line base is just its two end points, so crossPointSnapSub sees one segment.
                point1 = crossPointSnapSub(x, y, arrayListOf(obj.x1, obj.x2), arrayListOf(obj.y1, obj.y2), nearObjArray)
            }
        }
        is CMpmObjCircle -> {
            if (mpmGetDisp(obj) >= 0) {
                // The circle is approximated with a 0.5 step argument; intersections are found
                // against the polygon's edges.
                val (_, polyx, polyy) = OfxCircleToPolygon2(obj.r, obj.x, obj.y, 0.5.toFloat(), false)
                point1 = crossPointSnapSub(x, y, polyx, polyy, nearObjArray)
            }
        }
        is CMpmObjArc -> {
            if (mpmGetDisp(obj) >= 0) {
                val (_, polyx, polyy) = OfxArcToPolyline(obj.r, obj.x, obj.y, obj.sdeg, obj.edeg, false, 0.5.toFloat(), false)
                point1 = crossPointSnapSub(x, y, polyx, polyy, nearObjArray)
            }
        }
        is CMpmObjEllipse -> {
            if (mpmGetDisp(obj) >= 0) {
                val (_, polyx, polyy) = OfxEllipseToPolygon(obj.xr, obj.yr, obj.x, obj.y, obj.rotate, 0.5.toFloat(), false)
                point1 = crossPointSnapSub(x, y, polyx, polyy, nearObjArray)
            }
        }
        is CMpmObjEArc -> {
            if (mpmGetDisp(obj) >= 0) {
                val (_, polyx, polyy) = OfxEArcToPolyline(
                    obj.xr, obj.yr, obj.x, obj.y, obj.rotate, obj.sdeg, obj.edeg, false, 0.5.toFloat(), false
                )
                point1 = crossPointSnapSub(x, y, polyx, polyy, nearObjArray)
            }
        }
        is CMpmObjHojyosen -> {
            if (mpmGetDisp(obj) >= 0) {
                // Only a construction line passes its type, so the base is treated as a segment,
                // half line or infinite line. Every other base uses the default 0 and is treated
                // as segments.
                point1 = crossPointSnapSub(x, y, arrayListOf(obj.x1, obj.x2), arrayListOf(obj.y1, obj.y2), nearObjArray, obj.type)
            }
        }
        is CMpmObjBlock -> {
            if (mpmGetDisp(obj) >= 0) {
                // A negative blockIndex leaves point1 unset, and snapFlg stays false.
                val blockIndex = nearObjArray[0].blockIndex
                if (blockIndex > -1) {
                    when (val child = obj.objs[blockIndex]) {
                        is CMpmObjLine -> {
                            if (child.isClipDisp) {
                                point1 = crossPointSnapSub(x, y, arrayListOf(child.x1, child.x2), arrayListOf(child.y1, child.y2), nearObjArray)
                            }
                        }
                        is CMpmObjCircle -> {
                            if (child.isClipDisp) {
                                val (_, polyx, polyy) = OfxCircleToPolygon2(child.r, child.x, child.y, 0.5.toFloat(), false)
                                point1 = crossPointSnapSub(x, y, polyx, polyy, nearObjArray)
                            }
                        }
                        is CMpmObjArc -> {
                            if (child.isClipDisp) {
                                val (_, polyx, polyy) = OfxArcToPolyline(child.r, child.x, child.y, child.sdeg, child.edeg, false, 0.5.toFloat(), false)
                                point1 = crossPointSnapSub(x, y, polyx, polyy, nearObjArray)
                            }
                        }
                        is CMpmObjEllipse -> {
                            if (child.isClipDisp) {
                                val (_, polyx, polyy) = OfxEllipseToPolygon(child.xr, child.yr, child.x, child.y, child.rotate, 0.5.toFloat(), false)
                                point1 = crossPointSnapSub(x, y, polyx, polyy, nearObjArray)
                            }
                        }
                        is CMpmObjEArc -> {
                            if (child.isClipDisp) {
                                val (_, polyx, polyy) = OfxEArcToPolyline(
                                    child.xr, child.yr, child.x, child.y, child.rotate, child.sdeg, child.edeg, false, 0.5.toFloat(), false
                                )
                                point1 = crossPointSnapSub(x, y, polyx, polyy, nearObjArray)
                            }
                        }
                        is CMpmObjPolyline -> {
                            if (child.isClipDisp) {
                                // A polyline inside a block is entered through blPolyIndex; only
                                // its line and arc segments can serve as the base.
                                val blPolyIndex = nearObjArray[0].blPolyIndex
                                if (blPolyIndex > -1) {
                                    when (val sub = child.objs[blPolyIndex]) {
                                        is CMpmObjLine -> {
                                            if (sub.isClipDisp) {
                                                point1 = crossPointSnapSub(x, y, arrayListOf(sub.x1, sub.x2), arrayListOf(sub.y1, sub.y2), nearObjArray)
                                            }
                                        }
                                        is CMpmObjArc -> {
                                            if (sub.isClipDisp) {
                                                val (_, polyx, polyy) = OfxArcToPolyline(sub.r, sub.x, sub.y, sub.sdeg, sub.edeg, false, 0.5.toFloat(), false)
                                                point1 = crossPointSnapSub(x, y, polyx, polyy, nearObjArray)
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
                // For a top-level polyline, blockIndex selects the segment used as the base.
                val blockIndex = nearObjArray[0].blockIndex
                if (blockIndex > -1) {
                    when (val child = obj.objs[blockIndex]) {
                        is CMpmObjLine -> {
                            if (child.isClipDisp) {
                                point1 = crossPointSnapSub(x, y, arrayListOf(child.x1, child.x2), arrayListOf(child.y1, child.y2), nearObjArray)
                            }
                        }
                        is CMpmObjArc -> {
                            if (child.isClipDisp) {
                                val (_, polyx, polyy) = OfxArcToPolyline(child.r, child.x, child.y, child.sdeg, child.edeg, false, 0.5.toFloat(), false)
                                point1 = crossPointSnapSub(x, y, polyx, polyy, nearObjArray)
                            }
                        }
                    }
                }
            }
        }
    }

    // point1 holds crossPointSnapSub's return even when no intersection was found, so snapFlg
    // decides whether it is used.
    if (snapFlg) {
        point.l = OfxGetDistancePointToPoint2(view.xDrawToView(pt.x), view.yDrawToView(pt.y),
            view.xDrawToView(point1.x), view.yDrawToView(point1.y))
        // 1 is MPMSNAP_TYPE_CROSS; l is in view units, as getSnap's dt test expects.
        point.pt = point1
        point.type = 1
    }
    return point
}

//------------------------------
//指定座標に最も近い交点を求める
//------------------------------
fun crossPointSnapSub(x: Float, y: Float, polyx1: ArrayList<Float>, polyy1: ArrayList<Float>, nearObjArray: List<nearObjData>, lineType: Int = 0): CMpmPoint {
    // Intersects the base point list with each other near object. Every found intersection goes
    // through the same nearest-to-(x, y) test on the shared globals, so the winner is the nearest
    // crossing over all objects.
    var index: Int
    var blockIndex: Int
    var blPolyIndex: Int
    var obj:Any?
    var obj1:Any?
    var obj2:Any?

    //先頭以外の近傍図形について交点を調べる
    for (i in 1 until nearObjArray.size) {
        // Starts at 1 so the base object, entry 0, is never intersected with itself. With a single
        // near object the loop runs no times and snapFlg stays false.
        index = nearObjArray[i].index
        blockIndex = nearObjArray[i].blockIndex
        obj = g_MpmDocs[g_iMpmDoc].mpm.objs[index]
        if (obj is CMpmObjLine) {
            //線分
            obj1 = g_MpmDocs[g_iMpmDoc].mpm.objs[index]
            crossPointLine(obj1 as CMpmObjLine, x, y, polyx1, polyy1, lineType)
        } else if (obj is CMpmObjCircle) {
            //円
            obj1 = g_MpmDocs[g_iMpmDoc].mpm.objs[index]
            crossPointCircle(obj1 as CMpmObjCircle, x, y, polyx1, polyy1, lineType)
        } else if (obj is CMpmObjArc) {
            //円弧
            obj1 = g_MpmDocs[g_iMpmDoc].mpm.objs[index]
            crossPointArc(obj1 as CMpmObjArc, x, y, polyx1, polyy1, lineType)
        } else if (obj is CMpmObjEllipse) {
            //楕円
            obj1 = g_MpmDocs[g_iMpmDoc].mpm.objs[index]
            crossPointEllipse(obj1 as CMpmObjEllipse, x, y, polyx1, polyy1, lineType)
        } else if (obj is CMpmObjEArc) {
            //楕円弧
            obj1 = g_MpmDocs[g_iMpmDoc].mpm.objs[index]
            crossPointEArc(obj1 as CMpmObjEArc, x, y, polyx1, polyy1, lineType)
        } else if (obj is CMpmObjHojyosen) {
            //補助線
            obj1 = g_MpmDocs[g_iMpmDoc].mpm.objs[index]
            crossPointHojyosen(obj1 as CMpmObjHojyosen, x, y, polyx1, polyy1, lineType)
        } else if (obj is CMpmObjBlock) {
            //ブロック
            obj1 = g_MpmDocs[g_iMpmDoc].mpm.objs[index]
            // blockIndex selects the block child. Unlike the other snap kinds, no negative check
            // comes before this index.
            obj2 = (obj1 as CMpmObjBlock).objs[blockIndex]
            if (obj2 is CMpmObjLine) {
                //線分
                obj2 = obj1.objs[blockIndex]
                crossPointLine(obj2 as CMpmObjLine, x, y, polyx1, polyy1, lineType)
            } else if (obj2 is CMpmObjCircle) {
                //円
                obj2 = obj1.objs[blockIndex]
                crossPointCircle(obj2 as CMpmObjCircle, x, y, polyx1, polyy1, lineType)
            } else if (obj2 is CMpmObjArc) {
                obj2 = obj1.objs[blockIndex]
                crossPointArc(obj2 as CMpmObjArc, x, y, polyx1, polyy1, lineType)
            } else if (obj2 is CMpmObjEllipse) {
                //楕円
                obj2 = obj1.objs[blockIndex]
                crossPointEllipse(obj2 as CMpmObjEllipse, x, y, polyx1, polyy1, lineType)
            } else if (obj2 is CMpmObjEArc) {
                //楕円弧
                obj2 = obj1.objs[blockIndex]
                crossPointEArc(obj2 as CMpmObjEArc, x, y, polyx1, polyy1, lineType)
            } else if (obj2 is CMpmObjPolyline) {
                //多段線
                obj2 = obj1.objs[blockIndex] as CMpmObjPolyline
                // Only a polyline inside a block checks blPolyIndex before reaching its segment.
                blPolyIndex = nearObjArray[i].blPolyIndex
                if (blPolyIndex > -1) {
                    obj = obj2.objs[blPolyIndex]
                    if (obj is CMpmObjLine) {
                        //線分
                        obj = obj2.objs[blPolyIndex]
                        crossPointLine(obj as CMpmObjLine, x, y, polyx1, polyy1, lineType)
                    } else if (obj is CMpmObjArc) {
                        //円弧
                        obj = obj2.objs[blPolyIndex]
                        crossPointArc(obj as CMpmObjArc, x, y, polyx1, polyy1, lineType)
                    }
                }
            }
        } else if (obj is CMpmObjPolyline) {
            //多段線
            obj1 = g_MpmDocs[g_iMpmDoc].mpm.objs[index]
            // A top-level polyline uses blockIndex as its segment index, matching nearObj's sub
            // index.
            obj2 = (obj1 as CMpmObjPolyline).objs[blockIndex]
            if (obj2 is CMpmObjLine) {
                //線分
                obj2 = obj1.objs[blockIndex]
                crossPointLine(obj2 as CMpmObjLine, x, y, polyx1, polyy1, lineType)
            } else if (obj2 is CMpmObjArc) {
                //円弧
                obj2 = obj1.objs[blockIndex]
                crossPointArc(obj2 as CMpmObjArc, x, y, polyx1, polyy1, lineType)
            }
        }
    }
    // Returns the shared snap point. It reflects this call only when snapFlg is true; otherwise it
    // holds whatever snapX and snapY last held.
    return CMpmPoint(snapX, snapY)
}

// Snaps to the intersection of the polyline with the line object that lies nearest to (x, y).
// lineType: 0 = segment, 1 = half line, 2 = infinite line
fun crossPointLine(obj: CMpmObjLine, x: Float, y: Float, polyx1: ArrayList<Float>, polyy1: ArrayList<Float>, lineType: Int){
  // The object's two end points; the inner loops therefore run once, with k2 = 0.
  var linkPx = arrayListOf(obj.x1, obj.x2)
  var linkPy = arrayListOf(obj.y1, obj.y2)
  var result: ArrayList<Any>
  when(lineType) {
    0 -> {
      // A base of n points gives n - 1 consecutive segments, each tested against the object's
      // segment.
      for (k1 in 0..polyx1.size - 2) {
        for (k2 in 0..linkPx.size - 2) {
          if(k2 == polyx1.size - 1) {
            result = mpmuIntersectionLnSeg2D(
              polyx1[k1], polyy1[k1],
              polyx1[0], polyy1[0],
              linkPx[k2], linkPy[k2],
              linkPx[0], linkPy[0],
              1e-05f
            )
          } else{
            result = mpmuIntersectionLnSeg2D(
              polyx1[k1], polyy1[k1],
              polyx1[k1 + 1], polyy1[k1 + 1],
              linkPx[k2], linkPy[k2],
              linkPx[k2 + 1], linkPy[k2 + 1],
              1e-05f
            )
          }
          // result is read as [found, x, y]. Strict > keeps the first of equally near
          // intersections.
          if(result[0] == true){
            var l = 0.0f
            l = OfxGetDistancePointToPoint2(x, y, result[1] as Float, result[2] as Float)
            if(snapL > l){
              snapL = l
              snapX = result[1] as Float
              snapY = result[2] as Float
              snapFlg = true
            }
          }
        }
      }
    }
    // Half-line base: only a construction line of type 1 gets here.
    1 -> {
      for (k1 in 0..polyx1.size - 2) {
        for (k2 in 0..linkPx.size - 2) {
          if(k2 == polyx1.size - 1) {
            result = mpmuIntersectionLnSegAndHalfLine2D(
              polyx1[k1], polyy1[k1],
              polyx1[0], polyy1[0],
              linkPx[k2], linkPy[k2],
              linkPx[0], linkPy[0],
              1e-05f
            )
          } else{
            // The base segment is passed as the half line starting at its first point, and the
            // object's segment as the bounded segment.
            result = mpmuIntersectionLnSegAndHalfLine2D(
              linkPx[k2], linkPy[k2],
              linkPx[k2 + 1], linkPy[k2 + 1],
              polyx1[k1], polyy1[k1],
              polyx1[k1 + 1], polyy1[k1 + 1],
              1e-05f
            )
          }
          if(result[0] == true){
            var l = 0.0f
            l = OfxGetDistancePointToPoint2(x, y, result[1] as Float, result[2] as Float)
            if(snapL > l){
              snapL = l
              snapX = result[1] as Float
              snapY = result[2] as Float
              snapFlg = true
            }
          }
        }
      }
    }
    // Infinite-line base: only a construction line of type 2 gets here.
    2 -> {
      for (k1 in 0..polyx1.size - 2) {
        for (k2 in 0..linkPx.size - 2) {
          if(k2 == polyx1.size - 1) {
            result = mpmuIntersectionLnSegAndLine2D(
              linkPx[k2], linkPy[k2],
              linkPx[0], linkPy[0],
              polyx1[k1], polyy1[k1],
              polyx1[0], polyy1[0],
              1e-05f
            )
          } else{
            // Unlike case 0, the object's points come first here and the polyline segment
            // second.
            result = mpmuIntersectionLnSegAndLine2D(
              linkPx[k2], linkPy[k2],
              linkPx[k2 + 1], linkPy[k2 + 1],
              polyx1[k1], polyy1[k1],
              polyx1[k1+1], polyy1[k1 + 1],
              1e-05f
            )
          }
          if(result[0] == true){
            var l = 0.0f
            l = OfxGetDistancePointToPoint2(x, y, result[1] as Float, result[2] as Float)
            if(snapL > l){
              snapL = l
              snapX = result[1] as Float
              snapY = result[2] as Float
              snapFlg = true
            }
          }
        }
      }
    }
  }
}

//--------------------------------------------------------------
//	円と２次元線分群（線、半線、線分）の交点を求める（複数点）
//--------------------------------------------------------------
fun crossPointCircle(obj: CMpmObjCircle, x: Float, y: Float,
                     polyx1: ArrayList<Float>, polyy1: ArrayList<Float>, lineType: Int) {
    // The circle becomes the vertex list from OfxCircleToPolygon2, and consecutive vertices are
    // treated as edges. Crossings are found on those chords, not on the exact circle.
    val (fNumber, vtxCircleX, vtxCircleY) = OfxCircleToPolygon2(obj.r, obj.x, obj.y, 0.5f, false) as Triple<Int, ArrayList<Float>, ArrayList<Float>>

    when (lineType) {
        0 -> {    //線分と線分
            // The outer loop walks base segments and the inner loop circle edges: a base of n
            // points and m vertices make (n - 1)(m - 1) segment tests.
            for (idx in 0 until polyx1.size - 1) {               //線分カウンタ
                for (num in 0 until vtxCircleX.size - 1) {               //線分カウンタ
                    val intersect: ArrayList<Any> =
                        if (num == vtxCircleX.size - 1) {    //先頭の頂点へ戻る線分
                            mpmuIntersectionLnSeg2D(
                                polyx1[idx], polyy1[idx], polyx1[0], polyy1[0],
                                vtxCircleX[num], vtxCircleY[num], vtxCircleX[0], vtxCircleY[0], 1e-5f)
                        } else {
                            mpmuIntersectionLnSeg2D(
                                polyx1[idx], polyy1[idx], polyx1[idx + 1], polyy1[idx + 1],
                                vtxCircleX[num], vtxCircleY[num], vtxCircleX[num + 1], vtxCircleY[num + 1], 1e-5f)
                        }

                    // The nearest crossing over all edges and objects wins through the shared
                    // snapL.
                    if (intersect[0] == true) {
                        val l = OfxGetDistancePointToPoint2(
                            x, y, intersect[1] as Float, intersect[2] as Float)
                        if (snapL > l) {
                            snapL = l
                            snapX = intersect[1] as Float
                            snapY = intersect[2] as Float
                            snapFlg = true
                        }
                    }

                }
            }
        }
        // Here the circle edge is the bounded segment, and the base segment is the half line
        // starting at its first point.
        1 -> {    //線分と半直線
            for (idx in 0 until polyx1.size - 1) {
                for (num in 0 until vtxCircleX.size - 1) {
                    val intersect: ArrayList<Any> =
                        if (num == vtxCircleX.size - 1) {  //先頭の頂点へ戻る線分
                            mpmuIntersectionLnSegAndHalfLine2D(
                                vtxCircleX[num], vtxCircleY[num], vtxCircleX[0], vtxCircleY[0],
                                polyx1[idx], polyy1[idx], polyx1[0], polyy1[0], 1e-5f)
                        } else {
                            // Argument order matters: the first four values are bounded by t in
                            // [0, 1], the last four only by s ≥ 0.
                            mpmuIntersectionLnSegAndHalfLine2D(
                                vtxCircleX[num], vtxCircleY[num], vtxCircleX[num + 1], vtxCircleY[num + 1],
                                polyx1[idx], polyy1[idx], polyx1[idx + 1], polyy1[idx + 1], 1e-5f)
                        }

                    if (intersect[0] == true) {
                        val l = OfxGetDistancePointToPoint2(x, y,
                            intersect[1] as Float, intersect[2] as Float)
                        if (snapL > l) {
                            snapL = l
                            snapX = intersect[1] as Float
                            snapY = intersect[2] as Float
                            snapFlg = true
                        }
                    }

                }
            }
        }
        // As in case 1, the circle edge is passed first and the polyline segment second, so
        // swapping them changes which one is treated as the line.
        2 -> {    //線分と直線
            for (idx in 0 until polyx1.size - 1) {               //線分カウンタ
                for (num in 0 until vtxCircleX.size - 1) {        //線分カウンタ
                    val intersect: ArrayList<Any> =
                        if (num == vtxCircleX.size - 1) {    //先頭の頂点へ戻る線分
                            mpmuIntersectionLnSegAndLine2D(
                                vtxCircleX[num], vtxCircleY[num], vtxCircleX[0], vtxCircleY[0],
                                polyx1[idx], polyy1[idx], polyx1[0], polyy1[0], 1e-5f)
                        } else {
                            mpmuIntersectionLnSegAndLine2D(
                                vtxCircleX[num], vtxCircleY[num], vtxCircleX[num + 1], vtxCircleY[num + 1],
                                polyx1[idx], polyy1[idx], polyx1[idx + 1], polyy1[idx + 1], 1e-5f)
                        }

                    if (intersect[0] == true) {
                        val l = OfxGetDistancePointToPoint2(x, y,
                            intersect[1] as Float, intersect[2] as Float)
                        if (snapL > l) {
                            snapL = l
                            snapX = intersect[1] as Float
                            snapY = intersect[2] as Float
                            snapFlg = true
                        }
                    }

                }
            }
        }
    }
}

// Finds the intersection between an arc's polyline and a polyline that lies nearest to (x, y)
// and records it as the snap point.
fun crossPointArc(obj: CMpmObjArc, x: Float, y: Float, polyx1: ArrayList<Float>, polyy1: ArrayList<Float>, lineType: Int) {
    // The arc is approximated by a polyline with a 0.5 step argument, and its consecutive points
    // form the edges tested below.
    val (polylineCount, polylineX, polylineY) = OfxArcToPolyline(obj.r, obj.x, obj.y, obj.sdeg, obj.edeg, false, 0.5f, false)

    if(lineType == 0) {
        // polyline segment against arc segment
        for (idx0 in 0..(polyx1.size -2)) {
            // An arc polyline of m points gives m - 1 edges.
            for (idx1 in 0..(polylineX.size -2)) {
                val mpmData0 : ArrayList<Any> = if(idx1 == (polylineX.size -1)){
                    mpmuIntersectionLnSeg2D(polyx1[idx0],polyy1[idx0],polyx1[0],polyy1[0], polylineX[idx1],polylineY[idx1],polylineX[0],polylineY[0],(1e-5).toFloat())
                }else{
                    mpmuIntersectionLnSeg2D(polyx1[idx0],polyy1[idx0],polyx1[idx0+1],polyy1[idx0+1], polylineX[idx1],polylineY[idx1],polylineX[idx1+1],polylineY[idx1+1],(1e-5).toFloat())
                }
                // Strict > keeps the first of equally near intersections found across all objects.
                if(mpmData0[0] == true){
                    var dist = OfxGetDistancePointToPoint2(x, y, mpmData0[1] as Float, mpmData0[2] as Float)
                    if(snapL > dist){
                        snapL = dist
                        snapX = mpmData0[1] as Float
                        snapY = mpmData0[2] as Float
                        snapFlg = true
                    }
                }
            }
        }
    } else if(lineType == 1){
        // arc segment against the half line through the polyline segment
        for (idx0 in 0..(polyx1.size -2)) {
            for (idx1 in 0..(polylineX.size -2)) {
                val mpmData0 : ArrayList<Any> = if(idx1 == (polylineX.size -1)){
                    mpmuIntersectionLnSegAndHalfLine2D(polylineX[idx1],polylineY[idx1],polylineX[0],polylineY[0], polyx1[idx0],polyy1[idx0],polyx1[0],polyy1[0],(1e-5).toFloat())
                }else{
                    mpmuIntersectionLnSegAndHalfLine2D(polylineX[idx1],polylineY[idx1],polylineX[idx1+1],polylineY[idx1+1], polyx1[idx0],polyy1[idx0],polyx1[idx0+1],polyy1[idx0+1],(1e-5).toFloat())
                }
                if(mpmData0[0] == true){
                    var dist = OfxGetDistancePointToPoint2(x, y, mpmData0[1] as Float, mpmData0[2] as Float)
                    if(snapL > dist){
                        snapL = dist
                        snapX = mpmData0[1] as Float
                        snapY = mpmData0[2] as Float
                        snapFlg = true
                    }
                }
            }
        }
    } else if(lineType == 2){
        // arc segment against the infinite line through the polyline segment
        for (idx0 in 0..(polyx1.size -2)) {
            for (idx1 in 0..(polylineX.size -2)) {
                val mpmData0 : ArrayList<Any> = if(idx1 == (polylineX.size -1)){
                    mpmuIntersectionLnSegAndLine2D(polylineX[idx1],polylineY[idx1],polylineX[0],polylineY[0], polyx1[idx0],polyy1[idx0],polyx1[0],polyy1[0],(1e-5).toFloat())
                }else{
                    mpmuIntersectionLnSegAndLine2D(polylineX[idx1],polylineY[idx1],polylineX[idx1+1],polylineY[idx1+1], polyx1[idx0],polyy1[idx0],polyx1[idx0+1],polyy1[idx0+1],(1e-5).toFloat())
                }
                if(mpmData0[0] == true){
                    var dist = OfxGetDistancePointToPoint2(x, y, mpmData0[1] as Float, mpmData0[2] as Float)
                    if(snapL > dist){
                        snapL = dist
                        snapX = mpmData0[1] as Float
                        snapY = mpmData0[2] as Float
                        snapFlg = true
                    }
                }
            }
        }
    }
}

// 楕円を多角形近似し、与えられた折れ線との交点のうち基点(x,y)に最も近いものをスナップ点として記録する
fun crossPointEllipse(
    obj: CMpmObjEllipse,
    x: Float,
    y: Float,
    polyx1: ArrayList<Float>,
    polyy1: ArrayList<Float>,
    lineType: Int // 0：線分・線分 1:線分・半無限線 2:線分・無限線
) {
    //x,yの周辺だけ算出する処理を追加した方が良いかも

    var (count, ox, oy) = OfxEllipseToPolygon(
        obj.xr,
        obj.yr,
        obj.x,
        obj.y,
        obj.rotate,
        0.5f,
        false
    )


    // lineType comes from the base: 0 unless the base is a construction line.
    when (lineType) {
        0 -> {
            for (i in 0 until polyx1.size - 1) {
                for (j in 0 until ox.size - 1) {
                    var ret3: ArrayList<Any>
                    if (j == ox.size - 1) {
                        ret3 = mpmuIntersectionLnSeg2D(
                            polyx1[i],
                            polyy1[i],
                            polyx1[0],
                            polyy1[0],
                            ox[j],
                            oy[j],
                            ox[0],
                            oy[0],
                            1e-5f
                        )

                    } else {
                        ret3 = mpmuIntersectionLnSeg2D(
                            polyx1[i],
                            polyy1[i],
                            polyx1[i + 1],
                            polyy1[i + 1],
                            ox[j],
                            oy[j],
                            ox[j + 1],
                            oy[j + 1],
                            1e-5f
                        )
                    }
                    // Same nearest-intersection rule as the other crossPoint helpers, using the
                    // shared snapL.
                    if (ret3[0] == true) {
                        val snapTpx =
                            OfxGetDistancePointToPoint2(x, y, ret3[1] as Float, ret3[2] as Float)
                        if (snapL > snapTpx) {
                            snapL = snapTpx
                            snapX = ret3[1] as Float
                            snapY = ret3[2] as Float
                            snapFlg = true
                        }
                    }
                }
            }
        }
        1 -> {
            for (i in 0 until polyx1.size - 1) {
                for (j in 0 until ox.size - 1) {
                    var ret3: ArrayList<Any>
                    if (j == ox.size - 1) {
                        ret3 = mpmuIntersectionLnSegAndHalfLine2D(
                            ox[j],
                            oy[j],
                            ox[0],
                            oy[0],
                            polyx1[i],
                            polyy1[i],
                            polyx1[0],
                            polyy1[0],
                            1e-5f
                        )

                    } else {
                        ret3 = mpmuIntersectionLnSegAndHalfLine2D(
                            ox[j],
                            oy[j],
                            ox[j + 1],
                            oy[j + 1],
                            polyx1[i],
                            polyy1[i],
                            polyx1[i + 1],
                            polyy1[i + 1],
                            1e-5f
                        )

                    }
                    if (ret3[0] == true) {
                        var snapTpx =
                            OfxGetDistancePointToPoint2(x, y, ret3[1] as Float, ret3[2] as Float)
                        if (snapL > snapTpx) {
                            snapL = snapTpx
                            snapX = ret3[1] as Float
                            snapY = ret3[2] as Float
                            snapFlg = true

                        }


                    }
                }
            }
        }

        // As in case 1, the ellipse edge is passed first and the polyline segment second.
        2 -> {
            for (i in 0 until polyx1.size - 1) {
                for (j in 0 until ox.size - 1) {
                    var ret3: ArrayList<Any>
                    if (j == ox.size - 1) {
                        ret3 = mpmuIntersectionLnSegAndLine2D(
                            ox[j], oy[j], ox[0], oy[0],
                            polyx1[i], polyy1[i], polyx1[0], polyy1[0],
                            1e-5f
                        )

                    } else {
                        ret3 = mpmuIntersectionLnSegAndLine2D(
                            ox[j],
                            oy[j],
                            ox[j + 1],
                            oy[j + 1],
                            polyx1[i],
                            polyy1[i],
                            polyx1[i + 1],
                            polyy1[i + 1],
                            1e-5f
                        )
                    }
                    if (ret3[0] == true) {
                        var snapTpx =
                            OfxGetDistancePointToPoint2(x, y, ret3[1] as Float, ret3[2] as Float)
                        if (snapL > snapTpx) {
                            snapL = snapTpx
                            snapX = ret3[1] as Float
                            snapY = ret3[2] as Float
                            snapFlg = true

                        }

                    }
                }
            }
        }

    }


}

// お近くデータから垂線スナップ計算
fun verticalPointSnap(pt: CMpmPoint,  ref:CMpmPoint,  nearObjArray: List<nearObjData>): CMpmSnapPoint{
    // Returns the first perpendicular it can build rather than the best one.
    var sppt: CMpmSnapPoint = CMpmSnapPoint()
    var view: CMpmView = (g_MainActivity.findViewById(R.id.mpmView) as CMpmView)

    var ptX: Float = pt.x
    var ptY: Float = pt.y
    var rX: Float = ref.x
    var rY: Float = ref.y


    // snapL is reset but never compared here. The first near object that is a line, a construction
    // line, or a line inside a block or polyline decides the result, and the function returns at
    // once, so later entries are not looked at.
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

            // Slope of the object line. It is ±infinity for a vertical line and zero for a
            // horizontal one; the checks after the slope arithmetic override both cases.
            var c: Float = (l2Y - l1Y) / (l2X - l1X)

            // 交点を求める（線: y = m1 * x + m1q、参照点を通る垂線: y = m2 * x + m2q）
            var m1: Float = 0.0f
            var m2: Float = 0.0f
            var m1q: Float = 0.0f
            var m2q: Float = 0.0f
            var m1mm2: Float = 0.0f

            m1 = c
            m1q = l1Y - m1 * l1X
            // The perpendicular through the reference point has the negative reciprocal slope.
            m2 = -1 / m1
            m2q = rY - m2 * rX
            m1mm2 = m1 - m2

            // Worked case: the line (0,0)-(2,2) and reference (2,0) give m1 = 1, m1q = 0, m2 = -1,
            // m2q = 2 and m1mm2 = 2. So ax2 = 1 and ay2 = 1, the foot (1,1) of the perpendicular
            // from the reference.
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

            // IntersectionLine2D intersects the object line with the line from the reference
            // through (ax2, ay2). Its entries 1 and 2 become the snapped point.
            var pts = IntersectionLine2D(l1X, l1Y, l2X, l2Y, rX, rY, ax2, ay2)

            // とりあえずスナップ（垂線）
            var blX = CooOnLine(ptX, ptY, l1X, l1Y, l2X, l2Y).first
            var blY = CooOnLine(ptX, ptY, l1X, l1Y, l2X, l2Y).second
            snapX = pts[1] as Float
            snapY = pts[2] as Float
            // pt1 keeps the cursor's nearest point on the segment, separate from the snapped foot
            // in pt.
            sppt.pt1 = CMpmPoint(blX, blY)
            // l is measured to the cursor's projection, not to the foot. getSnap therefore accepts
            // the perpendicular whenever the cursor is within dt of the line, however far away the
            // foot lies.
            sppt.l = OfxGetDistancePointToPoint2(view.xDrawToView(ptX), view.yDrawToView(ptY), view.xDrawToView(blX), view.yDrawToView(blY))
            sppt.pt = CMpmPoint(snapX, snapY)
            // 2 is MPMSNAP_TYPE_VERTICAL.
            sppt.type = 2

            return sppt

        }
        else if(g_MpmDocs[g_iMpmDoc].mpm.objs[index] is CMpmObjHojyosen) {
            // Construction lines use the same arithmetic on (x1, y1)-(x2, y2) whatever their type,
            // and CooOnLine still clamps the cursor projection to that pair of points.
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

            // blockIndex picks the block child. A child that is neither a line nor a polyline
            // falls through to the next near entry.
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

                // Inside a polyline, only line segments produce a perpendicular; arcs fall through
                // to the next near entry.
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

            // For a top-level polyline, blockIndex holds the segment index.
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


    // Reached when no near entry is a line in any of these forms; sppt keeps the defaults of a
    // fresh CMpmSnapPoint.
    return sppt
}

fun middlePointSnap(pt: CMpmPoint,  nearObjArray: List<nearObjData>): CMpmSnapPoint {
    var sppt: CMpmSnapPoint = CMpmSnapPoint()
    var ptX: Float = pt.x
    var ptY: Float = pt.y
    var view: CMpmView = (g_MainActivity.findViewById(R.id.mpmView) as CMpmView)


    // Resets the shared state before the midpoint helpers compare candidates.
    snapL = 1e15f
    snapFlg = false
    // お近くデータから 中点スナップ座標_MpmView計算
    for (i in 0 until nearObjArray.size) {
        // Only straight pieces have a midpoint here: lines, segment-type construction lines, and
        // lines inside blocks or polylines. Other shapes are passed over.
        var index = nearObjArray[i].index
        if (g_MpmDocs[g_iMpmDoc].mpm.objs[index] is CMpmObjLine) {
            var obj = g_MpmDocs[g_iMpmDoc].mpm.objs[index] as CMpmObjLine
            middlePointLine(obj, ptX, ptY)
        } else if (g_MpmDocs[g_iMpmDoc].mpm.objs[index] is CMpmObjHojyosen) {
            var obj = g_MpmDocs[g_iMpmDoc].mpm.objs[index] as CMpmObjHojyosen
            middlePointHojyosen(obj, ptX, ptY)
        } else if (g_MpmDocs[g_iMpmDoc].mpm.objs[index] is CMpmObjBlock) {
            var obj = g_MpmDocs[g_iMpmDoc].mpm.objs[index] as CMpmObjBlock

            // Block children are reached through blockIndex, and polyline segments inside a block
            // through blPolyIndex.
            if (mpmGetDisp(obj) >= 0) {
                var blockIndex = nearObjArray[i].blockIndex
                if (obj.objs[blockIndex] is CMpmObjLine) {
                    var obj2 = obj.objs[blockIndex] as CMpmObjLine
                    middlePointLine(obj2, ptX, ptY)
                } else if (obj.objs[blockIndex] is CMpmObjPolyline) {
                    var obj2 = obj.objs[blockIndex] as CMpmObjPolyline
                    var blPolyIndex = nearObjArray[i].blPolyIndex
                    if (blPolyIndex > -1 && obj2.objs[blPolyIndex] is CMpmObjLine) {
                        var bl2PolyLine = obj2.objs[blPolyIndex] as CMpmObjLine
                        middlePointLine(bl2PolyLine, ptX, ptY)
                    }
                }
            }
        } else if (g_MpmDocs[g_iMpmDoc].mpm.objs[index] is CMpmObjPolyline) {
            var obj = g_MpmDocs[g_iMpmDoc].mpm.objs[index] as CMpmObjPolyline

            if (mpmGetDisp(obj) >= 0) {
                // For a top-level polyline, blockIndex is the segment index.
                var plIndex = nearObjArray[i].blockIndex
                if (obj.objs[plIndex] is CMpmObjLine) {
                    var obj2 = obj.objs[plIndex] as CMpmObjLine
                    middlePointLine(obj2, ptX, ptY)
                }
            }
        }
    }

    // Converts the winning midpoint's distance to view units for getSnap's dt test.
    if (snapFlg == true) {
        sppt.l = OfxGetDistancePointToPoint2(
            view.xDrawToView(pt.x),
            view.yDrawToView(pt.y),
            view.xDrawToView(snapX),
            view.yDrawToView(snapY)
        )
        sppt.pt = CMpmPoint(snapX, snapY)
        // 3 is MPMSNAP_TYPE_MIDDLE.
        sppt.type = 3
    }

    return sppt
}

fun middlePointLine(obj: CMpmObjLine, x: Float, y: Float) {
    // Worked case: the line (0,0)-(4,2) has its midpoint at (2,1).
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

fun middlePointHojyosen(obj: CMpmObjHojyosen, x: Float, y: Float) {
    // Only type 0 is bounded at both ends. Half lines and infinite lines have no midpoint and
    // leave the state untouched.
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

/**
 * Circles and arcs, directly or inside blocks, and arc segments of polylines offer their centers.
 * Unlike the other kinds, l is taken from snapViewL, which the helper that last lowered snapL has
 * set.
 */
fun centerPointSnap(pt: CMpmPoint, nearObjArray: List<nearObjData>): CMpmSnapPoint {
    val x: Float = pt.x
    val y: Float = pt.y
    val snapPoint = CMpmSnapPoint()
    snapL = 1e15f
    // snapViewL is reset with snapL because the two are always written together.
    snapViewL = 1e15f
    snapFlg = false
    for (i in 0 until nearObjArray.size) {
        val obj = (g_MpmDocs[g_iMpmDoc].mpm.objs[nearObjArray[i].index])
        when (obj) {
            is CMpmObjCircle -> { // 円
                centerPointCircle(obj as CMpmObjCircle, x, y)
            }
            is CMpmObjArc -> { // 円弧
                centerPointArc(obj as CMpmObjArc, x, y)
            }
            is CMpmObjBlock -> { // ブロック
                if (mpmGetDisp(obj) >= 0) {
                    // blockIndex picks the child without a negative check; blPolyIndex is checked
                    // before reaching into a nested polyline.
                    val objs: Any? = obj.objs[nearObjArray[i].blockIndex]
                    when (objs) {
                        is CMpmObjCircle -> { // 円
                            centerPointCircle(objs, x, y)
                        }
                        is CMpmObjArc -> { // 円弧
                            centerPointArc(objs, x, y)
                        }
                        is CMpmObjPolyline -> { // ブロック内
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
                // For a top-level polyline only arc segments have a center, selected by
                // blockIndex.
                if (mpmGetDisp(obj) >= 0) {
                    if (obj.objs[nearObjArray[i].blockIndex] is CMpmObjArc) {
                        centerPointArc(obj.objs[nearObjArray[i].blockIndex] as CMpmObjArc, x, y)
                    }
                }
            }
        }
    }
    if (snapFlg) { // スナップしたら
        // snapViewL, not a recomputed distance to the center, because the winning gap may have
        // been measured to the outline.
        snapPoint.l = snapViewL
        snapPoint.pt = CMpmPoint(snapX, snapY)
        snapPoint.type = 4
    }
    return snapPoint
}

/**
 * The snap point is always the center. When mSnapLine is off, the circle also competes on its
 * distance to the outline, so the center is offered while the cursor is near the circle itself.
 * Worked case: center (0,0), r = 10, cursor (9,0). The center distance is 9 and the outline point
 * (10,0) is at 1, so snapL becomes 1, snapViewL the view length of that gap, and snapX, snapY stay
 * (0,0).
 */
fun centerPointCircle(obj: CMpmObjCircle, x: Float, y: Float) { // 中心点との距離を計算します。
    val mpmView: CMpmView = g_MainActivity.findViewById(R.id.mpmView)
    val centerX: Float = obj.x
    val centerY: Float = obj.y
    // Both tests use drawing-space distance in snapL, while snapViewL records the view-space
    // length of whichever gap won.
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
    // With mSnapLine on, only the center distance competes.
    if (!g_MpmApp.mSnapLine) { // 中心点と現在点を含む線上との距離を計算します。
        val pair: Pair<Float, Float> = CooOnCircle(x, y, obj.x, obj.y, obj.r)
        val onCircleX: Float = pair.first
        val onCircleY: Float = pair.second
        l = OfxGetDistancePointToPoint2(x, y, onCircleX, onCircleY)
        if (snapL > l) {
            snapL = l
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

/**
 * Same rule as centerPointCircle, except that the outline distance is to the arc's approximating
 * polyline, so a cursor near the circle's missing part does not count.
 */
fun centerPointArc(obj: CMpmObjArc, x: Float, y: Float) { // 中心点との距離を計算します。
    val mpmView: CMpmView = g_MainActivity.findViewById(R.id.mpmView)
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
        val triple: Triple<Number, ArrayList<Float>, ArrayList<Float>> = OfxArcToPolyline(
            r = obj.r, x = obj.x, y = obj.y, s = obj.sdeg,
            e = obj.edeg, betos = false, deg = 0.5f, bcircum = false
        )
        // The nearest point on the open arc polyline (flag false), read as (distance, x, y).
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

/**
 * Takes the nearest point stored in the first near entry and gives l as the view distance from the
 * cursor to it. It writes snapX and snapY but neither snapL nor snapFlg. getSnap calls it only
 * with a non-empty list.
 */
fun linePointSnap(pt: CMpmPoint, nearObjArray: List<nearObjData>): CMpmSnapPoint {
    val snapPt: CMpmSnapPoint = CMpmSnapPoint()
    val mpmView: CMpmView = g_MainActivity.findViewById(R.id.mpmView)
    // The coordinates come straight from nearObj5's entry; no projection is done here.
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
    // Starts as the no-intersection answer, which every early return hands back unchanged.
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
    // The segment point is P1 + t·(a1, a2) and the half-line point is P3 + s·(b2, b1); a is the 2D
    // cross product of the two directions.
    a1 = x2 - x1
    b1 = y4 - y3
    a2 = y2 - y1
    b2 = x4 - x3
    a = a1 * b1 - a2 * b2
    // zeroJudgement is compared with the raw cross product, which grows with both lengths. Unit
    // directions at angle θ give |a| = sin θ; for long inputs even a small angle clears the
    // threshold.
    if (abs(a) < zeroJudgement) { //平行または一致: 交点は求められない
        return cpd
    }
    b = x3 - x1
    s = y3 - y1
    // Worked case: the segment (0,0)-(2,0) and the half line from (1,-1) through (1,1) give a = 4,
    // t = 0.5 and s = 0.5, so the intersection is (1,0).
    t = b1 * b - b2 * s
    t /= a //=t
    s = a2 * b - a1 * s
    s /= a //=s
    // t, sの値で交点判定する
    if (t < 0.0f || t > 1.0f) {
        return cpd
    }
    // s ≥ 0 keeps the point on the half line from (x3, y3) onward. Together with the t test in [0,
    // 1], both segment ends count as hits.
    if (s < 0.0f) {
        return cpd
    }
    cpd[0] = true
    // The point is built from the segment parameter t.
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
    s = a2 * b - a1 * s
    s /= a //=s
    // t, sの値で交点判定する
    if (s < 0.0f) {
        return cpd
    }
    // Only s is bounded: the first pair of points defines an infinite line, so any t is accepted.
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
    s = a2 * b - a1 * s
    s /= a //=s
    // t, sの値で交点判定する
    if (s < 0.0f) {
        return cpd
    }
    // Both parameters must be non-negative, because each input is a half line starting at its
    // first point.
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
    // th is the angle at (x1, y1) between the line's direction and the direction to (x0, y0), in
    // degrees.
    var th: Float = (atan2((y0 - y1).toDouble(), (x0 - x1).toDouble()).toFloat() * 57.29577951308232).toFloat() - lineDeg
    var x: Float = x1
    var y: Float = y1
    // Wraps the difference of two atan2 angles, which can span -360 to 360, so that its absolute
    // value is the angle between the directions.
    if (th < -180f) {
        th = th + 360f // thを-180度〜180度の範囲に収める
    } else if (th > 180f) {
        th = 360 - th
    }
    // More than 90° means the foot would fall behind (x1, y1), so the result clamps to that end.
    // Worked case: the segment (0,0)-(4,0) and point (-1,1) give th = 135 and the result (0,0).
    if (abs(th) > 90f) { // 点(x0,y0)が線分(x1,y1),(x2,y2)の範囲の外側
        x = x1
        y = y1
    } else if (abs(th) >= 0f) {
        // Slope form of the perpendicular foot. The horizontal and vertical cases, where a or b is
        // infinite, are replaced just below.
        val a: Float = (y1 - y2) / (x1 - x2)
        val b: Float = -1 / a
        val perpB: Float = y0 - (b * x0) // y=bx+perpBを求める
        val Y: Float = y1 - (x1 * a) // y=ax+Yを求める
        val perpAx: Float = a - b
        val perpX0: Float = (perpB - Y) / perpAx // 交点を求める
        val perpY0: Float = (a * perpB - Y * b) / perpAx
        // Worked case: the segment (0,0)-(4,0) and point (1,3) give (1,0).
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
        // A foot at or beyond (x2, y2) clamps to that end. Worked case: point (6,1) on the segment
        // (0,0)-(4,0) gives the foot (6,0), which is at distance 6 ≥ 4, so the result is (4,0).
        if (OfxGetDistancePointToPoint2(x1, y1, x, y) >= OfxGetDistancePointToPoint2(x1, y1, x2, y2)
        ) {
            x = x2
            y = y2
        }
    } else {
        // Only a NaN angle fails both tests above, so NaN input yields (0,0).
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
    // A point at the center gives atan2(0, 0) = 0, so the result is (x1 + r, y1).
    val onCircleRad: Float = atan2((y0 - y1).toDouble(), (x0 - x1).toDouble()).toFloat()
    // Worked case: center (0,0), r = 5 and point (6,8) give (3,4).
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
    // Worked case: the line through (0,0) and (2,2) and the point (2,0) give a = 1, b = -1, perpB
    // = 2, perpA = 0 and perpAx = 2, so the result is (1,1).
    val a: Float = (y1 - y2) / (x1 - x2)
    val b: Float = -1 / a
    val perpB: Float = y0 - (b * x0) // y=bx+perpBを求める
    val perpA: Float = y1 - (x1 * a) // y=ax+perpAを求める
    val perpAx: Float = a - b
    val perpX0: Float = (perpB - perpA) / perpAx // 交点を求める
    val perpY0: Float = (a * perpB - perpA * b) / perpAx
    // A horizontal line makes b infinite and a vertical one makes a infinite, so both cases bypass
    // the slope formula.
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
    // No clamping, so the result can lie beyond both defining points.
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
    // Same angle test as CooOnLine, but there is no clamp at (x2, y2): only a point behind (x1,
    // y1) clamps.
    var th: Float = (atan2((y0 - y1).toDouble(), (x0 - x1).toDouble()).toFloat() * 57.29577951308232).toFloat() - lineDeg
    if (th < -180f) {
        th = th + 360f // thを-180度〜180度の範囲に収める
    } else if (th > 180f) {
        th = 360 - th
    }
    // Worked case: the half line from (0,0) through (4,0) and the point (6,1) give (6,0), where
    // CooOnLine would give (4,0).
    if (abs(th) > 90f) { // 点(x0,y0)が線分(x1,y1),(x2,y2)の範囲の外側
        X = x1
        Y = y1
    } else if (abs(th) >= 0f) {
        val a: Float = (y1 - y2) / (x1 - x2)
        val b: Float = -1 / a
        val perpB: Float = y0 - (b * x0) // y=bx+perpBを求める
        val perpA: Float = y1 - (x1 * a) // y=ax+perpAを求める
        val perpAx: Float = a - b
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
        X = 0f
        Y = 0f
    }
    return CMpmPoint(X, Y)
}
