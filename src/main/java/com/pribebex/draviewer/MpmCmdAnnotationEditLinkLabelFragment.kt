/*
 * Edit-mode fragment for link labels. After the inherited start-up, it copies the icon colour of
 * the label selected in the temporary view into the edit command and syncs the colour list. It
 * then opens the colour-selection dialog.
 */
package com.pribebex.draviewer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pribebex.draviewer.MpmAnn.CMpmAnnLinkLabel

class MpmCmdAnnotationEditLinkLabelFragment(cmdIndex: Int) : MpmCmdAnnotationLinkLabelFragment(cmdIndex)
{
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onStart()
    {
        super.onStart()

        // 色選択
        if(mBinding.mpmCmdAnnotationInput is MpmCmdAnnotationEditLinkLabel) {
            val edit = mBinding.mpmCmdAnnotationInput as MpmCmdAnnotationEditLinkLabel
            // A negative g_TmpAnnItemIndex means nothing is selected; the dialog still opens,
            // showing the command's current colour.
            if(g_TmpAnnItemIndex >= 0 && g_MpmDisp.m_tempView.m_tAnnItems[g_TmpAnnItemIndex] is CMpmAnnLinkLabel) {
                val linkLabel = g_MpmDisp.m_tempView.m_tAnnItems[g_TmpAnnItemIndex] as CMpmAnnLinkLabel
                edit.iconColor = linkLabel.iconColor
                (mBinding.mpmCmdAnnotationInput as MpmCmdAnnotationEditLinkLabel).setColorListIndex()
            }
        }
        val dlg = MpmAnnLinkLabelColorSelDlg(this.mCmdIndex!!)
        dlg.show(g_MainActivity.supportFragmentManager,"MpmAnnLinkLabelColorSelDlg")
    }
}
