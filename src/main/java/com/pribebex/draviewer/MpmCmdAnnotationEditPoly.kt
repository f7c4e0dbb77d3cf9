/*
 * Poly edit command that replaces the points, colour, width and style of existing poly annotations
 * in place, and appends copies for any input items beyond the given indices. Undo state is
 * recorded before any change, and touch-down, scroll and temp-view setup do nothing, so no new
 * stroke can be drawn.
 */
package com.pribebex.draviewer

import com.pribebex.draviewer.MpmAnn.CMpmAnnPoly
import com.pribebex.draviewer.MpmAnn.mpmSetUnDoAItems

class MpmCmdAnnotationEditPoly(cmdIndex: Int = 12) : MpmCmdAnnotationInputPoly(cmdIndex)
{
    override fun addAnnPolyItem(aItems:ArrayList<CMpmAnnPoly>, indexList:ArrayList<Int>?) : Boolean
    {
        if(aItems.isEmpty()) return false

        mpmSetUnDoAItems()
        // Input items pair with indexList by position; for example, three items and two indices
        // update two stored items and append the third.
        if(!(indexList == null || indexList.isEmpty()))
        {
            for(iset in aItems.indices)
            {
                // Items with no points are skipped in both branches, so they neither overwrite nor
                // get added.
                if(aItems[iset].pts.isEmpty()) continue

                if(indexList.size > iset)
                {
                    val curAnn = g_MpmDocs[g_iMpmDoc].getCurAnn()
                    // An index that points to a non-poly item is left unchanged, and nothing is
                    // appended for it.
                    if(curAnn!!.aitems[indexList[iset]] is CMpmAnnPoly)
                    {
                        val curAnn = g_MpmDocs[g_iMpmDoc].getCurAnn()
                        val aItem = (curAnn!!.aitems[indexList[iset]] as CMpmAnnPoly)
                        aItem.pts.clear()
                        for (i in 0 until aItems[iset].pts.size) {
                            aItem.pts.add(aItems[iset].pts[i].copy())
                        }
                        aItem.color = aItems[iset].color
                        aItem.width = aItems[iset].width
                        aItem.style = aItems[iset].style
                    }
                }else{
                    g_MpmDocs[g_iMpmDoc].addAnnItem(aItems[iset].copy())
                }
            }
        }
        else
        {
            for(iset in aItems.indices) {
                if(aItems[iset].pts.isEmpty()) continue
                g_MpmDocs[g_iMpmDoc].addAnnItem(aItems[iset].copy())
            }
        }
        return true
    }

    override public fun onMpmViewDown(arPt:ArrayList<CMpmPoint>, pointerCnt:Int) : Int
    {
        return 0
    }

    override fun onMpmViewScroll(arAt:ArrayList<CMpmPoint>, distanceX:Float, distanceY:Float, pointerCnt:Int) : Int {
        return 0
    }

    override fun setAnnItemTmpView()
    {
    }
}
