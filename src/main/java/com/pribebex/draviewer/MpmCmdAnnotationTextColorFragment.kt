/*
 * Shows the text and background color step of an annotation command. It binds the shared command
 * object to the layout and embeds a color selector fragment in it. The selector is added when the
 * view is created and removed when the view is destroyed. Changes to the command's temporary text
 * and background colors are observed, written into the temporary text label being edited, and then
 * the temporary view is redrawn.
 */
package com.pribebex.draviewer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.pribebex.draviewer.MpmAnn.CMpmAnnTextLabel
import com.pribebex.draviewer.databinding.FragmentCmdAnnotationTextColorBinding

class MpmCmdAnnotationTextColorFragment(cmdIndex: Int) : MpmCmdFragment(cmdIndex)
{
    private lateinit var mBinding: FragmentCmdAnnotationTextColorBinding
    private lateinit var colorSelector: ColorSelectorFragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = FragmentCmdAnnotationTextColorBinding.inflate(inflater, container, false)
        // The entry at mCmdIndex in g_MpmCmds must be an MpmCmdAnnotationInput, or this cast
        // throws.
        mBinding.mpmCmdAnnotationTextColor = g_MpmCmds[mCmdIndex] as MpmCmdAnnotationInput
        mBinding.lifecycleOwner = this
        val view = mBinding.root
        setViewBackGround(view)

        // Embed the color picker for the current annotation command
        colorSelector = ColorSelectorFragment((mBinding.mpmCmdAnnotationTextColor as MpmCmdAnnotationInput) as MpmCmdColorSelector)
        // The selector is handed this same command object, cast to MpmCmdColorSelector. It is
        // added through the main activity's fragment manager, not a child manager, so
        // onDestroyView has to remove it explicitly.
        val fragmentManager: FragmentManager = g_MainActivity.supportFragmentManager
        val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.flCmdAnnotationTextColor, colorSelector)
        fragmentTransaction.commit()
        return view
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val tmpTcolor = (mBinding.mpmCmdAnnotationTextColor as MpmCmdAnnotationInput).tmpTextColor
        // A color change is applied only when a temporary item is selected (index 0 or more) and
        // that item is a CMpmAnnTextLabel; otherwise it is ignored.
        tmpTcolor.observe(viewLifecycleOwner, { it ->
            if(g_TmpAnnItemIndex >= 0 && (g_MpmDisp.m_tempView.m_tAnnItems[g_TmpAnnItemIndex] is CMpmAnnTextLabel)){
                (g_MpmDisp.m_tempView.m_tAnnItems[g_TmpAnnItemIndex] as CMpmAnnTextLabel).tcolor = it
                g_MpmDisp.reDrawTempView()
            }
        })
        val tmpbgColor = (mBinding.mpmCmdAnnotationTextColor as MpmCmdAnnotationInput).tmpBackColor
        tmpbgColor.observe(viewLifecycleOwner, { it ->
            if(g_TmpAnnItemIndex >= 0 && (g_MpmDisp.m_tempView.m_tAnnItems[g_TmpAnnItemIndex] is CMpmAnnTextLabel)){
                // COLOR_CLEAR only turns off the label's background flag and keeps its old
                // bgcolor. Any other value stores the color and turns the flag on.
                if(it == COLOR_CLEAR){
                    (g_MpmDisp.m_tempView.m_tAnnItems[g_TmpAnnItemIndex] as CMpmAnnTextLabel).bgcflg = false
                }else {
                    (g_MpmDisp.m_tempView.m_tAnnItems[g_TmpAnnItemIndex] as CMpmAnnTextLabel).bgcolor = it
                    (g_MpmDisp.m_tempView.m_tAnnItems[g_TmpAnnItemIndex] as CMpmAnnTextLabel).bgcflg = true
                }
                g_MpmDisp.reDrawTempView()
            }
        })
    }

    override fun onDestroyView() {
        // This mirrors the add in onCreateView and runs before super.onDestroyView.
        val fragmentManager: FragmentManager = g_MainActivity.supportFragmentManager
        val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.remove(colorSelector)
        fragmentTransaction.commit()
        super.onDestroyView()
    }
}
