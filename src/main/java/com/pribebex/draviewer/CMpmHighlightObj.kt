/*
 * Collects what is highlighted: points, line segments and indexes of drawing elements. The del
 * methods replace each list with a new empty one rather than clearing it. A list fetched earlier
 * therefore keeps its old contents.
 */
package com.pribebex.draviewer

import java.util.ArrayList

// ハイライト表示する要素
class CMpmHighlightObj
{
    // ハイライト要素
    var hpoints: ArrayList<CMpmHPoint>
    var hlines: ArrayList<CMpmHLine>
    var hobjs: ArrayList<Int>                         // 対象となる描写要素のindex

    constructor()
    {
        // 初期化
        hpoints = ArrayList<CMpmHPoint>()
        hlines = ArrayList<CMpmHLine>()
        hobjs = ArrayList<Int>()
    }

    fun delAll()
    {
        delPts()
        delLines()
        delObjs()
    }

    fun delPts()
    {
        hpoints = ArrayList<CMpmHPoint>()
    }

    fun delLines()
    {
        hlines = ArrayList<CMpmHLine>()
    }

    fun delObjs()
    {
        hobjs = ArrayList<Int>()
    }


    fun addPt(pt: CMpmHPoint)
    {
        hpoints.add(pt)
    }

    fun addLine(ln: CMpmHLine)
    {
        hlines.add(ln)
    }

    fun addObj(index: Int)
    {
        hobjs.add(index)
    }
}
