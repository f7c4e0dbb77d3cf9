/*
 * Shows a single bitmap full screen with a close button. The caller calls setImage with a Uri or
 * File before showing the dialog. setImage decodes the bitmap at once and records its source. Only
 * the source is saved to the state bundle, so a recreated fragment decodes it again in
 * onCreateDialog. Each setter clears the other source field, so at most one of mUri and mPath is
 * set.
 */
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

class ImagePreviewDialog : DialogFragment() {
    private lateinit var dlg  : Dialog

    private var mBmp  : Bitmap? = null
    private var mUri  : Uri? = null
    private var mPath : String? = null

    override fun onCreateDialog(savedInstanceState: Bundle? ): Dialog {
        // A null bitmap with saved state means the fragment was recreated; at most one of the two
        // keys holds a value.
        if( mBmp == null && savedInstanceState != null ) {
            savedInstanceState.getParcelable<Uri>("uri")?.let { setImage(it) }
            savedInstanceState.getString("path")?.let { setImage(File(it)) }
        }
        dlg = Dialog( requireContext() )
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
        // If decoding failed, mBmp is null and the ImageView keeps the layout's default content.
        if( mBmp != null ) {
            val ivPreview: ImageView = dlg.findViewById(R.id.ivPreview)
            ivPreview.setImageBitmap(mBmp)
        }
        return dlg
    }
    override fun onStart() {
        super.onStart()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("uri", mUri)
        outState.putString("path", mPath)
    }

    fun setImage( uri : Uri ) {
        mUri = uri
        mPath = null
        // The whole stream is decoded at full size; a null stream leaves mBmp unchanged.
        val input = g_MainActivity.contentResolver.openInputStream(uri)
        if( input != null ) {
            mBmp =  BitmapFactory.decodeStream(input)
            input.close()
        }
    }
    fun setImage( file : File ) {
        mPath = file.toPath().toString()
        mUri = null
        // decodeFile returns null for an unreadable file, which clears any earlier bitmap.
        mBmp = BitmapFactory.decodeFile(file.toPath().toString())
    }
    // ボタンが押された時のイベント
    private val fabCloseListener  =  View.OnClickListener { v ->
        dismiss()
    }
}
