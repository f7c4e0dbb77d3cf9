package com.pribebex.draviewer

import com.pribebex.draviewer.OfcGeneric.OfxEllipseToPolygon
import com.pribebex.draviewer.OfcGeneric.OfxGetDistancePointToPoint2

import java.util.ArrayList

/**
 * File-level state shared by every call; crossPointEllipse never clears it, so each call can only
 * replace the recorded point with a closer one.
 */
private var snapFlg = false       // スナップフラグ.true:スナップあり 、false:なし
private var snapX = 0.0f          //スナップした場合のスナップ点X座標
private var snapY = 0.0f          //スナップした場合のスナップ点Y座標
/**
 * Starts at 0.0f, and a candidate wins only when snapL is strictly greater than its distance, so
 * nothing is recorded until snapL holds a value above the distances expected.
 */
private var snapL = 0.0f          //スナップ座標とスナップ元の座標の距離。同じ場合は0。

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


    // Any lineType other than 0, 1 or 2 leaves the snap state unchanged.
    when (lineType) {
        0 -> {
            // A polyline with fewer than two points, or an ellipse polygon with fewer than two
            // vertices, gives no segment pairs and records nothing.
            for (i in 0 until polyx1.size - 1) {
                for (j in 0 until ox.size - 1) {
                    var ret3: ArrayList<Any>
                    if (j == polyx1.size - 1) {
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
                    // Index 0 is the Boolean hit flag; indices 1 and 2 are meaningful only on a
                    // hit, since misses carry 0.0f, 0.0f.
                    if (ret3[0] == true) {
                        val snapTpx =
                            OfxGetDistancePointToPoint2(x, y, ret3[1] as Float, ret3[2] as Float)
                        // Strict comparison, so on equal distances the earlier intersection is
                        // kept.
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
                    if (j == polyx1.size - 1) {
                        ret3 = mpmuIntersectionLnSegAndHalfLine2D(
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
                        ret3 = mpmuIntersectionLnSegAndHalfLine2D(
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

        // Here the ellipse edge is passed first and the polyline segment second, the reverse of
        // the other two cases.
        2 -> {
            for (i in 0 until polyx1.size - 1) {
                for (j in 0 until ox.size - 1) {
                    var ret3: ArrayList<Any>
                    if (j == polyx1.size - 1) {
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


/**
 * Returns [Boolean, Float, Float]; callers cast indices 1 and 2 to Float, so the element types
 * must stay as they are.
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
    // Zero when the two direction vectors are parallel, which includes coincident lines and
    // zero-length segments; such pairs report no intersection.
    if (denomina != 0.0f) {
        // 交点
        val x0 = (sub1_2 * sub2_3 - sub1_3 * sub2_2) / denomina
        val y0 = (sub1_3 * sub2_1 - sub1_1 * sub2_3) / denomina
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

            // Reached for every non-parallel pair when territory is 0.0f, because both position
            // checks are then skipped.
            return arrayListOf(true, x0, y0)
        } else {

            return arrayListOf(false, 0.0f, 0.0f)
        }
    } else {
        return arrayListOf(false, 0.0f, 0.0f)
    }
}
