package com.pribebex.draviewer

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView

import androidx.fragment.app.DialogFragment

import com.google.android.material.floatingactionbutton.FloatingActionButton

import java.io.File

/**
 * setImage must be called before the dialog is shown, because onCreateDialog reads mBmp only once.
 */
class ImagePreviewDialog : DialogFragment() {
    private lateinit var dlg  : Dialog

    private var mBmp  : Bitmap? = null

    override fun onCreateDialog(savedInstanceState: Bundle? ): Dialog {
        dlg = Dialog( requireContext() )
        // A window feature must be requested before setContentView, or Android throws.
        dlg.window?.requestFeature(Window.FEATURE_NO_TITLE) // タイトルは非表示
        dlg.setContentView(R.layout.image_preview_dialog)
        // 背景色をクリアにする
        dlg.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dlg.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
                              )
        val fabClose: FloatingActionButton = dlg.findViewById(R.id.fabClose)
        fabClose.setOnClickListener(fabCloseListener)
        if( mBmp != null ) {
            val ivPreview: ImageView = dlg.findViewById(R.id.ivPreview)
            ivPreview.setImageBitmap(mBmp)
        }
        return dlg
    }
    override fun onStart() {
        super.onStart()
    }

    fun setImage( uri : Uri ) {
        // Nothing is decoded when the stream is null. decodeStream returns null for unreadable
        // data, so mBmp may stay null.
        val input = g_MainActivity.contentResolver.openInputStream(uri)
        if( input != null ) {
            mBmp =  BitmapFactory.decodeStream(input)
            input.close()
        }
    }
    fun setImage( file : File ) {
        mBmp = BitmapFactory.decodeFile(file.toPath().toString())
    }
    // ボタンが押された時のイベント
    private val fabCloseListener  =  View.OnClickListener { v ->
        dismiss()
    }
}
