/*
 * Renders the active document g_MpmDocs[g_iMpmDoc] onto an Android View. onDraw walks mpm.orders
 * and hands each object to a type-specific mpmDraw* method. It then adds the paper frame,
 * highlight points and lines, annotations, the origin marker and the measurement command overlays.
 * All geometry passes through xx/yy, which map drawing coordinates with y upward to view pixels
 * using x0, x1, y0, y1 and scale; vminx..vmaxy bound the visible area for clipping and for
 * stretching guide lines. Draw methods change each object's atr.paint in place, and arrow heads
 * are built from temporary lines, circles, arcs and polylines.
 */
package com.pribebex.draviewer.MpmView

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Paint.Style
import android.graphics.Path
import android.graphics.RectF
import android.text.Layout.Alignment
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.StaticLayout
import android.text.TextPaint
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import kotlin.math.cos
import kotlin.math.sin

import com.pribebex.draviewer.CMpmColor
import com.pribebex.draviewer.CMpmDoc
import com.pribebex.draviewer.CMpmLayer
import com.pribebex.draviewer.CMpmObjArc
import com.pribebex.draviewer.CMpmObjArrowHead
import com.pribebex.draviewer.CMpmObjBlock
import com.pribebex.draviewer.CMpmObjCircle
import com.pribebex.draviewer.CMpmObjEArc
import com.pribebex.draviewer.CMpmObjEllipse
import com.pribebex.draviewer.CMpmObjHojyosen
import com.pribebex.draviewer.CMpmObjLine
import com.pribebex.draviewer.CMpmObjPoint
import com.pribebex.draviewer.CMpmObjPolyline
import com.pribebex.draviewer.CMpmObjText
import com.pribebex.draviewer.CMpmPoint
import com.pribebex.draviewer.CMpmSnapPoint
import com.pribebex.draviewer.MpmAnn.CMpmAnnLinkLabel
import com.pribebex.draviewer.MpmAnn.CMpmAnnPoly
import com.pribebex.draviewer.MpmAnn.CMpmAnnTextLabel
import com.pribebex.draviewer.MpmCmdMeasureAngle
import com.pribebex.draviewer.MpmCmdMeasureArea
import com.pribebex.draviewer.MpmCmdMeasureLength
import com.pribebex.draviewer.MpmCmdMeasureQuick
import com.pribebex.draviewer.MpmCommand
import com.pribebex.draviewer.g_HighlightObj
import com.pribebex.draviewer.g_HighlightLayerIndex
import com.pribebex.draviewer.g_HighlightAnnIndex
import com.pribebex.draviewer.g_HighlightColor
import com.pribebex.draviewer.g_HighlightExRate
import com.pribebex.draviewer.g_MpmDocs
import com.pribebex.draviewer.g_iMpmDoc
import com.pribebex.draviewer.g_isVisiblePaperFrame
import com.pribebex.draviewer.g_isVisibleAnnotation
import com.pribebex.draviewer.g_isVisibleDrawOrg
import com.pribebex.draviewer.g_isVisibleBoxView
import com.pribebex.draviewer.g_bMpmViewDrawDiffColorBack
import com.pribebex.draviewer.g_MpmViewBackColor
import com.pribebex.draviewer.g_MpmViewColorMode
import com.pribebex.draviewer.g_MpmApp
import com.pribebex.draviewer.g_MpmCmds
import com.pribebex.draviewer.g_MpmDisp
import com.pribebex.draviewer.g_GrayoutColor
import com.pribebex.draviewer.g_GrayoutFillColor
import com.pribebex.draviewer.g_PointSize
import com.pribebex.draviewer.mpmView
import com.pribebex.draviewer.GetAngle2Point
import com.pribebex.draviewer.getTextBoxPoint
import com.pribebex.draviewer.getColorDifferenceRGB
import com.pribebex.draviewer.getInvertedColor
import com.pribebex.draviewer.mpmuGetTextBoxPos
import com.pribebex.draviewer.mpmuIntersectionLnSegAndLine2D
import com.pribebex.draviewer.mpmuChkBoxInOut
import com.pribebex.draviewer.mpmuGetMatchedStrIndexList
import com.pribebex.draviewer.mpmGetColor
import com.pribebex.draviewer.snapStrArray
import com.pribebex.draviewer.OfcGeneric.OfxRotateXY_X
import com.pribebex.draviewer.OfcGeneric.OfxRotateXY_Y
import com.pribebex.draviewer.OfcGeneric.OfxGetDistancePointToPoint
import com.pribebex.draviewer.OfcGeneric.OfxToRadian
import com.pribebex.draviewer.OfcGeneric.OfuSwap
import com.pribebex.draviewer.OfcGeneric.OfxArcToPolyline
import com.pribebex.draviewer.OfcGeneric.OfxRoundValue
import com.pribebex.draviewer.OfcGeneric.OFU_VAL_ROUND_UP

/////////////////////////////////////////////////////////////////////////////
// CMpmViewBase

abstract class CMpmViewBase(context: Context, attrs : AttributeSet?) : View(context, attrs) {
    /**
     * Visible area of the view in drawing coordinates. getCompOutCode, chkClipLine and
     * mpmDrawHojyosen compare against these four values, and their edges are what extended
     * construction lines are cut against. This class only reads them, so whoever pans or zooms
     * must keep them in step with x0..y1 and scale, or clipping and line extension will use a
     * stale rectangle.
     */
    var vminx: Float = 0f
    var vminy: Float = 0f
    var vmaxx: Float = 0f
    var vmaxy: Float = 0f
    /**
     * Pixel offsets added in xx/yy and subtracted in xx2/yy2. x0 and x1, and likewise y0 and y1,
     * are always summed, so only each sum affects the mapping; y0 + y1 is the screen row where
     * drawing y = 0 lands, and x0 + x1 is the screen column of drawing x = 0.
     */
    var x0: Float = 0f
    var x1: Float = 0f
    var y0: Float = 0f
    var y1: Float = 0f
    /**
     * Pixels per drawing unit. Every forward mapping multiplies by it and every inverse mapping
     * divides by it, so it must not be 0. Circle radii (obj.r*scale), text sizes, the text
     * top-padding conversion and the quick-measure label width test also use it directly.
     */
    public var scale : Float = 1f
    /**
     * Indices of annotation items that onDraw leaves out of both the normal and the highlight
     * annotation passes; null entries are ignored during the lookup.
     */
    var m_iTAnnItems : ArrayList<Int?> = ArrayList<Int?>()


