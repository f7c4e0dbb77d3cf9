/*
 * A fragment that shows the width screen for a polygon annotation command. It binds the
 * MpmCmdAnnotationInputPoly at mCmdIndex to its layout and observes the command's temporary poly
 * width. Each new width is assigned to every CMpmAnnPoly in the temp view's annotation items, and
 * then the temp view is redrawn.
 */
package com.pribebex.draviewer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.pribebex.draviewer.MpmAnn.CMpmAnnPoly
import com.pribebex.draviewer.databinding.FragmentCmdAnnotationPolyWidthBinding

// POLYGON 너비 화면
class MpmCmdAnnotationPolyWidthFragment(cmdIndex: Int) : MpmCmdFragment(cmdIndex) {

    private lateinit var mBinding: FragmentCmdAnnotationPolyWidthBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentCmdAnnotationPolyWidthBinding.inflate(inflater, container, false)
        // The cast throws ClassCastException if the command at this index is not an
        // MpmCmdAnnotationInputPoly.
        mBinding.mpmCmdAnnotationPolyWidth =
            g_MpmCmds[mCmdIndex] as MpmCmdAnnotationInputPoly
        mBinding.lifecycleOwner = this

        val view = mBinding.root
        setViewBackGround(view)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (mBinding.mpmCmdAnnotationPolyWidth as MpmCmdAnnotationInputPoly).getTmpPolyWidth().observe(viewLifecycleOwner) {
            // Observing with viewLifecycleOwner stops updates once the view is destroyed. An empty
            // item list skips the redraw, and items that are not polygons keep their width.
            if (g_MpmDisp.m_tempView.m_tAnnItems.isNotEmpty()) {
                for (i in 0 until g_MpmDisp.m_tempView.m_tAnnItems.size) {
                    if (g_MpmDisp.m_tempView.m_tAnnItems[i] is CMpmAnnPoly) {
                        val g: CMpmAnnPoly = g_MpmDisp.m_tempView.m_tAnnItems[i] as CMpmAnnPoly
                        g.width = it
                    }
                }
                g_MpmDisp.reDrawTempView()
            }
        }
    }
}
