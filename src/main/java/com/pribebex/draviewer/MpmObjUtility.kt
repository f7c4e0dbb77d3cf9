/*
 * Turns 64-byte drawing records into typed drawing objects and expands block references into
 * drawing coordinates. mpmCreateObjs walks the record stream. For each record it reads the type
 * byte and the record count, then hands the bytes to one mpmCreateObj* builder; every builder
 * starts from mpmCreateObjAtr for the shared attribute header. The polyline builders parse their
 * own child records, and the main loop then skips past them. mpmGetBlockObjs finds block
 * definitions by name and applies scale, rotation about the origin and translation to their
 * contents, recursing into nested blocks. Document lookups all go through g_MpmDocs[g_iMpmDoc] and
 * g_MpmViewColorMode, so the current document must be chosen first.
 */
package com.pribebex.draviewer

import android.graphics.Color
import android.graphics.Typeface
import android.text.Layout
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.StaticLayout
import android.text.TextPaint
import android.text.style.RelativeSizeSpan
import android.text.style.ScaleXSpan
import android.text.style.StrikethroughSpan
import android.text.style.SubscriptSpan
import android.text.style.SuperscriptSpan
import android.text.style.UnderlineSpan

import com.pribebex.draviewer.OfcGeneric.OFU_VAL_ROUND_UP
import com.pribebex.draviewer.OfcGeneric.OfxArcToPolyline
import com.pribebex.draviewer.OfcGeneric.OfxEArcToPolyline
import com.pribebex.draviewer.OfcGeneric.OfxNormalizeDegree
import com.pribebex.draviewer.OfcGeneric.OfxRotateXY_X
import com.pribebex.draviewer.OfcGeneric.OfxRotateXY_Y
import com.pribebex.draviewer.OfcGeneric.OfxRoundValue

import java.math.BigDecimal
import java.math.RoundingMode

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Returns the block's contents in drawing coordinates. It scans every definition in the current
 * document whose name equals blockname. Each point, line, circle, arc, ellipse, elliptical arc,
 * text and polyline in it is copied, scaled by xscale/yscale, rotated about the origin by rotate
 * and moved by (x, y), in that order. Example with no rotation: a point (1, 2) in a block at (10,
 * 20) with xscale 2 and yscale 3 becomes (12, 26).
 */
