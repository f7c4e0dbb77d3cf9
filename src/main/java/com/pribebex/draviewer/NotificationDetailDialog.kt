package com.pribebex.draviewer

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.pribebex.draviewer.databinding.NotificationDetailDlgBinding

/**
 * 通知TAB 詳細表示用ダイアログクラス
 */
class NotificationDetailDialog(private val viewModel: NotificationDetailViewModel? = null) : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Rebuilt by the framework after a rotation or a restore, without its message: it closes,
        // and the list's selection or the activity's extras show the message again.
        if (viewModel == null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity, R.style.DraDialog)
        val binding = DataBindingUtil.inflate<NotificationDetailDlgBinding>(
            LayoutInflater.from(activity),
            R.layout.notification_detail_dlg, null, false
        )
        // The layout reads its text from this view model through data binding.
        binding.notificationDetailViewModel = viewModel
        val root = binding.root
        val dialog = builder.setTitle(R.string.notification_detail_title)
            .setView(root)
            .setPositiveButton(R.string.general_ok) { _, _ -> }
            .create()
        dialog.show()
        return dialog
    }
}
