/*
 * Implements a quick measuring command in which one touch point defines a horizontal line and a
 * vertical line, and the command collects where those lines cross the visible shapes of the
 * current document. A tap or a drag places a single point in mPtList. measureQuick then fills the
 * shared crossing lists and sorts them, and only after that derives the gaps between neighbouring
 * crossings, so the two steps must run in that order. Every shape-specific crossing helper appends
 * into the same two lists, which quickMeasureCrossPoint clears before each pass. Callers read the
 * results through live getters or as unit strings, and outputStrToFragment publishes a one-line
 * coordinate summary. initCmd and exitCmd reset all state and switch the application flag for the
 * reference lines on and off.
 */
package com.pribebex.draviewer

import com.pribebex.draviewer.OfcGeneric.OfxArcToPolyline
import com.pribebex.draviewer.OfcGeneric.OfxCircleToPolygon2
import com.pribebex.draviewer.OfcGeneric.OfxDoubleToStringRound
import com.pribebex.draviewer.OfcGeneric.OfxEArcToPolyline
import com.pribebex.draviewer.OfcGeneric.OfxEllipseToPolygon
import com.pribebex.draviewer.OfcGeneric.OfxGetDistancePointToPoint2

/**
 * クイック距離測定コマンド
 */
class MpmCmdMeasureQuick : MpmCmdMeasure(3) {

    /**
     * Selector passed as the angle argument: 0 means the line through the touch point parallel to
     * the x axis, whose crossings store x values in mXPtList.
     */
    val HORIZON_LINE_POINT = 0
    /**
     * Selector for the line parallel to the y axis, whose crossings store y values in mYPtList;
     * any other angle value makes the helpers return false without adding anything.
     */
    val VERTICAL_LINE_POINT = 1

    /**
     * X coordinates where the horizontal line meets shapes, appended by the crossing helpers and
     * sorted ascending at the end of quickMeasureCrossPoint.
     */
    private val mXPtList = mutableListOf<Float>()
    /**
     * Y coordinates where the vertical line meets shapes, kept in the same way as mXPtList.
     */
    private val mYPtList = mutableListOf<Float>()
    /**
     * Scaled gaps between neighbouring entries of the sorted mXPtList, so it holds one entry fewer
     * than mXPtList, or none when there are fewer than two crossings.
     */
    private val mXLengthList = mutableListOf<Float>()
    /**
     * Gaps between neighbouring entries of mYPtList, following the same size rule as mXLengthList.
     */
    private val mYLengthList = mutableListOf<Float>()

    init {
        mIsInvalidateViewWhenExit = true
    }

    /**
     * コマンド初期化
     * @return
     */
    override fun initCmd() {
        // The base initialisation runs first, then the touch point and all four result lists are
        // emptied so no crossings from an earlier run remain.
        super.initCmd()
        mPtList.clear()
        mXPtList.clear()
        mYPtList.clear()
        mXLengthList.clear()
        mYLengthList.clear()

        // 距離測定の水平基準線/垂直基準線の表示
        g_MpmApp.mIsDrawQuickMeasureLine = true
    }

    /**
     * コマンド終了
     * @return
     */
    override fun exitCmd() {
        super.exitCmd()
        // With the tap counter at zero, a later outputStrToFragment call adds no coordinate line
        // until a new point is placed.
        mSingleTapProcess = 0
        mPtList.clear()
        mXPtList.clear()
        mYPtList.clear()
        mXLengthList.clear()
        mYLengthList.clear()

        // 距離測定の水平基準線/垂直基準線の非表示
        g_MpmApp.mIsDrawQuickMeasureLine = false
    }

    /**
     * ビューシングルタップ
     * @param pointX Float
     * @param pointY Float
     * @param snapType Int
     * @return
     */
    override fun onMpmViewSingleTapped(pointX: Float, pointY: Float, snapType: Int): Boolean {

        // The counter only has to be above zero for outputStrToFragment to print the point; each
        // tap replaces the point instead of adding one, so mPtList holds exactly one entry
        // afterwards.
        mSingleTapProcess++
        mPtList.clear()
        mPtList.add(CMpmSnapPoint(pointX, pointY))
        // The snap kind is stored on the point and later used, shifted by one, as the index into
        // snapStrArray for the output text.
        mPtList[0].type = snapType

        // Measuring runs before the output call so the lists returned by the getters match the new
        // point by the time observers are notified.
        measureQuick()
        outputStrToFragment()

        return true
    }

    /**
     * アンドゥ
     * @return
     */
    override fun undo() {
        // This override does not touch the private crossing and length lists.
        super.undo()
    }

