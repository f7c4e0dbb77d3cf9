/*
 * Controls what the drawing screen shows. It holds the main drawing view, a temporary overlay view
 * for annotation items and a box view, and it turns zoom requests into a scale and offset on the
 * main view. Every zoom method ends in zoomPos, which sets mpmView.scale, x1 and y1 and then calls
 * reDraw. reDraw repaints the main view, copies that transform onto the overlay and updates the
 * box view. Items shown on the overlay are tracked in two places, the overlay's own item list and
 * the index list mpmView.m_iTAnnItems, and initTempViewAnnItem empties both.
 */
package com.pribebex.draviewer

import android.view.View
import com.pribebex.draviewer.MpmAnn.CMpmAnnLinkLabel
import com.pribebex.draviewer.MpmAnn.CMpmAnnPoly
import com.pribebex.draviewer.MpmAnn.CMpmAnnTextLabel
import com.pribebex.draviewer.MpmView.CMpmBoxView
import com.pribebex.draviewer.MpmView.CMpmTempView

class CMpmDisp
{
    var mpmView: CMpmView
    var m_tempView: CMpmTempView
    var m_boxView: CMpmBoxView

    // Looks the three views up in g_MainActivity, so it can only run once the activity's layout
    // holding these ids is in place.
    constructor()
    {
        // 初期化
        mpmView = g_MainActivity.findViewById<CMpmView>(R.id.mpmView)
        m_tempView = g_MainActivity.findViewById<CMpmTempView>(R.id.mpmTempView)
        m_boxView = g_MainActivity.findViewById<CMpmBoxView>(R.id.mpmBoxView)
    }

    fun reDraw()
    {
        reDrawMainView()
        reDrawTempView()
        reDrawBoxView()
    }


    fun reDrawMainView()
    {
        mpmView.invalidate()
    }


    fun reDrawTempView()
    {
        // The overlay gets the main view's scale and offset so its items land on the same drawing
        // coordinates; without this copy they would stay at the old zoom.
        m_tempView.scale = mpmView.scale
        m_tempView.x1 = mpmView.x1
        m_tempView.y1 = mpmView.y1
        m_tempView.invalidate()
    }


    fun reDrawBoxView()
    {
        // When the app does not use the box view at all, its visibility is left untouched.
        if (!g_MpmApp.isDispBoxView) return

        if (g_isVisibleBoxView)
        {
            m_boxView.visibility = View.VISIBLE
            m_boxView.invalidate()
        } else
        {
            m_boxView.visibility = View.INVISIBLE
        }
    }


    // 拡大率を指定して表示
    fun zoomRate(s: Float)
    {
        mpmView.scale = s
        reDraw()
    }


    // 指定された座標(draw座標)を中心とした表示
    fun zoomPos(x: Float, y: Float, s: Float = mpmView.scale)
    {
        mpmView.scale = s

        // The offset is the centre point times the scale, with x negated and y not; e.g. x=10,
        // y=5, s=2 gives x1=-20, y1=10.
        mpmView.x1 = -x * s
        mpmView.y1 = y * s

        reDraw()
    }


    // 指定された範囲を画面いっぱいに表示
    fun zoomArea(minx: Float, miny: Float, maxx: Float, maxy: Float, m: Float = 0.0f)
    {
        // Unless the screen is filled, system bar sizes from g_SystemBarRegion ([0]+[2] across,
        // [1]+[3] down) are taken off the usable area, along with the margin m on each side.
        var width_sb = 0
        var height_sb = 0
        if (!g_isFillScreen)
        {
            width_sb = g_SystemBarRegion[0] + g_SystemBarRegion[2]
            height_sb = g_SystemBarRegion[1] + g_SystemBarRegion[3]
        }


        // 画面の表示幅
        val vtw = mpmView.width.toFloat() - width_sb.toFloat() - m * 2
        // 画面の表示高さ
        val vth = mpmView.height.toFloat() - height_sb.toFloat() - m * 2

        // 表示範囲の幅
        var tw = maxx - minx
        // 表示範囲の高さ
        var th = maxy - miny

        var sx: Float = 0.0f    // 範囲の中心X
        var sy: Float = 0.0f // 範囲の中心Y
        var s: Float = 1.0f      // 拡大率

        // An empty or inverted range skips the fit, leaving scale 1 centred on (0,0).
        if (0 < (tw) && 0 < (th))
        {
            // The smaller of the two ratios is taken so the whole range fits; e.g. a 1000x800 view
            // with no bars and m=20 leaves 960x760, and a 480x190 range gives ratios 2 and 4, so
            // s=2.
            val ss = vtw / tw
            val ts = vth / th

            // 表面に対する実際データの縮小（s < 1.0)、拡大(s > 1.0)
            s = if (ss < ts)
            {
                ss
            } else
            {
                ts
            }

            val rx = if (0 < width_sb)
            {
                // システムバー幅のうち[0]側が占める比率
                g_SystemBarRegion[0].toFloat() / width_sb.toFloat()
            } else
            {
                0.0f
            }
            val ry = if (0 < height_sb)
            {
                // システムバー高さのうち[3]側が占める比率
                g_SystemBarRegion[3].toFloat() / height_sb.toFloat()
            } else
            {
                0.0f
            }

            // dx shifts the centre by part of half the range width, according to how the bar width
            // splits between sides: all on side [2] (rx 0) shifts positive, all on side [0] (rx 1)
            // shifts negative, and a split uses 0.5-rx; with no bars it is 0.
            val dx = if (rx == 0.0f)
            {
                width_sb.toFloat() / mpmView.width.toFloat() * (maxx - minx) / 2.0f
            } else
            {
                if (rx == 1.0f)
                {
                    -1.0f * (width_sb.toFloat() / mpmView.width.toFloat()) * (maxx - minx) / 2.0f
                } else
                {
                    (0.5f - rx) * (maxx - minx) / 2.0f
                }
            }

            // dy works the same way for heights, with the ratio taken from side [3].
            val dy = if (ry == 0.0f)
            {
                height_sb.toFloat() / mpmView.height.toFloat() * (maxy - miny) / 2.0f
            } else
            {
                if (ry == 1.0f)
                {
                    -1.0f * (height_sb.toFloat() / mpmView.height.toFloat()) * (maxy - miny) / 2.0f
                } else
                {
                    (0.5f - ry) * (maxy - miny) / 2.0f
                }
            }

            sx = minx + (maxx - minx) / 2.0f + dx

            sy = miny + (maxy - miny) / 2.0f + dy
        }

        zoomPos(sx, sy, s)
    }