    /**
     * Public wrappers over xx/yy/xx2/yy2 so other classes can convert between drawing and view
     * coordinates; fillPolyline and getPolylinePnts in this class also use the forward wrappers.
     */
    public fun xDrawToView(x_org: Float): Float {
        return xx(x_org)
    }
    public fun yDrawToView(y_org: Float): Float {
        return yy(y_org)
    }
    public fun xViewToDraw(x_view: Float): Float {
        return xx2(x_view)
    }
    public fun yViewToDraw(y_view: Float): Float {
        return yy2(y_view)
    }
    /**
     * Drawing x to view x as x0 + x*scale + x1. Example: x0 = 10, x1 = 5, scale = 2 maps x = 3 to
     * 10 + 6 + 5 = 21.
     */
    protected fun xx(x: Float): Float {
        return (x0 + x*scale + x1)
    }
    /**
     * Drawing y to view y with the axis flipped, because drawing y grows upward while canvas y
     * grows downward. Example: y0 = 100, y1 = 0, scale = 2 maps y = 4 to 92 and y = -4 to 108.
     */
    protected fun yy(y: Float): Float {
        return (y0 + (-y)*scale + y1)
    }
    /**
     * Inverse of xx: subtract both offsets, then divide by scale. With the numbers above, 21 maps
     * back to (21 - 15)/2 = 3.
     */
    protected fun xx2(x: Float): Float {
        return (x - x0 - x1)/scale
    }
    /**
     * Inverse of yy, negating to undo the flip: with the numbers above, 92 gives -(92 - 100)/2 =
     * 4.
     */
    protected fun yy2(y: Float): Float {
        var r: Float
        r = -1*(y - y0 - y1)/scale
        return r
    }
    /**
     * Paints one frame in a fixed order: drawing objects, paper frame, highlight points, highlight
     * lines, annotations, origin marker, then the length, area, angle and quick measurement
     * overlays, so each later layer covers the earlier ones. Every step reads the document through
     * g_MpmDocs[g_iMpmDoc] on each access, so that index and the document's lists must stay stable
     * for the whole call.
     */
    override fun onDraw(canvas: Canvas) {
        // ----- オブジェクトを描画
        var isHlight : Boolean = false
        // orders holds object indices in draw order and a negative entry is skipped. When orders
        // is empty the range 0..-1 is empty and no object is drawn.
        for(index in 0..g_MpmDocs[g_iMpmDoc].mpm.orders.size - 1) {
            var nObj : Int = g_MpmDocs[g_iMpmDoc].mpm.orders[index] as Int
        	if ( 0 <= nObj ) {
                isHlight = false
                // Per-object highlight applies only while g_HighlightLayerIndex is negative; then
                // an object is highlighted when its index appears in g_HighlightObj.hobjs. The
                // flag is reset for each object first, so a highlight never carries over to the
                // next one.
                if(g_HighlightLayerIndex < 0) {
                    for (i in 0 until g_HighlightObj.hobjs.size) {
                        if (g_HighlightObj.hobjs[i] != null && nObj == g_HighlightObj.hobjs[i]) {
                            isHlight = true
                            break
                        }
                    }
                }
                // Each type is tested with is and dispatched to its draw method. Points, lines,
                // circles, arcs, ellipses, elliptical arcs and text are first filtered by
                // isClipDisp(this); construction lines, arrow heads, blocks and polylines are
                // drawn without that test.
                if(g_MpmDocs[g_iMpmDoc].mpm.objs[nObj] is CMpmObjPoint) {
                    if((g_MpmDocs[g_iMpmDoc].mpm.objs[nObj] as CMpmObjPoint).isClipDisp(this)) {
                        mpmDrawPoint(canvas, g_MpmDocs[g_iMpmDoc].mpm.objs[nObj] as CMpmObjPoint, isHlight)
                    }
                }
                else if(g_MpmDocs[g_iMpmDoc].mpm.objs[nObj] is CMpmObjLine) {
                    if((g_MpmDocs[g_iMpmDoc].mpm.objs[nObj] as CMpmObjLine).isClipDisp(this)) {
                        mpmDrawLine(canvas, g_MpmDocs[g_iMpmDoc].mpm.objs[nObj] as CMpmObjLine, isHlight)
                    }
                }
                else if(g_MpmDocs[g_iMpmDoc].mpm.objs[nObj] is CMpmObjCircle) {
                    if((g_MpmDocs[g_iMpmDoc].mpm.objs[nObj] as CMpmObjCircle).isClipDisp(this)) {
                        mpmDrawCircle(canvas, g_MpmDocs[g_iMpmDoc].mpm.objs[nObj] as CMpmObjCircle, isHlight)
                    }
                }
                else if(g_MpmDocs[g_iMpmDoc].mpm.objs[nObj] is CMpmObjArc) {
                    if((g_MpmDocs[g_iMpmDoc].mpm.objs[nObj] as CMpmObjArc).isClipDisp(this)) {
                        mpmDrawArc(canvas, g_MpmDocs[g_iMpmDoc].mpm.objs[nObj] as CMpmObjArc, isHlight)
                    }
                }
                else if(g_MpmDocs[g_iMpmDoc].mpm.objs[nObj] is CMpmObjEllipse) {
                    if((g_MpmDocs[g_iMpmDoc].mpm.objs[nObj] as CMpmObjEllipse).isClipDisp(this)) {
                        mpmDrawEllipse(canvas, g_MpmDocs[g_iMpmDoc].mpm.objs[nObj] as CMpmObjEllipse, isHlight)
                    }
                }
                else if(g_MpmDocs[g_iMpmDoc].mpm.objs[nObj] is CMpmObjEArc) {
                    if((g_MpmDocs[g_iMpmDoc].mpm.objs[nObj] as CMpmObjEArc).isClipDisp(this)) {
                        mpmDrawEArc(canvas, g_MpmDocs[g_iMpmDoc].mpm.objs[nObj] as CMpmObjEArc, isHlight)
                    }
                }
                else if(g_MpmDocs[g_iMpmDoc].mpm.objs[nObj] is CMpmObjText) {
                    if((g_MpmDocs[g_iMpmDoc].mpm.objs[nObj] as CMpmObjText).isClipDisp(this)) {
                        var work = (g_MpmDocs[g_iMpmDoc].mpm.objs[nObj] as CMpmObjText)
                        // Both branches end in mpmDrawMultiText, because mpmDrawText only forwards
                        // to it; multiFlag changes just the entry point taken.
                        if(work.multiFlag != 1) {
                            mpmDrawText(canvas, g_MpmDocs[g_iMpmDoc].mpm.objs[nObj] as CMpmObjText, isHlight)
                        } else {
                            mpmDrawMultiText(canvas, g_MpmDocs[g_iMpmDoc].mpm.objs[nObj] as CMpmObjText, isHlight)
                        }
                    }
                }
                else if(g_MpmDocs[g_iMpmDoc].mpm.objs[nObj] is CMpmObjHojyosen) {
                    // Construction lines are not clip-tested here; types 1 and 2 are stretched to
                    // the visible area inside mpmDrawHojyosen anyway.
                    mpmDrawHojyosen(canvas, g_MpmDocs[g_iMpmDoc].mpm.objs[nObj] as CMpmObjHojyosen, isHlight)
                }
                else if(g_MpmDocs[g_iMpmDoc].mpm.objs[nObj] is CMpmObjArrowHead) {
                    mpmDrawArrowHead(canvas, g_MpmDocs[g_iMpmDoc].mpm.objs[nObj] as CMpmObjArrowHead, isHlight)
                }
                else if(g_MpmDocs[g_iMpmDoc].mpm.objs[nObj] is CMpmObjBlock) {
                    // A block draws its children through its own orders list with the block's
                    // highlight flag, so a highlighted block highlights every child; the children
                    // are not clip-tested in mpmDrawObjsByOrder.
                    val work = (g_MpmDocs[g_iMpmDoc].mpm.objs[nObj] as CMpmObjBlock)
                    mpmDrawObjsByOrder(canvas, work.objs, work.orders, isHlight)
                }
                else if (g_MpmDocs[g_iMpmDoc].mpm.objs[nObj] is CMpmObjPolyline) {
                    mpmDrawPolyline(canvas, g_MpmDocs[g_iMpmDoc].mpm.objs[nObj] as CMpmObjPolyline, isHlight)
                }
        	}
        }

        // ----- 用紙枠を描画
        if(g_isVisiblePaperFrame && 0.0f < g_MpmDocs[g_iMpmDoc].mpm.plotScale) {
            // The frame is drawn only when plotScale is positive, which also keeps the paper size
            // from being divided by zero or mirrored by a negative scale. The pen starts black, 1
            // px wide.
            val pPen: Paint = Paint()
            pPen.setColor(Color.rgb(0, 0, 0))
            pPen.setStrokeWidth(1.0f)
            pPen.setStyle(Style.STROKE)

            // When g_bMpmViewDrawDiffColorBack is set and black is too close to the background
            // (getColorDifferenceRGB below 30), the pen becomes getInvertedColor of black so the
            // frame stays visible on a dark background.
            if(g_bMpmViewDrawDiffColorBack) {
                var gback = Color.valueOf(g_MpmViewBackColor)
                var pen = Color.valueOf(pPen.getColor())

                if(getColorDifferenceRGB(gback, pen) < 30.0f) {
                    pPen.color = getInvertedColor(Color.valueOf(pPen.color))
                }
            }
            // Paper size is converted to drawing units by dividing by plotScale, extending right
            // from paperOrgX and downward from paperOrgY. Example: paperSizeX = 420 and plotScale
            // = 0.5 give a frame 840 drawing units wide.
            var left : Float = g_MpmDocs[g_iMpmDoc].mpm.paperOrgX
            var top : Float = g_MpmDocs[g_iMpmDoc].mpm.paperOrgY
            var right : Float = g_MpmDocs[g_iMpmDoc].mpm.paperOrgX + g_MpmDocs[g_iMpmDoc].mpm.paperSizeX/g_MpmDocs[g_iMpmDoc].mpm.plotScale
            var bottom : Float = g_MpmDocs[g_iMpmDoc].mpm.paperOrgY - g_MpmDocs[g_iMpmDoc].mpm.paperSizeY/g_MpmDocs[g_iMpmDoc].mpm.plotScale

            // Four separate lines rather than one rectangle; bottom is below top in drawing
            // coordinates and, after the y flip in yy, also lower on screen.
            canvas.drawLine(xx(left), yy(top), xx(left), yy(bottom), pPen)          // 左線
            canvas.drawLine(xx(left), yy(bottom), xx(right), yy(bottom), pPen)      // 下線
            canvas.drawLine(xx(right), yy(bottom), xx(right), yy(top), pPen)        // 右線
            canvas.drawLine(xx(right), yy(top), xx(left), yy(top), pPen)            // 上線
        }

        // ----- ハイライトポイントを描画
        if(g_HighlightObj.hpoints.size > 0) {
            // Highlight points are 10 px stroked rings, 10 px thick, in each entry's own color c;
            // their size does not follow the zoom.
            for(index in 0..g_HighlightObj.hpoints.size - 1) {
                val pPen: Paint = Paint()
                pPen.setColor(g_HighlightObj.hpoints[index].c)
                pPen.setStrokeWidth(10.0f)
                pPen.isAntiAlias = true
                pPen.setStyle(Style.STROKE)

                var x : Float = g_HighlightObj.hpoints[index].x
                var y : Float = g_HighlightObj.hpoints[index].y
                canvas.drawCircle(xx(x), yy(y), 10.0f, pPen)
            }
        }

        // ----- ハイライトラインを描画
        if(g_HighlightObj.hlines.size > 0) {
            // Highlight lines use each entry's color c and width w, taken as pixels and not scaled
            // with the zoom.
            for(i in 0..g_HighlightObj.hlines.size - 1) {
                val pPen: Paint = Paint()
                pPen.setColor(g_HighlightObj.hlines[i].c)
                pPen.setStrokeWidth(g_HighlightObj.hlines[i].w.toFloat())

                var x1: Float = g_HighlightObj.hlines[i].x1
                var y1: Float = g_HighlightObj.hlines[i].y1
                var x2: Float = g_HighlightObj.hlines[i].x2
                var y2: Float = g_HighlightObj.hlines[i].y2
                canvas.drawLine(xx(x1), yy(y1), xx(x2), yy(y2), pPen)
            }
        }

        // ----- 注釈情報を描画
        if(g_isVisibleAnnotation) {
            // iAnn selects the active annotation set; -1 or lower means none. Two passes run over
            // its items: the first draws every item not listed in m_iTAnnItems with draw2, the
            // second finds the item at g_HighlightAnnIndex and draws it again with drawHighlight2
            // so it sits on top of the others.
            var iAnn : Int = g_MpmDocs[g_iMpmDoc].iAnn
            if(-1 < iAnn) {
                for(i in 0..g_MpmDocs[g_iMpmDoc].anns[iAnn].aitems.size - 1) {
                    var fFind: Boolean = false
                    // Linear search of the exclusion list for each item, so the cost grows with
                    // items times exclusions.
                    for(ii in 0..m_iTAnnItems.size - 1) {
                        if(m_iTAnnItems[ii] != null && i == m_iTAnnItems[ii]) {
                            fFind = true
                            break
                        }
                    }
                    if(!fFind) {
                        if(g_MpmDocs[g_iMpmDoc].anns[iAnn].aitems[i] is CMpmAnnTextLabel) {
                            var cAnn = (g_MpmDocs[g_iMpmDoc].anns[iAnn].aitems[i] as CMpmAnnTextLabel)
                            cAnn.draw2(canvas, this)
                        } else if(g_MpmDocs[g_iMpmDoc].anns[iAnn].aitems[i] is CMpmAnnLinkLabel) {
                            var cAnn = (g_MpmDocs[g_iMpmDoc].anns[iAnn].aitems[i] as CMpmAnnLinkLabel)
                            cAnn.draw2(canvas, this)
                        } else if(g_MpmDocs[g_iMpmDoc].anns[iAnn].aitems[i] is CMpmAnnPoly) {
                            var cAnn = (g_MpmDocs[g_iMpmDoc].anns[iAnn].aitems[i] as CMpmAnnPoly)
                            cAnn.draw2(canvas, this)
                        }
                    }
                }

                for(j in 0..g_MpmDocs[g_iMpmDoc].anns[iAnn].aitems.size - 1) {
                    var fFind: Boolean = false
                    for (ii in 0..m_iTAnnItems.size - 1) {
                        if (m_iTAnnItems[ii] != null && j == m_iTAnnItems[ii]) {
                            fFind = true
                            break
                        }
                    }
                    if(!fFind) {
                        // Only one item can be highlighted, and the break after it ends the second
                        // pass. If that index is in m_iTAnnItems it is skipped and nothing is
                        // highlighted.
                        if (j == g_HighlightAnnIndex) {
                            if (g_MpmDocs[g_iMpmDoc].anns[iAnn].aitems[j] is CMpmAnnTextLabel) {
                                var cAnn =
                                    (g_MpmDocs[g_iMpmDoc].anns[iAnn].aitems[j] as CMpmAnnTextLabel)
                                cAnn.drawHighlight2(canvas, this)
                            } else if (g_MpmDocs[g_iMpmDoc].anns[iAnn].aitems[j] is CMpmAnnLinkLabel) {
                                var cAnn =
                                    (g_MpmDocs[g_iMpmDoc].anns[iAnn].aitems[j] as CMpmAnnLinkLabel)
                                cAnn.drawHighlight2(canvas, this)
                            } else if (g_MpmDocs[g_iMpmDoc].anns[iAnn].aitems[j] is CMpmAnnPoly) {
                                var cAnn =
                                    (g_MpmDocs[g_iMpmDoc].anns[iAnn].aitems[j] as CMpmAnnPoly)
                                cAnn.drawHighlight2(canvas, this)
                            }

                            break
                        }
                    }
                }
            }
        }


        //--- 座標系原点を描画
        if(g_isVisibleDrawOrg && -1 < g_MpmDocs[g_iMpmDoc].mpz.appNameIndex) {
            // Origin marker: a red 10 px ring at drawing (0, 0), shown only when
            // g_isVisibleDrawOrg is set and the document's mpz.appNameIndex is not negative.
            val pPen: Paint = Paint()
            pPen.setColor(Color.argb(255, 255, 0, 0))
            pPen.setStrokeWidth(10.0f)
            pPen.isAntiAlias = true
            pPen.setStyle(Style.STROKE)

            canvas.drawCircle(xx(0.0f), yy(0.0f), 10.0f, pPen)
        }

        // Length measurement overlay. g_MpmCmds[0] is cast with as, so while this flag is on it
        // must be a MpmCmdMeasureLength; null or another command type throws. singleTapProcess
        // counts confirmed taps: 1 shows the first snap point, 2 shows both points, the segment
        // between them and its length; other values draw nothing.
        if(g_MpmApp.mIsDrawLine2Points) {
            val pManagerCmd: MpmCommand? = g_MpmCmds[0]
            val pCmd = pManagerCmd as MpmCmdMeasureLength

            // ----- 表示座標に変換
            val points = mutableListOf<CMpmPoint>()
            val pPen: Paint = Paint()
            when(pCmd.singleTapProcess) {
                1 -> {
                    // With one tap the loop runs once. The red dot marks the snap point and, when
                    // g_isVisibleBoxView is on and the snap type is known (type > -1), a 30 px
                    // label from snapStrArray[type + 1] is written 20 px right and up of it;
                    // because of the +1, a known snap never reads index 0.
                    for(i in 0..pCmd.singleTapProcess - 1) {
                        val pSnap: CMpmSnapPoint? = pCmd.getSnapPoint(i)
                        if(pSnap != null) {
                            val x: Float = pSnap.pt.x
                            val y: Float = pSnap.pt.y
                            pPen.setColor(Color.RED)
                            canvas.drawCircle(xx(x), yy(y), 10.0f, pPen)
                            if(g_isVisibleBoxView) {
                                if(pSnap.type > -1) {
                                    pPen.setColor(Color.BLACK)
                                    pPen.setTextSize(30.0f)
                                    canvas.drawText(snapStrArray[pSnap.type + 1], xx(x) + 20.0f, yy(y) - 20.0f, pPen)
                                }
                            }
                            points.add(pSnap.pt)
                        }
                    }
                }
                2 -> {
                    // Two taps: both points are marked in blue. points collects only non-null
                    // snaps, so the line and text below rely on getSnapPoint returning both; if
                    // one is null, points[1] is out of range and the draw throws.
                    for(i in 0..pCmd.singleTapProcess - 1) {
                        val pSnap: CMpmSnapPoint? = pCmd.getSnapPoint(i)
                        if(pSnap != null) {
                            val x: Float = pSnap.pt.x
                            val y: Float = pSnap.pt.y
                            pPen.setColor(0xff0000ff.toInt())
                            canvas.drawCircle(xx(x), yy(y), 10.0f, pPen)
                            if(g_isVisibleBoxView) {
                                if(pSnap.type > -1) {
                                    pPen.setColor(Color.BLACK)
                                    pPen.setTextSize(30.0f)
                                    canvas.drawText(snapStrArray[pSnap.type + 1], xx(x) + 20.0f, yy(y) - 20.0f, pPen)                            }
                            }
                            points.add(pSnap.pt)
                        }
                    }
                    // ----- ２点間直線を表示
                    canvas.drawLine(xx(points[0].x), yy(points[0].y), xx(points[1].x), yy(points[1].y), pPen)

                    // ----- ２点間の距離を表示
                    var len: String = pCmd.get2PointsLengthStr()
                    pPen.setColor(Color.BLACK)
                    pPen.setTextSize(50.0f)
                    // 線分の角度を求める
                    var angleArea = GetAngle2Point((points[0].x), (points[0].y), (points[1].x), (points[1].y))
                    // 寸法値を表示する枠の表示座標値
                    var lenW : Float = pPen.measureText(len) // 枠の横幅、縦幅を取得
                    var lenH : Float = pPen.fontMetrics.bottom - pPen.fontMetrics.top
                    // The 50 px black length text is centered horizontally on the segment midpoint
                    // and sits 10 px above it in the rotated frame. GetAngle2Point gives the
                    // segment direction in degrees; for 0..90 and above 270 the canvas turns by
                    // -angle about the midpoint so the text runs along the segment, and
                    // rotate(angle) afterwards undoes it.
                    var lenCenterX : Float = xx((points[0].x + points[1].x) / 2)
                    var lenCenterY : Float = yy((points[0].y + points[1].y) / 2)

                    // 90.0～270.0度間は設定角度マイナス180.0度回転 0.0～90.0, 270.0～360.0度間は設定角度マイナス0度回転
                    if (90.0f >= angleArea || angleArea > 270.0f) {
                        canvas.rotate(-angleArea, lenCenterX, lenCenterY)
                        canvas.drawText(len, lenCenterX - (lenW / 2), lenCenterY - 10, pPen)
                        canvas.rotate(angleArea, lenCenterX, lenCenterY)
                    } else if (270.0f >= angleArea || angleArea > 90.0f) {
                        // Directions above 90 up to 270 turn a further -180 so the text is not
                        // upside down. Example: 135 degrees rotates by -315, the same as 45
                        // degrees clockwise on screen, matching the segment as it appears. The
                        // closing rotate(angle - 180) plus the opening -angle - 180 totals -360,
                        // which leaves the canvas as before.
                        canvas.rotate(-angleArea - 180.0f, lenCenterX, lenCenterY)
                        canvas.drawText(len, lenCenterX - (lenW / 2), lenCenterY - 10, pPen)
                        canvas.rotate(angleArea - 180.0f, lenCenterX, lenCenterY)
                    }
                }
            }
        }

        // Area measurement overlay from g_MpmCmds[1], cast the same way as above. One tap shows a
        // red dot; two taps show both points in red with the closing segment and an optional side
        // length; three or more taps draw the closed polygon in blue, the area text and, if
        // enabled, every side length.
        if(g_MpmApp.mIsDrawAreaPolygon) {
            val pManagerCmd: MpmCommand? = g_MpmCmds[1]
            val pCmd = pManagerCmd as MpmCmdMeasureArea

            // ----- 表示座標変換
            val points = mutableListOf<CMpmPoint>()
            if(pCmd.singleTapProcess == 1) {
                val pPen: Paint = Paint()
                for(i in 0..pCmd.singleTapProcess - 1) {
                    val pSnap: CMpmSnapPoint? = pCmd.getSnapPoint(i)
                    if(pSnap != null) {
                        val x: Float = pSnap.pt.x
                        val y: Float = pSnap.pt.y
                        pPen.setColor(Color.RED)
                        canvas.drawCircle(xx(x), yy(y), 10.0f, pPen)
                        if(g_isVisibleBoxView) {
                            if(pSnap.type > -1) {
                                pPen.setColor(Color.BLACK)
                                pPen.setTextSize(30.0f)
                                canvas.drawText(snapStrArray[pSnap.type + 1], xx(x) + 20.0f, yy(y) - 20.0f, pPen)                        }
                        }
                        points.add(pSnap.pt)
                    }
                }
            } else if(pCmd.singleTapProcess == 2) {
                // ----- ポリゴン描画・面積表示
                val pPen: Paint = Paint()
                // Two taps: both points red. The outline loop below then draws the same segment
                // twice, once in each direction, since with two points the closing edge coincides
                // with the first.
                for(i in 0..pCmd.singleTapProcess - 1) {
                    val pSnap: CMpmSnapPoint? = pCmd.getSnapPoint(i)
                    if(pSnap != null) {
                        val x: Float = pSnap.pt.x
                        val y: Float = pSnap.pt.y
                        pPen.setColor(Color.RED)
                        canvas.drawCircle(xx(x), yy(y), 10.0f, pPen)
                        if(g_isVisibleBoxView) {
                            if(pSnap.type > -1) {
                                pPen.setColor(Color.BLACK)
                                pPen.setTextSize(30.0f)
                                canvas.drawText(snapStrArray[pSnap.type + 1], xx(x) + 20.0f, yy(y) - 20.0f, pPen)                            }
                        }
                        points.add(pSnap.pt)
                    }
                }
                // Edge i runs from point i to point i + 1, and the last edge wraps back to point 0
                // to close the outline.
                for(i in points.indices) {
                    pPen.setColor(Color.RED)
                    if(i == points.size - 1) {
                        canvas.drawLine(xx(points[i].x), yy(points[i].y), xx(points[0].x), yy(points[0].y), pPen)
                    } else {
                        canvas.drawLine(xx(points[i].x), yy(points[i].y), xx(points[i + 1].x), yy(points[i + 1].y), pPen)
                    }
                }
                // With two taps only one side exists; its length comes from
                // get2PointsLengthStr(singleTapProcess - 1) and is written at the midpoint of the
                // last two points, so points must hold both taps.
                if(g_MpmApp.mIsDrawSidesLengthWhenArea) {
                    var len: String = pCmd.get2PointsLengthStr(pCmd.singleTapProcess - 1)
                    pPen.setColor(Color.BLACK)
                    pPen.setTextSize(50.0f)
                    canvas.drawText(len, xx((points[pCmd.singleTapProcess - 1].x + points[pCmd.singleTapProcess - 2].x) / 2), yy((points[pCmd.singleTapProcess - 1].y + points[pCmd.singleTapProcess - 2].y) / 2), pPen)
                }
            } else if(pCmd.singleTapProcess >= 3) {
                // ----- ポリゴン描画・面積表示
                val pPen: Paint = Paint()
                // Three or more taps: vertices in blue. points again keeps only non-null snaps,
                // and the outline and labels below index it by position, so a null snap shifts
                // every later vertex down one place.
                for(i in 0..pCmd.singleTapProcess - 1) {
                    val pSnap: CMpmSnapPoint? = pCmd.getSnapPoint(i)
                    if(pSnap != null) {
                        val x: Float = pSnap.pt.x
                        val y: Float = pSnap.pt.y
                        pPen.setColor(0xff0000ff.toInt())
                        canvas.drawCircle(xx(x), yy(y), 10.0f, pPen)
                        if(g_isVisibleBoxView) {
                            if(pSnap.type > -1) {
                                pPen.setColor(Color.BLACK)
                                pPen.setTextSize(30.0f)
                                canvas.drawText(snapStrArray[pSnap.type + 1], xx(x) + 20.0f, yy(y) - 20.0f, pPen)
                            }
                        }
                        points.add(pSnap.pt)
                    }
                }
                for(i in points.indices) {
                    pPen.setColor(0xff0000ff.toInt())
                    if(i == points.size - 1) {
                        canvas.drawLine(xx(points[i].x), yy(points[i].y), xx(points[0].x), yy(points[0].y), pPen)
                    } else {
                        canvas.drawLine(xx(points[i].x), yy(points[i].y), xx(points[i + 1].x), yy(points[i + 1].y), pPen)
                    }
                }

                pPen.setColor(Color.BLACK)
                pPen.setTextSize(50.0f)
                // The 50 px area text from getAreaStr is placed from the summed vertex
                // coordinates, shifted left by half its measured width and down by half its font
                // height so it sits around the computed point.
                var areaStr = pCmd.getAreaStr()
                // 重心の座標値の算出
                var gJyuusinX = 0.0f
                var gJyuusinY = 0.0f
                for(i in 0..points.size - 1) {
                    gJyuusinX = gJyuusinX + points[i].x
                    gJyuusinY = gJyuusinY + points[i].y
                }
                // 面積値を表示する枠の表示座標値
                var areaW = pPen.measureText(areaStr)    // 枠の横幅、縦幅を取得
                var areaH = pPen.fontMetrics.bottom - pPen.fontMetrics.top
                canvas.drawText(areaStr, xx(gJyuusinX / points.size - 1) - (areaW / 2), yy(gJyuusinY / points.size - 1) + (areaH / 2), pPen)

                // Side labels use get2PointsLengthStr(i) for edge i and are written at that edge's
                // midpoint with the same wrap-around as the outline, so label i belongs to the
                // edge from point i to point i + 1, or back to point 0 for the last one.
                if (g_MpmApp.mIsDrawSidesLengthWhenArea) {
                    for (i in 0..points.size - 1) {
                        var len: String = pCmd.get2PointsLengthStr(i)
                        // 各辺の中心の座標
                        var jyuusinX = 0.0f
                        var jyuusinY = 0.0f
                        if (i == points.size - 1) {
                            jyuusinX = (points[0].x + points[points.size - 1].x) / 2
                            jyuusinY = (points[0].y + points[points.size - 1].y) / 2
                        } else {
                            jyuusinX = (points[i].x + points[i + 1].x) / 2
                            jyuusinY = (points[i].y + points[i + 1].y) / 2
                        }
                        canvas.drawText(len, xx(jyuusinX), yy(jyuusinY), pPen)
                    }
                }
            }
        }

        // Angle measurement overlay from g_MpmCmds[2], cast the same way. One tap marks the first
        // point. Two taps treat point 0 as a vertex and measure the direction to point 1 against
        // the horizontal and vertical through it. Three taps measure the angle between the legs
        // from point 0 to points 1 and 2.
        if(g_MpmApp.mIsDrawAngleBetween2Lines) {
            val pManagerCmd : MpmCommand? = g_MpmCmds[2]
            val pCmd = pManagerCmd as MpmCmdMeasureAngle

            // ----- 表示座標変換
            val points = mutableListOf<CMpmPoint>()
            val pPen: Paint = Paint()
            when(pCmd.singleTapProcess) {
                1 -> {
                    for(i in 0..pCmd.singleTapProcess - 1) {
                        val pSnap: CMpmSnapPoint? = pCmd.getSnapPoint(i)
                        if(pSnap != null) {
                            val x: Float = pSnap.pt.x
                            val y: Float = pSnap.pt.y
                            pPen.setColor(Color.RED)
                            canvas.drawCircle(xx(x), yy(y), 10.0f, pPen)
                            if(g_isVisibleBoxView) {
                                if(pSnap.type > -1) {
                                    pPen.setColor(Color.BLACK)
                                    pPen.setTextSize(30.0f)
                                    canvas.drawText(snapStrArray[pSnap.type + 1], xx(x) + 20.0f, yy(y) - 20.0f, pPen)                            }
                            }
                            points.add(pSnap.pt)
                        }
                    }
                }
                2 -> {
                    // ----- ２点間直線を表示
                    pPen.strokeWidth = 3f
                    // A dash of 20 on and 0 off leaves the stroke solid; it replaces whatever dash
                    // the paint had before.
                    pPen.pathEffect = DashPathEffect(floatArrayOf(20f, 0f), 0f)
                    for (i in 0..pCmd.singleTapProcess - 1) {
                        val pSnap: CMpmSnapPoint? = pCmd.getSnapPoint(i)

                        if (pSnap != null) {
                            val x: Float = pSnap.pt.x
                            val y: Float = pSnap.pt.y
                            pPen.setColor(0xffff0000.toInt())
                            canvas.drawCircle(xx(x), yy(y), 10.0f, pPen)
                            if(g_isVisibleBoxView) {
                                if(pSnap.type > -1) {
                                    pPen.setColor(Color.BLACK)
                                    pPen.setTextSize(30.0f)

                                    canvas.drawText(snapStrArray[pSnap.type + 1], xx(x) + 20.0f, yy(y) - 20.0f, pPen)                            }
                            }
                            points.add(pSnap.pt)
                        }
                    }

                    // 補助線表示
                    pPen.setColor(Color.BLACK)
                    // Guides: dashed horizontal and vertical lines through the vertex and the line
                    // through both points, each stretched to the view edges by the helper methods.
                    // The helpers read bounds from the global mpmView, not from this instance;
                    // mpmDrawAngleHojyosen uses its own paint.
                    pPen.setStrokeWidth(3.0f)
                    pPen.pathEffect = DashPathEffect(floatArrayOf(20f, 40f), 0f)
                    // 表示領域と交差する直線の始点・終点を求める
                    mpmDrawHorizonHojyosen(pPen, canvas, points[0].x, points[0].y)
                    mpmDrawVerticalHojyosen(pPen, canvas, points[0].x, points[0].y)
                    mpmDrawAngleHojyosen(canvas, points[0].x, points[0].y, points[1].x, points[1].y)

                    // 2直線から見た角度表示
                    pPen.setStrokeWidth(2.0f)
                    pPen.setColor(Color.BLACK)
                    pPen.pathEffect = DashPathEffect(floatArrayOf(20f, 0f), 0f)
                    // setAngle picks the quadrant. In each branch an outer arc of radius 100 px
                    // covers the whole quadrant and an inner arc of 90 px spans between the
                    // segment and the vertical axis; Angle_1 labels the part between the segment
                    // and the horizontal axis. Example: setAngle = 30 puts Angle_1 on the 15
                    // degree bisector and Angle_2 on the 60 degree bisector, both 150 px out.
                    var setAngle : Float = GetAngle2Point(points[0].x, points[0].y, points[1].x, points[1].y)
                    var Angle_1 : String = pCmd.getSAngle1Str()
                    var Angle_2 : String = pCmd.getSAngle2Str()
                    var tempText = CMpmPoint()
                    var tempText2 = CMpmPoint()
                    var nJouge : Float = 90.0f
                    pPen.setTextSize(50.0f)

                    // 2直線から見た角度表示
                    if(0.0 <= setAngle && setAngle <= 90.0) {
                        // Exact 90, 180 and 270 match the earlier branch, since each test includes
                        // both ends of its range.
                        mpmDrawAngleArc(canvas, points[0].x, points[0].y, nJouge + 10, 0.0f, 90.0f, pPen)
                        mpmDrawAngleArc(canvas, points[0].x, points[0].y, nJouge, setAngle, 90.0f, pPen)
                        // Label anchors start at the vertex's view position and subtract r*sin for
                        // y, because screen y grows downward while the angles run counterclockwise
                        // in drawing space; getTextBoxPoint then adjusts each anchor for its text
                        // and direction.
                        tempText.x = xx(points[0].x) + ((nJouge + 60.0f) * cos(OfxToRadian(setAngle / 2)))
                        tempText.y = yy(points[0].y) - ((nJouge + 60.0f) * sin(OfxToRadian(setAngle / 2)))
                        tempText2.x = xx(points[0].x) + ((nJouge + 60.0f) * cos(OfxToRadian((setAngle + 90) / 2)))
                        tempText2.y = yy(points[0].y) - ((nJouge + 60.0f) * sin(OfxToRadian((setAngle + 90) / 2)))

                        tempText = getTextBoxPoint(setAngle / 2, pPen, Angle_1, tempText.x, tempText.y)
                        tempText2 = getTextBoxPoint((setAngle + 90) / 2, pPen, Angle_2, tempText2.x, tempText2.y)
                    } else if(90.0 <= setAngle && setAngle <= 180.0) {
                        mpmDrawAngleArc(canvas, points[0].x, points[0].y, nJouge + 10, 90.0f, 180.0f, pPen)
                        mpmDrawAngleArc(canvas, points[0].x, points[0].y, nJouge, 90.0f, setAngle, pPen)
                        tempText.x = xx(points[0].x) + ((nJouge + 60.0f) * cos(OfxToRadian((setAngle + 180) / 2)))
                        tempText.y = yy(points[0].y) - ((nJouge + 60.0f) * sin(OfxToRadian((setAngle + 180) / 2)))
                        tempText2.x = xx(points[0].x) + ((nJouge + 60.0f) * cos(OfxToRadian((setAngle + 90) / 2)))
                        tempText2.y = yy(points[0].y) - ((nJouge + 60.0f) * sin(OfxToRadian((setAngle + 90) / 2)))

                        tempText = getTextBoxPoint((setAngle + 180) / 2, pPen, Angle_1, tempText.x, tempText.y)
                        tempText2 = getTextBoxPoint((setAngle + 90) / 2, pPen, Angle_2, tempText2.x, tempText2.y)
                    } else if(180.0 <= setAngle && setAngle <= 270.0) {
                        mpmDrawAngleArc(canvas, points[0].x, points[0].y, nJouge + 10, 180.0f, 270.0f, pPen)
                        mpmDrawAngleArc(canvas, points[0].x, points[0].y, nJouge, setAngle, 270.0f, pPen)
                        tempText.x = xx(points[0].x) + ((nJouge + 60.0f) * cos(OfxToRadian((setAngle + 180) / 2)))
                        tempText.y = yy(points[0].y) - ((nJouge + 60.0f) * sin(OfxToRadian((setAngle + 180) / 2)))
                        tempText2.x = xx(points[0].x) + ((nJouge + 60.0f) * cos(OfxToRadian((setAngle + 270) / 2)))
                        tempText2.y = yy(points[0].y) - ((nJouge + 60.0f) * sin(OfxToRadian((setAngle + 270) / 2)))

                        tempText = getTextBoxPoint((setAngle + 180) / 2, pPen, Angle_1, tempText.x, tempText.y)
                        tempText2 = getTextBoxPoint((setAngle + 270) / 2, pPen, Angle_2, tempText2.x, tempText2.y)
                    } else if(270.0 <= setAngle && setAngle <= 360.0) {
                        mpmDrawAngleArc(canvas, points[0].x, points[0].y, nJouge + 10, 270.0f, 360.0f, pPen)
                        mpmDrawAngleArc(canvas, points[0].x, points[0].y, nJouge, 270.0f, setAngle, pPen)
                        tempText.x = xx(points[0].x) + ((nJouge + 60.0f) * cos(OfxToRadian((setAngle + 360) / 2)))
                        tempText.y = yy(points[0].y) - ((nJouge + 60.0f) * sin(OfxToRadian((setAngle + 360) / 2)))
                        tempText2.x = xx(points[0].x) + ((nJouge + 60.0f) * cos(OfxToRadian((setAngle + 270) / 2)))
                        tempText2.y = yy(points[0].y) - ((nJouge + 60.0f) * sin(OfxToRadian((setAngle + 270) / 2)))

                        tempText = getTextBoxPoint((setAngle + 360) / 2, pPen, Angle_1, tempText.x, tempText.y)
                        tempText2 = getTextBoxPoint((setAngle + 270) / 2, pPen, Angle_2, tempText2.x, tempText2.y)
                    }

                    // 2直線間の開き線を表示
                    pPen.setColor(Color.RED)
                    // The segment itself is drawn last in solid red, then the style is set to FILL
                    // for the labels, because mpmDrawAngleArc left this paint in STROKE.
                    pPen.setStrokeWidth(3.0f)
                    canvas.drawLine(xx(points[0].x), yy(points[0].y), xx(points[1].x), yy(points[1].y), pPen)
                    pPen.setColor(Color.BLACK)
                    pPen.setStyle(Style.FILL)
                    canvas.drawText(Angle_1, tempText.x, tempText.y, pPen)
                    canvas.drawText(Angle_2, tempText2.x, tempText2.y, pPen)
                }
                // Three taps: legs from point 0 to points 1 and 2 in black, a 100 px reference
                // circle and an angle arc, followed by the two angle labels. All radii here are
                // screen pixels and do not follow the zoom.
                3 -> {
                    // ----- 寸法線補助線表示
                    val pPen: Paint = Paint()
                    for(i in 0..pCmd.singleTapProcess - 1) {
                        val pSnap: CMpmSnapPoint? = pCmd.getSnapPoint(i)
                        if(pSnap != null) {
                            val x: Float = pSnap.pt.x
                            val y: Float = pSnap.pt.y
                            pPen.setColor(Color.BLACK)
                            canvas.drawCircle(xx(x), yy(y), 10.0f, pPen)
                            if(g_isVisibleBoxView) {
                                if(pSnap.type > -1) {
                                    pPen.setColor(Color.BLACK)
                                    pPen.setTextSize(30.0f)
                                    canvas.drawText(snapStrArray[pSnap.type + 1], xx(x) + 20.0f, yy(y) - 20.0f, pPen)                            }
                            }
                            points.add(pSnap.pt)
                        }
                    }
                    pPen.setStrokeWidth(2.0f)
                    canvas.drawLine(xx(points[0].x), yy(points[0].y), xx(points[1].x), yy(points[1].y), pPen)
                    canvas.drawLine(xx(points[0].x), yy(points[0].y), xx(points[2].x), yy(points[2].y), pPen)

                    // ----- ２点間に開き線を表示
                    pPen.setStyle(Style.STROKE)
                    pPen.setStrokeWidth(2.0f)
                    // The 90 px arc runs counterclockwise from the direction of point 1 to the
                    // direction of point 2, so it covers whichever side that turn spans, not
                    // always the smaller angle.
                    canvas.drawCircle(xx(points[0].x), yy(points[0].y), 100.0f, pPen)
                    var degOfCircle1 = GetAngle2Point((points[0].x), (points[0].y), (points[1].x), (points[1].y))
                    var degOfCircle2 = GetAngle2Point((points[0].x), (points[0].y), (points[2].x), (points[2].y))
                    var degOfCircle3 : Float = 150.0f
                    // ----- 寸法表記文字を表示
                    mpmDrawAngleArc(canvas, points[0].x, points[0].y, 90.0f, degOfCircle1, degOfCircle2, pPen)

                    pPen.setColor(Color.BLACK)
                    pPen.setTextSize(50.0f)
                    // FILL is set again before the labels because mpmDrawAngleArc changed this
                    // paint's style to STROKE.
                    pPen.setStyle(Style.FILL)
                    var tempText = CMpmPoint()
                    var tempText2 = CMpmPoint()
                    var Angle_1 : String = pCmd.getAngle1Str()
                    var Angle_2 : String = pCmd.getAngle2Str()
                    var degOfCircle1_Work : Float = degOfCircle1
                    var degOfCircle2_Work : Float = degOfCircle2

                    // When the first leg's direction is larger, the pair goes through OfuSwap and
                    // its x and y become the working start and end used for label placement; the
                    // arc above keeps the unswapped values.
                    if(degOfCircle1 > degOfCircle2) {
                        var swap : CMpmPoint = OfuSwap(degOfCircle1, degOfCircle2)
                        degOfCircle1_Work = swap.x
                        degOfCircle2_Work = swap.y
                    }
                    // 角度文字の表示位置を求める
                    if ((degOfCircle2_Work - degOfCircle1_Work) <= 180.0f) {
                        // If the working span is at most 180 degrees, Angle_1 goes 150 px out on
                        // the span's bisector and Angle_2 on the opposite side; otherwise the two
                        // change sides. Example: directions 30 and 120 give a 90 degree span with
                        // bisector 75, so Angle_1 sits at 75 degrees and Angle_2 at 255, passed to
                        // getTextBoxPoint as -105.
                        tempText.x = xx(points[0].x) + ((degOfCircle3) * cos(OfxToRadian((degOfCircle1_Work + degOfCircle2_Work) / 2)))
                        tempText.y = yy(points[0].y) - ((degOfCircle3) * sin(OfxToRadian((degOfCircle1_Work + degOfCircle2_Work) / 2)))
                        tempText2.x = xx(points[0].x) - ((degOfCircle3) * cos(OfxToRadian((degOfCircle1_Work + degOfCircle2_Work) / 2)))
                        tempText2.y = yy(points[0].y) + ((degOfCircle3) * sin(OfxToRadian((degOfCircle1_Work + degOfCircle2_Work) / 2)))
                        tempText = getTextBoxPoint((degOfCircle1_Work + degOfCircle2_Work) / 2, pPen, Angle_1, tempText.x, tempText.y)
                        tempText2 = getTextBoxPoint(((degOfCircle1_Work + degOfCircle2_Work) / 2 - 180), pPen, Angle_2, tempText2.x, tempText2.y)
                    } else {
                        tempText.x = xx(points[0].x) - ((degOfCircle3) * cos(OfxToRadian((degOfCircle1_Work + degOfCircle2_Work) / 2)))
                        tempText.y = yy(points[0].y) + ((degOfCircle3) * sin(OfxToRadian((degOfCircle1_Work + degOfCircle2_Work) / 2)))
                        tempText2.x = xx(points[0].x) + ((degOfCircle3) * cos(OfxToRadian((degOfCircle1_Work + degOfCircle2_Work) / 2)))
                        tempText2.y = yy(points[0].y) - ((degOfCircle3) * sin(OfxToRadian((degOfCircle1_Work + degOfCircle2_Work) / 2)))
                        tempText = getTextBoxPoint(((degOfCircle1_Work + degOfCircle2_Work) / 2 - 180), pPen, Angle_1, tempText.x, tempText.y)
                        tempText2 = getTextBoxPoint((degOfCircle1_Work + degOfCircle2_Work) / 2, pPen, Angle_2, tempText2.x, tempText2.y)
                    }

                    canvas.drawText(Angle_1, tempText.x, tempText.y, pPen)
                    canvas.drawText(Angle_2, tempText2.x, tempText2.y, pPen)
                }
            }
        }

        // Quick measurement overlay from g_MpmCmds[3], active once singleTapProcess is positive.
        // The command supplies the touch point, the crossing coordinates along the horizontal and
        // vertical through it, the lengths between consecutive crossings and their strings; as
        // used here, entry i of the length lists belongs to the gap between crossings i and i + 1.
        if(g_MpmApp.mIsDrawQuickMeasureLine) {
            val pManagerCmd: MpmCommand? = g_MpmCmds[3]
            val pCmd = pManagerCmd as MpmCmdMeasureQuick
            var pSnap : CMpmSnapPoint
            var pXCrossPoint : List<Float>
            var pYCrossPoint : List<Float>
            var pXLine : List<Float>
            var pYLine : List<Float>
            var pXLengthStr : List<String>
            var pYLengthStr : List<String>

            if(pCmd.singleTapProcess > 0) {
                // The touch point is read without a null check, so it must be set whenever
                // singleTapProcess is positive.
                pSnap = pCmd.getTouchPoint()
                pXCrossPoint = pCmd.getXCrossPoint()
                pYCrossPoint = pCmd.getYCrossPoint()
                pXLine = pCmd.getXLengthList()
                pYLine = pCmd.getYLengthList()
                pXLengthStr = pCmd.getXLengthListStr()
                pYLengthStr = pCmd.getYLengthListStr()

                // 選択点表記
                val pPen = Paint()
                pPen.setColor(Color.RED)
                canvas.drawCircle(xx(pSnap.pt.x), yy(pSnap.pt.y), 10.0f, pPen)
                if(g_isVisibleBoxView) {
                    if(pSnap.type > -1) {
                        pPen.setColor(Color.BLACK)
                        pPen.setTextSize(30.0f)
                        canvas.drawText(snapStrArray[pSnap.type + 1], xx(pSnap.pt.x) + 20.0f, yy(pSnap.pt.y) - 20.0f, pPen)                }
                }

                pPen.setColor(Color.BLACK)
                pPen.setStrokeWidth(2.0f)
                // 移動点と交差する表示領域の直線を求め、直線の始点と終点を求める
                mpmDrawHorizonHojyosen(pPen, canvas, pSnap.pt.x, pSnap.pt.y)
                mpmDrawVerticalHojyosen(pPen, canvas, pSnap.pt.x, pSnap.pt.y)
                // xy軸と直線の交点表記
                pPen.setColor(Color.BLACK)
                pPen.setStrokeWidth(3.0f)
                // Each crossing gets a 20 px diagonal tick centered on it, on the horizontal guide
                // for x crossings and on the vertical guide for y crossings.
                for(i in 0..pXCrossPoint.size - 1) {
                    canvas.drawLine(xx(pXCrossPoint[i]) - 10.0f, yy(pSnap.pt.y) + 10.0f, xx(pXCrossPoint[i]) + 10.0f, yy(pSnap.pt.y) - 10.0f, pPen)
                }
                for(i in 0..pYCrossPoint.size - 1) {
                    canvas.drawLine(xx(pSnap.pt.x) - 10.0f, yy(pYCrossPoint[i]) + 10.0f, xx(pSnap.pt.x) + 10.0f, yy(pYCrossPoint[i]) - 10.0f, pPen)
                }
                // 寸法表記
                var len : String = ""
                var gLenW : Float
                var gLenH : Float
                var textBoxOffset : Float
                var dimPoint : CMpmPoint
                var dimPoint2 : CMpmPoint

                // x軸
                for(i in 0..pXCrossPoint.size - 2) {
                    // 1. 2点間の距離を表示
                    len = pXLengthStr[i]
                    pPen.setColor(Color.BLACK)
                    pPen.setTextSize(50.0f)
                    gLenW = pPen.measureText(len)
                    gLenH = pPen.fontMetrics.bottom - pPen.fontMetrics.top
                    // 2. 線からの離れ量を算出
                    textBoxOffset = gLenH * 0.15f
                    // 3. 文字枠の位置を設定(X軸)
                    dimPoint = CMpmPoint(xx((pXCrossPoint[i] + pXCrossPoint[i + 1]) / 2), yy(pSnap.pt.y))
                    dimPoint = mpmuGetTextBoxPos(len, pPen, dimPoint, 1)

                    // A label is written only when the gap, converted to pixels by scale, is wider
                    // than 1.2 times the text. Example: 100 units at scale 0.5 is 50 px; text 60
                    // px wide needs 72 px, so it is skipped. The text sits 15 percent of its font
                    // height above the mpmuGetTextBoxPos position. n crossings give n - 1 gaps, so
                    // fewer than two crossings write nothing.
                    if(pXLine[i] * this.scale > gLenW * 1.2) {
                        canvas.drawText(len, dimPoint.x, dimPoint.y - textBoxOffset, pPen)
                    }
                }
                // y軸
                for(i in 0..pYCrossPoint.size - 2) {
                    // 1. 2点間の距離を表示
                    len = pYLengthStr[i]
                    pPen.setColor(Color.BLACK)
                    pPen.setTextSize(50.0f)
                    gLenW = pPen.measureText(len)
                    gLenH = pPen.fontMetrics.bottom - pPen.fontMetrics.top
                    // 2. 線からの離れ量を算出
                    textBoxOffset = gLenH * 0.15f
                    // 3. 文字枠の位置を設定(Y軸)
                    dimPoint2 = CMpmPoint(xx(pSnap.pt.x), yy((pYCrossPoint[i] + pYCrossPoint[i + 1]) / 2))
                    dimPoint2 = mpmuGetTextBoxPos(len, pPen, dimPoint2, 1)

                    // Vertical labels are drawn after rotating the canvas -90 degrees about the
                    // gap midpoint so they read along the vertical guide; the +90 rotate restores
                    // the canvas before the next label.
                    if(pYLine[i] * this.scale > gLenW * 1.2) {
                        canvas.rotate(-90.0f, xx(pSnap.pt.x), yy((pYCrossPoint[i] + pYCrossPoint[i + 1]) / 2))
                        canvas.drawText(len, dimPoint2.x, dimPoint2.y - textBoxOffset, pPen)
                        canvas.rotate(90.0f, xx(pSnap.pt.x), yy((pYCrossPoint[i] + pYCrossPoint[i + 1]) / 2))
                    }
                }
            }
        }
    }
    /**
     * Draws a list in its stored order instead of through an orders list; mpmDrawPolyline uses it
     * for polyline elements. Text always goes through mpmDrawText, and a nested block recurses
     * into its objs with the same highlight flag, without using that block's orders.
     */
    protected fun mpmDrawObjs(canvas: Canvas, objs: ArrayList<Any>, bHighLight: Boolean) {
        for(nObj in 0..objs.size - 1) {
            if(objs[nObj] is CMpmObjPoint) {
                if((objs[nObj] as CMpmObjPoint).isClipDisp(this)) {
                    mpmDrawPoint(canvas, (objs[nObj] as CMpmObjPoint), bHighLight)
                }
            }
            else if(objs[nObj] is CMpmObjLine) {
                if((objs[nObj] as CMpmObjLine).isClipDisp(this)) {
                    mpmDrawLine(canvas, (objs[nObj] as CMpmObjLine), bHighLight)
                }
            }
            else if(objs[nObj] is CMpmObjCircle) {
                if((objs[nObj] as CMpmObjCircle).isClipDisp(this)) {
                    mpmDrawCircle(canvas, (objs[nObj] as CMpmObjCircle), bHighLight)
                }
            }
            else if(objs[nObj] is CMpmObjArc) {
                if((objs[nObj] as CMpmObjArc).isClipDisp(this)) {
                    mpmDrawArc(canvas, (objs[nObj] as CMpmObjArc), bHighLight)
                }
            }
            else if(objs[nObj] is CMpmObjEllipse) {
                if((objs[nObj] as CMpmObjEllipse).isClipDisp(this)) {
                    mpmDrawEllipse(canvas, (objs[nObj] as CMpmObjEllipse), bHighLight)
                }
            }
            else if(objs[nObj] is CMpmObjEArc) {
                if((objs[nObj] as CMpmObjEArc).isClipDisp(this)) {
                    mpmDrawEArc(canvas, (objs[nObj] as CMpmObjEArc), bHighLight)
                }
            }
            else if(objs[nObj] is CMpmObjText) {
                if((objs[nObj] as CMpmObjText).isClipDisp(this)) {
                    mpmDrawText(canvas, (objs[nObj] as CMpmObjText), bHighLight)
                }
            }
            else if(objs[nObj] is CMpmObjHojyosen) {
                mpmDrawHojyosen(canvas, (objs[nObj] as CMpmObjHojyosen), bHighLight)
            }
            else if(objs[nObj] is CMpmObjArrowHead) {
                mpmDrawArrowHead(canvas, (objs[nObj] as CMpmObjArrowHead), bHighLight)
            }
            else if(objs[nObj] is CMpmObjBlock) {
                mpmDrawObjs(canvas, (objs[nObj] as CMpmObjBlock).objs, bHighLight)
            }
            else if (objs[nObj] is CMpmObjPolyline) {
                mpmDrawPolyline(canvas, (objs[nObj] as CMpmObjPolyline), bHighLight)
            }
        }
    }

