/*
 * Shows an AlertDialog with a title, a message, an optional icon, a positive button and, only when
 * requested, a negative button. One overload takes strings, one takes string resource ids, and the
 * third turns a button-type choice into ids and calls the second. A null context falls back to
 * g_MainActivity, which MainActivity.onCreate sets.
 */
package com.pribebex.draviewer

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.appcompat.app.AlertDialog

// AlertDialogのボタンの組み合わせ定数
const val ALERTDLG_BUTTONTYPE_OKCANCEL = 0
const val ALERTDLG_BUTTONTYPE_YESNO = 1
const val ALERTDLG_BUTTONTYPE_OK = 2

/**
 * AlertDialogを表示するための共通関数
 * @Param context:
 * Nullの場合はアクティビティコンテキストが使用される。
 * アドインやダイアいログから呼び出された場合は、子ダイアログが表示されるようにするために、
 * AlertDialogを表示結するダイアログのコンテキストを"this"にして渡す
 * @param dlgTitle: ダイアログ上面に表示されるタイトル
 * @param dlgMessage: ダイアログ本体に表示されるメッセージ
 * @param positiveBtnText: ポジィティブボタンに表示するテキスト
 * @param negativeBtnText: ネガティブボタンに表示するテキスト
 * positiveBtnTextの場合は "OK"、negativeBtnTextの場合は表示しない　（＝１ボタンだけ表示）
 * positiveBtnTextの場合は "Yes"、negativeBtnTextの場合は "No"　（＝２ボタン表示）
 * そのほかのテキストを指定した場合は任意のボタンテキストを使用
 * negativeBtnTextで空文字を指定したらダイアログのネガティブボタンは表示しない
 * @param dlgIcon: ダイアログに表示するアイコン
 * @return Boolean: ダイアログのボタンに応じたフラグ true:ポジィティブボタン選択 false: ネガティブボタン選択
 * (show()は待たずに戻るため、戻り値はボタン選択前の値となる)
 *
 * AlertDialog上に配置できるボタンは、1つのポジティブボタンと、1つのネガティブボタンとなるため、
 * ボタンの種類が３種類以上のケースはAlertDialogは対応できない (オプション指定でネガティブを通常ボタンにすることは
 * 可能なため)。ひとつのダイアログ上に複数色々なボタンを配置しなければならない場合は AlertDialogではなく、
 * カスタムダイアログを使うしかない(つまり、ボタンを独自配置して実装する）
 * ここでは、ボタンの組み合せを使用して、アイコンとメッセージテキストの表示をカバーするようにする
 * ボタンは、「OK/キャンセル」 「Yes/No」「OK」を使用する
 */
fun showAlertDlg(context: Context?, dlgTitle: String, dlgMessage: String,
                 positiveBtnText: String = g_MainActivity.resources.getString(R.string.general_ok),
                 negativeBtnText: String = "",
                 dlgIcon: Drawable? = null): Boolean {
    var result: Boolean = false
    val myContext: Context = context ?: g_MainActivity
    val dlgBuilder = AlertDialog.Builder(myContext)
        .setTitle(dlgTitle)
        .setMessage(dlgMessage)
    if (dlgIcon != null) {
        dlgBuilder.setIcon(dlgIcon)
    }
    dlgBuilder.setPositiveButton(positiveBtnText) {_, _ -> result = true}
    // An empty negativeBtnText, which is the default, gives a single-button dialog.
    if (negativeBtnText.length > 0) {
         dlgBuilder.setNegativeButton(negativeBtnText) {_, _ -> result = false}
    }
    dlgBuilder.show()
    return result
}

/**
 * Builds the same dialog from string resource ids; a negativeBtnTextId of 0, the default, adds no
 * negative button.
 */
fun showAlertDlg(context: Context?, dlgTitleId: Int, dlgMessageId: Int,
                 positiveBtnTextId: Int = R.string.general_ok,
                 negativeBtnTextId: Int = 0,
                 dlgIconId: Int? = null): Boolean {
    var result: Boolean = false
    val myContext: Context = context ?: g_MainActivity
    val dlgBuilder = AlertDialog.Builder(myContext)
        .setTitle(dlgTitleId)
        .setMessage(dlgMessageId)
    if (dlgIconId != null) {
        dlgBuilder.setIcon(dlgIconId)
    }
    dlgBuilder.setPositiveButton(positiveBtnTextId) {_, _ -> result = true}
    // Any id above zero adds the negative button; resource ids are positive, so 0 serves as none.
    if (negativeBtnTextId > 0) {
        dlgBuilder.setNegativeButton(negativeBtnTextId) {_, _ -> result = false}
    }
    dlgBuilder.show()
    return result
}

/**
 * Maps mpmAlertDlgBtnType to button texts: YESNO gives Yes and No, OK gives OK alone (negative id
 * 0), and every other value gives OK and Cancel.
 */
fun showAlertDlg(context: Context?, dlgTitleId: Int, dlgMessageId: Int,
                 buttonType: mpmAlertDlgBtnType,
                 dlgIconId: Int? = null): Boolean {
    var positiveBtnTextId: Int
    var negativeBtnTextId: Int
    if (buttonType == mpmAlertDlgBtnType.YESNO) {
        positiveBtnTextId = R.string.general_yes
        negativeBtnTextId = R.string.general_no
    } else {
        positiveBtnTextId = R.string.general_ok
        negativeBtnTextId = if (buttonType == mpmAlertDlgBtnType.OK) 0 else R.string.general_cancel
    }

    return showAlertDlg(context, dlgTitleId, dlgMessageId, positiveBtnTextId, negativeBtnTextId, dlgIconId)
}
