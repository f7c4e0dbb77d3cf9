/*
 * Loads a CAD file into the current document slot, g_MpmDocs[g_iMpmDoc], and provides Android
 * helpers for content and file URIs. Both read entry points first reset the document and record
 * its name and the type derived from the extension. They then pass the bytes to mpz.setData, run
 * mpmReadMpz to build the drawing model, and zoom the display to it. If setData fails, they return
 * -1 before any parsing or zooming. The URI helpers query ContentResolver and open streams,
 * returning an empty name or null when the provider supplies nothing.
 */
package com.pribebex.draviewer

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import android.provider.OpenableColumns
import java.io.File
import java.io.InputStream

/**
 * ftype is set before setData because setData receives it. On failure the document stays reset but
 * keeps fname, ftype and furi.
 */
fun mpmReadCadFileUri(uri:Uri): Int {

    g_MpmDocs[g_iMpmDoc].initDoc()

    g_MpmDocs[g_iMpmDoc].fname =
        getFileNameFromUri(g_MainActivity,
            uri
        )

    g_MpmDocs[g_iMpmDoc].ftype =
        mpmuGetFileExtType(g_MpmDocs[g_iMpmDoc].fname)
    g_MpmDocs[g_iMpmDoc].furi = uri

    if(!g_MpmDocs[g_iMpmDoc].mpz.setData(uri,
            g_MpmDocs[g_iMpmDoc].ftype)){
        return -1
    }
    mpmReadMpz()

    g_MpmDisp.zoomDrawingArea()
    return 0
}


/**
 * Works like mpmReadCadFileUri, but fname only supplies the name and extension, furi is not set,
 * and the stream is not closed here.
 */
fun mpmReadCadFileInputStream(stream:InputStream,fname:String): Int {

    g_MpmDocs[g_iMpmDoc].initDoc()

    g_MpmDocs[g_iMpmDoc].fname = fname

    g_MpmDocs[g_iMpmDoc].ftype =
        mpmuGetFileExtType(g_MpmDocs[g_iMpmDoc].fname)

    if(!g_MpmDocs[g_iMpmDoc].mpz.setData(stream,
            g_MpmDocs[g_iMpmDoc].ftype)){
        return -1
    }
    mpmReadMpz()

    g_MpmDisp.zoomDrawingArea()
    return 0
}

/**
 * 現在のドキュメントのmpz（ヘッダーとデータ）から描画モデルmpmを作る。
 * 表の位置（offset*）はヘッダーと同じくappNameIndexが起点、数値はリトルエンディアン、
 * 文字列はShift_JIS（NUL詰め）。表のレコードk番目が番号kの設定になる。
 *  レイヤー表 offsetLayer, nLayer件, 1件48byte:
 *    @0 1byte フラグ（LAYER_VISIBLE/LOCK/USED/PRINT/FREEZE）, @2 2byte 色番号, @4 2byte 線種番号,
 *    @6 2byte 線幅番号, @16 32byte レイヤー名
 *  色表 offsetColor, nColor件, 1件8byte: @0 表示色 (R,G,B,0), @4 出力色 (R,G,B,0)
 *  線種表 offsetLType, nLType件, 1件4byte: @0 4byte penStyle（0実線,1破線,2点線,3一点鎖線,4二点鎖線）
 *  線幅表 offsetWidth, nWidth件, 1件16byte: @0 8byte(double) penWidth（画面の線幅）, @8 8byte(double) orgWidth（mm）
 *  ブロック定義 offsetBlock, nBlock件を続けて配置: 64byteの見出し（@0 32byte ブロック名, @32 4byte 要素レコード数n）
 *    の直後にn件の64byte要素レコード（図面要素と同じ形式）
 *  図面要素 offsetData, nData件の64byteレコード（mpmCreateObjs）
 * 表が持たない番号は既定値で補う: レイヤーは9bitの全番号(0..511)、色は0..258、線種は0..34、線幅は0..18。
 */
