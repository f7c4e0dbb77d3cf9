/*
 * Holds a polyline built from a list of child drawing objects, along with fill settings and a bit
 * mask of polygon flags. setPolyflag turns polyflag into boolean fields, and copy duplicates the
 * object, passing its child list through mpmCopyObjs. setMinMax folds each child's own bounds into
 * this object's min and max. getPolyPoints walks only the line and arc children in list order and
 * turns them into a flat vertex list, converting each arc into sampled points through
 * OfxArcToPolyline. Both the bounds and the vertex list are recomputed from objs on each call, so
 * they reflect the list as it stands at that moment.
 */
package com.pribebex.draviewer

import android.graphics.Color
import com.pribebex.draviewer.OfcGeneric.OfxArcToPolyline
import com.pribebex.draviewer.OfcGeneric.OfxRoundValue
import com.pribebex.draviewer.OfcGeneric.OFU_VAL_ROUND_UP

class CMpmObjPolyline : CMpmObjBase() {

    var atr = CMpmObjAtr()
    /**
     * Child objects in drawing order; typed as Any, so every consumer below tests each element's
     * class before casting it.
     */
    var objs = ArrayList<Any>()

    /**
     * getPolyPoints produces points only when polyid is 0; any other value yields an empty list.
     */
    var polyid = 0
    /**
     * Raw flag mask; the boolean fields below are only refreshed when setPolyflag runs, so call it
     * after each change to polyflag.
     */
    var polyflag = 0
    var polyflag_close = false
    var polyflag_fillonly = false
    var polyflag_fill = false
    var polyflag_fillcustom = false
    var polyflag_spline_pass = false
    var polyflag_fillback = false

    var fillcolor = 1
    /**
     * Defaults to opaque black.
     */
    var fillrgb = Color.argb(255, 0, 0, 0)
    var ndivide = 0
    var tp = 0

    // Splits the polyflag bit mask into the individual flags
    fun setPolyflag(){
        polyflag_close = setFlag(polyflag, 0x01)
        polyflag_fillonly = setFlag(polyflag, 0x02)
        polyflag_fill = setFlag(polyflag, 0x04)
        polyflag_fillcustom = setFlag(polyflag, 0x08)
        polyflag_spline_pass = setFlag(polyflag, 0x10)
        polyflag_fillback = setFlag(polyflag, 0x20)
    }

    /**
     * atr gets its own copy and objs goes through mpmCopyObjs, while dim is assigned directly. min
     * and max are not assigned, so the copy's bounds come from calling setMinMax on it.
     */
    fun copy(): CMpmObjPolyline {
        val result = CMpmObjPolyline()

        result.atr = atr.copy()
        result.dim = dim
        result.polyid = polyid
        result.polyflag = polyflag
        result.polyflag_close = polyflag_close
        result.polyflag_fillonly = polyflag_fillonly
        result.polyflag_fill = polyflag_fill
        result.polyflag_fillcustom = polyflag_fillcustom
        result.polyflag_spline_pass = polyflag_spline_pass
        result.polyflag_fillback = polyflag_fillback
        result.fillcolor = fillcolor
        result.ndivide = ndivide
        result.tp = tp
        result.fillrgb = fillrgb
        result.objs = mpmCopyObjs(objs)
        return result
    }