fun mpmGetBlockObjs(_Block: CMpmObjBlock): ArrayList<Any> {
    var Objs = ArrayList<Any>() as ArrayList<Any>

    //x方向y方向の倍率が異なる場合、簡易的な考え方だと、円は楕円に、長方形は平行四辺形になってしまうので、
    //心地よくないが暫定的に座標位置だけ調整する
    var rScale: Float = (_Block.xscale + _Block.yscale)/2.0f
    // rScale is the single factor used where a shape must stay round (circle and arc radii, text
    // size): the mean of both scales. A mirrored block with xscale 2 and yscale -2 gives a mean of
    // 0, so the fallback takes the minimum, -2. Callers use Math.abs(rScale), so a radius then
    // becomes r × 2.
    if (Math.abs(rScale) < 1e-05f) {
        rScale = min(_Block.xscale, _Block.yscale)
    }
    // Second fallback, taken only when the minimum is also within 1e-05 of zero; if every
    // candidate is zero, rScale stays 0 and radii and scaled text sizes collapse to 0.
    if (Math.abs(rScale) < 1e-05f) {
        rScale = max(_Block.xscale, _Block.yscale)
    }

    //内包するオブジェクトを実座標へ変換
    val cntBlockDef = g_MpmDocs[g_iMpmDoc].mpm.blockDefs.size
    for (i in 0 until cntBlockDef) {
        if (_Block.blockname == g_MpmDocs[g_iMpmDoc].mpm.blockDefs[i].name) {
            //成立するBlock内座標を探す
            val cntObj = g_MpmDocs[g_iMpmDoc].mpm.blockDefs[i].objs.size
            // Objects are handled in definition order, so the output keeps the definition's
            // drawing order.
            for (iO in 0 until cntObj) {
                when (g_MpmDocs[g_iMpmDoc].mpm.blockDefs[i].objs[iO]) {
                    is CMpmObjBlock -> {
                        // A nested block reference is first expanded with its own placement by the
                        // recursive call. The loop below then applies this block's transform on
                        // top, so nested placements compose from the inside out.
                        val innerObjs =
                            mpmGetBlockObjs((g_MpmDocs[g_iMpmDoc].mpm.blockDefs[i].objs[iO] as CMpmObjBlock).copy())
                        val cntInnerObjs = innerObjs.size
                        for (j in 0 until cntInnerObjs) {
                            // Each expanded child is matched by type and given this block's scale,
                            // rotation and translation, the same steps used for direct children
                            // further down.
                            when (innerObjs[j]) {
                                is CMpmObjPoint -> {
                                    var Obj = (innerObjs[j] as CMpmObjPoint).copy()

                                    //スケール変更
                                    Obj.x = Obj.x * _Block.xscale
                                    Obj.y = Obj.y * _Block.yscale
                                    //回転
                                    val oX = Obj.x
                                    val oY = Obj.y
                                    Obj.x = OfxRotateXY_X(oX, oY, 0f, 0f, _Block.rotate)
                                    Obj.y = OfxRotateXY_Y(oX, oY, 0f, 0f, _Block.rotate)
                                    //平行移動
                                    Obj.x = Obj.x + _Block.x
                                    Obj.y = Obj.y + _Block.y

                                    // Each transformed copy is appended in order. The output is
                                    // flat: block references never appear in it, only leaf objects
                                    // and rebuilt polylines.
                                    Objs.add(Obj.copy())
                                }
                                is CMpmObjLine -> {
                                    var Obj = (innerObjs[j] as CMpmObjLine).copy()

                                    //スケール変更
                                    Obj.x1 = Obj.x1 * _Block.xscale
                                    Obj.y1 = Obj.y1 * _Block.yscale
                                    Obj.x2 = Obj.x2 * _Block.xscale
                                    Obj.y2 = Obj.y2 * _Block.yscale
                                    //回転
                                    var oX1 = Obj.x1
                                    var oY1 = Obj.y1
                                    var oX2 = Obj.x2
                                    var oY2 = Obj.y2
                                    Obj.x1 = OfxRotateXY_X(oX1, oY1, 0f, 0f, _Block.rotate)
                                    Obj.y1 = OfxRotateXY_Y(oX1, oY1, 0f, 0f, _Block.rotate)
                                    Obj.x2 = OfxRotateXY_X(oX2, oY2, 0f, 0f, _Block.rotate)
                                    Obj.y2 = OfxRotateXY_Y(oX2, oY2, 0f, 0f, _Block.rotate)
                                    //平行移動
                                    Obj.x1 = Obj.x1 + _Block.x
                                    Obj.y1 = Obj.y1 + _Block.y
                                    Obj.x2 = Obj.x2 + _Block.x
                                    Obj.y2 = Obj.y2 + _Block.y

                                    Objs.add(Obj.copy())
                                }
                                is CMpmObjCircle -> {
                                    var Obj = (innerObjs[j] as CMpmObjCircle).copy()
                                    //スケール変更
                                    Obj.x = Obj.x * _Block.xscale
                                    Obj.y = Obj.y * _Block.yscale
                                    // The radius uses |rScale| rather than the separate axis
                                    // scales, so the circle stays a circle under unequal scaling;
                                    // only its centre follows xscale and yscale exactly.
                                    Obj.r = Obj.r * Math.abs(rScale)
                                    //回転
                                    val oX = Obj.x
                                    val oY = Obj.y
                                    Obj.x = OfxRotateXY_X(oX, oY, 0f, 0f, _Block.rotate)
                                    Obj.y = OfxRotateXY_Y(oX, oY, 0f, 0f, _Block.rotate)
                                    //平行移動
                                    Obj.x = Obj.x + _Block.x
                                    Obj.y = Obj.y + _Block.y

                                    Objs.add(Obj.copy())
                                }
                                is CMpmObjArc -> {
                                    var Obj = (innerObjs[j] as CMpmObjArc).copy()
                                    //スケール変更
                                    Obj.x = Obj.x * _Block.xscale
                                    Obj.y = Obj.y * _Block.yscale
                                    Obj.r = Obj.r * Math.abs(rScale)
                                    //角度調整
                                    var startdeg: Float = Obj.sdeg
                                    var enddeg: Float = Obj.edeg
                                    // Angles are flipped by the signs of the scales. With only
                                    // xscale negative, the arc is mirrored across the y axis:
                                    // 30°–60° becomes 120°–150°, with start and end swapped
                                    // because a mirror reverses the sweep. With only yscale
                                    // negative, the mirror is across the x axis: 30°–60° becomes
                                    // 300°–330°. Both negative is a half turn, so the angles just
                                    // shift: 30°–60° becomes 210°–240°, with no swap.
                                    if (_Block.xscale < 0.0f && 0.0f < _Block.yscale) {
                                        //反転による角度調整
                                        startdeg = 180 - Obj.edeg
                                        enddeg = 180 - Obj.sdeg
                                    } else if (0.0f < _Block.xscale && _Block.yscale < 0.0f) {
                                        //反転による角度調整
                                        startdeg = 360 - Obj.edeg
                                        enddeg = 360 - Obj.sdeg
                                    } else if (_Block.xscale < 0.0 && _Block.yscale < 0.0) {
                                        //反転による角度調整
                                        startdeg = Obj.sdeg + 180
                                        enddeg = Obj.edeg + 180
                                    }
                                    // Normalised afterwards because the flip can leave one turn,
                                    // e.g. 270 + 180 = 450 when both scales are negative.
                                    Obj.sdeg = OfxNormalizeDegree(startdeg)
                                    Obj.edeg = OfxNormalizeDegree(enddeg)
                                    //回転
                                    val oX = Obj.x
                                    val oY = Obj.y
                                    Obj.x = OfxRotateXY_X(oX, oY, 0f, 0f, _Block.rotate)
                                    Obj.y = OfxRotateXY_Y(oX, oY, 0f, 0f, _Block.rotate)
                                    //平行移動
                                    Obj.x = Obj.x + _Block.x
                                    Obj.y = Obj.y + _Block.y

                                    Objs.add(Obj.copy())
                                }
                                is CMpmObjEllipse -> {
                                    var Obj = (innerObjs[j] as CMpmObjEllipse).copy()
                                    //スケール変更
                                    Obj.x = Obj.x * _Block.xscale
                                    Obj.y = Obj.y * _Block.yscale
                                    // Ellipse radii take each axis scale separately, as absolute
                                    // values because mirroring does not change a length. The block
                                    // angle is added to the ellipse's own rotation so its axes
                                    // turn with the block.
                                    Obj.xr = Obj.xr * Math.abs(_Block.xscale)
                                    Obj.yr = Obj.yr * Math.abs(_Block.yscale)
                                    //角度調整
                                    var getdeg = OfxNormalizeDegree(Obj.rotate + _Block.rotate)
                                    Obj.rotate = getdeg
                                    //回転
                                    val oX = Obj.x
                                    val oY = Obj.y
                                    Obj.x = OfxRotateXY_X(oX, oY, 0f, 0f, _Block.rotate)
                                    Obj.y = OfxRotateXY_Y(oX, oY, 0f, 0f, _Block.rotate)
                                    //平行移動
                                    Obj.x = Obj.x + _Block.x
                                    Obj.y = Obj.y + _Block.y

                                    Objs.add(Obj.copy())
                                }
                                is CMpmObjEArc -> {
                                    var Obj = (innerObjs[j] as CMpmObjEArc).copy()
                                    //スケール変更
                                    Obj.x = Obj.x * _Block.xscale
                                    Obj.y = Obj.y * _Block.yscale
                                    // Elliptical arcs combine both adjustments: radii per axis,
                                    // start and end angles flipped as for circular arcs, then the
                                    // block rotation added to the ellipse rotation.
                                    Obj.xr = Obj.xr * Math.abs(_Block.xscale)
                                    Obj.yr = Obj.yr * Math.abs(_Block.yscale)
                                    //角度調整
                                    var startdeg: Float = Obj.sdeg
                                    var enddeg: Float = Obj.edeg
                                    if (_Block.xscale < 0.0f && 0.0f < _Block.yscale) {
                                        //反転による角度調整
                                        startdeg = 180 - Obj.edeg
                                        enddeg = 180 - Obj.sdeg
                                    } else if (0.0f < _Block.xscale && _Block.yscale < 0.0f) {
                                        //反転による角度調整
                                        startdeg = 360 - Obj.edeg
                                        enddeg = 360 - Obj.sdeg
                                    } else if (_Block.xscale < 0.0 && _Block.yscale < 0.0) {
                                        //反転による角度調整
                                        startdeg = Obj.sdeg + 180
                                        enddeg = Obj.edeg + 180
                                    }
                                    Obj.sdeg = OfxNormalizeDegree(startdeg)
                                    Obj.edeg = OfxNormalizeDegree(enddeg)
                                    //角度調整
                                    var getdeg = OfxNormalizeDegree(Obj.rotate + _Block.rotate)
                                    Obj.rotate = getdeg
                                    //回転
                                    val oX = Obj.x
                                    val oY = Obj.y
                                    Obj.x = OfxRotateXY_X(oX, oY, 0f, 0f, _Block.rotate)
                                    Obj.y = OfxRotateXY_Y(oX, oY, 0f, 0f, _Block.rotate)
                                    //平行移動
                                    Obj.x = Obj.x + _Block.x
                                    Obj.y = Obj.y + _Block.y

                                    Objs.add(Obj.copy())
                                }
                                is CMpmObjText -> {
                                    var Obj = (innerObjs[j] as CMpmObjText).copy()
                                    //スケール変更
                                    Obj.x1 = Obj.x1 * _Block.xscale
                                    Obj.y1 = Obj.y1 * _Block.yscale
                                    Obj.x2 = Obj.x2 * _Block.xscale
                                    Obj.y2 = Obj.y2 * _Block.yscale
                                    // Only text with scaleflag 0 grows with the block, through
                                    // |rScale|; other values keep their stored size. The text
                                    // angle kaiten always has the block rotation added.
                                    if (Obj.scaleflag == 0) {
                                        Obj.tsize = Obj.tsize * Math.abs(rScale)
                                    }
                                    //角度調整
                                    Obj.kaiten = OfxNormalizeDegree(Obj.kaiten + _Block.rotate)
                                    //回転
                                    var oX1 = Obj.x1
                                    var oY1 = Obj.y1
                                    var oX2 = Obj.x2
                                    var oY2 = Obj.y2
                                    // In this nested path the frame corners x1/y1 and x2/y2 are
                                    // rotated and moved exactly like a line's endpoints.
                                    Obj.x1 = OfxRotateXY_X(oX1, oY1, 0f, 0f, _Block.rotate)
                                    Obj.y1 = OfxRotateXY_Y(oX1, oY1, 0f, 0f, _Block.rotate)
                                    Obj.x2 = OfxRotateXY_X(oX2, oY2, 0f, 0f, _Block.rotate)
                                    Obj.y2 = OfxRotateXY_Y(oX2, oY2, 0f, 0f, _Block.rotate)
                                    //平行移動
                                    Obj.x1 = Obj.x1 + _Block.x
                                    Obj.y1 = Obj.y1 + _Block.y
                                    Obj.x2 = Obj.x2 + _Block.x
                                    Obj.y2 = Obj.y2 + _Block.y

                                    Objs.add(Obj.copy())
                                }
                            }
                        }
                    }
                    is CMpmObjPoint -> {
                        // Direct children of the definition get the same three steps as the nested
                        // ones above: scale, rotate about the block origin, translate.
                        var Obj = (g_MpmDocs[g_iMpmDoc].mpm.blockDefs[i].objs[iO] as CMpmObjPoint).copy()
                        //スケール変更
                        Obj.x = Obj.x * _Block.xscale
                        Obj.y = Obj.y * _Block.yscale
                        //回転
                        val oX = Obj.x
                        val oY = Obj.y
                        Obj.x = OfxRotateXY_X(oX, oY, 0f, 0f, _Block.rotate)
                        Obj.y = OfxRotateXY_Y(oX, oY, 0f, 0f, _Block.rotate)
                        //平行移動
                        Obj.x = Obj.x + _Block.x
                        Obj.y = Obj.y + _Block.y

                        Objs.add(Obj.copy())
                    }
                    is CMpmObjLine -> {
                        var Obj = (g_MpmDocs[g_iMpmDoc].mpm.blockDefs[i].objs[iO] as CMpmObjLine).copy()
                        //スケール変更
                        Obj.x1 = Obj.x1 * _Block.xscale
                        Obj.y1 = Obj.y1 * _Block.yscale
                        Obj.x2 = Obj.x2 * _Block.xscale
                        Obj.y2 = Obj.y2 * _Block.yscale
                        //回転
                        var oX1 = Obj.x1
                        var oY1 = Obj.y1
                        var oX2 = Obj.x2
                        var oY2 = Obj.y2
                        Obj.x1 = OfxRotateXY_X(oX1, oY1, 0f, 0f, _Block.rotate)
                        Obj.y1 = OfxRotateXY_Y(oX1, oY1, 0f, 0f, _Block.rotate)
                        Obj.x2 = OfxRotateXY_X(oX2, oY2, 0f, 0f, _Block.rotate)
                        Obj.y2 = OfxRotateXY_Y(oX2, oY2, 0f, 0f, _Block.rotate)
                        //平行移動
                        Obj.x1 = Obj.x1 + _Block.x
                        Obj.y1 = Obj.y1 + _Block.y
                        Obj.x2 = Obj.x2 + _Block.x
                        Obj.y2 = Obj.y2 + _Block.y

                        Objs.add(Obj.copy())
                    }
                    is CMpmObjCircle -> {
                        var Obj = (g_MpmDocs[g_iMpmDoc].mpm.blockDefs[i].objs[iO] as CMpmObjCircle).copy()
                        //スケール変更
                        Obj.x = Obj.x * _Block.xscale
                        Obj.y = Obj.y * _Block.yscale
                        Obj.r = Obj.r * Math.abs(rScale)
                        //回転
                        val oX = Obj.x
                        val oY = Obj.y
                        Obj.x = OfxRotateXY_X(oX, oY, 0f, 0f, _Block.rotate)
                        Obj.y = OfxRotateXY_Y(oX, oY, 0f, 0f, _Block.rotate)
                        //平行移動
                        Obj.x = Obj.x + _Block.x
                        Obj.y = Obj.y + _Block.y

                        Objs.add(Obj.copy())
                    }
                    is CMpmObjArc -> {
                        // Same arc handling as in the nested branch: radius by |rScale|, angles
                        // flipped by the scale signs and normalised, centre transformed.
                        var Obj = (g_MpmDocs[g_iMpmDoc].mpm.blockDefs[i].objs[iO] as CMpmObjArc).copy()
                        //スケール変更
                        Obj.x = Obj.x * _Block.xscale
                        Obj.y = Obj.y * _Block.yscale
                        Obj.r = Obj.r * Math.abs(rScale)
                        //角度調整
                        var startdeg: Float = Obj.sdeg
                        var enddeg: Float = Obj.edeg
                        //反転による角度調整
                        if (_Block.xscale < 0.0f && 0.0f < _Block.yscale) {
                            startdeg = 180 - Obj.edeg
                            enddeg = 180 - Obj.sdeg
                        } else if (0.0f < _Block.xscale && _Block.yscale < 0.0f) {
                            startdeg = 360 - Obj.edeg
                            enddeg = 360 - Obj.sdeg
                        } else if (_Block.xscale < 0.0 && _Block.yscale < 0.0) {
                            startdeg = Obj.sdeg + 180
                            enddeg = Obj.edeg + 180
                        }
                        Obj.sdeg = OfxNormalizeDegree(startdeg)
                        Obj.edeg = OfxNormalizeDegree(enddeg)
                        //回転
                        val oX = Obj.x
                        val oY = Obj.y
                        Obj.x = OfxRotateXY_X(oX, oY, 0f, 0f, _Block.rotate)
                        Obj.y = OfxRotateXY_Y(oX, oY, 0f, 0f, _Block.rotate)
                        //平行移動
                        Obj.x = Obj.x + _Block.x
                        Obj.y = Obj.y + _Block.y

                        Objs.add(Obj.copy())
                    }
                    is CMpmObjEllipse -> {
                        var Obj = (g_MpmDocs[g_iMpmDoc].mpm.blockDefs[i].objs[iO] as CMpmObjEllipse).copy()
                        //スケール変更
                        Obj.x = Obj.x * _Block.xscale
                        Obj.y = Obj.y * _Block.yscale
                        Obj.xr = Obj.xr * Math.abs(_Block.xscale)
                        Obj.yr = Obj.yr * Math.abs(_Block.yscale)
                        //角度調整
                        var getdeg = OfxNormalizeDegree(Obj.rotate + _Block.rotate)
                        Obj.rotate = getdeg
                        //回転
                        val oX = Obj.x
                        val oY = Obj.y
                        Obj.x = OfxRotateXY_X(oX, oY, 0f, 0f, _Block.rotate)
                        Obj.y = OfxRotateXY_Y(oX, oY, 0f, 0f, _Block.rotate)
                        //平行移動
                        Obj.x = Obj.x + _Block.x
                        Obj.y = Obj.y + _Block.y

                        Objs.add(Obj.copy())
                    }
                    is CMpmObjEArc -> {
                        var Obj = (g_MpmDocs[g_iMpmDoc].mpm.blockDefs[i].objs[iO] as CMpmObjEArc).copy()
                        //スケール変更
                        Obj.x = Obj.x * _Block.xscale
                        Obj.y = Obj.y * _Block.yscale
                        Obj.xr = Obj.xr * Math.abs(_Block.xscale)
                        Obj.yr = Obj.yr * Math.abs(_Block.yscale)
                        //角度調整
                        var startdeg: Float = Obj.sdeg
                        var enddeg: Float = Obj.edeg
                        //反転による角度調整
                        if (_Block.xscale < 0.0f && 0.0f < _Block.yscale) {
                            startdeg = 180 - Obj.edeg
                            enddeg = 180 - Obj.sdeg
                        } else if (0.0f < _Block.xscale && _Block.yscale < 0.0f) {
                            startdeg = 360 - Obj.edeg
                            enddeg = 360 - Obj.sdeg
                        } else if (_Block.xscale < 0.0 && _Block.yscale < 0.0) {
                            startdeg = Obj.sdeg + 180
                            enddeg = Obj.edeg + 180
                        }
                        Obj.sdeg = OfxNormalizeDegree(startdeg)
                        Obj.edeg = OfxNormalizeDegree(enddeg)
                        //角度調整
                        var getdeg = OfxNormalizeDegree(Obj.rotate + _Block.rotate)
                        Obj.rotate = getdeg
                        //回転
                        val oX = Obj.x
                        val oY = Obj.y
                        Obj.x = OfxRotateXY_X(oX, oY, 0f, 0f, _Block.rotate)
                        Obj.y = OfxRotateXY_Y(oX, oY, 0f, 0f, _Block.rotate)
                        //平行移動
                        Obj.x = Obj.x + _Block.x
                        Obj.y = Obj.y + _Block.y

                        Objs.add(Obj.copy())
                    }
                    is CMpmObjText -> {
                        var Obj = (g_MpmDocs[g_iMpmDoc].mpm.blockDefs[i].objs[iO] as CMpmObjText).copy()
                        //スケール変更
                        Obj.x1 = Obj.x1 * _Block.xscale
                        Obj.y1 = Obj.y1 * _Block.yscale
                        Obj.x2 = Obj.x2 * _Block.xscale
                        Obj.y2 = Obj.y2 * _Block.yscale
                        // Same size rule as for nested text: only scaleflag 0 follows |rScale|.
                        if (Obj.scaleflag == 0) {
                            Obj.tsize = Obj.tsize * Math.abs(rScale)
                        }
                        //角度調整
                        Obj.kaiten = OfxNormalizeDegree(Obj.kaiten + _Block.rotate)
                        //回転・平行移動は基点に掛け、文字枠は回転させずに基点と共に動かす（回転はkaitenで描く）
                        val oX = Obj.x * _Block.xscale
                        val oY = Obj.y * _Block.yscale
                        Obj.x = OfxRotateXY_X(oX, oY, 0f, 0f, _Block.rotate) + _Block.x
                        Obj.y = OfxRotateXY_Y(oX, oY, 0f, 0f, _Block.rotate) + _Block.y
                        Obj.x1 = Obj.x1 + Obj.x - oX
                        Obj.y1 = Obj.y1 + Obj.y - oY
                        Obj.x2 = Obj.x2 + Obj.x - oX
                        Obj.y2 = Obj.y2 + Obj.y - oY

                        //入れ子文字列
                        val sizeLinex1 = Obj.x1s.size
                        // Per-line positions in x1s/y1s are rotated and moved but not scaled. y1s
                        // must be at least as long as x1s, since both are indexed by k up to
                        // x1s.size.
                        for (k in 0 until sizeLinex1) {
                            var oX1s = Obj.x1s[k]
                            var oY1s = Obj.y1s[k]
                            Obj.x1s[k] = OfxRotateXY_X(oX1s, oY1s, 0f, 0f, _Block.rotate)
                            Obj.y1s[k] = OfxRotateXY_Y(oX1s, oY1s, 0f, 0f, _Block.rotate)
                            Obj.x1s[k] = Obj.x1s[k] + _Block.x
                            Obj.y1s[k] = Obj.y1s[k] + _Block.y
                        }

                        Objs.add(Obj.copy())
                    }
                    is CMpmObjPolyline -> {
                        // The polyline header is kept and its child list rebuilt. oPolyline is
                        // emptied and receives every child of oPoliObjs after the same per-type
                        // transform, so one polyline entry in the output still holds all its
                        // transformed pieces.
                        var Obj = (g_MpmDocs[g_iMpmDoc].mpm.blockDefs[i].objs[iO] as CMpmObjPolyline)
                        var oPolyline = Obj.copy()
                        oPolyline.objs.clear()
                        val oPoliObjs = Obj.copy()
                        val sizePolyObjs = oPoliObjs.objs.size
                        // Inside this loop, i indexes the polyline's children and hides the
                        // definition index of the outer loop until the loop ends.
                        for (i in 0 until sizePolyObjs) {
                            when (oPoliObjs.objs[i]) {
                                is CMpmObjPoint -> {
                                    var Obj = (oPoliObjs.objs[i] as CMpmObjPoint).copy()
                                    //スケール変更
                                    Obj.x = Obj.x * _Block.xscale
                                    Obj.y = Obj.y * _Block.yscale
                                    //回転
                                    val oX = Obj.x
                                    val oY = Obj.y
                                    Obj.x = OfxRotateXY_X(oX, oY, 0f, 0f, _Block.rotate)
                                    Obj.y = OfxRotateXY_Y(oX, oY, 0f, 0f, _Block.rotate)
                                    //平行移動
                                    Obj.x = Obj.x + _Block.x
                                    Obj.y = Obj.y + _Block.y

                                    oPolyline.objs.add(Obj.copy())
                                }
                                is CMpmObjLine -> {
                                    var Obj = (oPoliObjs.objs[i] as CMpmObjLine).copy()
                                    //スケール変更
                                    Obj.x1 = Obj.x1 * _Block.xscale
                                    Obj.y1 = Obj.y1 * _Block.yscale
                                    Obj.x2 = Obj.x2 * _Block.xscale
                                    Obj.y2 = Obj.y2 * _Block.yscale
                                    //回転
                                    var oX1 = Obj.x1
                                    var oY1 = Obj.y1
                                    var oX2 = Obj.x2
                                    var oY2 = Obj.y2
                                    Obj.x1 = OfxRotateXY_X(oX1, oY1, 0f, 0f, _Block.rotate)
                                    Obj.y1 = OfxRotateXY_Y(oX1, oY1, 0f, 0f, _Block.rotate)
                                    Obj.x2 = OfxRotateXY_X(oX2, oY2, 0f, 0f, _Block.rotate)
                                    Obj.y2 = OfxRotateXY_Y(oX2, oY2, 0f, 0f, _Block.rotate)
                                    //平行移動
                                    Obj.x1 = Obj.x1 + _Block.x
                                    Obj.y1 = Obj.y1 + _Block.y
                                    Obj.x2 = Obj.x2 + _Block.x
                                    Obj.y2 = Obj.y2 + _Block.y

                                    oPolyline.objs.add(Obj.copy())
                                }
                                is CMpmObjCircle -> {
                                    var Obj = (oPoliObjs.objs[i] as CMpmObjCircle).copy()
                                    //スケール変更
                                    Obj.x = Obj.x * _Block.xscale
                                    Obj.y = Obj.y * _Block.yscale
                                    Obj.r = Obj.r * Math.abs(rScale)
                                    //回転
                                    val oX = Obj.x
                                    val oY = Obj.y
                                    Obj.x = OfxRotateXY_X(oX, oY, 0f, 0f, _Block.rotate)
                                    Obj.y = OfxRotateXY_Y(oX, oY, 0f, 0f, _Block.rotate)
                                    //平行移動
                                    Obj.x = Obj.x + _Block.x
                                    Obj.y = Obj.y + _Block.y

                                    oPolyline.objs.add(Obj.copy())
                                }
                                is CMpmObjArc -> {
                                    var Obj = (oPoliObjs.objs[i] as CMpmObjArc).copy()
                                    //スケール変更
                                    Obj.x = Obj.x * _Block.xscale
                                    Obj.y = Obj.y * _Block.yscale
                                    Obj.r = Obj.r * Math.abs(rScale)
                                    //角度調整
                                    var startdeg: Float = Obj.sdeg
                                    var enddeg: Float = Obj.edeg
                                    if (_Block.xscale < 0.0f && 0.0f < _Block.yscale) {
                                        //反転による角度調整
                                        startdeg = 180 - Obj.edeg
                                        enddeg = 180 - Obj.sdeg
                                    } else if (0.0f < _Block.xscale && _Block.yscale < 0.0f) {
                                        //反転による角度調整
                                        startdeg = 360 - Obj.edeg
                                        enddeg = 360 - Obj.sdeg
                                    } else if (_Block.xscale < 0.0 && _Block.yscale < 0.0) {
                                        //反転による角度調整
                                        startdeg = Obj.sdeg + 180
                                        enddeg = Obj.edeg + 180
                                    }
                                    Obj.sdeg = OfxNormalizeDegree(startdeg)
                                    Obj.edeg = OfxNormalizeDegree(enddeg)
                                    //回転
                                    val oX = Obj.x
                                    val oY = Obj.y
                                    Obj.x = OfxRotateXY_X(oX, oY, 0f, 0f, _Block.rotate)
                                    Obj.y = OfxRotateXY_Y(oX, oY, 0f, 0f, _Block.rotate)
                                    //平行移動
                                    Obj.x = Obj.x + _Block.x
                                    Obj.y = Obj.y + _Block.y

                                    oPolyline.objs.add(Obj.copy())
                                }
                                is CMpmObjEllipse -> {
                                    var Obj = (oPoliObjs.objs[i] as CMpmObjEllipse).copy()
                                    //スケール変更
                                    Obj.x = Obj.x * _Block.xscale
                                    Obj.y = Obj.y * _Block.yscale
                                    Obj.xr = Obj.xr * Math.abs(_Block.xscale)
                                    Obj.yr = Obj.yr * Math.abs(_Block.yscale)
                                    //角度調整
                                    var getdeg = OfxNormalizeDegree(Obj.rotate + _Block.rotate)
                                    Obj.rotate = getdeg
                                    //回転
                                    val oX = Obj.x
                                    val oY = Obj.y
                                    Obj.x = OfxRotateXY_X(oX, oY, 0f, 0f, _Block.rotate)
                                    Obj.y = OfxRotateXY_Y(oX, oY, 0f, 0f, _Block.rotate)
                                    //平行移動
                                    Obj.x = Obj.x + _Block.x
                                    Obj.y = Obj.y + _Block.y

                                    oPolyline.objs.add(Obj.copy())
                                }
                                is CMpmObjEArc -> {
                                    var Obj = (oPoliObjs.objs[i] as CMpmObjEArc).copy()
                                    //スケール変更
                                    Obj.x = Obj.x * _Block.xscale
                                    Obj.y = Obj.y * _Block.yscale
                                    Obj.xr = Obj.xr * Math.abs(_Block.xscale)
                                    Obj.yr = Obj.yr * Math.abs(_Block.yscale)
                                    //角度調整
                                    var startdeg: Float = Obj.sdeg
                                    var enddeg: Float = Obj.edeg
                                    //反転による角度調整
                                    if (_Block.xscale < 0.0f && 0.0f < _Block.yscale) {
                                        startdeg = 180 - Obj.edeg
                                        enddeg = 180 - Obj.sdeg
                                    } else if (0.0f < _Block.xscale && _Block.yscale < 0.0f) {
                                        startdeg = 360 - Obj.edeg
                                        enddeg = 360 - Obj.sdeg
                                    } else if (_Block.xscale < 0.0 && _Block.yscale < 0.0) {
                                        startdeg = Obj.sdeg + 180
                                        enddeg = Obj.edeg + 180
                                    }
                                    Obj.sdeg = OfxNormalizeDegree(startdeg)
                                    Obj.edeg = OfxNormalizeDegree(enddeg)
                                    //角度調整
                                    var getdeg = OfxNormalizeDegree(Obj.rotate + _Block.rotate)
                                    Obj.rotate = getdeg
                                    //回転
                                    val oX = Obj.x
                                    val oY = Obj.y
                                    Obj.x = OfxRotateXY_X(oX, oY, 0f, 0f, _Block.rotate)
                                    Obj.y = OfxRotateXY_Y(oX, oY, 0f, 0f, _Block.rotate)
                                    //平行移動
                                    Obj.x = Obj.x + _Block.x
                                    Obj.y = Obj.y + _Block.y

                                    oPolyline.objs.add(Obj.copy())
                                }
                                is CMpmObjText -> {
                                    var Obj = (oPoliObjs.objs[i] as CMpmObjText).copy()
                                    //スケール変更
                                    Obj.x1 = Obj.x1 * _Block.xscale
                                    Obj.y1 = Obj.y1 * _Block.yscale
                                    Obj.x2 = Obj.x2 * _Block.xscale
                                    Obj.y2 = Obj.y2 * _Block.yscale
                                    if (Obj.scaleflag == 0) {
                                        Obj.tsize = Obj.tsize * Math.abs(rScale)
                                    }
                                    //角度調整
                                    Obj.kaiten = OfxNormalizeDegree(Obj.kaiten + _Block.rotate)
                                    //回転
                                    var oX1 = Obj.x1
                                    var oY1 = Obj.y1
                                    var oX2 = Obj.x2
                                    var oY2 = Obj.y2
                                    // Text inside a polyline follows the nested-text path, with
                                    // frame corners rotated like line endpoints.
                                    Obj.x1 = OfxRotateXY_X(oX1, oY1, 0f, 0f, _Block.rotate)
                                    Obj.y1 = OfxRotateXY_Y(oX1, oY1, 0f, 0f, _Block.rotate)
                                    Obj.x2 = OfxRotateXY_X(oX2, oY2, 0f, 0f, _Block.rotate)
                                    Obj.y2 = OfxRotateXY_Y(oX2, oY2, 0f, 0f, _Block.rotate)
                                    //平行移動
                                    Obj.x1 = Obj.x1 + _Block.x
                                    Obj.y1 = Obj.y1 + _Block.y
                                    Obj.x2 = Obj.x2 + _Block.x
                                    Obj.y2 = Obj.y2 + _Block.y

                                    oPolyline.objs.add(Obj.copy())
                                }
                            }
                        }

                        // The whole rebuilt polyline goes into the output as a single entry.
                        Objs.add(oPolyline)
                    }
                }
            }
        }
    }

    // Empty when no definition has this block's name.
    return Objs
}