    /**
     * 出力文字列クリア
     * @return
     */
    override fun clearAllOutputStr() {
        super.clearAllOutputStr()
        // Zeroing the counter makes the next outputStrToFragment emit no coordinate line, while
        // mPtList is left as it is, so getTouchPoint still returns the last point.
        mSingleTapProcess = 0
        mXPtList.clear()
        mYPtList.clear()
        mXLengthList.clear()
        mYLengthList.clear()
    }

    /**
     * ビュースクロール
     * @param arAt ArrayList<CMpmPoint>
     * @param distanceX Float
     * @param distanceY Float
     * @param pointerCnt Int
     * @return
     */
    override fun onMpmViewScroll(
        arAt: ArrayList<CMpmPoint>,
        distanceX: Float,
        distanceY: Float,
        pointerCnt: Int
    ): Int {

        // 移動点移動処理
        if (moveIndex > -1) {
            // While a point is being dragged, the box view is made visible and redrawn before the
            // point changes.
            g_isVisibleBoxView = true
            g_MpmDisp.reDrawBoxView()

            // Only the first pointer's coordinates are used, and they go to the three-argument
            // move, not the private two-argument move of this class.
            move(moveIndex, arAt[0].x, arAt[0].y)

            // The dragged point is replaced by the getSnap result for its current coordinates, so
            // crossings are computed from the snapped position rather than the raw finger
            // position.
            mPtList[0] =
                getSnap(CMpmPoint(mPtList[0].pt.x, mPtList[0].pt.y))
            measureQuick()
            outputStrToFragment()

            // Returns 1 when this command consumed the scroll, and 0 at the end when neither
            // branch applied.
            return 1

        }

        // スクロール開始処理
        if (moveIndex == -1 && !g_twoFingerScroll) {

            // A new drag starts only when no point is being moved and the gesture is not a
            // two-finger scroll; the old point is dropped and one new point is created at the
            // touch.
            g_isVisibleBoxView = true
            g_MpmDisp.reDrawBoxView()

            // Zeroing and then incrementing leaves the counter at exactly 1, whatever its value
            // was before, so output is shown for the new point.
            mSingleTapProcess = 0
            mPtList.clear()
            mSingleTapProcess++
            mPtList.add(CMpmSnapPoint(arAt[0].x, arAt[0].y))

            // 参照座標点追加
            g_MpmApp.mVSnapRefPts.add(CMpmPoint(arAt[0].x, arAt[0].y))

            // The list was just cleared and one point added, so this sets moveIndex to 0 and the
            // next scroll event takes the first branch. No measurement runs on this first event;
            // crossings are computed from the next move onward.
            moveIndex = mPtList.size - 1

            return 1
        }

        // Reached only when moveIndex is below -1, or when a two-finger scroll is running and no
        // point is being moved.
        return 0
    }

    /**
     * 距離測定
     * @return
     */
    fun measureQuick() {
        // An empty mPtList means nothing has been placed yet, and all lists keep their previous
        // content. Crossings are gathered before lengths because quickMeasureLength reads the
        // sorted lists that quickMeasureCrossPoint fills.
        if (mPtList.size > 0) {
            quickMeasureCrossPoint(mPtList[0])
            quickMeasureLength(mPtList[0], HORIZON_LINE_POINT)
            quickMeasureLength(mPtList[0], VERTICAL_LINE_POINT)
        }
    }

    /**
     * クリック座標移動
     * @param x Float
     * @param y Float
     * @return
     */
    private fun move(x: Float, y: Float) {
        // Shifts the touch point in place by the given offsets; it assumes mPtList already holds a
        // point.
        mPtList[0].pt.x += x
        mPtList[0].pt.y += y
    }

    /**
     * タッチ点のポイント取得
     * @return
     */
    fun getTouchPoint(): CMpmSnapPoint {
        // Throws IndexOutOfBoundsException when no point has been placed, so callers may only ask
        // after a tap or scroll has added one.
        return mPtList[0]
    }

    /**
     * X方向の交点の取得
     * @return
     */
    fun getXCrossPoint(): List<Float> {
        // Returns the live list rather than a copy, so its content changes on the next
        // measurement.
        return mXPtList
    }

    /**
     * Y方向の交点の取得
     * @return
     */
    fun getYCrossPoint(): List<Float> {
        return mYPtList
    }

    /**
     * X方向の長さの取得
     * @return
     */
    fun getXLengthList(): List<Float> {
        // Also a live list; it has one entry fewer than getXCrossPoint when that list has at least
        // two entries.
        return mXLengthList
    }

