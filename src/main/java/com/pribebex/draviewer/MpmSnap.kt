package com.pribebex.draviewer

import com.pribebex.draviewer.OfcGeneric.OfxGetDistancePointToPoint2

const val MPMSNAP_TYPE_NONE      = -1
const val MPMSNAP_TYPE_END	= 0  //端点スナップ
const val MPMSNAP_TYPE_CROSS	= 1  //交点スナップ
const val MPMSNAP_TYPE_VERTICAL	= 2  //垂線スナップ
const val MPMSNAP_TYPE_MIDDLE	= 3  //中点スナップ
const val MPMSNAP_TYPE_CENTER	= 4  //中心スナップ
const val MPMSNAP_TYPE_LINE		= 5  //カーソルに線を近づける

    /*
    ひとまず考える最初のスナップ
    オブジェクトの端      点
    他のオブジェクトとの	交点
    点からオブジェクトへの	垂線
    オブジェクトの中点	中点
    オブジェクトの中心	中心円の中心
    ひとつ前の座標		直交移動
    オブジェクトの線を近づける。
    オブジェクトを含めないようにする。
    */
var snapFlg = false
var snapX =0.0f
var snapY =0.0f

/**
 * All top-level values in this file are initialised together on first use, so g_MainActivity must
 * already be set before any of them is read.
 */
val snapStrArray: Array<String> = g_MainActivity.resources.getStringArray(R.array.snap_type_str);
val dt = 15.0f          //15ピクセル
var snapL:Float = 1e15f   //スナップの距離
var snapViewL:Float = 1e15f   //スナップの距離

fun clearVSnapRefPts(){
    g_MpmApp.mVSnapRefPts.clear()
}
fun addVSnapRefPts(pt: CMpmPoint){
    g_MpmApp.mVSnapRefPts.add(pt)
}
fun droplVSnapRefPts(n:Int =1){
    val n1 = n
    //末尾からn1個の参照点を取り除く
    repeat(minOf(n1, g_MpmApp.mVSnapRefPts.size)) {
        g_MpmApp.mVSnapRefPts.removeAt(g_MpmApp.mVSnapRefPts.size - 1)
    }
}
fun getSnap(pt:CMpmPoint):CMpmSnapPoint{    //一定の距離nearDist以下の端点、交点のリスト
    val sptArray = ArrayList<CMpmSnapPoint>()
    val spt = CMpmSnapPoint()
    val nearObjArray:List<nearObjData>
    nearObjArray = nearObj5(pt)    //一定の距離nearDist以下のオブジェクトのリスト
    spt.pt = pt.copy()
    // With no nearby object, the result is just a copy of the cursor point.
    if(nearObjArray.isEmpty() == true) return spt

    if( g_MpmApp.mSnapEnd == true ){
        val curSpt = endPointSnap(pt, nearObjArray)
        if( curSpt.l <= dt ){
            sptArray.add(curSpt)
        }
    }
    if( g_MpmApp.mSnapCross == true ){
        val curSpt = crossPointSnap(pt, nearObjArray)
        if( curSpt.l <= dt ){
            sptArray.add(curSpt)
        }
    }
    if( g_MpmApp.mSnapVertical == true && g_MpmApp.mVSnapRefPts.size>0){
        var lastSpt = CMpmSnapPoint()
        var minDist:Float = 1e25f
        // Keeps the reference point whose perpendicular foot lies nearest the cursor. The dt limit
        // is then checked on that candidate's l.
        for(i in 0..<g_MpmApp.mVSnapRefPts.size){
            var refPt = g_MpmApp.mVSnapRefPts[i]
            val spt1 = verticalPointSnap(pt, refPt, nearObjArray)
            val dist = OfxGetDistancePointToPoint2( pt.x, pt.y, spt1.pt.x, spt1.pt.y )
            if( minDist > dist ){
                minDist = dist
                lastSpt = spt1
            }
        }
        if( lastSpt.l <= dt ){
            sptArray.add(lastSpt)
        }
    }
    if( g_MpmApp.mSnapMiddle == true ){
        val curSpt = middlePointSnap(pt, nearObjArray)
        if( curSpt.l <= dt ){
            sptArray.add(curSpt)
        }
    }
    if( g_MpmApp.mSnapCenter == true ){
        val curSpt = centerPointSnap(pt, nearObjArray)
        if( curSpt.l <= dt ){
            sptArray.add(curSpt)
        }
    }
    if( g_MpmApp.mSnapLine == true ){
        val curSpt = linePointSnap(pt, nearObjArray)
        if( curSpt.l <= dt ){
            sptArray.add(curSpt)
        }
    }

    if( sptArray.size > 0) return getSnapSub(pt, sptArray)
    return spt
}
fun getSnapSub(pt:CMpmPoint, sptArray:ArrayList<CMpmSnapPoint>):CMpmSnapPoint{
    val mpmView = g_MainActivity.findViewById<CMpmView>(R.id.mpmView)
    val keepVPSpt = CMpmSnapPoint() //ビュー尺度の垂線スナップの保存
    val keepNPSpt = CMpmSnapPoint() //マイナープロット（ドット）の座標保存
    var minSpt = CMpmSnapPoint()
    var minDist = 1e25f
    minSpt.pt = pt.copy()
    for (i in 0..<sptArray.size){
        if( sptArray[i].type == MPMSNAP_TYPE_VERTICAL ) {
            keepVPSpt.l = sptArray[i].l
            // l2 is measured in view coordinates, unlike l, so it can be compared with the pixel
            // threshold dt.
            keepVPSpt.l2 = OfxGetDistancePointToPoint2(
                mpmView.xDrawToView(pt.x),
                mpmView.yDrawToView(pt.y),
                mpmView.xDrawToView(sptArray[i].pt.x),
                mpmView.yDrawToView(sptArray[i].pt.y)
            )
            keepVPSpt.pt = CMpmPoint(sptArray[i].pt.x, sptArray[i].pt.y)
            keepVPSpt.type = sptArray[i].type
        }else if( sptArray[i].type == MPMSNAP_TYPE_LINE ){
            keepNPSpt.l = sptArray[i].l
            keepNPSpt.pt = CMpmPoint(sptArray[i].pt.x, sptArray[i].pt.y)
            keepNPSpt.type = sptArray[i].type
            //ビュー尺度での垂線スナップが近い時は垂線スナップの座標を使う。
            if( keepVPSpt.l2 <= dt ){
                keepNPSpt.l = keepVPSpt.l
                keepNPSpt.pt = keepVPSpt.pt
                keepNPSpt.type = keepVPSpt.type
            }
        }else{
            // With >=, a tie goes to the later candidate in the order they were added.
            if(minDist >= sptArray[i].l){
                minDist = sptArray[i].l
                minSpt.l = minDist
                minSpt.pt  = CMpmPoint(sptArray[i].pt.x, sptArray[i].pt.y)
                minSpt.type = sptArray[i].type
            }
        }
    }
    // Vertical and line candidates are used only when no end, cross, middle or center candidate
    // was taken. Line is checked last, so it wins when both are within dt.
    if( minSpt.type < 0 ){
        if( keepVPSpt.l <= dt ){
            minSpt.l = keepVPSpt.l
            minSpt.pt = keepVPSpt.pt
            minSpt.type = keepVPSpt.type
        }
        if( keepNPSpt.l <= dt ){
            minSpt.l = keepNPSpt.l
            minSpt.pt = keepNPSpt.pt
            minSpt.type = keepNPSpt.type
        }
    }
    return minSpt
}
