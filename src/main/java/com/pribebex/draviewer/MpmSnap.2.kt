package com.pribebex.draviewer

import com.pribebex.draviewer.OfcGeneric.OfxArcToPolyline
import com.pribebex.draviewer.OfcGeneric.OfxEArcToPolyline
import com.pribebex.draviewer.OfcGeneric.OfxEllipseToPolygon
import com.pribebex.draviewer.OfcGeneric.OfxGetDistancePointToPoint2
import com.pribebex.draviewer.OfcGeneric.OfxGetDistancePointToPolygon

// Finds the object nearest to a point, testing lines, circles, arcs, ellipses, elliptical arcs,
// construction lines, blocks and polylines. Returns null when no displayed object is found.
fun nearObj(pt: CMpmPoint, objs: ArrayList<Any>):nearObjData? {
    val num = objs.size

    // Smallest distance found so far. Starting at Float.MAX_VALUE lets the first finite distance
    // win, and a NaN distance never wins because `near_l > NaN` is false.
    var near_l = Float.MAX_VALUE						//現在の最短距離
    var near_obj_idx = -1							//現在の最短距離オブジェクトIndex
    // Only the polyline branch assigns this. It holds the index of the winning child inside that
    // polyline, and stays -10 while no polyline has won.
    var near_obj_sub_idx=-10					//現在の最短距離サブオブジェクトIndex
    var near_x = 0f
    var near_y = 0f
    var x = 0f
    var y = 0f
    var l = 0f

    val x0 = pt.x
    val y0 = pt.y

    // An empty list gives the range 0..-1, so the loop body never runs and the function returns
    // null.
    for(idx in 0..num - 1)
    {
        when(objs[idx])
        {
            is CMpmObjLine->{
                val obj = objs[idx] as CMpmObjLine
                // Objects with a negative mpmGetDisp, or with isClipDisp false, are skipped. In
                // Kotlin, `continue` inside this `when` moves on to the next entry of the outer
                // loop.
                if (mpmGetDisp(obj) < 0 || !obj.isClipDisp) {
                    continue
                }


                val xy =CooOnLine(
                    x0,
                    y0,
                    obj.x1,
                    obj.y1,
                    obj.x2,
                    obj.y2
                )
                x = xy.first
                y = xy.second
                l = OfxGetDistancePointToPoint2(
                    x0,
                    y0,
                    x,
                    y
                )
                // The comparison is strict, so on equal distances the object that appears earlier
                // in the list keeps the win.
                if(near_l > l)
                {
                    near_l = l
                    near_x = x
                    near_y = y
                    near_obj_idx = idx
                }
            }
            is CMpmObjCircle->{
                val obj = objs[idx] as CMpmObjCircle
                if (mpmGetDisp(obj) < 0 || !obj.isClipDisp) {
                    continue
                }

                val xy =CooOnCircle(
                    x0,
                    y0,
                    obj.x,
                    obj.y,
                    obj.r
                )
                x = xy.first
                y = xy.second
                l = OfxGetDistancePointToPoint2(
                    x0,
                    y0,
                    x,
                    y
                )
                if(near_l > l)
                {
                    near_l = l
                    near_x = x
                    near_y = y
                    near_obj_idx = idx
                }
            }
            is CMpmObjArc-> {
                val obj = objs[idx] as CMpmObjArc
                if (mpmGetDisp(obj) < 0 || !obj.isClipDisp) {
                    continue
                }

                val poly = OfxArcToPolyline(
                    obj.r, obj.x, obj.y,
                    obj.sdeg, obj.edeg,
                    false, 0.5f, false
                )
                // This returns its values in a different order from CooOnLine and CooOnCircle:
                // distance first, then x, then y. That is why `first` goes to l below.
                val xy = OfxGetDistancePointToPolygon(
                    x0, y0,
                    poly.first,
                    poly.second, poly.third,
                    false
                )
                l = xy.first
                x = xy.second
                y = xy.third
                if (near_l > l) {
                    near_l = l
                    near_x = x
                    near_y = y
                    near_obj_idx = idx
                }
            }
            is CMpmObjEllipse-> {
                val obj = objs[idx] as CMpmObjEllipse
                if (mpmGetDisp(obj) < 0 || !obj.isClipDisp) {
                    continue
                }

                val poly = OfxEllipseToPolygon(
                    obj.xr,
                    obj.yr,
                    obj.x, obj.y,
                    obj.rotate,
                    0.5f,
                    false
                )
                // The last argument is true here, while the arc and elliptical-arc branches pass
                // false.
                val xy = OfxGetDistancePointToPolygon(
                    x0, y0,
                    poly.first,
                    poly.second, poly.third,
                    true
                )
                l=xy.first
                x=xy.second
                y=xy.third
                if (near_l > l) {
                    near_l = l
                    near_x = x
                    near_y = y
                    near_obj_idx = idx
                }
            }
            is CMpmObjEArc-> {
                val obj = objs[idx] as CMpmObjEArc
                if (mpmGetDisp(obj) < 0 || !obj.isClipDisp) {
                    continue
                }


                val poly =OfxEArcToPolyline(
                    obj.xr,obj.yr,
                    obj.x, obj.y,
                    obj.rotate,
                    obj.sdeg, obj.edeg,
                    false, 0.5f, false)

                val xy=OfxGetDistancePointToPolygon(
                    x0, y0,
                    poly.first, poly.second, poly.third, false
                )
                l=xy.first
                x=xy.second
                y=xy.third
                if (near_l > l) {
                    near_l = l
                    near_x = x
                    near_y = y
                    near_obj_idx = idx
                }
            }

            is CMpmObjHojyosen-> {
                val obj = objs[idx] as CMpmObjHojyosen
                // Construction lines are checked only against mpmGetDisp. Their isClipDisp is
                // never consulted.
                if (mpmGetDisp(obj) < 0) {
                    continue
                }
                // Type 0 is measured as a segment with CooOnLine. Type 1 uses CooOnHalfLine and
                // type 2 uses CooOnInfLine. Any other type value contributes nothing.
                when (obj.type) {
                    0 -> {
                        val xy =CooOnLine(
                            x0,
                            y0,
                            obj.x1,
                            obj.y1,
                            obj.x2,
                            obj.y2
                        )
                        x = xy.first
                        y = xy.second
                        l = OfxGetDistancePointToPoint2(
                            x0,
                            y0,
                            x,
                            y
                        )
                        if(near_l > l)
                        {
                            near_l = l
                            near_x = x
                            near_y = y
                            near_obj_idx = idx
                        }
                    }
                    1 -> {
                        val xy = CooOnHalfLine(
                            x0, y0,
                            obj.x1, obj.y1,
                            obj.x2, obj.y2
                        )
                        x = xy.x
                        y = xy.y
                        l = OfxGetDistancePointToPoint2(
                            x0,
                            y0,
                            x,
                            y
                        )
                        if(near_l > l)
                        {
                            near_l = l
                            near_x = x
                            near_y = y
                            near_obj_idx = idx
                        }
                    }
                    2-> {
                        val xy = CooOnInfLine(
                            x0, y0,
                            obj.x1, obj.y1,
                            obj.x2, obj.y2
                        )
                        x = xy.x
                        y = xy.y
                        l = OfxGetDistancePointToPoint2(
                            x0,
                            y0,
                            x,
                            y
                        )
                        if(near_l > l)
                        {
                            near_l = l
                            near_x = x
                            near_y = y
                            near_obj_idx = idx
                        }
                    }
                }
            }
            is CMpmObjBlock-> {
                val obj = objs[idx] as CMpmObjBlock
                // A block is filtered only by its own mpmGetDisp. Each child is then filtered only
                // by its isClipDisp, never by mpmGetDisp.
                if (mpmGetDisp(obj) < 0) {
                    continue
                }
                val bnum = obj.objs.size
                for (bidx in 0..bnum - 1) {
                    // Only lines, circles, arcs, ellipses and elliptical arcs inside a block are
                    // measured. Nested blocks, polylines and construction lines in a block are
                    // ignored.
                    if (obj.objs[bidx] is CMpmObjLine) {
                        val bline = obj.objs[bidx] as CMpmObjLine
                        if (bline.isClipDisp) {
                            val xy =CooOnLine(
                                x0,
                                y0,
                                bline.x1,
                                bline.y1,
                                bline.x2,
                                bline.y2
                            )
                            x = xy.first
                            y = xy.second
                            l = OfxGetDistancePointToPoint2(
                                x0,
                                y0,
                                x,
                                y
                            )
                            if(near_l > l)
                            {
                                near_l = l
                                near_x = x
                                near_y = y
                                // A hit on a block child records the block's own index, not the
                                // child's. near_obj_sub_idx is left unchanged here.
                                near_obj_idx = idx
                            }
                        }
                    } else if (obj.objs[bidx] is CMpmObjCircle) {
                        val bc = obj.objs[bidx] as CMpmObjCircle
                        if (bc.isClipDisp) {
                            val xy =CooOnCircle(
                                x0,
                                y0,
                                bc.x,
                                bc.y,
                                bc.r
                            )
                            x = xy.first
                            y = xy.second
                            l = OfxGetDistancePointToPoint2(
                                x0,
                                y0,
                                x,
                                y
                            )
                            if(near_l > l)
                            {
                                near_l = l
                                near_x = x
                                near_y = y
                                near_obj_idx = idx
                            }
                        }
                    } else if (obj.objs[bidx] is CMpmObjArc) {
                        val ba = obj.objs[bidx] as CMpmObjArc
                        // This `continue` belongs to the inner loop over block children. It skips
                        // only this child, not the rest of the block.
                        if (!ba.isClipDisp) {
                            continue
                        }
                        val poly = OfxArcToPolyline(
                            ba.r, ba.x, ba.y,
                            ba.sdeg, ba.edeg,
                            false, 0.5f, false
                        )
                        val xy = OfxGetDistancePointToPolygon(
                            x0, y0,
                            poly.first,
                            poly.second, poly.third,
                            false
                        )
                        l = xy.first
                        x = xy.second
                        y = xy.third
                        if (near_l > l) {
                            near_l = l
                            near_x = x
                            near_y = y
                            near_obj_idx = idx
                        }
                    } else if (obj.objs[bidx] is CMpmObjEllipse) {
                        val be = obj.objs[bidx] as CMpmObjEllipse
                        if (!be.isClipDisp) {
                            continue
                        }
                        val poly = OfxEllipseToPolygon(
                            be.xr,
                            be.yr,
                            be.x, be.y,
                            be.rotate,
                            0.5f,
                            false
                        )
                        val xy = OfxGetDistancePointToPolygon(
                            x0, y0,
                            poly.first,
                            poly.second, poly.third,
                            true
                        )
                        l = xy.first
                        x = xy.second
                        y = xy.third
                        if (near_l > l) {
                            near_l = l
                            near_x = x
                            near_y = y
                            near_obj_idx = idx
                        }
                    } else if (obj.objs[bidx] is CMpmObjEArc) {
                        val be = obj.objs[bidx] as CMpmObjEArc
                        if (!be.isClipDisp) {
                            continue
                        }
                        val poly =OfxEArcToPolyline(
                            be.xr,be.yr,
                            be.x, be.y,
                            be.rotate,
                            be.sdeg, be.edeg,
                            false, 0.5f, false)

                        val xy=OfxGetDistancePointToPolygon(
                            x0, y0,
                            poly.first, poly.second, poly.third, false
                        )
                        l=xy.first
                        x=xy.second
                        y=xy.third
                        if (near_l > l) {
                            near_l = l
                            near_x = x
                            near_y = y
                            near_obj_idx = idx
                        }
                    }
                }

            }
            is CMpmObjPolyline-> {
                val obj=objs[idx] as CMpmObjPolyline

                // The emptiness check avoids a recursive call that could only return null. The
                // polyline itself has no isClipDisp check, so its children are filtered by the
                // recursive call.
                if(mpmGetDisp(obj)>=0 && obj.objs.size>0)
                {
                    // The recursion measures the polyline's children with the same rules. A child
                    // that is itself a polyline recurses again.
                    val nd=nearObj(pt,obj.objs)
                    if(nd!=null)
                    {
                        // Ties again keep the earlier object, because the comparison is strict.
                        if(near_l>nd.l)
                        {
                            near_x=nd.x
                            near_y=nd.y
                            near_l=nd.l
                            // nd.index is the position within obj.objs, not within objs.
                            // near_obj_idx records the polyline itself.
                            near_obj_sub_idx=nd.index
                            near_obj_idx=idx
                        }
                    }
                }
            }
        }
    }
    // A result is returned only when some object set both a finite distance and an index. Argument
    // order: object index, x, y, distance, sub-index.
    return if(Float.MAX_VALUE>near_l && near_obj_idx>=0)nearObjData(near_obj_idx,near_x,near_y,near_l,near_obj_sub_idx) else null
}
