/*
 * A custom Android view that draws the drawing surface and turns touch gestures into panning,
 * zooming, measurement-command input and annotation selection. Every touch event goes first to a
 * ScaleGestureDetector and then to a GestureDetector, whose listener callbacks either change the
 * view transform (scale, x1, y1) or dispatch to the current command in g_MpmCmds chosen by
 * g_iMpmCurCmd. State is shared through globals such as g_MpmDisp, g_MpmDocs, g_TouchUpFlg and
 * g_twoFingerScroll, so flags set in onDown are consumed later by the ACTION_UP branch of
 * onTouchEvent. onDraw recomputes the view centre and visible bounds before the base class draws,
 * and a single-tap marker is drawn on top.
 */
package com.pribebex.draviewer

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector

import com.pribebex.draviewer.MpmAnn.CMpmAnnLinkLabel
import com.pribebex.draviewer.MpmAnn.mpmSetUnDoAItems
import com.pribebex.draviewer.MpmView.CMpmViewBase

import java.nio.file.Path
import java.nio.file.Paths

class CMpmView(context: Context, attrs: AttributeSet) : CMpmViewBase(context, attrs) {
    /**
     * Receives every event in onTouchEvent before the gesture detector; its listener scales both
     * the zoom factor and the pan offsets.
     */
    private val mScaleDetector = ScaleGestureDetector(context, MpmScaleListener())
    private val mGestureDetector = GestureDetector(context, MpmGestureListener())

    // For tap events
    var is2FingersTap = false  // 2本指のタップの分類のため、onTouchで使用
    /**
     * Stored in drawing coordinates via xViewToDraw, always from the first pointer, during a
     * single-finger command scroll.
     */
    var xTapPos = 0f  // onScrollで使用
    var yTapPos = 0f  // 同上
    /**
     * Raw view pixel coordinates of the last confirmed single tap, unlike xTapPos; onDraw uses
     * them for the tapped-point marker.
     */
    var xSingleTapPos = 0f  // onSingleTapで使用
    var ySingleTapPos = 0f  // 同上

    override fun onDraw(canvas: Canvas) {
        // Recomputed on every draw so the centre follows size changes, and assigned before the
        // bounds below are converted with xx2/yy2.
        x0 = width / 2.0f
        y0 = height / 2.0f
        vminx = xx2(0.0f) //viewMinX
        // The screen edges are paired crosswise for y: the bottom edge (y = height) gives vminy
        // and the top edge (y = 0) gives vmaxy.
        vminy = yy2(height.toFloat()) //viewMinY
        vmaxx = xx2(width.toFloat()) //viewMaxX
        vmaxy = yy2(0.0f) //viewMaxY

        //backgroundColor
        canvas.drawColor(g_MpmViewBackColor)

        //親クラスの描画処理を実行
        super.onDraw(canvas)

        //fingerPoint
        if (g_isVisibleTappedPnt) {
            // A default Paint fills black; the 10-pixel radius is in view pixels at the raw tap
            // position, so the marker does not change size with zoom.
            val mP = Paint()
            canvas.drawCircle(xSingleTapPos, ySingleTapPos, 10.0f, mP)
        }

    }


