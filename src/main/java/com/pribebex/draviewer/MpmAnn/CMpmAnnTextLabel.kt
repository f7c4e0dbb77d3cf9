/*
 * Represents one text annotation in drawing coordinates and renders it onto an Android Canvas as
 * text inside an optional filled and stroked box or ellipse, with an optional leader line. Layout
 * starts from tpos and lori: GetWakuMinMax turns them into a frame through mpmuGetTextBoxPos,
 * while getTextParam and getTextPosList split the text on newlines and compute one position per
 * line. The ellipse variants derive their shape from that frame through
 * mpmGetRectangle2CircumscribeEllipse. draw and drawHighlight convert coordinates with
 * g_MpmDisp.mpmView, whereas draw2 and drawHighlight2 take a target view and use xDrawToView2 and
 * yDrawToView2. The draw methods also change state: while lflg is set and lpolys is empty they may
 * shift tpos, draw and draw2 append the first leader point, and they read the shared globals
 * g_flgAnnOffset and g_HighlightAnnIndex.
 */
package com.pribebex.draviewer.MpmAnn

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.view.View

import com.pribebex.draviewer.CMpmPoint
import com.pribebex.draviewer.CMpmSnapPoint
import com.pribebex.draviewer.CMpmView
import com.pribebex.draviewer.g_HighlightAnnIndex
import com.pribebex.draviewer.g_HighlightColor
import com.pribebex.draviewer.g_MpmApp
import com.pribebex.draviewer.g_MpmDisp
import com.pribebex.draviewer.g_flgAnnOffset
import com.pribebex.draviewer.MpmView.CMpmBoxView
import com.pribebex.draviewer.MpmView.CMpmTempView
import com.pribebex.draviewer.getSnap
import com.pribebex.draviewer.mpmGetPlotScaleDenominator
import com.pribebex.draviewer.OfcGeneric.OfxEllipseToPolygon
import com.pribebex.draviewer.OfcGeneric.OfxGetDistancePointToPoint2
import com.pribebex.draviewer.mpmuGetTextBoxPos
import com.pribebex.draviewer.mpmuIntersectionLnSeg2D
import com.pribebex.draviewer.xDrawToView2
import com.pribebex.draviewer.yDrawToView2
import kotlin.math.abs

class CMpmAnnTextLabel {
  /**
   * When true, the draw methods create a first leader point if lpolys is empty, draw the leader
   * for box labels, and outline an ellipse label with the notched polygon from
   * getLeaderEllipsePolygon instead of a plain oval.
   */
  var lflg: Boolean = false
  /**
   * Passed as genten to GetWakuMinMax and selects line alignment in getTextPosList: 1, 5 and 9
   * center each line, 2, 6 and 10 right-align it, and any other value left-aligns.
   */
  var lori: Int = 0 // 引出線の原点

  /**
   * Only ANN_TEXTLABEL_TYPE_BOX and ANN_TEXTLABEL_TYPE_ELLIPSE get a background or frame; with any
   * other value the draw methods output just the text.
   */
  var type: Int = ANN_TEXTLABEL_TYPE_BOX
  /**
   * Lines are separated by "\n"; when empty, draw and draw2 measure and show the placeholder
   * "文字ラベル" instead.
   */
  var text: String = ""
  /**
   * Text size in drawing units; the frame is measured at this size, and draw multiplies it by the
   * view scale only for drawText.
   */
  var fsize: Float = 10.0f
  var talignment: Int = TEXT_ALIGNMENT_LEFT
  /**
   * Text position in drawing coordinates, handed with lori to mpmuGetTextBoxPos to place the
   * frame; the draw and highlight methods may shift it while the leader has no points yet.
   */
  var tpos = CMpmPoint()
  var tcolor: Int = 0xff000000.toInt()

  var bflg: Boolean = true
  var bcolor: Int = 0xff000000.toInt()
  /**
   * Also used for the leader lines and, multiplied by 5, for every highlight stroke.
   */
  var bwidth: Float = 1.0f

  /**
   * Enables the background fill in bgcolor, which is drawn before the frame so the stroke stays on
   * top.
   */
  var bgcflg: Boolean = true
  var bgcolor: Int = 0xffffffff.toInt()

  /**
   * Leader points in drawing coordinates: lpolys[0] is the tip marked with a dot, the first
   * segment runs to it from the frame anchor nearest the leader, and later points are chained in
   * order.
   */
  var lpolys = ArrayList<CMpmPoint>() // 引き出し線の引き出し点 配列
  /**
   * Snap result of the most recent movePoint2 call.
   */
  var sPt = CMpmSnapPoint()

  // コピー関数
  fun copy(): CMpmAnnTextLabel {
    // Copies every field except sPt, which keeps a fresh CMpmSnapPoint; tpos and each leader point
    // go through their own copy() call instead of being assigned directly.
    val temp = CMpmAnnTextLabel()
    temp.type = this.type
    temp.text = this.text
    temp.fsize = this.fsize
    temp.talignment = this.talignment
    temp.tpos = this.tpos.copy()
    temp.tcolor = this.tcolor
    temp.bflg = this.bflg
    temp.bcolor = this.bcolor
    temp.bwidth = this.bwidth
    temp.bgcflg = this.bgcflg
    temp.bgcolor = this.bgcolor
    temp.lflg = this.lflg
    temp.lori = this.lori
    temp.lpolys.clear()
    for (i in 0..<this.lpolys.size) {
      temp.lpolys.add(this.lpolys[i].copy())
    }

    return temp
  }

  // オーバーロード関数 - 文字
  fun move(diffx: Float, diffy: Float) {
    // 文字位置を移動する
    this.tpos.x += diffx
    this.tpos.y += diffy

    // 引き出し線も移動する
    for(i in 0..<this.lpolys.size) {
      // The leader points shift by the same amount as the text, so the leader keeps its shape
      // relative to the label.
      this.lpolys[i].x += diffx
      this.lpolys[i].y += diffy
    }
  }

  // 文字位置を(x, y)へ移動する。引き出し線も同じだけ移動する
  fun move2(x: Float, y: Float) {
    // Converts the absolute target into a delta; with tpos at (10, 20), move2(15, 18) shifts text
    // and leader by (5, -2).
    move(x - this.tpos.x, y - this.tpos.y)
  }

  // オーバーロード関数 - 引き出し線
  fun movePoint(diffx: Float, diffy: Float) {
    // 引き出し線のみ移動させる
    for(i in 0..<this.lpolys.size) {
      // Unlike move, tpos stays put, so only the leader is repositioned.
      this.lpolys[i].x += diffx
      this.lpolys[i].y += diffy
    }
  }

  fun movePoint2(x: Float, y: Float) {
    // 引き出し線だけ移動する
    this.sPt = getSnap(CMpmPoint(x, y))
    for(i in 0..<this.lpolys.size) {
      this.lpolys[i].x = this.sPt.pt.x
      this.lpolys[i].y = this.sPt.pt.y
    }
  }

