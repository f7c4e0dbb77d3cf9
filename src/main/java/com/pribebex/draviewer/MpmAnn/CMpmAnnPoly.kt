/*
 * Describes a polyline annotation: an ordered list of points in drawing coordinates, with color,
 * width and style. Drawing strokes one open Path through every point after mapping it to view
 * pixels. The stroke is width times view scale times 50, or times 100 in the highlight color when
 * the global highlight flag is set. The "2" methods map points through a given view and take their
 * scale from the main, temp or box view, whichever it is.
 */
package com.pribebex.draviewer.MpmAnn

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.view.View
import com.pribebex.draviewer.CMpmPoint
import com.pribebex.draviewer.CMpmView
import com.pribebex.draviewer.g_HighlightColor
import com.pribebex.draviewer.g_MpmApp
import com.pribebex.draviewer.g_MpmDisp
import com.pribebex.draviewer.MpmView.CMpmBoxView
import com.pribebex.draviewer.MpmView.CMpmTempView
import com.pribebex.draviewer.xDrawToView2
import com.pribebex.draviewer.yDrawToView2

class CMpmAnnPoly {
    var style = 0
    /**
     * The list is a val, so points are changed in place; copy builds a new list with copied
     * points.
     */
    val pts = ArrayList<CMpmPoint>()
    var color = Color.BLACK
    var width = 1f



    fun copy():CMpmAnnPoly{
        val ret = CMpmAnnPoly()

        for(i in this.pts.indices) ret.pts.add(this.pts[i].copy())
        ret.color = this.color
        ret.width = this.width
        ret.style = this.style

        return ret
    }

    fun move(dx:Float, dy: Float){
        for(i in this.pts.indices){
            this.pts[i].x += dx
            this.pts[i].y += dy
        }
    }

    // 先頭の点が(x, y)に来るように全体を移動する
    fun move2(x:Float, y: Float){
        // An empty list does nothing. With a first point of (10, 5), move2(12, 8) shifts every
        // point by (2, 3).
        if(this.pts.isNotEmpty()) move(x - this.pts[0].x, y - this.pts[0].y)
    }

    /**
     * The point object itself is stored, so moving this polyline also changes the caller's
     * instance.
     */
    fun addPts(pt:CMpmPoint){
        this.pts.add(pt)
    }

    fun addPts(ptX:Float, ptY:Float){
        this.addPts(CMpmPoint(ptX, ptY))
    }

    fun draw(canvas:Canvas){
        // With zero or one point there is no segment, so nothing is drawn.
        if(1 >= this.pts.size) return
        val path = Path()

        for(i in this.pts.indices){
            // The first point starts the subpath and each later point adds a line to it; the path
            // is never closed.
            if(i == 0){
                path.moveTo(
                    g_MpmDisp.mpmView.xDrawToView(this.pts[i].x),
                    g_MpmDisp.mpmView.yDrawToView(this.pts[i].y))
            }else{
                path.lineTo(
                    g_MpmDisp.mpmView.xDrawToView(this.pts[i].x),
                    g_MpmDisp.mpmView.yDrawToView(this.pts[i].y))
            }
        }

        val p = Paint()
        p.style = Paint.Style.STROKE
        p.color = this.color
        // For example, width 0.2 at scale 0.5 gives a 5-pixel stroke, and 10 pixels when
        // highlighted.
        p.strokeWidth = this.width*g_MpmDisp.mpmView.scale*50

        if(g_MpmApp.mAnnHighlight){
            p.color = g_HighlightColor
            p.strokeWidth = this.width*g_MpmDisp.mpmView.scale*100
        }

        canvas.drawPath(path, p)
    }

    fun draw2(canvas:Canvas, view:View){
        if(1 >= this.pts.size) return
        // Any other view gives scale 0, so the stroke width becomes 0, which Android draws as a
        // one-pixel hairline.
        val scale = when(view){
            is CMpmView -> g_MpmDisp.mpmView.scale
            is CMpmTempView -> g_MpmDisp.m_tempView.scale
            is CMpmBoxView -> g_MpmDisp.m_boxView.scale
            else -> 0f
        }
        val path = Path()

        for(i in this.pts.indices){
            if(i == 0){
                path.moveTo(
                    xDrawToView2(this.pts[i].x, view),
                    yDrawToView2(this.pts[i].y, view))
            }else{
                path.lineTo(
                    xDrawToView2(this.pts[i].x, view),
                    yDrawToView2(this.pts[i].y, view))
            }
        }

        val p = Paint()
        p.style = Paint.Style.STROKE
        p.color = this.color
        p.strokeWidth = this.width*scale*50

        if(g_MpmApp.mAnnHighlight){
            p.color = g_HighlightColor
            p.strokeWidth = this.width*scale*100
        }

        canvas.drawPath(path, p)
    }

    /**
     * Unlike draw, this ignores the flag and always uses the highlight color at the doubled width.
     */
    fun drawHighlight(canvas:Canvas){
        if(1 >= this.pts.size) return
        val path = Path()

        for(i in this.pts.indices){
            if(i == 0){
                path.moveTo(
                    g_MpmDisp.mpmView.xDrawToView(this.pts[i].x),
                    g_MpmDisp.mpmView.yDrawToView(this.pts[i].y))
            }else{
                path.lineTo(
                    g_MpmDisp.mpmView.xDrawToView(this.pts[i].x),
                    g_MpmDisp.mpmView.yDrawToView(this.pts[i].y))
            }
        }

        val p = Paint()
        p.style = Paint.Style.STROKE
        p.color = g_HighlightColor
        p.strokeWidth = this.width*g_MpmDisp.mpmView.scale*100
        canvas.drawPath(path, p)
    }

    /**
     * Same as drawHighlight, but maps points through the given view and uses that view's scale.
     */
    fun drawHighlight2(canvas:Canvas, view:View){
        if(1 >= this.pts.size) return
        val scale = when(view){
            is CMpmView -> g_MpmDisp.mpmView.scale
            is CMpmTempView -> g_MpmDisp.m_tempView.scale
            is CMpmBoxView -> g_MpmDisp.m_boxView.scale
            else -> 0f
        }
        val path = Path()

        for(i in this.pts.indices){
            if(i == 0){
                path.moveTo(
                    xDrawToView2(this.pts[i].x, view),
                    yDrawToView2(this.pts[i].y, view))
            }else{
                path.lineTo(
                    xDrawToView2(this.pts[i].x, view),
                    yDrawToView2(this.pts[i].y, view))
            }
        }

        val p = Paint()
        p.style = Paint.Style.STROKE
        p.color = g_HighlightColor
        p.strokeWidth = this.width*scale*100
        canvas.drawPath(path, p)
    }
}