    /**
     * Both detectors see each event before the action-specific handling, and the temp view is
     * redrawn after every event; returning true keeps the view receiving the rest of the gesture.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // スケーリングのタッチイベント処理
        mScaleDetector.onTouchEvent(ev)

        // スクロールのタッチイベント処理
        mGestureDetector.onTouchEvent(ev)

        val action = ev.actionMasked

        when (action) {
            // Fires only when an additional finger touches, so g_twoFingerScroll stays true until
            // ACTION_UP of the last finger clears it.
            MotionEvent.ACTION_POINTER_DOWN -> {
                // マルチタッチ時のみ反応
                print("pointer_down")
                is2FingersTap = true
                g_twoFingerScroll = true
            }

            MotionEvent.ACTION_POINTER_UP -> {
                is2FingersTap = false
            }

            // End of the whole gesture: a selection that onDown placed in the temp view (signalled
            // by g_TouchUpFlg) is dropped here, so it lasts only as long as the finger is down.
            MotionEvent.ACTION_UP -> {
                if (g_TouchUpFlg) {
                    g_HighlightAnnIndex = -1
                    g_MpmDisp.initTempViewAnnItem()
                    g_MpmDisp.reDraw()
                    g_TouchUpFlg = false
                }

                g_twoFingerScroll = false

                // 計測中のボックス表示
                if (g_iMpmCurCmd >= 0 && g_iMpmCurCmd < 4) {
                    g_isVisibleBoxView = false
                    when (g_iMpmCurCmd) {
                        0 -> {
                            val aCmd = g_MpmCmds[g_iMpmCurCmd]
                            (aCmd as MpmCmdMeasureLength).updateStatusMsg()
                        }
                        1 -> {
                            (g_MpmCmds[g_iMpmCurCmd] as MpmCmdMeasureArea).updateStatusMsg()
                        }
                        2 -> {
                            val aCmd =g_MpmCmds[g_iMpmCurCmd]
                            (aCmd as MpmCmdMeasureAngle).updateStatusMsg()
                        }
                        3 -> {
                            (g_MpmCmds[g_iMpmCurCmd] as MpmCmdMeasureQuick).measureQuick()
                        }
                    }
                }

                // Range is inclusive, covering the annotation commands 4 through 11.
                if (g_iMpmCurCmd in 4..11) {
                    //アノテーション時
                    g_isVisibleBoxView = false
                }

                // ハイライト表示をONに
                g_MpmDisp.m_tempView.m_HighlightTAnnItem = true
                // -1 means no annotation part is highlighted after the finger lifts.
                g_mAnnHighlightBui = -1

                g_MpmDisp.reDraw()
            }


        }

        // tempDraw
        g_MpmDisp.reDrawTempView()

        return true
    }

    private inner class MpmScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // Both scale and the pan offsets are multiplied by the same factor, e.g. scale 2 with
            // factor 1.5 becomes 3 and x1 = 100 becomes 150.
            scale *= detector.scaleFactor

            x1 *= detector.scaleFactor
            y1 *= detector.scaleFactor

            invalidate()

            //tempDraw
            g_MpmDisp.reDrawTempView()

            return true
        }
    }

    private inner class MpmGestureListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * For measurement commands, onDown decides whether an existing point was grabbed: it
         * searches near the touch and, on a hit, records the hit index and the offset from the
         * touch to every point.
         */
        override fun onDown(e: MotionEvent): Boolean {
            if (g_iMpmCurCmd >= 0 && g_iMpmCurCmd < 4) {
                when (g_iMpmCurCmd) {
                    0 -> {

                        (g_MpmCmds[g_iMpmCurCmd] as MpmCmdMeasureLength).apply {
                            // Reset first so a miss leaves no grabbed point and no stale offsets
                            // from an earlier gesture.
                            moveIndex = -1
                            dList.clear()

                            val corSnap = CMpmPoint(xx2(e.x), yy2(e.y))
                            val aSearchSnap = searchPoint(corSnap)
                            if (aSearchSnap.flg) {
                                moveIndex = aSearchSnap.index
                                for (i in mPtList.indices) {
                                    // Offset is touch minus point, e.g. touch (10, 5) and point
                                    // (4, 1) give (6, 4).
                                    val dx = corSnap.x - mPtList[i].pt.x
                                    val dy = corSnap.y - mPtList[i].pt.y

                                    dList.add(CMpmPoint(dx, dy))
                                }
                            }
                        }
                    }
                    1 -> {
                        (g_MpmCmds[g_iMpmCurCmd] as MpmCmdMeasureArea).apply {
                            moveIndex = -1
                            dList.clear()

                            val corSnap = CMpmPoint(xx2(e.x), yy2(e.y))
                            val aSearchSnap = searchPoint(corSnap)
                            if (aSearchSnap.flg) {
                                moveIndex = aSearchSnap.index
                                for (i in mPtList.indices) {
                                    val dx = corSnap.x - mPtList[i].pt.x
                                    val dy = corSnap.y - mPtList[i].pt.y

                                    dList.add(CMpmPoint(dx, dy))
                                }
                            }
                        }
                    }

                    2 -> {
                        (g_MpmCmds[g_iMpmCurCmd] as MpmCmdMeasureAngle).apply {
                            moveIndex = -1
                            dList.clear()
                            angleDList.clear()

                            val corSnap = CMpmPoint(xx2(e.x), yy2(e.y))
                            val aSearchSnap = searchPoint(corSnap)
                            if (aSearchSnap.flg) {
                                moveIndex = aSearchSnap.index
                                // 点の相対座標
                                for (i in mPtList.indices) {
                                    val dx = corSnap.x - mPtList[i].pt.x
                                    val dy = corSnap.y - mPtList[i].pt.y

                                    dList.add(CMpmPoint(dx, dy))
                                }
                                // 基準点 - 各点の相対座標
                                for (i in mPtList.indices) {
                                    // Offsets of each point from the first point, so entry 0 is
                                    // always (0, 0); reading mPtList[0] relies on the list being
                                    // non-empty whenever the search hits.
                                    val angle_dx = mPtList[0].pt.x - mPtList[i].pt.x
                                    val angle_dy = mPtList[0].pt.y - mPtList[i].pt.y

                                    angleDList.add(CMpmPoint(angle_dx, angle_dy))
                                }

                            }
                        }
                    }
                    3 -> {
                        (g_MpmCmds[g_iMpmCurCmd] as MpmCmdMeasureQuick).apply {
                            moveIndex = -1
                            dList.clear()

                            val corSnap = CMpmPoint(xx2(e.x), yy2(e.y))
                            val aSearchSnap = searchPoint(corSnap)
                            if (aSearchSnap.flg) {
                                moveIndex = aSearchSnap.index
                                for (i in mPtList.indices) {
                                    val dx = corSnap.x - mPtList[i].pt.x
                                    val dy = corSnap.y - mPtList[i].pt.y

                                    dList.add(CMpmPoint(dx, dy))
                                }
                            }
                        }
                    }

                }

                // Measurement commands return here, so the annotation handling below never runs
                // for them.
                g_MpmDisp.reDraw()
                return true
            } else if (g_iMpmCurCmd == 8) {
                // Command 8 receives every pointer converted with xViewToDraw rather than xx2/yy2.
                val curList = ArrayList<CMpmPoint>()
                for (i in 0 until e.pointerCount) {
                    // onTouch()と同様に座標を取得
                    var eX = xViewToDraw(e.getX(i))
                    var eY = yViewToDraw(e.getY(i))
                    curList.add(CMpmPoint(eX, eY))
                }
                g_MpmCmds[g_iMpmCurCmd]!!.onMpmViewDown(
                    curList,
                    e.pointerCount
                )
            }

            // Not chained with else, so for command 8 this block also runs after onMpmViewDown.
            if (g_iMpmCurCmd in 4..11) {
                // 画面タップから、移動先のアノテーション図形を検出する

                // 1. アノテーション図形の選択処理を実行
                // ※1　既に一度選択されている場合、スキップ

                // 1.1 タップ位置から選択中 annItem を検出
                if (g_MpmDisp.m_tempView.m_tAnnItems.size == 0) {
                    // Selection only happens when the temp view is empty, so touching again while
                    // an item is already selected keeps that item instead of replacing it; iAnn -1
                    // means no active annotation set.
                    val iAnn = g_MpmDocs[g_iMpmDoc].iAnn
                    if (iAnn > -1) {
                        val searchAnnObj = SearchAnnObj(
                            g_MpmDocs[g_iMpmDoc].anns[iAnn].aitems,
                            CMpmPoint(xx2(e.x), yy2(e.y))
                        )

                        // An id of -1 means the tap hit no annotation item.
                        if (-1 < searchAnnObj.id) {
                            // 1.2 検出した annItem を一時ビューに設定
                            when (searchAnnObj.buiId) {
                                SEARCH_BUI_BODY -> {
                                    g_TmpAnnItemIndex =
                                        g_MpmDisp.setTempViewAnnItem(searchAnnObj.annObjIndex)
                                    // Tells ACTION_UP to clear this temporary selection when the
                                    // finger lifts.
                                    g_TouchUpFlg = true
                                }

                                // ポイントタップを検出した場合、線描ハイライトを解除
                                SEARCH_BUI_POINT -> {
                                    // A point hit turns off the outline highlight of the whole
                                    // item, while a body hit leaves it unchanged.
                                    g_MpmDisp.m_tempView.m_HighlightTAnnItem = false
                                    g_TmpAnnItemIndex =
                                        g_MpmDisp.setTempViewAnnItem(searchAnnObj.annObjIndex)
                                    g_TouchUpFlg = true
                                }
                            }
                        }
                    }
                }

                // 2. 画面タップで選択中のアノテーション図形を検出し、画面にハイライト表示

                // draw用
                val searchAnnObjDraw = SearchAnnObj(
                    g_MpmDisp.m_tempView.m_tAnnItems,
                    CMpmPoint(xx2(e.x), yy2(e.y))
                )

                // The second search runs against the temp view items only, so it finds the item
                // selected just above as well as one selected earlier.
                g_mAnnHighlightBui = searchAnnObjDraw.buiId
                // 図形の移動計算用
                g_flgMove = searchAnnObjDraw.flg

                // mpmSetUnDoAItems is called here at touch down, before any onScroll moves the
                // item.
                if (g_flgMove) {
                    mpmSetUnDoAItems()
                }
            }

            return true
        }