fun mpmReadMpz() {
    // a is the base for every table offset. For example, layer record k = 2 starts at a +
    // offsetLayer + 96.
    val mpz = g_MpmDocs[g_iMpmDoc].mpz
    val mpm = g_MpmDocs[g_iMpmDoc].mpm
    val a = mpz.appNameIndex
    mpm.delAllObj()

    // ヘッダー（文字と矢印の大きさは読込時に縮尺を使うので先に設定）
    mpm.plotScale = mpz.plotScale
    mpm.magFactor = mpz.magFactor
    mpm.paperType = mpz.paperType
    mpm.paperDirection = mpz.paperDirection
    mpm.paperSizeX = mpz.paperSizeX
    mpm.paperSizeY = mpz.paperSizeY
    mpm.paperOrgX = mpz.paperOrgX
    mpm.paperOrgY = mpz.paperOrgY
    mpm.objXMin = mpz.xmin
    mpm.objYMin = mpz.ymin
    mpm.objXMax = mpz.xmax
    mpm.objYMax = mpz.ymax
    mpm.comment = mpz.comment.substringBefore('\u0000')
    mpm.drawOrder = mpz.drawOrder

    // レイヤー
    for (k in 0 until mpz.nLayer) {
        val rec = mpmuCutByteArray(mpz.data, a + mpz.offsetLayer + k * 48, 48)
        // flags comes from the record's first byte, and each LAYER_* mask tests one bit of it.
        val flags = mpmuByteArray1ToUInt(rec)
        val layer = CMpmLayer()
        layer.use = (flags and LAYER_USED) != 0
        layer.visible = if ((flags and LAYER_VISIBLE) != 0) 1 else 0
        layer.lock = if ((flags and LAYER_LOCK) != 0) 1 else 0
        layer.print = if ((flags and LAYER_PRINT) != 0) 1 else 0
        layer.freeze = if ((flags and LAYER_FREEZE) != 0) 1 else 0
        layer.color = mpmuByteArray2ToInt(mpmuCutByteArray(rec, 2, 2))
        layer.ltype = mpmuByteArray2ToInt(mpmuCutByteArray(rec, 4, 2))
        layer.width = mpmuByteArray2ToInt(mpmuCutByteArray(rec, 6, 2))
        layer.name = mpmuByteArrayToString(mpmuCutByteArray(rec, 16, 32)).substringBefore('\u0000')
        mpm.layers.add(layer)
    }
    // A file with 3 layers gets 509 default layers appended. setLayerDisp runs after this padding,
    // so it sees all 512.
    while (mpm.layers.size < 512) mpm.layers.add(CMpmLayer())
    mpm.setLayerDisp()

    // 色
    for (k in 0 until mpz.nColor) {
        val color = CMpmColor()
        color.c = mpmuByteArray4ToColor(mpmuCutByteArray(mpz.data, a + mpz.offsetColor + k * 8, 4))
        color.co = mpmuByteArray4ToColor(mpmuCutByteArray(mpz.data, a + mpz.offsetColor + k * 8 + 4, 4))
        mpm.colors.add(color)
    }
    // Using <= makes COLOR_BYBLOCK itself a valid index, so the list ends at size COLOR_BYBLOCK +
    // 1 unless the file already holds more entries.
    while (mpm.colors.size <= COLOR_BYBLOCK) mpm.colors.add(CMpmColor())

    // 線種
    for (k in 0 until mpz.nLType) {
        val ltype = CMpmLType()
        ltype.penStyle = mpmuByteArray4ToInt(mpmuCutByteArray(mpz.data, a + mpz.offsetLType + k * 4, 4))
        mpm.ltypes.add(ltype)
    }
    // Follows the same rule as colors, using LTYPE_BYBLOCK.
    while (mpm.ltypes.size <= LTYPE_BYBLOCK) mpm.ltypes.add(CMpmLType())

    // 線幅
    for (k in 0 until mpz.nWidth) {
        val width = CMpmWidth()
        width.penWidth = mpmuByteArray8ToFloat(mpmuCutByteArray(mpz.data, a + mpz.offsetWidth + k * 16, 8))
        width.orgWidth = mpmuByteArray8ToFloat(mpmuCutByteArray(mpz.data, a + mpz.offsetWidth + k * 16 + 8, 8))
        mpm.widths.add(width)
    }
    // Follows the same rule as colors, using WIDTH_BYBLOCK.
    while (mpm.widths.size <= WIDTH_BYBLOCK) mpm.widths.add(CMpmWidth())

    // ブロック定義（名前はブロック要素のblocknameと同じく32byteそのままで照合する）
    var pos = a + mpz.offsetBlock
    for (k in 0 until mpz.nBlock) {
        val blockDef = CMpmObjBlockDef()
        blockDef.name = mpmuByteArrayToString(mpmuCutByteArray(mpz.data, pos, 32))
        blockDef.ndata = mpmuByteArray4ToInt(mpmuCutByteArray(mpz.data, pos + 32, 4))
        blockDef.objs = mpmCreateObjs(mpmuCutByteArray(mpz.data, pos + 64, blockDef.ndata * 64), blockDef.ndata)
        mpm.blockDefs.add(blockDef)
        // Advances by the 64-byte header plus the records. With ndata = 3, pos moves 64 + 192 =
        // 256 bytes.
        pos += 64 + blockDef.ndata * 64
    }

    // 図面要素
    val st = a + mpz.offsetData
    // The slice runs to the end of the data, while mpmCreateObjs receives nData as the record
    // count.
    mpm.objs = mpmCreateObjs(mpmuCutByteArray(mpz.data, st, mpz.data.size - st), mpz.nData)
    // ブロックは定義の要素を実座標で展開、範囲（min,max）は要素ごとにセット（isClipDisp、選択用）
    for (obj in mpm.objs) {
        // Runs only after every definition has been added to mpm.blockDefs. orders starts as the
        // identity, for example [0,1,2,3] for four children. The children's ranges are set before
        // the block's own range.
        if (obj is CMpmObjBlock) {
            obj.objs = mpmGetBlockObjs(obj)
            obj.orders = ArrayList(obj.objs.indices.toList())
            obj.objs.forEach { mpmSetMinMax(it) }
        }
        mpmSetMinMax(obj)
    }
    mpm.updateOrders()
}

