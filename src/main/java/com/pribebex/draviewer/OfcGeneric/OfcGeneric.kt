/*
 * Top-level geometry and number helpers with no shared mutable state. Angles are converted and
 * wrapped into one turn. Circles, arcs, ellipses and elliptic arcs become vertex lists by stepping
 * a fixed angle through OfxGetArcXY or OfxGetEArcXY, returned as a count plus parallel X and Y
 * lists. Point-to-segment distance builds on OfxGetTValue and feeds the nearest-point search over
 * polygons. Rounding in OfxRoundValue feeds the string formatter, alongside rotation, shoelace
 * area and mm unit conversions; GOSA is the default tolerance throughout.
 */
package com.pribebex.draviewer.OfcGeneric

import com.pribebex.draviewer.CMpmPoint
import com.pribebex.draviewer.CMpmSnapPoint
import java.math.BigDecimal
import kotlin.math.abs
import kotlin.math.absoluteValue
import kotlin.math.acos
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 *
 *             汎用関数
 *
 *
 */

val PAI = 3.14159265358979325f;
/**
 * Default tolerance passed as `tolerance` by most functions here; lengths, angles and differences
 * below it count as zero.
 */
val GOSA = 0.00001f;

//丸め方(0:四捨五入/1:切り上げ/2:切り捨て、負値は丸めなし)
val OFU_VAL_ROUND_OFF = 0;
val OFU_VAL_ROUND_UP = 1;
val OFU_VAL_ROUND_DOWN = 2;

//角度をラジアンに変換
fun OfxToRadian(d: Float): Float {
    // Uses the Float constant PAI, so 180 gives PAI and 90 gives PAI/2 within Float precision.
    return d * PAI / 180.0f;
}


//ラジアンを角度に変換
fun OfxToDegree(r: Float): Float {
    return r / PAI * 180.0f;
}

//角度を0～360度に正規化
fun OfxNormalizeDegree(d: Float, b360: Boolean = true): Float {
    var dRtn: Float = d;
    // Magnitudes above 1,000,000 are reset to 0 first, which keeps the wrapping loop below to a
    // bounded number of 360-degree steps.
    if (1000000.00 < abs(dRtn)) dRtn = 0.0f; //数値として不正な場合
    // With b360 true the result lies in 0..360 and 360 stays 360; with false 360 wraps to 0.
    // Example: -30 gives 330 either way, 720 gives 360 or 0.
    if (b360) {
        while ((dRtn < 0.0f) || (360.0f < dRtn)) {
            if (dRtn < 0.0f) dRtn += 360.0f; //不正な値がマイナス値の場合
            if (360.0f < dRtn) dRtn -= 360.0f; //不正な値が360度以上の場合
        }
    } else {
        while ((dRtn < 0.0f) || (360.0f <= dRtn)) {
            if (dRtn < 0.0f) dRtn += 360.0f; //不正な値がマイナス値の場合
            if (360.0f <= dRtn) dRtn -= 360.0f; //不正な値が360度以上の場合
        }
    }

    return dRtn;
}

//点から点の距離
fun OfxGetDistancePointToPoint(
    px1: Double,
    py1: Double,
    px2: Double,
    py2: Double
): Float {
    // The Double differences are narrowed to Float before the length, so the result carries Float
    // precision only.
    return OfxVectorLength((px2 - px1).toFloat(), (py2 - py1).toFloat());
}

//点から点の距離
fun OfxGetDistancePointToPoint2(
    px1: Float,
    py1: Float,
    px2: Float,
    py2: Float
): Float {
    return OfxVectorLength((px2 - px1), (py2 - py1));
}

//vx,vyの長さ
fun OfxVectorLength(vx: Float, vy: Float): Float {
    // The squares are summed in Float and only the square root is taken in Double.
    return sqrt((vx * vx + vy * vy).toDouble()).toFloat();
}

//円周上の座標を得る
fun OfxGetArcXY(

    ox: Float, oy: Float, //始点X,始点Y
    r: Float, //半径
    deg: Float,
): Pair<Float, Float> {
    var dRtn: Pair<Float, Float>

    // The angle is wrapped into 0..2π before cos/sin. Result is centre plus r·(cos, sin); e.g.
    // r=10, deg=90 gives about (ox, oy+10).
    val t: Float = OfxNormalizeRadian(OfxToRadian(deg)).toDouble().toFloat();

    val cost: Float = cos(t).toDouble().toFloat();
    val sint: Float = sin(t).toDouble().toFloat();

    dRtn = Pair(
        cost * r + ox,
        sint * r + oy

    )

    return dRtn;
}