/**
 * .pmdataから、オブジェクトに変換
 */
fun  mpmCreateObjs(data: ByteArray, ndata: Int) : ArrayList<Any> {
    // Records are 64 bytes each, and ndata caps how many are read; the loop ends early when the
    // next full record would run past data. The type byte at offset 0 picks a builder, and the
    // 2-byte count at offset 8 (recTp) says how many consecutive records the object spans. Only
    // objects whose attribute segment is 0 are kept. The index moves one record per pass, so later
    // records of a multi-record object are visited as records too; only polyline children are
    // skipped explicitly.
    var Objs = ArrayList<Any>()

    // Starts at -1 because the increment comes first in the loop body.
    var recIdx : Int = -1
    // Number of following records still to pass over after a polyline.
    var skipPolyline: Int = 0
    while( true ) {
        recIdx++;
        if ( recIdx >= ndata ) {
            break
        }

        // Byte offset of this record; a partial record at the end of data ends parsing.
        val bytesIdx = recIdx * 64
        if ( bytesIdx + 64 > data.size ) {
            break
        }
        // Read before the skip check and clamped to the whole records left from this one. For
        // example, with 640 bytes of data and bytesIdx 512 it can be at most 2, so the slices
        // below never ask for more records than exist.
        val recTp = mpmuByteArray2ToInt(mpmuCutByteArray(data, bytesIdx + 8, 2))
            .coerceIn(0, (data.size - bytesIdx) / 64)

        //ポリライン内の要素レコードは読み飛ばす
        if ( skipPolyline > 0 ) {
            skipPolyline--
            continue
        }

        // Unsigned type byte at the start of the record; unknown codes match no branch and add
        // nothing.
        val recType = mpmuByteArray1ToUInt(mpmuCutByteArray(data, bytesIdx, 1))

        //point(primary)
        if ( recType == 1 ) {
            // Points, lines and 3D lines read only this one record; the other types take recTp
            // records, since their fields reach past offset 64 (circle radius at 80, text at 144
            // and beyond).
            var oPoint = mpmCreateObjPoint(mpmuCutByteArray(data, bytesIdx, 64))
            // Objects with a non-zero segment are left out of the top-level list.
            if ( oPoint.atr.segment == 0 ) {
                Objs.add(oPoint.copy())
            }
        }

        //line(primary)
        else if ( recType == 2 ) {
            var oLine = mpmCreateObjLine(mpmuCutByteArray(data, bytesIdx, 64))
            if ( oLine.atr.segment == 0 ) {
                Objs.add(oLine.copy())
            }
        }

        //circle(primary)
        else if ( recType == 3 ) {
            var oCircle = mpmCreateObjCircle(mpmuCutByteArray(data, bytesIdx, recTp * 64))
            if ( oCircle.atr.segment == 0 ) {
                Objs.add(oCircle.copy())
            }
        }

        //arc(primary)
        else if ( recType == 4 ) {
            var oArc = mpmCreateObjArc(mpmuCutByteArray(data, bytesIdx, recTp * 64))
            if ( oArc.atr.segment == 0 ) {
                Objs.add(oArc.copy())
            }
        }

        //ellipse(primary)
        else if ( recType == 7 ) {
            var oEllipse = mpmCreateObjEllipse(mpmuCutByteArray(data, bytesIdx, recTp * 64))
            if ( oEllipse.atr.segment == 0 ) {
                Objs.add(oEllipse.copy())
            }
        }

        //ellipticalarc(primary)
        else if ( recType == 8 ) {
            var oEArc = mpmCreateObjEArc(mpmuCutByteArray(data, bytesIdx, recTp * 64))
            if ( oEArc.atr.segment == 0 ) {
                Objs.add(oEArc.copy())
            }
        }

        //text(primary)
        else if ( recType == 5 || recType == 20 ) {
            // Codes 5 and 20 are both built as text.
            var oText = mpmCreateObjText(mpmuCutByteArray(data, bytesIdx, recTp * 64))
            if ( oText.atr.segment == 0 ) {
                Objs.add(oText.copy())
            }
        }

        //hojyosen(auxiliary)
        else if ( recType == 35 ) {
            var oHojyosen = mpmCreateObjHojyosen(mpmuCutByteArray(data, bytesIdx, recTp * 64))
            if ( oHojyosen.atr.segment == 0 ) {
                Objs.add(oHojyosen.copy())
            }
        }

        //Arrowhead(auxiliary)
        else if ( recType == 52 ) {
            var oArrowhead = mpmCreateObjArrowHead(mpmuCutByteArray(data, bytesIdx, recTp * 64))
            if ( oArrowhead.atr.segment == 0 ) {
                Objs.add(oArrowhead.copy())
            }
        }

        //block (primary)
        else if ( recType == 6 ) {
            // Block references are stored unexpanded; their contents come later from
            // mpmGetBlockObjs by name.
            var oBlock = mpmCreateObjBlock(mpmuCutByteArray(data, bytesIdx, recTp * 64) )
            if ( oBlock.atr.segment == 0 ) {
                Objs.add(oBlock.copy())
            }
        }

        //polyline(primary)
        else if ( recType == 10 ) {
            var oPolyline = mpmCreateObjPolyline(mpmuCutByteArray(data, bytesIdx, recTp * 64))
            if ( oPolyline.atr.segment == 0 ) {
                // The polyline builder has already read its child records, so the main loop passes
                // over as many following records as the polyline kept children.
                Objs.add(oPolyline.copy())
                if ( oPolyline.objs.size > 0 ) {
                    skipPolyline = oPolyline.objs.size
                }
            }
        }

        //3dpolyline(primary)
        else if ( recType == 18 ) {
            // Same skip rule for 3D polylines, whose children are 3D lines.
            var oPolyline = mpmCreateObj3DPolyline(mpmuCutByteArray(data, bytesIdx, recTp * 64))
            if ( oPolyline.atr.segment == 0 ) {
                Objs.add(oPolyline.copy())
                if ( oPolyline.objs.size > 0 ) {
                    skipPolyline = oPolyline.objs.size
                }
            }
        }

        //3dline(primary)
        else if ( recType == 19 ) {
            var oLine = mpmCreateObj3DLine(mpmuCutByteArray(data, bytesIdx, 64))
            if ( oLine.atr.segment == 0 ) {
                Objs.add(oLine.copy())
            }
        }

    }

    return Objs
}