  // 図形を描画する
  // 第1引数 - Canvas
  fun draw(canvas: Canvas) {
    // The view scale is applied only to the text size further down; frame, ellipse and leader go
    // through xDrawToView and yDrawToView instead.
    val scale = g_MpmDisp.mpmView.scale

    var paint = Paint()
    paint.color = this.tcolor
    paint.textSize = this.fsize
    paint.style = Paint.Style.FILL

    // 引き出し線がある場合は、引き出し線の表示位置を枠の左下にする
    var enPList: ArrayList<CMpmPoint>?
    val offsetx: Float
    val offsety: Float
    // With a plot scale denominator of 100 the offsets are (-2000, -1000), and when g_flgAnnOffset
    // is already set tpos first moves by (+1000, +500). This runs only while lpolys is empty, and
    // the point added further down makes it a one-time step per label.
    if( this.lflg == true && this.lpolys.isEmpty()) {
      offsetx = -mpmGetPlotScaleDenominator() * 20.0f
      offsety = -mpmGetPlotScaleDenominator() * 10.0f
      if(g_flgAnnOffset == true) {
        this.tpos.x += abs(offsetx / 2.0f)
        this.tpos.y += abs(offsety / 2.0f)
      }
      // The flag is shared, so each later label that reaches this block while it is set gets the
      // tpos shift.
      g_flgAnnOffset = true
    }else{
      offsetx = 0.0f
      offsety = 0.0f
    }

    // 文字列矩形
    val str = this.text.ifEmpty { "文字ラベル" }
    // first is the frame minimum corner; second adds the measured width and height to it.
    val frameMinMax = GetWakuMinMax(str, paint, this.tpos, this.lori)
    val enTextFrameV1 = frameMinMax.first
    val enTextFrameV2 = frameMinMax.second
    val enTextFramePolys = getFramePts(paint)
    
    val xmin: Float = enTextFrameV1.x
    val ymin: Float = enTextFrameV1.y
    val xmax: Float = enTextFrameV2.x
    val ymax: Float = enTextFrameV2.y

    // 外接楕円の引数を取得する - 外接楕円が存在する場合
    // {楕円の中心点 x座標, 楕円の中心点 y座標, x方向軸長, y方向軸長}
    var enCost = ArrayList<Float>(4)
    var xellmin = 0.0f
    var yellmin = 0.0f
    var xellmax = 0.0f
    var yellmax = 0.0f
    // The ratio passed on is half height over half width; a 40 by 10 frame gives a = 5, b = 20 and
    // a ratio of 0.25.
    if(this.type == ANN_TEXTLABEL_TYPE_ELLIPSE) {
      val a = abs((ymax - ymin) / 2.0f)
      val b = abs((xmax - xmin) / 2.0f)

      val rx = a / b
      enCost = mpmGetRectangle2CircumscribeEllipse(arrayListOf(xmin, xmin, xmax, xmax, xmin), arrayListOf(ymax, ymin, ymin, ymax, ymax), rx)
      // The four values are center x, center y and the two semi-axes, so the oval bounds are the
      // center minus and plus each axis; for any other result size the bounds stay at zero.
      if( enCost.size == 4 ) {
        xellmin = enCost[0] - enCost[2]
        yellmin = enCost[1] - enCost[3]
        xellmax = enCost[0] + enCost[2]
        yellmax = enCost[1] + enCost[3]
      }
    }


    // 引き出し線 - 作成
    if( this.lflg == true && this.lpolys.isEmpty() ) {
      val firstPointX = offsetx + xmin
      val firstPointY = offsety + ymin
      this.lpolys.add(CMpmPoint(firstPointX, firstPointY))
    }

    val path = Path()
    enPList = ArrayList<CMpmPoint>()

    // Indexes enCost[0] to enCost[3] directly, so this path relies on the ellipse call having
    // returned four values. The path is built in view coordinates and closed; it stays empty when
    // the polygon has one point or none, leaving nothing to fill or stroke for this label.
    if( this.lflg == true                   &&
        this.lpolys.isEmpty() == false      &&
        this.type == ANN_TEXTLABEL_TYPE_ELLIPSE ) {
      // 楕円の引き出し線が存在する場合である
      val enpPoly = getLeaderEllipsePolygon(enCost[0], enCost[1], enCost[2], enCost[3], paint)
      if(enpPoly.size > 1) {
        for(i in 0 ..< enpPoly.size) {
          if(i == 0) {
            val startx = g_MpmDisp.mpmView.xDrawToView(enpPoly[i].x)
            val starty = g_MpmDisp.mpmView.yDrawToView(enpPoly[i].y)

            path.moveTo(startx, starty)
          }else{
            val nextx = g_MpmDisp.mpmView.xDrawToView(enpPoly[i].x)
            val nexty = g_MpmDisp.mpmView.yDrawToView(enpPoly[i].y)

            path.lineTo(nextx, nexty)
          }
        }
        path.close()
        enPList = enpPoly
      }
    }

    val kw1 = xmin
    val kw2 = xmax
    val kh1 = ymin
    val kh2 = ymax
    val elkx1 = xellmin
    val elky1 = yellmin
    val elkx2 = xellmax
    val elky2 = yellmax

    // 画面表示座標に変換する
    val sxmin = g_MpmDisp.mpmView.xDrawToView(kw1)
    val sxmax = g_MpmDisp.mpmView.xDrawToView(kw2)
    val symin = g_MpmDisp.mpmView.yDrawToView(kh1)
    val symax = g_MpmDisp.mpmView.yDrawToView(kh2)
    val selkx1 = g_MpmDisp.mpmView.xDrawToView(elkx1)
    val selky1 = g_MpmDisp.mpmView.yDrawToView(elky1)
    val selkx2 = g_MpmDisp.mpmView.xDrawToView(elkx2)
    val selky2 = g_MpmDisp.mpmView.yDrawToView(elky2)

    // ----------------------
    // 図形を描画する
    // ----------------------
    if (this.bgcflg) {
      // 背景色がある場合
      // 背景色の枠を表示する
      var paint2 = Paint()
      paint2.color = this.bgcolor // 背景の色
      paint2.style = Paint.Style.FILL // 塗りつぶし

      // Background goes first so the frame stroke drawn afterwards is not covered by the fill.
      if (this.type == ANN_TEXTLABEL_TYPE_BOX) {
        // 四角形として描画する
        canvas.drawRect(
          sxmin.toFloat(), symin.toFloat(),
          sxmax.toFloat(), symax.toFloat(), paint2
        )
      } else if (this.type == ANN_TEXTLABEL_TYPE_ELLIPSE) {
        // 楕円として描画する
        if( this.lflg == false ) {
          // 通常楕円の描画
          canvas.drawOval(selkx1, selky1, selkx2, selky2, paint2)
        }else{
          // 楕円を構成する多角形のリストから描画する
          canvas.drawPath(path, paint2)
        }
      }
    }

    if (this.bflg) {
      // 枠線が有効である場合
      val paint2 = Paint()
      paint2.color = this.bcolor // 枠線の色
      paint2.style = Paint.Style.STROKE // 線型
      paint2.strokeWidth = this.bwidth

      // The global highlight mode overrides the frame color and multiplies the width by 5, so a
      // bwidth of 1 draws an outline of width 5.
      if(g_MpmApp.mAnnHighlight) {
        paint2.color = g_HighlightColor
        paint2.strokeWidth = this.bwidth * 5
      }

      if (this.type == ANN_TEXTLABEL_TYPE_BOX) {
        // 四角形として描画する
        canvas.drawRect(sxmin.toFloat(), symin.toFloat(), sxmax.toFloat(), symax.toFloat(), paint2)
      } else if (this.type == ANN_TEXTLABEL_TYPE_ELLIPSE) {
        // 楕円として描画する
        if( this.lflg == false ) {
          // 通常楕円の描画
          canvas.drawOval(selkx1, selky1, selkx2, selky2, paint2)
        }else{
          // 楕円を構成する多角形のリストから描画する
          canvas.drawPath(path, paint2)
        }
      }
    }

    // Leader lines are drawn only for box labels, in the frame color and width; this Paint keeps
    // its default fill style, which makes the end marker a solid dot.
    if (this.lflg) {
      // 引き出し線が有効である場合
      val paint2 = Paint()
      paint2.color = this.bcolor // 枠線の色
      paint2.strokeWidth = this.bwidth

      // 矩形を選択した場合のみ引き出し線を表示する
      if (this.type == ANN_TEXTLABEL_TYPE_BOX) {
        // 四角形として描画する
        for (i in 0..<this.lpolys.size) {
          // 最初のみ文字位置と繋がるようにする
          if (i == 0) {
            // With h = ymin - ymax and base (xmin, ymax), the candidates from getOriPoint are the
            // frame's corners, edge midpoints and center; case 0 gives (xmin, ymin) and case 8
            // gives (xmin, ymax). The candidate nearest any leader point starts the first segment.
            val p = getNearOriPoint(
              xmax - xmin,
              ymin - ymax,
              CMpmPoint(xmin, ymax),
              this.lpolys
            )
            if (p is CMpmPoint) {
              val sxmin2 = g_MpmDisp.mpmView.xDrawToView(p.x)
              val symin2 = g_MpmDisp.mpmView.yDrawToView(p.y)

              canvas.drawLine(
                sxmin2,
                symin2,
                g_MpmDisp.mpmView.xDrawToView(this.lpolys[i].x),
                g_MpmDisp.mpmView.yDrawToView(this.lpolys[i].y),
                paint2
              )
            } else {
              // 繋がる点が見つからない場合は枠の最小座標から線を引く
              canvas.drawLine(
                sxmin,
                symin,
                g_MpmDisp.mpmView.xDrawToView(this.lpolys[i].x),
                g_MpmDisp.mpmView.yDrawToView(this.lpolys[i].y),
                paint2
              )
            }
          } else {
            // Each later point connects to the previous one, so the leader is an open polyline
            // ending at the last point.
            canvas.drawLine(
              g_MpmDisp.mpmView.xDrawToView(this.lpolys[i - 1].x),
              g_MpmDisp.mpmView.yDrawToView(this.lpolys[i - 1].y),
              g_MpmDisp.mpmView.xDrawToView(this.lpolys[i].x),
              g_MpmDisp.mpmView.yDrawToView(this.lpolys[i].y),
              paint2
            )
          }
        }
        // The radius of 5 is in view units and is not converted, so the dot keeps its size at any
        // zoom.
        if (this.lpolys.size > 0) {
          canvas.drawCircle(
            g_MpmDisp.mpmView.xDrawToView(this.lpolys[0].x),
            g_MpmDisp.mpmView.yDrawToView(this.lpolys[0].y),
            5.0f, paint2
          )
        }
      } else if (this.type == ANN_TEXTLABEL_TYPE_ELLIPSE) {
        // 楕円として描画する時は引き出し線は表示しない
      }
    }

    // ----------------------
    // 文字列を描画する
    // ----------------------
    val textPosList = getTextPosList()
    val textParam = getTextParam()

    // 表示文字位置と配列サイズを取得する
    paint.textSize = paint.textSize * scale
    var count = textPosList.size
    if(count > textParam.arStr.size) {
      count = textParam.arStr.size
    }

    // An empty text still splits into one empty line, so this branch draws the placeholder at tpos
    // instead of an empty string.
    if( 1 == count && 0 == this.text.length ) {
      // 文字列が１行でかつ入力なしの場合
      val dspx = g_MpmDisp.mpmView.xDrawToView(this.tpos.x)
      val dspy = g_MpmDisp.mpmView.yDrawToView(this.tpos.y)
      canvas.drawText(str, dspx, dspy, paint)
    }else{
      // 文字を表示する
      for (i in 0..<count) {
        val drawx = g_MpmDisp.mpmView.xDrawToView(textPosList[i].x)
        val drawy = g_MpmDisp.mpmView.yDrawToView(textPosList[i].y)

        canvas.drawText(textParam.arStr[i], drawx, drawy, paint)
      }
    }
  }