//楕円弧上の座標を得る
fun OfxGetEArcXY(
    ox: Float,
    oy: Float,  //中心X、Y座標
    rx: Float,
    ry: Float, //横半径、縦半径
    rotate: Float,  //回転角(degree)
    deg: Float,
    tolerance: Float = GOSA,

    ): Pair<Float, Float> {
    var dRtn: Pair<Float, Float>
    // deg is the ellipse's parametric angle, not the polar angle of the returned point; the
    // unrotated offset is (rx·cos t, ry·sin t).
    val t: Float = OfxNormalizeRadian(OfxToRadian(deg)).toDouble().toFloat();
    val cost: Float = cos(t).toDouble().toFloat();
    val sint: Float = sin(t).toDouble().toFloat();

    var rxLen: Float = rx;
    var ryLen: Float = ry;
    // The exact-zero branches only hit when cos or sin is exactly 0 in Float, e.g. deg=0 gives
    // (ox+rx, oy). Otherwise the general branch computes the same offset.
    if (cost == 0.0f) {
        rxLen = 0.0f;
    } else if (sint == 0.0f) {
        ryLen = 0.0f;
    } else {
        //半径でゼロで割ってしまった場合の処理
        val bigr: Float = if (rxLen > ryLen) rxLen else ryLen;
        // When the larger radius is not above tolerance (zero or negative radii), the centre
        // itself is returned so no division by zero follows.
        if (!(bigr > tolerance)) return Pair(ox, oy);

        // Dividing by bigr and then multiplying by bigr·cost nets rxLen = rx·cost; likewise ryLen
        // = ry·sint below.
        rxLen /= bigr;
        rxLen *= (bigr * cost);

        ryLen /= bigr;
        ryLen *= (bigr * sint);
    }

    //回転処理があれば、回転後の半径
    if (Math.abs(rotate) > tolerance) {
        // Rotation converts the offset to length and polar angle, adds the rotation angle, and
        // converts back.
        val rt: Float = OfxNormalizeRadian(OfxToRadian(rotate));

        val len: Float = sqrt((rxLen * rxLen + ryLen * ryLen).toDouble()).toFloat();
        // acos yields only 0..π, so the next line mirrors it to 2π−c when the y part is not
        // positive, recovering the full polar angle.
        val c: Float = acos((rxLen / len).toDouble()).toFloat();
        val s: Float =
            if (asin((ryLen / len).toDouble()).toFloat() < tolerance) PAI * 2 - c else c;

        // Example: offset (0,5) with rotate=90 has polar angle π/2, becomes π, giving about
        // (−5,0).
        val rad: Float = OfxNormalizeRadian(rt + s).toDouble().toFloat();
        rxLen = len * cos(rad).toDouble().toFloat();
        ryLen = len * sin(rad).toDouble().toFloat();
    }

    dRtn = Pair(
        rxLen + ox,
        ryLen + oy
    );

    return dRtn;
}


//超えてる分・マイナス分を0～2πに矯正
fun OfxNormalizeRadian(r: Float): Float {
    var dRtn: Float = r;
    if (100000.00 < abs(dRtn)) dRtn = 0.0f; //数値として不正な場合
    // Magnitudes above 100000 reset to 0 first; the loop then adds or subtracts 2π until the value
    // lies in 0..2π. Example: −π/2 becomes 3π/2.
    while (dRtn < 0 || 2 * PAI < dRtn) {
        if (dRtn < 0) dRtn += PAI * 2; //不正な値がマイナス値の場合
        if (2 * PAI < dRtn) dRtn -= PAI * 2; //不正な値が2π以上の場合
    }
    return dRtn;
}


//円→ポリゴン化
fun OfxCircleToPolygon(
    r: Float,   //半径
    x: Float, y: Float,     //中心X,中心Y//
    deg: Float,    //角度
    bcircum: Boolean,    //true:円外側 false:円内側//
    tolerance: Float = GOSA,
): Triple<Int, ArrayList<Float>, ArrayList<Float>> {
    // Result triple is (point count, X list, Y list); a rejected step angle returns count 0 with
    // empty lists.
    var lNPoint: Int = 0;
    var lpX: ArrayList<Float> = ArrayList();
    var lpY: ArrayList<Float> = ArrayList();

    val startDeg: Float = 0.0f;
    val endDeg: Float = 360.0f;

    //分割角度が範囲外の場合
    if (deg < tolerance || deg > tolerance + 360.0) return Triple(lNPoint, lpX, lpY);

    var dDeg: Float = deg;

    var rad: Float = r;
    //円の外縁ラインであれば、半径を補正
    if (bcircum) {
        // Outer mode adds the sagitta r·(1−cos(deg/2)) to the radius. Example: r=10, deg=90 gives
        // about 12.93.
        val t: Float = OfxToRadian(OfxNormalizeDegree(dDeg));
        rad += rad - cos(t / 2).toDouble().toFloat() * rad;
    }

    var dDegNow: Float = startDeg;
    // Vertices are placed at 0, deg, 2·deg, … while below 360. With deg not dividing 360 the last
    // gap is shorter, and Float accumulation can add or drop a vertex near 360.
    while (dDegNow < endDeg) {
        val p: Pair<Float, Float> = OfxGetArcXY(x, y, rad, dDegNow);
        val px: Float = p.first;
        val py: Float = p.second;
        lpX.add(px);
        lpY.add(py);

        dDegNow += deg;
        lNPoint++;
    }

    //始点を末尾に追加
    lpX.add(lpX.get(0));
    // The loop always runs at least once (0 < 360), so index 0 exists. The repeated first point is
    // counted, e.g. deg=90 gives 4 vertices + 1 = 5.
    lpY.add(lpY.get(0));
    lNPoint++;

    return Triple(lNPoint, lpX, lpY);
}

