/*
 * Binds the shared command input at g_MpmCmds[mCmdIndex] to the text-options layout, then watches
 * its temporary alignment and size values. Each change is copied onto the annotation item at
 * g_TmpAnnItemIndex in the temporary view, but only when that index is set and the item is a
 * CMpmAnnTextLabel, and the temporary view is then redrawn so the edit shows at once.
 */
package com.pribebex.draviewer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pribebex.draviewer.MpmAnn.CMpmAnnTextLabel
import com.pribebex.draviewer.databinding.FragmentCmdAnnotationTextOtherBinding

class MpmCmdAnnotationTextOtherFragment(cmdIndex:Int) : MpmCmdFragment(cmdIndex) {

    private lateinit var mBinding: FragmentCmdAnnotationTextOtherBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        mBinding = FragmentCmdAnnotationTextOtherBinding.inflate(inflater, container, false)
        // The cast fails if the command stored at this index is not an MpmCmdAnnotationInput.
        mBinding.mpmCmdAnnotationTextOther = g_MpmCmds[mCmdIndex] as MpmCmdAnnotationInput
        mBinding.lifecycleOwner = this

        val view = mBinding.root
        setViewBackGround(view)
        return view
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mBinding.mpmCmdAnnotationTextOther!!.tmpTextAlign!!.observe(viewLifecycleOwner,{
            // A negative index means no temporary item is selected. Items other than text labels
            // ignore the change.
            if(g_TmpAnnItemIndex>=0&&g_MpmDisp.m_tempView.m_tAnnItems[g_TmpAnnItemIndex] is CMpmAnnTextLabel){
                val item  = g_MpmDisp.m_tempView.m_tAnnItems[g_TmpAnnItemIndex] as CMpmAnnTextLabel
                item.talignment = it
                g_MpmDisp.reDrawTempView()
            }
        })

        mBinding.mpmCmdAnnotationTextOther!!.tmpTextSize!!.observe(viewLifecycleOwner, {
            if(g_TmpAnnItemIndex>=0&&g_MpmDisp.m_tempView.m_tAnnItems[g_TmpAnnItemIndex] is CMpmAnnTextLabel){
                val item  = g_MpmDisp.m_tempView.m_tAnnItems[g_TmpAnnItemIndex] as CMpmAnnTextLabel
                // The entered size is multiplied by the plot scale denominator before it is
                // stored. For example, 2.5 at a denominator of 100 gives an fsize of 250.
                item.fsize = it*mpmGetPlotScaleDenominator()
                g_MpmDisp.reDrawTempView()
            }
        })
    }
}