    /**
     * Merges the bounds of every child of the seven handled kinds into min and max, calling each
     * child's setMinMax first so its box is current. For example, children boxed (0,0)-(2,1) and
     * (-1,3)-(1,5) give min (-1,0) and max (2,5). Children of other kinds are skipped, and with an
     * empty list min and max keep their earlier values.
     */
    fun setMinMax() {
        val cnt = objs.size

        for (i in 0 until cnt) {

            if (objs[i] is CMpmObjPoint) {

                val objPoint = objs[i] as CMpmObjPoint
                objPoint.setMinMax()
                // Element 0 seeds the box by assignment rather than comparison; later elements
                // only widen it.
                if (i == 0) {
                    min.x = objPoint.min.x
                    min.y = objPoint.min.y
                    max.x = objPoint.max.x
                    max.y = objPoint.max.y
                }else{
                    if (objPoint.min.x < min.x) min.x = objPoint.min.x
                    if (objPoint.min.y < min.y) min.y = objPoint.min.y
                    if (max.x < objPoint.max.x) max.x = objPoint.max.x
                    if (max.y < objPoint.max.y) max.y = objPoint.max.y
                }

            } else {

                // The remaining kinds repeat the same seed-or-widen step, each using the child's
                // own setMinMax.
                if (objs[i] is CMpmObjLine) {

                    val objLine = objs[i] as CMpmObjLine
                    objLine.setMinMax()
                    if (i == 0) {
                        min.x = objLine.min.x
                        min.y = objLine.min.y
                        max.x = objLine.max.x
                        max.y = objLine.max.y
                    }else{
                        if (objLine.min.x < min.x) min.x = objLine.min.x
                        if (objLine.min.y < min.y) min.y = objLine.min.y
                        if (max.x < objLine.max.x) max.x = objLine.max.x
                        if (max.y < objLine.max.y) max.y = objLine.max.y
                    }

                } else {

                    if (objs[i] is CMpmObjCircle) {

                        val objCircle = objs[i] as CMpmObjCircle
                        objCircle.setMinMax()
                        if (i == 0) {
                            min.x = objCircle.min.x
                            min.y = objCircle.min.y
                            max.x = objCircle.max.x
                            max.y = objCircle.max.y
                        }else{
                            if (objCircle.min.x < min.x) min.x = objCircle.min.x
                            if (objCircle.min.y < min.y) min.y = objCircle.min.y
                            if (max.x < objCircle.max.x) max.x = objCircle.max.x
                            if (max.y < objCircle.max.y) max.y = objCircle.max.y
                        }

                    } else {

                        if (objs[i] is CMpmObjArc) {

                            val objArc = objs[i] as CMpmObjArc
                            objArc.setMinMax()
                            if (i == 0) {
                                min.x = objArc.min.x
                                min.y = objArc.min.y
                                max.x = objArc.max.x
                                max.y = objArc.max.y
                            }else{
                                if (objArc.min.x < min.x) min.x = objArc.min.x
                                if (objArc.min.y < min.y) min.y = objArc.min.y
                                if (max.x < objArc.max.x) max.x = objArc.max.x
                                if (max.y < objArc.max.y) max.y = objArc.max.y
                            }

                        } else {

                            if (objs[i] is CMpmObjEllipse) {

                                val objEllipse = objs[i] as CMpmObjEllipse
                                objEllipse.setMinMax()
                                if (i == 0) {
                                    min.x = objEllipse.min.x
                                    min.y = objEllipse.min.y
                                    max.x = objEllipse.max.x
                                    max.y = objEllipse.max.y
                                }else{
                                    if (objEllipse.min.x < min.x) min.x = objEllipse.min.x
                                    if (objEllipse.min.y < min.y) min.y = objEllipse.min.y
                                    if (max.x < objEllipse.max.x) max.x = objEllipse.max.x
                                    if (max.y < objEllipse.max.y) max.y = objEllipse.max.y
                                }

                            } else {

                                if (objs[i] is CMpmObjEArc) {

                                    val objEarc = objs[i] as CMpmObjEArc
                                    objEarc.setMinMax()
                                    if (i == 0) {
                                        min.x = objEarc.min.x
                                        min.y = objEarc.min.y
                                        max.x = objEarc.max.x
                                        max.y = objEarc.max.y
                                    }else{
                                        if (objEarc.min.x < min.x) min.x = objEarc.min.x
                                        if (objEarc.min.y < min.y) min.y = objEarc.min.y
                                        if (max.x < objEarc.max.x) max.x = objEarc.max.x
                                        if (max.y < objEarc.max.y) max.y = objEarc.max.y
                                    }

                                } else {

                                    // Text is the last kind checked; anything else falls through
                                    // without touching the box.
                                    if (objs[i] is CMpmObjText) {

                                        val objText = objs[i] as CMpmObjText
                                        objText.setMinMax()
                                        if (i == 0) {
                                            min.x = objText.min.x
                                            min.y = objText.min.y
                                            max.x = objText.max.x
                                            max.y = objText.max.y
                                        }else{
                                            if (objText.min.x < min.x) min.x = objText.min.x
                                            if (objText.min.y < min.y) min.y = objText.min.y
                                            if (max.x < objText.max.x) max.x = objText.max.x
                                            if (max.y < objText.max.y) max.y = objText.max.y
                                        }

                                    }

                                }

                            }

                        }

                    }

                }

            }

        }
    }