    /**
     * Y方向の長さの取得
     * @return
     */
    fun getYLengthList(): List<Float> {
        return mYLengthList
    }

    /**
     * X方向の長さの取得（文字列）
     * @param isAddUnit Boolean 単位付加フラグ
     * @return
     */
    fun getXLengthListStr(isAddUnit: Boolean = true): List<String> {

        // The strings keep the order of mXLengthList, which follows the crossings in ascending
        // order.
        var list: MutableList<String> = mutableListOf()

        for (i in 0 until mXLengthList.size) {
            // Each length is first converted to the current unit and then rounded to the app-wide
            // decimal count, so changing mUnitIndex changes both the number and the suffix.
            val strXLengthUnit = OfxDoubleToStringRound(convertUnit(mXLengthList[i]), g_MpmApp.mLengthNumOfDecimals)
            if (!isAddUnit) {
                list.add(strXLengthUnit.toString())
            } else {
                // The suffix comes from mUnitStrList at mUnitIndex, the same index convertUnit
                // uses, so the number and its label stay consistent.
                list.add("${strXLengthUnit}${mUnitStrList[mUnitIndex]}")
            }
        }

        return list
    }

    /**
     * Y方向の長さの取得（文字列）
     * @param isAddUnit Boolean 単位付加フラグ
     * @return
     */
    fun getYLengthListStr(isAddUnit: Boolean = true): List<String> {

        var list: MutableList<String> = mutableListOf()

        for (i in 0 until mYLengthList.size) {
            // Applies the same conversion and rounding as the X version to the vertical gaps.
            val strYLengthUnit = OfxDoubleToStringRound(convertUnit(mYLengthList[i]), g_MpmApp.mLengthNumOfDecimals)
            if (!isAddUnit) {
                list.add(strYLengthUnit.toString())
            } else {
                list.add("${strYLengthUnit}${mUnitStrList[mUnitIndex]}")
            }
        }

        return list
    }

    /**
     * 単位変換
     * @param fValue Float
     * @return 変換後の数値
     */
    override fun convertUnit(fValue: Float): Float {
        // The base result is discarded; the returned value comes only from convertLengthUnit with
        // the current mUnitIndex.
        super.convertUnit(fValue)

        /* 変換後値を戻す */
        return convertLengthUnit(fValue, mUnitIndex)
    }

    /**
     * 出力文字列フラグメント通知
     * @param isReCalc Boolean
     * @return
     */
    override fun outputStrToFragment(isReCalc: Boolean) {
        super.outputStrToFragment(isReCalc)

        // The output is rebuilt from scratch on each call, so it never holds more than one line.
        mOutputStr.clear()

        if (mSingleTapProcess > 0) {
            // The snap name is read at index type + 1, so snap type 0 reads the second entry. The
            // coordinates are scaled by mMagnification and converted to the current unit but not
            // rounded here, unlike the length strings.
            val tmp ="${snapStrArray[mPtList[0].type + 1]} (" +
                "${convertUnit(mPtList[0].pt.x * mMagnification)}, " +
                "${convertUnit(mPtList[0].pt.y * mMagnification)})"
            mOutputStr.add(tmp)
        }

        // Notifies data binding observers of outputStr so the bound view picks up the new text.
        notifyPropertyChanged(BR.outputStr)
    }

    /**
     * 距離測定内部処理
     * @param pt CMpmSnapPoint
     * @return
     */
    private fun quickMeasureLength(pt: CMpmSnapPoint, angle: Int): Boolean {

        // The horizontal branch measures the gaps between neighbouring x crossings.
        if (angle == HORIZON_LINE_POINT) {

            // The list is cleared before filling so it never mixes results from two touch points.
            mXLengthList.clear()

            // The touch y serves only as the shared first coordinate of both endpoints; because sx
            // equals ex, the two points differ only in the pair of crossings they hold.
            val y = pt.pt.y

            // 交点の距離
            for (i in 0..mXPtList.size - 2) {
                // Example: with mMagnification 1 and sorted crossings 2, 5 and 9, the loop runs
                // for i 0 and 1 and measures from 2 to 5, then from 5 to 9, giving two lengths.
                // With zero or one crossing, the range 0..size-2 is empty and the list stays
                // empty.
                val sx = mMagnification * y
                val sy = mMagnification * mXPtList[i]
                val ex = mMagnification * y
                val ey = mMagnification * mXPtList[i + 1]
                val length = OfxGetDistancePointToPoint2(
                    sx, sy,
                    ex, ey
                )

                // Lengths are scaled by mMagnification here but not yet converted to a unit;
                // conversion happens in getXLengthListStr.
                mXLengthList.add(length)
            }

        } else if (angle == VERTICAL_LINE_POINT) {

            // The vertical branch mirrors the horizontal one over mYPtList.
            mYLengthList.clear()

            val y = pt.pt.y

            // 交点の距離
            for (i in 0..mYPtList.size - 2) {
                val sx = mMagnification * y
                val sy = mMagnification * mYPtList[i]
                val ex = mMagnification * y
                val ey = mMagnification * mYPtList[i + 1]
                val length = OfxGetDistancePointToPoint2(
                    sx, sy,
                    ex, ey
                )
                mYLengthList.add(length)
            }

        } else {
            // Only an unknown angle gives false; for either valid angle the list is rebuilt and
            // true is returned.
            return false
        }

        return true
    }

