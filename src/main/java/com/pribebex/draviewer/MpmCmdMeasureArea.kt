/*
 * Measures a polygon's area and perimeter from points the user taps or drags on the view. Each new
 * point goes into mPtList and is mirrored into g_MpmApp.mVSnapRefPts at the same index, so the two
 * lists have to stay aligned through adds, drags and undos. mSingleTapProcess counts placed points
 * and decides what outputStrToFragment lists: coordinates alone for one or two points, plus area
 * and perimeter from three on. Values are kept in view units, scaled by mMagnification and
 * converted through mUnitIndex only when read.
 */
package com.pribebex.draviewer

import com.pribebex.draviewer.OfcGeneric.OfxDoubleToStringRound
import com.pribebex.draviewer.OfcGeneric.OfxGetAreaSimplePolygon2D
import com.pribebex.draviewer.OfcGeneric.OfxGetDistancePointToPoint2

/******************************************************************************
 * クラス：MpmCmdMeasureArea
 *
 * MpmViewの上で面積計測を行う。
 ******************************************************************************/
class MpmCmdMeasureArea : MpmCmdMeasure(1) {
    /**
     * Unscaled area from OfxGetAreaSimplePolygon2D, recomputed whenever a point is added, moved or
     * undone; getArea applies the magnification.
     */
    private var mArea: Float = 0f
    /**
     * Scratch value holding the last edge length computed by getPerimeter or get2PointsLengthStr,
     * overwritten on every call.
     */
    private var mLength: Float = 0f
    /**
     * Indexed by mUnitIndex like mUnitStrList; empty until setUnitStrList runs, so reading a
     * length string with its unit before that throws.
     */
    private var mLengthUnitList = emptyArray<String>()

    init {
        // Leaving this command redraws the view.
        mIsInvalidateViewWhenExit = true
    }

    override fun initCmd() {
        super.initCmd()
        mPtList.clear()
        mArea = 0.0f
        // Turns polygon drawing on while this command is active; exitCmd turns it off again.
        g_MpmApp.mIsDrawAreaPolygon = true
        // Emptied together with mPtList so both lists start aligned at index 0.
        g_MpmApp.mVSnapRefPts.clear()
    }

    override fun exitCmd() {
        super.exitCmd()
        mPtList.clear()
        mArea = 0.0f
        g_MpmApp.mIsDrawAreaPolygon = false
        g_MpmApp.mVSnapRefPts.clear()
    }

    ///////////////////////////////////////////////////////////////////////////
    //・機　　能：独自の単位、各単位での長さ、面積の単位の表示
    //・引き数　：unitStrList       i ：独自の単位の配列
    //            lengthUnitStrList i ：長さの単位の配列
    //・戻り値　：なし
    ///////////////////////////////////////////////////////////////////////////
    fun setUnitStrList(unitStrList: Array<String>, lengthUnitStrList: Array<String>) {
        // Both arrays are read with the same mUnitIndex, so their entries must be in the same unit
        // order.
        mUnitStrList = unitStrList
        mLengthUnitList = lengthUnitStrList
    }

    //シングルタップ
    override fun onMpmViewSingleTapped(pointX: Float, pointY: Float, snapType: Int): Boolean {
        var ret = true
        // The counter is raised before branching, so it equals the new point count and the point
        // lands at index mSingleTapProcess - 1; e.g. the first tap gives 1 and index 0. The else
        // branch is reached only if the counter was negative beforehand.
        mSingleTapProcess++

        if (mSingleTapProcess == 1) {
            mPtList.add(CMpmSnapPoint(pointX, pointY))
            mPtList[mSingleTapProcess - 1].type = snapType
            g_MpmApp.mVSnapRefPts.add(CMpmPoint(pointX, pointY))
            outputStrToFragment()
            setStatusMsg(1)
        } else if (mSingleTapProcess == 2) {
            mPtList.add(CMpmSnapPoint(pointX, pointY))
            mPtList[mSingleTapProcess - 1].type = snapType
            g_MpmApp.mVSnapRefPts.add(CMpmPoint(pointX, pointY))
            outputStrToFragment()
            setStatusMsg(1)
        } else if (mSingleTapProcess >= 3) {
            mPtList.add(CMpmSnapPoint(pointX, pointY))
            mPtList[mSingleTapProcess - 1].type = snapType
            g_MpmApp.mVSnapRefPts.add(CMpmPoint(pointX, pointY))
            // Area is computed only from the third point on, since fewer points enclose nothing.
            mArea = OfxGetAreaSimplePolygon2D(this.mPtList)
            outputStrToFragment()
            setStatusMsg(1)
        } else {
            mSingleTapProcess = 0
            ret = false
        }
        return ret
    }