  fun draw2(canvas: Canvas, view: View) {
    // Scale comes from whichever of the three known view types was passed; for any other view it
    // stays 0 and the text is drawn with size 0.
    var scale = 0.0f
    if (view is CMpmView) {
      scale = g_MpmDisp.mpmView.scale
    } else if (view is CMpmTempView) {
      scale = g_MpmDisp.m_tempView.scale
    } else if (view is CMpmBoxView) {
      scale = g_MpmDisp.m_boxView.scale
    }

    var paint = Paint()
    paint.color = this.tcolor
    paint.textSize = this.fsize
    paint.style = Paint.Style.FILL

    // 引き出し線がある場合は、引き出し線の表示位置を枠の左下にする
    var enPList: ArrayList<CMpmPoint>?
    val offsetx: Float
    val offsety: Float
    // Same one-time leader offset and shared g_flgAnnOffset handling as in draw.
    if( this.lflg == true && this.lpolys.isEmpty()) {
      offsetx = -mpmGetPlotScaleDenominator() * 20.0f
      offsety = -mpmGetPlotScaleDenominator() * 10.0f
      if(g_flgAnnOffset == true) {
        this.tpos.x += abs(offsetx / 2.0f)
        this.tpos.y += abs(offsety / 2.0f)
      }
      g_flgAnnOffset = true
    }else{
      offsetx = 0.0f
      offsety = 0.0f
    }

    // 文字列矩形
    val str = this.text.ifEmpty { "文字ラベル" }
    val frameMinMax = GetWakuMinMax(str, paint, this.tpos, this.lori)
    val enTextFrameV1 = frameMinMax.first
    val enTextFrameV2 = frameMinMax.second
    val enTextFramePolys = getFramePts(paint)
    
    val xmin: Float = enTextFrameV1.x
    val ymin: Float = enTextFrameV1.y
    val xmax: Float = enTextFrameV2.x
    val ymax: Float = enTextFrameV2.y

    // 外接楕円の引数を取得する - 外接楕円が存在する場合
    // {楕円の中心点 x座標, 楕円の中心点 y座標, x方向軸長, y方向軸長}
    var enCost = ArrayList<Float>(4)
    var xellmin = 0.0f
    var yellmin = 0.0f
    var xellmax = 0.0f
    var yellmax = 0.0f
    if(this.type == ANN_TEXTLABEL_TYPE_ELLIPSE) {
      val a = abs((ymax - ymin) / 2.0f)
      val b = abs((xmax - xmin) / 2.0f)

      val rx = a / b
      enCost = mpmGetRectangle2CircumscribeEllipse(arrayListOf(xmin, xmin, xmax, xmax, xmin), arrayListOf(ymax, ymin, ymin, ymax, ymax), rx)
      if( enCost.size == 4 ) {
        xellmin = enCost[0] - enCost[2]
        yellmin = enCost[1] - enCost[3]
        xellmax = enCost[0] + enCost[2]
        yellmax = enCost[1] + enCost[3]
      }
    }


    // 引き出し線 - 作成
    if( this.lflg == true && this.lpolys.isEmpty() ) {
      val firstPointX = offsetx + xmin
      val firstPointY = offsety + ymin
      this.lpolys.add(CMpmPoint(firstPointX, firstPointY))
    }

    val path = Path()
    enPList = ArrayList<CMpmPoint>()

    if( this.lflg == true                   &&
        this.lpolys.isEmpty() == false      &&
        this.type == ANN_TEXTLABEL_TYPE_ELLIPSE ) {
      // 楕円の引き出し線が存在する場合である
      val enpPoly = getLeaderEllipsePolygon(enCost[0], enCost[1], enCost[2], enCost[3], paint)
      if(enpPoly.size > 1) {
        for(i in 0 ..< enpPoly.size) {
          if(i == 0) {
            val startx = xDrawToView2(enpPoly[i].x, view)
            val starty = yDrawToView2(enpPoly[i].y, view)

            path.moveTo(startx, starty)
          }else{
            val nextx = xDrawToView2(enpPoly[i].x, view)
            val nexty = yDrawToView2(enpPoly[i].y, view)

            path.lineTo(nextx, nexty)
          }
        }
        path.close()
        enPList = enpPoly
      }
    }

    val kw1 = xmin
    val kw2 = xmax
    val kh1 = ymin
    val kh2 = ymax
    val elkx1 = xellmin
    val elky1 = yellmin
    val elkx2 = xellmax
    val elky2 = yellmax

    // 画面表示座標に変換する
    val sxmin = xDrawToView2(kw1, view)
    val sxmax = xDrawToView2(kw2, view)
    val symin = yDrawToView2(kh1, view)
    val symax = yDrawToView2(kh2, view)
    val selkx1 = xDrawToView2(elkx1, view)
    val selky1 = yDrawToView2(elky1, view)
    val selkx2 = xDrawToView2(elkx2, view)
    val selky2 = yDrawToView2(elky2, view)

    // ----------------------
    // 図形を描画する
    // ----------------------
    if (this.bgcflg) {
      // 背景色がある場合
      // 背景色の枠を表示する
      var paint2 = Paint()
      paint2.color = this.bgcolor // 背景の色
      paint2.style = Paint.Style.FILL // 塗りつぶし

      if (this.type == ANN_TEXTLABEL_TYPE_BOX) {
        // 四角形として描画する
        canvas.drawRect(
          sxmin.toFloat(), symin.toFloat(),
          sxmax.toFloat(), symax.toFloat(), paint2
        )
      } else if (this.type == ANN_TEXTLABEL_TYPE_ELLIPSE) {
        // 楕円として描画する
        if( this.lflg == false ) {
          // 通常楕円の描画
          canvas.drawOval(selkx1, selky1, selkx2, selky2, paint2)
        }else{
          // 楕円を構成する多角形のリストから描画する
          canvas.drawPath(path, paint2)
        }
      }
    }

    if (this.bflg) {
      // 枠線が有効である場合
      val paint2 = Paint()
      paint2.color = this.bcolor // 枠線の色
      paint2.style = Paint.Style.STROKE // 線型
      paint2.strokeWidth = this.bwidth

      if(g_MpmApp.mAnnHighlight) {
        paint2.color = g_HighlightColor
        paint2.strokeWidth = this.bwidth * 5
      }

      if (this.type == ANN_TEXTLABEL_TYPE_BOX) {
        // 四角形として描画する
        canvas.drawRect(sxmin.toFloat(), symin.toFloat(), sxmax.toFloat(), symax.toFloat(), paint2)
      } else if (this.type == ANN_TEXTLABEL_TYPE_ELLIPSE) {
        // 楕円として描画する
        if( this.lflg == false ) {
          // 通常楕円の描画
          canvas.drawOval(selkx1, selky1, selkx2, selky2, paint2)
        }else{
          // 楕円を構成する多角形のリストから描画する
          canvas.drawPath(path, paint2)
        }
      }
    }

    if (this.lflg) {
      // 引き出し線が有効である場合
      val paint2 = Paint()
      paint2.color = this.bcolor // 枠線の色
      paint2.strokeWidth = this.bwidth

      // 矩形を選択した場合のみ引き出し線を表示する
      if (this.type == ANN_TEXTLABEL_TYPE_BOX) {
        // 四角形として描画する
        for (i in 0..<this.lpolys.size) {
          // 最初のみ文字位置と繋がるようにする
          if (i == 0) {
            // Anchor selection matches draw; only the conversion to the target view differs.
            val p = getNearOriPoint(
              xmax - xmin,
              ymin - ymax,
              CMpmPoint(xmin, ymax),
              this.lpolys
            )
            if (p is CMpmPoint) {
              val sxmin2 = xDrawToView2(p.x, view)
              val symin2 = yDrawToView2(p.y, view)

              canvas.drawLine(
                sxmin2,
                symin2,
                xDrawToView2(this.lpolys[i].x, view),
                yDrawToView2(this.lpolys[i].y, view),
                paint2
              )
            } else {
              // 繋がる点が見つからない場合は枠の最小座標から線を引く
              canvas.drawLine(
                sxmin,
                symin,
                xDrawToView2(this.lpolys[i].x, view),
                yDrawToView2(this.lpolys[i].y, view),
                paint2
              )
            }
          } else {
            canvas.drawLine(
              xDrawToView2(this.lpolys[i - 1].x, view),
              yDrawToView2(this.lpolys[i - 1].y, view),
              xDrawToView2(this.lpolys[i].x, view),
              yDrawToView2(this.lpolys[i].y, view),
              paint2
            )
          }
        }
        if (this.lpolys.size > 0) {
          canvas.drawCircle(
            xDrawToView2(this.lpolys[0].x, view),
            yDrawToView2(this.lpolys[0].y, view),
            5.0f, paint2
          )
        }
      } else if (this.type == ANN_TEXTLABEL_TYPE_ELLIPSE) {
        // 楕円として描画する時は引き出し線は表示しない
      }
    }

    // ----------------------
    // 文字列を描画する
    // ----------------------
    val textPosList = getTextPosList()
    val textParam = getTextParam()

    // 表示文字位置と配列サイズを取得する
    paint.textSize = paint.textSize * scale
    var count = textPosList.size 
    if(count > textParam.arStr.size) {
      count = textParam.arStr.size
    }

    if( 1 == count && 0 == this.text.length ) {
      // 文字列が１行でかつ入力なしの場合
      val dspx = xDrawToView2(this.tpos.x, view)
      val dspy = yDrawToView2(this.tpos.y, view)
      canvas.drawText(str, dspx, dspy, paint)
    }else{
      // 文字を表示する
      for (i in 0..<count) {
        val drawx = xDrawToView2(textPosList[i].x, view)
        val drawy = yDrawToView2(textPosList[i].y, view)

        canvas.drawText(textParam.arStr[i], drawx, drawy, paint)
      }
    }
  }

