/*
 * A fragment that shows the color screen for a polygon annotation command. It binds the
 * MpmCmdAnnotationInputPoly at mCmdIndex in g_MpmCmds to its layout and embeds a
 * ColorSelectorFragment that drives the same command. Each change to the command's temporary color
 * is copied onto every CMpmAnnPoly in the temp view, and then the temp view is redrawn. The
 * selector is added when the view is created and removed when it is destroyed.
 */
package com.pribebex.draviewer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.pribebex.draviewer.MpmAnn.CMpmAnnPoly
import com.pribebex.draviewer.databinding.FragmentCmdAnnotationPolyColorBinding

// POLYGON 색상 화면
class MpmCmdAnnotationPolyColorFragment(cmdIndex: Int) : MpmCmdFragment(cmdIndex) {

    private lateinit var mBinding: FragmentCmdAnnotationPolyColorBinding
    private lateinit var colorSelector: ColorSelectorFragment

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        mBinding = FragmentCmdAnnotationPolyColorBinding.inflate(inflater, container, false)
        // The cast throws ClassCastException if the command at this index is not an
        // MpmCmdAnnotationInputPoly.
        mBinding.mpmCmdAnnotationPolyColor =
            g_MpmCmds[mCmdIndex] as MpmCmdAnnotationInputPoly
        // Setting a lifecycle owner lets LiveData bound in the layout refresh the views.
        mBinding.lifecycleOwner = this

        val view = mBinding.root
        setViewBackGround(view)

        colorSelector =
            ColorSelectorFragment(mBinding.mpmCmdAnnotationPolyColor as MpmCmdColorSelector)

        // The selector goes to the activity's fragment manager rather than a child manager, so
        // onDestroyView removes it explicitly.
        g_MainActivity.supportFragmentManager.beginTransaction().apply {
            add(R.id.flCmdAnnotationPolyColor, colorSelector)
            commit()
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (mBinding.mpmCmdAnnotationPolyColor as MpmCmdAnnotationInputPoly).getTmpColor().observe(viewLifecycleOwner) {
            // An empty item list skips both the loop and the redraw; items that are not polygons
            // keep their color.
            if (g_MpmDisp.m_tempView.m_tAnnItems.isNotEmpty()) {
                for (i in 0 until g_MpmDisp.m_tempView.m_tAnnItems.size) {
                    if (g_MpmDisp.m_tempView.m_tAnnItems[i] is CMpmAnnPoly) {
                        val g: CMpmAnnPoly = g_MpmDisp.m_tempView.m_tAnnItems[i] as CMpmAnnPoly
                        g.color = it
                    }
                }
                g_MpmDisp.reDrawTempView()
            }
        }
    }

    override fun onDestroyView() {
        g_MainActivity.supportFragmentManager.beginTransaction().apply {
            remove(colorSelector)
            commit()
        }
        super.onDestroyView()
    }
}
