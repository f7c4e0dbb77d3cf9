/*
 * Binds the shared MpmCmdAnnotationInput command at mCmdIndex to the text-frame layout and copies
 * the user's frame-type and leader choices onto the text label being edited in the temporary view.
 * onCreateView must run first because it sets mBinding. onViewCreated then observes the two
 * LiveData fields, writes each new value into g_MpmDisp.m_tempView.m_tAnnItems[g_TmpAnnItemIndex]
 * and redraws the temporary view.
 */
package com.pribebex.draviewer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.pribebex.draviewer.MpmAnn.ANN_TEXTLABEL_TYPE_NON
import com.pribebex.draviewer.MpmAnn.CMpmAnnTextLabel
import com.pribebex.draviewer.databinding.FragmentCmdAnnotationTextFrameBinding

class MpmCmdAnnotationTextFrameFragment(cmdIdx: Int) : MpmCmdFragment(cmdIdx) {
    private lateinit var mBinding: FragmentCmdAnnotationTextFrameBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBinding = FragmentCmdAnnotationTextFrameBinding.inflate(inflater, container, false)
        // The cast throws if the command stored at this index is not an MpmCmdAnnotationInput.
        mBinding.mpmCmdAnnotationTextFrame = g_MpmCmds[mCmdIndex] as MpmCmdAnnotationInput
        // Lets the layout's binding expressions follow LiveData changes while this fragment is
        // active.
        mBinding.lifecycleOwner = this
        return mBinding.root.also {
            setViewBackGround(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mBinding.mpmCmdAnnotationTextFrame!!.tmpFrameType.observe(viewLifecycleOwner) {
            // The change is ignored when no temporary item is selected (index below zero) or when
            // the selected item is not a text label, so the casts below cannot fail.
            if(
                g_TmpAnnItemIndex >= 0
                && g_MpmDisp.m_tempView.m_tAnnItems[g_TmpAnnItemIndex] is CMpmAnnTextLabel)
            {
                (g_MpmDisp.m_tempView.m_tAnnItems[g_TmpAnnItemIndex] as CMpmAnnTextLabel).type = it
                // The frame is only drawn when a frame type other than "none" is selected
                (g_MpmDisp.m_tempView.m_tAnnItems[g_TmpAnnItemIndex] as CMpmAnnTextLabel).bflg =
                    (it != ANN_TEXTLABEL_TYPE_NON)
                g_MpmDisp.reDrawTempView()
            }
        }

        mBinding.mpmCmdAnnotationTextFrame!!.tmpLeader.observe(viewLifecycleOwner) {
            if(
                g_TmpAnnItemIndex >= 0
                && g_MpmDisp.m_tempView.m_tAnnItems[g_TmpAnnItemIndex] is CMpmAnnTextLabel)
            {
                (g_MpmDisp.m_tempView.m_tAnnItems[g_TmpAnnItemIndex] as CMpmAnnTextLabel).lflg = it
                g_MpmDisp.reDrawTempView()
            }
        }
    }
}
