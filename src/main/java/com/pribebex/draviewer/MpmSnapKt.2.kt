package com.pribebex.draviewer

import com.pribebex.draviewer.OfcGeneric.OfxEArcToPolyline
import com.pribebex.draviewer.OfcGeneric.OfxGetDistancePointToPoint2

/**
 * Snap state shared across calls. A result is written only when a crossing is strictly closer than
 * snapL, so snapL must hold a larger value before the search, and on equal distances the first
 * crossing found is kept.
 */
private var snapFlg = false
private var snapX = 0f
private var snapY = 0f
private var snapL = 0f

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
        isLoop = false,
        max_dist = 0.5f,
        aroundHalf = false)
    val polyCnt = arcPolyline.first
    val polyx = arcPolyline.second   //X座標
    val polyy = arcPolyline.third    //Y座標

    //曲線
    when(lineType) {
        0 -> {
            // Pairs each edge of polyx1/polyy1 with each edge of the arc polyline. Fewer than two
            // points in either list gives an empty range and leaves the snap state unchanged.
            for (i in 0 until polyx1.size - 1) {
                for (j in 0 until polyx.size - 1) {
                    val intersection = if (j == polyx1.size - 1) {
                        mpmuIntersectionLnSeg2D(polyx1[i], polyy1[i], polyx1[0], polyy1[0],
                            polyx[j], polyy[j], polyx[0], polyy[0], 0.00001f)
                    } else {
                        mpmuIntersectionLnSeg2D(polyx1[i], polyy1[i], polyx1[i+1], polyy1[i+1],
                            polyx[j], polyy[j], polyx[j+1], polyy[j+1], 0.00001f)
                    }
                    // intersection[0] is the hit flag, and [1] and [2] are the point. The casts
                    // throw if those entries are not Float.
                    if (intersection[0] == true) {
                        val l = OfxGetDistancePointToPoint2(x, y, intersection[1] as Float, intersection[2] as Float)
                        if (snapL > l) {
                            snapL = l
                            snapX = intersection[1] as Float
                            snapY = intersection[2] as Float
                            // Only set on a hit, so it stays as it was when nothing crosses.
                            snapFlg = true
                        }
                    }
                }
            }
        }
        1 -> {
            for (i in 0 until polyx1.size - 1) {
                for (j in 0 until polyx.size - 1) {
                    val intersection = if (j == polyx1.size - 1) {
                        mpmuIntersectionLnSegAndHalfLine2D(polyx1[i], polyy1[i], polyx1[0], polyy1[0],
                            polyx[j], polyy[j], polyx[0], polyy[0], 0.00001f)
                    } else {
                        mpmuIntersectionLnSegAndHalfLine2D(polyx1[i], polyy1[i], polyx1[i+1], polyy1[i+1],
                            polyx[j], polyy[j], polyx[j+1], polyy[j+1], 0.00001f)
                    }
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
        2 -> {
            for (i in 0 until polyx1.size - 1) {
                for (j in 0 until polyx.size - 1) {
                    val intersection = if (j == polyx1.size - 1) {
                        // Unlike cases 0 and 1, the arc's edge is passed first here and the polyx1
                        // points come second.
                        mpmuIntersectionLnSegAndLine2D(polyx[j], polyy[j], polyx[0], polyy[0],
                            polyx1[i], polyy1[i], polyx1[0], polyy1[0], 0.00001f)
                    } else {
                        mpmuIntersectionLnSegAndLine2D(polyx[j], polyy[j], polyx[j+1], polyy[j+1],
                            polyx1[i], polyy1[i], polyx1[i+1], polyy1[i+1], 0.00001f)
                    }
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