/**
 * Decodes the attribute header shared by every record type from bytes 1 to 6, then maps the zero
 * and 255 values to separate codes.
 */
fun mpmCreateObjAtr( ba: ByteArray ) : CMpmObjAtr {
    var oAtr = CMpmObjAtr()
    //layer
    oAtr.layer = mpmuByteArray1ToUInt(mpmuCutByteArray(ba, 2, 1))
    //セグメント
    oAtr.segment = mpmuByteArray1ToUInt(mpmuCutByteArray(ba, 3, 1))
    //色
    oAtr.color = mpmuByteArray1ToUInt(mpmuCutByteArray(ba, 4, 1))
    //線種
    oAtr.ltype = mpmuByteArray1ToUInt(mpmuCutByteArray(ba, 5, 1))
    //線幅
    oAtr.width = mpmuByteArray1ToUInt(mpmuCutByteArray(ba, 6, 1))

    //16bit対応 -> mpmuByteArray2ToInt
    val tmp = mpmuByteArray2ToInt(mpmuCutByteArray(ba, 2, 2))
    // Layer and segment are replaced by one 16-bit read of bytes 2–3: the low 9 bits are the layer
    // (0–511) and the top 7 bits the segment. Example: a value of 0x0403 gives layer 3 and segment
    // 0x0400 >> 9 = 2, so such an object is dropped by the segment-0 checks in the builders.
    oAtr.layer = tmp and 0x000001FF
    oAtr.segment = tmp and 0x0000FE00
    oAtr.segment      = oAtr.segment shr 9

    //色、線種、線幅が、0または255のものに対応
    var tmp8: Int = mpmuByteArray1ToUInt(mpmuCutByteArray(ba, 1, 1))
    // Flag bits in byte 1 override the colour byte: bit 0x20 gives 0x101 and bit 0x40 gives 0x102.
    // When both are set the later check wins, so the result is 0x102.
    if ( ( tmp8 and 0x00000020) > 0 ) { oAtr.color = 0x00000101 }
    if ( ( tmp8 and 0x00000040) > 0 ) { oAtr.color = 0x00000102 }
    // Line type 0 and 255 become 0x21 and 0x22; width 0 and 255 become 0x11 and 0x12.
    if ( ( oAtr.ltype == 0x00000000) ) { oAtr.ltype  = 0x00000021 }
    if ( ( oAtr.ltype == 0x000000FF) ) { oAtr.ltype  = 0x00000022 }
    if ( ( oAtr.width == 0x00000000) ) { oAtr.width  = 0x00000011 }
    if ( ( oAtr.width == 0x000000FF) ) { oAtr.width  = 0x00000012 }
    // Colour 0 becomes 0x100. This runs last, so it applies only when neither flag bit has set a
    // colour.
    if ( ( oAtr.color == 0x00000000 ) ) { oAtr.color  = 0x00000100 }

    return oAtr
}

/**
 * Reads a point from a single record: dimension code at 14, then 8-byte values narrowed to Float
 * for x and y at 16 and 24, a type byte at 32, and rotate, h and t at 40, 48 and 56.
 */
fun  mpmCreateObjPoint(ba:ByteArray): CMpmObjPoint {
    var oPoint = CMpmObjPoint()
    oPoint.atr = mpmCreateObjAtr(ba)
    oPoint.dim = mpmuByteArray2ToInt(mpmuCutByteArray(ba, 14, 2))
    oPoint.x = mpmuByteArray8ToFloat(mpmuCutByteArray(ba, 16, 8))
    oPoint.y = mpmuByteArray8ToFloat(mpmuCutByteArray(ba, 24, 8))
    oPoint.type = mpmuByteArray1ToUInt(mpmuCutByteArray(ba, 32, 1))
    oPoint.rotate = mpmuByteArray8ToFloat(mpmuCutByteArray(ba, 40, 8))
    oPoint.h = mpmuByteArray8ToFloat(mpmuCutByteArray(ba, 48, 8))
    oPoint.t = mpmuByteArray8ToFloat(mpmuCutByteArray(ba, 56, 8))

    return oPoint
}

/**
 * Line endpoints are four consecutive 8-byte values from offset 16.
 */