//円→ポリゴン化
fun OfxCircleToPolygon2(
    r: Float,   //半径
    x: Float, y: Float,     //中心X,中心Y//
    deg: Float,    //角度
    bcircum: Boolean,    //true:円外側 false:円内側//
    tolerance: Float = GOSA,
): Triple<Int, ArrayList<Float>, ArrayList<Float>> {
    // Same steps and result layout as OfxCircleToPolygon.
    var lNPoint: Int = 0;
    var lpX: ArrayList<Float> = ArrayList();
    var lpY: ArrayList<Float> = ArrayList();

    val startDeg: Float = 0.0f;
    val endDeg: Float = 360.0f;

    //分割角度が範囲外の場合
    if (deg < tolerance || deg > tolerance + 360.0) return Triple(lNPoint, lpX, lpY);

    var dDeg: Float = deg;

    var rad: Float = r;
    //円の外縁ラインであれば、半径を補正
    if (bcircum) {
        val t: Float = OfxToRadian(OfxNormalizeDegree(dDeg));
        rad += rad - cos(t / 2).toDouble().toFloat() * rad;
    }

    var dDegNow: Float = startDeg;
    while (dDegNow < endDeg) {
        val p: Pair<Float, Float> = OfxGetArcXY(x, y, rad, dDegNow);
        val px: Float = p.first;
        val py: Float = p.second;
        lpX.add(px);
        lpY.add(py);

        dDegNow += deg;
        lNPoint++;
    }

    //始点を末尾に追加
    lpX.add(lpX.get(0));
    lpY.add(lpY.get(0));
    lNPoint++;

    return Triple(lNPoint, lpX, lpY);
}



//弧→ポリライン化
fun OfxArcToPolyline(
    r: Float,   //半径
    x: Float, y: Float,     //中心X,中心Y
    s: Float, e: Float,     //開始/終了 角度
    betos: Boolean,   //s,eの指定順:true -> e,s false -> s,e
    deg: Float,    //角度
    bcircum: Boolean,    //true:円外側 false:円内側
    tolerance: Float = GOSA,
): Triple<Int, ArrayList<Float>, ArrayList<Float>> {
    // Result triple is (point count, X list, Y list) in the walking order chosen by betos.
    var lNPoint: Int = 0;
    var lpX: ArrayList<Float> = ArrayList();
    var lpY: ArrayList<Float> = ArrayList();

    //分割角度が範囲外の場合
    if (deg < tolerance || deg > tolerance + 360.0) return Triple(lNPoint, lpX, lpY);

    //始点・終点が同じ
    val aRad = abs(e - s);
    // The equality test uses the raw angles, so s=0, e=360 passes here and yields a full circle
    // after normalization keeps 360.
    if (aRad < tolerance) return Triple(lNPoint, lpX, lpY);

    //開始・終了角度を0～360に正規化
    val dStart: Float = OfxNormalizeDegree(s);
    // If the normalized start exceeds the end, the end gets 360 added so the sweep runs
    // counterclockwise across 0. Example: s=300, e=30 becomes 300..390.
    var dEnd: Float = OfxNormalizeDegree(e);
    //1周をまたぐときは
    if (dStart > dEnd) dEnd += 360.0f;

    var dDeg: Float = deg;

    var rad: Float = r;
    //円の外縁ラインであれば、半径を補正
    if (bcircum) {
        val t: Float = OfxToRadian(OfxNormalizeDegree(dDeg));
        // Same sagitta correction of the radius as the circle polygonizer.
        rad += rad - cos(t / 2).toDouble().toFloat() * rad;
    }

    //始点から終点へ描画：ここでは、指定された始点・終点へ座標登録
    if (betos) {
        // Walks backwards from end to start; the loop stops before reaching dStart exactly.
        var dDegNow: Float = dEnd;
        while (dDegNow > dStart) {
            val p: Pair<Float, Float> = OfxGetArcXY(x, y, rad, dDegNow);
            lpX.add(p.first);
            lpY.add(p.second);

            dDegNow -= deg;
            lNPoint++;
        }
        //終点が認識されていないため追加
        val p: Pair<Float, Float> = OfxGetArcXY(x, y, rad, dStart);
        lpX.add(p.first);
        lpY.add(p.second);
    } else {
        // Example: s=0, e=90, deg=30 emits 0, 30, 60 here, then 90 after the loop, count 4.
        var dDegNow: Float = dStart;
        while (dDegNow < dEnd) {
            val p = OfxGetArcXY(x, y, rad, dDegNow);
            lpX.add(p.first);
            lpY.add(p.second);

            dDegNow += deg;
            lNPoint++;
        }
        //終点が認識されていないため追加
        val p: Pair<Float, Float> = OfxGetArcXY(x, y, rad, dEnd);
        lpX.add(p.first);
        lpY.add(p.second);
    }
    lNPoint++;

    return Triple(lNPoint, lpX, lpY);
}

//楕円→ポリゴン化
fun OfxEllipseToPolygon(
    rx: Float, ry: Float,//横半径、縦半径
    x: Float, y: Float,     //中心X,中心Y
    rotate: Float,    //回転角
    deg: Float,    //角度
    bcircum: Boolean,    //true:円外側 false:円内側//
    tolerance: Float = GOSA,
): Triple<Int, ArrayList<Float>, ArrayList<Float>> {
    // Result layout matches OfxCircleToPolygon; the rotate angle is in degrees and goes to
    // OfxGetEArcXY.
    var lNPoint: Int = 0;
    var lpX: ArrayList<Float> = ArrayList();
    var lpY: ArrayList<Float> = ArrayList();

    val startDeg: Float = 0.0f;
    val endDeg: Float = 360.0f;

    //分割角度が範囲外の場合
    if (deg < tolerance || deg > tolerance + 360.0) return Triple(lNPoint, lpX, lpY);

    var dDeg: Float = deg;

    var rx: Float = rx;
    var ry: Float = ry;
    //円の外縁ラインであれば、半径を補正
    if (bcircum) {
        //大きい方の半径
        val big: Float = max(rx, ry);
        // Applies the same sagitta factor to both radii. The factor cf works out to 2−cos(deg/2)
        // of the larger radius, e.g. deg=90 scales by about 1.293, keeping the axis ratio.
        val rad: Float = cos(OfxToRadian(OfxNormalizeDegree(dDeg)) / 2).toDouble().toFloat() * big;
        var cf: Float = 1.0f;
        // With a non-positive larger radius cf stays 1, avoiding a division by zero.
        if (big > 0.0f) cf = (big - rad + big) / big;
        rx *= cf;
        ry *= cf;
    }

    var dDegNow: Float = startDeg;
    while (dDegNow < endDeg) {
        // Each step angle is the ellipse's parametric angle, so vertices are not evenly spaced
        // along the outline when rx≠ry.
        val p: Pair<Float, Float> = OfxGetEArcXY(x, y, rx, ry, rotate, dDegNow, tolerance);
        lpX.add(p.first);
        lpY.add(p.second);

        dDegNow += deg;
        lNPoint++;
    }

    //始点を末尾に追加
    lpX.add(lpX.get(0));
    // The loop runs at least once, so a first point exists to repeat; the count includes it.
    lpY.add(lpY.get(0));
    lNPoint++;

    return Triple(lNPoint, lpX, lpY);
}

