package com.pribebex.draviewer

import com.pribebex.draviewer.OfcGeneric.OfxCircleToPolygon2
import com.pribebex.draviewer.OfcGeneric.OfxGetDistancePointToPoint2

/**
 * Snap state is file-level and shared by every call; this function never resets it, so the nearest
 * hit is kept across calls until something else clears it.
 */
private var snapFlg: Boolean = false        //捕捉できているか
private var snapX: Float = 0f               //捕捉座標
private var snapY: Float = 0f               //捕捉座標
/**
 * Starts at MAX so the first intersection found always replaces it.
 */
private var snapL: Float = MAX              //現在の最短距離

//--------------------------------------------------------------
//	円と２次元線分群（線、半線、線分）の交点を求める（複数点）
//--------------------------------------------------------------
fun crossPointCircle(obj: CMpmObjCircle, x: Float, y: Float,
                     polyx1: ArrayList<Float>, polyy1: ArrayList<Float>, lineType: Int) {
    // Tests run against this polygon, so hits lie on its edges, not on the exact circle.
    val (fNumber, vtxCircleX, vtxCircleY) = OfxCircleToPolygon2(obj.r, obj.x, obj.y, 0.5f, false) as Triple<Int, ArrayList<Float>, ArrayList<Float>>

    when (lineType) {
        0 -> {    //線分と線分
            // A polyline with fewer than two points gives no iterations and leaves the snap state
            // unchanged.
            for (idx in 0 until polyx1.size - 1) {               //線分カウンタ
                for (num in 0 until vtxCircleX.size - 1) {               //線分カウンタ
                    val intersect: ArrayList<Any?> =
                        if (num == polyx1.size - 1) {    //先頭の頂点へ戻る線分
                            mpmuIntersectionLnSeg2D(
                                polyx1[idx], polyy1[idx], polyx1[0], polyy1[0],
                                vtxCircleX[num], vtxCircleY[num], vtxCircleX[0], vtxCircleY[0], 1e-5f)
                        } else {
                            mpmuIntersectionLnSeg2D(
                                polyx1[idx], polyy1[idx], polyx1[idx + 1], polyy1[idx + 1],
                                vtxCircleX[num], vtxCircleY[num], vtxCircleX[num + 1], vtxCircleY[num + 1], 1e-5f)
                        }

                    // Element 0 tells whether there is a hit; elements 1 and 2 are its x and y.
                    if (intersect[0] == true) {
                        val l = OfxGetDistancePointToPoint2(
                            x, y, intersect[1] as Float, intersect[2] as Float)
                        // Only a strictly shorter distance wins, so on a tie the earlier hit
                        // stays. For example, hits at 3, then 2, then 2 again leave the first
                        // point at 2.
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
        1 -> {    //線分と半直線
            for (idx in 0 until polyx1.size - 1) {
                for (num in 0 until vtxCircleX.size - 1) {
                    val intersect: ArrayList<Any?> =
                        if (num == polyx1.size - 1) {  //先頭の頂点へ戻る線分
                            mpmuIntersectionLnSegAndHalfLine2D(
                                polyx1[idx], polyy1[idx], polyx1[0], polyy1[0],
                                vtxCircleX[num], vtxCircleY[num], vtxCircleX[0], vtxCircleY[0], 1e-5f)
                        } else {
                            mpmuIntersectionLnSegAndHalfLine2D(
                                polyx1[idx], polyy1[idx], polyx1[idx + 1], polyy1[idx + 1],
                                vtxCircleX[num], vtxCircleY[num], vtxCircleX[num + 1], vtxCircleY[num + 1], 1e-5f)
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
        // Here the circle edge is passed first and the polyline segment second, the reverse of the
        // other branches, so swapping them changes which one is treated as the line.
        2 -> {    //線分と直線
            for (idx in 0 until polyx1.size - 1) {               //線分カウンタ
                for (num in 0 until vtxCircleX.size - 1) {        //線分カウンタ
                    val intersect: ArrayList<Any?> =
                        if (num == polyx1.size - 1) {    //先頭の頂点へ戻る線分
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
