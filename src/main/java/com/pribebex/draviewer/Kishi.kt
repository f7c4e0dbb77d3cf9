/*
 * Converts points between drawing coordinates and pixel coordinates for three kinds of view, finds
 * which annotation (text label, link label or polygon) lies under a cursor point, and supplies the
 * small 2D geometry helpers this needs. The conversion functions read scale and offsets from the
 * shared g_MpmDisp, so those must be set before they are called. SearchAnnObj walks the annotation
 * list, measures drawing-space distances, and multiplies them by the main view's scale so the
 * tolerance is in pixels. Its body test calls OfuInside2D, which sums signed angles built from
 * OfxNormalize, OfxDotProduct and OfxCrossProduct. mpmTestKishi toggles the global g_kishiTestFlg
 * and reports the new state in a dialog.
 */
package com.pribebex.draviewer

import android.graphics.Paint
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.pribebex.draviewer.MpmAnn.CMpmAnnLinkLabel
import com.pribebex.draviewer.MpmAnn.CMpmAnnPoly
import com.pribebex.draviewer.MpmAnn.CMpmAnnTextLabel
import com.pribebex.draviewer.MpmView.CMpmBoxView
import com.pribebex.draviewer.MpmView.CMpmTempView
import com.pribebex.draviewer.OfcGeneric.OfuVector2
import com.pribebex.draviewer.OfcGeneric.OfxGetDistancePointToLine
import com.pribebex.draviewer.OfcGeneric.OfxGetPoint2Length
import com.pribebex.draviewer.OfcGeneric.OfxVectorLength
import com.pribebex.draviewer.OfcGeneric.PAI
import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.pow
import kotlin.math.sqrt

/**********************************************************

 Function

 **********************************************************/

/*

　テストスロット

*/

val mpmView: CMpmView = g_MainActivity.findViewById(R.id.mpmView)

/**
 * Flipped only by mpmTestKishi in this code; starts off.
 */
var g_kishiTestFlg: Boolean = false
fun mpmTestKishi() {
    // With no objects in the current document, it asks the user to load a drawing and returns
    // without touching the flag.
    if (g_MpmDocs[g_iMpmDoc].mpm.objs.size == 0) {
        AlertDialog.Builder(g_MainActivity)
            .setTitle("DRA Viewer")
            .setMessage("図面を読み込んでください。")
            .setPositiveButton("OK") { _, _ -> }
            .show()
        return
    }

    // Each call flips the flag and shows ON or OFF to match the new value.
    if (g_kishiTestFlg == false) {
        g_kishiTestFlg = true
        AlertDialog.Builder(g_MainActivity)
            .setTitle("DRA Viewer")
            .setMessage("newスナップ ON")
            .setPositiveButton("OK") { _, _ -> }
            .show()

    } else if (g_kishiTestFlg == true) {
        g_kishiTestFlg = false
        AlertDialog.Builder(g_MainActivity)
            .setTitle("DRA Viewer")
            .setMessage("newスナップ OFF")
            .setPositiveButton("OK") { _, _ -> }
            .show()
    }
}


/**********************************************************
 *
 * xDrawToView2
 *  図面座標からビュー(ピクセル)座標に変換
 *
 * 戻り値
 * x座標
 *
 **********************************************************/