  /**
   * Outlines, in the highlight color, the box around the label frame or its ellipse bounds,
   * widened to include the leader tip.
   */
  fun drawHighlight(canvas: Canvas) {
    var paint = Paint()
    paint.color = this.tcolor
    paint.textSize = this.fsize
    paint.style = Paint.Style.FILL

    // 引き出し線がある場合は、引き出し線の表示位置を枠の左下にする
    val offsetx: Float
    val offsety: Float
    // Mirrors the offset step of draw but tests g_HighlightAnnIndex instead of g_flgAnnOffset and
    // adds no leader point, so while lpolys stays empty tpos shifts again on every call made with
    // the index at -1.
    if( this.lflg == true && this.lpolys.isEmpty()) {
      offsetx = -mpmGetPlotScaleDenominator() * 20.0f
      offsety = -mpmGetPlotScaleDenominator() * 10.0f
      if(g_HighlightAnnIndex == -1) {
        this.tpos.x += abs(offsetx / 2.0f)
        this.tpos.y += abs(offsety / 2.0f)
      }
    }

    // 文字列矩形
    val str = this.text.ifEmpty { "文字ラベル" }

    val paint2 = Paint()
    paint2.color = g_HighlightColor
    paint2.style = Paint.Style.STROKE
    // Fixed highlight stroke: five times bwidth in g_HighlightColor, independent of bflg and
    // bcolor.
    paint2.strokeWidth = this.bwidth * 5

    val frameMinMax = GetWakuMinMax(str, paint, this.tpos, this.lori)
    val enTextFrameV1 = frameMinMax.first
    val enTextFrameV2 = frameMinMax.second

    var xmin: Float = enTextFrameV1.x
    var ymin: Float = enTextFrameV1.y
    var xmax: Float = enTextFrameV2.x
    var ymax: Float = enTextFrameV2.y

    // 外接楕円の引数を取得する - 外接楕円が存在する場合
    if(this.type == ANN_TEXTLABEL_TYPE_ELLIPSE) {
      val enCost = ArrayList<Float>(4)

      val a = abs((ymax - ymin) / 2.0f)
      val b = abs((xmax - xmin) / 2.0f)

      val rx = a / b
      val kk = mpmGetRectangle2CircumscribeEllipse(arrayListOf(xmin, xmin, xmax, xmax, xmin), arrayListOf(ymax, ymin, ymin, ymax, ymax), rx)
      if( kk.size == 4 ) {
        enCost.add(kk[0]) // 楕円の中心点 x座標
        enCost.add(kk[1]) // 楕円の中心点 y座標
        enCost.add(kk[2]) // x方向軸長
        enCost.add(kk[3]) // y方向軸長

        xmin = enCost[0] - enCost[2]
        ymin = enCost[1] - enCost[3]
        xmax = enCost[0] + enCost[2]
        ymax = enCost[1] + enCost[3]
      }
    }


    // Only lpolys[0] widens the box; with a frame from (0, 0) to (40, 10) and a tip at (-20, 30),
    // the outline spans (-20, 0) to (40, 30).
    if( lflg == true &&
        lpolys.size > 0     ) {
      if( lpolys[0].x < xmin ) {
        xmin = lpolys[0].x
      }
      if( lpolys[0].y < ymin ) {
        ymin = lpolys[0].y
      }
      if( xmax < lpolys[0].x ) {
        xmax = lpolys[0].x
      }
      if( ymax < lpolys[0].y ) {
        ymax = lpolys[0].y
      }
    }

    val sxmin = g_MpmDisp.mpmView.xDrawToView(xmin)
    val sxmax = g_MpmDisp.mpmView.xDrawToView(xmax)
    val symin = g_MpmDisp.mpmView.yDrawToView(ymin)
    val symax = g_MpmDisp.mpmView.yDrawToView(ymax)

    canvas.drawRect(sxmin, symax, sxmax, symin, paint2)
  }