/**
 * Takes Any and dispatches on the concrete type. An object of any type not listed is left
 * unchanged.
 */
private fun mpmSetMinMax(obj: Any) {
    when (obj) {
        is CMpmObjPoint -> obj.setMinMax()
        is CMpmObjLine -> obj.setMinMax()
        is CMpmObjCircle -> obj.setMinMax()
        is CMpmObjArc -> obj.setMinMax()
        is CMpmObjEllipse -> obj.setMinMax()
        is CMpmObjEArc -> obj.setMinMax()
        is CMpmObjText -> obj.setMinMax()
        is CMpmObjHojyosen -> obj.setMinMax()
        is CMpmObjArrowHead -> obj.setMinMax()
        is CMpmObjPolyline -> obj.setMinMax()
        is CMpmObjBlock -> obj.setMinMax()
    }
}

fun getFileNameFromUri(context: Context, uri: Uri): String {
    var fileName = ""

    // Only content and file schemes are handled. Any other scheme, a null cursor or an empty
    // result returns an empty name.
    when (uri.scheme) {
        ContentResolver.SCHEME_CONTENT -> {
            val projection = arrayOf(OpenableColumns.DISPLAY_NAME)
            val cursor = context.contentResolver.query(uri, projection, null, null, null)
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // getColumnIndexOrThrow throws IllegalArgumentException if the provider has no
                    // DISPLAY_NAME column.
                    val columnIndex = cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)
                    fileName = cursor.getString(columnIndex)
                }
                cursor.close()
            }
        }
        ContentResolver.SCHEME_FILE -> {
            // File.name is the last path segment, so dir/plan.mpz gives plan.mpz.
            val file = File(uri.path!!)
            fileName = file.name
        }
    }

    return fileName
}

/**
 * Returns only a path. For content URIs this is a file in cacheDir named after the display name,
 * and no bytes are copied here.
 */
fun getFileFromUri(context: Context, uri: Uri): File? {
    var path: String? = null
    if (uri.scheme == "file") {
        path = uri.path
    } else if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
        val contentResolver = context.contentResolver
        val cursor = contentResolver.query(uri, null, null, null, null)
        if (cursor != null) {
            try {
            val columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            if (cursor.moveToFirst()) {
                val fileName = cursor.getString(columnIndex)
                val cache = context.cacheDir
                // File(fileName).name drops the directory parts. The canonical check then refuses
                // a name that still resolves outside cacheDir, such as "..", which leaves path
                // null.
                val file = File(cache, File(fileName).name)
                if (file.canonicalPath.startsWith(cache.canonicalPath + File.separator)) {
                    path = file.path.toString()
                }
            }
            } finally {
                cursor.close()
            }
        }
    }
    return if (path != null) File(path!!) else null
}


fun isVirtualUri(context: Context, uri: Uri): Boolean {
    // URIs that are not document URIs count as non-virtual, and a query with no row gives flags 0.
    if (!DocumentsContract.isDocumentUri(context, uri)) {
        return false
    }
    val cursor = context.contentResolver.query(
        uri, arrayOf<String>(DocumentsContract.Document.COLUMN_FLAGS), null, null, null
    )!!
    val flags: Int = if (cursor.moveToFirst()) cursor.getInt(0) else 0
    cursor.close()
    // Infix and binds tighter than !=, so this tests (flags and FLAG_VIRTUAL_DOCUMENT) != 0.
    return flags and DocumentsContract.Document.FLAG_VIRTUAL_DOCUMENT != 0
}

/**
 * A virtual document is opened through a typed asset descriptor, using the first MIME type the
 * provider offers for mineTypeFilter, and null is returned when none is offered. Otherwise
 * openInputStream is used, and any exception is printed and becomes null. The caller closes the
 * returned stream.
 */
fun getInputStream(context: Context, uri: Uri, mineTypeFilter: String = "*/*"): InputStream? {
    val contentResolver: ContentResolver = context.contentResolver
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
            println(e.message)
            null
        }
    }
}
