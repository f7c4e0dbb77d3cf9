/*
 * Runs the interactive three-point angle measurement. Taps or drags supply points into mPtList,
 * mirrored in g_MpmApp.mVSnapRefPts, and each new or moved point recomputes the stored angles. The
 * second point sets the axis angles mSAngle1 and mSAngle2 of the first segment, and the third
 * point sets the included angle mAngle1. outputStrToFragment then rebuilds mOutputStr from the
 * points and angles. initCmd and exitCmd bracket a session: they switch the app's two-line angle
 * drawing on and off and carry the chosen angle unit in and out of g_MpmApp.
 */
package com.pribebex.draviewer

import com.pribebex.draviewer.OfcGeneric.*

class  MpmCmdMeasureAngle : MpmCmdMeasure(2) {
    // 角度測定
    private var   mAngle1 : Float;
    private var   mAngle2 : Float;
    // Angle of the first segment against the nearest horizontal reference, with mSAngle2 holding
    // its complement to 90 in the same units.
    private var   mSAngle1 : Float;
    private var   mSAngle2 : Float;


    // 1点目移動時に他の点を追従させるための相対座標
    public var  angleDList : MutableList<CMpmPoint> = mutableListOf<CMpmPoint>();

    // Every angle starts at zero, so the string getters format zeros until enough points exist.
    init {
        mAngle1 = 0.0f;
        mAngle2 = 0.0f;
        mSAngle1 = 0.0f;
        mSAngle2 = 0.0f;


        mIsInvalidateViewWhenExit = true;
    }


    // Takes the angle unit from g_MpmApp, so the last unit chosen in a previous session is used
    // again.
    override fun initCmd ()  {
        super.initCmd();

        g_MpmApp.mIsDrawAngleBetween2Lines = true;
        mUnitIndex = g_MpmApp.mMeasureCmdAngleUnit;

        mPtList.clear();
    }
    // Writes the unit back before the points are cleared, so the next initCmd starts with the same
    // unit.
    override fun exitCmd()  {
        super.exitCmd();

        g_MpmApp.mIsDrawAngleBetween2Lines = false;
        g_MpmApp.mMeasureCmdAngleUnit = mUnitIndex;

        mPtList.clear();
    }

