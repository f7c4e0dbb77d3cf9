/*
 * Builds the view for an annotation command: it binds the command object from g_MpmCmds to an
 * inflated layout, fills a spinner with shape labels and images, and wires a sub-toolbar whose
 * snap item goes to MainActivity and whose undo item goes to the bound command. The spinner is
 * disabled, so only onStart picks its row, from mCmdIndex. initChildFragment is an empty hook that
 * subclasses can override.
 */
package com.pribebex.draviewer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import com.pribebex.draviewer.databinding.FragmentCmdAnnotationInputBinding

/**
 * Shows the annotation command at mCmdIndex in g_MpmCmds and passes the redraw flag through to
 * MpmCmdFragment unchanged.
 */
open class MpmCmdAnnotationInputBaseFragment(_cmdIndex: Int, _isRedrawTmpView: Boolean = false) : MpmCmdFragment(_cmdIndex, _isRedrawTmpView) {

    lateinit var mBinding: FragmentCmdAnnotationInputBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        mBinding = FragmentCmdAnnotationInputBinding.inflate(inflater,container, false)
        mBinding.mpmCmdAnnotationInput = g_MpmCmds[mCmdIndex] as MpmCmdAnnotation
        // Without a lifecycle owner, LiveData expressions in the layout would not update.
        mBinding.lifecycleOwner = this

        val view = mBinding.root
        setViewBackGround(view)

        // コマンド入力Spinner
        val stSpannerItems = resources.getStringArray(R.array.cmd_annotation_spinner)
        val stSpannerImages = resources.getStringArray(R.array.cmd_annotation_spinner_img)
        val spView = mBinding.spCmdAnnotation
        val spAdapter = MeasureSpinnerAdapter(requireContext(),R.layout.measure_spinner_item, R.layout.measure_spinner_dropdown,
            stSpannerItems , stSpannerImages)
        spView.adapter = spAdapter

        // 選択したアイテムを取得
        spView.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                view ?: return
                mCmdIndex
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        // Disabled so the user can't change it; the row shown is set only in onStart.
        spView.isEnabled = false

        // サブToolbar初期化
        mBinding.tbCmdAnnotationSub.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.miCmdAnnotationSnap ->  (g_MainActivity as MainActivity).executeSnapCmd()
                R.id.miCmdAnnotationUndo -> {
                    val mpmInput =  mBinding.mpmCmdAnnotationInput as MpmCmdAnnotationInput
                    // Undo runs on the bound command, and the redraw after it makes the display
                    // show the result.
                    mpmInput.doUndo()
                    // 再表示
                    g_MpmDisp.reDraw()
                }
                else -> return@setOnMenuItemClickListener false
            }
            // Returning true marks the item as handled; unknown ids return false so the event is
            // passed on.
            return@setOnMenuItemClickListener true
        }
        // INVISIBLE hides the toolbar but keeps its layout space, and the listener above stays
        // attached.
        mBinding.tbCmdAnnotationSub.visibility = View.INVISIBLE

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    // スタート時に選択中のシェイプを表示する
    override fun onStart() {
        super.onStart()
        // Each spinner row is shared by two command indices, except row 2, which only 13 selects;
        // for example mCmdIndex 10 gives row 1, and any unmatched index gives -1.
        val shape = when (mCmdIndex) {
            5, 9 -> 0
            6, 10 -> 1
            13 -> 2
            7, 11 -> 3
            8, 12 -> 4
            else -> -1
        }
        mBinding.spCmdAnnotation.setSelection(shape)
    }

    /********************************************************************************************
     * 子Fragment
     ********************************************************************************************/
    open fun initChildFragment() {
    }
}
