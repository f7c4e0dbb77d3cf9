/*
 * Shows the scale dialog, which is bound to the mScaleVM of the command currently selected by
 * g_iMpmCurCmd. On the positive button, updateScale is checked. If it succeeds, the dialog is
 * dismissed and the display redrawn. If it fails, an error alert is shown and the dialog stays
 * open so the value can be entered again. The soft keyboard is requested as always visible, and
 * shown for the scale input field.
 */
package com.pribebex.draviewer

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.pribebex.draviewer.databinding.CmdMeasureScaleDialogBinding

class MpmCmdMeasureScaleDialog: DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val builder = AlertDialog.Builder(this.activity as Context, R.style.DraDialog)

        val binding: CmdMeasureScaleDialogBinding = DataBindingUtil.inflate(
            LayoutInflater.from(this.activity as Context),
            R.layout.cmd_measure_scale_dialog,
            null,
            false
        )

        // The current command must be an MpmCmdMeasure, or the cast throws a ClassCastException.
        val mpmCmd = g_MpmCmds[g_iMpmCurCmd]
        binding.mpmCmdMeasureScaleVM = (mpmCmd as MpmCmdMeasure).mScaleVM

        val view = binding.root

        val dialog = builder
            .setTitle(R.string.measure_scale_title)
            .setView(view)
            // setPositiveButtonを設定Okを押してもダイアログは自動で閉じない
            .setPositiveButton(resources.getString(R.string.measure_scale_update), null)
            .setNegativeButton(resources.getString(R.string.general_cancel)) { _, _ -> }
            .create()

        dialog.show()
        // AlertDialog creates its buttons only when it is shown, so getButton must come after
        // show(). Setting the listener here replaces the built-in handling that would close the
        // dialog on any press.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            if(binding.mpmCmdMeasureScaleVM!!.updateScale()) {
                dismiss()

                // 表示倍率更新
                g_MpmDisp.reDraw()
            }else{
                showAlertDlg(
                    requireContext(),
                    R.string.measure_scale_title,
                    R.string.measure_scale_error,
                    mpmAlertDlgBtnType.OK
                    )
            }
        }

        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        val imm: InputMethodManager =
            requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // 入力用editTextにソフトキーボードを表示
        imm.showSoftInput(binding.etCmdMeasureScaleInput, InputMethodManager.SHOW_IMPLICIT)


        return dialog
    }
}