fun mpmCreateObjLine(ba:ByteArray): CMpmObjLine {
    var oLine = CMpmObjLine()
    oLine.atr = mpmCreateObjAtr(ba)
    oLine.dim = mpmuByteArray2ToInt(mpmuCutByteArray(ba, 14, 2))
    oLine.x1 = mpmuByteArray8ToFloat(mpmuCutByteArray(ba, 16, 8))
    oLine.y1 = mpmuByteArray8ToFloat(mpmuCutByteArray(ba, 24, 8))
    oLine.x2 = mpmuByteArray8ToFloat(mpmuCutByteArray(ba, 32, 8))
    oLine.y2 = mpmuByteArray8ToFloat(mpmuCutByteArray(ba, 40, 8))

    return oLine
}

/**
 * Same as mpmCreateObjLine, except the end point is read from offsets 40 and 48, so bytes 32–39
 * after the start point are passed over.
 */
fun mpmCreateObj3DLine(ba:ByteArray): CMpmObjLine {
    var oLine = CMpmObjLine()
    oLine.atr = mpmCreateObjAtr(ba)
    oLine.dim = mpmuByteArray2ToInt(mpmuCutByteArray(ba, 14, 2))
    oLine.x1 = mpmuByteArray8ToFloat(mpmuCutByteArray(ba, 16, 8))
    oLine.y1 = mpmuByteArray8ToFloat(mpmuCutByteArray(ba, 24, 8))
    oLine.x2 = mpmuByteArray8ToFloat(mpmuCutByteArray(ba, 40, 8))
    oLine.y2 = mpmuByteArray8ToFloat(mpmuCutByteArray(ba, 48, 8))

    return oLine
}

/**
 * The centre comes from the first record and the radius from offset 80, in the second record; the
 * fill settings sit at 112–119.
 */
fun mpmCreateObjCircle(ba:ByteArray): CMpmObjCircle {
    var oCircle = CMpmObjCircle()
    oCircle.atr = mpmCreateObjAtr(ba)
    oCircle.dim = mpmuByteArray2ToInt(mpmuCutByteArray(ba, 14, 2))
    oCircle.x = mpmuByteArray8ToFloat(mpmuCutByteArray(ba, 16, 8))
    oCircle.y = mpmuByteArray8ToFloat(mpmuCutByteArray(ba, 24, 8))
    oCircle.r = mpmuByteArray8ToFloat(mpmuCutByteArray(ba, 80, 8))
    oCircle.circleFlag = mpmuByteArray1ToUInt(mpmuCutByteArray(ba, 115, 1))
    // Bit 0x02 of the flag byte turns the border off.
    if( ( oCircle.circleFlag and 0x00000002) == 0x00000002 ) {  //境界線なし
        oCircle.borderFlg = false
    }
    oCircle.alpha      = mpmuByteArray1ToUInt(mpmuCutByteArray(ba, 114, 1))
    oCircle.fillColor  = mpmuByteArray1ToUInt(mpmuCutByteArray(ba, 112, 1))
    var tmpRgb = mpmuByteArray4ToColor(mpmuCutByteArray(ba, 116, 4))
    // The stored byte is inverted into Android alpha: 0 gives 255 (opaque) and 255 gives 0
    // (transparent). Only the RGB part of the 4-byte colour is kept.
    oCircle.fillRgb = Color.argb(255 - oCircle.alpha, Color.red(tmpRgb), Color.green(tmpRgb), Color.blue(tmpRgb))
    // Bit 0x04 sets fillType 0 and bit 0x08 sets 1. They are tested separately, so 0x08, alone or
    // together with 0x04, gives 1.
    if( ( oCircle.circleFlag and 0x00000004) == 0x00000004 ) {  //単色or階調
        oCircle.fillType = 0
    }
    if( ( oCircle.circleFlag and 0x00000008) == 0x00000008 ) {  //ﾙｰﾆﾝｸﾞ or 縦横
        oCircle.fillType = 1
    }
    // When the border was turned off but neither fill bit chose a fill type, the border is
    // switched back on so the circle still draws something.
    if ( !oCircle.borderFlg && oCircle.fillType == -1 ) {
        oCircle.borderFlg  = true
    }

    return oCircle
}

fun mpmCreateObjArc(ba:ByteArray): CMpmObjArc {
    var oArc = CMpmObjArc()
    oArc.atr = mpmCreateObjAtr(ba)
    oArc.dim = mpmuByteArray2ToInt(mpmuCutByteArray(ba, 14, 2))
    oArc.x = mpmuByteArray8ToFloat(mpmuCutByteArray(ba, 16, 8))
    oArc.y = mpmuByteArray8ToFloat(mpmuCutByteArray(ba, 24, 8))
    oArc.r = mpmuByteArray8ToFloat(mpmuCutByteArray(ba, 80, 8))
    var dSDeg = mpmuByteArray8ToFloat(mpmuCutByteArray(ba, 88, 8))
    var dEDeg = mpmuByteArray8ToFloat(mpmuCutByteArray(ba, 96, 8))
    // Start and end angles from offsets 88 and 96 are normalised on read, before any block flip
    // adjusts them.
    oArc.sdeg = OfxNormalizeDegree(dSDeg)
    oArc.edeg = OfxNormalizeDegree(dEDeg)
    oArc.flg = mpmuByteArray1ToUInt(mpmuCutByteArray(ba, 1, 1))
    // Bit 0x01 of attribute byte 1 marks a reversed arc; the same byte also carries the colour
    // flags read in mpmCreateObjAtr.
    if ( (oArc.flg and 0x00000001) == 0x00000001 ) {
        oArc.flg_ArcReverse = true
    }

    return oArc
}

fun mpmCreateObjEllipse(ba:ByteArray): CMpmObjEllipse {
    var oEllipse = CMpmObjEllipse()
    oEllipse.atr = mpmCreateObjAtr(ba)
    oEllipse.dim = mpmuByteArray2ToInt(mpmuCutByteArray(ba, 14, 2))
    oEllipse.x = mpmuByteArray8ToFloat(mpmuCutByteArray(ba, 16, 8))
    oEllipse.y = mpmuByteArray8ToFloat(mpmuCutByteArray(ba, 24, 8))
    oEllipse.xr = mpmuByteArray8ToFloat(mpmuCutByteArray(ba, 32, 8))
    oEllipse.yr = mpmuByteArray8ToFloat(mpmuCutByteArray(ba, 40, 8))
    // Ellipse rotation sits at offset 80, where circles keep their radius; unlike arc angles it is
    // not normalised on read.
    oEllipse.rotate = mpmuByteArray8ToFloat(mpmuCutByteArray(ba, 80, 8))
    oEllipse.circleFlag = mpmuByteArray1ToUInt(mpmuCutByteArray(ba, 115, 1))

    if( ( oEllipse.circleFlag and 0x00000002) == 0x00000002 ) {  //境界線なし
        oEllipse.borderFlg = false
    }
    oEllipse.alpha      = mpmuByteArray1ToUInt(mpmuCutByteArray(ba, 114, 1))
    oEllipse.fillColor  = mpmuByteArray1ToUInt(mpmuCutByteArray(ba, 112, 1))
    var tmpRgb = mpmuByteArray4ToColor(mpmuCutByteArray(ba, 116, 4))
    oEllipse.fillRgb = Color.argb(255 - oEllipse.alpha, Color.red(tmpRgb), Color.green(tmpRgb), Color.blue(tmpRgb))
    // Unlike the circle builder, bit 0x08 counts only when 0x04 is also set: 0x0C gives fillType
    // 1, and 0x08 alone leaves fillType unchanged.
    if( ( oEllipse.circleFlag and 0x00000004) == 0x00000004 ) {  //単色or階調
        oEllipse.fillType = 0
        if( ( oEllipse.circleFlag and 0x00000008) == 0x00000008 ) {  //ﾙｰﾆﾝｸﾞ or 縦横
            oEllipse.fillType = 1
        }
    }
    if ( !oEllipse.borderFlg && oEllipse.fillType == -1 ) {
        oEllipse.borderFlg  = true
    }

    return oEllipse
}

/**
 * Combines the ellipse layout (radii at 32/40, rotation at 80) with the arc angles at 88/96, which
 * are normalised; no fill or border flags are read.
 */
fun mpmCreateObjEArc(ba:ByteArray): CMpmObjEArc {
    var oEArc = CMpmObjEArc()
    oEArc.atr = mpmCreateObjAtr(ba)
    oEArc.dim = mpmuByteArray2ToInt(mpmuCutByteArray(ba, 14, 2))
    oEArc.x = mpmuByteArray8ToFloat(mpmuCutByteArray(ba, 16, 8))
    oEArc.y = mpmuByteArray8ToFloat(mpmuCutByteArray(ba, 24, 8))
    oEArc.xr = mpmuByteArray8ToFloat(mpmuCutByteArray(ba, 32, 8))
    oEArc.yr = mpmuByteArray8ToFloat(mpmuCutByteArray(ba, 40, 8))
    oEArc.rotate = mpmuByteArray8ToFloat(mpmuCutByteArray(ba, 80, 8))
    var dSDeg = mpmuByteArray8ToFloat(mpmuCutByteArray(ba, 88, 8))
    var dEDeg = mpmuByteArray8ToFloat(mpmuCutByteArray(ba, 96, 8))
    oEArc.sdeg = OfxNormalizeDegree(dSDeg)
    oEArc.edeg = OfxNormalizeDegree(dEDeg)

    return oEArc
}

/**
 * Builds a text object from its header records and the string bytes that follow, then measures it.
 * The string is split into formatted segments and put into a SpannableStringBuilder with size,
 * width, typeface, underline, strike and super/subscript spans, then laid out with StaticLayout.
 * The measured size becomes the frame x1/y1–x2/y2, placed around the anchor x/y by genten. The
 * plot scale, layers and colours come from the current document.
 */