    // Advances a three-step cycle, one step per tap, and returns true when the tap was consumed.
    public override fun onMpmViewSingleTapped (pointX : Float, pointY : Float, snapType : Int) : Boolean {


            // A tap after the third point starts a fresh measurement. Both point lists are emptied
            // together so their indices stay aligned.
            if  ( mSingleTapProcess == 3 )  {
                mSingleTapProcess = 0;
                mPtList.clear();
                g_MpmApp.mVSnapRefPts.clear();
            }
            mSingleTapProcess ++;

            when  (mSingleTapProcess) {
                1 -> {
                    // 1点目
                    mPtList.add(CMpmSnapPoint(pointX, pointY));
                    // The index is mSingleTapProcess-1, which is the slot just appended.
                    // outputStrToFragment reads the type as snapStrArray[type+1].
                    mPtList[mSingleTapProcess-1].type = snapType

                    // mVSnapRefPts gets one entry per point in the same order, and the scroll
                    // handler relies on this when it removes and reinserts by index.
                    g_MpmApp.mVSnapRefPts.add(CMpmPoint(pointX, pointY));

                    outputStrToFragment();
                    setStatusMsg(1);
                }
                2 -> {
                    // 2点目
                    mPtList.add(CMpmSnapPoint(pointX, pointY));
                    mPtList[mSingleTapProcess-1].type = snapType

                    // 鋭角のみ

                    var a : Float;
                    // a is treated as a direction in degrees from 0 to 360. Because the else-if
                    // chain is ordered, the shared boundaries go to the earlier branch: exactly 90
                    // lands in the first branch and exactly 180 in the second.
                    a = GetAngle2Point(
                        mPtList[0].pt.x, mPtList[0].pt.y,
                        mPtList[1].pt.x, mPtList[1].pt.y);
                    // Each branch measures the segment at the first point against the axis ray
                    // that bounds its quadrant and then takes the complement. For example, in the
                    // first branch, if the measured angle to the +x ray is 30, then mSAngle1 is 30
                    // and mSAngle2 is 60. An a above 360 matches no branch, and the previous
                    // values remain.
                    if (a <= 90) {
                        // 0～90度
                        mSAngle1 = GetAngle3Point(
                            mPtList[0].pt.x, mPtList[0].pt.y,
                            mPtList[0].pt.x + 1, mPtList[0].pt.y,
                            mPtList[1].pt.x, mPtList[1].pt.y
                        );
                        mSAngle2 = 90 - mSAngle1
                    } else if (90 <= a && a <= 180) {
                        // 90-180度
                        mSAngle2 = GetAngle3Point(
                            mPtList[0].pt.x, mPtList[0].pt.y,
                            mPtList[0].pt.x, mPtList[0].pt.y + 1,
                            mPtList[1].pt.x, mPtList[1].pt.y
                        );
                        mSAngle1 = 90 - mSAngle2
                    } else if (180 <= a && a <= 270) {
                        // 180-270度
                        mSAngle1 = GetAngle3Point(
                            mPtList[0].pt.x, mPtList[0].pt.y,
                            mPtList[0].pt.x - 1, mPtList[0].pt.y,
                            mPtList[1].pt.x, mPtList[1].pt.y
                        );
                        mSAngle2 = 90 - mSAngle1
                    } else if (270 <= a && a <= 360) {
                        // 270-360度
                        mSAngle2 = GetAngle3Point(
                            mPtList[0].pt.x, mPtList[0].pt.y,
                            mPtList[0].pt.x, mPtList[0].pt.y - 1,
                            mPtList[1].pt.x, mPtList[1].pt.y
                        );
                        mSAngle1 = 90 - mSAngle2
                    }

                    g_MpmApp.mVSnapRefPts.add( CMpmPoint(pointX, pointY))

                    outputStrToFragment();
                    setStatusMsg(2);
                }
                3 -> {
                    // 3点目
                    mPtList.add(CMpmSnapPoint(pointX, pointY));
                    mPtList[mSingleTapProcess-1].type = snapType

                    mAngle1 = GetAngle3Point(
                        mPtList[0].pt.x, mPtList[0].pt.y,
                        mPtList[1].pt.x, mPtList[1].pt.y,
                        mPtList[2].pt.x, mPtList[2].pt.y
                    );

                    // mAngle1 is the angle at the first point (the vertex), between the second and
                    // third points.
                    System.out.println(mAngle1);

                    // The third point completes the measurement, so status 0 is shown, and the
                    // next tap resets the cycle.
                    g_MpmApp.mVSnapRefPts.add( CMpmPoint(pointX, pointY));

                    outputStrToFragment();
                    setStatusMsg(0);
                }
                else -> {
                    // This is reached only if mSingleTapProcess was outside 0 to 2 before the
                    // increment. The counter resets and the tap is reported as not handled.
                    mSingleTapProcess = 0;
                    return false;
                }
            }
            return true;
    }
    // Returns 1 when a point was moved or started and 0 otherwise. arAt[0] is taken as the current
    // touch position.
    override fun onMpmViewScroll (arAt : ArrayList<CMpmPoint>, distanceX : Float, distanceY : Float, pointerCnt: Int) : Int {

        // A point is being dragged. Its reference entry is removed first, and each branch puts it
        // back at the same index.
        if (moveIndex > -1) {

            // If moveIndex is not smaller than the size of mVSnapRefPts, removeAt throws, so both
            // lists must stay in step.
            g_MpmApp.mVSnapRefPts.removeAt(moveIndex);


            g_isVisibleBoxView = true;
            g_MpmDisp.reDrawBoxView();

            when (moveIndex) {
                0 -> {
                    // 変化点が1点目
                    // 全ての点について、相対座標を再計算する
                    g_MpmApp.mVSnapRefPts.clear();

                    move(moveIndex, arAt[0].x, arAt[0].y)

                    // After move, the new position is snapped, and the snapped coordinates and
                    // type replace the dragged point.
                    var snap :CMpmSnapPoint = getSnap(CMpmPoint(mPtList[moveIndex].pt.x, mPtList[moveIndex].pt.y));
                    mPtList[moveIndex].pt = snap.pt;
                    mPtList[moveIndex].type = snap.type

                    g_MpmApp.mVSnapRefPts.add( snap.pt);

                    // Dragging the first point translates the whole figure. Each other point is
                    // placed at the snapped first point minus its offset in angleDList. Its snap
                    // type is set to -1, which the output shows as snapStrArray[0].
                    for (i in mPtList.indices) {
                        if (i != moveIndex) {
                            moveOtherPoint(i, snap.pt.x, snap.pt.y);
                            mPtList[i].type = -1

                            g_MpmApp.mVSnapRefPts.add( mPtList[i].pt );
                        }
                    }


                    outputStrToFragment();

                    return 1;
                }
                1 -> {
                    // 変化点が2点目
                    move(moveIndex, arAt[0].x, arAt[0].y)

                    var  snap :CMpmSnapPoint = getSnap(CMpmPoint(mPtList[moveIndex].pt.x, mPtList[moveIndex].pt.y));
                    mPtList[moveIndex].pt = snap.pt;
                    mPtList[moveIndex].type = snap.type

                    // Inserting at moveIndex instead of appending keeps the reference list ordered
                    // like mPtList.
                    g_MpmApp.mVSnapRefPts.add( moveIndex, snap.pt);


                    // Only the angles that depend on the moved point are recalculated. With two
                    // points that means the axis angles, and with three points the included angle.
                    if (mPtList.size == 2) {
                        // 2点目まで入力済

                        // 鋭角のみ
                        var a : Float;
                        a = GetAngle2Point(
                            mPtList[0].pt.x, mPtList[0].pt.y,
                            mPtList[1].pt.x, mPtList[1].pt.y);
                        if (a <= 90) {
                            // 0～90度
                            mSAngle1 = GetAngle3Point(
                                mPtList[0].pt.x, mPtList[0].pt.y,
                                mPtList[0].pt.x + 1, mPtList[0].pt.y,
                                mPtList[1].pt.x, mPtList[1].pt.y
                            );
                            mSAngle2 = 90 - mSAngle1
                        } else if (90 <= a && a <= 180) {
                            // 90-180度
                            mSAngle2 = GetAngle3Point(
                                mPtList[0].pt.x, mPtList[0].pt.y,
                                mPtList[0].pt.x, mPtList[0].pt.y + 1,
                                mPtList[1].pt.x, mPtList[1].pt.y
                            );
                            mSAngle1 = 90 - mSAngle2
                        } else if (180 <= a && a <= 270) {
                            // 180-270度
                            mSAngle1 = GetAngle3Point(
                                mPtList[0].pt.x, mPtList[0].pt.y,
                                mPtList[0].pt.x - 1, mPtList[0].pt.y,
                                mPtList[1].pt.x, mPtList[1].pt.y
                            );
                            mSAngle2 = 90 - mSAngle1
                        } else if (270 <= a && a <= 360) {
                            // 270-360度
                            mSAngle2 = GetAngle3Point(
                                mPtList[0].pt.x, mPtList[0].pt.y,
                                mPtList[0].pt.x, mPtList[0].pt.y - 1,
                                mPtList[1].pt.x, mPtList[1].pt.y
                            );
                            mSAngle1 = 90 - mSAngle2
                        }
                    } else if (mPtList.size == 3) {
                        // 3点目まで入力済

                        // 夾角計算
                        mAngle1 = GetAngle3Point(
                            mPtList[0].pt.x, mPtList[0].pt.y,
                            mPtList[1].pt.x, mPtList[1].pt.y,
                            mPtList[2].pt.x, mPtList[2].pt.y
                        );
                    }

                    outputStrToFragment();
                    return 1;
                }
                2 -> {
                    // 変化点が3点目
                    move(moveIndex, arAt[0].x, arAt[0].y);

                    var snap  = getSnap(CMpmPoint(mPtList[moveIndex].pt.x, mPtList[moveIndex].pt.y));
                    mPtList[moveIndex].pt = snap.pt;
                    mPtList[moveIndex].type = snap.type

                    // The third point affects only the included angle. The axis angles depend on
                    // the first two points alone.
                    g_MpmApp.mVSnapRefPts.add( moveIndex, snap.pt)

                    // 夾角計算
                    mAngle1 = GetAngle3Point(
                        mPtList[0].pt.x, mPtList[0].pt.y,
                        mPtList[1].pt.x, mPtList[1].pt.y,
                        mPtList[2].pt.x, mPtList[2].pt.y
                    );
                    outputStrToFragment();

                    return 1;
                }
            }

        }
        else if (moveIndex == -1 && g_twoFingerScroll == false) {
            // 新規追加

            g_isVisibleBoxView = true;
            g_MpmDisp.reDrawBoxView();

            // A drag with no point under it adds a new point, and it follows the same reset rule
            // as a tap after three points.
            if  ( mSingleTapProcess == 3 )  {
                mSingleTapProcess = 0;
                mPtList.clear();
                g_MpmApp.mVSnapRefPts.clear();
            }
            mSingleTapProcess ++;

            // The new point keeps the snap type it was constructed with, and no angle is computed
            // here. Angles are only recalculated when the point is later dragged as an existing
            // index.
            mPtList.add(CMpmSnapPoint(arAt[0].x, arAt[0].y));
            g_MpmApp.mVSnapRefPts.add( CMpmPoint(arAt[0].x, arAt[0].y));
            // Marking the new point as the moving one means the following scroll events drag it
            // through the branches above.
            moveIndex = mPtList.size - 1

            outputStrToFragment();

            return 1;
        }

        // This also covers a two-finger scroll, which neither moves nor adds a point.
        return 0;
    }
    // Re-shows the output and status for the current step. Any count outside 1 to 3 is reset to 0
    // without updating the display.
    fun updateStatusMsg() {
        // 角度を測る際のステータスメッセージの変更処理
        when  (mSingleTapProcess) {
            1 -> {
                // 1点目をタップ
                outputStrToFragment();
                setStatusMsg(1);
            }
            2 -> {
                outputStrToFragment();
                setStatusMsg(2);
            }
            3 -> {
                // 4点目は無い
                outputStrToFragment();
                setStatusMsg(0);
            }
            else -> mSingleTapProcess = 0
        }
    }

