package com.pribebex.draviewer

import com.pribebex.draviewer.OfcGeneric.OfxArcToPolyline
import com.pribebex.draviewer.OfcGeneric.OfxGetDistancePointToPoint2

/**
 * File-level snap state shared across calls: each hit only replaces it when closer, so results
 * build up until something outside this function resets it.
 */
private var snapFlg: Boolean = false
private var snapX: Float = 0f
private var snapY: Float = 0f
/**
 * Distance of the current snap point from (x, y); a hit is kept only when its distance is strictly
 * below this value.
 */
private var snapL: Float = 0f

// Finds the intersection between an arc's polyline and a polyline that lies nearest to (x, y)
// and records it as the snap point.
fun crossPointArc(obj: CMpmObjArc, x: Float, y: Float, polyx1: ArrayList<Float>, polyy1: ArrayList<Float>, lineType: Int) {
    val (polylineCount, polylineX, polylineY) = OfxArcToPolyline(obj.r, obj.x, obj.y, obj.sdeg, obj.edeg, false, 0.5f, false)

    // Any lineType other than 0, 1 or 2 leaves the snap state unchanged.
    if(lineType == 0) {
        // polyline segment against arc segment
        for (idx0 in 0..(polyx1.size -2)) {
            for (idx1 in 0..(polylineX.size -2)) {
                val mpmData0 : ArrayList<Any?> = if(idx1 == (polyx1.size -1)){
                    mpmuIntersectionLnSeg2D(polyx1[idx0],polyy1[idx0],polyx1[0],polyy1[0], polylineX[idx1],polylineY[idx1],polylineX[0],polylineY[0],(1e-5).toFloat())
                }else{
                    mpmuIntersectionLnSeg2D(polyx1[idx0],polyy1[idx0],polyx1[idx0+1],polyy1[idx0+1], polylineX[idx1],polylineY[idx1],polylineX[idx1+1],polylineY[idx1+1],(1e-5).toFloat())
                }
                // Element 0 is the hit flag and elements 1 and 2 are the x and y of the hit; a
                // non-Float coordinate throws on the cast.
                if(mpmData0[0] == true){
                    var flg0 = OfxGetDistancePointToPoint2(x, y, mpmData0[1] as Float, mpmData0[2] as Float)
                    // The strict comparison means an equally distant later hit never replaces an
                    // earlier one.
                    if(snapL > flg0){
                        snapL = flg0
                        snapX = mpmData0[1] as Float
                        snapY = mpmData0[2] as Float
                        snapFlg = true
                    }
                }
            }
        }
    } else if(lineType == 1){
        // polyline segment against arc segment as a half line
        for (idx0 in 0..(polyx1.size -2)) {
            for (idx1 in 0..(polylineX.size -2)) {
                val mpmData0 : ArrayList<Any?> = if(idx1 == (polyx1.size -1)){
                    mpmuIntersectionLnSegAndHalfLine2D(polyx1[idx0],polyy1[idx0],polyx1[0],polyy1[0], polylineX[idx1],polylineY[idx1],polylineX[0],polylineY[0],(1e-5).toFloat())
                }else{
                    mpmuIntersectionLnSegAndHalfLine2D(polyx1[idx0],polyy1[idx0],polyx1[idx0+1],polyy1[idx0+1], polylineX[idx1],polylineY[idx1],polylineX[idx1+1],polylineY[idx1+1],(1e-5).toFloat())
                }
                if(mpmData0[0] == true){
                    var flg0 = OfxGetDistancePointToPoint2(x, y, mpmData0[1] as Float, mpmData0[2] as Float)
                    if(snapL > flg0){
                        snapL = flg0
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
                val mpmData0 : ArrayList<Any?> = if(idx1 == (polyx1.size -1)){
                    mpmuIntersectionLnSegAndLine2D(polylineX[idx1],polylineY[idx1],polylineX[0],polylineY[0], polyx1[idx0],polyy1[idx0],polyx1[0],polyy1[0],(1e-5).toFloat())
                }else{
                    // Argument order matters here: the arc piece is the bounded segment and the
                    // polyline piece is the unbounded line.
                    mpmuIntersectionLnSegAndLine2D(polylineX[idx1],polylineY[idx1],polylineX[idx1+1],polylineY[idx1+1], polyx1[idx0],polyy1[idx0],polyx1[idx0+1],polyy1[idx0+1],(1e-5).toFloat())
                }
                if(mpmData0[0] == true){
                    var flg0 = OfxGetDistancePointToPoint2(x, y, mpmData0[1] as Float, mpmData0[2] as Float)
                    if(snapL > flg0){
                        snapL = flg0
                        snapX = mpmData0[1] as Float
                        snapY = mpmData0[2] as Float
                        snapFlg = true
                    }
                }
            }
        }
    }
}