    //スクロール（移動）
    override fun onMpmViewScroll(arAt: ArrayList<CMpmPoint>, distanceX: Float, distanceY: Float, pointerCnt: Int): Int {
        // A selected point is being dragged. Its snap reference is removed, the point is moved and
        // snapped, and the snapped position is reinserted at the same index, so the lists stay
        // aligned.
        if (moveIndex > -1) {
            g_isVisibleBoxView = true
            g_MpmDisp!!.reDrawBoxView()
            g_MpmApp.mVSnapRefPts.removeAt(moveIndex)
            move(moveIndex, arAt[0].x, arAt[0].y)
            //removeしたものをスナップ後の座標で再度追加する
            val snap = getSnap(CMpmPoint(mPtList[moveIndex].pt.x, mPtList[moveIndex].pt.y))
            mPtList[moveIndex].pt = snap.pt
            mPtList[moveIndex].type = snap.type
            g_MpmApp.mVSnapRefPts.add(moveIndex, snap!!.pt!!)
            mArea = OfxGetAreaSimplePolygon2D(this.mPtList)
            outputStrToFragment()
            return 1
        } else if (moveIndex == -1 && !g_twoFingerScroll) {
            //mCMpmViewOnGestureListener.onScrollしてupした時に新たに始点をもうけている。
            g_isVisibleBoxView = true
            g_MpmDisp!!.reDrawBoxView()
            // A drag with no point selected creates a new point at the touch position and selects
            // it through moveIndex, so later scroll events take the drag branch above.
            mSingleTapProcess++
            mPtList.add(CMpmSnapPoint(arAt[0].x, arAt[0].y))
            g_MpmApp.mVSnapRefPts.add(CMpmPoint(arAt[0].x, arAt[0].y))
            moveIndex = mPtList.size - 1
            outputStrToFragment()
            return 1
        }

        // 0 is returned when neither branch applies, for example during a two-finger scroll with
        // no point selected.
        return 0
    }

    ///////////////////////////////////////////////////////////////////////////
    //・機　　能：面積計測を開始しているかどうかを表示
    //・引き数　：なし
    //・戻り値　：なし
    ///////////////////////////////////////////////////////////////////////////
    fun updateStatusMsg() {
        // The output is refreshed only when at least one point exists; otherwise a counter that
        // may be negative is reset to 0.
        if (mSingleTapProcess >= 1) {
            outputStrToFragment()
            setStatusMsg(1)
        } else {
            mSingleTapProcess = 0
        }
    }

    //UNDO
    override fun undo() {
        println(mMagnification)
        super.undo()
        // Branches on mSingleTapProcess as super.undo() leaves it. From 1 upward, the last point
        // and its snap reference are dropped and the area and text are refreshed. At 0, the last
        // point is dropped and all snap references are cleared. removeLast throws
        // NoSuchElementException on an empty list.
        if (mSingleTapProcess >= 1) {
            mPtList.removeLast()
            mArea = OfxGetAreaSimplePolygon2D(this.mPtList)
            outputStrToFragment()   //下部の数値表示を更新する
            notifyPropertyChanged(BR.outputStr)
            g_MpmApp.mVSnapRefPts.removeLast()
        } else if (mSingleTapProcess == 0) {
            mPtList.removeLast()
            setStatusMsg(0)
            g_MpmApp.mVSnapRefPts.clear()
        }
    }

    override fun clearAllOutputStr() {
        super.clearAllOutputStr()
        // Points and snap references are cleared together so they stay aligned.
        mPtList.clear()
        g_MpmApp.mVSnapRefPts.clear()
    }

    ///////////////////////////////////////////////////////////////////////////
    //・機　　能：getPoint2(int index)
    //・引き数　：index
    //・戻り値　：CMpmPoint
    ///////////////////////////////////////////////////////////////////////////
    fun getPoint2(index: Int): CMpmPoint {
        // Reads x and y straight off the snap point, while getPoint reads pt.x and pt.y; an
        // out-of-range index throws.
        return CMpmPoint(mPtList[index].x, mPtList[index].y)
    }