    /**
     * クロス点取得
     * @param pt CMpmSnapPoint
     * @return
     */
    private fun quickMeasureCrossPoint(pt: CMpmSnapPoint) {

        // 交点リストクリア
        mXPtList.clear()
        // Both lists are cleared together because every shape helper appends to them.
        mYPtList.clear()

        // Copied into locals so each helper call below can receive freshly created points at the
        // touch position.
        val x = pt.pt.x
        val y = pt.pt.y

        // 図形
        for (i in 0..g_MpmDocs[g_iMpmDoc].mpm.objs.size - 1) {
            // Each helper receives two new CMpmPoint instances because it moves pt2 by one unit to
            // set the line direction. Sharing one instance between the horizontal and vertical
            // calls would carry that shift into the second call.
            if (g_MpmDocs[g_iMpmDoc].mpm.objs[i] is CMpmObjLine) {
                val obj = g_MpmDocs[g_iMpmDoc].mpm.objs[i] as CMpmObjLine
                // Every shape is tested against both lines, horizontal first.
                quickMeasureCrossPointLine(obj, CMpmPoint(x, y), CMpmPoint(x, y), HORIZON_LINE_POINT)
                quickMeasureCrossPointLine(obj, CMpmPoint(x, y), CMpmPoint(x, y),VERTICAL_LINE_POINT)
            } else if (g_MpmDocs[g_iMpmDoc].mpm.objs[i] is CMpmObjCircle) {
                val obj = g_MpmDocs[g_iMpmDoc].mpm.objs[i] as CMpmObjCircle
                quickMeasureCrossPointCircle(obj, CMpmPoint(x, y), CMpmPoint(x, y),HORIZON_LINE_POINT)
                quickMeasureCrossPointCircle(obj, CMpmPoint(x, y), CMpmPoint(x, y),VERTICAL_LINE_POINT)
            } else if (g_MpmDocs[g_iMpmDoc].mpm.objs[i] is CMpmObjArc) {
                val obj = g_MpmDocs[g_iMpmDoc].mpm.objs[i] as CMpmObjArc
                quickMeasureCrossPointArc(obj, CMpmPoint(x, y), CMpmPoint(x, y),HORIZON_LINE_POINT)
                quickMeasureCrossPointArc(obj, CMpmPoint(x, y), CMpmPoint(x, y),VERTICAL_LINE_POINT)
            } else if (g_MpmDocs[g_iMpmDoc].mpm.objs[i] is CMpmObjEllipse) {
                val obj = g_MpmDocs[g_iMpmDoc].mpm.objs[i] as CMpmObjEllipse
                quickMeasureCrossPointEllipse(obj, CMpmPoint(x, y), CMpmPoint(x, y),HORIZON_LINE_POINT)
                quickMeasureCrossPointEllipse(obj, CMpmPoint(x, y), CMpmPoint(x, y),VERTICAL_LINE_POINT)
            } else if (g_MpmDocs[g_iMpmDoc].mpm.objs[i] is CMpmObjEArc) {
                val obj = g_MpmDocs[g_iMpmDoc].mpm.objs[i] as CMpmObjEArc
                quickMeasureCrossPointEArc(obj, CMpmPoint(x, y), CMpmPoint(x, y),HORIZON_LINE_POINT)
                quickMeasureCrossPointEArc(obj, CMpmPoint(x, y), CMpmPoint(x, y),VERTICAL_LINE_POINT)
            } else if (g_MpmDocs[g_iMpmDoc].mpm.objs[i] is CMpmObjHojyosen) {
                val obj = g_MpmDocs[g_iMpmDoc].mpm.objs[i] as CMpmObjHojyosen
                // Auxiliary lines add crossings only at the top level; the block loop below has no
                // branch for them.
                quickMeasureCrossPointHojosen(obj, CMpmPoint(x, y), CMpmPoint(x, y),HORIZON_LINE_POINT)
                quickMeasureCrossPointHojosen(obj, CMpmPoint(x, y), CMpmPoint(x, y),VERTICAL_LINE_POINT)
            } else if (g_MpmDocs[g_iMpmDoc].mpm.objs[i] is CMpmObjBlock) {

                // Children of a block are checked one level deep, and only line, circle, arc,
                // ellipse and elliptic arc children are tested; nested blocks add no crossings.
                val pobj = g_MpmDocs[g_iMpmDoc].mpm.objs[i] as CMpmObjBlock

                for (j in 0..pobj.objs.size - 1) {
                    if (pobj.objs[j] is CMpmObjLine) {
                        val poobj = pobj.objs[j] as CMpmObjLine
                        quickMeasureCrossPointLine(poobj, CMpmPoint(x, y), CMpmPoint(x, y),HORIZON_LINE_POINT)
                        quickMeasureCrossPointLine(poobj, CMpmPoint(x, y), CMpmPoint(x, y),VERTICAL_LINE_POINT)
                    } else if (pobj.objs[j] is CMpmObjCircle) {
                        val poobj = pobj.objs[j] as CMpmObjCircle
                        quickMeasureCrossPointCircle(poobj, CMpmPoint(x, y), CMpmPoint(x, y),HORIZON_LINE_POINT)
                        quickMeasureCrossPointCircle(poobj, CMpmPoint(x, y), CMpmPoint(x, y),VERTICAL_LINE_POINT)
                    } else if (pobj.objs[j] is CMpmObjArc) {
                        val poobj = pobj.objs[j] as CMpmObjArc
                        quickMeasureCrossPointArc(poobj, CMpmPoint(x, y), CMpmPoint(x, y),HORIZON_LINE_POINT)
                        quickMeasureCrossPointArc(poobj, CMpmPoint(x, y), CMpmPoint(x, y),VERTICAL_LINE_POINT)
                    } else if (pobj.objs[j] is CMpmObjEllipse) {
                        val poobj = pobj.objs[j] as CMpmObjEllipse
                        quickMeasureCrossPointEllipse(poobj, CMpmPoint(x, y), CMpmPoint(x, y),HORIZON_LINE_POINT)
                        quickMeasureCrossPointEllipse(poobj, CMpmPoint(x, y), CMpmPoint(x, y),VERTICAL_LINE_POINT)
                    } else if (pobj.objs[j] is CMpmObjEArc) {
                        val poobj = pobj.objs[j] as CMpmObjEArc
                        quickMeasureCrossPointEArc(poobj, CMpmPoint(x, y), CMpmPoint(x, y),HORIZON_LINE_POINT)
                        quickMeasureCrossPointEArc(poobj, CMpmPoint(x, y), CMpmPoint(x, y),VERTICAL_LINE_POINT)
                    }
                }
            }
        }

        // Sorting puts the crossings in ascending order so that neighbouring entries are adjacent
        // along each line, which quickMeasureLength relies on.
        mXPtList.sort()
        mYPtList.sort()
    }