fun xDrawToView2(x: Float, view: View): Float
{
    // If the view is none of the three handled types, scale and both offsets stay 0, so every x
    // maps to 0.
    var scale: Float = 0f
    var x0: Float = 0f
    var x1: Float = 0f
    //描画ビューに合わせる
    if (view is CMpmView) {
        scale = g_MpmDisp.mpmView.scale
        x0 = g_MpmDisp.mpmView.x0
        x1 = g_MpmDisp.mpmView.x1
    //仮ビューに合わせる
    } else if (view is CMpmTempView) {
        // The temporary view takes its scale and x1 from m_tempView, but its x0 from the main
        // mpmView.
        scale = g_MpmDisp.m_tempView.scale
        x0 = g_MpmDisp.mpmView.x0
        x1 = g_MpmDisp.m_tempView.x1
    //注釈表示ボックスビューに合わせる
    } else if (view is CMpmBoxView) {
        scale = g_MpmDisp.m_boxView.scale
        x0 = g_MpmDisp.m_boxView.x0
        x1 = g_MpmDisp.m_boxView.x1
    }
    // Example: with scale 2, x0 10, x1 5 and x 3, the result is 10 + 6 + 5 = 21.
    return x0 + x * scale + x1
}
fun yDrawToView2(y: Float, view: View): Float
{
    var scale: Float = 0f
    var y0: Float = 0f
    var y1: Float = 0f
    //描画ビューに合わせる
    if (view is CMpmView) {
        scale = g_MpmDisp.mpmView.scale
        y0 = g_MpmDisp.mpmView.y0
        y1 = g_MpmDisp.mpmView.y1
    //仮ビューに合わせる
    } else if (view is CMpmTempView) {
        scale = g_MpmDisp.m_tempView.scale
        y0 = g_MpmDisp.mpmView.y0
        y1 = g_MpmDisp.m_tempView.y1
    //注釈表示ボックスビューに合わせる
    } else if (view is CMpmBoxView) {
        scale = g_MpmDisp.m_boxView.scale
        y0 = g_MpmDisp.m_boxView.y0
        y1 = g_MpmDisp.m_boxView.y1
    }
    // y is negated so that drawing y grows upward while pixel y grows downward. Example: with
    // scale 2, y0 10, y1 5 and y 3, the result is 10 - 6 + 5 = 9.
    return y0 + -y * scale + y1
}
fun xViewToDraw2(x: Float, view: View): Float
{
    var scale: Float = 0f
    var x0: Float = 0f
    var x1: Float = 0f
    //描画ビューに合わせる
    if (view is CMpmView) {
        scale = g_MpmDisp.mpmView.scale
        x0 = g_MpmDisp.mpmView.x0
        x1 = g_MpmDisp.mpmView.x1
    //仮ビューに合わせる
    } else if (view is CMpmTempView) {
        scale = g_MpmDisp.m_tempView.scale
        x0 = g_MpmDisp.mpmView.x0
        x1 = g_MpmDisp.m_tempView.x1
    //注釈表示ボックスビューに合わせる
    } else if (view is CMpmBoxView) {
        scale = g_MpmDisp.m_boxView.scale
        x0 = g_MpmDisp.m_boxView.x0
        x1 = g_MpmDisp.m_boxView.x1
    }
    // Inverse of xDrawToView2 with the same per-view parameters; (21 - 10 - 5) / 2 gives back 3.
    return (x - x0 - x1) / scale
}
fun yViewToDraw2(y: Float, view: View): Float
{
    var scale: Float = 0f
    var y0: Float = 0f
    var y1: Float = 0f
    //描画ビューに合わせる
    if (view is CMpmView) {
        scale = g_MpmDisp.mpmView.scale
        y0 = g_MpmDisp.mpmView.y0
        y1 = g_MpmDisp.mpmView.y1
    //仮ビューに合わせる
    } else if (view is CMpmTempView) {
        scale = g_MpmDisp.m_tempView.scale
        y0 = g_MpmDisp.mpmView.y0
        y1 = g_MpmDisp.m_tempView.y1
    //注釈表示ボックスビューに合わせる
    } else if (view is CMpmBoxView) {
        scale = g_MpmDisp.m_boxView.scale
        y0 = g_MpmDisp.m_boxView.y0
        y1 = g_MpmDisp.m_boxView.y1
    }
    // Inverse of yDrawToView2, undoing the sign flip; (9 - 10 - 5) / 2 * -1 gives back 3.
    return (y - y0 - y1) / scale * -1
}
/**********************************************************
 *
 * lengthAtoB
 *
 * 戻り値
　*（A,B）の長さ
 *
 **********************************************************/
fun lengthAtoB(x1: Float, y1: Float, x2: Float, y2: Float): Double {
    // Plain Euclidean distance, computed in Double; (0,0) to (3,4) gives 5.
    return sqrt((x1.toDouble() - x2).pow(2.0) + (y1.toDouble() - y2).pow(2.0))
}
/**********************************************************
 *
 *  GetAngle2Point
 *  (x1,y1), (x2,y2)の角度を取得
 *
 *  戻り値:
 *  角度 x-->-xを０とし、ｘ軸から線分までの角度を反時計回りに取得
 *
 **********************************************************/
fun GetAngle2Point(x1: Float, y1: Float, x2: Float, y2: Float): Float
{
    // atan2 of (p1 - p2) gives the direction from p2 to p1 in radians; the next line converts it
    // to degrees and adds 180, giving the direction from p1 to p2 in [0, 360]. Example: p1 (0,0)
    // and p2 (0,1) give atan2(-1, 0) = -90, so the result is 90.
    var angle: Float = Math.atan2((y1 - y2).toDouble(), (x1 - x2).toDouble()).toFloat()
    return (angle * (180.0 / PI)).toFloat() + 180
}
/**********************************************************
 *
 * getTextBoxPoint
 *  文字ラベルの座標から注釈の文字位置を取得
 *
 * 戻り値
 *  文字位置
 **********************************************************/