    ///////////////////////////////////////////////////////////////////////////
    //・機　　能：getPoint(int index)
    //・引き数　：index
    //・戻り値　：CMpmPoint
    ///////////////////////////////////////////////////////////////////////////
    fun getPoint(index: Int): CMpmPoint? {
        //nullチェックを行う
        if (index >= 0) {
            // A negative or too-large index gives null instead of throwing.
            if (mPtList.size > index) {
                return CMpmPoint(mPtList[index].pt.x, mPtList[index].pt.y)
            }
        }
        return null
    }

    ///////////////////////////////////////////////////////////////////////////
    //・機　　能：getPointList()
    //・引き数　：なし
    //・戻り値　：List<CMpmPoint>
    ///////////////////////////////////////////////////////////////////////////
    val pointList: List<CMpmPoint>
        get() {
            // Builds a new list of copies on every access.
            val listPoint = ArrayList<CMpmPoint>()
            for (i in 0 until mPtList.size) {
                listPoint.add(CMpmPoint(mPtList[i].x, mPtList[i].y))
            }
            return listPoint
        }

    fun getArea(): Float {
        // Area scales with the square of the magnification; e.g. mArea 50 with mMagnification 2
        // gives 200.
        return mArea * mMagnification * mMagnification
    }

    fun getPerimeter(): Float {
        var perimeter = 0.0f
        // With two points the perimeter is that single segment. With three or more, the loop adds
        // the closing edge from the last point back to the first; e.g. a square
        // (0,0),(10,0),(10,10),(0,10) at magnification 1 gives 40.
        if (mSingleTapProcess == 2) {
            mLength = OfxGetDistancePointToPoint2(
                mPtList[0].pt.x * mMagnification, mPtList[0].pt.y * mMagnification,
                mPtList[1].pt.x * mMagnification, mPtList[1].pt.y * mMagnification)
            perimeter += mLength
        } else if (mSingleTapProcess >= 3) {
            for (i in 0 until mPtList.size) {
                mLength = if (i == mPtList.size - 1) {
                    OfxGetDistancePointToPoint2(
                        mPtList[mPtList.size - 1].pt.x * mMagnification, mPtList[mPtList.size - 1].pt.y * mMagnification,
                        mPtList[0].pt.x * mMagnification, mPtList[0].pt.y * mMagnification)
                } else {
                    OfxGetDistancePointToPoint2(
                        mPtList[i].pt.x * mMagnification, mPtList[i].pt.y * mMagnification,
                        mPtList[i + 1].pt.x * mMagnification, mPtList[i + 1].pt.y * mMagnification)
                }
                perimeter += mLength
            }
        }
        return perimeter
    }

    ///////////////////////////////////////////////////////////////////////////
    //・機　　能：getAreaStr()
    //・引き数　：isAddUnit
    //・戻り値　：String(単位付きの面積)
    ///////////////////////////////////////////////////////////////////////////
    fun getAreaStr(isAddUnit: Boolean = true): String {
        // The area is converted to the selected area unit, rounded to mAreaNumOfDecimals, then
        // given the unit suffix from mUnitStrList.
        var sText = OfxDoubleToStringRound(convertUnit(getArea()), g_MpmApp.mAreaNumOfDecimals)
        if (isAddUnit) {
            sText += mUnitStrList[mUnitIndex]
        }
        return sText
    }

    ///////////////////////////////////////////////////////////////////////////
    //・機　　能：getPerimeterStr()
    //・引き数　：isAddUnit
    //・戻り値　：String(単位付きの長さ)
    ///////////////////////////////////////////////////////////////////////////
    fun getPerimeterStr(isAddUnit: Boolean = true): String {
        // The perimeter is converted with the length conversion and rounded to
        // mLengthNumOfDecimals.
        var sText = OfxDoubleToStringRound(convertPerimeterUnit(getPerimeter()), g_MpmApp.mLengthNumOfDecimals)
        if (isAddUnit) {
            sText += mLengthUnitList[mUnitIndex]
        }
        return sText
    }

