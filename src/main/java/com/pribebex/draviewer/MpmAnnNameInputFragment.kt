/*
 * Asks the user for an annotation name in an AlertDialog whose layout is bound to the annotation
 * command at g_MpmCmds[4], with an example line built from the current document's file name. The
 * positive button's handler is replaced after show(), so a rejected name keeps the dialog open.
 * Results 1 and 2 from setAnnName() each show an alert, and any other value notifies the host and
 * dismisses. Cancel notifies the host through onDialogNegativeClick, and the AlertDialog closes
 * itself.
 */
package com.pribebex.draviewer

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.pribebex.draviewer.MpmAnn.ANN_NG_WORDS
import com.pribebex.draviewer.databinding.AnnotationNameDialogBinding

class MpmAnnNameInputFragment : DialogFragment() {
    private lateinit var mBinding: AnnotationNameDialogBinding
    private lateinit var mListener: NoticeDialogListener

    override fun onAttach(context: Context) {
        super.onAttach(context)

        //コールバック呼び出しを行うので、activityにアタッチされているかどうかの確認
        try {
            mListener = context as NoticeDialogListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement NoticeDialogListener")
        }

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity(), R.style.DraDialog)
        mBinding = DataBindingUtil.inflate(
            LayoutInflater.from(requireContext()), R.layout.annotation_name_dialog, null, false)
        mBinding.mpmCmdAnnotation = g_MpmCmds[4] as MpmCmdAnnotation
        val rootView = mBinding.root
        var supplText = resources.getString(R.string.annotation_name_example)
        // Replaces the literal "filename" in the example text; g_iMpmDoc must be a valid index
        // here, though its default is -1.
        supplText = supplText.replace("filename", g_MpmDocs[g_iMpmDoc].fname, false)
        mBinding.tvAnnotationName.text = supplText

        val dialog = builder
            .setTitle(R.string.annotation_cmd_name)
            .setMessage(R.string.annotation_name_input)
            .setView(rootView)
            .setPositiveButton(R.string.general_ok, null)
            .setNegativeButton(R.string.general_cancel) { _, _ ->
                mListener.onDialogNegativeClick(this@MpmAnnNameInputFragment)
            }.create()
        // show() must come first, because getButton only returns the button once the dialog has
        // been created.
        dialog.show()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            when((mBinding.mpmCmdAnnotation as MpmCmdAnnotation).setAnnName()) {
                //  0: 正常             1: アノテーション名なし
                //  2: 使用できない文字を含む
                1 -> showAlertDlg(requireContext(), R.string.annotation_name_chg, R.string.annotation_name_none, mpmAlertDlgBtnType.OK)
                2 -> {
                    // Lists every entry of ANN_NG_WORDS joined by commas, e.g. entries a and b
                    // give the message, a line break, then "a,b"; reading index 0 directly assumes
                    // the list is not empty.
                    var msg = resources.getString(R.string.annotation_name_ng) + "\n" + ANN_NG_WORDS[0]
                    for(i in 1 until ANN_NG_WORDS.size) msg += ("," + ANN_NG_WORDS[i])
                    showAlertDlg(requireContext(), resources.getString(R.string.annotation_name_chg), msg, resources.getString(R.string.general_ok))
                }
                else -> {
                    mListener.onDialogPositiveClick(this)
                    dismiss()
                }
            }
        }
        return dialog
    }

    /**
     * mBinding only exists after onCreateDialog has run, so calling this earlier throws
     * UninitializedPropertyAccessException; the result code is ignored here.
     */
    fun setAnnName() {
        mBinding.mpmCmdAnnotation?.setAnnName()
    }

}
