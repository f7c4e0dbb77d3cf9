/*
 * Fragment for test command slot 18. It binds the command object from g_MpmCmds to a data-binding
 * layout and hides the soft keyboard when the input field loses focus. Coordinates passed to
 * outputCoordinate are shown in a text view.
 */
package com.pribebex.draviewer

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import com.pribebex.draviewer.databinding.FragmentTestBinding

/**
 * Uses command slot 18, matching the g_MpmCmds index bound in onCreateView.
 */
class TestCmdFragment: MpmCmdFragment(18) {
    private val editListener = View.OnFocusChangeListener{ _, b ->
        if(!b) {
            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = FragmentTestBinding.inflate(inflater, container, false)
        // The cast throws ClassCastException if slot 18 holds another command type.
        binding.mpmTestCommand = g_MpmCmds[18] as MpmTestCommand
        val rootView = binding.root
        setViewBackGround(rootView)

        rootView.findViewById<EditText>(R.id.etTestCmdInput).onFocusChangeListener = editListener

        return rootView
    }

    fun outputCoordinate(x: Float, y:Float, index: Int) {
        // requireView throws IllegalStateException if the view does not exist yet; e.g. (1.5f, 2f,
        // 3) shows "3. x：1.5, y：2.0".
        requireView().findViewById<TextView>(R.id.tvTestCmdText).text = index.toString() +  ". x：" + x + ", y：" + y
    }
}