    ///////////////////////////////////////////////////////////////////////////
    //・機　　能：get2PointsLengthStr()
    //・引き数　：index, isAddUnit
    //・戻り値　：String(単位付きの長さ)
    ///////////////////////////////////////////////////////////////////////////
    fun get2PointsLengthStr(index: Int, isAddUnit: Boolean = true): String {
        var length = 0.0f
        // An index at or past the last point gives the closing edge from the last point to the
        // first; e.g. with 4 points, index 3 measures point 3 to point 0. A negative index throws.
        // The result is not rounded, unlike getPerimeterStr.
        if (index >= mPtList.size - 1) {
            mLength = OfxGetDistancePointToPoint2(
                            mPtList[mPtList.size - 1].x * mMagnification, mPtList[mPtList.size - 1].y * mMagnification,
                            mPtList[0].x * mMagnification, mPtList[0].y * mMagnification)
            length = convertPerimeterUnit(mLength)
        } else {
            mLength = OfxGetDistancePointToPoint2(
                    mPtList[index].x * mMagnification, mPtList[index].y * mMagnification,
                    mPtList[index + 1].x * mMagnification, mPtList[index + 1].y * mMagnification)
            length = convertPerimeterUnit(mLength)
        }
        var sText = length.toString()
        if (isAddUnit) {
            sText += mLengthUnitList[mUnitIndex]
        }
        return sText
    }

    override fun outputStrToFragment(isReCalc:Boolean) {
        super.outputStrToFragment(isReCalc)
        // The list is rebuilt from scratch on each call.
        mOutputStr.clear()
        if (mSingleTapProcess == 1) {
            // Snap types are offset by one into snapStrArray, so a type of -1 reads the first
            // entry.
            val sSnap = snapStrArray[1 + mPtList[0].type]
            var sPoint =
                "" + mSingleTapProcess + "点目：" + sSnap + " (" + convertPerimeterUnit(mPtList[0].pt.x * mMagnification) + ", " + convertPerimeterUnit(mPtList[0].pt.y * mMagnification) + ")"

            mOutputStr.add(sPoint)
        } else if (mSingleTapProcess == 2) {
            val sSnap = snapStrArray[1 + mPtList[0].type]
            var sPoint =
                "" + (mSingleTapProcess - 1) + "点目：" + sSnap + " (" + convertPerimeterUnit(mPtList[0].pt.x * mMagnification) + ", " + convertPerimeterUnit(mPtList[0].pt.y * mMagnification) + ")"

            mOutputStr.add(sPoint)

            val sSnap2 = snapStrArray[1 + mPtList[1].type]
            var sPoint2 =
                "" + mSingleTapProcess + "点目：" + sSnap2 + " (" + convertPerimeterUnit(mPtList[1].pt.x * mMagnification) + ", " + convertPerimeterUnit(mPtList[1].pt.y * mMagnification) + ")"

            mOutputStr.add(sPoint2)
        } else if (mSingleTapProcess >= 3) {
            // From three points on, every point is listed, followed by the area and perimeter
            // lines.
            for (i in 0 until mPtList.size) {
                val sSnap = snapStrArray[1 + mPtList[i].type]
                var sPoint = "" + (i + 1) + "点目：" + sSnap + " (" + convertPerimeterUnit(mPtList[i].pt.x * mMagnification) + ", " + convertPerimeterUnit(mPtList[i].pt.y * mMagnification) + ")"
                mOutputStr.add(sPoint)
            }
            var sText = "面積  ："
            sText += this.getAreaStr()
            mOutputStr.add(sText)
            var sText2 = "周長  ："
            sText2 += this.getPerimeterStr()
            mOutputStr.add(sText2)
        }
        // Notifies data binding so views bound to outputStr refresh.
        notifyPropertyChanged(BR.outputStr)
    }

    ///////////////////////////////////////////////////////////////////////////
    //・機　　能：convertUnit()
    //・引き数　：fValue
    //・戻り値　：Float(面積単位変換)
    ///////////////////////////////////////////////////////////////////////////
    override fun convertUnit(fValue: Float): Float {
        // The superclass result is discarded; the returned value comes from the area conversion
        // for mUnitIndex.
        super.convertUnit(fValue)
        return convertAreaUnit(fValue, mUnitIndex)
    }

    ///////////////////////////////////////////////////////////////////////////
    //・機　　能：convertPerimeterUnit()
    //・引き数　：fValue
    //・戻り値　：Float(長さ単位変換)
    ///////////////////////////////////////////////////////////////////////////
    private fun convertPerimeterUnit(fValue: Float): Float {
        // Perimeter, edge lengths and point coordinates all use this length conversion with the
        // same mUnitIndex as the area.
        return convertLengthUnit(fValue, mUnitIndex)
    }
}