fun getTextBoxPoint(angle: Float, p: Paint, str: String, cx: Float, cy: Float): CMpmPoint {
    // Text height comes from the font metrics (bottom minus top), and width from measureText.
    var textHeight = p.fontMetrics.bottom - p.fontMetrics.top
    var textWide = p.measureText(str)
    var angle = angle
    // Adds only one full turn, so any angle below -360 or above 360 falls through to the final
    // else.
    if (angle < 0) {
        angle += 360f
    }
    // Picks how far to offset the text from (cx, cy) based on which 45-degree sector around the
    // angle it falls in. Boundaries are shared, so the first branch wins; 22.5 takes this one.
    // Example: at 90 the width is halved and the height zeroed, so the text is centred on cx; at
    // 180 the full width and half the height are kept.
    if (0 <= angle && angle <= 22.5) {
        textHeight /= 2
        textWide = 0f
    } else if (22.5 <= angle && angle <= 67.5) {
        textWide = 0f
        textHeight = 0f
    } else if (67.5 <= angle && angle <= 112.5) {
        textWide /= 2f
        textHeight = 0f
    } else if (112.5 <= angle && angle <= 157.5) {
        textHeight = 0f
    } else if (157.5 <= angle && angle <= 202.5) {
        textHeight /= 2
    } else if (202.5 <= angle && angle <= 247.5) {
        //幅・高さともそのまま
    } else if (247.5 <= angle && angle <= 292.5) {
        textWide /= 2f
    } else if (292.5 <= angle && angle <= 337.5) {
        textWide = 0f
    } else if (337.5 <= angle && angle <= 360) {
        textWide = 0f
        textHeight /= 2
    } else {
        textHeight = 0f
        textWide = 0f
    }
    return CMpmPoint(cx - textWide, textHeight + cy)
}

var g_mAnnHighlightBui = -1

/**********************************************************
 *
 *  SearchAnnObj
 *  注釈を探す
 *
 *  annArray　: 注釈
 *  pt : カーソル座標
 *  l : 判定距離(ピクセル)
 *
 **********************************************************/
val SEARCH_BUI_BODY = 0 //本体
/**
 * Part codes stored in buiId of the result: body, anchor point, leader line.
 */
val SEARCH_BUI_POINT = 1//点
val SEARCH_BUI_LINE = 2 //線

/**
 * Annotation kind codes stored in the result's id.
 */
var ANN_ID_TEXTLABEL = 0
var ANN_ID_LINKLABEL = 1
var ANN_ID_POLY = 2

var annContextMenu = -1

/**
 * l is a pixel tolerance. Drawing-space distances are multiplied by the main view's scale before
 * being compared with it. A text-label or polygon hit does not stop the outer loop, so a later hit
 * overwrites an earlier one. A link-label hit breaks the outer loop and ends the search.
 */