    // ----- orders順にオブジェクトを描画
    protected fun mpmDrawObjsByOrder(canvas: Canvas, objs: ArrayList<Any>, orders: ArrayList<Int>, fHLight: Boolean) {
        // orders holds indices into objs, and each must be a valid index; a negative one throws
        // here, whereas onDraw skips negatives. No isClipDisp test is made, so every child is
        // drawn, and nested blocks recurse with their own objs and orders.
        for( i in 0..orders.size - 1) {
            if(objs[orders[i]] is CMpmObjPoint) {
                mpmDrawPoint(canvas, (objs[orders[i]] as CMpmObjPoint), fHLight)
            }
            else if(objs[orders[i]] is CMpmObjLine) {
                mpmDrawLine(canvas, (objs[orders[i]] as CMpmObjLine), fHLight)
            }
            else if(objs[orders[i]] is CMpmObjCircle) {
                mpmDrawCircle(canvas, (objs[orders[i]] as CMpmObjCircle), fHLight)
            }
            else if(objs[orders[i]] is CMpmObjArc) {
                mpmDrawArc(canvas, (objs[orders[i]] as CMpmObjArc), fHLight)
            }
            else if(objs[orders[i]] is CMpmObjEllipse) {
                mpmDrawEllipse(canvas, (objs[orders[i]] as CMpmObjEllipse), fHLight)
            }
            else if(objs[orders[i]] is CMpmObjEArc) {
                mpmDrawEArc(canvas, (objs[orders[i]] as CMpmObjEArc), fHLight)
            }
            else if(objs[orders[i]] is CMpmObjText) {
                mpmDrawText(canvas, (objs[orders[i]] as CMpmObjText), fHLight)
            }
            else if(objs[orders[i]] is CMpmObjHojyosen) {
                mpmDrawHojyosen(canvas, (objs[orders[i]] as CMpmObjHojyosen), fHLight)
            }
            else if (objs[orders[i]] is CMpmObjBlock) {
                var p: CMpmObjBlock = (objs[orders[i]] as CMpmObjBlock)
                mpmDrawObjsByOrder(canvas, p.objs, p.orders, fHLight)
            }
            else if (objs[orders[i]] is CMpmObjPolyline) {
                mpmDrawPolyline(canvas, (objs[orders[i]] as CMpmObjPolyline), fHLight)
            }
            else if (objs[orders[i]] is CMpmObjArrowHead) {
                mpmDrawArrowHead(canvas, (objs[orders[i]] as CMpmObjArrowHead), fHLight)
            }
        }
    }

