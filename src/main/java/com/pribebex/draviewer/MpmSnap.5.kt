package com.pribebex.draviewer

/**
 * Global snap result shared across calls. It is not reset here, so a value from an earlier snap
 * can be returned.
 */
var snapX = 0f
var snapY = 0f

//------------------------------
//指定座標に最も近い交点を求める
//------------------------------
fun crossPointSnapSub(x: Float, y: Float, polyx1: ArrayList<Float>, polyy1: ArrayList<Float>, nearObjArray: List<nearObjData>, lineType:Int): CMpmPoint {
    var index: Int
    var blockIndex: Int
    var blPolyIndex: Int
    var obj:CMpmObjBase?
    var obj1:CMpmObjBase?
    var obj2:CMpmObjBase?

    //先頭以外の近傍図形について交点を調べる
    for (i in 1 until nearObjArray.size) {
        // Entry 0 is never read here. Every later entry is tested against polyx1 and polyy1 with
        // the same lineType.
        index = nearObjArray[i].index
        blockIndex = nearObjArray[i].blockIndex
        obj = g_MpmDocs[g_iMpmDoc].mpm.objs[index]
        if (obj is CMpmObjLine) {
            //線分
            obj1 = g_MpmDocs[g_iMpmDoc].mpm.objs[index]
            crossPointLine(obj1 as CMpmObjLine, x, y, polyx1, polyy1, lineType)
        } else if (obj is CMpmObjCircle) {
            //円
            obj1 = g_MpmDocs[g_iMpmDoc].mpm.objs[index]
            crossPointCircle(obj1 as CMpmObjCircle, x, y, polyx1, polyy1, lineType)
        } else if (obj is CMpmObjArc) {
            //円弧
            obj1 = g_MpmDocs[g_iMpmDoc].mpm.objs[index]
            crossPointArc(obj1 as CMpmObjArc, x, y, polyx1, polyy1, lineType)
        } else if (obj is CMpmObjEllipse) {
            //楕円
            obj1 = g_MpmDocs[g_iMpmDoc].mpm.objs[index]
            crossPointEllipse(obj1 as CMpmObjEllipse, x, y, polyx1, polyy1, lineType)
        } else if (obj is CMpmObjEArc) {
            //楕円弧
            obj1 = g_MpmDocs[g_iMpmDoc].mpm.objs[index]
            crossPointEArc(obj1 as CMpmObjEArc, x, y, polyx1, polyy1, lineType)
        } else if (obj is CMpmObjHojyosen) {
            //補助線
            obj1 = g_MpmDocs[g_iMpmDoc].mpm.objs[index]
            crossPointHojyosen(obj1 as CMpmObjHojyosen, x, y, polyx1, polyy1, lineType)
        } else if (obj is CMpmObjBlock) {
            //ブロック
            obj1 = g_MpmDocs[g_iMpmDoc].mpm.objs[index]
            // blockIndex picks the child of the block. It must be in range for that block's objs.
            obj2 = (obj1 as CMpmObjBlock).objs[blockIndex]
            if (obj2 is CMpmObjLine) {
                //線分
                obj2 = obj1.objs[blockIndex]
                crossPointLine(obj2 as CMpmObjLine, x, y, polyx1, polyy1, lineType)
            } else if (obj2 is CMpmObjCircle) {
                //円
                obj2 = obj1.objs[blockIndex]
                crossPointCircle(obj2 as CMpmObjCircle, x, y, polyx1, polyy1, lineType)
            } else if (obj2 is CMpmObjArc) {
                obj2 = obj1.objs[blockIndex]
                crossPointArc(obj2 as CMpmObjArc, x, y, polyx1, polyy1, lineType)
            } else if (obj2 is CMpmObjEllipse) {
                //楕円
                obj2 = obj1.objs[blockIndex]
                crossPointEllipse(obj2 as CMpmObjEllipse, x, y, polyx1, polyy1, lineType)
            } else if (obj2 is CMpmObjEArc) {
                //楕円弧
                obj2 = obj1.objs[blockIndex]
                crossPointEArc(obj2 as CMpmObjEArc, x, y, polyx1, polyy1, lineType)
            } else if (obj2 is CMpmObjPolyline) {
                //多段線
                obj2 = obj1.objs[blockIndex] as CMpmObjPolyline
                blPolyIndex = nearObjArray[i].blPolyIndex
                // blPolyIndex below 0 means no segment of the nested polyline was picked, so
                // nothing is tested.
                if (blPolyIndex > -1) {
                    obj = obj2.objs[blPolyIndex]
                    // Only line and arc segments are tested. Any other segment type is skipped
                    // without a call.
                    if (obj is CMpmObjLine) {
                        //線分
                        obj = obj2.objs[blPolyIndex]
                        crossPointLine(obj as CMpmObjLine, x, y, polyx1, polyy1, lineType)
                    } else if (obj is CMpmObjArc) {
                        //円弧
                        obj = obj2.objs[blPolyIndex]
                        crossPointArc(obj as CMpmObjArc, x, y, polyx1, polyy1, lineType)
                    }
                }
            }
        } else if (obj is CMpmObjPolyline) {
            //多段線
            obj1 = g_MpmDocs[g_iMpmDoc].mpm.objs[index]
            // For a top-level polyline, blockIndex is reused as the segment index.
            obj2 = (obj1 as CMpmObjPolyline).objs[blockIndex]
            // As with polylines inside a block, only line and arc segments are tested.
            if (obj2 is CMpmObjLine) {
                //線分
                obj2 = obj1.objs[blockIndex]
                crossPointLine(obj2 as CMpmObjLine, x, y, polyx1, polyy1, lineType)
            } else if (obj2 is CMpmObjArc) {
                //円弧
                obj2 = obj1.objs[blockIndex]
                crossPointArc(obj2 as CMpmObjArc, x, y, polyx1, polyy1, lineType)
            }
        }
    }
    // This function never assigns snapX or snapY itself. The result is whatever the crossPoint
    // calls above left there, or the earlier values if none ran, for example when nearObjArray has
    // fewer than two entries.
    return CMpmPoint(snapX, snapY)
}
