/*
 * Loads a bundled sample document from the app's assets into the current document slot, then
 * refreshes the drawing area, layer list, info list, colours and title in that order. It also
 * opens output streams and MediaStore paths for content URIs, creates a file beside a selected
 * document, shows annotation images in a preview dialog, starts a share chooser, and draws a
 * spanned sample string at the centre of the view. State is shared through globals such as
 * g_MainActivity, g_MpmDocs, g_iMpmDoc, g_MpmDisp and g_Uri.
 */
package com.pribebex.draviewer

import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.text.Layout
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.StaticLayout
import android.text.TextPaint
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.ScaleXSpan

import androidx.documentfile.provider.DocumentFile

import com.pribebex.draviewer.MpmAnn.CMpmAnnLinkLabel

import java.io.File
import java.io.OutputStream

var g_DrawSpannable  = false

fun startOpenSampleDocument(fileName : String) {
    // The slot chosen by g_iMpmDoc is initialised before reading, so the asset's data always goes
    // into whichever document is current.
    g_MpmDocs[g_iMpmDoc].initDoc()
    // AssetManagerを取得する
    val am = g_MainActivity.assets
    // アセットのファイルを開いてドキュメントに読み込む
    val inputStream2 = am.open(fileName)
    // If setData reports failure, the function returns before parsing or any UI refresh, so the
    // layer and info lists keep their earlier contents.
    if (!g_MpmDocs[g_iMpmDoc].mpz.setData(inputStream2, FILE_TYPE_MPZ)) {
        return
    }
    // Parsing must come first so that the zoom and the rebuilt lists reflect the newly read data.
    mpmReadMpz()
    g_MpmDisp.zoomDrawingArea()
    (g_MainActivity as MainActivity).mAdapter.createLayerList()
    (g_MainActivity as MainActivity).mAdapter.createInfoList()
    (g_MainActivity as MainActivity).updateLayoutColor()
    (g_MainActivity as MainActivity).setAppTitle(fileName)
}

var        g_Uri             : Uri? = null
var        g_ParentDocument  : DocumentFile? = null
fun saveAnzDocument() {
    // Nothing happens until g_Uri is set; every later step uses safe calls, so a null at any point
    // just skips file creation.
    if(g_Uri != null) {
        val df = DocumentFile.fromSingleUri(g_MainActivity, g_Uri!!)
        var pdf = df?.getParentFile()
        pdf?.createFile("*/*", "testtesttest1.anz")
    }

}
fun convertUriToPath(uri: Uri): String {
    // The document id has the form "type:rowid", for example "image:42" gives id "42"; an id with
    // no colon makes split[1] throw.
    val docId = DocumentsContract.getDocumentId(uri)
    val split = docId.split(":")
    val id = split[1] // 文字列から「:」以降の部分を抜き出す。

    // Looks up the DATA column of the external images table for the row whose _ID matches the id.
    val cursor = g_MainActivity.contentResolver.query(
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        arrayOf(MediaStore.Images.Media.DATA),
        MediaStore.Images.Media._ID + "=?",
        arrayOf(id), null
    )
    // use closes the cursor; an empty result gives null.
    val path = cursor?.use {
        if (it.moveToFirst()) it.getString(it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) else null
    }

    // A null path becomes the literal string "null" here, not a Kotlin null.
    return path.toString()
}
fun getOutputStream(context: Context, uri: Uri, mimeTypeFilter: String = "*/*"): OutputStream? {
    val resolver = context.contentResolver
    return when (isVirtualUri(context, uri)) {
        true -> {
            val mimeTypes = resolver.getStreamTypes(uri, mimeTypeFilter)
            if (mimeTypes.isNullOrEmpty()) {
                null
            } else {
                resolver.openTypedAssetFileDescriptor(uri, mimeTypes[0], null)
                    ?.createOutputStream()
            }
        }

        // Failures are printed and turned into null, so callers must check for null.
        false -> try {
            resolver.openOutputStream(uri)
        } catch (e: Exception) {
            println(e.message)
            null
        }
    }
}
fun showImagePreviewDlg(file : File) {
    var dlg = ImagePreviewDialog()
    // The image is decoded before show, so the bitmap is ready when onCreateDialog runs.
    dlg.setImage(file)
    dlg.show(g_MainActivity.supportFragmentManager,"ImagePreviewDialog")
}
fun showAnnLinkLabelImage(aItem : CMpmAnnLinkLabel) {
    val curAnn = g_MpmDocs[g_iMpmDoc].getCurAnn()
    if (curAnn != null) {
        // An empty tmpDirPath shows nothing; otherwise the file is aItem.filename inside that
        // directory.
        if( curAnn.tmpDirPath.length > 0 ) {
            showImagePreviewDlg(File(curAnn.tmpDirPath,aItem.filename))
        }
    }
}
/* 通知連携ファイル送信処理 */
fun startSendPnlzDocument()
{
    val intent = Intent(Intent.ACTION_SEND)
    intent.type = "*/*"
    intent.putExtra(Intent.EXTRA_SUBJECT,"【DRA Viewer】通知連携ファイルの送信")
    intent.putExtra(Intent.EXTRA_TEXT,"【DRA Viewer】から通知連携ファイルが送信されました。")

    val chooser = Intent.createChooser(intent, null)
    // The chooser's result comes back to the main activity with request code 1012.
    g_MainActivity.startActivityForResult(chooser, 1012)
}

fun drawSpannableString(canvas: Canvas)
{
    // Span offsets below count from the start of text, so they include the characters of this
    // decoded prefix.
    val test = decodeEscapeUnicode("{\\uni\"260e\"}")
    val text = test + "SpannedStringの\n描画テストです"
    val spannedString = SpannableStringBuilder(text)
    // Span ends are exclusive, so 0 to 13 colours indices 0 through 12 red.
    spannedString.setSpan(ForegroundColorSpan(0xffff0000.toInt()), 0, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    spannedString.setSpan(RelativeSizeSpan(2f), 5, 10, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
    spannedString.setSpan(ScaleXSpan(2f), 8, 10, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
    val textPaint = TextPaint()
    textPaint.setTextSize(30f)
    val textColor = Color.BLUE
    textPaint.setColor(textColor)

    val maxWidth = 550
    // The layout wraps at 550 pixels; setMaxLines(1) keeps only one line, so lineCount stays 1 and
    // width2 falls back to 0f.
    val style = StaticLayout.Builder.obtain(spannedString, 0, spannedString.length, textPaint,maxWidth)
        .setAlignment(Layout.Alignment.ALIGN_NORMAL)
        .setLineSpacing(0f, 1f)
        .setMaxLines(1)
    val staticLayout = style.build()

    val Height = g_MpmDisp.mpmView.height.toFloat()
    val Width = g_MpmDisp.mpmView.width.toFloat()
    val w2 = Width/2f
    g_MpmDisp.mpmView.xViewToDraw(w2)
    val h2 = Height/2f
    g_MpmDisp.mpmView.yViewToDraw(h2)

    // The layout's top-left is drawn at the view centre, and translating back restores the origin
    // for later drawing.
    canvas.translate(w2, h2)
    staticLayout.draw(canvas)
    canvas.translate(-w2, -h2)

    val width1 = staticLayout.getLineWidth(0)
    val width2 = if (staticLayout.lineCount > 1) staticLayout.getLineWidth(1) else 0f
}

fun mpmTest2( bYesNo : Boolean )
{
}