    // ----- 点オブジェクトを描画
    protected fun mpmDrawPoint(canvas: Canvas, obj: CMpmObjPoint, fHLight: Boolean) {
        // Layer disp decides visibility: below 0 hides the object, 1 draws it in g_GrayoutColor,
        // other values keep the paint's color. Highlight then overrides the color and multiplies
        // the stroke width by g_HighlightExRate. All changes are made on obj.atr.paint itself and
        // stay on it after this call.
        var nLayer = obj.atr.layer
        if(-1 < (g_MpmDocs[g_iMpmDoc].mpm.layers[nLayer] as CMpmLayer).disp) {
            val pPen = obj.atr.paint
            // nSize is a fixed 6 px half-size, so the marker shapes other than 0 and 1 do not
            // change with zoom; types 0 and 1 use g_PointSize as radius instead.
            val nSize: Float = 6.0f
            if((g_MpmDocs[g_iMpmDoc].mpm.layers[nLayer] as CMpmLayer).disp == 1) {
                pPen.setColor(g_GrayoutColor) // グレーアウト色
            }
            if(fHLight) {
                pPen.setColor(g_HighlightColor)             // ハイライト色
                pPen.setStrokeWidth(pPen.strokeWidth * g_HighlightExRate)    // ハイライト太さ率
            }
            obj.t
            // type selects the marker shape and an unlisted type draws nothing. Several cases set
            // the paint's style, which persists on obj.atr.paint, so types 0, 1, 2, 3 and 8 draw
            // with whatever style the paint last had.
            when(obj.type) {
                //'+'
                2 -> {
                    // Plus sign about 12 px wide and tall; the +1 on the far ends extends each
                    // stroke one pixel past the nominal size.
                    canvas.drawLine(xx(obj.x) - nSize, yy(obj.y), xx(obj.x) + nSize + 1, yy(obj.y), pPen)
                    canvas.drawLine(xx(obj.x), yy(obj.y) - nSize, xx(obj.x), yy(obj.y) + nSize + 1, pPen)
                }
                //'x'
                3 -> {
                    // Diagonal cross whose arms reach nSize times root 2 over 2, about 4.24 px,
                    // along each axis from the center.
                    val x = nSize * 1.4142135f / 2.0f
                    canvas.drawLine(xx(obj.x) - x, yy(obj.y) - x, xx(obj.x) + x + 1, yy(obj.y) + x + 1, pPen)
                    canvas.drawLine(xx(obj.x) - x, yy(obj.y) + x, xx(obj.x) + x + 1, yy(obj.y) - x - 1, pPen)
                }
                //'●'
                1 -> {
                    canvas.drawCircle(xx(obj.x), yy(obj.y), g_PointSize, pPen)
                }
                //'○'
                0 -> {
                    canvas.drawCircle(xx(obj.x), yy(obj.y), g_PointSize, pPen)
                }
                //'8'
                10  -> {
                    pPen.setStyle(Style.FILL_AND_STROKE)
                    canvas.drawCircle(xx(obj.x), yy(obj.y), nSize, pPen)
                }
                //'H'
                11 -> {
                    pPen.setStyle(Style.FILL_AND_STROKE)
                    val x = nSize
                    canvas.drawRect(xx(obj.x) - x, yy(obj.y) + x, xx(obj.x) + x, yy(obj.y) - x, pPen)
                }
                //'/\'
                12 -> {
                    // Triangle with half-width x = 6/√3·2, about 6.93 truncated to 6, and y =
                    // 6/3·2 = 4: the apex is 8 px above the center and the base 4 px below, so it
                    // spans 12 × 12 px.
                    val x = (nSize / Math.sqrt(3.0).toFloat() * 2).toInt()
                    val y = (nSize / 3 * 2).toInt()
                    var path = Path()
                    path.moveTo(xx(obj.x), yy(obj.y) - y * 2)
                    path.lineTo(xx(obj.x) - x, yy(obj.y) + y)
                    path.lineTo(xx(obj.x) + x, yy(obj.y) + y)
                    path.close()
                    pPen.setStyle(Style.FILL_AND_STROKE)
                    canvas.drawPath(path, pPen)
                }
                4 -> {
                    pPen.setStyle(Style.STROKE)
                    canvas.drawCircle(xx(obj.x), yy(obj.y), nSize, pPen)
                }
                5 -> {
                    pPen.setStyle(Style.STROKE)
                    canvas.drawRect(xx(obj.x) - nSize, yy(obj.y) + nSize, xx(obj.x) + nSize, yy(obj.y) - nSize, pPen)
                }
                // Plus sign with a 3 px ring around the center.
                6 -> {
                    canvas.drawLine(xx(obj.x) - nSize, yy(obj.y), xx(obj.x) + nSize + 1, yy(obj.y), pPen)
                    canvas.drawLine(xx(obj.x), yy(obj.y) - nSize, xx(obj.x), yy(obj.y) + nSize + 1, pPen)
                    pPen.setStyle(Style.STROKE)
                    canvas.drawCircle(xx(obj.x), yy(obj.y), nSize / 2, pPen)
                }
                // Plus sign with a 6 × 6 px square around the center.
                7 -> {
                    canvas.drawLine(xx(obj.x) - nSize, yy(obj.y), xx(obj.x) + nSize + 1, yy(obj.y), pPen)
                    canvas.drawLine(xx(obj.x), yy(obj.y) - nSize, xx(obj.x), yy(obj.y) + nSize + 1, pPen)
                    pPen.setStyle(Style.STROKE)
                    canvas.drawRect(xx(obj.x) - nSize / 2, yy(obj.y) + nSize / 2, xx(obj.x) + nSize / 2, yy(obj.y) - nSize / 2, pPen)
                }
                // Six-armed star: a vertical stroke plus two strokes at ±30 degrees, with x2 =
                // 6·1.732/2 truncated to 5 and y2 = 3.
                8 -> {
                    val x = nSize
                    canvas.drawLine(xx(obj.x), yy(obj.y) - x, xx(obj.x), yy(obj.y) + x, pPen)
                    val x2 = (x * 1.7320508f / 2.toFloat()).toInt()
                    val y2 = (x / 2.toFloat()).toInt()
                    canvas.drawLine(xx(obj.x) - x2, yy(obj.y) - y2, xx(obj.x) + x2, yy(obj.y) + y2, pPen)
                    canvas.drawLine(xx(obj.x) - x2, yy(obj.y) + y2, xx(obj.x) + x2, yy(obj.y) - y2, pPen)
                }
                // Outlined form of the type 12 triangle, with the same 12 × 12 px size.
                9 -> {
                    val x = nSize
                    val x2 = (x / Math.sqrt(3.0).toFloat() * 2).toInt()
                    val y2 = (x / 3 * 2).toInt()
                    var path = Path()
                    path.moveTo(xx(obj.x), yy(obj.y) - y2 * 2)
                    path.lineTo(xx(obj.x) - x2, yy(obj.y) + y2)
                    path.lineTo(xx(obj.x) + x2, yy(obj.y) + y2)
                    path.close()
                    pPen.setStyle(Style.STROKE)
                    canvas.drawPath(path, pPen)
                }
            }
        }
    }
    /**
     * Same layer and highlight rules as mpmDrawPoint, then one segment between the mapped end
     * points using the paint as it is left.
     */
    protected fun mpmDrawLine(canvas: Canvas, obj: CMpmObjLine, fHLight: Boolean) {
        var nLayer = obj.atr.layer
        if(-1 < (g_MpmDocs[g_iMpmDoc].mpm.layers[nLayer] as CMpmLayer).disp) {
            val pPen = obj.atr.paint
            if((g_MpmDocs[g_iMpmDoc].mpm.layers[nLayer] as CMpmLayer).disp == 1) {
                pPen.setColor(g_GrayoutColor) // グレーアウト色
            }
            if(fHLight) {
                pPen.setColor(g_HighlightColor)             // ハイライト色
                pPen.setStrokeWidth(pPen.strokeWidth * g_HighlightExRate)    // ハイライト太さ率
            }
            canvas.drawLine(xx(obj.x1), yy(obj.y1), xx(obj.x2), yy(obj.y2), pPen)
        }
    }

