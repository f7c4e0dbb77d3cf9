/*
 * Builds the measurement command panel by inflating a data-bound layout tied to the MpmCmdMeasure
 * stored in g_MpmCmds at this fragment's command index. It then wires up a mode spinner, a
 * toolbar, an auto-scrolling output view and the unit and scale controls. Spinner choices go to
 * MainActivity.switchCommand. Toolbar and unit actions change the bound object and then call
 * g_MpmDisp.reDraw so the drawing matches. The undo and clear items follow LiveData observed in
 * onViewCreated, which relies on onCreateView having set mBinding first.
 */
package com.pribebex.draviewer

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Spinner
import androidx.lifecycle.Observer
import com.pribebex.draviewer.databinding.FragmentCmdMeasureBinding

open class MpmCmdMeasureFragment(cmdIndex: Int) : MpmCmdFragment(cmdIndex) {
    lateinit var mBinding: FragmentCmdMeasureBinding
    /**
     * Spinner position of the current mode, starting at -1; onStart re-selects it and a refused
     * switch falls back to it.
     */
    var mCmdMeasureIndex = -1
    /**
     * Maps spinner position to the command index passed to switchCommand; with these identity
     * entries, position 2 selects command 2.
     */
    var mCmdIndexArray = arrayOf(0, 1, 2, 3)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentCmdMeasureBinding.inflate(inflater, container, false)
        val mcm = g_MpmCmds.get(mCmdIndex) as MpmCmdMeasure
        mBinding.mpmCmdMeasure = mcm
        mBinding.lifecycleOwner = this
        val view = mBinding.root
        setViewBackGround(view)

        val dataspinner = resources.getStringArray(R.array.cmd_measure_spinner)
        val imgspinner = resources.getStringArray(R.array.cmd_measure_spinner_img)
        val spinner = mBinding.spCmdMeasure
        spinner.adapter = MeasureSpinnerAdapter(requireContext(),
            R.layout.measure_spinner_item, R.layout.measure_spinner_dropdown,
            dataspinner,imgspinner)
        spinner.onItemSelectedListener = object: AdapterView.OnItemSelectedListener{
            override fun onItemSelected(parent: AdapterView<*>?, selectedView: View?, position: Int, id: Long) {
                // Acts only on a new position whose command is not already current, so a
                // setSelection back to mCmdMeasureIndex does not trigger another switch.
                if(position != mCmdMeasureIndex && g_iMpmCurCmd != mCmdIndexArray[position]) {
                    val activity = g_MainActivity
                    val result =
                        (activity as MainActivity).switchCommand(mCmdIndexArray[position])
                    // Restore the previous selection when the command switch is refused
                    if (!result)
                        mBinding.spCmdMeasure.setSelection(mCmdMeasureIndex)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                TODO("Not yet implemented")
            }
        }
        mBinding.tbCmdMeasure.setOnMenuItemClickListener(tbListener)

        mBinding.tvCmdMeasureOutput.movementMethod = ScrollingMovementMethod()
        mBinding.tvCmdMeasureOutput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // Keep the newest output line visible
                val textHeight = if(mBinding.tvCmdMeasureOutput.layout ==null) 0 else
                    mBinding.tvCmdMeasureOutput.layout.height

                // Scrolls only when the text is taller than the view, and a null layout counts as
                // 0. For example, a 500-pixel layout in a 300-pixel view with 10 pixels of top and
                // bottom padding scrolls to 220.
                if(textHeight > mBinding.tvCmdMeasureOutput.height) {
                    val scrollAmount = textHeight + mBinding.tvCmdMeasureOutput.paddingTop +
                            mBinding.tvCmdMeasureOutput.paddingBottom - mBinding.tvCmdMeasureOutput.height
                    mBinding.tvCmdMeasureOutput.scrollTo(0, scrollAmount)
                }
            }
        })

        mBinding.spCmdMeasureUnit.setOnClickListener{
            val mcmr = mBinding.mpmCmdMeasure
            mcmr?.toggleUnit()
            g_MpmDisp.reDraw()
        }

        mBinding.tvCmdMeasureScale.setOnClickListener{
            val mcmr = mBinding.mpmCmdMeasure
            mcmr?.executeScaleSetting()
            val scaleDialog = MpmCmdMeasureScaleDialog()
            scaleDialog.show(parentFragmentManager, "MpmCmdMeasureScaleDialog")
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pairing is by position: item 1 tracks isEnableAllClear and item 0 tracks isEnableUndo,
        // so reordering the menu breaks it.
        mBinding.mpmCmdMeasure!!.isEnableAllClear.observe(viewLifecycleOwner, Observer {
            mBinding.tbCmdMeasure.menu.getItem(1).isEnabled = it
        })
        mBinding.mpmCmdMeasure!!.isEnableUndo.observe(viewLifecycleOwner, Observer {
            mBinding.tbCmdMeasure.menu.getItem(0).isEnabled = it
        })
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the spinner again shows the stored mode after returning to this
        // panel.
        requireView().findViewById<Spinner>(R.id.spCmdMeasure).setSelection(mCmdMeasureIndex)
    }

    private val tbListener: androidx.appcompat.widget.Toolbar.OnMenuItemClickListener =
        androidx.appcompat.widget.Toolbar.OnMenuItemClickListener {
            // Handled items return true to consume the click; clear and undo redraw afterwards,
            // snap goes to MainActivity, and any other item returns false.
            when (it.itemId) {
                R.id.miCmdMeasureClear->{
                    val mcmr = mBinding.mpmCmdMeasure
                    mcmr?.clearAllOutputStr()
                    g_MpmDisp.reDraw()
                    true
                }
                R.id.miCmdMeasureUndo->{
                    val mcmr = mBinding.mpmCmdMeasure
                    mcmr?.undo()
                    g_MpmDisp.reDraw()
                    true
                }
                R.id.miCmdMeasureSnap->{
                    val activity = g_MainActivity
                    (activity as MainActivity).executeSnapCmd()
                    true
                }
                else->{ false}
            }
        }
}