    // angleDList[index] is an offset measured from the first point, so it needs an entry for every
    // index that is moved. For example, a first point at (10, 10) with an offset of (-5, 0) puts
    // this point at (15, 10).
    private fun moveOtherPoint(index : Int, canPdfX : Float, canPdfY : Float) {
        mPtList[index].pt.x = canPdfX - angleDList[index].x
        mPtList[index].pt.y = canPdfY - angleDList[index].y
    }

    // The branch is chosen by mSingleTapProcess after super.undo() has run, and each branch drops
    // the last entered point.
    override fun undo() {
        super.undo();

        when(mSingleTapProcess) {
            0 -> {
                // removeLast throws on an empty list, so this path needs at least one stored
                // point.
                mPtList.removeLast();

                setStatusMsg(0)
                g_MpmApp.mVSnapRefPts.clear()
            }

            1 -> {
                mPtList.removeLast();
                droplVSnapRefPts()

                outputStrToFragment()
                setStatusMsg(1)
                notifyPropertyChanged(BR.outputStr);
            }
            2 -> {
                mPtList.removeLast();
                droplVSnapRefPts()

                outputStrToFragment()
                setStatusMsg(2)
                notifyPropertyChanged(BR.outputStr);
            }
            // 3点以降は無い
        }
    }

