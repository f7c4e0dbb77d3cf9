/*
 * Draws a square, magnified view centred on the main view's tap position: a crosshair, the base
 * drawing, a thick frame, and then highlights for the shared temp view's annotation items. Scale
 * and offsets are read fresh from mpmView on each draw, so the view follows the main view and
 * keeps no state of its own besides magnification. Highlight mode and visibility come from
 * globals, and the selection flag is read from g_MpmDisp.m_tempView.
 */
package com.pribebex.draviewer.MpmView

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import com.pribebex.draviewer.g_MpmDisp
import com.pribebex.draviewer.g_MpmViewBackColor
import com.pribebex.draviewer.g_isVisibleAnnotation
import com.pribebex.draviewer.g_isVisibleBoxView
import com.pribebex.draviewer.g_mAnnHighlightBui
import com.pribebex.draviewer.MpmAnn.CMpmAnnLinkLabel
import com.pribebex.draviewer.MpmAnn.CMpmAnnPoly
import com.pribebex.draviewer.MpmAnn.CMpmAnnTextLabel
import com.pribebex.draviewer.SEARCH_BUI_BODY
import com.pribebex.draviewer.SEARCH_BUI_POINT
import com.pribebex.draviewer.mpmView
import com.pribebex.draviewer.snapStrArray
import com.pribebex.draviewer.xDrawToView2
import com.pribebex.draviewer.yDrawToView2

//'***中心十字線表示
class CMpmBoxView : CMpmViewBase {
    //'拡大率
    var magnification: Float = 2.0f

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // 何もしない．
    }

    /**
     * Compares the measure-spec sizes, without mode bits, and passes the smaller spec for
     * both axes, so the view is measured square.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // For a 1080 by 1920 spec, the width spec is passed for both axes, giving 1080 by 1080.
        if (View.MeasureSpec.getSize(widthMeasureSpec) < View.MeasureSpec.getSize(heightMeasureSpec)) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec)
        } else {
            super.onMeasure(heightMeasureSpec, heightMeasureSpec)
        }
    }

    override fun onDraw(canvas: Canvas) {
        // With a main scale of 1.5 the box scale is 3.0; the tap position is multiplied by it,
        // with x negated and y not, so xTapPos 100 gives x1 of -300.
        scale = mpmView.scale * magnification
        x0 = width / 2.0f
        y0 = height / 2.0f
        x1 = -(mpmView.xTapPos * scale)
        y1 = mpmView.yTapPos * scale

        // The visible range is taken from the four edges, with vminy from the bottom edge and
        // vmaxy from the top edge.
        vminx = xx2(0.0f)
        vminy = yy2(height.toFloat())
        vmaxx = xx2(width.toFloat())
        vmaxy = yy2(0.0f)

        val paint = Paint()

        canvas.drawColor(g_MpmViewBackColor)
        // A new Paint is black, so the line colour is switched to white only on a black
        // background.
        if (g_MpmViewBackColor == Color.BLACK) {
            paint.color = Color.WHITE
        }
        // The crosshair arms reach 10 px on each side of the centre and are drawn before the base
        // drawing, which can paint over them.
        canvas.drawLine(x0 - 10.0f, y0, x0 + 10.0f, y0, paint)
        canvas.drawLine(x0, y0 - 10.0f, x0, y0 + 10.0f, paint)
        super.onDraw(canvas)
        // The frame lines run along the canvas edges, so half of each 6 px stroke falls outside
        // the view.
        paint.strokeWidth = 6.0f // 枠線幅
        canvas.drawLine(0f, 0f, 0f, height.toFloat(), paint)
        canvas.drawLine(0f, height.toFloat(), width.toFloat(), height.toFloat(), paint)
        canvas.drawLine(width.toFloat(), height.toFloat(), width.toFloat(), 0f, paint)
        canvas.drawLine(width.toFloat(), 0f, 0f, 0f, paint)


        //'テンポラリー
        val tempView = g_MpmDisp.m_tempView
        var highlightSel = tempView.m_HighlightTAnnItem
        if (g_isVisibleAnnotation ) {
            //'アノテーションを最前面に表示する
            //'ポイント強調表示
            if ((g_mAnnHighlightBui!= SEARCH_BUI_BODY) && (g_mAnnHighlightBui == SEARCH_BUI_POINT)) {
                // This clears a local copy of the shared temp view's flag, so the selection
                // block below is skipped.
                highlightSel = false
                // Only text labels get a point highlight here; link labels and polygons are
                // skipped.
                var size1 = tempView.m_tAnnItems.size
                for (i in 0..size1 - 1) {
                    when (tempView.m_tAnnItems[i]) {
                        is CMpmAnnTextLabel -> {
                            (tempView.m_tAnnItems[i] as CMpmAnnTextLabel).drawHighlightPoint2(
                                canvas,
                                this
                            )
                            val paint1 = Paint()
                            val sPt = (tempView.m_tAnnItems[i] as CMpmAnnTextLabel).sPt
                            // The snap label shows only when the box view is visible and the type
                            // is 0 or more; type 0 reads snapStrArray[1].
                            if(g_isVisibleBoxView && (-1<sPt.type)) {
                                paint1.color = Color.BLACK
                                paint1.textSize = 30.0f
                                canvas.drawText(snapStrArray[sPt.type+1] ,xDrawToView2(sPt.pt.x,this)+20,yDrawToView2(sPt.pt.y,this)-20,paint1) //右上にずらす
                            }
                        }
                    }
                }
            }
            //'選択状態
            if (highlightSel) {
                //'選択モード
                var size1 = tempView.m_tAnnItems.size
                // Items of other types are skipped.
                for (i in 0..size1 - 1) {
                    when (tempView.m_tAnnItems[i]) {
                        is CMpmAnnTextLabel -> {
                            (tempView.m_tAnnItems[i] as CMpmAnnTextLabel).drawHighlight2(
                                canvas,
                                this
                            )
                        }
                        is CMpmAnnLinkLabel -> {
                            (tempView.m_tAnnItems[i] as CMpmAnnLinkLabel).drawHighlight2(
                                canvas,
                                this
                            )
                        }
                        is CMpmAnnPoly -> {
                            (tempView.m_tAnnItems[i] as CMpmAnnPoly).drawHighlight2(canvas, this)
                        }
                    }
                }
            }
        }


    }


}