    // 作図範囲を画面いっぱいに表示
    fun zoomDrawingArea(m: Float = 20.0f)
    {
        // Nothing happens while no application name index is set on the MPZ data.
        if (g_MpmDocs[g_iMpmDoc].mpz.appNameIndex < 0) return

        // A paper size near zero means there is no sheet, so the view falls back to all elements;
        // otherwise the sheet spans rightwards from paperOrgX and downwards from paperOrgY, each
        // paper size divided by plotScale.
        if (g_MpmDocs[g_iMpmDoc].mpz.paperSizeX > 1e-05f &&
            g_MpmDocs[g_iMpmDoc].mpz.paperSizeY > 1e-05f
        )
        {
            zoomArea(
                g_MpmDocs[g_iMpmDoc].mpz.paperOrgX,
                g_MpmDocs[g_iMpmDoc].mpz.paperOrgY - g_MpmDocs[g_iMpmDoc].mpz.paperSizeY / g_MpmDocs[g_iMpmDoc].mpz.plotScale,    // 高さは縮尺で換算
                g_MpmDocs[g_iMpmDoc].mpz.paperOrgX + g_MpmDocs[g_iMpmDoc].mpz.paperSizeX / g_MpmDocs[g_iMpmDoc].mpz.plotScale,    // 幅は縮尺で換算
                g_MpmDocs[g_iMpmDoc].mpz.paperOrgY,
                m
            )
        }
        else
        {
            zoomAll(m)
        }
    }


    // 全要素の範囲を画面いっぱいに表示
    fun zoomAll(m: Float = 20.0f)
    {
        if (g_MpmDocs[g_iMpmDoc].mpz.appNameIndex < 0) return

        val maxx = g_MpmDocs[g_iMpmDoc].mpm.objXMax
        val maxy = g_MpmDocs[g_iMpmDoc].mpm.objYMax

        zoomArea(g_MpmDocs[g_iMpmDoc].mpm.objXMin, g_MpmDocs[g_iMpmDoc].mpm.objYMin, maxx, maxy, m)
    }


    // 画面中心の作図座標を取得
    fun getDrawingCenterPt(): CMpmPoint
    {
        // Reads the view through the global g_MpmDisp rather than this instance, then maps the
        // view centre back to drawing coordinates.
        val vh = g_MpmDisp.mpmView.height.toFloat()
        val vw = g_MpmDisp.mpmView.width.toFloat()
        val cx = g_MpmDisp.mpmView.xViewToDraw(vw / 2.0f)
        val cy = g_MpmDisp.mpmView.yViewToDraw(vh / 2.0f)
        return CMpmPoint(cx, cy)
    }




    // 指定されたitemを表示
    fun setTempViewAnnItem(iItem: Int): Int
    {
        val iAnn = g_MpmDocs[g_iMpmDoc].iAnn
        val iAnnItemSize = g_MpmDocs[g_iMpmDoc].anns[iAnn].aitems.size
        // Reads the current annotation, so iAnn must not be -1; an out-of-range item index returns
        // -1 and changes nothing.
        if (iItem < 0 || iAnnItemSize <= iItem) return -1

        val id = m_tempView.addTAnnItem(g_MpmDocs[g_iMpmDoc].anns[iAnn].aitems[iItem])
        // Only a non-negative id from the overlay counts as added; the item index is then recorded
        // so the main view knows which items the overlay is showing.
        if (-1 < id)
        {
            // 表示用作業リストにitemの番号を追加
            mpmView.m_iTAnnItems.add(iItem)

            reDraw()
        }

        return id
    }




    // 新規annotationのitemを追加（tempViewのみで、docには追加しない）
    fun setTmpViewNewAnnItem(itemType: Int): Int
    {
        val iAnn = g_MpmDocs[g_iMpmDoc].iAnn

        val p = getDrawingCenterPt()


        // 新規annotation位置は画面の中心と同じ
        var addPt: Any? = null
        // Types 0 and 1 place the new label at the screen centre; type 2 makes a polygon with no
        // position; any other type returns -1 before the overlay is touched.
        when (itemType)
        {
            0 ->
            {
                // ラベル
                addPt = CMpmAnnTextLabel()
                addPt.tpos = p
            }
            1 ->
            {
                // 引き出し線
                addPt = CMpmAnnLinkLabel()
                addPt.pos = p
            }


            2 ->
            {
                // ポリゴン
                addPt = CMpmAnnPoly()
            }
            else ->
            {
                return -1
            }
        }


        // Only the overlay gets the item and is redrawn; the document's annotation is left
        // unchanged.
        val id = m_tempView.addTAnnItem(addPt)

        reDrawTempView()


        return id
    }


    // Annotation作業用画面の消去
    fun initTempViewAnnItem()
    {
        // 表示用
        mpmView.m_iTAnnItems.clear()

        // 実際のobjectの消去
        m_tempView.delAllTAnnItem()

        reDraw()
    }


}
