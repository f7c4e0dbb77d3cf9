/*
 * Data-binding adapters that set TextView text, request focus on demand, and inflate a Toolbar
 * menu once.
 */
package com.pribebex.draviewer

import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import kotlin.jvm.JvmStatic

object BindingAdapter {
    @androidx.databinding.BindingAdapter("android:text")
    @JvmStatic
    fun setTextViewText(view: TextView, text: String) {
        view.text = text
    }

    // フォーカス要求
       @androidx.databinding.BindingAdapter("requestFocus")
    @JvmStatic
    fun requestFocus(view: TextView, requestFocus: Boolean) {
        // False does nothing, so focus is never cleared through this attribute.
        if (requestFocus) {
            view.isFocusableInTouchMode = true
            view.requestFocus()
        }
    }

    // メニュー未設定の場合のみ Toolbar にメニューを設定する
    @androidx.databinding.BindingAdapter("inflateMenuResId")
    @JvmStatic
    fun Toolbar.setInflateMenu(menuResId: Int?) {
        // The empty-menu check stops repeated binding from adding the items twice; null or 0 skips
        // inflation.
        if (menu.size() == 0 && menuResId != null && menuResId != 0) {
            inflateMenu(menuResId)
        }
    }
}