        /**
         * Returns the detector default; taps are handled in onSingleTapConfirmed instead.
         */
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            return super.onSingleTapUp(e)
        }

        override fun onLongPress(e: MotionEvent) {
            // The context menu is offered only for command 4 and only while annotations are
            // visible.
            if (g_iMpmCurCmd == 4 && g_isVisibleAnnotation) {

                // ボディ選択時のみポップアップを実行
                val iAnn = g_MpmDocs[g_iMpmDoc].iAnn
                if (-1 < iAnn) {
                    // 2.1 タップによりアノテーション図形を検出
                    val searchAnnObj = SearchAnnObj(
                        g_MpmDocs[g_iMpmDoc].anns[iAnn].aitems,
                        CMpmPoint(xx2(e.x), yy2(e.y))
                    )
                    if (-1 < searchAnnObj.id) {
                        // 2.2 ボディなら、ボディの図形ハイライト
                        if (searchAnnObj.buiId == SEARCH_BUI_BODY) {
                            // 3. アノテーション種別すべてに共通のポップアップメニュー表示
                            when (searchAnnObj.id) {
                                // Only these three ids update annContextMenu; any other id leaves
                                // its previous value.
                                ANN_ID_TEXTLABEL -> annContextMenu = ANN_ID_TEXTLABEL
                                ANN_ID_LINKLABEL -> annContextMenu = ANN_ID_LINKLABEL
                                ANN_ID_POLY -> annContextMenu = ANN_ID_POLY
                            }

                            // 3.1 マニピュレーションボタンのコンテキストメニューを表示

                            (g_MainActivity as MainActivity).apply {
                                // The menu is anchored at raw view coordinates, not drawing
                                // coordinates.
                                this.onLongPressContext(this@CMpmView, CMpmPoint(e.x, e.y))
                            }

                            // 4. 一時ビューのアノテーションをすべて消す
                            g_TouchUpFlg = false
                            // The temp view is emptied before the pressed item is put back, so
                            // exactly that item ends up selected.
                            g_MpmDisp.initTempViewAnnItem()

                            // 5. 図形のハイライト表示状態を初期化してフラグを立て直す
                            g_HighlightAnnIndex = -1
                            g_mAnnHighlightBui = -1;

                            // アノテーション種別に沿って annItem を一時ビューに設定
                            when (searchAnnObj.id) {
                                ANN_ID_TEXTLABEL -> g_TmpAnnItemIndex =
                                    g_MpmDisp.setTempViewAnnItem(searchAnnObj.annObjIndex)

                                ANN_ID_LINKLABEL -> g_TmpAnnItemIndex =
                                    g_MpmDisp.setTempViewAnnItem(searchAnnObj.annObjIndex)

                                ANN_ID_POLY -> g_TmpAnnItemIndex =
                                    g_MpmDisp.setTempViewAnnItem(searchAnnObj.annObjIndex)
                            }

                            // Highlight index and part are set after the reset above, so they
                            // describe the long-pressed body.
                            g_HighlightAnnIndex = searchAnnObj.annObjIndex
                            g_mAnnHighlightBui = searchAnnObj.buiId
                        }
                    }
                }

                // 最終画面描画処理
                g_MpmDisp.reDraw()
            }

            // Called for every long press, including those that showed no menu.
            super.onLongPress(e)
        }

        /**
         * e1 is nullable and is not read; only the current event and the deltas are used.
         */
        override fun onScroll(
            e1: MotionEvent?,
            e2: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            when {
                //計測ツールタッチ時
                e2.pointerCount == 1 && g_iMpmCurCmd >= 0 && g_iMpmCurCmd < 20 -> {
                    val curList = ArrayList<CMpmPoint>()
                    for (i in 0 until e2.pointerCount) {
                        // onTouch()と同様に座標を取得
                        xTapPos = xViewToDraw(e2.getX(0))
                        yTapPos = yViewToDraw(e2.getY(0))

                        var eX = xViewToDraw(e2.getX(i))
                        var eY = yViewToDraw(e2.getY(i))
                        curList.add(CMpmPoint(eX, eY))
                    }

                    var measureIndicateFlg: Int
                    measureIndicateFlg = g_MpmCmds[g_iMpmCurCmd]!!.onMpmViewScroll(
                        curList,
                        distanceX,
                        distanceY,
                        e2.pointerCount
                    )

                    // A result of 1 marks the annotations as edited; reDraw is then called again
                    // unconditionally, so in that case it runs twice.
                    if (measureIndicateFlg == 1) {
                        g_MpmDisp.reDraw()
                        (g_MainActivity as MainActivity).mIsAnnEdited = true
                    }
                    g_MpmDisp.reDraw()

                    return true
                }
                else -> {
                    //画面スクロール時
                    x1 -= distanceX
                    // The distances are the previous position minus the current one, so
                    // subtracting them moves the content with the finger: a 20 px drag to the
                    // right gives distanceX = -20 and raises x1 by 20.
                    y1 -= distanceY
                    invalidate()

                    //tempDraw
                    g_MpmDisp.reDrawTempView()
                }
            }

            return true
        }

        /**
         * Called only after the detector rules out a double tap, so it runs later than onDown.
         */
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            xSingleTapPos = e.x
            ySingleTapPos = e.y

            if (g_isVisibleAnnotation) {
                val iAnn = g_MpmDocs[g_iMpmDoc].iAnn
                if (-1 < iAnn) {
                    // タップによりアノテーション図形を検出
                    val searchAnnObj = SearchAnnObj(
                        g_MpmDocs[g_iMpmDoc].anns[iAnn].aitems,
                        CMpmPoint(xx2(e.x), yy2(e.y))
                    )

                    // Tapping a link label opens its file, and returning true skips the selection
                    // reset and command dispatch below.
                    if (searchAnnObj.id == ANN_ID_LINKLABEL) {

                        // annItem を取り出すのにインデックスを使う。
                        // アノテーションのディレクトリパスを取得

                        val linkLabelAnnItem = g_MpmDocs[g_iMpmDoc].anns[iAnn].aitems[searchAnnObj.annObjIndex] as CMpmAnnLinkLabel
                        val filename = linkLabelAnnItem.filename

                        // The file path is built by joining the annotation's temporary directory
                        // with the label's file name.
                        val dirPathString: Path = Paths.get(g_MpmDocs[g_iMpmDoc].anns[iAnn].tmpDirPath, filename)

                        (g_MainActivity as MainActivity).startImplicitIntent(dirPathString.toString())

                        return true
                    }
                }
            }


            // Commands 0 to 4 drop any annotation selection on a tap; commands 5 to 19 keep it.
            if (g_iMpmCurCmd >= 0 && g_iMpmCurCmd < 5) {
                g_HighlightAnnIndex = -1  // 選択解除
                g_mAnnHighlightBui = -1
                g_TmpAnnItemIndex = -1
                g_MpmDisp.initTempViewAnnItem()
            }


            // The tap is snapped before it reaches the command; the view is invalidated only when
            // the command returns true.
            if (g_iMpmCurCmd >= 0 && g_iMpmCurCmd < 20) {
                // 2. スナップ処理
                val corSnap = getSnap(CMpmPoint(xx2(e.x), yy2(e.y)))
                // 3. コマンドにタップ情報を送信
                if (g_MpmCmds[g_iMpmCurCmd]!!.onMpmViewSingleTapped(
                        corSnap.pt.x,
                        corSnap.pt.y,
                        corSnap.type
                    )
                ) {
                    // コマンドが再描画を要求した場合
                    invalidate()
                }
            } else {
                // With no command active, invalidating redraws the tapped-point marker at the new
                // position.
                if (g_isVisibleTappedPnt) {
                    invalidate()
                }

                // レイヤーリストのハイライトを解除
                if (g_HighlightLayerIndex >= 0) {
                    // Clearing a layer highlight consumes the tap, so the same tap does not also
                    // switch to full-screen mode.
                    g_HighlightLayerIndex = -1
                    g_MpmDisp.reDraw()
                    (g_MainActivity as MainActivity).deselectLayerList()
                    return true
                }

                // This cast is guarded by an is check, unlike the other MainActivity casts in this
                // class.
                if(g_MainActivity is MainActivity){
                    (g_MainActivity as MainActivity).setFullScreenMode()
                }
            }

            return true
        }
        override fun onDoubleTap(e: MotionEvent): Boolean {
            // A double tap zooms the drawing area; the detector default result is returned
            // afterwards.
            g_MpmDisp.zoomDrawingArea()

            return super.onDoubleTap(e)
        }
    }
}