    override fun clearAllOutputStr() {
        super.clearAllOutputStr();

        mPtList.clear();
        g_MpmApp.mVSnapRefPts.clear()
        setStatusMsg(0);
    }


    // The four string getters share one pattern. Each converts from degrees to the current unit,
    // rounds to g_MpmApp.mAngleNumOfDecimals, and optionally appends the suffix from mUnitStrList.
    public fun getSAngle1Str( isAddUnit : Boolean = true) : String {
        var str : String;

        str =  OfxRoundValue(convertUnit( mSAngle1), g_MpmApp.mAngleNumOfDecimals).toString()

        if  ( isAddUnit) {
            str += mUnitStrList[mUnitIndex];
        }

        return str;
    }
    public fun getSAngle2Str( isAddUnit : Boolean = true) : String {
        var str : String;

        str =  OfxRoundValue(convertUnit( mSAngle2), g_MpmApp.mAngleNumOfDecimals).toString()

        if  ( isAddUnit) {
            str += mUnitStrList[mUnitIndex];
        }

        return str;
    }
    public fun getAngle1Str( isAddUnit : Boolean = true) : String {
        var str : String;

        str =  OfxRoundValue(convertUnit( mAngle1), g_MpmApp.mAngleNumOfDecimals).toString()

        if  ( isAddUnit) {
            str += mUnitStrList[mUnitIndex];
        }

        return str;
    }
    public fun getAngle2Str( isAddUnit : Boolean = true) : String {
        var str : String;

        // This is the reflex counterpart of the included angle, taken in degrees before
        // conversion. For example, an mAngle1 of 75 gives 285 before the unit is applied.
        str =  OfxDoubleToStringRound(convertUnit( 360 - mAngle1), g_MpmApp.mAngleNumOfDecimals).toString()

        if  ( isAddUnit) {
            str += mUnitStrList[mUnitIndex];
        }

        return str;
    }