//楕円弧→ポリライン化
fun OfxEArcToPolyline(
    rx: Float, ry: Float,     //横半径、縦半径
    x: Float, y: Float,     //中心X,中心Y
    rotate: Float,    //回転角
    s: Float, e: Float,     //開始/終了 角度
    betos: Boolean,   //s,eの指定順:true -> e,s false -> s,e
    deg: Float,    //角度
    bcircum: Boolean,    //true:円外側 false:円内側
    tolerance: Float = GOSA,
): Triple<Int, ArrayList<Float>, ArrayList<Float>> {
    // Combines the arc walking of OfxArcToPolyline with the ellipse point and radius scaling of
    // OfxEllipseToPolygon; the result layout is the same.
    var lNPoint: Int = 0;
    var lpX: ArrayList<Float> = ArrayList();
    var lpY: ArrayList<Float> = ArrayList();

    //分割角度が範囲外の場合
    if (deg < tolerance || deg > tolerance + 360.0) return Triple(lNPoint, lpX, lpY);

    //始点・終点が同じ
    val aRad = abs(e - s);
    if (aRad < tolerance) return Triple(lNPoint, lpX, lpY);

    //開始・終了角度を0～360に正規化
    val dStart: Float = OfxNormalizeDegree(s);
    var dEnd: Float = OfxNormalizeDegree(e);
    //1周をまたぐときは
    if (dStart > dEnd) dEnd += 360.0f;

    var dDeg: Float = deg;

    var rx: Float = rx;
    var ry: Float = ry;
    //円の外縁ラインであれば、半径を補正
    if (bcircum) {
        //大きい方の半径
        val big: Float = max(rx, ry);
        // Same 2−cos(deg/2) scaling as OfxEllipseToPolygon, applied to both radii.
        val rad: Float = cos(OfxToRadian(OfxNormalizeDegree(deg)) / 2).toDouble().toFloat() * big;
        var cf: Float = 1.0f;
        if (big > 0.0f) cf = (big - rad + big) / big;
        ry *= cf;
        rx *= cf;
    }

    //始点から終点へ座標登録
    if (betos) {
        // Reverse walk from end to start; dStart itself is appended after the loop.
        var dDegNow: Float = dEnd;
        while (dDegNow > dStart) {
            val p: Pair<Float, Float> = OfxGetEArcXY(x, y, rx, ry, rotate, dDegNow, tolerance);
            lpX.add(p.first);
            lpY.add(p.second);

            dDegNow -= deg;
            lNPoint++;
        }
        //終点が認識されていないため追加
        val p: Pair<Float, Float> = OfxGetEArcXY(x, y, rx, ry, rotate, dStart, tolerance);
        lpX.add(p.first);
        lpY.add(p.second);
    } else {
        var dDegNow: Float = dStart;
        while (dDegNow < dEnd) {
            val p: Pair<Float, Float> = OfxGetEArcXY(x, y, rx, ry, rotate, dDegNow, tolerance);
            lpX.add(p.first);
            lpY.add(p.second);

            dDegNow += deg;
            lNPoint++;
        }
        //終点が認識されていないため追加
        val p: Pair<Float, Float> = OfxGetEArcXY(x, y, rx, ry, rotate, dEnd, tolerance);
        lpX.add(p.first);
        lpY.add(p.second);
    }
    // One increment covers the appended final endpoint for either direction.
    lNPoint++;

    return Triple(lNPoint, lpX, lpY);
}


//線分（x1,y1）-（x2,y2）上への点（x0,y0）の射影位置t
//　t=0で始点、t=1で終点
fun OfxGetTValue(
    x0: Float,
    y0: Float,
    x1: Float,
    y1: Float,
    x2: Float,
    y2: Float,
    tolerance: Float = GOSA,
    ): Float {
    var t: Float = 0f;

    //線分（x1,y1）-（x2,y2）
    //点　 （x0,y0）
    val dx: Float = x2 - x1;
    val dy: Float = y2 - y1;
    val dlx: Float = x0 - x1;
    val dly: Float = y0 - y1;

    //最小長さを定数化
    val min: Float = tolerance;

    // A segment shorter than tolerance on both axes gives 0, meaning the start point, instead of
    // dividing by a near-zero length.
    if (Math.abs(dx) < min && Math.abs(dy) < min) return 0f;

    // t is not clamped. Example: segment (0,0)-(10,0) with point (5,3) gives 0.5; point (−5,0)
    // gives −0.5.
    t = (dlx * dx + dly * dy) / (dx * dx + dy * dy);

    return t;
}