  fun drawHighlight2(canvas: Canvas, view: View) {
    var scale = 0.0f
    if (view is CMpmView) {
      scale = g_MpmDisp.mpmView.scale
    } else if (view is CMpmTempView) {
      scale = g_MpmDisp.m_tempView.scale
    } else if (view is CMpmBoxView) {
      scale = g_MpmDisp.m_boxView.scale
    }

    var paint = Paint()
    paint.color = this.tcolor
    paint.textSize = this.fsize
    paint.style = Paint.Style.FILL

    // 引き出し線がある場合は、引き出し線の表示位置を枠の左下にする
    val offsetx: Float
    val offsety: Float
    if( this.lflg == true && this.lpolys.isEmpty()) {
      offsetx = -mpmGetPlotScaleDenominator() * 20.0f
      offsety = -mpmGetPlotScaleDenominator() * 10.0f
      if(g_HighlightAnnIndex == -1) {
        this.tpos.x += abs(offsetx / 2.0f)
        this.tpos.y += abs(offsety / 2.0f)
      }
    }

    // 文字列矩形
    val str = this.text.ifEmpty { "文字ラベル" }

    val paint2 = Paint()
    paint2.color = g_HighlightColor
    paint2.style = Paint.Style.STROKE
    paint2.strokeWidth = this.bwidth * 5

    // The frame is measured at the unscaled fsize, the same way draw2 measures it, so the outline
    // matches that frame.
    val frameMinMax = GetWakuMinMax(str, paint, this.tpos, this.lori)
    val enTextFrameV1 = frameMinMax.first
    val enTextFrameV2 = frameMinMax.second

    var xmin: Float = enTextFrameV1.x
    var ymin: Float = enTextFrameV1.y
    var xmax: Float = enTextFrameV2.x
    var ymax: Float = enTextFrameV2.y

    // 外接楕円の引数を取得する - 外接楕円が存在する場合
    if(this.type == ANN_TEXTLABEL_TYPE_ELLIPSE) {
      val enCost = ArrayList<Float>(4)

      val a = abs((ymax - ymin) / 2.0f)
      val b = abs((xmax - xmin) / 2.0f)

      val rx = a / b
      val kk = mpmGetRectangle2CircumscribeEllipse(arrayListOf(xmin, xmin, xmax, xmax, xmin), arrayListOf(ymax, ymin, ymin, ymax, ymax), rx)
      if( kk.size == 4 ) {
        enCost.add(kk[0]) // 楕円の中心点 x座標
        enCost.add(kk[1]) // 楕円の中心点 y座標
        enCost.add(kk[2]) // x方向軸長
        enCost.add(kk[3]) // y方向軸長

        xmin = enCost[0] - enCost[2]
        ymin = enCost[1] - enCost[3]
        xmax = enCost[0] + enCost[2]
        ymax = enCost[1] + enCost[3]
      }
    }


    if( lflg == true &&
        lpolys.size > 0     ) {
      if( lpolys[0].x < xmin ) {
        xmin = lpolys[0].x
      }
      if( lpolys[0].y < ymin ) {
        ymin = lpolys[0].y
      }
      if( xmax < lpolys[0].x ) {
        xmax = lpolys[0].x
      }
      if( ymax < lpolys[0].y ) {
        ymax = lpolys[0].y
      }
    }

    // Converted with the passed view so the outline lines up with draw2 output in that view.
    val sxmin = xDrawToView2(xmin, view)
    val sxmax = xDrawToView2(xmax, view)
    val symin = yDrawToView2(ymin, view)
    val symax = yDrawToView2(ymax, view)

    canvas.drawRect(sxmin, symax, sxmax, symin, paint2)
  }