    /**
     * Two passes over the same paint: a fill when fillType > -1, then a border when borderFlg is
     * set. Without a border the fill uses FILL_AND_STROKE so its edge still gets the stroke width;
     * with a border the fill uses FILL and the second pass adds the outline in STROKE. The radius
     * is r*scale and the center goes through xx/yy.
     */
    protected fun mpmDrawCircle(canvas: Canvas, obj: CMpmObjCircle, fHLight: Boolean) {
        var nLayer = obj.atr.layer
        if(-1 < (g_MpmDocs[g_iMpmDoc].mpm.layers[nLayer] as CMpmLayer).disp) {
            // ----- 円オブジェクトを描画
            if(obj.fillType > -1) {
                // 色設定
                var pPen = obj.atr.paint
                // fillType 1 takes fillRgb as is. Otherwise fillColor indexes mpm.colors: color
                // mode 1 uses the entry's co, mode 0 its c, any other mode plain black; an index
                // below 1 or above 256 falls back to entry 1. Only this table path applies alpha,
                // as 255 - obj.alpha: alpha 0 is opaque and alpha 55 gives 200.
                if(obj.fillType == 1) {
                    pPen.setColor(obj.fillRgb)  // RGB指定色
                } else {
                    when(g_MpmViewColorMode) {
                        1 -> {         // モノクロ
                            if(obj.fillColor < 1 || 256 < obj.fillColor) {
                                pPen.setColor((g_MpmDocs[g_iMpmDoc].mpm.colors[1] as CMpmColor).co)
                            } else {
                                pPen.setColor((g_MpmDocs[g_iMpmDoc].mpm.colors[obj.fillColor] as CMpmColor).co)
                            }
                        }
                        0 -> {         // カラー
                            if(obj.fillColor < 1 || 256 < obj.fillColor) {
                                pPen.setColor((g_MpmDocs[g_iMpmDoc].mpm.colors[1] as CMpmColor).c)
                            } else {
                              pPen.setColor((g_MpmDocs[g_iMpmDoc].mpm.colors[obj.fillColor] as CMpmColor).c)
                            }
                        }
                        else -> {      // 白黒デバイス時の黒
                            pPen.setColor(Color.BLACK)
                        }
                    }
                    pPen.color = Color.argb(255 - obj.alpha, Color.red(pPen.color), Color.green(pPen.color), Color.blue(pPen.color))
                }

                // スタイル設定
                if(!obj.borderFlg) {
                    pPen.setStyle(Style.FILL_AND_STROKE)
                } else {
                    pPen.setStyle(Style.FILL)
                }
                // Grayout and highlight are applied after the fill color, so they override it for
                // this pass.
                if((g_MpmDocs[g_iMpmDoc].mpm.layers[nLayer] as CMpmLayer).disp == 1) {
                    pPen.setColor(g_GrayoutFillColor)   // グレーアウト塗り色
                }
                if(fHLight) {
                    pPen.setColor(g_HighlightColor)             // ハイライト色
                    pPen.setStrokeWidth(pPen.strokeWidth * g_HighlightExRate)    // ハイライト太さ率
                }
                canvas.drawCircle(xx(obj.x), yy(obj.y), obj.r*scale, pPen)
            }
            if(obj.borderFlg) {
                var pPen = obj.atr.paint
                pPen.setStyle(Style.STROKE)
                if((g_MpmDocs[g_iMpmDoc].mpm.layers[nLayer] as CMpmLayer).disp == 1) {
                    pPen.setColor(g_GrayoutColor) // グレーアウト色
                }
                if(fHLight) {
                    pPen.setColor(g_HighlightColor)             // ハイライト色
                    pPen.setStrokeWidth(pPen.strokeWidth * g_HighlightExRate)    // ハイライト太さ率
                }
                canvas.drawCircle(xx(obj.x), yy(obj.y), obj.r*scale, pPen)
            }
        }
    }
    /**
     * Converts counterclockwise drawing angles to Android's clockwise screen angles: start = 360 -
     * sdeg and the sweep is forced negative, which is counterclockwise on screen. Example: sdeg
     * 30, edeg 120 gives start 330, sweep -90. With sdeg 300, edeg 60 the raw sweep 240 is
     * positive and becomes -120, so the arc passes through 0 degrees. Equal angles give a zero
     * sweep.
     */
    protected fun mpmDrawArc(canvas: Canvas, obj: CMpmObjArc, fHLight: Boolean) {
        var nLayer = obj.atr.layer
        if(-1 < (g_MpmDocs[g_iMpmDoc].mpm.layers[nLayer] as CMpmLayer).disp) {
            val pPen = obj.atr.paint
            pPen.setStyle(Style.STROKE)
            if((g_MpmDocs[g_iMpmDoc].mpm.layers[nLayer] as CMpmLayer).disp == 1) {
                pPen.setColor(g_GrayoutColor) // グレーアウト色
            }
            if(fHLight) {
                pPen.setColor(g_HighlightColor)             // ハイライト色
                pPen.setStrokeWidth(pPen.strokeWidth * g_HighlightExRate)    // ハイライト太さ率
            }
            val left: Float = obj.x - obj.r
            val top: Float = obj.y - obj.r
            val right: Float = obj.x + obj.r
            val bottom: Float = obj.y + obj.r
            val startAngle: Float = 360.0f - obj.sdeg
            var sweepAngle: Float = (obj.edeg - obj.sdeg) * -1.0f
            if(0.0f < sweepAngle) sweepAngle -= 360.0f
            // The bounding box comes from the mapped corners; y + r becomes the screen top after
            // the flip, which is why bottom is passed where RectF expects top.
            canvas.drawArc(RectF(xx(left), yy(bottom), xx(right), yy(top)), startAngle, sweepAngle, false, pPen)
        }
    }
    /**
     * Rotated ellipses are drawn by rotating the canvas about the mapped center by -rotate, which
     * is counterclockwise on screen and so matches counterclockwise in drawing space, drawing an
     * axis-aligned oval, then rotating back. Fill and border follow the same color, alpha and
     * style rules as mpmDrawCircle.
     */
    protected fun mpmDrawEllipse(canvas: Canvas, obj: CMpmObjEllipse, fHLight: Boolean) {
        var nLayer = obj.atr.layer
        if(-1 < (g_MpmDocs[g_iMpmDoc].mpm.layers[nLayer] as CMpmLayer).disp) {
            val left: Float = obj.x - obj.xr
            val top: Float = obj.y - obj.yr
            val right: Float = obj.x + obj.xr
            val bottom: Float = obj.y + obj.yr
            var rect = RectF(xx(left), yy(bottom), xx(right), yy(top))
            // Rotations of 1e-5 degrees or less are treated as none; the box is computed before
            // rotation, in the ellipse's own axes.
            if(1e-5f < Math.abs(obj.rotate)) {	// モデル空間図形回転
                // 指定された角度ぶん回転させる
                canvas.rotate(-obj.rotate, xx(obj.x), yy(obj.y))
            }

            // 楕円塗りつぶし
            if(obj.fillType > -1) {
                // ペンの色，スタイルの設定
                var pPen = obj.atr.paint
                if(obj.fillType == 1) {
                    pPen.setColor(obj.fillRgb)  // RGB指定色
                } else {
                    when(g_MpmViewColorMode) {
                        1 -> {         // モノクロ
                            if(obj.fillColor < 1 || 256 < obj.fillColor) {
                                pPen.setColor((g_MpmDocs[g_iMpmDoc].mpm.colors[1] as CMpmColor).co)
                            } else {
                                pPen.setColor((g_MpmDocs[g_iMpmDoc].mpm.colors[obj.fillColor] as CMpmColor).co)
                            }
                        }
                        0 -> {         // カラー
                            if(obj.fillColor < 1 || 256 < obj.fillColor) {
                                pPen.setColor((g_MpmDocs[g_iMpmDoc].mpm.colors[1] as CMpmColor).c)
                            } else {
                                pPen.setColor((g_MpmDocs[g_iMpmDoc].mpm.colors[obj.fillColor] as CMpmColor).c)
                            }
                        }
                        else -> {      // 白黒デバイス時の黒
                            pPen.setColor(Color.BLACK)
                        }
                    }
                    pPen.color = Color.argb(255 - obj.alpha, Color.red(pPen.color), Color.green(pPen.color), Color.blue(pPen.color))
                }

                // スタイル設定
                if(!obj.borderFlg) {
                    pPen.setStyle(Style.FILL_AND_STROKE)
                } else {
                    pPen.setStyle(Style.FILL)
                }
                if((g_MpmDocs[g_iMpmDoc].mpm.layers[nLayer] as CMpmLayer).disp == 1) {
                    pPen.setColor(g_GrayoutFillColor)   // グレーアウト塗り色
                }
                if(fHLight) {
                    pPen.setColor(g_HighlightColor)             // ハイライト色
                    pPen.setStrokeWidth(pPen.strokeWidth * g_HighlightExRate)    // ハイライト太さ率
                }
                canvas.drawOval(rect, pPen)
            }
            if(obj.borderFlg) {
                // 枠線
                // ペンの色，スタイルの設定
                var pPen = obj.atr.paint
                pPen.setStyle(Style.STROKE)
                if((g_MpmDocs[g_iMpmDoc].mpm.layers[nLayer] as CMpmLayer).disp == 1) {
                    pPen.setColor(g_GrayoutColor) // グレーアウト色
                }
                if(fHLight) {
                    pPen.setColor(g_HighlightColor)             // ハイライト色
                    pPen.setStrokeWidth(pPen.strokeWidth * g_HighlightExRate)    // ハイライト太さ率
                }
                canvas.drawOval(rect, pPen)
            }
            // The undo uses the same test as the rotation above, so the canvas returns to its
            // earlier state whenever a rotation was applied.
            if(1e-5f < Math.abs(obj.rotate)) {	// モデル空間図形回転
                // 回転を元に戻す
                canvas.rotate(obj.rotate, xx(obj.x), yy(obj.y))
            }
        }
    }
    /**
     * Elliptical arc: the angle conversion of mpmDrawArc applied to a 2·xr by 2·yr box, with the
     * canvas rotated about the center when rotate exceeds 1e-5 and rotated back right after
     * drawing, so sdeg and edeg are measured on the ellipse's own axes.
     */
    protected fun mpmDrawEArc(canvas: Canvas, obj: CMpmObjEArc, fHLight: Boolean) {
        var nLayer = obj.atr.layer
        if(-1 < (g_MpmDocs[g_iMpmDoc].mpm.layers[nLayer] as CMpmLayer).disp) {
            val pPen = obj.atr.paint
            pPen.setStyle(Style.STROKE)
            if((g_MpmDocs[g_iMpmDoc].mpm.layers[nLayer] as CMpmLayer).disp == 1) {
                pPen.setColor(g_GrayoutColor) // グレーアウト色
            }
            if(fHLight) {
                pPen.setColor(g_HighlightColor)             // ハイライト色
                pPen.setStrokeWidth(pPen.strokeWidth * g_HighlightExRate)    // ハイライト太さ率
            }
            val left = obj.x - obj.xr
            val top = obj.y - obj.yr
            val right = obj.x + obj.xr
            val bottom = obj.y + obj.yr
            val startAngle = 360.0f - obj.sdeg
            var sweepAngle = (obj.edeg - obj.sdeg) * -1.0f
            if(0.0f < sweepAngle) {
                sweepAngle -= 360.0f
            }
            var rect = RectF(xx(left), yy(bottom), xx(right), yy(top))
            if((1e-5f < Math.abs(obj.rotate))) {	// 全体回転
                // 指定された角度分回転させる
                canvas.rotate(-obj.rotate, xx(obj.x), yy(obj.y))
                canvas.drawArc(rect, startAngle, sweepAngle, false, pPen)
                canvas.rotate(obj.rotate, xx(obj.x), yy(obj.y))
            } else {	// 無回転
                canvas.drawArc(rect, startAngle, sweepAngle, false, pPen)
            }
        }
    }
    /**
     * Single-line text shares the multi-line path, so any change to text drawing belongs in
     * mpmDrawMultiText.
     */
    protected fun mpmDrawText(canvas: Canvas, obj: CMpmObjText, fHLight: Boolean) {
        mpmDrawMultiText(canvas, obj, fHLight)
        return
    }
    /**
     * Draws each entry of dispMultiStr through a StaticLayout whose width is the text box width in
     * pixels, xx(x2) - xx(x1). For each entry it prepares a TextPaint, sets the size, colors
     * character ranges, picks an alignment from genten, then draws at the box's upper-left corner,
     * optionally rotated about (x, y) and over a background-colored mask.
     */
    private fun mpmDrawMultiText(
        canvas: Canvas,
        obj: CMpmObjText,
        fHLight: Boolean
    ) {
        var nLayer: Int = obj.atr.layer
        if (-1 < (g_MpmDocs[g_iMpmDoc].mpm.layers[nLayer] as CMpmLayer).disp) {
            // z records that grayout or highlight has set the paint color; then every colored
            // range uses that color instead of its own table color.
            var z: Boolean
            // ----- 複数行に分割された文字列ごとに描画
            for (i in 0..obj.dispMultiStr.size - 1) {
                // ----- 色設定
                z = false
                // A TextPaint is fetched from getMultiTextPaint for every entry, so grayout,
                // highlight and size are applied again per entry.
                var pPen: TextPaint = obj.getMultiTextPaint()
                if (1 == (g_MpmDocs[g_iMpmDoc].mpm.layers[nLayer] as CMpmLayer).disp) {
                    pPen.setColor(g_GrayoutColor)
                    z = true
                }
                if (fHLight) {
                    pPen.setColor(g_HighlightColor)
                    pPen.setStrokeWidth(pPen.strokeWidth * g_HighlightExRate)
                    z = true
                }

                // ----- 文字サイズ・書体設定
                if (obj.scaleflag == 1) {
                    // Size in pixels: with scaleflag 1, tsize is divided by plotScale before
                    // multiplying by scale; otherwise tsize is taken in drawing units. Example:
                    // tsize 2.5, plotScale 0.01, scale 0.5 gives 125 px, while scaleflag 0 gives
                    // 1.25 px. plotScale must be nonzero for scaleflag 1 text.
                    pPen.setTextSize((obj.tsize / g_MpmDocs[g_iMpmDoc].mpm.plotScale) * this.scale)
                } else {
                    pPen.setTextSize((obj.tsize / 1) * this.scale)
                }

                // ----- 複数色表示適用文字列を一文字ずつ指定カラーを取得・設定
                if (0 < obj.multiColorList[i].size) {
                    // Each entry of multiColorList[i] colors characters sIndex through eIndex - 1
                    // with a ForegroundColorSpan set on the stored builder; the color comes from
                    // mpm.colors through mpmGetColor unless z is set. colorNo must be a valid
                    // table index and both indices must lie within the string.
                    for (ii in 0..obj.multiColorList[i].size - 1) {
                        var color: Int = pPen.getColor()
                        if (!z) {
                            var pColor = g_MpmDocs[g_iMpmDoc].mpm.colors[obj.multiColorList[i][ii].colorNo]
                            color = mpmGetColor(pColor)
                        }

                        (obj.dispMultiStr[i] as SpannableStringBuilder).setSpan(
                            ForegroundColorSpan(color),
                            obj.multiColorList[i][ii].sIndex,
                            obj.multiColorList[i][ii].eIndex,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                        )
                    }
                }

                // ----- 余白設定
                var gAlign: Alignment = Alignment.ALIGN_NORMAL
                // genten values four apart share an alignment: 0/4/8 left, 1/5/9 centered, 2/6/10
                // right, 3/7/11 left; any other value keeps ALIGN_NORMAL.
                when (obj.genten) {
                    0, 4, 8 -> gAlign = Alignment.ALIGN_NORMAL      // 左
                    1, 5, 9 -> gAlign = Alignment.ALIGN_CENTER      // 中央
                    2, 6, 10 -> gAlign = Alignment.ALIGN_OPPOSITE   // 右
                    3, 7, 11 -> gAlign = Alignment.ALIGN_NORMAL     // 左２
                }

                // ----- 複数行文字列を複数行文字列描画用Layoutクラスに設定・複数行文字列描画
                val spanStr = obj.dispMultiStr[i] as SpannableStringBuilder
                // The count of newline characters sets the line limit, so a string with two
                // newlines allows three lines and wrapping cannot add lines beyond the explicit
                // ones. The layout width is truncated to whole pixels.
                var breaks : List<Int?> = mpmuGetMatchedStrIndexList(spanStr.toString(), "\n",0, true)

                var pTextLayout = StaticLayout.Builder.obtain(obj.dispMultiStr[i] as CharSequence, 0, (obj.dispMultiStr[i] as SpannableStringBuilder).length, pPen, (xx(obj.x2) - xx(obj.x1)).toInt())
                    .setAlignment(gAlign)
                    .setLineSpacing(0.0f, 1.0f)
                    .setMaxLines(breaks.size + 1)
                var textLayout = pTextLayout.build()

                // Rotated text: the canvas turns by -kaiten about the mapped anchor (x, y), the
                // optional mask and the text are drawn in that frame, and the translate and the
                // rotate are undone in reverse order.
                if ((1e-5f < Math.abs(obj.kaiten))) {	// 回転
                    // 指定された角度だけ回転させる（ degree を使う場合）
                    // canvas を使う（ degree を使う場合）
                    canvas.rotate(-obj.kaiten, xx(obj.x), yy(obj.y))

                    // ----- マスク背景色設定時は背景色とするまで塗り潰し
                    if (obj.opaque) {    // マスク背景色
                        // With opaque set, the text box is first filled with g_MpmViewBackColor so
                        // geometry behind the text is hidden.
                        var brush = Paint()
                        brush.setColor(g_MpmViewBackColor)  // マスク背景色
                        brush.setStyle(Style.FILL_AND_STROKE)
                        canvas.drawRect(xx((obj.x1).toFloat()), yy(obj.y2.toFloat()), xx(obj.x2.toFloat()), yy(obj.y1.toFloat()), brush)
                    }
                    // 文字枠開始点からTopPadding分をずらす
                    canvas.translate(xx(obj.x1.toFloat()), yy(obj.y2.toFloat() - ((textLayout.topPadding.toFloat()) / this.scale)))
                    // The translate above puts the layout's top-left at (x1, y2), treating y2 as
                    // the box's upper edge, and shifts it by topPadding pixels: topPadding / scale
                    // in drawing units, which yy multiplies back by scale.
                    textLayout.draw(canvas)
                    canvas.translate(-xx(obj.x1.toFloat()), -yy(obj.y2.toFloat() - ((textLayout.topPadding.toFloat()) / this.scale)))
                    canvas.rotate(obj.kaiten, xx(obj.x), yy(obj.y))
                } else {
                    // Unrotated text: the same mask and placement without canvas rotation; both
                    // scaleflag branches translate by the same amount, and the translate is undone
                    // after drawing.
                    if (obj.opaque) {    // マスク背景色
                        var brush = Paint()
                        brush.setColor(g_MpmViewBackColor)  // マスク背景色
                        brush.setStyle(Style.FILL_AND_STROKE)
                        canvas.drawRect(xx(obj.x1.toFloat()), yy(obj.y1.toFloat()), xx(obj.x2.toFloat()), yy(obj.y2.toFloat()), brush)
                    }
//		            TopPadding分を文字枠開始点から加味
                    if(obj.scaleflag == 1) {
                        canvas.translate(xx(obj.x1.toFloat()), yy(obj.y2.toFloat() - (((textLayout.topPadding.toFloat())) / this.scale)))
                    } else {
                        canvas.translate(xx(obj.x1.toFloat()), yy(obj.y2.toFloat() - (((textLayout.topPadding.toFloat())) / this.scale)))
                    }
                    textLayout.draw(canvas)
                    canvas.translate(-xx(obj.x1.toFloat()), -yy(obj.y2.toFloat() - (((textLayout.topPadding.toFloat())) / this.scale)))
                }
            }
        }
    }