//数値を入れ替え
fun OfuSwap(a: Float, b: Float): CMpmPoint {
    // Builds a CMpmPoint with the arguments in reverse order; callers read .x and .y back as the
    // swapped pair.
    return CMpmPoint(b, a);
}

//点と線のキョリと最短座標
//戻り値：キョリ、XY最短座標
fun OfxGetDistancePointToLine(
    px: Float,
    py: Float,        //点XY
    lx1: Float,
    ly1: Float,
    lx2: Float,
    ly2: Float,  //線XY
    tolerance: Float = GOSA,
    ): Triple<Float, Float, Float> {
    // Large starting distance; every branch below overwrites it before returning.
    var dRtn = 1e18.toFloat();

    var rx = lx1;
    var ry = ly1;
    var rrx = lx2;
    var rry = ly2;

    //線分（x1,y1）-（x2,y2）
    val dx = lx2 - lx1;
    val dy = ly2 - ly1;

    //最小長さを定数化
    val min = tolerance;

    //長さ０の線分
    if (dx.absoluteValue < min && dy.absoluteValue < min) {
        // A segment shorter than tolerance on both axes is treated as its first endpoint.
        val rt = OfxVectorLength(rx - px, ry - py);
        return Triple(rt, rx, ry);
    }

    //垂直な線
    if (dx.absoluteValue < min) {
        // Orders the endpoints so ry is the lower y; x needs no swap because both ends share it
        // within tolerance.
        if (ry > rry) {
            val swap = OfuSwap(ry, rry);
            ry = swap.x;
            rry = swap.y;
        }
        if (py < ry) {
            dRtn = OfxVectorLength(rx - px, ry - py);
        } else if (rry < py) {
            rx = lx2;
            ry = rry;
            dRtn = OfxVectorLength(rx - px, ry - py);
        } else {
            // For a point beside the segment, the distance is the horizontal gap, while the
            // returned coordinates stay at the lower endpoint, not the foot point.
            dRtn = abs(rx - px);
        }
        return Triple(dRtn, rx, ry);
    }

    //水平な線
    if (dy.absoluteValue < min) {
        // Both coordinates are swapped so (rx,ry) is the left endpoint before the range tests.
        if (rx > rrx) {
            val swapX = OfuSwap(rx, rrx);
            rx = swapX.x;
            rrx = swapX.y;
            val swap = OfuSwap(ry, rry);
            ry = swap.x;
            rry = swap.y;
        }
        if (px < rx) {
            dRtn = OfxVectorLength(rx - px, ry - py);
        } else if (rrx < px) {
            rx = rrx;
            ry = rry;
            dRtn = OfxVectorLength(rx - px, ry - py);
        } else {
            // For a point above or below the segment, the distance is the vertical gap; the
            // returned coordinates remain the left endpoint.
            dRtn = abs(ry - py);
        }
        return Triple(dRtn, rx, ry);
    }

    //線の方程式 P=(x1,y1)+t(x2-x1,y2-y1)
    //垂線（最短距離）を引く＝線分上の点Pと、点（x0,y0）の内積＝0になるときの
    //線分上の点Pを求めれば良い。

    //t(x2-x1),t(y2-y1)と、（x1-x0）,（y1-y0）の内積＝0であることから、
    //（（x1-x0）+t(x2-x1),（（y1-y0）+t(y2-y1))＝0から、tを求める。

    val t = OfxGetTValue(px, py, lx1, ly1, lx2, ly2);
    // t is clamped to the segment: below 0 the start is nearest, above 1 the end. Example:
    // (0,0)-(10,10) with point (10,0) gives t=0.5, foot (5,5), distance about 7.07.
    if (t < 0.0) {
        dRtn = OfxVectorLength(rx - px, ry - py);
    } else if (t > 1.0) {
        dRtn = OfxVectorLength(lx2 - px, ly2 - py);
        rx = lx2;
        ry = ly2;
    } else {
        // Foot of the perpendicular = start + t·(dx,dy).
        rx += dx * t;
        ry += dy * t;
        dRtn = OfxVectorLength(rx - px, ry - py);
    }

    return Triple(dRtn, rx, ry);
}

