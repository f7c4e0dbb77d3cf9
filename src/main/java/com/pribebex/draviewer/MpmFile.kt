package com.pribebex.draviewer

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import android.provider.OpenableColumns
import java.io.File
import java.io.InputStream

/**
 * The order is reset, name, type, data, parse, zoom. ftype must be set before setData because it
 * is passed in. Returns 0 on success and -1 when setData fails.
 */
fun mpmReadCadFileUri(uri:Uri): Int {

    (g_MpmDocs[g_iMpmDoc] as CMpmDoc).initDoc()

    (g_MpmDocs[g_iMpmDoc] as CMpmDoc).fname =
        getFileNameFromUri(g_MainActivity!! as Context,
            uri
        )

    (g_MpmDocs[g_iMpmDoc] as CMpmDoc).ftype =
        mpmuGetFileExtType((g_MpmDocs[g_iMpmDoc] as CMpmDoc).fname)
    (g_MpmDocs[g_iMpmDoc] as CMpmDoc).furi = uri

    if(!(g_MpmDocs[g_iMpmDoc] as CMpmDoc).mpz.setData(uri,
            (g_MpmDocs[g_iMpmDoc] as CMpmDoc).ftype)){
        // Returns before parsing or zooming.
        return -1
    }
    mpmReadMpz()

    g_MpmDisp.zoomDrawingArea()
    return 0
}


/**
 * Same sequence as the Uri version, but the caller supplies the name and furi is not assigned.
 */
fun mpmReadCadFileInputStream(stream:InputStream,fname:String): Int {

    (g_MpmDocs[g_iMpmDoc] as CMpmDoc).initDoc()

    (g_MpmDocs[g_iMpmDoc] as CMpmDoc).fname = fname

    (g_MpmDocs[g_iMpmDoc] as CMpmDoc).ftype =
        mpmuGetFileExtType((g_MpmDocs[g_iMpmDoc] as CMpmDoc).fname)

    if(!(g_MpmDocs[g_iMpmDoc] as CMpmDoc).mpz.setData(stream,
            (g_MpmDocs[g_iMpmDoc] as CMpmDoc).ftype)){
        return -1
    }
    mpmReadMpz()

    g_MpmDisp.zoomDrawingArea()
    return 0
}

/**
 * Returns "" for schemes other than content and file, or when the provider returns no row.
 */
fun getFileNameFromUri(context: Context, uri: Uri): String {
    var fileName = ""

    when (uri.scheme) {
        ContentResolver.SCHEME_CONTENT -> {
            val projection = arrayOf(OpenableColumns.DISPLAY_NAME)
            val cursor = context.contentResolver.query(uri, projection, null, null, null)
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    val columnIndex = cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)
                    fileName = cursor.getString(columnIndex)
                }
                cursor.close()
            }
        }
        ContentResolver.SCHEME_FILE -> {
            val file = File(uri.path!!)
            fileName = file.name
        }
    }

    return fileName
}

fun getFileFromUri(context: Context, uri: Uri): File? {
    var path: String? = null
    if (uri.scheme == "file") {
        path = uri.path
    } else if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
        val contentResolver = context.contentResolver
        val cursor = contentResolver.query(uri, null, null, null, null)
        if (cursor != null) {
            val columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            if (cursor.moveToFirst()) {
                val fileName = cursor.getString(columnIndex)
                val cache = context.cacheDir
                // Only the last segment of the display name is kept. The canonical-path check
                // rejects any name that still resolves outside the cache directory. Only a path is
                // built here.
                val file = File(cache, File(fileName).name)
                if (file.canonicalPath.startsWith(cache.canonicalPath + File.separator)) {
                    path = file.path.toString()
                }
            }
            cursor.close()
        }
    }
    return if (path != null) File(path!!) else null
}


fun isVirtualUri(context: Context, uri: Uri): Boolean {
    if (!DocumentsContract.isDocumentUri(context, uri)) {
        return false
    }
    val cursor = context.contentResolver.query(
        uri, arrayOf<String>(DocumentsContract.Document.COLUMN_FLAGS), null, null, null
    )!!
    // When there is no row, flags count as 0, so the document is treated as not virtual.
    val flags: Int = if (cursor.moveToFirst()) cursor.getInt(0) else 0
    cursor.close()
    return flags and DocumentsContract.Document.FLAG_VIRTUAL_DOCUMENT != 0
}

fun getInputStream(context: Context, uri: Uri, mineTypeFilter: String = "*/*"): InputStream? {
    val contentResolver: ContentResolver = context.contentResolver
    // Virtual documents have no direct byte stream, so they are opened as the first offered type
    // that matches mineTypeFilter.
    return if (isVirtualUri(context, uri)){
        val streamTypes = contentResolver.getStreamTypes(uri, mineTypeFilter)
        if (streamTypes == null || streamTypes.isEmpty()) {
            return null
        }
        val afd =
            contentResolver.openTypedAssetFileDescriptor(uri, streamTypes[0], null)
        afd?.createInputStream()
    }else{
        try {
            contentResolver.openInputStream(uri)
        } catch (e: Exception) {
            // Open failures are printed and returned as null.
            println(e.message)
            null
        }
    }
}