    // ----- 補助線オブジェクトを描画
    protected fun mpmDrawHojyosen(canvas: Canvas, obj: CMpmObjHojyosen, fHLight: Boolean) {
        // Construction line. Layer and highlight rules match mpmDrawPoint. Types 1 and 2 are
        // extended to the visible area; any other type draws the stored segment as is.
        var nLayer = obj.atr.layer
        if(-1 < (g_MpmDocs[g_iMpmDoc].mpm.layers[nLayer] as CMpmLayer).disp) {
            var pPen = obj.atr.paint
            if((g_MpmDocs[g_iMpmDoc].mpm.layers[nLayer] as CMpmLayer).disp == 1) {
                pPen.setColor(g_GrayoutColor) // グレーアウト色
            }
            if(fHLight) {
                pPen.setColor(g_HighlightColor)             // ハイライト色
                pPen.setStrokeWidth(pPen.strokeWidth * g_HighlightExRate)    // ハイライト太さ率
            }
            var cServStart = CMpmPoint()
            var cServEnd = CMpmPoint()
            // ----- 描画する始点・終点の初期値
            cServStart.x = obj.x1
            cServStart.y = obj.y1
            cServEnd.x = obj.x2
            cServEnd.y = obj.y2

            // The view rectangle is split into four edges in the order bottom, right, top, left,
            // each from (fsX, fsY) to (fs2X, fs2Y). The infinite line through the object's ends is
            // intersected with each edge, and the first two non-null hits become Point1 and
            // Point2. With fewer than two hits the stored segment is drawn unchanged.
            if(obj.type == 1 || obj.type == 2) {
                val fsX = arrayOf(vminx, vmaxx, vmaxx, vminx)
                val fsY = arrayOf(vminy, vminy, vmaxy, vmaxy)
                val fs2X = arrayOf(vmaxx, vmaxx, vminx, vminx)
                val fs2Y = arrayOf(vminy, vmaxy, vmaxy, vminy)
                var interSectionCount : Int = 0
                var Point1x : Float = 0.0f
                var Point1y : Float = 0.0f
                var Point2x : Float = 0.0f
                var Point2y : Float = 0.0f
                var pGheimenLine : CMpmPoint?

                for(i in 0..3) {
                    pGheimenLine = mpmuIntersectionLnSegAndLine2D(CMpmPoint(fsX[i], fsY[i]), CMpmPoint(fs2X[i], fs2Y[i]), CMpmPoint(obj.x1, obj.y1), CMpmPoint(obj.x2, obj.y2))
                    if (pGheimenLine != null) {
                        if(0 == interSectionCount) {
                            Point1x = pGheimenLine!!.x
                            Point1y = pGheimenLine!!.y
                            interSectionCount = 1
                        }  else {
                            Point2x = pGheimenLine!!.x
                            Point2y = pGheimenLine!!.y
                            interSectionCount = 2
                            break
                        }
                    }
                }

                if(interSectionCount == 2) {
                    // Type 1 works from the distances of each end to each hit and from whether
                    // each end lies inside the view. Example with the view 0..100 on both axes,
                    // ends (50,50) and (60,50) and hits Point1 = (100,50), Point2 = (0,50): both
                    // ends are inside and s1StartL = 50 is not less than s2StartL = 40, so the
                    // line runs from (50,50) through the second end to Point1 at the view edge.
                    if(obj.type == 1) {
                        // 開始点までの距離を求める
                        var s1StartL = OfxGetDistancePointToPoint(obj.x1.toDouble(), obj.y1.toDouble(), Point1x.toDouble(), Point1y.toDouble())
                        var s2StartL = OfxGetDistancePointToPoint(obj.x2.toDouble(), obj.y2.toDouble(), Point1x.toDouble(), Point1y.toDouble())
                        // 終了点までの距離を求める
                        var s1EndL = OfxGetDistancePointToPoint(obj.x1.toDouble(), obj.y1.toDouble(), Point2x.toDouble(), Point2y.toDouble())
                        var s2EndL = OfxGetDistancePointToPoint(obj.x2.toDouble(), obj.y2.toDouble(), Point2x.toDouble(), Point2y.toDouble())

                        // 表示領域内の点かどうか
                        var z1 = mpmuChkBoxInOut(obj.x1, obj.y1, vminx, vminy, vmaxx, vmaxy)
                        var z2 = mpmuChkBoxInOut(obj.x2, obj.y2, vminx, vminy, vmaxx, vmaxy)

                        // First end inside and second outside: the stored segment is drawn as is.
                        if ((z1 || z2)) {
                            if (z1 && !z2) {
                                cServStart.x = obj.x1
                                cServStart.y = obj.y1
                                cServEnd.x = obj.x2
                                cServEnd.y = obj.y2
                            } else if (s1StartL < s2StartL && s2EndL < s1EndL) {
                                cServStart.x = obj.x1
                                cServStart.y = obj.y1
                                cServEnd.x = Point2x
                                cServEnd.y = Point2y
                            } else {
                                cServStart.x = obj.x1
                                cServStart.y = obj.y1
                                cServEnd.x = Point1x
                                cServEnd.y = Point1y
                            }
                        } else {
                            // Both ends outside: if the first end is nearer both hits than the
                            // second end is, the stored segment is drawn; otherwise the line runs
                            // between the two hits across the view.
                            if (s1StartL < s2StartL && s1EndL < s2EndL) {
                                cServStart.x = obj.x1
                                cServStart.y = obj.y1
                                cServEnd.x = obj.x2
                                cServEnd.y = obj.y2
                            } else {
                                cServStart.x = Point1x
                                cServStart.y = Point1y
                                cServEnd.x = Point2x
                                cServEnd.y = Point2y
                            }
                        }
                    } else {
                        // Type 2 always spans the view from Point1 to Point2, ignoring where the
                        // stored ends lie.
                        cServStart.x = Point1x
                        cServStart.y = Point1y
                        cServEnd.x = Point2x
                        cServEnd.y = Point2y
                    }
                }
            }
            canvas.drawLine(xx(cServStart.x), yy(cServStart.y), xx(cServEnd.x), yy(cServEnd.y), pPen)
        }
    }
    