  /**
   * Draws a square outline with a half-size of 100 drawing units around every leader point; a
   * point at (500, 300) gets a square from (400, 200) to (600, 400), sized in drawing units unlike
   * the fixed dot in draw.
   */
  fun drawHighlightPoint(canvas: Canvas) {
    for(i in 0..<this.lpolys.size) {
      val sh = 100.0f

      val xmin = this.lpolys[i].x - sh
      val ymax = this.lpolys[i].y + sh
      val xmax = this.lpolys[i].x + sh
      val ymin = this.lpolys[i].y - sh

      val paint2 = Paint()
      paint2.color = g_HighlightColor // 枠線の色
      paint2.style = Paint.Style.STROKE // 線型
      paint2.strokeWidth = this.bwidth * 5

      val sxmin = g_MpmDisp.mpmView.xDrawToView(xmin)
      val sxmax = g_MpmDisp.mpmView.xDrawToView(xmax)
      val symin = g_MpmDisp.mpmView.yDrawToView(ymin)
      val symax = g_MpmDisp.mpmView.yDrawToView(ymax)

      canvas.drawRect(sxmin, symax, sxmax, symin, paint2)
    }
  }

  /**
   * Same squares as drawHighlightPoint, converted for the passed view.
   */
  fun drawHighlightPoint2(canvas: Canvas, view: View) {
    for(i in 0..<this.lpolys.size) {
      val sh = 100.0f

      val xmin = this.lpolys[i].x - sh
      val ymax = this.lpolys[i].y + sh
      val xmax = this.lpolys[i].x + sh
      val ymin = this.lpolys[i].y - sh

      val paint2 = Paint()
      paint2.color = g_HighlightColor // 枠線の色
      paint2.style = Paint.Style.STROKE // 線型
      paint2.strokeWidth = this.bwidth * 5

      val sxmin = xDrawToView2(xmin, view)
      val sxmax = xDrawToView2(xmax, view)
      val symin = yDrawToView2(ymin, view)
      val symax = yDrawToView2(ymax, view)

      canvas.drawRect(sxmin, symax, sxmax, symin, paint2)
    }
  }

  // 引き出し線付きの楕円を構成する多角形を取得する
  // 引き出し線と楕円が交わる付近の点を引き出し点に置き換える
  private fun getLeaderEllipsePolygon(
      x: Float, y: Float, rx: Float, ry: Float,
      pt: Paint  ): ArrayList<CMpmPoint> {
    val enPList = ArrayList<CMpmPoint>()

    // Measures the frame from this.text rather than the placeholder, so an empty text yields a
    // zero-width frame for the anchor search below.
    val frameMinMax = GetWakuMinMax(this.text, pt, this.tpos, this.lori)
    val enTextFrameV1 = frameMinMax.first
    val enTextFrameV2 = frameMinMax.second

    val xmin: Float = enTextFrameV1.x
    val ymin: Float = enTextFrameV1.y
    val xmax: Float = enTextFrameV2.x
    val ymax: Float = enTextFrameV2.y

    if( this.lflg == true                   &&
        this.lpolys.isEmpty() == false      &&
        this.type == ANN_TEXTLABEL_TYPE_ELLIPSE ) {
      // 楕円の引き出し線が存在する場合である
      val enpPoly = OfxEllipseToPolygon(rx, ry, x, y, 0.0f, 0.5f, false)
      val enCount = enpPoly.first
      if(enCount > 0) {
        val ePolys = ArrayList<CMpmPoint>()
        for(i in 0 ..< enCount) {
          ePolys.add(CMpmPoint(enpPoly.second[i], enpPoly.third[i]))
        }

        //   - 引き出し線に最も近い文字枠の原点候補
        val pE2 = getNearOriPoint(xmax - xmin, ymin - ymax, CMpmPoint(xmin, ymax), this.lpolys)
        val firstPointX = this.lpolys[0].x
        val firstPointY = this.lpolys[0].y
        val pTemp1 = CMpmPoint(firstPointX, firstPointY)
        var idx = -1

        if(pE2 is CMpmPoint &&
            ePolys.size > 0        ) {
          // The last edge wraps from the final point back to the first, and the first edge found
          // to intersect wins.
          for(i in 0 ..< ePolys.size) {
            var idx2 = i
            if( i == (ePolys.size - 1) ) {
              idx2 = 0
            }else{
              idx2 = i + 1
            }

            val pE1 = ePolys[i]
            val pE3 = ePolys[idx2]
            val pC = mpmuIntersectionLnSeg2D(pTemp1, pE2, pE1, pE3)
            if( pC != null ) {
              // 交差することが分かったらidxに登録する
              idx = i
              break
            }
          }
          // If no edge meets the segment, the ellipse polygon is returned without a notch.
          if(idx > -1) {
            // 引出線と楕円の交点座標が見つかった場合
            val idxv = ePolys.size / 100
            var idxmin = idx - idxv
            var idxmax = idx + idxv
            // Clamping does not wrap around, so near either end of the list fewer points are
            // removed.
            if(idxmin < 0) {
              idxmin = 0
            }
            if((ePolys.size - 1) < idxmax) {
              idxmax = ePolys.size - 1
            }

            var firstFlg = true
            val bufPolys = ArrayList<CMpmPoint>()
            for(i in 0 ..< ePolys.size) {
              if( i < idxmin ) {
                bufPolys.add(ePolys[i])
              }else if(idxmax < i) {
                bufPolys.add(ePolys[i])
              }else{
                if( firstFlg == true ) {
                  bufPolys.add(pTemp1)
                  firstFlg = false
                }
              }
            }
            return bufPolys
          }else{
            // 引出線と楕円の交点座標が見つからなかった場合
            // 処理なし
            return ePolys
          }
        }else{
          // pE2 is CMpmPoint == false || ePolys.isEmpty()
          // 処理なし
          return enPList
        }
      }else{
        // enCount <= 0
        // 処理なし
        return enPList
      }
    }else{
      // this.lflg == false                   ||
      // this.lpolys.isEmpty()                ||
      // this.type != ANN_TEXTLABEL_TYPE_ELLIPSE
      // 処理なし
    }

    return enPList
  }

  /**
   * Returns the text box in view coordinates around the converted tpos: the top lies 0.85 of the
   * text height above it and the bottom 0.15 below, so a height of 20 at y 100 gives 83 and 103.
   * The width is this.text measured with pt, with zero padding on both sides.
   */
  fun getFramePts(pt: Paint): ArrayList<CMpmPoint> {
    val dspx = g_MpmDisp.mpmView.xDrawToView(this.tpos.x)
    val dspy = g_MpmDisp.mpmView.yDrawToView(this.tpos.y)

    val w1 = 0.0f
    val w2 = 0.0f
    val w3 = pt.measureText(this.text)
    val textHeight = pt.fontMetrics.descent - pt.fontMetrics.ascent
    val h1 = 0.15f * textHeight
    val h2 = 0.15f * textHeight

    val left = CMpmPoint(dspx - w1, dspy - textHeight + h1)
    val right = CMpmPoint(dspx + w3 + w2, dspy + h2)
    return arrayListOf(left, right)
  }