    /**
     * クロス点取得(線)
     * @param obj CMpmObjLine
     * @param pt1 CMpmPoint
     * @param pt2 CMpmPoint
     * @return
     */
    private fun quickMeasureCrossPointLine(obj: CMpmObjLine, pt1: CMpmPoint, pt2: CMpmPoint, angle: Int): Boolean {

        // イレースチェック
        if (mpmGetDisp(obj) >= 0) {
            // 表示チェック
            if (obj.isClipDisp) {

                // Reached only for shapes whose mpmGetDisp result is non-negative and whose
                // isClipDisp is set; skipped shapes still return true.
                if (angle == HORIZON_LINE_POINT) {

                    // pt1 and pt2 now differ by one unit in x, which defines the infinite
                    // horizontal line through the touch point that the segment is tested against.
                    pt2.x += 1.0f

                    // Tests the shape's finite segment against that line with a tolerance of
                    // 0.00001; the result holds a found flag at index 0 and the crossing x and y
                    // at indexes 1 and 2.
                    val ret = mpmuIntersectionLnSegAndLine2D(
                        obj.x1,
                        obj.y1,
                        obj.x2,
                        obj.y2,
                        pt1.x,
                        pt1.y,
                        pt2.x,
                        pt2.y,
                        0.00001f
                    )

                    // 交点あり
                    if (ret[0] == true) {
                        // Only the x of the crossing is kept, because the horizontal line fixes
                        // its y.
                        mXPtList.add(ret[1] as Float)
                    }

                } else if (angle == VERTICAL_LINE_POINT) {

                    // A one-unit step in y makes the line through the touch point vertical.
                    pt2.y += 1.0f

                    val ret = mpmuIntersectionLnSegAndLine2D(
                        obj.x1,
                        obj.y1,
                        obj.x2,
                        obj.y2,
                        pt1.x,
                        pt1.y,
                        pt2.x,
                        pt2.y,
                        0.00001f
                    )

                    // 交点あり
                    if (ret[0] == true) {
                        // Only the y is kept, because the vertical line fixes its x.
                        mYPtList.add(ret[2] as Float)
                    }

                } else {
                    return false
                }
            }
        }
        // Also true when the shape was skipped, so the return value only reports whether the angle
        // was valid.
        return true
    }

