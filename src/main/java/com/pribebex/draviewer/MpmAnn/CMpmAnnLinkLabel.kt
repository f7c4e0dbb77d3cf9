/*
 * Describes a link label annotation: an icon in drawing coordinates whose type, position, size,
 * icon color and two file names can be copied and moved. To draw it, the video or camera drawable
 * is decoded and recolored, then painted centered on pos. The plain methods map pos through the
 * main view g_MpmDisp.mpmView; the "2" methods map it through the View passed in. The
 * drawHighlight methods outline the icon's box instead of painting it.
 */
package com.pribebex.draviewer.MpmAnn

import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import com.pribebex.draviewer.CMpmPoint
import com.pribebex.draviewer.g_HighlightColor
import com.pribebex.draviewer.g_MainActivity
import com.pribebex.draviewer.g_MpmApp
import com.pribebex.draviewer.g_MpmDisp
import com.pribebex.draviewer.R
import com.pribebex.draviewer.mpmuSetBitmapColor
import com.pribebex.draviewer.xDrawToView2
import com.pribebex.draviewer.yDrawToView2

class CMpmAnnLinkLabel{
    var type = 0
    /**
     * Drawing coordinates, converted to view pixels at draw time; the icon is centered on this
     * point.
     */
    var pos = CMpmPoint()
    var size = 30f
    var iconColor = Color.BLACK
    var filename = ""
    var orifname = ""



    /**
     * pos goes through CMpmPoint.copy instead of sharing the same point object; all other fields
     * are plain values or strings.
     */
    fun copy():CMpmAnnLinkLabel{
        val ret = CMpmAnnLinkLabel()

        ret.type = this.type
        ret.pos = this.pos.copy()
        ret.size = this.size
        ret.iconColor = this.iconColor
        ret.filename = this.filename
        ret.orifname = this.orifname

        return ret
    }

    /**
     * move shifts by a delta, while move2 sets an absolute position.
     */
    fun move(dx:Float, dy: Float){
        this.pos.x += dx
        this.pos.y += dy
    }

    fun move2(x:Float, y: Float){
        this.pos.x = x
        this.pos.y = y
    }

    fun draw(canvas:Canvas){
        // Any type other than ANN_LINKLABEL_TYPE_VIDEO, including ANN_LINKLABEL_TYPE_IMAGE, gets
        // the camera icon.
        val id = if(this.type == ANN_LINKLABEL_TYPE_VIDEO) R.drawable.ann_link_label_video
        else R.drawable.ann_link_label_camera

        // The drawable is decoded again on every draw call.
        var bitmap = BitmapFactory.decodeResource(g_MainActivity.resources, id)

        // The highlight flag is global, so while it is set every label takes g_HighlightColor and
        // its own iconColor is ignored.
        bitmap = if(g_MpmApp.mAnnHighlight) mpmuSetBitmapColor(bitmap, g_HighlightColor)
        else mpmuSetBitmapColor(bitmap, this.iconColor)

        val sx = bitmap.width
        val sy = bitmap.height

        // Subtracting half the bitmap size centers it: a 48x48 icon at view point (100, 200) gets
        // its top-left corner at (76, 176).
        canvas.drawBitmap(bitmap,
            g_MpmDisp.mpmView.xDrawToView(this.pos.x) - sx.toFloat()/2f,
            g_MpmDisp.mpmView.yDrawToView(this.pos.y) - sy.toFloat()/2f,
            null)
    }

    /**
     * Same as draw, but maps pos through the given view.
     */
    fun draw2(canvas:Canvas, view:View){
        val id = if(this.type == ANN_LINKLABEL_TYPE_VIDEO) R.drawable.ann_link_label_video
        else R.drawable.ann_link_label_camera

        var bitmap = BitmapFactory.decodeResource(g_MainActivity.resources, id)
        bitmap = if(g_MpmApp.mAnnHighlight) mpmuSetBitmapColor(bitmap, g_HighlightColor)
        else mpmuSetBitmapColor(bitmap, this.iconColor)

        val sx = bitmap.width
        val sy = bitmap.height

        canvas.drawBitmap(bitmap,
            xDrawToView2(this.pos.x, view) - sx.toFloat()/2f,
            yDrawToView2(this.pos.y, view) - sy.toFloat()/2f,
            null)
    }

    /**
     * Only the decoded icon's width and height are used, to size a box that matches the area draw
     * covers.
     */
    fun drawHighlight(canvas:Canvas){
        val id = if(this.type == ANN_LINKLABEL_TYPE_VIDEO) R.drawable.ann_link_label_video
        else R.drawable.ann_link_label_camera

        var bitmap = BitmapFactory.decodeResource(g_MainActivity.resources, id)
        bitmap = if(g_MpmApp.mAnnHighlight) mpmuSetBitmapColor(bitmap, g_HighlightColor)
        else mpmuSetBitmapColor(bitmap, this.iconColor)

        val sx = bitmap.width
        val sy = bitmap.height

        val x1 = g_MpmDisp.mpmView.xDrawToView(this.pos.x) - sx.toFloat()/2f
        // y1 is the lower edge and y2 the upper edge in view pixels: for a 48x48 icon at (100,
        // 200) the corners are (76, 224) and (124, 176).
        val y1 = g_MpmDisp.mpmView.yDrawToView(this.pos.y) + sy.toFloat()/2f
        val x2 = g_MpmDisp.mpmView.xDrawToView(this.pos.x) + sx.toFloat()/2f
        val y2 = g_MpmDisp.mpmView.yDrawToView(this.pos.y) - sy.toFloat()/2f

        val p = Paint()
        p.color = g_HighlightColor
        p.style = Paint.Style.STROKE
        // The 5-pixel outline stays the same at every zoom level.
        p.strokeWidth = 5f

        canvas.drawRect(x1, y1, x2, y2, p)
    }

    /**
     * Same as drawHighlight, but maps pos through the given view.
     */
    fun drawHighlight2(canvas:Canvas, view:View){
        val id = if(this.type == ANN_LINKLABEL_TYPE_VIDEO) R.drawable.ann_link_label_video
        else R.drawable.ann_link_label_camera

        var bitmap = BitmapFactory.decodeResource(g_MainActivity.resources, id)
        bitmap = if(g_MpmApp.mAnnHighlight) mpmuSetBitmapColor(bitmap, g_HighlightColor)
        else mpmuSetBitmapColor(bitmap, this.iconColor)

        val sx = bitmap.width
        val sy = bitmap.height

        val x1 = xDrawToView2(this.pos.x, view) - sx.toFloat()/2f
        val y1 = yDrawToView2(this.pos.y, view) + sy.toFloat()/2f
        val x2 = xDrawToView2(this.pos.x, view) + sx.toFloat()/2f
        val y2 = yDrawToView2(this.pos.y, view) - sy.toFloat()/2f

        val p = Paint()
        p.color = g_HighlightColor
        p.style = Paint.Style.STROKE
        p.strokeWidth = 5f

        canvas.drawRect(x1, y1, x2, y2, p)
    }

}