fun SearchAnnObj(annArray: ArrayList<Any>, pt: CMpmPoint, l: Float = 50f): MpmSearchAnnObj {
    var rtn: MpmSearchAnnObj = MpmSearchAnnObj()
    val scale = g_MpmDisp.mpmView.scale
    val iAnnScheme = g_MpmDocs[g_iMpmDoc].iAnn
    val scheme_size = annArray.size
    for (i in 0 until scheme_size) {
        //テキストラベル
        if (annArray[i] is CMpmAnnTextLabel) {
            val annObj = annArray[i] as CMpmAnnTextLabel
            val paint = Paint()
            // The paint takes the label's font size, so the box geometry below is measured with
            // the label's text size.
            paint.textSize = annObj.fsize
            //引き出し線がある場合
            if (annObj.lflg) {
                //アンカ点で選択
                val lpolys: ArrayList<CMpmPoint> = annObj.lpolys
                val xx = pt.x
                val yy = pt.y
                var chkFlg = false
                // Anchor points are tested first. A hit records SEARCH_BUI_POINT, and the continue
                // below skips the line and body tests for this label.
                for (j in 0 until lpolys.size) {
                    if (OfxGetPoint2Length(
                            xx,
                            yy,
                            lpolys[j].x,
                            lpolys[j].y
                        ) * scale < l
                    ) {
                        rtn.flg = true
                        rtn.id = ANN_ID_TEXTLABEL
                        rtn.annObjIndex = i
                        rtn.buiId = SEARCH_BUI_POINT
                        chkFlg = true
                        break
                    }
                }
                if (chkFlg) {
                    continue
                }
                //線のチェック
                //テキストボックスポイントを作成
                val lineLpolys = annObj.copy().lpolys
                // The first value returned by GetWakuMinMax is appended as a final vertex, so the
                // segment from the last leader point to the text box is tested too.
                lineLpolys.add(
                    annObj.GetWakuMinMax(
                        annObj.text,
                        paint,
                        annObj.tpos,
                        annObj.lori
                    ).first
                )
                var lineChkFlg = false
                val XX = pt.x
                var d: Float
                // Each consecutive pair of vertices forms a segment. The first element of the
                // result is used as the point-to-segment distance.
                for (k in 0 until lineLpolys.size - 1) {
                    val temp = OfxGetDistancePointToLine(
                        XX, yy,
                        lineLpolys[k].x, lineLpolys[k].y,
                        lineLpolys[k + 1].x, lineLpolys[k + 1].y, 0.00001f
                    )
                    //距離
                    d = (temp.first as Number).toFloat()
                    if (d * scale < l) {
                        lineChkFlg = true
                        break
                    }
                }
                // A leader-line hit records SEARCH_BUI_LINE and skips the body test.
                if (lineChkFlg) {
                    rtn.flg = true
                    rtn.id = ANN_ID_TEXTLABEL
                    rtn.annObjIndex = i
                    rtn.buiId = SEARCH_BUI_LINE
                    continue
                }
            }
            //本体の枠内かをチェック
            val poly = annObj.GetPoly(annObj.text, paint, annObj.tpos, annObj.lori)
            val polyX = ArrayList<Float>()
            val polyY = ArrayList<Float>()
            for (j in 0 until poly.size) {
                polyX.add(poly[j].x)
                polyY.add(poly[j].y)
            }
            if (OfuInside2D(pt.x, pt.y, polyX, polyY, 0.00001f) > 0) {    // 最後の引数は許容誤差
                rtn.flg = true
                rtn.id = ANN_ID_TEXTLABEL
                rtn.annObjIndex = i
                rtn.buiId = SEARCH_BUI_BODY
            }
        //リンクラベル
        } else if (annArray[i] is CMpmAnnLinkLabel) {
            val annObj = annArray[i] as CMpmAnnLinkLabel
            val xx = pt.x
            val yy = pt.y
            // A link label is hit only by distance to its single pos point.
            val length = OfxGetPoint2Length(xx, yy, annObj.pos.x, annObj.pos.y) * scale

            if (length < l) {
                rtn.flg = true
                rtn.id = ANN_ID_LINKLABEL
                rtn.annObjIndex = i
                rtn.buiId = SEARCH_BUI_BODY
                break
            }
        //ポリゴン
        } else if (annArray[i] is CMpmAnnPoly) {
            val annObj = annArray[i] as CMpmAnnPoly
            // Only polygon vertices are tested; a cursor on an edge or inside the polygon but far
            // from every vertex is not a hit.
            for (j in 0 until annObj.pts.size) {
                val xx = pt.x
                val yy = pt.y
                if (OfxGetPoint2Length(
                        xx,
                        yy,
                        annObj.pts[j].x,
                        annObj.pts[j].y
                    ) * scale < l
                ) {
                    rtn.flg = true
                    rtn.id = ANN_ID_POLY
                    rtn.annObjIndex = i
                    rtn.buiId = SEARCH_BUI_BODY
                    break
                }
            }
        }
    }
    // If nothing matched, rtn is returned as it was constructed.
    return rtn
}

/**********************************************************
 *
 *  OfuInside2D
 *  「点が領域の内側にあるかを判定」
 *
 *  戻り値
 *  内側1, 外側0, 線上2, 頂点上3
 *
 **********************************************************/