    /**
     * Builds the head from temporary objects in drawing coordinates, with the tip at (x, y) and
     * the body pointing back along -x before rotation by angle about the tip; sizeX (w) is the
     * width across and sizeY (s) the length back. Rotation is applied only when angle exceeds
     * 1e-5. The temporaries get obj.atr.copy() and go through the normal draw methods, so the
     * layer test and highlight apply to them; an unlisted arrowtype draws nothing.
     */
    protected fun mpmDrawArrowHead(canvas: Canvas, obj: CMpmObjArrowHead, fHLight: Boolean) {
        var nLayer = obj.atr.layer
        if(-1 < (g_MpmDocs[g_iMpmDoc].mpm.layers[nLayer] as CMpmLayer).disp) {
            val type: Int = obj.arrowtype
            val w: Float = obj.sizeX
            val s: Float = obj.sizeY
            val th: Float = 1e-5f

            when(type) {
                // ICJP = 1 (矢印●), ICJP=2(矢印○), ICJP=3(矢印8)
                1, 2, 3 -> {
                    // Types 1 to 3 are a circle of radius sizeX/2 centered on the tip. Type 2
                    // fills with the view background and keeps a border; type 3 fills from the
                    // color table with atr.color, has no border and alpha 0, so it is opaque; type
                    // 1 keeps a new CMpmObjCircle's settings.
                    var cx : Float = obj.sizeX / 2
                    val circleData : CMpmObjCircle = CMpmObjCircle()
                    circleData.atr = obj.atr.copy()
                    circleData.x = obj.x
                    circleData.y = obj.y
                    circleData.r = cx

                    if(obj.arrowtype == 2) {
                        circleData.fillType = 1
                        circleData.fillRgb = g_MpmViewBackColor
                        circleData.borderFlg = true
                    } else if(obj.arrowtype == 3) {
                        circleData.fillType = 0
                        circleData.fillColor = obj.atr.color
                        circleData.borderFlg = false
                        circleData.alpha = 0
                    }
                    // mpmDrawCircle applies the layer test, grayout and highlight to the temporary
                    // circle.
                    mpmDrawCircle(canvas, circleData, fHLight)
                }
                // ICJP=4(矢印⊃)
                4 -> {
                    var pLine1 : CMpmObjLine = CMpmObjLine()
                    pLine1.atr = obj.atr.copy()
                    pLine1.x1 = obj.x
                    pLine1.y1 = obj.y

                    var pLine2 : CMpmObjLine = CMpmObjLine()
                    pLine2.atr = obj.atr.copy()
                    pLine2.x1 = obj.x
                    pLine2.y1 = obj.y

                    // Two barbs from the tip to (x - sizeY, y ∓ sizeX/2), each rotated about the
                    // tip. Example: tip (0,0), sizeX 4, sizeY 10, angle 0 gives ends (-10,-2) and
                    // (-10,2).
                    if(obj.angle > th) {
                        pLine1.x2 = OfxRotateXY_X((obj.x - obj.sizeY), (obj.y - (obj.sizeX/2)), obj.x, obj.y, obj.angle)
                        pLine1.y2 = OfxRotateXY_Y((obj.x - obj.sizeY), (obj.y - (obj.sizeX/2)), obj.x, obj.y, obj.angle)

                        pLine2.x2 = OfxRotateXY_X((obj.x - obj.sizeY), (obj.y + (obj.sizeX/2)), obj.x, obj.y, obj.angle)
                        pLine2.y2 = OfxRotateXY_Y((obj.x - obj.sizeY), (obj.y + (obj.sizeX/2)), obj.x, obj.y, obj.angle)
                    } else {
                        pLine1.x2 = (obj.x - obj.sizeY)
                        pLine1.y2 = (obj.y - (obj.sizeX/2))

                        pLine2.x2 = (obj.x - obj.sizeY)
                        pLine2.y2 = (obj.y + (obj.sizeX/2))
                    }
                    mpmDrawLine(canvas, pLine1, fHLight)
                    mpmDrawLine(canvas, pLine2, fHLight)
                }
                // ICJP=5(矢印/)
                5 -> {
                    var vp = CMpmPoint(obj.x, obj.y)
                    var vq = CMpmPoint((obj.x - obj.sizeY), (obj.y + (obj.sizeX/2)))
                    var vr = CMpmPoint((obj.x - obj.sizeY), (obj.y - (obj.sizeX/2)))
                    // 移動分の始点・終点を、使用する座標系で追加
                    if(obj.angle > th) {
                        // The rotated x is kept in vqx until y is computed, because OfxRotateXY_Y
                        // needs the unrotated x; assigning vq.x first would rotate y from the
                        // wrong point. The same pattern is used for every rotated vertex below.
                        val vqx = OfxRotateXY_X(vq.x, vq.y, vp.x, vp.y, obj.angle)
                        vq.y = OfxRotateXY_Y(vq.x, vq.y, vp.x, vp.y, obj.angle)
                        vq.x = vqx
                        val vrx = OfxRotateXY_X(vr.x, vr.y, vp.x, vp.y, obj.angle)
                        vr.y = OfxRotateXY_Y(vr.x, vr.y, vp.x, vp.y, obj.angle)
                        vr.x = vrx
                    }

                    // Type 5 outlines the triangle tip, vq, vr with three separate lines.
                    var pLine1 : CMpmObjLine = CMpmObjLine()
                    pLine1.atr = obj.atr.copy()
                    pLine1.x1 = vp.x
                    pLine1.y1 = vp.y
                    pLine1.x2 = vq.x
                    pLine1.y2 = vq.y

                    var pLine2 : CMpmObjLine = CMpmObjLine()
                    pLine2.atr = obj.atr.copy()
                    pLine2.x1 = vq.x
                    pLine2.y1 = vq.y
                    pLine2.x2 = vr.x
                    pLine2.y2 = vr.y

                    var pLine3 : CMpmObjLine = CMpmObjLine()
                    pLine3.atr = obj.atr.copy()
                    pLine3.x1 = vr.x
                    pLine3.y1 = vr.y
                    pLine3.x2 = vp.x
                    pLine3.y2 = vp.y

                    mpmDrawLine(canvas, pLine1, fHLight)
                    mpmDrawLine(canvas, pLine2, fHLight)
                    mpmDrawLine(canvas, pLine3, fHLight)
                }
                // Types 6 and 7 put the same triangle into a closed, filled polyline so
                // mpmDrawPolyline fills it. Type 6 fills with the background color and still draws
                // its edges; type 7 fills only, with color table entry atr.color, and draws no
                // edges. Each edge also gets setMinMax().
                6,7 -> {
                    var p : CMpmObjPolyline = CMpmObjPolyline()
                    p.atr = obj.atr.copy()
                    var vp = CMpmPoint(obj.x, obj.y)
                    var vq = CMpmPoint((obj.x - obj.sizeY), (obj.y + (obj.sizeX/2)))
                    var vr = CMpmPoint((obj.x - obj.sizeY), (obj.y - (obj.sizeX/2)))
                    // 移動分の始点・終点を、使用する座標系で追加
                    if(obj.angle > th) {
                        val vqx = OfxRotateXY_X(vq.x, vq.y, vp.x, vp.y, obj.angle)
                        vq.y = OfxRotateXY_Y(vq.x, vq.y, vp.x, vp.y, obj.angle)
                        vq.x = vqx
                        val vrx = OfxRotateXY_X(vr.x, vr.y, vp.x, vp.y, obj.angle)
                        vr.y = OfxRotateXY_Y(vr.x, vr.y, vp.x, vp.y, obj.angle)
                        vr.x = vrx
                    }

                    // 終点と開始点を求める
                    var pLine1 : CMpmObjLine = CMpmObjLine()
                    pLine1.atr = obj.atr.copy()
                    pLine1.x1 = vp.x
                    pLine1.y1 = vp.y
                    pLine1.x2 = vq.x
                    pLine1.y2 = vq.y
                    pLine1.setMinMax()

                    var pLine2 : CMpmObjLine = CMpmObjLine()
                    pLine2.atr = obj.atr.copy()
                    pLine2.x1 = vq.x
                    pLine2.y1 = vq.y
                    pLine2.x2 = vr.x
                    pLine2.y2 = vr.y
                    pLine2.setMinMax()

                    var pLine3 : CMpmObjLine = CMpmObjLine()
                    pLine3.atr = obj.atr.copy()
                    pLine3.x1 = vr.x
                    pLine3.y1 = vr.y
                    pLine3.x2 = vp.x
                    pLine3.y2 = vp.y
                    pLine3.setMinMax()

                    // 各辺をポリラインに追加
                    p.objs.add(pLine1)
                    p.objs.add(pLine2)
                    p.objs.add(pLine3)
                    p.polyflag_close = true
                    p.polyflag_fill = true
                    if(obj.arrowtype == 6) {        // 矢印▷
                        p.polyflag_fillback = true
                    } else if(obj.arrowtype == 7) {   // 矢印◀
                        p.polyflag_fillonly = true
                        p.fillcolor = obj.atr.color
                    }
                    mpmDrawPolyline(canvas, p, fHLight)
                }
                // ICJP=8(矢印□)
                8 -> {
                    // Type 8 outlines a w × w square centered on the tip, with its corners rotated
                    // about the tip.
                    var v0x : Float = obj.x - (w/2)
                    var v0y : Float = obj.y - (w/2)
                    var v1x : Float = obj.x + (w/2)
                    var v1y : Float = obj.y - (w/2)
                    var v2x : Float = obj.x + (w/2)
                    var v2y : Float = obj.y + (w/2)
                    var v3x : Float = obj.x - (w/2)
                    var v3y : Float = obj.y + (w/2)
                    // 移動分の始点・終点を、使用する座標系で追加
                    if(obj.angle > th) {
                        val r0x = OfxRotateXY_X(v0x, v0y, obj.x, obj.y, obj.angle)
                        v0y = OfxRotateXY_Y(v0x, v0y, obj.x, obj.y, obj.angle)
                        v0x = r0x
                        val r1x = OfxRotateXY_X(v1x, v1y, obj.x, obj.y, obj.angle)
                        v1y = OfxRotateXY_Y(v1x, v1y, obj.x, obj.y, obj.angle)
                        v1x = r1x
                        val r2x = OfxRotateXY_X(v2x, v2y, obj.x, obj.y, obj.angle)
                        v2y = OfxRotateXY_Y(v2x, v2y, obj.x, obj.y, obj.angle)
                        v2x = r2x
                        val r3x = OfxRotateXY_X(v3x, v3y, obj.x, obj.y, obj.angle)
                        v3y = OfxRotateXY_Y(v3x, v3y, obj.x, obj.y, obj.angle)
                        v3x = r3x
                    }

                    var pLine1 : CMpmObjLine = CMpmObjLine()
                    pLine1.atr = obj.atr.copy()
                    pLine1.x1 = v0x
                    pLine1.y1 = v0y
                    pLine1.x2 = v1x
                    pLine1.y2 = v1y

                    var pLine2 : CMpmObjLine = CMpmObjLine()
                    pLine2.atr = obj.atr.copy()
                    pLine2.x1 = v1x
                    pLine2.y1 = v1y
                    pLine2.x2 = v2x
                    pLine2.y2 = v2y

                    var pLine3 : CMpmObjLine = CMpmObjLine()
                    pLine3.atr = obj.atr.copy()
                    pLine3.x1 = v2x
                    pLine3.y1 = v2y
                    pLine3.x2 = v3x
                    pLine3.y2 = v3y

                    var pLine4 : CMpmObjLine = CMpmObjLine()
                    pLine4.atr = obj.atr.copy()
                    pLine4.x1 = v3x
                    pLine4.y1 = v3y
                    pLine4.x2 = v0x
                    pLine4.y2 = v0y
                    mpmDrawLine(canvas, pLine1, fHLight)
                    mpmDrawLine(canvas, pLine2, fHLight)
                    mpmDrawLine(canvas, pLine3, fHLight)
                    mpmDrawLine(canvas, pLine4, fHLight)
                }
                // ICJP=9(矢印▽), ICJP=10(矢印□)
                9,10 -> {
                    // Types 9 and 10 put that square into a closed, filled polyline: 9 is filled
                    // with the background and outlined, 10 is filled only, with atr.color.
                    var p : CMpmObjPolyline = CMpmObjPolyline()
                    p.atr = obj.atr.copy()
                    var v0x : Float = obj.x - (w/2)
                    var v0y : Float = obj.y - (w/2)
                    var v1x : Float = obj.x + (w/2)
                    var v1y : Float = obj.y - (w/2)
                    var v2x : Float = obj.x + (w/2)
                    var v2y : Float = obj.y + (w/2)
                    var v3x : Float = obj.x - (w/2)
                    var v3y : Float = obj.y + (w/2)
                    // 移動分の始点・終点を、使用する座標系で追加
                    if(obj.angle > th) {
                        val r0x = OfxRotateXY_X(v0x, v0y, obj.x, obj.y, obj.angle)
                        v0y = OfxRotateXY_Y(v0x, v0y, obj.x, obj.y, obj.angle)
                        v0x = r0x
                        val r1x = OfxRotateXY_X(v1x, v1y, obj.x, obj.y, obj.angle)
                        v1y = OfxRotateXY_Y(v1x, v1y, obj.x, obj.y, obj.angle)
                        v1x = r1x
                        val r2x = OfxRotateXY_X(v2x, v2y, obj.x, obj.y, obj.angle)
                        v2y = OfxRotateXY_Y(v2x, v2y, obj.x, obj.y, obj.angle)
                        v2x = r2x
                        val r3x = OfxRotateXY_X(v3x, v3y, obj.x, obj.y, obj.angle)
                        v3y = OfxRotateXY_Y(v3x, v3y, obj.x, obj.y, obj.angle)
                        v3x = r3x
                    }

                    var pLine1 : CMpmObjLine = CMpmObjLine()
                    pLine1.atr = obj.atr.copy()
                    pLine1.x1 = v0x
                    pLine1.y1 = v0y
                    pLine1.x2 = v1x
                    pLine1.y2 = v1y
                    pLine1.setMinMax()

                    var pLine2 : CMpmObjLine = CMpmObjLine()
                    pLine2.atr = obj.atr.copy()
                    pLine2.x1 = v1x
                    pLine2.y1 = v1y
                    pLine2.x2 = v2x
                    pLine2.y2 = v2y
                    pLine2.setMinMax()

                    var pLine3 : CMpmObjLine = CMpmObjLine()
                    pLine3.atr = obj.atr.copy()
                    pLine3.x1 = v2x
                    pLine3.y1 = v2y
                    pLine3.x2 = v3x
                    pLine3.y2 = v3y
                    pLine3.setMinMax()

                    var pLine4 : CMpmObjLine = CMpmObjLine()
                    pLine4.atr = obj.atr.copy()
                    pLine4.x1 = v3x
                    pLine4.y1 = v3y
                    pLine4.x2 = v0x
                    pLine4.y2 = v0y
                    pLine4.setMinMax()

                    p.objs.add(pLine1)
                    p.objs.add(pLine2)
                    p.objs.add(pLine3)
                    p.objs.add(pLine4)
                    p.polyflag_close = true
                    p.polyflag_fill = true
                    if(obj.arrowtype == 9) {
                        p.polyflag_fillback = true
                    } else if(obj.arrowtype == 10) {
                        p.polyflag_fillonly = true
                        p.fillcolor = obj.atr.color
                    }
                    mpmDrawPolyline(canvas, p, fHLight)
                }
                // ICJP=11(矢印・)
                11 -> {
                    // Type 11 is one stroke along the square's diagonal from (x - w/2, y - w/2) to
                    // (x + w/2, y + w/2), rotated about the tip.
                    var v0x : Float = obj.x - (w/2)
                    var v0y : Float = obj.y - (w/2)
                    var v1x : Float = obj.x + (w/2)
                    var v1y : Float = obj.y + (w/2)
                    // 移動分の始点・終点を、使用する座標系で追加
                    if(obj.angle > th) {
                        val r0x = OfxRotateXY_X(v0x, v0y, obj.x, obj.y, obj.angle)
                        v0y = OfxRotateXY_Y(v0x, v0y, obj.x, obj.y, obj.angle)
                        v0x = r0x
                        val r1x = OfxRotateXY_X(v1x, v1y, obj.x, obj.y, obj.angle)
                        v1y = OfxRotateXY_Y(v1x, v1y, obj.x, obj.y, obj.angle)
                        v1x = r1x
                    }

                    var pLine1 : CMpmObjLine = CMpmObjLine()
                    pLine1.atr = obj.atr.copy()
                    pLine1.x1 = v0x
                    pLine1.y1 = v0y
                    pLine1.x2 = v1x
                    pLine1.y2 = v1y

                    mpmDrawLine(canvas, pLine1, fHLight)
                }
                // ICJP=12(矢印≡)
                12 -> {
                    // Type 12 is two quarter arcs of radius w/2 centered w/2 ahead of and behind
                    // the tip on the axis: one from 90 to 180 degrees, the other from 270 to 360.
                    // Rotation moves both centers about the tip and adds angle to every arc angle,
                    // so the shape turns as a whole.
                    var v0x : Float = obj.x + (w/2)
                    var v0y : Float = obj.y
                    var v1x : Float = obj.x - (w/2)
                    var v1y : Float = obj.y
                    var circAngle1 : Float = 90.0f
                    var circAngle2 : Float = 180.0f
                    var circAngle3 : Float = 270.0f
                    var circAngle4 : Float = 360.0f
                    // 移動分の始点・終点を、使用する座標系で追加
                    if(obj.angle > th) {
                        val r0x = OfxRotateXY_X(v0x, v0y, obj.x, obj.y, obj.angle)
                        v0y = OfxRotateXY_Y(v0x, v0y, obj.x, obj.y, obj.angle)
                        v0x = r0x
                        val r1x = OfxRotateXY_X(v1x, v1y, obj.x, obj.y, obj.angle)
                        v1y = OfxRotateXY_Y(v1x, v1y, obj.x, obj.y, obj.angle)
                        v1x = r1x
                        circAngle1 += obj.angle
                        circAngle2 += obj.angle
                        circAngle3 += obj.angle
                        circAngle4 += obj.angle
                    }

                    var pCircle1 : CMpmObjArc = CMpmObjArc()
                    pCircle1.atr = obj.atr.copy()
                    pCircle1.x = v0x
                    pCircle1.y = v0y
                    pCircle1.r = w/2
                    pCircle1.sdeg = circAngle1
                    pCircle1.edeg = circAngle2

                    var pCircle2 : CMpmObjArc = CMpmObjArc()
                    pCircle2.atr = obj.atr.copy()
                    pCircle2.x = v1x
                    pCircle2.y = v1y
                    pCircle2.r = w/2
                    pCircle2.sdeg = circAngle3
                    pCircle2.edeg = circAngle4

                    mpmDrawArc(canvas, pCircle1, fHLight)
                    mpmDrawArc(canvas, pCircle2, fHLight)
                }
                // ICJP=13(矢印へ)
                13 -> {
                    // Type 13 is a single barb from the tip to a point sizeY back and sizeX to one
                    // side. The side is -w when angle is in (90 - 1e-5, 270) and +w otherwise;
                    // with a counterclockwise rotation, angle 0 puts the end at (x - s, y + w) and
                    // angle 180 at (x + s, y + w), so the barb stays on the same side of the
                    // drawing.
                    var v0x : Float = obj.x
                    var v0y : Float = obj.y
                    var v1x : Float = obj.x - (s)
                    var v1y : Float = 0.0f
                    if ((90 - th) < obj.angle && obj.angle < 270) {
                        v1y = obj.y - w
                    } else {
                        v1y = obj.y + w
                    }

                    // 移動分の始点・終点を、使用する座標系で追加
                    if(obj.angle > th) {
                        val r1x = OfxRotateXY_X(v1x, v1y, obj.x, obj.y, obj.angle)
                        v1y = OfxRotateXY_Y(v1x, v1y, obj.x, obj.y, obj.angle)
                        v1x = r1x
                    }

                    var pLine1 : CMpmObjLine = CMpmObjLine()
                    pLine1.atr = obj.atr.copy()
                    pLine1.x1 = v0x
                    pLine1.y1 = v0y
                    pLine1.x2 = v1x
                    pLine1.y2 = v1y

                    mpmDrawLine(canvas, pLine1, fHLight)
                }
                // ICJP=14(矢印∨)
                14 -> {
                    // Type 14 adds a second stroke from that barb end back to the axis point sizeY
                    // behind the tip, giving an open V with the same side rule.
                    var v0x : Float = obj.x
                    var v0y : Float = obj.y
                    var v1x : Float = obj.x - (s)
                    var v1y : Float = 0.0f
                    if ((90 - th) < obj.angle && obj.angle < 270) {
                        v1y = obj.y - w
                    } else {
                        v1y = obj.y + w
                    }
                    var v2x : Float = obj.x - (s)
                    var v2y : Float = obj.y

                    // 移動分の始点・終点を、使用する座標系で追加
                    if(obj.angle > th) {
                        val r1x = OfxRotateXY_X(v1x, v1y, obj.x, obj.y, obj.angle)
                        v1y = OfxRotateXY_Y(v1x, v1y, obj.x, obj.y, obj.angle)
                        v1x = r1x
                        val r2x = OfxRotateXY_X(v2x, v2y, obj.x, obj.y, obj.angle)
                        v2y = OfxRotateXY_Y(v2x, v2y, obj.x, obj.y, obj.angle)
                        v2x = r2x
                    }

                    var pLine1 : CMpmObjLine = CMpmObjLine()
                    pLine1.atr = obj.atr.copy()
                    pLine1.x1 = v0x
                    pLine1.y1 = v0y
                    pLine1.x2 = v1x
                    pLine1.y2 = v1y

                    var pLine2 : CMpmObjLine = CMpmObjLine()
                    pLine2.atr = obj.atr.copy()
                    pLine2.x1 = v1x
                    pLine2.y1 = v1y
                    pLine2.x2 = v2x
                    pLine2.y2 = v2y

                    mpmDrawLine(canvas, pLine1, fHLight)
                    mpmDrawLine(canvas, pLine2, fHLight)
                }
                // ICJP=15(矢印∧)
                15 -> {
                    // Type 15 closes the tip, the barb end and the axis point into a fill-only
                    // polyline in color table entry atr.color; no edges are drawn.
                    var p : CMpmObjPolyline = CMpmObjPolyline()
                    p.atr = obj.atr.copy()
                    var v0x : Float = obj.x
                    var v0y : Float = obj.y
                    var v1x : Float = obj.x - (s)
                    var v1y : Float = 0.0f
                    if ((90 - th) < obj.angle && obj.angle < 270) {
                        v1y = obj.y - w
                    } else {
                        v1y = obj.y + w
                    }
                    var v2x : Float = obj.x - (s)
                    var v2y : Float = obj.y

                    // 移動分の始点・終点を、使用する座標系で追加
                    if(obj.angle > th) {
                        val r1x = OfxRotateXY_X(v1x, v1y, obj.x, obj.y, obj.angle)
                        v1y = OfxRotateXY_Y(v1x, v1y, obj.x, obj.y, obj.angle)
                        v1x = r1x
                        val r2x = OfxRotateXY_X(v2x, v2y, obj.x, obj.y, obj.angle)
                        v2y = OfxRotateXY_Y(v2x, v2y, obj.x, obj.y, obj.angle)
                        v2x = r2x
                    }

                    var pLine1 : CMpmObjLine = CMpmObjLine()
                    pLine1.atr = obj.atr.copy()
                    pLine1.x1 = v0x
                    pLine1.y1 = v0y
                    pLine1.x2 = v1x
                    pLine1.y2 = v1y

                    var pLine2 : CMpmObjLine = CMpmObjLine()
                    pLine2.atr = obj.atr.copy()
                    pLine2.x1 = v1x
                    pLine2.y1 = v1y
                    pLine2.x2 = v2x
                    pLine2.y2 = v2y

                    var pLine3 : CMpmObjLine = CMpmObjLine()
                    pLine3.atr = obj.atr.copy()
                    pLine3.x1 = v2x
                    pLine3.y1 = v2y
                    pLine3.x2 = v0x
                    pLine3.y2 = v0y

                    p.objs.add(pLine1)
                    p.objs.add(pLine2)
                    p.objs.add(pLine3)
                    p.polyflag_fill = true
                    p.polyflag_fillonly = true
                    p.polyflag_close = true
                    p.fillcolor = obj.atr.color
                    mpmDrawPolyline(canvas, p, fHLight)
                }
            }
        }
    }