//点と線のキョリと最短座標
//※ 誤差対応
//戻り値：キョリ、XY最短座標
fun OfxGetDistancePointToLine2(
    px: Float,
    py: Float,        //点XY
    lx1: Float,
    ly1: Float,
    lx2: Float,
    ly2: Float,  //線XY
    tolerance: Float = GOSA
    ): Triple<Float, Float, Float> {
    // Matches OfxGetDistancePointToLine except that the in-range vertical and horizontal cases
    // return the foot point instead of an endpoint.
    var dRtn = 1e18.toFloat();

    var rx = lx1;
    var ry = ly1;
    var rrx = lx2;
    var rry = ly2;

    //線分（x1,y1）-（x2,y2）
    val dx = lx2 - lx1;
    val dy = ly2 - ly1;

    //最小長さを定数化
    val min = tolerance;

    //長さ０の線分
    if (dx.absoluteValue < min && dy.absoluteValue < min) {
        val rt = OfxVectorLength(rx - px, ry - py);
        return Triple(rt, rx, ry);
    }

    //垂直な線
    if (dx.absoluteValue < min) {
        if (ry > rry) {
            val swap = OfuSwap(ry, rry);
            ry = swap.x;
            rry = swap.y;
        }
        if (py < ry) {
            dRtn = OfxVectorLength(rx - px, ry - py);
        } else if (rry < py) {
            rx = lx2;
            ry = rry;
            dRtn = OfxVectorLength(rx - px, ry - py);
        } else {
            // Moves the returned point to the foot on the vertical segment: x of the line, y of
            // the query point.
            ry = py;
            dRtn = abs(rx - px);
        }
        return Triple(dRtn, rx, ry);
    }

    //水平な線
    if (dy.absoluteValue < min) {
        if (rx > rrx) {
            val swapX = OfuSwap(rx, rrx);
            rx = swapX.x;
            rrx = swapX.y;
            val swap = OfuSwap(ry, rry);
            ry = swap.x;
            rry = swap.y;
        }
        if (px < rx) {
            dRtn = OfxVectorLength(rx - px, ry - py);
        } else if (rrx < px) {
            rx = rrx;
            ry = rry;
            dRtn = OfxVectorLength(rx - px, ry - py);
        } else {
            // Foot on the horizontal segment: x of the query point, y of the line.
            rx = px;
            dRtn = abs(ry - py);
        }
        return Triple(dRtn, rx, ry);
    }

    //線の方程式 P=(x1,y1)+t(x2-x1,y2-y1)
    //垂線（最短距離）を引く＝線分上の点Pと、点（x0,y0）の内積＝0になるときの
    //線分上の点Pを求めれば良い。

    //t(x2-x1),t(y2-y1)と、（x1-x0）,（y1-y0）の内積＝0であることから、
    //（（x1-x0）+t(x2-x1),（（y1-y0）+t(y2-y1))＝0から、tを求める。

    val t = OfxGetTValue(px, py, lx1, ly1, lx2, ly2);
    if (t < 0.0) {
        dRtn = OfxVectorLength(rx - px, ry - py);
    } else if (t > 1.0) {
        dRtn = OfxVectorLength(lx2 - px, ly2 - py);
        rx = lx2;
        ry = ly2;
    } else {
        rx += dx * t;
        ry += dy * t;
        dRtn = OfxVectorLength(rx - px, ry - py);
    }

    return Triple(dRtn, rx, ry);
}

//点とポリゴンの距離
//（最近スナップポイント座標を返す）
//戻り値：距離、スナップポイントX、Y
fun OfxGetDistancePointToPolygon(
    px: Float, py: Float,    //対象点
    nPoint: Int,
    x: ArrayList<Float>, y: ArrayList<Float>,   //ポリゴン頂点座標
    lp: Boolean //trueで閉空間
): Triple<Float, Float, Float> {
    // Returns (−1, 0, 0) for fewer than 3 points. x and y must hold at least nPoint entries.
    var dRtn: Float = -1.0f;

    var xs: Float = 0.0f;
    var ys: Float = 0.0f;

    //３以上のポイント数で多角形
    if (nPoint < 3) return Triple(dRtn, xs, ys);

    var rx = 0.0f;
    var ry = 0.0f;
    var dLen: Float = 1e18.toFloat();

    //全ポイントを走査して最短ポイント=スナップポイント
    val lNLoop: Int = nPoint - 1;

    var lLoop: Int = 0;
    // Checks each consecutive edge i→i+1 for i below nPoint−1.
    while (lLoop < lNLoop) {
        //点と線の距離
        val sx = x.get(lLoop);
        val sy = y.get(lLoop);
        val ex = x.get(lLoop + 1);
        val ey = y.get(lLoop + 1);

        //調査点と、线分の距離
        val len = OfxGetDistancePointToLine(px, py, sx, sy, ex, ey).first;
        // Only a strictly smaller distance replaces the best, so on ties the earliest edge wins.
        if (dLen > len) {
            rx = OfxGetDistancePointToLine(px, py, sx, sy, ex, ey).second;
            ry = OfxGetDistancePointToLine(px, py, sx, sy, ex, ey).third;
            dLen = len;
        }

        lLoop++;
    }

    //閉空間で
    if (lp) {
        //末尾と頭を線でチェック
        val sx = x.get(lNLoop);
        // Closing edge from the last vertex back to the first. For lists from the polygonizers,
        // whose count already includes the repeated first point, this edge has zero length.
        val sy = y.get(lNLoop);
        val ex = x.get(0);
        val ey = y.get(0);

        //調査点と、线分の距離
        val len = OfxGetDistancePointToLine(px, py, sx, sy, ex, ey).first;
        if (dLen > len) {
            rx = OfxGetDistancePointToLine(px, py, sx, sy, ex, ey).second;
            ry = OfxGetDistancePointToLine(px, py, sx, sy, ex, ey).third;
            dLen = len;
        }
    }
    // The distance is the minimum over all edges checked, with the nearest point found on that
    // edge.
    xs = rx;
    ys = ry;
    dRtn = dLen;

    return Triple(dRtn, xs, ys);
}

//回転後の座標
fun OfxRotateXY_X(
    x: Float, y: Float,     //座標
    xo: Float, yo: Float,  //回転の中心
    deg: Float,
): Float {
    var dRtn: Float = 0.0f;
    val degtmp: Float = OfxNormalizeDegree(deg);
    // A wrapped angle of exactly 0 (e.g. −360, or any magnitude over 1e6) returns x unchanged.
    if (degtmp == 0.0f) return x; //回転角度が不正or無回転

    val degrad = OfxToRadian(degtmp).toDouble();
    // Counterclockwise rotation about (xo,yo) in y-up axes. Example: (2,0) about (1,0) by 90 gives
    // x about 1.
    val xend: Float = (x - xo) * cos(degrad).toFloat() - (y - yo) * sin(degrad).toFloat() + xo;
    dRtn = xend;

    return dRtn;
}

