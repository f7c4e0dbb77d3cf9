/*
 * Poly edit fragment that, after the inherited start-up, loads the width number and colour from
 * poly items in the temporary view into the edit command and syncs its colour list; when there are
 * several polys, the last one wins.
 */
package com.pribebex.draviewer

import com.pribebex.draviewer.MpmAnn.CMpmAnnPoly

class MpmCmdAnnotationEditPolyFragment(cmdIndex: Int = 12) : MpmCmdAnnotationInputPolyFragment(cmdIndex)
{
    override fun onStart()
    {
        super.onStart()
        if(mBinding.mpmCmdAnnotationInput is MpmCmdAnnotationEditPoly) {
            // An empty temporary view leaves the command's current width and colour untouched.
            if(!g_MpmDisp.m_tempView.m_tAnnItems.isEmpty()) {
                val edit = mBinding.mpmCmdAnnotationInput as MpmCmdAnnotationEditPoly
                for(i in g_MpmDisp.m_tempView.m_tAnnItems.indices) {
                    if(g_MpmDisp.m_tempView.m_tAnnItems[i] is CMpmAnnPoly) {
                        edit.polyWidth = edit.getAnnPolyWidthNo((g_MpmDisp.m_tempView.m_tAnnItems[i] as CMpmAnnPoly).width)
                        edit.polyColor = (g_MpmDisp.m_tempView.m_tAnnItems[i] as CMpmAnnPoly).color
                        edit.setColorListIndex()
                    }
                }
            }
        }
    }
}