    // 多角形を描画
    protected fun mpmDrawPolyline(canvas: Canvas, obj: CMpmObjPolyline, fHLight: Boolean) {
        // An empty element list draws nothing. The fill needs both polyflag_fill and
        // polyflag_close and is drawn first so the element lines stay on top of it;
        // polyflag_fillonly suppresses those lines.
        if(1 > obj.objs.size) {
            return
        }
        // ----- ポリゴンの塗りつぶし
        if(obj.polyflag_fill && obj.polyflag_close) {
            fillPolyline(canvas, obj, fHLight)
        }

        // 要素の線を描画
        if (!obj.polyflag_fillonly) {
            mpmDrawObjs(canvas, obj.objs, fHLight)
        }
    }
    /**
     * Builds a Path in view pixels from getPolyPoints and fills it with obj.atr.paint; an empty
     * element list or fewer than three points returns without drawing, since that is not a
     * polygon.
     */
    protected fun fillPolyline(canvas: Canvas, obj: CMpmObjPolyline, fHLight: Boolean) {
        if (1 > obj.objs.size) {
            return
        }

        val objPnt = obj.getPolyPoints()
        var path = Path()
        // 3点以上でないと多角形でないため．
        if (3 > objPnt.size) {
            return
        }

        // 座標値をパスに追加
        for (i in objPnt.indices) {
            if (i == 0) {
                path.moveTo(xDrawToView(objPnt[i].x), yDrawToView(objPnt[i].y))
            } else {
                path.lineTo(xDrawToView(objPnt[i].x), yDrawToView(objPnt[i].y))
            }
        }
        // polyflag_close decides whether the last point is joined back to the first.
        if (objPnt.size > 2 && obj.polyflag_close) {
            path.close()
        }

        // プロパティ設定
        val pPen = obj.atr.paint
        // Fill-only shapes use FILL_AND_STROKE so the stroke width also widens the filled edge
        // where no outline will be drawn; otherwise FILL is used and the element lines supply the
        // outline.
        if (obj.polyflag_fillonly) {
            pPen.setStyle(Style.FILL_AND_STROKE)
        } else {
            pPen.setStyle(Style.FILL)
        }

        // Fill color priority: polyflag_fillcustom uses fillrgb with alpha 255 - tp;
        // polyflag_fillback uses the view background; otherwise fillcolor indexes the color table
        // with the same mode and 1..256 fallback as mpmDrawCircle, then alpha 255 - tp. Example:
        // tp = 128 gives alpha 127.
        if (obj.polyflag_fillcustom) {
            pPen.color = Color.argb(255 - obj.tp, Color.red(obj.fillrgb), Color.green(obj.fillrgb), Color.blue(obj.fillrgb))
        } else if(obj.polyflag_fillback) {
            pPen.setColor(g_MpmViewBackColor)  // 背景色
        } else {
            when (g_MpmViewColorMode) {
                1 -> { // モノクロ
                    if (obj.fillcolor < 1 || (256 < obj.fillcolor)) {
                        pPen.setColor((g_MpmDocs[g_iMpmDoc].mpm.colors[1] as CMpmColor).co)
                    } else {
                        pPen.setColor((g_MpmDocs[g_iMpmDoc].mpm.colors[obj.fillcolor] as CMpmColor).co)
                    }
                }
                0 -> { // カラー
                    if (obj.fillcolor < 1 || (256 < obj.fillcolor)) {
                        pPen.setColor((g_MpmDocs[g_iMpmDoc].mpm.colors[1] as CMpmColor).c)
                    } else {
                        pPen.setColor((g_MpmDocs[g_iMpmDoc].mpm.colors[obj.fillcolor] as CMpmColor).c)
                    }
                }
                else -> { // 白黒デバイス時の黒
                    pPen.setColor(Color.BLACK)
                }
            }
            pPen.setColor(Color.argb(255 - obj.tp, Color.red(pPen.color), Color.green(pPen.color), Color.blue(pPen.color)))
        }

        // Only layer value 1 is checked here, to swap in g_GrayoutFillColor; highlight is applied
        // after it and overrides it.
        var nLayer = obj.atr.layer
        if ((g_MpmDocs[g_iMpmDoc].mpm.layers[nLayer] as CMpmLayer).disp == 1) {
            pPen.setColor(g_GrayoutFillColor)   // グレーアウト塗り色
        }
        if (fHLight) {
            pPen.setColor(g_HighlightColor)             // ハイライト色
            pPen.setStrokeWidth(pPen.strokeWidth * g_HighlightExRate)    // ハイライト太さ率
        }
        canvas.drawPath(path, pPen)

    }
    /**
     * Converts a polyline to view-pixel points, using the view in g_MpmDisp.mpmView rather than
     * this instance. Lines contribute their start point; arcs are flattened with OfxArcToPolyline
     * and contribute all their points but the last. The buffer size cnt is estimated first, and
     * null is returned when the write position reaches it or when the elements cannot form a
     * shape.
     */
    private fun getPolylinePnts(obj: CMpmObjPolyline): Array<CMpmPoint>? {
        if(1 > obj.objs.size) {
            return null
        }

        var cnt : Int = 0
        var z_line : Int = 0    // 直線数
        var z_arc : Int = 0     // 円弧数
        var sarcAngle : Float = 0.0f
        var earcAngle : Float = 0.0f
        var points : Array<CMpmPoint>

        // ----- 要素数算出
        for(j in obj.objs.indices) {
            // cnt counts two slots per line and, per arc, its span in degrees rounded up, after
            // adding 360 when the start exceeds the end. Example: an arc from 350 to 10 degrees
            // becomes 350 to 370 and adds 20.
            if(obj.objs[j] is CMpmObjLine) {
                z_line = z_line + 1
                cnt = cnt + 2
            } else if((obj.objs[j] is CMpmObjArc)) {
                z_arc = z_arc + 1
                sarcAngle = (obj.objs[j] as CMpmObjArc).sdeg
                earcAngle = (obj.objs[j] as CMpmObjArc).edeg

                if(sarcAngle > earcAngle) {
                    earcAngle = earcAngle + 360
                }
                cnt = cnt + OfxRoundValue((earcAngle - sarcAngle), 0, OFU_VAL_ROUND_UP).toInt()
            }
        }
        // 要素が2つの時は，点が2つ以下の時は図形が作られない
        if ((z_line < 3 && z_arc < 1) || (z_line < 1 && z_arc < 2)) {
            // Rejected shapes: fewer than three lines with no arcs, or no lines with fewer than
            // two arcs. One line with one arc passes.
            return null
        }

        var l : Int = 0     // 格納位置
        // 配列の個数を指定
        if(z_arc == 0) {
            // Without arcs the array has cnt + 1 slots but one start point per line is written, so
            // slots past the line count keep default CMpmPoint values. Example: three lines give
            // cnt = 6, seven slots and three written points.
            points = Array(cnt + 1) { CMpmPoint() }

            // 円弧が無い場合ラインの始点，終点を格納する
            for(j in  obj.objs.indices) {
                if(obj.objs[j] is CMpmObjLine) {
                    points[l].x = g_MpmDisp.mpmView.xDrawToView((obj.objs[j] as CMpmObjLine).x1)
                    points[l].y = g_MpmDisp.mpmView.yDrawToView((obj.objs[j] as CMpmObjLine).y1)

                    l = l + 1
                    if (l >= cnt) {
                        return null
                    }
                }
            }
        } else {
            points = Array(cnt) { CMpmPoint() }
            // 円弧の場合線分で何度か折れ線を描く
            for(j in obj.objs.indices) {
                if (obj.objs[j] is CMpmObjArc) {

                    // OfxArcToPolyline returns a count and the x and y lists; the arc's center,
                    // radius, angles and flg_ArcReverse are passed straight from the element.
                    var p = OfxArcToPolyline((obj.objs[j] as CMpmObjArc).r, (obj.objs[j] as CMpmObjArc).x, (obj.objs[j] as CMpmObjArc).y, (obj.objs[j] as CMpmObjArc).sdeg, (obj.objs[j] as CMpmObjArc).edeg, (obj.objs[j] as CMpmObjArc).flg_ArcReverse, 1.0f, false)
                    var pNum : Int = p.first
                    var pPntX : MutableList<Float> = p.second
                    var pPntY : MutableList<Float> = p.third
                    // Only the first count - 1 points are stored, each converted to view pixels.
                    for(kk in 0..pNum - 2) {
                        points[l].x = g_MpmDisp.mpmView.xDrawToView(pPntX[kk].toFloat())
                        points[l].y = g_MpmDisp.mpmView.yDrawToView(pPntY[kk].toFloat())

                        l = l + 1
                        if(l >= cnt) {
                            return null
                        }
                    }
                }

                // 直線の場合始点のみを格納
                else if(obj.objs[j] is CMpmObjLine) {
                    points[l].x = g_MpmDisp.mpmView.xDrawToView((obj.objs[j] as CMpmObjLine).x1)
                    points[l].y = g_MpmDisp.mpmView.yDrawToView((obj.objs[j] as CMpmObjLine).y1)

                    l = l + 1
                    if(l >= cnt) {
                        return null
                    }
                }
            }
        }

        return points
    }

    /**
     * Classifies a drawing point against the visible area on a 3 × 3 grid numbered like a keypad
     * with y upward: 1, 2, 3 below (left, middle, right), 4, 5, 6 at the same height, 7, 8, 9
     * above, with 5 inside. Comparisons are strict, so a point exactly on an edge counts as
     * inside. Example: x < vminx and y > vmaxy gives 7.
     */
    protected fun getCompOutCode(x: Float, y: Float): Int {
        var code : Int = 5
        if(x < vminx) {
            if(y < vminy) {
                code = 1
            } else if (vmaxy < y) {
                code = 7
            } else {
                code = 4
            }
        } else if(vmaxx < x) {
            if(y < vminy) {
                code = 3
            } else if (vmaxy < y) {
                code = 9
            } else {
                code = 6
            }
        } else {
            if(y < vminy) {
                code = 2
            } else if (vmaxy < y) {
                code = 8
            } else {
                code = 5
            }
        }

        return code
    }

    // 直線端点同士のoutCodeを取得
    // 矩形に対して，直線が明らかに外側にあるかを調べる
    protected fun chkClipLine(x1: Float, y1: Float, x2: Float, y2: Float): Boolean {
        // Quick reject on the two end codes: false only when both ends lie outside on a common
        // side (both left, both right, both below or both above), where the segment cannot cross
        // the area. Any other pair gives true, including some segments that pass a corner without
        // entering, so true means possibly visible. Example: codes 1 and 3 give false; codes 2 and
        // 4 give true.
        var z : Boolean = true
        var code1 : Int = getCompOutCode(x1, y1)
        var code2 : Int = getCompOutCode(x2, y2)

        // An end inside the area (code 5) always counts as visible.
        if(code1 == 5 || code2 == 5) {
            z = true
        } else {
            when(code1) {
                1 -> {     // ↙
                    // 領域内に侵入しない
                    if(code2 == 1 || code2 == 2 || code2 == 3 || code2 == 4 || code2 == 7) {
                        z = false
                    }
                }
                2 -> {     // ↓
                    // 領域内に侵入しない
                    if(code2 == 1 || code2 == 2 || code2 == 3) {
                        z = false
                    }
                }
                3 -> {     // ↘
                    // 領域内に侵入しない
                    if(code2 == 1 || code2 == 2 || code2 == 3 || code2 == 6 || code2 == 9) {
                        z = false
                    }
                }
                4 -> {     // ←
                    // 領域内に侵入しない
                    if(code2 == 1 || code2 == 4 || code2 == 7) {
                        z = false
                    }
                }
                // 5の場合は領域内にあるため除去する
                6 -> {     // →
                    // 領域内に侵入しない
                    if(code2 == 3 || code2 == 6 || code2 == 9) {
                        z = false
                    }
                }
                7 -> {     // ↖
                    // 領域内に侵入しない
                    if(code2 == 1 || code2 == 4 || code2 == 7 || code2 == 8 || code2 == 9) {
                        z = false
                    }
                }
                8 -> {     // ↑
                    // 領域内に侵入しない
                    if(code2 == 7 || code2 == 8 || code2 == 9) {
                        z = false
                    }
                }
                9 -> {     // ↗
                    // 領域内に侵入しない
                    if(code2 == 3 || code2 == 6 || code2 == 7 || code2 == 8 || code2 == 9) {
                        z = false
                    }
                }
            }
        }

        return z
    }
    // 点から水平方向に伸びる直線と表示領域の交点を求める
    protected fun mpmDrawHorizonHojyosen(p: Paint, canvas: Canvas, xP : Float, yP : Float) {
        // Draws a horizontal guide through (xP, yP) across the visible area: the line through (xP,
        // yP) and (xP + 1, yP) is intersected with the four view edges from the global mpmView,
        // and the first two hits are joined. With fewer than two hits only a 1-unit stub from the
        // point is drawn. The caller's paint is used unchanged.
        var temp = CMpmPoint()
        var temp2 = CMpmPoint()
        val fsX = arrayOf(mpmView.vminx, mpmView.vmaxx, mpmView.vmaxx, mpmView.vminx)
        val fsY = arrayOf(mpmView.vminy, mpmView.vminy, mpmView.vmaxy, mpmView.vmaxy)
        val fs2X = arrayOf(mpmView.vmaxx, mpmView.vmaxx, mpmView.vminx, mpmView.vminx)
        val fs2Y = arrayOf(mpmView.vminy, mpmView.vmaxy, mpmView.vmaxy, mpmView.vminy)
        var interSectionCount : Int = 0
        var Point1x : Float = 0.0f
        var Point1y : Float = 0.0f
        var Point2x : Float = 0.0f
        var Point2y : Float = 0.0f
        var pGheimenLine : CMpmPoint?
        for(i in 0..3) {
            pGheimenLine = mpmuIntersectionLnSegAndLine2D(CMpmPoint(fsX[i], fsY[i]), CMpmPoint(fs2X[i], fs2Y[i]), CMpmPoint(xP, yP), CMpmPoint(xP + 1, yP))
            if (pGheimenLine != null) {
                if(0 == interSectionCount) {
                    Point1x = pGheimenLine!!.x
                    Point1y = pGheimenLine!!.y
                    interSectionCount = 1
                }  else {
                    Point2x = pGheimenLine!!.x
                    Point2y = pGheimenLine!!.y
                    interSectionCount = 2
                    break
                }
            }
        }
        // Two hits mean the line crosses the view; their order follows the edge order bottom,
        // right, top, left.
        if(interSectionCount == 2) {
            temp.x = Point1x
            temp.y = Point1y
            temp2.x = Point2x
            temp2.y = Point2y
        }
        else {
            temp.x = xP
            temp.y = yP
            temp2.x = xP + 1
            temp2.y = yP
        }

        canvas.drawLine(xx(temp.x), yy(temp.y), xx(temp2.x), yy(temp2.y), p)
    }
    // 点から垂直方向に伸びる直線と表示領域の交点を求める
    protected fun mpmDrawVerticalHojyosen(p: Paint, canvas: Canvas, xP : Float, yP : Float) {
        // Vertical counterpart of mpmDrawHorizonHojyosen, using the line through (xP, yP) and (xP,
        // yP + 1) and the same fallback to a 1-unit stub.
        var temp = CMpmPoint()
        var temp2 = CMpmPoint()
        val fsX = arrayOf(mpmView.vminx, mpmView.vmaxx, mpmView.vmaxx, mpmView.vminx)
        val fsY = arrayOf(mpmView.vminy, mpmView.vminy, mpmView.vmaxy, mpmView.vmaxy)
        val fs2X = arrayOf(mpmView.vmaxx, mpmView.vmaxx, mpmView.vminx, mpmView.vminx)
        val fs2Y = arrayOf(mpmView.vminy, mpmView.vmaxy, mpmView.vmaxy, mpmView.vminy)

        var interSectionCount : Int = 0
        var Point1x : Float = 0.0f
        var Point1y : Float = 0.0f
        var Point2x : Float = 0.0f
        var Point2y : Float = 0.0f
        var pGheimenLine : CMpmPoint?
        for(i in 0..3) {
            pGheimenLine = mpmuIntersectionLnSegAndLine2D(CMpmPoint(fsX[i], fsY[i]), CMpmPoint(fs2X[i], fs2Y[i]), CMpmPoint(xP, yP), CMpmPoint(xP, yP + 1))
            if (pGheimenLine != null) {
                if(0 == interSectionCount) {
                    Point1x = pGheimenLine!!.x
                    Point1y = pGheimenLine!!.y
                    interSectionCount = 1
                }  else {
                    Point2x = pGheimenLine!!.x
                    Point2y = pGheimenLine!!.y
                    interSectionCount = 2
                    break
                }
            }
        }
        if(interSectionCount == 2) {
            temp.x = Point1x
            temp.y = Point1y
            temp2.x = Point2x
            temp2.y = Point2y
        }
        else {
            temp.x = xP
            temp.y = yP
            temp2.x = xP
            temp2.y = yP + 1
        }

        canvas.drawLine(xx(temp.x), yy(temp.y), xx(temp2.x), yy(temp2.y), p)
    }
    /**
     * Extends the line through the two given points to the visible area of the global mpmView and
     * draws it with its own black dashed paint (20 px dash, 40 px gap, 3 px wide); with fewer than
     * two edge hits the given segment itself is drawn.
     */
    protected fun mpmDrawAngleHojyosen(canvas: Canvas, startPx: Float, startPy: Float, endPx: Float, endPy: Float) {
        val fsX = arrayOf(mpmView.vminx, mpmView.vmaxx, mpmView.vmaxx, mpmView.vminx)
        val fsY = arrayOf(mpmView.vminy, mpmView.vminy, mpmView.vmaxy, mpmView.vmaxy)
        val fs2X = arrayOf(mpmView.vmaxx, mpmView.vmaxx, mpmView.vminx, mpmView.vminx)
        val fs2Y = arrayOf(mpmView.vminy, mpmView.vmaxy, mpmView.vmaxy, mpmView.vminy)
        var interSectionCount : Int = 0
        var Point1x : Float = 0.0f
        var Point1y : Float = 0.0f
        var Point2x : Float = 0.0f
        var Point2y : Float = 0.0f
        var pGheimenLine : CMpmPoint?
        var endPx_Work : Float = endPx
        var endPy_Work : Float = endPy
        var startPx_Work : Float = startPx
        var startPy_Work : Float = startPy
        for(i in 0..3) {
            pGheimenLine = mpmuIntersectionLnSegAndLine2D(CMpmPoint(fsX[i], fsY[i]), CMpmPoint(fs2X[i], fs2Y[i]), CMpmPoint(startPx, startPy), CMpmPoint(endPx, endPy))
            if (pGheimenLine != null) {
                if(0 == interSectionCount) {
                    Point1x = pGheimenLine!!.x
                    Point1y = pGheimenLine!!.y
                    interSectionCount = 1
                }  else {
                    Point2x = pGheimenLine!!.x
                    Point2y = pGheimenLine!!.y
                    interSectionCount = 2
                    break
                }
            }
        }
        if(interSectionCount == 2) {
            startPx_Work = Point1x
            startPy_Work = Point1y
            endPx_Work = Point2x
            endPy_Work = Point2y
        }

        var pPen = Paint()
        pPen.setColor(Color.BLACK)
        pPen.setStrokeWidth(3.0f)
        pPen.pathEffect = DashPathEffect(floatArrayOf(20f, 40f), 0f)
        canvas.drawLine(xx(startPx_Work), yy(startPy_Work), xx(endPx_Work), yy(endPy_Work), pPen)
    }
    /**
     * Draws an arc in screen space around the mapped point with a radius r in pixels, so its size
     * does not follow the zoom. Angles use the conversion of mpmDrawArc, so the arc always runs
     * counterclockwise from SAngle to EAngle; SAngle 300 and EAngle 60 sweep 120 degrees through
     * 0. The paint's style is set to STROKE and stays so, which is why callers set FILL before
     * writing text.
     */
    protected fun mpmDrawAngleArc(canvas: Canvas, xP:Float, yP:Float, r:Float, SAngle:Float, EAngle:Float, p:Paint) {
        val left: Float = xx(xP) - r
        val top: Float = yy(yP) - r
        val right: Float = xx(xP) + r
        val bottom: Float = yy(yP) + r
        val startAngle: Float = 360.0f - SAngle
        var sweepAngle: Float = (EAngle - SAngle) * -1.0f
        if(0.0f < sweepAngle) sweepAngle -= 360.0f
        p.setStyle(Style.STROKE)
        canvas.drawArc(RectF(left, top, right, bottom), startAngle, sweepAngle, false, p)
    }

}