  // 文字の原点を取得する
  // 第1引数 - 横方向幅
  // 第2引数 - 縦方向幅
  // 第3引数 - 矩形最小座標
  // 引数4 - 引出線が基準とする点 
  fun getOriPoint(w: Float, h: Float, ltPnt: CMpmPoint, ori: Int = 0): Any {
    // Anchors form a 3 by 3 grid coded 0 to 2, 4 to 6 and 8 to 10; codes 3, 7 and any other value
    // return false instead of a point, so callers must check the result type. Example: ltPnt (10,
    // 20), w 40, h 10 and ori 6 give (50, 25).
    val pT = CMpmPoint()

    when(ori) {
      0 -> { // 左下
        pT.x = ltPnt.x
        pT.y = ltPnt.y + h
      }
      1 -> { // 下中心
        pT.x = ltPnt.x + w/2.0f
        pT.y = ltPnt.y + h
      }
      2 -> { // 右下
        pT.x = ltPnt.x + w
        pT.y = ltPnt.y + h
      }
      4 -> { // 中心左
        pT.x = ltPnt.x
        pT.y = ltPnt.y + h/2.0f
      }
      5 -> { // 中心
        pT.x = ltPnt.x + w/2.0f
        pT.y = ltPnt.y + h/2.0f
      }
      6 -> { // 中心右
        pT.x = ltPnt.x + w
        pT.y = ltPnt.y + h/2.0f
      }
      8 -> { // 左上
        pT.x = ltPnt.x
        pT.y = ltPnt.y
      }
      9 -> { // 上中心
        pT.x = ltPnt.x + w/2.0f
        pT.y = ltPnt.y
      }
      10 -> { // 右上
        pT.x = ltPnt.x + w
        pT.y = ltPnt.y
      }
      else -> {
        return false
      }
    }

    return pT
  }

  // 引き出し線の点に最も近い矩形の原点候補を取得する
  // 入力パラメータ
  // 第1要素
  //   - 矩形の横方向長さ
  // 第2要素
  //   - 矩形の縦方向長さ
  // 第3要素
  //   - 矩形の基準pt値
  // 戻り値
  //   - CMpmPoint: 候補が見つかった場合
  //   - false:     候補が見つからなかった場合
  fun getNearOriPoint(w: Float, h: Float, ltPnt: CMpmPoint, lpolys: ArrayList<CMpmPoint>): Any {
    // If lpolys is empty no distance is computed and this default point is returned.
    var pT1 = CMpmPoint()

    var slist = ArrayList<Any>()
    // The loop tries codes 0 to 10; getOriPoint rejects 3 and 7, leaving nine candidates.
    for(i in 0 ..< 11) {
      val pT = getOriPoint(w, h, ltPnt, i)
      if( pT is CMpmPoint ) {
        slist.add(pT)
      }
    }

    if(slist.isEmpty()) {
      return false
    }

    val lNum = lpolys.size
    // The start value exceeds any expected distance, so the first pair always becomes the first
    // minimum.
    var minK = 100000000000000000.0f
    for(i in 0 ..< lNum) {
      for(j in 0 ..< slist.size) {
        val kx = lpolys[i].x
        val ky = lpolys[i].y
        val kx2 = (slist[j] as CMpmPoint).x
        val ky2 = (slist[j] as CMpmPoint).y

        val k = OfxGetDistancePointToPoint2(kx, ky, kx2, ky2)
        // With >=, a tie goes to the later pair in loop order, leader points outer and candidates
        // inner.
        if(minK >= k) {
          // A new point is built, so the result does not alias an entry of slist.
          pT1 = CMpmPoint((slist[j] as CMpmPoint).x, (slist[j] as CMpmPoint).y)
          minK = k
        }
      }
    }

    return pT1
  }

  data class rGetEllipse (
      val rx: Float, val ry: Float,
      val cx: Float, val cy: Float,
      val rotate: Float
  )
  /**
   * Derives an unrotated ellipse from the frame: centered on the frame midpoint, with rx 1.45
   * times half the width and ry 1.45 times half the height; a 40 by 10 frame gives rx 29 and ry
   * 7.25. Both GetWakuMinMax calls take identical arguments, one supplying the minimum and the
   * other the maximum corner.
   */
  fun GetEllipse(str: String, p: Paint, ori: CMpmPoint, genten: Int): rGetEllipse {
    val enTextWakuPt1 = GetWakuMinMax(str, p, ori, genten)
    val enTextMinPt = enTextWakuPt1.first
    val enTextWakuPt2 = GetWakuMinMax(str, p, ori, genten)
    val enTextMaxPt = enTextWakuPt2.second

    val textWidth = enTextMaxPt.x - enTextMinPt.x
    /**
     * textHeight here is already half the frame height, so ry is not halved again.
     */
    val textHeight = (enTextMaxPt.y - enTextMinPt.y) / 2.0f
    
    val rx = textWidth / 2.0f * 1.45f
    val ry = textHeight * 1.45f
    val cx = (enTextMinPt.x + enTextMaxPt.x) / 2.0f
    val cy = (enTextMinPt.y + enTextMaxPt.y) / 2.0f
    val rotate = 0.0f
    
    return rGetEllipse(rx, ry, cx, cy, rotate)
  }

  /**
   * Outline polygon of the label: for an ellipse label the points OfxEllipseToPolygon yields for
   * GetEllipse, otherwise the four frame corners in the order min-min, max-min, max-max, min-max.
   */
  fun GetPoly(str: String, p: Paint, ori: CMpmPoint, genten: Int): ArrayList<CMpmPoint> {
    val poly = arrayListOf<CMpmPoint>()
    val enTextWakuPt1 = GetWakuMinMax(str, p, ori, genten)
    val enTextMinPt = enTextWakuPt1.first
    val enTextWakuPt2 = GetWakuMinMax(str, p, ori, genten)
    val enTextMaxPt = enTextWakuPt2.second
    if( this.type == ANN_TEXTLABEL_TYPE_ELLIPSE ) {
      // Each field repeats the same GetEllipse call, as the three OfxEllipseToPolygon calls below
      // repeat theirs, so all parts describe one ellipse as long as the inputs do not change
      // between calls.
      val rx = GetEllipse(str, p, ori, genten).rx
      val ry = GetEllipse(str, p, ori, genten).ry
      val cx = GetEllipse(str, p, ori, genten).cx
      val cy = GetEllipse(str, p, ori, genten).cy
      val rotate = GetEllipse(str, p, ori, genten).rotate

      val count = OfxEllipseToPolygon(rx, ry, cx, cy, rotate, 0.5f, false).first
      val polyx = OfxEllipseToPolygon(rx, ry, cx, cy, rotate, 0.5f, false).second
      val polyy = OfxEllipseToPolygon(rx, ry, cx, cy, rotate, 0.5f, false).third
      for(i in 0..<count) {
        val x = polyx[i]
        val y = polyy[i]
        poly.add(CMpmPoint(x, y))
      }
    }else{
      poly.add(CMpmPoint(enTextMinPt.x, enTextMinPt.y))
      poly.add(CMpmPoint(enTextMaxPt.x, enTextMinPt.y))
      poly.add(CMpmPoint(enTextMaxPt.x, enTextMaxPt.y))
      poly.add(CMpmPoint(enTextMinPt.x, enTextMaxPt.y))
    }
    return poly
  }
  