//回転後の座標
fun OfxRotateXY_Y(
    x: Float, y: Float,     //座標
    xo: Float, yo: Float,  //回転の中心
    deg: Float,
): Float {
    var dRtn: Float = 0.0f;
    val degtmp: Float = OfxNormalizeDegree(deg);
    if (degtmp == 0.0f) return y; //回転角度が不正or無回転

    val degrad = OfxToRadian(degtmp).toDouble();
    val cos0: Float = cos(degrad).toFloat();
    val sin0: Float = sin(degrad).toFloat();
    // Pairs with OfxRotateXY_X. Example: (2,0) about (1,0) by 90 gives y about 1.
    dRtn = (x - xo) * sin0 + (y - yo) * cos0 + yo;

    return dRtn;
}

//ポリゴン面積算出
//arPoint 面積を算出するポリゴン座標配列
//戻り値:面積(mm2)の絶対値
fun OfxGetAreaSimplePolygon2D(
    arPoint: List<CMpmSnapPoint>,    //該当多角形を構成するためのポイント配列
): Float {
    var dRtn: Float = 0.0f;
    val nPoint: Int = arPoint.size;

    //３以上のポイント数で多角形
    if (nPoint < 3) return dRtn;

    // Works on a copy so the caller's list is not modified by the closing point appended below.
    val lArrayPoint: MutableList<CMpmSnapPoint> = ArrayList<CMpmSnapPoint>();
    for (l in arPoint) {
        lArrayPoint.add(l);
    }
    // If first and last points differ exactly, the first is appended to close the ring.
    val last: Int = lArrayPoint.size - 1;

    //終始点が異なれば終始点を一致
    if (lArrayPoint[0].pt.x != lArrayPoint[last].pt.x || lArrayPoint[0].pt.y != lArrayPoint[last].pt.y) lArrayPoint.add(
        lArrayPoint[0]
    );

    //各辺の台形面積を合計して、ポリゴン面積算出
    val nPointsize = lArrayPoint.size;

    var area: Float = 0.0f;
    var lPrev: Int = 0;
    for (l in 1..<nPointsize) {
        lPrev = l - 1;
        // Trapezoid form of the shoelace sum. Example: square (0,0),(10,0),(10,10),(0,10) sums to
        // −100; abs gives 100.
        var x: Float = (lArrayPoint[lPrev].pt.x + lArrayPoint[l].pt.x) * (lArrayPoint[lPrev].pt.y - lArrayPoint[l].pt.y) / 2;
        area += x;
    }

    // The absolute value makes the result independent of clockwise or counterclockwise vertex
    // order.
    area = abs(area);

    //作業用配列の末尾を削除
    lArrayPoint.removeLast();

    dRtn = area;

    return dRtn;
}

//３点をもとにした角度算出
//戻りは０～１８０度
fun GetAngle3Point(
    cx: Float,
    cy: Float, //始点座標
    sx: Float,
    sy: Float, //座標１
    ex: Float,
    ey: Float  //座標２
): Float {

    // r and r2 are the directions, in degrees, from s and from e toward the vertex c; their
    // difference is the angle at c.
    val r: Float = (atan2(
        (cy - sy).toDouble(),
        (cx - sx).toDouble()
    )
        .toFloat() * (180.0 / Math.PI)).toFloat();
    val r2: Float = (atan2(
        (cy - ey).toDouble(),
        (cx - ex).toDouble()
    )
        .toFloat() * (180.0 / Math.PI)).toFloat();
    // Example: c=(0,0), s=(1,0), e=(0,1) gives r=180, r2=−90, r3=−270; adding 360 gives 90.
    val r3: Float = r2 - r;

    //開始座標→１つ目・２つ目の座標と３点がなす角度を計測
    var r4: Float = r3;
    //-180°未満の場合は360°を加算
    if (r3 < -180.0f) {
        r4 = r3 + 360.0f;
    }
    //180°を超えた場合は、360°から引いた角度として算出
    else if (180.0f < r3) {
        // Above 180 the reflex angle is replaced by 360−r3, keeping the result within 0..180 after
        // the sign is dropped.
        r4 = 360.0f - r3;
    }

    //角度のマイナスを制限
    if (r4 < 0.0f) r4 *= -1;

    return r4;
}

//点と点は同一か
fun OfxChkSamePoint(
    x1: Float, y1: Float,
    x2: Float, y2: Float,
    tolerance: Float = GOSA,
): Boolean {
    var bRtn = false;
    val geta: Float = tolerance;
    // A distance exactly equal to the tolerance still counts as the same point.
    if (OfxGetPoint2Length(x1, y1, x2, y2) <= geta) bRtn = true;
    return bRtn;
}

