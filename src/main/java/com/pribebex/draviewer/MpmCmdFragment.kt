/*
 * Base fragment for command screens, bound to the command view model g_MpmCmds[mCmdIndex] in
 * onCreate(). Once the view exists, it listens to that view model's temp-view events and applies
 * them to g_MpmDisp's temporary annotation layer, recording the current temp item in
 * g_TmpAnnItemIndex. Every handler acts only when isRedrawTmpView is true, and the observers
 * follow viewLifecycleOwner, so they stop when the view is destroyed.
 */
package com.pribebex.draviewer

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.pribebex.draviewer.MpmAnn.CMpmAnnPoly

/**
 * Index of the current temporary annotation item, shared across all command fragments; -1 means
 * none is set.
 */
var g_TmpAnnItemIndex = -1

abstract class MpmCmdFragment(
    open val mCmdIndex:Int,
    protected var isRedrawTmpView: Boolean = false
):Fragment() {

    protected var viewModel: MpmCommand? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onViewCreated(), whose observers are registered only on this view model.
        viewModel = g_MpmCmds[mCmdIndex]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel?.also {
            it.onTmpViewEvent.observe(viewLifecycleOwner, object:Observer<String>{
                override fun onChanged(name:String) {
                    if (name == "onRedrawTmpView" && isRedrawTmpView) {
                        g_MpmDisp.reDrawTempView()
                    } else if (name =="onAddNewTextLabelTmpView" && isRedrawTmpView) {
                        // The argument picks the item kind: 0 for a text label, 1 for a link label
                        // and 2 for a polygon, matching the event names.
                        g_TmpAnnItemIndex = g_MpmDisp.setTmpViewNewAnnItem(0)
                        if (isRedrawTmpView) g_MpmDisp.reDrawTempView()
                    } else if (name =="onAddNewLinkLabelTmpView" && isRedrawTmpView) {
                        g_TmpAnnItemIndex = g_MpmDisp.setTmpViewNewAnnItem(1)
                        if (isRedrawTmpView) g_MpmDisp.reDrawTempView()
                    } else if (name =="onAddNewPolyTmpView" && isRedrawTmpView) {
                        g_TmpAnnItemIndex = g_MpmDisp.setTmpViewNewAnnItem(2)
                        // Styles the new polygon from the polygon command's settings, but only if
                        // the index is valid and both the view model and the item have the
                        // expected types.
                        if (g_TmpAnnItemIndex >= 0
                            && viewModel != null
                            && viewModel is MpmCmdAnnotationInputPoly
                            && g_MpmDisp.m_tempView.m_tAnnItems[g_TmpAnnItemIndex] is CMpmAnnPoly
                        ) {
                            (g_MpmDisp.m_tempView.m_tAnnItems[g_TmpAnnItemIndex] as CMpmAnnPoly).apply {
                                color = (viewModel as MpmCmdAnnotationInputPoly).polyColor
                                width = (viewModel as MpmCmdAnnotationInputPoly).getAnnPolyWidth()
                            }
                        }
                        if (isRedrawTmpView) {
                            g_MpmDisp.reDrawTempView()
                        }
                    } else if (name =="onInitTempViewAnnItem" && isRedrawTmpView) {
                        g_MpmDisp.initTempViewAnnItem()
                        g_TmpAnnItemIndex = -1
                        g_MpmDisp.reDraw()
                    } else if (name =="onReselectAnnTmpView" && isRedrawTmpView) {
                        // Takes a copy of the selected indices first, so the loop uses them as
                        // they stood before initTempViewAnnItem() runs; a null entry throws at the
                        // !! check.
                        val iTAnnItems = mutableListOf<Int>().also { li ->
                            g_MpmDisp.mpmView.m_iTAnnItems.forEach {
                                li.add(it!!)
                            }
                        }
                        g_MpmDisp.initTempViewAnnItem()
                        g_TmpAnnItemIndex = -1
                        iTAnnItems.forEach {
                            // Each selected item is added again, so the shared index ends up as
                            // the value returned for the last one.
                            g_TmpAnnItemIndex = g_MpmDisp.setTempViewAnnItem(it)
                        }
                        g_MpmDisp.reDraw()
                    }
                }
            })
            viewModel?.onSetTmpViewAnnItem?.observe(viewLifecycleOwner, object:Observer<Any>{
                override fun onChanged(item:Any) {
                    // Any payload other than Int throws ClassCastException; negative indices are
                    // ignored.
                    val annItemIndex = item as Int
                    if (isRedrawTmpView && annItemIndex >= 0) {
                        g_TmpAnnItemIndex = g_MpmDisp.setTempViewAnnItem(annItemIndex)
                    }
                }
            })
        }
    }

    open fun setViewBackGround(view: View) {
        // Opaque ARGB: white in the light theme, black in the dark one.
        val back_color:Int = if (!g_isDarkTheme) {
            0xFFFFFFFF.toInt()
        }else {
            0xFF000000.toInt()
        }
        view.setBackgroundColor(back_color)
    }
}
