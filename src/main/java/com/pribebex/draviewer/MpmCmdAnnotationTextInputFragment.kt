/*
 * Binds the shared MpmCmdAnnotationInput command to the text-input layout, copies each edited
 * string into the text label being edited in the temporary view, and manages the soft keyboard.
 * The EditText's focus listener shows the keyboard when the field gains focus and hides it when
 * focus is lost. onResume requests that focus, so coming back to the fragment brings the keyboard
 * up again. onViewCreated observes tmpInputStr and, on each change, updates
 * g_MpmDisp.m_tempView.m_tAnnItems[g_TmpAnnItemIndex] and redraws.
 */
package com.pribebex.draviewer

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import com.pribebex.draviewer.MpmAnn.CMpmAnnTextLabel
import com.pribebex.draviewer.databinding.FragmentCmdAnnotationTextInputBinding

class MpmCmdAnnotationTextInputFragment(cmdIdx: Int) : MpmCmdFragment(cmdIdx) {
    private lateinit var mBinding: FragmentCmdAnnotationTextInputBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBinding = FragmentCmdAnnotationTextInputBinding.inflate(inflater, container, false)
        mBinding.mpmCmdAnnotationTextInput = g_MpmCmds[mCmdIndex] as MpmCmdAnnotationInput
        mBinding.lifecycleOwner = this
        return mBinding.root.also {
            setViewBackGround(it)

            // Show the soft keyboard while the text field has focus, hide it otherwise
            mBinding.etCmdAnnotationTextInput.setOnFocusChangeListener{ _, focus ->
                if (focus)  {
                    startInput()
                }
                else {
                    endInput()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mBinding.mpmCmdAnnotationTextInput!!.tmpInputStr.observe(viewLifecycleOwner) {
            // Changes are ignored when no temporary item is selected or when the selected item is
            // not a text label.
            if(
                g_TmpAnnItemIndex >= 0
                && g_MpmDisp.m_tempView.m_tAnnItems[g_TmpAnnItemIndex] is CMpmAnnTextLabel)
            {
                (g_MpmDisp.m_tempView.m_tAnnItems[g_TmpAnnItemIndex] as CMpmAnnTextLabel).text = it
                g_MpmDisp.reDrawTempView()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        setFocusEditText()
    }

    fun setFocusEditText() {
        // Guards calls made before onCreateView has inflated the binding, since reading the
        // lateinit field then would throw.
        if(this::mBinding.isInitialized) {
            mBinding.etCmdAnnotationTextInput.requestFocus()
        }
    }

    fun startInput() {
        val inputMethodManager: InputMethodManager =
            g_MainActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_IMPLICIT only requests the keyboard; it does not force it onto the screen.
        inputMethodManager.showSoftInput(mBinding.etCmdAnnotationTextInput, InputMethodManager.SHOW_IMPLICIT)
    }

    fun endInput() {
        val inputMethodManager: InputMethodManager =
            g_MainActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hides the keyboard by the token of the fragment view's window. HIDE_NOT_ALWAYS leaves a
        // keyboard that was shown with SHOW_FORCED in place.
        inputMethodManager.hideSoftInputFromWindow(view?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }
}