//数値の丸め
fun OfxRoundValue(
    va: Float,
    nRound: Int,
    iRound: Int = OFU_VAL_ROUND_OFF,
    bAdjust: Boolean = true,
): Float {
    var fRtn = 0.0f;
    //丸めがない場合
    if (iRound < 0) return va;

    // Rounding works on the absolute value and restores the sign at the end, so halves round away
    // from zero.
    fRtn = va;
    //正味の整数部/小数点部
    var dn: Float = 0.0f;
    var up: Float = 0.0f;

    //負の値を正とする
    var bFu: Boolean = false;
    val dva = va.toDouble();

    if (dva < 0.0f) {
        fRtn *= -1;
        bFu = true;
    }

    //表示桁数での処理
    var dTmpRtn: Float = fRtn;
    //正規の値算出
    dn = floor(dTmpRtn).toDouble().toFloat();
    up = dTmpRtn - dn;


    var ten: Float;
    var nRound2: Int = nRound;

    //桁数がマイナスの場合は整数部も含めて丸める
    if (nRound2 < 0) {
        // For negative nRound the whole value moves into up and is scaled by 0.1 per digit.
        // Example: nRound=−2 rounds to hundreds.
        ten = 0.1f;
        nRound2 *= -1;
        up += dn;
        dn = 0.0f;
    } else {
        ten = 10.0f;
    }

    //桁合わせ
    for (lLoop in 0 until nRound2) up *= ten;


    // With bAdjust, round-off uses 0.5001, so a scaled fraction of 0.4999 or more already rounds
    // up, absorbing Float error.
    val d0: Float = 0.5f;
    val d1: Float = 0.5001f;

    val d02: Float = 0.001f;

    when (iRound) {
        OFU_VAL_ROUND_OFF -> {
            if (!bAdjust) {
                up = floor(up.toDouble().toFloat() + d0).toDouble().toFloat();
            } else {
                up = floor(up.toDouble().toFloat() + d1).toDouble().toFloat();
            }
        }

        OFU_VAL_ROUND_UP -> {
            if (!bAdjust) {
                up = ceil(up.toDouble()).toFloat()
            } else {
                // With bAdjust, a scaled fraction under 0.001 is treated as exact and not raised.
                if ((up - floor(up.toDouble()).toFloat()) < 0.001) {
                    up = kotlin.math.floor(up.toDouble()).toFloat();
                } else {
                    up = ceil(up.toDouble()).toFloat();
                }
            }
        }

        OFU_VAL_ROUND_DOWN -> {
            if (!bAdjust) {
                up = kotlin.math.floor(up.toDouble()).toFloat();
            } else {
                // With bAdjust, adding 0.001 lets a scaled value just below an integer (e.g.
                // 234.9995) truncate to 235.
                up = kotlin.math.floor((up + d02).toDouble()).toFloat();
            }
        }
    }

    //元の桁に戻す
    for (lLoop in 0 until nRound2) up /= ten;


    //整数部と合わせ、桁位置より下を切り捨て
    val scale: Float = 10.0f.pow(nRound2);
    // Multiplying via BigDecimal of the Float's string forms, then flooring and dividing by
    // 10^digits, drops digits below the requested place. Example: 2.345 with 2 digits, round-off
    // gives 2.35.
    var tmpfRtn: Float = dn + up;
    tmpfRtn =
        BigDecimal(tmpfRtn.toString()).multiply(BigDecimal(scale.toString())).toFloat();
    var fRound5_Rev: Float =
        kotlin.math.floor(tmpfRtn.toDouble()).toFloat();
    fRound5_Rev /= scale;

    fRtn = fRound5_Rev;

    // Example: −2.345 with 2 digits, round-off gives −2.35.
    if (bFu) fRtn *= -1;

    return fRtn;
}

//丸められた文字列に変換
fun OfxDoubleToStringRound(
    a: Float,   //数値
    nPoint: Int,    //桁数
    iRound: Int = OFU_VAL_ROUND_OFF,   //方法
    bDigit: Boolean = true  //カンマ
): String {
    var sRtn = "";

    // Rounding is done first; a negative nPoint rounds to tens or hundreds but prints with no
    // decimals.
    val f: Float = OfxRoundValue(a, nPoint, iRound);

    if (bDigit) {
        // String.format without a locale uses the default one, which chooses the grouping and
        // decimal characters. Example: 1234.5 with 0 digits gives 1,235 where the grouping mark is
        // a comma.
        if (nPoint <= 0) sRtn = String.format("%,.0f", f);
        else {
            sRtn = String.format(
                "%,." + nPoint.toString() + "f", f
            );
        }
    } else {
        if (nPoint <= 0) sRtn = String.format("%.0f", f);
        else {
            sRtn = String.format(
                "%." + nPoint.toString() + "f", f
            );
        }
    }

    return sRtn;
}

//カンマ付表示文字列のカンマを消して返す：main
fun OfxSubCommaStrToStrValue(strComma: String): String {
    var strRtn: String = "";
    // Removes every comma, e.g. "1,234.5" becomes "1234.5"; other grouping characters are kept.
    strRtn = strComma.replace(",", "");
    return strRtn;
}


//表示文字列をそのまま返す（カンマ挿入は行わない）
fun OfxSubStrValueToCommaStr(
    strValue: String
): String {
    var strRtn: String = "";
    // Returns the input string as is.
    strRtn = strValue;
    return strRtn;
}


//２点間の長さ
fun OfxGetPoint2Length(x1: Float, y1: Float, x2: Float, y2: Float): Float {
    return sqrt(((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2)).toDouble()).toFloat();
}

//平米ｃｍに変換して返す
fun OfxAreaMm2Cm(mm: Float): Float {
    // 1 cm² is 100 mm², e.g. 2500 mm² gives 25.
    return mm / (10.0f * 10.0f)
}

//平米ｍに変換して返す
fun OfxAreaMm2M(mm: Float): Float {
    // 1 m² is 1,000,000 mm², e.g. 2,500,000 mm² gives 2.5.
    return mm / (1000.0f * 1000.0f);
}

//ｍｍをｃｍに変換して返す
fun OfxMm2Cm(mm: Float): Float {
    return mm / 10.0f;
}

//ｍｍをｍに変換して返す
fun OfxMm2M(mm: Float): Float {
    return mm / 1000.0f;
}