    /**
     * クロス点取得(円)
     * @param obj CMpmObjCircle
     * @param pt1 CMpmPoint
     * @param pt2 CMpmPoint
     * @return
     */
    fun quickMeasureCrossPointCircle(obj: CMpmObjCircle, pt1: CMpmPoint, pt2: CMpmPoint, angle: Int): Boolean {

        // イレースチェック
        if (mpmGetDisp(obj) >= 0) {
            // 表示チェック
            if (obj.isClipDisp) {
                // 要チェック

                val px = OfxCircleToPolygon2(
                    obj.r,
                    obj.x,
                    obj.y,
                    0.5f,
                    false
                ).second
                // The circle is converted a second time with identical arguments to get the y
                // array, so px and py match vertex by vertex.
                val py = OfxCircleToPolygon2(
                    obj.r,
                    obj.x,
                    obj.y,
                    0.5f,
                    false
                ).third

                // The polygon is treated as closed: the loop visits every vertex, and the last
                // vertex is joined back to the first.
                if (angle == HORIZON_LINE_POINT) {

                    pt2.x += 1.0f

                    for (i in 0..px.size - 1) {
                        // Example: with four vertices, the edges tested are 0-1, 1-2 and 2-3, and
                        // then 3-0 from this branch.
                        val ret = if (i == px.size - 1) {
                            // 交点取得
                            mpmuIntersectionLnSegAndLine2D(
                                px[i],
                                py[i],
                                px[0],
                                py[0],
                                pt1.x,
                                pt1.y,
                                pt2.x,
                                pt2.y,
                                0.00001f
                            )
                        } else {
                            // 交点取得
                            mpmuIntersectionLnSegAndLine2D(
                                px[i],
                                py[i],
                                px[i + 1],
                                py[i + 1],
                                pt1.x,
                                pt1.y,
                                pt2.x,
                                pt2.y,
                                0.00001f
                            )
                        }

                        // 交点あり
                        if (ret[0] == true) {
                            // Each polygon edge the line passes through adds one x, so a line
                            // through the inside of the circle crosses two edges and adds two
                            // entries.
                            mXPtList.add(ret[1] as Float)
                        }
                    }

                } else if (angle == VERTICAL_LINE_POINT) {

                    // The vertical pass walks the same closed polygon.
                    pt2.y += 1.0f

                    for (i in 0..px.size - 1) {
                        val ret = if (i == px.size - 1) {
                            // 交点取得
                            mpmuIntersectionLnSegAndLine2D(
                                px[i],
                                py[i],
                                px[0],
                                py[0],
                                pt1.x,
                                pt1.y,
                                pt2.x,
                                pt2.y,
                                0.00001f
                            )
                        } else {
                            // 交点取得
                            mpmuIntersectionLnSegAndLine2D(
                                px[i],
                                py[i],
                                px[i + 1],
                                py[i + 1],
                                pt1.x,
                                pt1.y,
                                pt2.x,
                                pt2.y,
                                0.00001f
                            )
                        }

                        // 交点あり
                        if (ret[0] == true) {
                            // Keeps the y of each crossing with the vertical line.
                            mYPtList.add(ret[2] as Float)
                        }
                    }

                } else {
                    return false
                }
            }
        }

        return true
    }