  // 描画する文字列の外接矩形表示とその角の座標値を取得する関数
  // - 現状は文字列のみ範囲とする仕様
  // - 描画表示としては左詰めとして表示する
  fun GetWakuMinMax(str: String, p: Paint, ori: CMpmPoint, genten: Int): Pair<CMpmPoint, CMpmPoint> {
    // Single-line text is measured with the passed Paint; for multi-line text width and height
    // come from getTextParam, which measures this.text with getTextPaint rather than str and p.
    var textWidth: Float // 文字の幅
    var textHeight: Float // 文字の高さ
    var yOffset: Float // Y軸オフセット値
    if(str.indexOf("\n") < 0) {
      // 画面上の文字サイズから取得する
      textWidth = p.measureText(str)
      textHeight = p.fontMetrics.descent - p.fontMetrics.ascent
      // yOffset is 0.15 of one line height in both branches; with a 12 unit line the minimum
      // corner drops by 1.8.
      yOffset = textHeight * 0.15f
    }else{
      // 複数行の文字パラメータから取得する
      val textParam = getTextParam()
      textWidth = textParam.width
      textHeight = textParam.height
      yOffset = p.fontMetrics.descent - p.fontMetrics.ascent
      yOffset *= 0.15f
    }


    // The point from mpmuGetTextBoxPos becomes the minimum corner once lowered by yOffset, and the
    // maximum corner adds width and height; a returned (100, 50) with width 40, height 12 and
    // yOffset 1.8 gives (100, 48.2) and (140, 60.2).
    val enpM1 = mpmuGetTextBoxPos(str, p, ori, genten)
    val enpM2 = CMpmPoint()
    
    enpM1.y -= yOffset
    enpM2.x = enpM1.x + textWidth
    enpM2.y = enpM1.y + textHeight

    return Pair(enpM1, enpM2)
  }

  // 対称となる四角形の外接楕円を返す
  // {楕円中心x座標, 楕円中心y座標, x方向軸長,  y方向軸長}
  //  [0]            [1]            [2]          [3]
  fun getEllipseParam(): ArrayList<Float>? {
      // 文字列の枠を取得する
      val paint = this.getTextPaint()
      // Measures this.text at fsize, not the placeholder, and passes the frame as a closed
      // five-point rectangle plus the half-height over half-width ratio, the same inputs draw uses
      // for its oval.
      val wkdata = GetWakuMinMax(this.text, paint, this.tpos, this.lori)
      val enBox1 = wkdata.first
      val enBox2 = wkdata.second

      val xmin = enBox1.x
      val ymin = enBox1.y
      val xmax = enBox2.x
      val ymax = enBox2.y

      return mpmGetRectangle2CircumscribeEllipse(arrayListOf(xmin, xmin, xmax, xmax, xmin), arrayListOf(ymax, ymin, ymin, ymax, ymax),
        abs((ymax - ymin) / 2.0f) / abs((xmax - xmin) / 2.0f))
  }

  // Paintを取得する
  private fun getTextPaint(isHighlight: Boolean = false): Paint {
    // A new Paint per call at the unscaled fsize, so every measurement taken with it is in drawing
    // units.
    val paint = Paint()
    paint.color = this.tcolor
    paint.textSize = this.fsize
    paint.style = Paint.Style.FILL

    return paint
  }

  // 文字列パラメータを取得する
  private fun getTextParam(): CMpmAnnTextParam {
    // 文字列を分解する - \nで改行を取得する
    val enSplit = this.text.split("\n")

    // 文字列リストを作成する
    val enStrList = ArrayList<String>()
    for(i in 0 ..< enSplit.size) {
      enStrList.add(enSplit[i])
    }

    // 文字用のPaintを取得する
    val paint = this.getTextPaint()

    // textHeight: 文字の高さ
    // textWidth:  文字の幅
    // textWList:  各行数の幅を順番に配列で持つ
    var textWidth: Float = 0.0f
    var textWList = ArrayList<Float>()
    // Height is the full top-to-bottom line height times the line count; two lines with a 14 unit
    // line height give 28.
    val textHeight = abs(paint.fontMetrics.bottom - paint.fontMetrics.top) * enSplit.size.toFloat()

    // 各行の幅を取得し、最大幅を求める
    for(i in 0 ..< enSplit.size) {
      val w = paint.measureText(enSplit[i])
      textWList.add(w)

      // The i == 0 test seeds the maximum with the first line's width; "ab\nlonger" ends with the
      // width of "longer", and wList holds both widths in line order.
      if( i == 0 ||
          textWidth < w     ) {
        textWidth = w
      }
    }

    return CMpmAnnTextParam(
      enStrList, textWidth, textHeight,
      textWList
    )
  }

  // 表示文字の各行の表示位置を取得する
  private fun getTextPosList(): ArrayList<CMpmPoint> {
    // 戻り値
    // - 各行の文字表示位置 (図面座標)
    val enRetList = ArrayList<CMpmPoint>()

    // 文字パラメータを取得する
    val enTextParam = this.getTextParam()

    // 左上からの座標値とする
    var textStartX = this.tpos.x
    var textStartY = this.tpos.y

    val x1 = this.tpos.x
    val y1 = this.tpos.y

    // 文字枠の左下座標を算出する
    val enPtList = GetWakuMinMax(this.text, this.getTextPaint(), this.tpos, this.lori)
    val enTextFrameV1 = enPtList.first
    val enTextFrameV2 = enPtList.second
    
    val xmin: Float = enTextFrameV1.x
    val ymin: Float = enTextFrameV1.y
    val xmax: Float = enTextFrameV2.x
    val ymax: Float = enTextFrameV2.y


    // 左下原点を基準としてから左上基準に変換する
    val kpt = CMpmPoint(xmin, ymax)
    // Code 8 returns kpt unchanged, so the start becomes (xmin, ymax - height), the bottom of a
    // block of the full text height hanging from the frame's top edge.
    val oriPoint = getOriPoint(enTextParam.width, enTextParam.height, kpt, 8)
    if(oriPoint is CMpmPoint) {
      val leftTopPoint = oriPoint
      textStartX = leftTopPoint.x
      textStartY = leftTopPoint.y - enTextParam.height // 上原点であるため、高さ方向は高さ分引く
    }

    // 左端原点の点座標に変換する
    val ori = this.lori
    val enWxy = enTextParam.width
    val enWhi = enTextParam.height
    val paint = this.getTextPaint()

    // 行間隔を算出する
    val lineSkipValue = paint.fontMetrics.bottom - paint.fontMetrics.top

    // Each line sits above the start by the number of lines after it, plus 0.2 of a line; with
    // three lines, spacing 12 and a start y of 0, the lines get y 26.4, 14.4 and 2.4.
    when (ori) {
      1, 5, 9 -> {
        // 中心
        for (i in 0..<enTextParam.arStr.size) {
          // Centered lines are indented by half the unused width; in a 60 wide block a 40 wide
          // line starts 10 units in.
          val enX = (enTextParam.width - enTextParam.wList[i]) / 2 + textStartX
          val enY = textStartY + ((enTextParam.arStr.size - i - 1) * lineSkipValue)

          enRetList.add(CMpmPoint(enX, enY + lineSkipValue * 0.20f))
        }
      }
      2, 6, 10 -> {
        // 右
        for (i in 0..<enTextParam.arStr.size) {
          // Right-aligned lines are indented by the whole unused width, so a 40 wide line in a 60
          // wide block starts 20 units in.
          val enX = enTextParam.width - enTextParam.wList[i] + textStartX
          val enY = textStartY + ((enTextParam.arStr.size - i - 1) * lineSkipValue)

          enRetList.add(CMpmPoint(enX, enY + lineSkipValue * 0.20f))
        }
      }
      else -> {
        // 左
        for (i in 0..<enTextParam.arStr.size) {
          // Left-aligned lines all start at the frame's left edge.
          val enX = textStartX
          val enY = textStartY + ((enTextParam.arStr.size - i - 1) * lineSkipValue)

          enRetList.add(CMpmPoint(enX, enY + lineSkipValue * 0.20f))
        }
      }
    }

    return enRetList
  }
}
