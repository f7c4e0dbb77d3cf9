/*
 * Shows a modal dialog for adding an annotation text template or, when a template item is passed
 * in, editing it. The layout is bound to the current command, cast to MpmCmdAnnotationInput, so
 * that command must be active when the dialog is created. The host activity gets positive and
 * negative events through NoticeDialogListener, set in onAttach. The positive button's real click
 * handler is attached only after show(), so a failed add or edit keeps the dialog open with an
 * error alert instead of closing it.
 */
package com.pribebex.draviewer

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment

import com.pribebex.draviewer.databinding.CmdAnnTemplateDialogBinding

/**
 * A null editItem selects add mode; a non-null one selects edit mode, which prefills the text and
 * saves by the item's id.
 */
class MpmCmdAnnTextTemplateAddDlg(private val editItem: AnnTextTemplateItem? = null) : DialogFragment() {
    // Use this instance of the interface to deliver action events
    private var mListener: NoticeDialogListener? = null

    // Override the Fragment.onAttach() method to instantiate the NoticeDialogListener.
    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A host that does not implement NoticeDialogListener fails here, at attach time, rather
        // than at the first button click.
        try {
            // Instantiate the NoticeDialogListener so we can send events to the host.
            mListener = context as NoticeDialogListener
        } catch (e: ClassCastException) {
            // The activity doesn't implement the interface, throw exception.
            throw ClassCastException(context.toString() + " must implement NoticeDialogListener")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dlg = this
        return activity?.let {
            val builder = AlertDialog.Builder(it, R.style.DraDialog)
            val binding: CmdAnnTemplateDialogBinding = DataBindingUtil.inflate(
                LayoutInflater.from(requireContext()),
                R.layout.cmd_ann_template_dialog,
                null, false
            )

            val cmd = g_MpmCmds[g_iMpmCurCmd]

            // The cast throws ClassCastException if the active command is not an
            // MpmCmdAnnotationInput or a subclass of it.
            binding.mpmCmdAnnTextTemplateAdd = (cmd as MpmCmdAnnotationInput)
            val posBtnStrId = if(editItem == null) R.string.general_add else R.string.general_ok
            // The positive button gets a null listener here, so AlertDialog does not dismiss on
            // its own when it is clicked; the handler set after show() decides whether to close.
            val dialog = builder
                .setTitle(R.string.annotation_template_add_title)
                .setView(binding.root)
                // Add action buttons
                .setPositiveButton(posBtnStrId, null)
                .setNegativeButton(R.string.general_cancel) { dialog, _ ->
                    // Send the negative button event back to the host activity
                    if (this.editItem == null) {
                        // Cancelling an add also calls removeTemplateItem on the command;
                        // cancelling an edit leaves the template list alone.
                        binding.mpmCmdAnnTextTemplateAdd!!.removeTemplateItem()
                    }
                    if (mListener != null) {
                        mListener?.onDialogNegativeClick(dlg)
                    } else {
                        throw UninitializedPropertyAccessException("mListener")
                    }
                }
                .create()
            if (editItem != null) {
                // Prefills the bound text with the template being edited.
                binding.mpmCmdAnnTextTemplateAdd!!.templateAddStr = editItem.str
            }
            binding.etCmdAnnotationTextTemplateAdd.requestFocus()
            // The cursor goes to the end of any text already in the field; for an empty field
            // setSelection is skipped.
            val length = binding.etCmdAnnotationTextTemplateAdd.getText().length
            if (length > 0) {
                binding.etCmdAnnotationTextTemplateAdd.setSelection(length)
            }
            // The dialog is shown inside onCreateDialog because getButton returns the positive
            // button only once the dialog has been shown.
            dialog.show()

            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {

                val bret =
                    if (editItem == null) {
                        // 入力値にエラー(登録済み)がある場合、AlertDialogを表示
                        binding.mpmCmdAnnTextTemplateAdd!!.addTemplateItem()
                    } else {
                        binding.mpmCmdAnnTextTemplateAdd!!.editTemplateItem(editItem.id)
                    }

                // On failure the alert appears over this dialog, and the dialog stays open so the
                // user can change the text.
                if (!bret) {
                    showAlertDlg(
                        dlg.requireContext(),
                        R.string.annotation_template_add_title,
                        R.string.annotation_template_add_err,
                        mpmAlertDlgBtnType.OK
                    )
                } else {
                    // inputValidationがOKなら、PositiveClick()を呼び出す
                    if (mListener != null) {
                        mListener?.onDialogPositiveClick(dlg)
                    } else {
                        throw UninitializedPropertyAccessException("mListener")
                    }
                    // ダイアログを閉じる
                    dlg.dismiss()
                }
            }

            // Keeps the soft keyboard visible whenever the dialog window has focus, and the
            // showSoftInput request below asks for it at once.
            dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)

            // キーボード表示
            val inputMethodManager = requireContext().getSystemService(
                Context.INPUT_METHOD_SERVICE
            ) as InputMethodManager
            inputMethodManager.showSoftInput(
                binding.etCmdAnnotationTextTemplateAdd,
                InputMethodManager.SHOW_IMPLICIT
            )
            dialog

        } ?: throw IllegalStateException("Activity cannot be null")
    }
}