    /**
     * クロス点取得(円弧)
     * @param obj CMpmObjArc
     * @param pt1 CMpmPoint
     * @param pt2 CMpmPoint
     * @return
     */
    fun quickMeasureCrossPointArc(obj: CMpmObjArc, pt1: CMpmPoint, pt2: CMpmPoint, angle: Int): Boolean {

        // イレースチェック
        if (mpmGetDisp(obj) >= 0) {
            // 表示チェック
            if (obj.isClipDisp) {

                // 要チェック
                val px = OfxArcToPolyline(
                    obj.r,
                    obj.x,
                    obj.y,
                    obj.sdeg,
                    obj.edeg,
                    false,
                    0.5f,
                    false
                ).second
                // The y array comes from a second conversion with the same arguments as the x
                // array.
                val py = OfxArcToPolyline(
                    obj.r,
                    obj.x,
                    obj.y,
                    obj.sdeg,
                    obj.edeg,
                    false,
                    0.5f,
                    false
                ).third

                // The arc is an open polyline, so unlike the circle there is no edge from the last
                // vertex back to the first.
                if (angle == HORIZON_LINE_POINT) {

                    pt2.x += 1.0f

                    // Tests size-1 consecutive vertex pairs; a polyline with fewer than two points
                    // tests nothing.
                    for (i in 0..px.size - 2) {
                        val ret = mpmuIntersectionLnSegAndLine2D(
                            px[i],
                            py[i],
                            px[i + 1],
                            py[i + 1],
                            pt1.x,
                            pt1.y,
                            pt2.x,
                            pt2.y,
                            0.00001f
                        )

                        // 交点あり
                        if (ret[0] == true) {
                            mXPtList.add(ret[1] as Float)
                        }
                    }

                } else if (angle == VERTICAL_LINE_POINT) {

                    pt2.y += 1.0f

                    for (i in 0..px.size - 2) {
                        val ret = mpmuIntersectionLnSegAndLine2D(
                            px[i],
                            py[i],
                            px[i + 1],
                            py[i + 1],
                            pt1.x,
                            pt1.y,
                            pt2.x,
                            pt2.y,
                            0.00001f
                        )
                        // 交点あり
                        if (ret[0] == true) {
                            mYPtList.add(ret[2] as Float)
                        }
                    }

                } else {
                    return false
                }
            }
        }

        return true
    }

    /**
     * クロス点取得(楕円)
     * @param obj CMpmObjEllipse
     * @param pt1 CMpmPoint
     * @param pt2 CMpmPoint
     * @return
     */
    fun quickMeasureCrossPointEllipse(obj: CMpmObjEllipse, pt1: CMpmPoint, pt2: CMpmPoint, angle: Int): Boolean {

        // イレースチェック
        if (mpmGetDisp(obj) >= 0) {
            // 表示チェック
            if (obj.isClipDisp) {
                // 要チェック
                val px =
                    OfxEllipseToPolygon(obj.xr, obj.yr, obj.x, obj.y, obj.rotate, 0.5f, false).second
                // The y array comes from a second conversion with the same arguments, including
                // the rotation, so it pairs with px.
                val py =
                    OfxEllipseToPolygon(obj.xr, obj.yr, obj.x, obj.y, obj.rotate, 0.5f, false).third

                // The ellipse polygon is closed and handled like the circle, including the edge
                // from the last vertex to the first.
                if (angle == HORIZON_LINE_POINT) {

                    pt2.x += 1.0f

                    for (i in 0..px.size - 1) {
                        val ret = if (i == px.size - 1) {
                            // 交点取得
                            mpmuIntersectionLnSegAndLine2D(
                                px[i],
                                py[i],
                                px[0],
                                py[0],
                                pt1.x,
                                pt1.y,
                                pt2.x,
                                pt2.y,
                                0.00001f
                            )
                        } else {
                            // 交点取得
                            mpmuIntersectionLnSegAndLine2D(
                                px[i],
                                py[i],
                                px[i + 1],
                                py[i + 1],
                                pt1.x,
                                pt1.y,
                                pt2.x,
                                pt2.y,
                                0.00001f
                            )
                        }

                        // 交点あり
                        if (ret[0] == true) {
                            mXPtList.add(ret[1] as Float)
                        }
                    }

                } else if (angle == VERTICAL_LINE_POINT) {

                    pt2.y += 1.0f

                    for (i in 0..px.size - 1) {
                        val ret = if (i == px.size - 1) {
                            // 交点取得
                            mpmuIntersectionLnSegAndLine2D(
                                px[i],
                                py[i],
                                px[0],
                                py[0],
                                pt1.x,
                                pt1.y,
                                pt2.x,
                                pt2.y,
                                0.00001f
                            )
                        } else {
                            // 交点取得
                            mpmuIntersectionLnSegAndLine2D(
                                px[i],
                                py[i],
                                px[i + 1],
                                py[i + 1],
                                pt1.x,
                                pt1.y,
                                pt2.x,
                                pt2.y,
                                0.00001f
                            )
                        }

                        // 交点あり
                        if (ret[0] == true) {
                            mYPtList.add(ret[2] as Float)
                        }
                    }

                } else {
                    return false
                }
            }
        }

        return true
    }