    /**
     * Flattens the line and arc children into vertices in list order: the first pass sizes the
     * result in polycnt, the second emits points. Each line contributes only its start point (x1,
     * y1), and each arc contributes the points OfxArcToPolyline samples along it. Other child
     * kinds are ignored, and the result is empty when polyid isn't 0, objs is empty or it holds no
     * lines or arcs.
     */
    fun getPolyPoints():ArrayList<CMpmPoint>{
        val index = ArrayList<CMpmPoint>()

        var polycnt_arc = 0
        var polycnt_line = 0
        var polycnt = 0
        var far = 0.0F

        if (polyid == 0) {
            if (objs.size > 0) {
                val cnt = objs.size

                for (i in 0 until cnt) {

                    // Each line reserves two slots in polycnt, though the emitting pass adds one
                    // point per line.
                    if (objs[i] is CMpmObjLine) {
                        polycnt_line++
                        polycnt += 2
                    }else{
                        if (objs[i] is CMpmObjArc) {
                            polycnt_arc++
                            var f1: Float
                            var f2: Float

                            f1 = (objs[i] as CMpmObjArc).sdeg
                            f2 = (objs[i] as CMpmObjArc).edeg
                            // Spans that cross 0 degrees are unwrapped: sdeg 350 and edeg 10 give
                            // f2 370 and far 20, so the arc adds 20 to polycnt rather than a
                            // negative count.
                            if (f1>f2) f2 += 360
                            far = f2-f1

                            // One slot per degree of sweep, with the span rounded through
                            // OfxRoundValue in OFU_VAL_ROUND_UP mode before conversion to Int.
                            polycnt += OfxRoundValue(far, 0, OFU_VAL_ROUND_UP).toInt()
                        }
                    }
                }

                if ((polycnt_line > 0) || (polycnt_arc > 0)) {

                    // With no arcs only lines are emitted, so a simpler loop suffices.
                    if (polycnt_arc == 0) {

                        var cnt1 = 0
                        val objcnt = objs.size

                        for (i1 in 0 until objcnt) {

                                if (objs[i1] is CMpmObjLine) {
                                    val line = objs[i1] as CMpmObjLine
                                    index.add(CMpmPoint(line.x1, line.y1))
                                    cnt1++
                                    if (cnt1 >= polycnt) {
                                        index.clear()
                                        break
                                    }

                                }

                        }

                    } else {
                        var cnt1 = 0
                        val objcnt = objs.size

                        for (i1 in 0 until objcnt) {

                                if (objs[i1] is CMpmObjArc) {
                                    val arc1 = objs[i1] as CMpmObjArc

                                    // The result is used as a triple: first as the sample count,
                                    // and second and third as parallel x and y arrays.
                                    val arc = OfxArcToPolyline(arc1.r, arc1.x, arc1.y, arc1.sdeg, arc1.edeg, arc1.flg_ArcReverse, 1.0F, false)
                                    // The loop stops one short of arc.first, so the arc's last
                                    // sample is not added.
                                    for (i2 in 0 until (arc.first - 1)) {
                                        index.add(CMpmPoint(arc.second[i2], arc.third[i2]))
                                        cnt1++
                                        if (cnt1 > polycnt) {
                                            index.clear()
                                            break
                                        }
                                    }

                                }else{
                                    // Lines mixed with arcs still add only their start point.
                                    if (objs[i1] is CMpmObjLine) {
                                        val line = objs[i1] as CMpmObjLine
                                        index.add(CMpmPoint(line.x1, line.y1))
                                        cnt1++
                                        if (cnt1 >= polycnt) {
                                            index.clear()
                                            break
                                        }

                                    }
                                }


                        }
                    }
                }
            }
        }

        // Callers get a fresh list on each call; it is not cached in this object.
        return index
    }


}
