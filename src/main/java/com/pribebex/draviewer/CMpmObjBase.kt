/*
 * Is the base of drawing objects and holds a dimension and a bounding box in MPM coordinates,
 * which the arc and arrowhead classes fill through setMinMax. isClipDisp decides whether that box
 * overlaps the visible area: the no-argument form takes the view from g_MpmDisp, the view form
 * uses that view's vmin and vmax corners, and the private form does the geometric test. setFlag
 * gives subclasses a bit test on flag words.
 */
package com.pribebex.draviewer

import com.pribebex.draviewer.MpmView.CMpmViewBase

abstract class CMpmObjBase() {
    //クラス説明----------------------------------------------------------------------------------
    // 描画オブジェクト基底クラス

    //メンバ変数----------------------------------------------------------------------------------
    var dim = 0 // 2:２次元
    var min = CMpmPoint(0f, 0f) // 左下　MPM座標系
    var max = CMpmPoint(0f, 0f) // 右上　MPM座標系

    //メンバ関数----------------------------------------------------------------------------------
    // [概要] 本オブジェクトが描画領域に含まれるか確認
    fun isClipDisp() : Boolean{
        // The as-cast throws if the global view is not a CMpmViewBase.
        return isClipDisp((g_MpmDisp.mpmView as CMpmViewBase))
    }
    // the snap and measure code reads the same check as a property
    val isClipDisp: Boolean
        @JvmName("isClipDispProperty") get() = isClipDisp()

    // [概要] 本オブジェクトが指定されたビューの描画領域に含まれるか確認
    fun isClipDisp(view : CMpmViewBase) : Boolean{
        return isClipDisp(CMpmPoint(view.vminx, view.vminy), CMpmPoint(view.vmaxx, view.vmaxy))
    }

    // [概要] 本オブジェクトが指定された領域に含まれるか確認
    //          min,maxはMPM座標系
    private fun isClipDisp(vmin : CMpmPoint, vmax : CMpmPoint): Boolean {
        // 矩形領域同士が重なっているかのチェック
        if(max.x < vmin.x && max.y < vmin.y) {
            return false
        }else if(vmax.x < min.x && vmax.y < min.y) {
            return false
        }else if(min.x < vmin.x && min.y < vmin.y && vmax.x < max.x && vmax.y < max.y) {
            return true
        }

        // メイン領域の頂点情報
        val mainPoint = arrayOf(
            CMpmPoint(min.x, min.y),
            CMpmPoint(max.x, min.y),
            CMpmPoint(max.x, max.y),
            CMpmPoint(min.x, max.y)
        )

        // サブ領域に包含されているか確認
        for(cnt in 0 until 4){
            // Any corner of the box inside the view, as judged by mpmuChkBoxInOut, means overlap.
            if (mpmuChkBoxInOut(mainPoint[cnt].x, mainPoint[cnt].y, vmin.x, vmin.y, vmax.x, vmax.y))return true
        }

        // 領域境界線同士が交差しているかのチェック
        val cmpArea1Line = arrayOf(
            CMpmLine(vmin.x, vmin.y, vmax.x, vmin.y),
            CMpmLine(vmax.x, vmin.y, vmax.x, vmax.y),
            CMpmLine(vmax.x, vmax.y, vmin.x, vmax.y),
            CMpmLine(vmin.x, vmax.y, vmin.x, vmin.y)
        )

        // メイン領域の境界線情報
        val cmpArea2Line = arrayOf(
            CMpmLine(min.x, min.y, max.x, min.y),
            CMpmLine(max.x, min.y, max.x, max.y),
            CMpmLine(max.x, max.y, min.x, max.y),
            CMpmLine(min.x, max.y, min.x, min.y)
        )

        // 各領域の境界線交差確認
        for(cnt1 in 0 until 4){
            // The 16 pairs of a view edge and a box edge are each tested; any non-null
            // intersection means the borders cross, and if none cross the box is treated as off
            // screen.
            for(cnt2 in 0 until 4){
                if(mpmuIntersectionLnSeg2D(cmpArea1Line[cnt1], cmpArea2Line[cnt2]) != null){
                    return true
                }
            }
        }

        return false
    }

    protected fun setFlag(sourceFlag : Int, reqFlag : Int) : Boolean{
        // A nonzero AND result counts as set; e.g. a source flag of 10 with a request of 2 gives
        // true, and with a request of 4 gives false.
        return (sourceFlag and reqFlag) > 0
    }
}