    // Rebuilds the whole output list for the current step. It assumes mPtList holds at least
    // mSingleTapProcess points, and at step 0 the list is left empty.
    override fun outputStrToFragment(isReCalc : Boolean) {
        super.outputStrToFragment(isReCalc);

        mOutputStr.clear();


        if (mSingleTapProcess == 1) {

            var  a :String = ""
            // Point labels are 1-based, and coordinates are multiplied by mMagnification, so the
            // values shown are scaled from the stored ones.
            a=  snapStrArray[mPtList[0].type+1];
                    mOutputStr.add(
                    mSingleTapProcess.toString() + "点目：" + a +" (" + (mPtList[0].pt.x * mMagnification) + ", " + (mPtList[0].pt.y * mMagnification) + ")");

        }
        else if  (mSingleTapProcess == 2)  {

                var  a :String = ""
                a=  snapStrArray[mPtList[0].type+1];
                mOutputStr.add(
                    (mSingleTapProcess-1).toString() + "点目：" + a +" (" + (mPtList[0].pt.x * mMagnification) + ", " + (mPtList[0].pt.y * mMagnification) + ")");


                var  b :String = ""
                b=  snapStrArray[mPtList[1].type+1];
                mOutputStr.add(
                    mSingleTapProcess.toString() + "点目：" + b +" (" + (mPtList[1].pt.x * mMagnification) + ", " + (mPtList[1].pt.y * mMagnification) + ")");

        }
        else if  (mSingleTapProcess == 3)  {

                var  a :String = ""
                a=  snapStrArray[mPtList[0].type+1];
                mOutputStr.add(
                    (mSingleTapProcess-2).toString() + "点目：" + a +" (" + (mPtList[0].pt.x * mMagnification) + ", " + (mPtList[0].pt.y * mMagnification) + ")");


                var  b :String = ""
                b=  snapStrArray[mPtList[1].type+1];
                mOutputStr.add(
                    (mSingleTapProcess-1).toString() + "点目：" + b +" (" + (mPtList[1].pt.x * mMagnification) + ", " + (mPtList[1].pt.y * mMagnification) + ")");


                var  c :String = ""
                c=  snapStrArray[mPtList[2].type+1];
                mOutputStr.add(
                    mSingleTapProcess.toString() + "点目：" + c +" (" + (mPtList[2].pt.x * mMagnification) + ", " + (mPtList[2].pt.y * mMagnification) + ")");

            // Angles appear only once all three points exist. The axis angles are not listed here.
            mOutputStr.add("角度1  ：" + getAngle1Str(true));
            mOutputStr.add("角度2  ：" + getAngle2Str(true));

        }


        notifyPropertyChanged(BR.outputStr);
    }
    override fun convertUnit(fValue : Float) : Float {
        // The value returned comes from convertAngleUnit with the current unit index.
        super.convertUnit(fValue);

        return convertAngleUnit( fValue, mUnitIndex);
    }



    // Returns a new CMpmPoint holding the coordinates, so changing it does not move the stored
    // point, or null when the index is outside 0 to size-1.
    public fun getPoint(index : Int) : CMpmPoint? {

        if  (index < 0 ||mPtList.size <= index) {
            // 指定範囲が異常

            return null;
        }

        return CMpmPoint(mPtList[index].pt.x, mPtList[index].pt.y);
    }





}