fun OfuInside2D(
    ptx: Float, pty: Float,
    ptArrayx: ArrayList<Float>,
    ptArrayy: ArrayList<Float>,
    error : Float = 0.00001f) : Int
{
    // angle accumulates the signed angle each edge subtends at the point. It totals about ±2π when
    // the point is enclosed and about 0 when it is not.
    var angle: Float = 0.0f
    var v0: OfuVector2 = OfuVector2()
    var v1: OfuVector2 = OfuVector2()
    //頂点数
    val count = ptArrayx.size
    //点数
    if (count < 3) return 0
    //間違い
    if (ptArrayx.size != ptArrayy.size) return 0
    // j wraps to 0 on the last vertex, so the closing edge back to the first vertex is included.
    for (i in 0 until count) {
        //次点
        var j = i + 1
        //最後なら0に戻す
        if (i == count - 1) {
            j = 0
        }
        //事前チェック ●要確認
        if (OfxChkSamePoint(ptx, pty, ptArrayx[i], ptArrayy[i],error) == true) return 3
        //事前チェック ●要確認
        if (OfxChkSamePoint(ptx, pty, ptArrayx[j], ptArrayy[j], error) == true) return 3
        //ベクトル0
        v0.x = ptArrayx[i] - ptx
        v0.y = ptArrayy[i] - pty
        //ベクトル1
        v1.x = ptArrayx[j] - ptx
        v1.y = ptArrayy[j] - pty
        //正規化
        if (OfxNormalize(v0) == false) return 3
        if (OfxNormalize(v1) == false) return 3
        //内積
        val dp = OfxDotProduct(v0,v1)
        //外積
        val cp = OfxCrossProduct(v0,v1)
        // atan2(cp, dp) is the signed turn from v0 to v1; the zero-zero case is skipped. In the
        // check that follows, cp near 0 with dp near -1 means the two vectors point in opposite
        // directions, so the point lies between the two vertices on the edge and 2 is returned.
        if (cp !=0.0f || dp !=0.0f) {
            //角度
            angle += atan2(cp,dp)
        }
        //辺上にあるかを判定 ●要確認
        if (Math.abs(cp) <= 0.00001f && dp < -1.0 + 0.00001f) return 2 //ONLINE
    }
    //角度を計算
    if (Math.abs(angle) > PAI) return 1 //INSIDE

    // Reached when the summed angle's magnitude does not exceed PAI. Example: for a point inside a
    // square, the four edges each add about π/2, giving about 2π, so 1 is returned above; outside,
    // they cancel to about 0.
    return 0 //OUTSIDE

}
/**********************************************************
 *
 *  OfxChkSamePoint
 *
 *　戻り値
 *　同じ点ならtrue
 *
 **********************************************************/
fun OfxChkSamePoint(
    x1: Float, y1: Float,
    x2: Float, y2: Float,
    error : Float = 0.00001f): Boolean
{
    // Inclusive comparison: a distance exactly equal to error still counts as the same point.
    if (OfxGetPoint2Length(x1,y1,x2,y2) <= error) {
        return true
    } else {
        return false
    }
}
/**********************************************************
 *
 *  OfxNormalize
 *
 *　正規化
 *
 **********************************************************/
fun OfxNormalize(v: OfuVector2): Boolean {
    // On success v is scaled to unit length in place, for example (3,4) becomes (0.6,0.8). On
    // failure v is left unchanged.
    var length = OfxVectorLength(v.x,v.y)
    if (Math.abs(length) <  0.00001f) return false
    v.x = v.x / length
    v.y = v.y / length
    return true
}
/**********************************************************
 *
 *  OfxDotProduct
 *
 *　戻り値
 *　 内積
 **********************************************************/
fun OfxDotProduct(v1: OfuVector2, v2: OfuVector2): Float
{
    // Unpacks both vectors and delegates to the scalar overload; the cross-product wrapper below
    // works the same way.
    return OfxDotProduct(v1.x,v1.y,v2.x,v2.y)
}
fun OfxCrossProduct(v1: OfuVector2, v2: OfuVector2): Float
{
    return OfxCrossProduct(v1.x, v1.y, v2.x, v2.y)
}
/**********************************************************
 *
 *  OfxCrossProduct
 *
 *　戻り値
 *　 外積
 **********************************************************/
fun OfxCrossProduct(
    vx1: Float, vy1: Float,
    vx2: Float, vy2: Float): Float
{
    // The z component of the 2D cross product; it is positive when v2 is counterclockwise from v1.
    // Example: (1,0) and (0,1) give 1.
    return (vx1 * vy2 - vy1 * vx2)
}
/**********************************************************
 *
 *  OfxDotProduct
 *
 *
 *　戻り値
 *　 内積
 **********************************************************/
fun OfxDotProduct(
    vx1: Float, vy1: Float,
    vx2: Float, vy2: Float): Float
{
    // For unit vectors this is the cosine of the angle between them. Example: (1,0) and (0,1) give
    // 0, and opposite unit vectors give -1.
    return vx1 * vx2 + vy1 * vy2
}
fun aaaa(){
    for (n in 0 until 10 step +1) {
    }
}
