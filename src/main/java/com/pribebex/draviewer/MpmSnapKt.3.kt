@file:JvmName("MpmSnapKt")

package com.pribebex.draviewer

import com.pribebex.draviewer.OfcGeneric.OfxGetDistancePointToPoint2

/**
 * Set only when a nearer intersection replaces the stored one. Nothing in this file sets it back
 * to false, so once true it stays true for every later call.
 */
private var snapFlg: Boolean = false

/**
 * X of the nearest intersection so far. It means something only while snapFlg is true.
 */
private var snapX: Float = 0.0f

/**
 * Y of the nearest intersection so far. It is always written together with snapX and snapL, so the
 * three describe the same point.
 */
private var snapY: Float = 0.0f

/**
 * Best distance so far. Only a strictly smaller distance replaces it, so at its initial 0.0f a
 * result is kept only if the computed distance is below zero. It must hold a large value before a
 * search for any intersection to be stored. Because it carries over between calls, calling this
 * for several polylines in turn keeps the nearest intersection among all of them.
 */
private var snapL: Float = 0.0f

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
    // mx and my always hold exactly two points, the auxiliary line's ends. Each inner loop below
    // therefore runs once, with j2 = 0, and tests the pair (x1,y1)-(x2,y2).
    val mx = ArrayList<Float>()
    val my = ArrayList<Float>()

    mx.add(obj.x1)
    mx.add(obj.x2)
    my.add(obj.y1)
    my.add(obj.y2)

    // lineType decides how the polyline's edges are treated, and obj.type decides how the
    // auxiliary line is treated. Any other value in either matches no branch and leaves all snap
    // state untouched.
    when (lineType) {
        0 -> //　ポリライン：線分
        {
            when (obj.type) {
                0 -> //　補助線：線分
                {
                    // Edge i2 joins point i2 to point i2+1, so n points give n-1 edges. For
                    // example, 4 points give edges 0-1, 1-2 and 2-3. With fewer than two points no
                    // edge is tested. polyy1 must be at least as long as polyx1 or the indexing
                    // throws.
                    for (i2 in 0 until polyx1.size - 1) {
                        for (j2 in 0 until mx.size - 1) {

                            val tmp1 :ArrayList<Any?>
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
                            // The result list holds a found flag at index 0 and the intersection x
                            // and y at 1 and 2. A null or non-Boolean flag counts as not found.
                            // Coordinates that are not Float would throw on the casts below.
                            if (tmp1[0] == true) {
                                // 任意の座標からの距離を求める 
                                val length1 = OfxGetDistancePointToPoint2(x, y, tmp1[1] as Float, tmp1[2] as Float)
                                // 距離がより近い場合
                                if (snapL > length1) {
                                    // The strict comparison keeps the first of several equally
                                    // near intersections. A later one at the same distance does
                                    // not move the snap point.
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
                    for (i2 in 0 until polyx1.size - 1) {
                        for (j2 in 0 until mx.size - 1) {
//                             交点探索：線分　vs 半直線
                            val tmp1 :ArrayList<Any?>
                            if(j2 == polyx1.size - 1 ) {
                                // In this pairing the polyline edge fills the segment arguments
                                // and the auxiliary line's two ends fill the half-line arguments.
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
                    for (i2 in 0 until polyx1.size - 1) {
                        for (j2 in 0 until mx.size - 1) {
//                             交点探索：線分　vs　直線
                            val tmp1 :ArrayList<Any?>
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
                    for (i2 in 0 until polyx1.size - 1) {
                        for (j2 in 0 until mx.size - 1) {
//                             交点探索：半直線　vs　線分　#[各辺と交点を探す] 
                            val tmp1 :ArrayList<Any?>
                            if(j2 == polyx1.size - 1 ) {
                                // Here the auxiliary segment is passed as the first pair and the
                                // polyline edge as the second. This reverses the roles used when
                                // the polyline is a segment, so each polyline edge fills the
                                // half-line arguments.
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
                    for (i2 in 0 until polyx1.size - 1) {
                        for (j2 in 0 until mx.size - 1) {
//                             交点探索：半直線 vs 半直線
                            val tmp1 :ArrayList<Any?>
                            if(j2 == polyx1.size - 1 ) {
                                // Both pairs are treated as half lines, with the polyline edge
                                // passed first and the auxiliary line second.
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
                    for (i2 in 0 until polyx1.size - 1) {
                        for (j2 in 0 until mx.size - 1) {
//                             交点探索：半直線　vs　直線 
                            val tmp1 :ArrayList<Any?>
                            if(j2 == polyx1.size - 1 ) {
                                // The auxiliary line is passed first as the line, and the polyline
                                // edge second as the half line.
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
                    for (i2 in 0 until polyx1.size - 1) {
                        for (j2 in 0 until mx.size - 1) {
//                             交点探索：直線　vs 線分 #[各辺と交点を探す] 
                            val tmp1 :ArrayList<Any?>
                            if(j2 == polyx1.size - 1 ) {
                                // The auxiliary segment is passed first as the segment, and the
                                // polyline edge second as the line. This reverses the order used
                                // when the polyline is a segment and the auxiliary line is a line.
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
                    for (i2 in 0 until polyx1.size - 1) {
                        for (j2 in 0 until mx.size - 1) {
//                             交点探索：直線　vs　半直線
                            val tmp1 :ArrayList<Any?>
                            if(j2 == polyx1.size - 1 ) {
                                // Here the polyline edge is the first pair, as the line, and the
                                // auxiliary half line is the second. This is the reverse of the
                                // half-line polyline with line auxiliary case above.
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
                    for (i2 in 0 until polyx1.size - 1) {
                        for (j2 in 0 until mx.size - 1) {
//                             交点探索：直線　vs　直線
                            val tmp1 :ArrayList<Any?>
                            if(j2 == polyx1.size - 1 ) {
                                // Both pairs are treated as lines, with the polyline edge passed
                                // first and the auxiliary line second.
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