    /**
     * クロス点取得(楕円弧)
     * @param obj CMpmObjEArc
     * @param pt1 CMpmPoint
     * @param pt2 CMpmPoint
     * @return
     */
    fun quickMeasureCrossPointEArc(obj: CMpmObjEArc, pt1: CMpmPoint, pt2: CMpmPoint, angle: Int): Boolean {

        // イレースチェック
        if (mpmGetDisp(obj) >= 0) {
            // 表示チェック
            if (obj.isClipDisp) {

                // 要チェック
                val px = OfxEArcToPolyline(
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
                ).second
                // The y counterpart of px, from identical arguments.
                val py = OfxEArcToPolyline(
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
                ).third

                // The elliptic arc is open like the circular arc, so only consecutive vertex pairs
                // are tested.
                if (angle == HORIZON_LINE_POINT) {

                    pt2.x += 1.0f

                    // With n vertices this tests n-1 edges, and none when n is below two.
                    for (i in 0..px.size - 2) {
                        val ret = mpmuIntersectionLnSegAndLine2D(
                            px[i],
                            py[i],
                            px[i + 1],
                            py[i + 1],
                            pt1.x,
                            pt1.y,
                            pt2.x,
                            pt2.y,
                            0.00001f
                        )

                        // 交点あり
                        if (ret[0] == true) {
                            mXPtList.add(ret[1] as Float)
                        }
                    }

                } else if (angle == VERTICAL_LINE_POINT) {

                    pt2.y += 1.0f

                    for (i in 0..px.size - 2) {
                        val ret = mpmuIntersectionLnSegAndLine2D(
                            px[i],
                            py[i],
                            px[i + 1],
                            py[i + 1],
                            pt1.x,
                            pt1.y,
                            pt2.x,
                            pt2.y,
                            0.00001f
                        )
                        // 交点あり
                        if (ret[0] == true) {
                            mYPtList.add(ret[2] as Float)
                        }
                    }

                } else {
                    return false
                }
            }
        }

        return true
    }

    /**
     * クロス点取得(補助線)
     * @param obj CMpmObjHojyosen
     * @param pt1 CMpmPoint
     * @param pt2 CMpmPoint
     * @return
     */
    fun quickMeasureCrossPointHojosen(obj: CMpmObjHojyosen, pt1: CMpmPoint, pt2: CMpmPoint, angle: Int): Boolean {

        // イレースチェック
        if (mpmGetDisp(obj) >= 0) {
            // 表示チェック
            if (obj.isClipDisp) {

                // The direction is set before the type check, so pt2 has already moved even if an
                // unknown type later makes the method return false.
                if (angle == HORIZON_LINE_POINT) {

                    pt2.x += 1.0f

                } else if (angle == VERTICAL_LINE_POINT) {

                    pt2.y += 1.0f

                } else {
                    return false
                }

                // This empty list is always replaced by one of the three branches before it is
                // read, because any other type returns first.
                var ret = arrayListOf<Any>()
                // 線分
                if (obj.type == 0) {
                    // Type 0 is intersected as a finite segment, the same way as an ordinary line
                    // shape.
                    ret = mpmuIntersectionLnSegAndLine2D(
                        obj.x1, obj.y1, obj.x2, obj.y2,
                        pt1.x, pt1.y, pt2.x, pt2.y, 0.00001f
                    )
                }
                // 半直線
                else if (obj.type == 1) {
                    // For type 1 the argument order is reversed: the measuring line's points come
                    // first and the shape's points second.
                    ret = mpmuIntersectionLineAndHalfLine2D(
                        pt1.x, pt1.y, pt2.x, pt2.y,
                        obj.x1, obj.y1, obj.x2, obj.y2, 0.00001f
                    )
                }
                // 直線
                else if (obj.type == 2) {
                    // Type 2 uses IntersectionLine2D with the shape's points first and the
                    // measuring line second, the same order as the segment case.
                    ret = IntersectionLine2D(
                        obj.x1,
                        obj.y1,
                        obj.x2,
                        obj.y2,
                        pt1.x,
                        pt1.y,
                        pt2.x,
                        pt2.y,
                        0.00001f
                    )
                } else {
                    // Any other type adds nothing and returns false.
                    return false
                }

                // 交点あり
                if (ret[0] == true) {
                    // Uses the same result layout as the other helpers: index 1 holds the x for
                    // the horizontal line and index 2 the y for the vertical line.
                    if (angle == HORIZON_LINE_POINT) {
                        mXPtList.add(ret[1] as Float)
                    } else if (angle == VERTICAL_LINE_POINT) {
                        mYPtList.add(ret[2] as Float)
                    }
                }
            }
        }

        return true
    }
}