fun mpmCreateObjText(ba:ByteArray): CMpmObjText {
    // Number of whole 64-byte records in the slice; the string bytes start in the fourth one.
    var nRecord: Int = ( ba.size / 64 )
    var oText: CMpmObjText = CMpmObjText()
    oText.atr = mpmCreateObjAtr(ba)
    oText.dim = mpmuByteArray2ToInt(mpmuCutByteArray(ba, 14, 2))
    oText.x = mpmuByteArray8ToFloat(mpmuCutByteArray(ba, 16, 8))
    oText.y = mpmuByteArray8ToFloat(mpmuCutByteArray(ba, 24, 8))
    var dWidth = mpmuByteArray8ToFloat(mpmuCutByteArray(ba, 40, 8))     //幅
    var dHeight = mpmuByteArray8ToFloat(mpmuCutByteArray(ba, 48, 8))    //高
    var dSpacing = mpmuByteArray8ToFloat(mpmuCutByteArray(ba, 56, 8))   //間隔

    // Header fields beyond the first record: scaleflag, the anchor position code genten, the flag
    // byte textflag2, and the rotation kaiten at 144.
    oText.scaleflag = mpmuByteArray1ToUInt(mpmuCutByteArray(ba, 76, 1))
    oText.genten = mpmuByteArray2ToInt(mpmuCutByteArray(ba, 82, 2))
    oText.textflag2 = mpmuByteArray1ToUInt(mpmuCutByteArray(ba, 84, 1))
    oText.kaiten = mpmuByteArray8ToFloat(mpmuCutByteArray(ba, 144, 8))  //8byte

    oText.multiFlag = mpmuByteArray1ToUInt(mpmuCutByteArray(ba, 66, 1))

    //フォント
    var fontpitchandfamily = mpmuByteArray1ToUInt(mpmuCutByteArray(ba, 137, 1))
    // Font style bytes act as booleans: any non-zero value sets the flag.
    oText.italic = 0 < mpmuByteArray1ToUInt(mpmuCutByteArray(ba, 138, 1))
    oText.bold = 0 < mpmuByteArray1ToUInt(mpmuCutByteArray(ba, 139, 1))
    oText.underline = 0 < mpmuByteArray1ToUInt(mpmuCutByteArray(ba, 140, 1))
    oText.strikeout = 0 < mpmuByteArray1ToUInt(mpmuCutByteArray(ba, 141, 1))
    oText.fontFamily = getFontFamilyFromPitchAndFamily(fontpitchandfamily)

    //下端線
    var dStyleUnderLineLoc = mpmuByteArray8ToFloat(mpmuCutByteArray(ba, 200, 8))
    oText.nv = dStyleUnderLineLoc

    //数値文字列形式プロパティ
    oText.unit = mpmuByteArray1ToUInt(mpmuCutByteArray(ba, 130, 1))
    oText.unitDisp = 0 < mpmuByteArray1ToUInt(mpmuCutByteArray(ba, 131, 1))
    oText.item = mpmuByteArray1ToUInt(mpmuCutByteArray(ba, 132, 1))
    oText.hi5 = 0 < mpmuByteArray1ToUInt(mpmuCutByteArray(ba, 133, 1))
    oText.textFlag = mpmuByteArray1ToUInt(mpmuCutByteArray(ba, 134, 1))
    //数値文字列形式判定
    oText.setTextFlag()

    //3桁区切り
    oText.dgSymbol = mpmuByteArrayToString(mpmuCutByteArray(ba, 194, 1)).first()
    // Digit-group and decimal symbols are the first character of the one-byte strings at 194 and
    // 195.
    oText.decSymbol = mpmuByteArrayToString(mpmuCutByteArray(ba, 195, 1)).first()
    oText.noDg = mpmuByteArray1ToUInt(mpmuCutByteArray(ba, 196, 1))
    oText.noDec = mpmuByteArray1ToUInt(mpmuCutByteArray(ba, 197, 1))

    //テキストの長さ
    var All_lenText = mpmuByteArray2ToInt(mpmuCutByteArray(ba, 80, 2))
        .coerceIn(0, max(nRecord - 3, 0) * 48)

    //テキスト文字列分を結合（4レコード目以降、1レコード48byte）
    var byteText_A  : ByteArray = ByteArray(All_lenText)
    // From the fourth record on, each record carries 48 text bytes starting at its offset 16. The
    // length from offset 80 was clamped to (nRecord − 3) × 48, so the buffer is never overrun.
    // Example: a length of 100 with 6 records copies 48 bytes from record 3, 48 from record 4 and
    // the last 4 from record 5; the remaining count then drops below 1 and the loop stops.
    for ( j in 3 until nRecord ){
        if ( (48) < All_lenText ) {  //収まる
            var baTmpA  = mpmuCutByteArray(ba, 16+j*64, 48)
            for ( k in 0 until 48 ){
                byteText_A[(j-3)*48+k] = baTmpA[k];
            }
        }
        else {  //以降データは無し
            var baTmpA  = mpmuCutByteArray(ba, 16+j*64, All_lenText)
            for ( k in 0 until All_lenText ){
                byteText_A[(j-3)*48+k] = baTmpA[k];
            }
        }
        // Reduced after each record, so the final short record copies only the remainder.
        All_lenText = All_lenText - 48
        if ( All_lenText < 1 ) {
            break
        }
    }
    var sText   =  mpmuByteArrayToString(byteText_A)

    //文字の大きさ
    if ( 1e-05f < dWidth && 1e-05f < dHeight ) {
        oText.tsize = min(dWidth, dHeight)
    }
    else {
        oText.tsize = max(dWidth, dHeight)
    }

    var listMultiText: ArrayList<MultiTextData>
    // multiFlag 1 means the bytes hold several formatted segments, parsed by decodeMultiText. Any
    // other value gives one segment built from the header fields.
    if ( oText.multiFlag != 1 ) {  //単一書式の文字列
        listMultiText = ArrayList<MultiTextData>()
        var strText: String = sText
        // Escaped line breaks written as backslash sequences become real newlines. The pairs \n\r
        // and \r\n are replaced before the lone \n; otherwise the lone pattern would consume half
        // of each pair and leave a stray \r. Matching ignores case, so \N also counts.
        strText = strText.replace("\\n\\r", "\n", true)
        strText = strText.replace("\\r\\n", "\n", true)
        strText = strText.replace("\\n", "\n", true)
        //文字のエスケープ処理
        strText = decodeEscapeUnicode(strText)
        //数値書式変換
        strText = decodeNumFormat(strText, mpmuGetNumTextStyle(oText), 0)
        //特殊文字列変換
        strText = decodeTCode(strText)
        // The single segment takes every style and size from the header, and its colour from the
        // attribute.
        var multiTextData = MultiTextData(strText)
        multiTextData.boldFlg = oText.bold
        multiTextData.italicFlg = oText.italic
        multiTextData.underLineFlg = oText.underline
        multiTextData.strikeOutFlg = oText.strikeout
        // A near-zero width falls back to the height, which makes the width ratio 1 later.
        multiTextData.width = if (1e-05f >= dWidth) dHeight else dWidth
        multiTextData.height = dHeight
        multiTextData.space = dSpacing
        multiTextData.colorNo = oText.atr.color
        multiTextData.family = oText.fontFamily
        listMultiText.add(multiTextData)
    }
    else {
        listMultiText = decodeMultiText(sText)
    }

    //文字列をインデックスとつなげる
    var str = ""
    // Segments are joined into one string, and each records its [sIndex, eIndex) range in it; the
    // spans and colour runs below use these ranges. Example: "AB" then "CDE" get 0–2 and 2–5.
    val cntListMultiText = listMultiText.size
    for ( i in 0 until cntListMultiText ) {
        listMultiText[i].sIndex = str.length
        str = str + listMultiText[i].str
        listMultiText[i].eIndex = str.length
    }

    //表示文字列を作成
    val spannableStringBuilder = SpannableStringBuilder(str)

    //scaleflagが1の場合は縮尺で割った文字の大きさを使う
    var kan = if ( oText.scaleflag == 1 ) {
        // With scaleflag 1 the stored size is divided by the document plot scale, the same rule
        // used for paint.textSize below.
        oText.tsize / g_MpmDocs[g_iMpmDoc].mpm.plotScale //縮尺 1/kan
    }
    else {
        oText.tsize
    }

    //計算に使用する
    oText.multiColorList.add( ArrayList<CMpmMultiTextColorData>())
    // Width estimate state: lines is the newline count plus one, cntwCurrent is the width of the
    // line being summed, and strwCurrent is the widest finished line. The running width carries
    // across segments, so a line spanning several segments adds them all.
    var lines = 1
    var cntwCurrent = 0.0f
    var strwCurrent = 0.0f
    var dWhratio: Float //文字の縦に対する横の比率
    var dHratio = 1.0f
    var dSTHratio = 0.0f
    for ( i in 0 until cntListMultiText ) {
        //文字の大きさ
        dHratio = (if ( 1e-05f > abs(listMultiText[i].height - oText.tsize) ) 1.0f else   //サイズ変更なし
        {
            listMultiText[i].height / oText.tsize
        })

        //sub, supがついた場合: 等倍の半分の大きさに設定
        dSTHratio = 1.0f
        // dHratio is the segment height relative to tsize, or 1 when they match within 1e-05.
        // Superscript and subscript halve it again and always get a size span. Example: height 6
        // with tsize 3 in a superscript gives 2 × 0.5 = 1.0.
        if ( listMultiText[i].supFlg || listMultiText[i].subFlg ) {
            dSTHratio = 0.5f
            dHratio *= dSTHratio
            spannableStringBuilder.setSpan(
                RelativeSizeSpan(dHratio),
                listMultiText[i].sIndex,
                listMultiText[i].eIndex,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
        } else if ( abs(dHratio - 1.0f) > 1e-05f ) {
            //sub, supがつかない場合は、高さの変更分だけ。
            spannableStringBuilder.setSpan(
                RelativeSizeSpan(dHratio),
                listMultiText[i].sIndex,
                listMultiText[i].eIndex,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }

        //文字の横変更
        dWhratio = (if ( 1e-05f >= abs(listMultiText[i].width - listMultiText[i].height) ) 1.0f else  //サイズが等しい→変更なし
        {
            listMultiText[i].width / listMultiText[i].height
        })
        var lTextSizeTotal = oText.tsize * dHratio
        // dWhratio is the segment's own width over its height (e.g. width 4 and height 2 give
        // 2.0), applied as a horizontal scale span. lTextSizeTotal is then the per-character
        // advance estimate tsize × dHratio × dWhratio.
        if ( abs(dWhratio - 1.0f) > 1e-05f ) {
            spannableStringBuilder.setSpan(
                ScaleXSpan(dWhratio),
                listMultiText[i].sIndex,
                listMultiText[i].eIndex,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            lTextSizeTotal *= dWhratio
        }

        //文字列全体の幅計算
        val strList = listMultiText[i].str
        // Each newline closes a line, keeping the widest so far, and every other character adds
        // kan × lTextSizeTotal. A segment without a newline adds its whole length at once.
        if ( strList.indexOf("\n") >= 0 ) { //  改行ありの場合(\n区切り)
            val n = strList.length
            for ( j in 0 until n ) {
                if ( strList[j].toString() == "\n" ) {
                    if ( cntwCurrent > strwCurrent ) {
                        strwCurrent = cntwCurrent
                    }
                    lines++
                    cntwCurrent = 0.0f
                } else {
                    cntwCurrent += kan * lTextSizeTotal
                }
            }
        } else {   //  改行なし
            cntwCurrent += listMultiText[i].str.length * kan * lTextSizeTotal
        }

        //色
        if ( listMultiText[i].colorNo != oText.atr.color ) {
            (oText.multiColorList[0] as ArrayList<CMpmMultiTextColorData>).add( CMpmMultiTextColorData(listMultiText[i].colorNo, listMultiText[i].sIndex, listMultiText[i].eIndex) )
        }

        //フォント
        val typeFace = getTextTypeface(listMultiText[i].family)
        if ( listMultiText[i].boldFlg && listMultiText[i].italicFlg) {
            val boldItalicTypeface = Typeface.create(typeFace, Typeface.BOLD_ITALIC)
            spannableStringBuilder.setSpan(
                customTypefaceSpan(boldItalicTypeface),
                listMultiText[i].sIndex,
                listMultiText[i].eIndex,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
        } else if (listMultiText[i].boldFlg) {
            val boldTypeface = Typeface.create(typeFace, Typeface.BOLD)
            spannableStringBuilder.setSpan(
                customTypefaceSpan(boldTypeface),
                listMultiText[i].sIndex,
                listMultiText[i].eIndex,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
        } else if (listMultiText[i].italicFlg) {
            val italicTypeface = Typeface.create(typeFace, Typeface.ITALIC)
            spannableStringBuilder.setSpan(
                customTypefaceSpan(italicTypeface),
                listMultiText[i].sIndex,
                listMultiText[i].eIndex,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
        } else if (typeFace != Typeface.DEFAULT) {
            val originalTypeface = Typeface.create(typeFace, Typeface.NORMAL)
            spannableStringBuilder.setSpan(
                customTypefaceSpan(originalTypeface),
                listMultiText[i].sIndex,
                listMultiText[i].eIndex,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }

        //下線
        if ( listMultiText[i].underLineFlg ) {
            spannableStringBuilder.setSpan(
                UnderlineSpan(),
                listMultiText[i].sIndex,
                listMultiText[i].eIndex,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }

        //打ち消し線
        if ( listMultiText[i].strikeOutFlg ) {
            spannableStringBuilder.setSpan(
                StrikethroughSpan(),
                listMultiText[i].sIndex,
                listMultiText[i].eIndex,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }

        //上付
        if ( listMultiText[i].supFlg ) {
            // Superscript and subscript shift the baseline; their halving was already applied
            // through RelativeSizeSpan above.
            spannableStringBuilder.setSpan(
                SuperscriptSpan(),
                listMultiText[i].sIndex,
                listMultiText[i].eIndex,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }

        //下付
        if ( listMultiText[i].subFlg ) {
            spannableStringBuilder.setSpan(
                SubscriptSpan(),
                listMultiText[i].sIndex,
                listMultiText[i].eIndex,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }
    }

    // The finished spanned string is stored for drawing; the rest of the method only measures it.
    oText.dispMultiStr.add(spannableStringBuilder)

    //文字列全体の幅計算
    if ( cntwCurrent > strwCurrent ) {
        strwCurrent = cntwCurrent
    }

    //文字列情報
    val paint = TextPaint()
    // The layout paint uses the same size as kan.
    paint.textSize = if (oText.scaleflag == 1) oText.tsize / g_MpmDocs[g_iMpmDoc].mpm.plotScale else oText.tsize

    //文字の色
    if (oText.atr.color == 0x00000101) {
        var colorNo = g_MpmDocs[g_iMpmDoc].mpm.layers[oText.atr.layer].color
        paint.color = mpmGetColor(g_MpmDocs[g_iMpmDoc].mpm.colors[colorNo])
    } else if ((oText.atr.color < 1) || (oText.atr.color > 256)) {
        paint.color = mpmGetColor(g_MpmDocs[g_iMpmDoc].mpm.colors[1])
    } else {
        paint.color = mpmGetColor(g_MpmDocs[g_iMpmDoc].mpm.colors[oText.atr.color])
    }

    //テキストの幅算出
    var alignment: Layout.Alignment = Layout.Alignment.ALIGN_NORMAL

    // genten codes 1, 5 and 9 centre the lines inside the layout, and 2, 6 and 10 align them to
    // the far side; the rest stay left-aligned.
    when ( oText.genten ) {
        1, 5, 9 ->   //中
            alignment = Layout.Alignment.ALIGN_CENTER
        2, 6, 10 ->   //右
            alignment = Layout.Alignment.ALIGN_OPPOSITE
    }

    //幅のテキスト幅算出
    val text = spannableStringBuilder
    val textLength = text.length
    // The layout width is 1.5 × the estimated widest line, rounded up by OfxRoundValue, plus 1,
    // leaving room beyond the estimate. maxLines is the counted line total.
    val builder2 = StaticLayout.Builder.obtain(
        text,
        0,
        textLength,
        paint,
        OfxRoundValue(strwCurrent * 1.5f, -1, OFU_VAL_ROUND_UP).toInt() + 1
    )
        .setAlignment(alignment)
        .setLineSpacing(0.0f, 1.0f)
        .setMaxLines(lines)

    val layout2 = builder2.build()

    // The frame width is the widest laid-out line plus half the text size.
    var textMaxWidth = 0f
    val countLines = layout2.lineCount
    for (i in 0 until countLines) {
        if (layout2.getLineWidth(i) > textMaxWidth) {
            textMaxWidth = layout2.getLineWidth(i)
        }
    }
    textMaxWidth += paint.textSize/2

    //高さテキスト高さ
    val countLinesTop = layout2.topPadding
    val countLinesBottom = layout2.bottomPadding
    var textMaxHeight = 0
    for (i in 0 until countLines) {
        textMaxHeight = textMaxHeight + layout2.getLineDescent(i) - layout2.getLineAscent(i)
    }
    textMaxHeight = textMaxHeight - (countLinesBottom - countLinesTop)

    //文字情報更新
    oText.x1 = oText.x
    oText.y1 = oText.y

    oText.x2 = oText.x
    oText.y2 = oText.y

    // genten picks the anchor. Rows are 0–2 bottom, 4–6 middle and 8–10 top, and within each row
    // the anchor is left, centre or right; x1/y1 are moved from x/y to match, and any other code
    // counts as bottom-left. Example: genten 5 with width 40, height 20 and anchor (100, 50) gives
    // x1 = 80, y1 = 40, x2 = 120, y2 = 60.
    when ( oText.genten ) {
        0 -> { //左下
            oText.x1 = oText.x
            oText.y1 = oText.y
        }
        1 -> { //中下
            oText.x1 = oText.x - (textMaxWidth / 2)
            oText.y1 = oText.y
        }
        2 -> { //右下
            oText.x1 = oText.x - textMaxWidth
            oText.y1 = oText.y
        }

        4 -> { //左中
            oText.x1 = oText.x
            oText.y1 = oText.y - (textMaxHeight / 2)
        }
        5 -> { //中中
            oText.x1 = oText.x - (textMaxWidth / 2)
            oText.y1 = oText.y - (textMaxHeight / 2)
        }
        6 -> { //右中
            oText.x1 = oText.x - textMaxWidth
            oText.y1 = oText.y - (textMaxHeight / 2)
        }
        8 -> { //左上
            oText.x1 = oText.x
            oText.y1 = oText.y - textMaxHeight
        }
        9 -> { //中上
            oText.x1 = oText.x - (textMaxWidth / 2)
            oText.y1 = oText.y - textMaxHeight
        }
        10 -> { //右上
            oText.x1 = oText.x - textMaxWidth
            oText.y1 = oText.y - textMaxHeight
        }
        else -> { //左下
            oText.x1 = oText.x
            oText.y1 = oText.y
        }
    }
    // x2/y2 always lie at x1/y1 plus the measured size, whatever genten is.
    oText.x2 = oText.x1 + textMaxWidth.toFloat()
    oText.y2 = oText.y1 + textMaxHeight.toFloat()

    return oText
}

/**
 * Reads a two-point auxiliary line from a single record, with its type byte at offset 63.
 */
fun mpmCreateObjHojyosen(ba:ByteArray): CMpmObjHojyosen {
    var oHojyosen = CMpmObjHojyosen()
    oHojyosen.atr = mpmCreateObjAtr(ba)
    oHojyosen.dim = mpmuByteArray2ToInt(mpmuCutByteArray(ba, 14, 2))
    oHojyosen.x1 = mpmuByteArray8ToFloat(mpmuCutByteArray(ba, 16, 8))
    oHojyosen.y1 = mpmuByteArray8ToFloat(mpmuCutByteArray(ba, 24, 8))
    oHojyosen.x2 = mpmuByteArray8ToFloat(mpmuCutByteArray(ba, 32, 8))
    oHojyosen.y2 = mpmuByteArray8ToFloat(mpmuCutByteArray(ba, 40, 8))
    oHojyosen.type = mpmuByteArray1ToUInt(mpmuCutByteArray(ba, 63, 1))

    return oHojyosen
}

/**
 * Reads an arrowhead's point, sizes, angle and flags. setArrowHeadFlag runs after arrowflag is
 * read, and outputSize, checked afterwards, decides how the sizes are derived.
 */
fun mpmCreateObjArrowHead(ba:ByteArray): CMpmObjArrowHead {
    var oArrowhead = CMpmObjArrowHead()
    oArrowhead.atr = mpmCreateObjAtr(ba)
    oArrowhead.dim = mpmuByteArray2ToInt(mpmuCutByteArray(ba, 14, 2))
    oArrowhead.x = mpmuByteArray8ToFloat(mpmuCutByteArray(ba, 16, 8))
    oArrowhead.y = mpmuByteArray8ToFloat(mpmuCutByteArray(ba, 24, 8))
    oArrowhead.xs = mpmuByteArray8ToFloat(mpmuCutByteArray(ba, 32, 8))
    oArrowhead.ys = mpmuByteArray8ToFloat(mpmuCutByteArray(ba, 40, 8))
    oArrowhead.angle = mpmuByteArray8ToFloat(mpmuCutByteArray(ba, 48, 8))
    oArrowhead.arrowtype = mpmuByteArray1ToUInt(mpmuCutByteArray(ba, 56, 1))
    oArrowhead.arrowflag = mpmuByteArray1ToUInt(mpmuCutByteArray(ba, 57, 1))
    oArrowhead.setArrowHeadFlag()

    //矢のサイズ
    if ( oArrowhead.outputSize ) {  //出力サイズ指定の場合は縮尺で割る
        oArrowhead.sizeX = oArrowhead.xs / (g_MpmDocs[g_iMpmDoc].mpm.plotScale)
        oArrowhead.sizeY = oArrowhead.ys / (g_MpmDocs[g_iMpmDoc].mpm.plotScale)
    }
    else {
        oArrowhead.sizeX = oArrowhead.xs
        oArrowhead.sizeY = oArrowhead.ys
    }

    return oArrowhead
}

/**
 * Reads a block reference: a 32-byte name at 32, the insertion point at 80/88, scales at 104/112
 * and rotation at 120. objs starts empty; the contents are expanded later by mpmGetBlockObjs from
 * the definitions with this name.
 */
fun mpmCreateObjBlock(ba: ByteArray): CMpmObjBlock {
    var oBlock = CMpmObjBlock()
    oBlock.atr = mpmCreateObjAtr(ba)
    oBlock.dim = mpmuByteArray2ToInt(mpmuCutByteArray(ba, 14, 2))
    oBlock.blockname = mpmuByteArrayToString(mpmuCutByteArray(ba, 32, 32))
    oBlock.x = mpmuByteArray8ToFloat(mpmuCutByteArray(ba, 80, 8))
    oBlock.y = mpmuByteArray8ToFloat(mpmuCutByteArray(ba, 88, 8))
    oBlock.xscale = mpmuByteArray8ToFloat(mpmuCutByteArray(ba, 104, 8))
    oBlock.yscale = mpmuByteArray8ToFloat(mpmuCutByteArray(ba, 112, 8))
    oBlock.rotate = mpmuByteArray8ToFloat(mpmuCutByteArray(ba, 120, 8))
    // xrotate and yrotate at 144 and 152 are read only when the slice holds more than two records.
    if ( 128 < ba.size ) {
        oBlock.xrotate = mpmuByteArray8ToFloat(mpmuCutByteArray(ba, 144, 8))
        oBlock.yrotate = mpmuByteArray8ToFloat(mpmuCutByteArray(ba, 152, 8))
    }
    oBlock.objs = ArrayList()

    return oBlock
}

/**
 * Reads the polyline header, then its child records from record 1 on. Each child's count at offset
 * 8 is clamped to the records left, and the child is built from that many records. Example: a
 * one-record line at record 1 and a three-record text at record 2 are read at i = 1 and i = 2, and
 * records 3 and 4 are skipped. Child types other than 1, 2, 3, 4, 5, 7, 8 and 20 still use up
 * their records but add nothing.
 */
fun  mpmCreateObjPolyline(ba: ByteArray): CMpmObjPolyline {
    var nRecord : Int = ( ba.size / 64 )
    var oPolyline = CMpmObjPolyline()
    oPolyline.atr = mpmCreateObjAtr(ba)
    oPolyline.dim = mpmuByteArray2ToInt(mpmuCutByteArray(ba, 14, 2))
    oPolyline.polyid = mpmuByteArray1ToUInt(mpmuCutByteArray(ba, 16, 1))
    oPolyline.polyflag = mpmuByteArray1ToUInt(mpmuCutByteArray(ba, 17, 1))
    oPolyline.fillcolor = mpmuByteArray1ToUInt(mpmuCutByteArray(ba, 18, 1))
    oPolyline.ndivide = mpmuByteArray1ToUInt(mpmuCutByteArray(ba, 19, 1))
    oPolyline.tp = mpmuByteArray1ToUInt(mpmuCutByteArray(ba, 22, 1))
    oPolyline.fillrgb = mpmuByteArray4ToColor(mpmuCutByteArray(ba, 24, 4))
    // setPolyflag runs after polyflag is read.
    oPolyline.setPolyflag()
    // A fill colour of 0 becomes 0x100, the same code mpmCreateObjAtr gives colour 0.
    if ( oPolyline.fillcolor == 0 ) {
        oPolyline.fillcolor  = 0x00000100
    }

    var skipDat = 0
    for ( i in 1 until nRecord ) {
        if ( skipDat > 0 ) skipDat--
        else {
            //tpがない場合あり
            var oTp = mpmuByteArray2ToInt(mpmuCutByteArray(ba, 8+i*64, 2))
                .coerceIn(0, nRecord - i)

            // A zero count, read or clamped, moves on by one record without building anything.
            if ( oTp != 0 ) {
                val recType = mpmuByteArray1ToUInt(mpmuCutByteArray(ba, i*64, 1))
                when (recType) { //要素の種類
                    1 -> {
                        val oPoint =
                            mpmCreateObjPoint(mpmuCutByteArray(ba, i * 64, oTp * 64))
                        if (oPoint.atr.segment == 0) {
                            oPolyline.objs.add(oPoint.copy())
                        }
                    }
                    2 -> {
                        val oLine =
                            mpmCreateObjLine(mpmuCutByteArray(ba, i * 64, oTp * 64))
                        if (oLine.atr.segment == 0) {
                            oPolyline.objs.add(oLine.copy())
                        }
                    }
                    3 -> {
                        val oCircle =
                            mpmCreateObjCircle(mpmuCutByteArray(ba, i * 64, oTp * 64))
                        if (oCircle.atr.segment == 0) {
                            oPolyline.objs.add(oCircle.copy())
                        }
                    }
                    4 -> {
                        val oArc =
                            mpmCreateObjArc(mpmuCutByteArray(ba, i * 64, oTp * 64))
                        if (oArc.atr.segment == 0) {
                            oPolyline.objs.add(oArc.copy())
                        }
                    }

                    7 -> {
                        val oEllipse = mpmCreateObjEllipse(
                            mpmuCutByteArray(
                                ba,
                                i * 64,
                                oTp * 64
                            )
                        )
                        if (oEllipse.atr.segment == 0) {
                            oPolyline.objs.add(oEllipse.copy())
                        }
                    }
                    8 -> {
                        val oEArc =
                            mpmCreateObjEArc(mpmuCutByteArray(ba, i * 64, oTp * 64))
                        if (oEArc.atr.segment == 0) {
                            oPolyline.objs.add(oEArc.copy())
                        }
                    }
                    5, 20 -> {
                        val oText =
                            mpmCreateObjText(mpmuCutByteArray(ba, i * 64, oTp * 64))
                        if (oText.atr.segment == 0) {
                            oPolyline.objs.add(oText.copy())
                        }
                    }
                }
                // Skips the rest of a multi-record child; with oTp 1 nothing is skipped.
                skipDat = oTp - 1
            }
        }
    }

    return oPolyline

}

/**
 * Same record walk as mpmCreateObjPolyline, but only type 19 children are built, as 3D lines;
 * ndivide and fillrgb are not read.
 */
fun  mpmCreateObj3DPolyline(ba: ByteArray): CMpmObjPolyline {
    var nRecord : Int = ( ba.size / 64 )
    var oPolyline = CMpmObjPolyline()
    oPolyline.atr = mpmCreateObjAtr(ba)
    oPolyline.dim = mpmuByteArray2ToInt(mpmuCutByteArray(ba, 14, 2))
    oPolyline.polyid = mpmuByteArray1ToUInt(mpmuCutByteArray(ba, 16, 1))
    oPolyline.polyflag = mpmuByteArray1ToUInt(mpmuCutByteArray(ba, 17, 1))
    oPolyline.fillcolor = mpmuByteArray1ToUInt(mpmuCutByteArray(ba, 18, 1))
    oPolyline.tp = mpmuByteArray1ToUInt(mpmuCutByteArray(ba, 22, 1))
    oPolyline.setPolyflag()
    if ( oPolyline.fillcolor == 0 ) {
        oPolyline.fillcolor  = 0x00000100
    }

    var skipDat = 0
    for ( i in 1 until nRecord ) {
        if ( skipDat > 0 ) skipDat--
        else {
            var oTp = mpmuByteArray2ToInt(mpmuCutByteArray(ba, 8+i*64, 2))
                .coerceIn(0, nRecord - i)
            if ( oTp != 0 ) {
                val recType = mpmuByteArray1ToUInt(mpmuCutByteArray(ba, i*64, 1))
                if ( recType == 19 ) {
                    val oLine = mpmCreateObj3DLine(mpmuCutByteArray(ba, i * 64, oTp * 64))
                    if (oLine.atr.segment == 0) {
                        oPolyline.objs.add(oLine.copy())
                    }
                }
                skipDat = oTp - 1
            }
        }
    }

    return oPolyline

}


/**
 * Copies each object through mpmCopyObj and keeps the order; an empty input gives an empty list.
 */
fun mpmCopyObjs( iObjs: ArrayList<Any> ) : ArrayList<Any>{
    var oObjs = ArrayList<Any>()
    for ( i in iObjs.indices ) {
        var Obj = iObjs[i]
        var CopiedObj : Any
        CopiedObj = mpmCopyObj(Obj)
        oObjs.add(CopiedObj)
    }

    return oObjs
}

/**
 * Returns copy() of each known object type; any other input returns a new plain Any() in place of
 * the object.
 */
fun mpmCopyObj( iObj: Any ) : Any{
    var oObj : Any = Any()

    if ( iObj is CMpmObjPoint) {
        oObj = (iObj as CMpmObjPoint).copy()
    }
    else if ( iObj is CMpmObjLine) {
        oObj = (iObj as CMpmObjLine).copy()
    }
    else if ( iObj is CMpmObjCircle) {
        oObj = (iObj as CMpmObjCircle).copy()
    }
    else if ( iObj is CMpmObjArc) {
        oObj = (iObj as CMpmObjArc).copy()
    }
    else if ( iObj is CMpmObjEllipse) {
        oObj = (iObj as CMpmObjEllipse).copy()
    }
    else if ( iObj is CMpmObjEArc) {
        oObj = (iObj as CMpmObjEArc).copy()
    }
    else if ( iObj is CMpmObjText) {
        oObj = (iObj as CMpmObjText).copy()
    }
    else if ( iObj is CMpmObjHojyosen) {
        oObj = (iObj as CMpmObjHojyosen).copy()
    }
    else if ( iObj is CMpmObjBlock ) {
        oObj = (iObj as CMpmObjBlock).copy()
    }
    else if ( iObj is CMpmObjPolyline ) {
        oObj = (iObj as CMpmObjPolyline).copy()
    }
    else if ( iObj is CMpmObjArrowHead) {
        oObj = (iObj as CMpmObjArrowHead).copy()
    }

    return oObj
}



/**
 * Returns the disp value of the object's layer in the current document; the layer index comes from
 * mpmGetAtr, so an unknown type uses a default CMpmObjAtr's layer.
 */
fun mpmGetDisp( iObj: Any ): Int{
    var atr = mpmGetAtr(iObj)
    return g_MpmDocs[g_iMpmDoc].mpm.layers[atr.layer].disp
}

/**
 * Returns the copy() of the object's attribute header for each known type, or a new CMpmObjAtr for
 * anything else.
 */
fun mpmGetAtr( iObj: Any ): CMpmObjAtr{
    var Atr: CMpmObjAtr = CMpmObjAtr()

    if ( iObj is CMpmObjPoint) {
        Atr = (iObj as CMpmObjPoint).atr.copy()
    }
    else if ( iObj is CMpmObjLine ) {
        Atr = (iObj as CMpmObjLine).atr.copy()
    }
    else if ( iObj is CMpmObjCircle) {
        Atr = (iObj as CMpmObjCircle).atr.copy()
    }
    else if ( iObj is CMpmObjArc) {
        Atr = (iObj as CMpmObjArc).atr.copy()
    }
    else if ( iObj is CMpmObjEllipse) {
        Atr = (iObj as CMpmObjEllipse).atr.copy()
    }
    else if ( iObj is CMpmObjEArc) {
        Atr = (iObj as CMpmObjEArc).atr.copy()
    }
    else if ( iObj is CMpmObjText) {
        Atr = (iObj as CMpmObjText).atr.copy()
    }
    else if ( iObj is CMpmObjHojyosen) {
        Atr = (iObj as CMpmObjHojyosen).atr.copy()
    }
    else if ( iObj is CMpmObjBlock ) {
        Atr = (iObj as CMpmObjBlock).atr.copy()
    }
    else if ( iObj is CMpmObjPolyline ) {
        Atr = (iObj as CMpmObjPolyline).atr.copy()
    }
    else if ( iObj is CMpmObjArrowHead ) {
        Atr = (iObj as CMpmObjArrowHead).atr.copy()
    }

    return Atr
}

/**
 * Returns 1 / plotScale, computed in decimal on the Float's string form. BigDecimal.divide with
 * only a rounding mode keeps the dividend's scale, and "1.0" has one decimal place, so the result
 * is rounded half-even to one decimal. Examples: plotScale 0.02 gives 50.0 and 0.3 gives 3.3. A
 * plotScale of 0 makes divide throw ArithmeticException.
 */
fun mpmGetPlotScaleDenominator(): Float {
    val skakuiNinja = BigDecimal(1.0f.toString()).divide(BigDecimal(g_MpmDocs[g_iMpmDoc].mpm.plotScale.toString()), RoundingMode.HALF_EVEN)
    return skakuiNinja.toFloat()
}

/**
 * Passes the arc's radius, centre and angles to OfxArcToPolyline; the other arguments and the
 * returned Triple pass through unchanged, with f defaulting to 1e-05.
 */
fun mpmConvertObjArcToPolyline(
    arc: CMpmObjArc,
    betos: Boolean,
    deg: Float,
    bcircum: Boolean,
    f: Float = 1e-05f
): Triple<Int, ArrayList<Float>, ArrayList<Float>> {
    return OfxArcToPolyline(arc.r, arc.x, arc.y, arc.sdeg, arc.edeg, betos, deg, bcircum, f)
}

/**
 * Passes the elliptical arc's radii, centre, rotation and angles to OfxEArcToPolyline; the rest
 * passes through unchanged, as in the circular version.
 */
fun mpmConvertObjEArcToPolyline(
    earc: CMpmObjEArc,
    betos: Boolean,
    deg: Float,
    bcircum: Boolean,
    f: Float = 1e-05f
): Triple<Int, ArrayList<Float>, ArrayList<Float>> {
    return OfxEArcToPolyline(earc.xr, earc.yr, earc.x, earc.y, earc.rotate, earc.sdeg, earc.edeg, betos, deg, bcircum, f)
}

/**
 * Picks the palette entry's colour for the view mode: mode 0 uses c, mode 1 uses co, and any other
 * mode gives opaque black 0xFF000000.
 */
fun mpmGetColor(mpmColor: CMpmColor): Int {
    var Color = when ( g_MpmViewColorMode ) {
        0 -> { //白地
            mpmColor.c
        }
        1 -> { //黒地
            mpmColor.co
        }
        else -> {
            0xff000000.toInt()
        }
    }

    return Color
}

/**
 * Tests bit 0x08 of flg. Example: 0x0C gives true and 0x04 gives false.
 */
fun mpmIsObjPoly(flg: Int): Boolean {
    return ( ( flg and 0x00000008 ) == 0x00000008 )
}
