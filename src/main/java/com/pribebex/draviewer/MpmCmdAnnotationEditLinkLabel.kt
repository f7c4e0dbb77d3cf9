/*
 * Turns the link-label input command into an edit command. When target indices are given, it
 * overwrites the existing link labels at those positions in the current document's annotation from
 * one template item instead of adding a new one. Launching an external app is turned off.
 */
package com.pribebex.draviewer

import com.pribebex.draviewer.MpmAnn.CMpmAnnLinkLabel

class MpmCmdAnnotationEditLinkLabel(cmdIndex : Int) : MpmCmdAnnotationInputLinkLabel(cmdIndex)
{
    override fun addAnnotationLinkLabel( aItem:CMpmAnnLinkLabel, indexList:ArrayList<Int>?) : Boolean
    {
        if(indexList != null && indexList.size >= 1) {
            // An empty filename rejects the edit before any label is changed.
            if(aItem.filename.length == 0) return false

            val curAnn = g_MpmDocs[g_iMpmDoc].getCurAnn()
            if (curAnn != null) {
                for (i in 0 until indexList!!.size) {
                    if (curAnn.aitems[indexList!![i]] is CMpmAnnLinkLabel) {
                        val label = curAnn.aitems[indexList!![i]] as CMpmAnnLinkLabel
                        label.pos = aItem.pos.copy()
                        label.size = aItem.size
                        label.iconColor = aItem.iconColor
                        label.filename = aItem.filename
                        label.orifname = aItem.orifname
                    }
                }
            }
            return true
        }
        else
            return super.addAnnotationLinkLabel(aItem,indexList)
    }

    override fun executeExternalApp()
    {

    }
}
