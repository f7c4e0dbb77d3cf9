/*
 * Each callback receives the DialogFragment whose button was pressed, so one implementer can tell
 * several dialogs apart.
 */
package com.pribebex.draviewer

import androidx.fragment.app.DialogFragment

/**
 * 通知TAB 詳細表示用ダイアログイベント用リスナ
 */
interface NoticeDialogListener {
    fun onDialogPositiveClick(dialog: DialogFragment)
    fun onDialogNegativeClick(dialog: DialogFragment)
}
