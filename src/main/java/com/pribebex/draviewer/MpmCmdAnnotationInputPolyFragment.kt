/*
 * Embeds a free-draw child fragment in the annotation input container and extends the temporary
 * poly annotation with points the view model emits. The child is added when the view is created
 * and removed when it is destroyed. Points change only the temporary view: each accepted batch is
 * appended to the CMpmAnnPoly at g_TmpAnnItemIndex, which is then redrawn.
 */
package com.pribebex.draviewer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pribebex.draviewer.MpmAnn.CMpmAnnPoly

open class MpmCmdAnnotationInputPolyFragment(cmdIndex: Int = 8) : MpmCmdAnnotationInputBaseFragment(cmdIndex, true) {
    /**
     * Created once per instance and reused each time the view is recreated, because the add and
     * remove transactions are paired with the view lifecycle.
     */
    private val mPolyFragment = MpmCmdAnnotationFreeDrawFragment(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // The child goes through the activity's fragment manager rather than childFragmentManager,
        // so it is not removed along with this fragment; onDestroyView must remove it explicitly.
        val ft = g_MainActivity.supportFragmentManager.beginTransaction()
        ft.add(mBinding.flCmdAnnotationInput.id, mPolyFragment)
        ft.commit()

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (viewModel != null && viewModel is MpmCmdAnnotationInputPoly) {
            (viewModel as MpmCmdAnnotationInputPoly).getOnAddPtAnnPoly().observe(viewLifecycleOwner) {
                // Points are dropped, not queued, when there is no temporary item (negative
                // index), when redrawing is off, or when the item is not a poly.
                if(g_TmpAnnItemIndex >= 0 && it != null) {
                    if(isRedrawTmpView && g_MpmDisp.m_tempView.m_tAnnItems[g_TmpAnnItemIndex] is CMpmAnnPoly) {
                        (g_MpmDisp.m_tempView.m_tAnnItems[g_TmpAnnItemIndex] as CMpmAnnPoly).addPts(it)
                        g_MpmDisp.reDrawTempView()
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        val ft = g_MainActivity.supportFragmentManager.beginTransaction()
        ft.remove(mPolyFragment)
        ft.commit()

        super.onDestroyView()
    }

    override fun initChildFragment() {
        // The base initialization runs first, and then the child gets its own reset.
        super.initChildFragment()

        mPolyFragment.switchChildFragment(-1)
    }
}
