/*
 * Routes link-label input events into the temporary annotation view. String events from the input
 * view either start a new temporary item of kind 1 and launch camera, video or image picking in
 * MainActivity, or open the icon colour dialog. Separate observers copy the media file name, media
 * type and icon colour onto the CMpmAnnLinkLabel at the global g_TmpAnnItemIndex. Those values are
 * stored only while that index points at a link label, so an event that creates the item has to
 * come before them.
 */
package com.pribebex.draviewer

import android.os.Bundle
import android.view.View
import com.pribebex.draviewer.MpmAnn.CMpmAnnLinkLabel

open class MpmCmdAnnotationLinkLabelFragment(cmdIndex: Int) : MpmCmdAnnotationInputBaseFragment(cmdIndex) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if(mBinding.mpmCmdAnnotationInput is MpmCmdAnnotationInputLinkLabel) {
            (mBinding.mpmCmdAnnotationInput as MpmCmdAnnotationInputLinkLabel).getOnExecuteViewEvent().observe(viewLifecycleOwner) {
                // A null event is ignored, and a string with no matching branch does nothing.
                it?.run {
                    when (it) {
                        "onExecuteCameraApp" -> {
                            // Every launching branch clears the temporary items first and then
                            // stores the new item's index globally, which the observers below read
                            // when media results arrive.
                            g_MpmDisp.initTempViewAnnItem()
                            g_TmpAnnItemIndex = g_MpmDisp.setTmpViewNewAnnItem(1)
                            (g_MainActivity as MainActivity).startCaptureImage()
                        }
                        "onExecuteVideoApp" -> {
                            g_MpmDisp.initTempViewAnnItem()
                            g_TmpAnnItemIndex = g_MpmDisp.setTmpViewNewAnnItem(1)
                            (g_MainActivity as MainActivity).startCaptureVideo()
                        }
                        "onExecuteImgPickApp" -> {
                            g_MpmDisp.initTempViewAnnItem()
                            g_TmpAnnItemIndex = g_MpmDisp.setTmpViewNewAnnItem(1)
                            (g_MainActivity as MainActivity).startPickingImage()
                        }
                        "onAddNewLinkLabelTmpView" -> {
                            g_MpmDisp.initTempViewAnnItem()
                            g_TmpAnnItemIndex = g_MpmDisp.setTmpViewNewAnnItem(1)
                        }
                        "onShowColorSelector" -> {
                            // This is the only branch that leaves the temporary item as it is.
                            MpmAnnLinkLabelColorSelDlg(mCmdIndex).show(g_MainActivity.supportFragmentManager, "MpmAnnLinkLabelColorSelDlg")
                        }
                    }
                }
            }
        }

        if(mBinding.mpmCmdAnnotationInput is MpmCmdAnnotationInputLinkLabel) {
            (mBinding.mpmCmdAnnotationInput as MpmCmdAnnotationInputLinkLabel).getMediaFileName().observe(viewLifecycleOwner) {
                // A negative index means there is no temporary item, so the value is discarded
                // rather than kept for later.
                if(g_TmpAnnItemIndex >= 0) {
                    if (g_MpmDisp.m_tempView.m_tAnnItems[g_TmpAnnItemIndex] is CMpmAnnLinkLabel) {
                        // For command indexes 10 and 11 the file name and media type are never
                        // written, but the icon colour below is still applied.
                        if(mCmdIndex != 11 && mCmdIndex != 10) {
                            (g_MpmDisp.m_tempView.m_tAnnItems[g_TmpAnnItemIndex] as CMpmAnnLinkLabel).filename = it
                        }
                    }
                }
            }

            (mBinding.mpmCmdAnnotationInput as MpmCmdAnnotationInputLinkLabel).getMediaType().observe(viewLifecycleOwner) {
                if(g_TmpAnnItemIndex >= 0) {
                    if (g_MpmDisp.m_tempView.m_tAnnItems[g_TmpAnnItemIndex] is CMpmAnnLinkLabel) {
                        if(mCmdIndex != 11 && mCmdIndex != 10) {
                            (g_MpmDisp.m_tempView.m_tAnnItems[g_TmpAnnItemIndex] as CMpmAnnLinkLabel).type = it
                        }
                    }
                }
            }

            (mBinding.mpmCmdAnnotationInput as MpmCmdAnnotationInputLinkLabel).getTmpIconColor().observe(viewLifecycleOwner) {
                if(g_TmpAnnItemIndex >= 0) {
                    if (g_MpmDisp.m_tempView.m_tAnnItems[g_TmpAnnItemIndex] is CMpmAnnLinkLabel) {
                        (g_MpmDisp.m_tempView.m_tAnnItems[g_TmpAnnItemIndex] as CMpmAnnLinkLabel).iconColor = it
                        // Only the colour change redraws the temporary view; the file name and
                        // type updates above do not call reDrawTempView.
                        g_MpmDisp.reDrawTempView()
                    }
                }
            }
        }
   }
}
