/*
 * Shared helpers for the viewer. They decode little-endian binary fields (Shift_JIS text, doubles,
 * ints, shorts, unsigned bytes and RGB colors), inflate raw deflate data, and derive contrast
 * colors. They also tint bitmaps, resolve file names from URIs, delete folder trees, and intersect
 * and rotate 2D lines. They place text boxes by an anchor code. Each function stands alone with no
 * shared state, except that the intersection families layer CMpmLine → CMpmPoint → raw floats, and
 * the point form unpacks the float form's [found, x, y] list.
 */
package com.pribebex.draviewer

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LightingColorFilter
import android.graphics.Paint
import android.net.Uri
import android.provider.OpenableColumns
import com.pribebex.draviewer.OfcGeneric.PAI
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Locale
import java.util.zip.Inflater
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

// 共通関数群

// バイト配列のコピー
fun mpmuCopyByteArray(bytea : ByteArray) :ByteArray
{
    // Copies element by element into a new array, so later writes to the result never reach the
    // source; an empty input gives an empty array.
    var bytes = ByteArray(bytea.size)
    for(i in bytea.indices){
        bytes[i] = bytea[i]
    }

    return bytes
}

// バイト配列の比較
fun mpmuIsEqualByteArray(bytea1 : ByteArray, bytea2 : ByteArray) : Boolean
{
    // Arrays of different length are unequal at once; otherwise the first differing byte decides,
    // and two empty arrays count as equal.
    if(bytea1.size != bytea2.size){
        return false
    }

    for(i in bytea1.indices) {
        if(bytea1[i] != bytea2[i]){
            return false
        }
    }

    return true
}

// Byte配列から文字列へ変換
fun mpmuByteArrayToString(bytea :ByteArray) : String
{
    // Decodes every byte as Shift_JIS.
    return bytea.toString(charset("Shift_JIS"))
}

// Byte配列から浮動小数点値へ変換
fun mpmuByteArray8ToFloat(bytea8 : ByteArray) : Float
{
    return mpmuByteArray8ToDbl(bytea8).toFloat()
}

// Byte配列から倍精度浮動小数点値へ変換
fun mpmuByteArray8ToDbl(bytea8 : ByteArray) : Double
{
    // Reads only the first 8 bytes as a little-endian double; extra bytes are ignored and fewer
    // than 8 throw.
    return ByteBuffer.wrap(bytea8).order(ByteOrder.LITTLE_ENDIAN).getDouble()
}

// Byte配列から整数値へ変換
fun mpmuByteArray4ToInt(bytea4 : ByteArray) : Int
{
    // Reads the first 4 bytes as a little-endian signed Int, so [0xFF,0xFF,0xFF,0xFF] gives -1.
    return ByteBuffer.wrap(bytea4).order(ByteOrder.LITTLE_ENDIAN).getInt()
}

// Byte配列から整数値(Short)へ変換
fun mpmuByteArray2ToInt(bytea2 : ByteArray) : Int
{
    // The short is signed before widening, so [0xFF,0xFF] gives -1 and [0x34,0x12] gives 0x1234.
    return ByteBuffer.wrap(bytea2).order(ByteOrder.LITTLE_ENDIAN).short.toInt()
}

// Byte配列の切り出し
fun mpmuCutByteArray(bytea : ByteArray, index : Int, size : Int) : ByteArray
{
    var bytea_n = ByteArray(size)
    // Takes size bytes starting at index; index+size past the end throws, and size 0 returns an
    // empty array.
    for(i in 0..size-1){
        bytea_n[i] = bytea[index + i]
    }
    return bytea_n
}


// Byte→16進文字列
fun mpmuByteToHexStr(b : Byte) :String
{
    // Lowercase hex with no zero padding, e.g. 0x0A gives "a" and -1 gives "ff".
    return mpmuByteToUInt(b).toString(16)
}

// UINT Byte配列→整数(Int)へ変換
fun mpmuByteArray1ToUInt(bytea1 : ByteArray) : Int
{
    return mpmuByteToUInt(bytea1[0])
}

// UINT Byte→整数(Int)へ変換
fun mpmuByteToUInt(b :Byte) :Int
{
    // Pairing the byte with a zero high byte in little-endian order keeps the short positive, so
    // every byte maps into 0..255 (-1 becomes 255).
    return mpmuByteArray2ToInt(byteArrayOf(b, 0x0))
}

// RGBA Byte配列→色(Color)へ変換
fun mpmuByteArray4ToColor(bytea4 : ByteArray) : Int
{
    // Byte 0 is red, byte 1 green and byte 2 blue; byte 3 is dropped and the result is opaque,
    // e.g. [0x10,0x20,0x30,0x80] gives rgb(16,32,48).
    return Color.rgb(mpmuByteArray4ToColorR(bytea4), mpmuByteArray4ToColorG(bytea4), mpmuByteArray4ToColorB(bytea4))
}

// The right byte of the color signal
fun mpmuByteArray4ToColorR(bytea4 : ByteArray) :Int
{
    return mpmuByteArray4ToInt(bytea4)  and 0x000000FF
}

// middle byte of a color signal
fun mpmuByteArray4ToColorG(bytea4 : ByteArray) :Int
{
    return (mpmuByteArray4ToInt(bytea4) shr 8)  and 0x000000FF
}

// left byte of color signal
fun mpmuByteArray4ToColorB(bytea4 : ByteArray) :Int
{
    return (mpmuByteArray4ToInt(bytea4) shr 16) and 0x000000FF
}

//2つの色の差を評価(色指定間の差を加算)
fun getColorDifferenceRGB(c1: Color, c2: Color): Float =
    (max(c1.red(), c2.red()) - min(c1.red(), c2.red())) * 255 +
            (max(c1.green(), c2.green()) - min(c1.green(), c2.green())) * 255 +
            (max(c1.blue(), c2.blue()) - min(c1.blue(), c2.blue())) * 255

// 反転色
fun getInvertedColor(c: Color) = Color.rgb(
    (255f - (c.red() * 255f)).toInt(),
    (255f - (c.green() * 255f)).toInt(),
    (255f - (c.blue() * 255f)).toInt())

// 相補色
fun getComplementaryColor(c: Color): Int {
    // On the 0..255 scale, each channel becomes (max+min) minus itself. For (200,100,50), sum is
    // 250, giving (50,150,200); for pure red, sum is 255, giving (0,255,255).
    val sum = (max(c.red(), max(c.green(), c.blue())) * 255f) +
            (min(c.red(), min(c.green(), c.blue())) * 255f)
    return Color.rgb(
        (sum - (c.red() * 255f)).toInt(),
        (sum - (c.green() * 255f)).toInt(),
        (sum - (c.blue() * 255f)).toInt())
}

// 白黒の反転色
fun getMonotoneColor(c: Color): Int {
    val r: Float?
    val g: Float?
    val b: Float?
    val a: Float?

    when (c.componentCount) {
        // The components are inverted before weighting, so d is the luminance of the inverted
        // color. A pure white input gives d = 0 and returns WHITE, and a pure black input gives d
        // = 255 and returns BLACK.
        4 -> { //  RGBA
            r = (1f-c.components[0]) * 255f
            g = (1f-c.components[1]) * 255f
            b = (1f-c.components[2]) * 255f
            a = c.components[3]           //  get alpha
        }
        // A two-component color has a single luminance value, which is copied into all three
        // channels.
        2 -> { //  luminance, alpha
            r = (1f-c.components[0]) * 255f
            g = (1f-c.components[0]) * 255f
            b = (1f-c.components[0]) * 255f
            a = c.components[1]           // get alpha
        }
        //  r, g, b, alphaが取得できていなければ何もしない
        else -> {
            r = null
            g = null
            b = null
            a = null
        }
    }
    // Used only for other component counts: the color's own RGB, rebuilt from its float channels.
    var colr = Color.rgb(c.red(), c.green(), c.blue())

    if (r != null && g != null && b != null && a != null) {
        //  RGB for perceived brightness
        val d = (0.299 * r + 0.587 * g + 0.114 * b)
        // 濃度が高い場合は黒
        colr = if(d >= 128) Color.BLACK else Color.WHITE
    }

    return colr
}

//  bmp=操作するbitmap画像
//  color=設定する色　※alpha値を設定した場合は、だんだん白くなる
fun mpmuSetBitmapColor(bmp: Bitmap, color: Int): Bitmap {
    //  操作Bitmapクローン
    val copyBmp = bmp.copy(Bitmap.Config.ARGB_8888, true)
    //  操作Bitmap削除
    bmp.recycle()
    // The input bitmap is recycled above, so callers must use only the returned copy afterwards;
    // the bitmap must be at least 1×1 for getPixel(0,0).
    val canvas = Canvas(copyBmp)
    //  原点のカラーを取得・保持
    val org =  copyBmp.getPixel(0,0)
    //  原点色＋設定色でColorFilter生成
    var filter = LightingColorFilter(org, color)
    //  toolsブラシセット
    val paint = Paint()
    // LightingColorFilter multiplies each pixel by the top-left pixel's color and adds the given
    // color, per channel clamped to 255; the copy is then drawn onto itself with that filter.
    paint.setColorFilter(filter)
    //  ColorFilter＋toolsブラシ で画像書き換え
    canvas.drawBitmap(copyBmp, 0f, 0f, paint)

    return copyBmp
}

// Get file extension type
//  -1 : undefined
//  0 : mpz
//  1 : mps
//  10 : anz
fun mpmuGetFileExtType(fileName : String?): Int
{
    // Takes everything after the last dot, in lowercase. A name with no dot is compared whole, and
    // a null name becomes the text "null", which ends up as -1.
    val extType = fileName.toString().substring(fileName.toString().lastIndexOf(".") + 1).lowercase(Locale.getDefault())
    when(extType){
        "mpz" ->{ return FILE_TYPE_MPZ }
        "mps" ->{ return FILE_TYPE_MPS }
        "anz" ->{ return FILE_TYPE_ANZ }
        else -> { return -1 }
    }
}

// URIからファイル名を取得
fun mpmuUriToFileName(context: Context, uri: Uri): String? {
    var filename : String? = null

    // Schemes other than content and file fall through and return null.
    when (uri.scheme) {
        // URI will be in the form of content://
        ContentResolver.SCHEME_CONTENT -> {
            // Reads DISPLAY_NAME from the first row only; a null cursor or an empty result leaves
            // the name null.
            val cursor = context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
            cursor?.use {
                if (it.moveToFirst()) {
                    filename = it.getString(0)
                }
            }
        }
        // URI will be in the form of file://
        ContentResolver.SCHEME_FILE -> {          // file://
            // For file URIs, the name is the last segment of the path.
            val file = File(uri.path)
            filename = file.name
        }
    }
    return filename;
}

// ファイルを全消去する（再帰的に実行する）
//　ファイル削除失敗時は失敗したファイルパス
fun mpmuDeleteFile(filePath : String) : String
{
    var strError : String = ""
    val file: File = File(filePath)
    // A path that does not exist returns "", the same as a successful delete.
    if(file.exists()){
        when {
            file.isFile -> {
                if(!file.delete()) strError = filePath
            }
            file.isDirectory -> {
                file.list()?.let{
                    if(it.size != 0){
                        for(fileNmae in it) {
                            // Children are deleted depth-first, and the loop stops at the first
                            // child that fails to delete.
                            strError = mpmuDeleteFile(File(filePath, fileNmae).toPath().toString())
                            if(strError.isNotEmpty())break
                        }
                    }
                }
                // The directory's own delete is still tried after a child failure, and if it
                // fails, the returned path is the directory's.
                if(!file.delete()) strError = filePath
            }
        }
    }

    return strError
}

// zlibバイナリ配列解凍
fun mpmuZlibDecompress(content : ByteArray) : ByteArray
{
    // With nowrap set to true, the input must be a raw deflate stream with no zlib header or
    // checksum.
    var decompresser : Inflater = Inflater(true)    // zlibヘッダ無効化
    var  byteArrayOutputStream :ByteArrayOutputStream = ByteArrayOutputStream()
    var buffer : ByteArray = ByteArray(1024)
    var indexFinish :Int = 0

    decompresser.setInput(content)

    try {
        var count =0
        while (!decompresser.finished()) {
            // Output is read in 1024-byte chunks until the inflater reports the end of the stream.
            count = decompresser.inflate(buffer)
            byteArrayOutputStream.write(buffer, 0, count)
            // 解凍が正常にできなかったループを終了
                if (count == 0) {
                    // Zero-byte reads are counted across the whole run, never reset, so the loop
                    // stops after the 101st one, even if the stream is unfinished.
                    indexFinish++
                    if (100 < indexFinish) {
                        break
                    }
                }
            }
    } catch (e: Exception) {
        // On a data error, the exception is printed and whatever was inflated so far is still
        // returned.
        println(e)
    }

    // end() frees the inflater's native memory; it runs on every path because the try/catch above
    // does not rethrow.
    decompresser.end()
    byteArrayOutputStream.close()
    val bytea : ByteArray = byteArrayOutputStream.toByteArray()

    return bytea
}


// 2つの2次元直線の交点
fun mpmuIntersectionLnSeg2D(l1 : CMpmLine, l2 : CMpmLine, fEps : Float = 1e-5f) : CMpmPoint?{

    return mpmuIntersectionLnSeg2D(l1.p1, l1.p2, l2.p1, l2.p2, fEps)
}

fun mpmuIntersectionLnSeg2D(
    p11 : CMpmPoint,
    p12 : CMpmPoint,
    p21 : CMpmPoint,
    p22 : CMpmPoint,
    fEps : Float = 1e-5f
) : CMpmPoint? {

    var pt : CMpmPoint? = null

    // Unpacks the [found, x, y] list; a null return means no intersection point.
    val ary = mpmuIntersectionLnSeg2D(p11.x, p11.y, p12.x, p12.y, p21.x, p21.y, p22.x, p22.y, fEps)
    if(ary[0] as Boolean){
        pt = CMpmPoint()
        pt.x = ary[1] as Float
        pt.y = ary[2] as Float
    }
    return pt
}

fun mpmuIntersectionLnSeg2D(
    x11 : Float, y11 : Float,
    x12 : Float, y12 : Float,
    x21 : Float, y21 : Float,
    x22 : Float, y22 : Float,
    fEps : Float = 1e-5f
) : ArrayList<Any> {

    // Result slots are [found, x, y], with defaults false, 0f, 0f returned whenever no point
    // exists.
    var alB : ArrayList<Any> =  arrayListOf<Any>()
    alB.add(false)
    alB.add(0.0f)
    alB.add(0.0f)

    // 直線1のベクトルと直線2のベクトル（fa3, fa4は始点間の差分）
    val fa1 = x12 - x11
    val fa2 = y11 - y12
    val fa3 = x21 - x11
    val fa4 = y21 - y11
    val fa5 = x21 - x22
    val fa6 = y22 - y21

    // 行列式がゼロならば直線1と直線2は平行
    val fDet = fa1 * fa6 - fa2 * fa5
    // fEps is compared against the raw determinant, which grows with both segment lengths. Short
    // or nearly parallel segments are therefore both treated as parallel.
    if(abs(fDet) < fEps){
        return alB
    }

    // Solves p11 + s·(p12−p11) = p21 + t·(p22−p21) by Cramer's rule. For segments (0,0)-(2,2) and
    // (0,2)-(2,0), det is -8, s = t = 0.5, and the point is (1,1).
    val fS = (fa6 * fa3 + fa5 * fa4) / fDet
    val fT = (fa3 * -fa2 - fa4 * fa1) / fDet

    // スカラ値が0から1以外ならば線分が交わらないので、Null
    if((fS < 0.0) || (fS > 1.0)  || (fT < 0.0) || (fT > 1.0) ){
        return alB
    }

    alB[0] = true
    alB[1] = x11 + fa1 * fS
    // fa2 holds y11−y12, so it is negated here to step along the first segment's direction.
    alB[2] = y11 + fa2 * -fS

    return alB
}


// 2つの2次元直線の交点を求める（一方は線分、一方は直線と見做す）
fun mpmuIntersectionLnSegAndLine2D(l1 : CMpmLine, l2 : CMpmLine, fEps : Float = 1e-5f) : CMpmPoint?
{
    return mpmuIntersectionLnSegAndLine2D(l1.p1, l1.p2, l2.p1, l2.p2, fEps)
}

fun mpmuIntersectionLnSegAndLine2D(
    p11 : CMpmPoint,
    p12 : CMpmPoint,
    p21 : CMpmPoint,
    p22 : CMpmPoint,
    fEps : Float = 1e-5f
) : CMpmPoint? {

    var pt : CMpmPoint? = null

    val ary = mpmuIntersectionLnSegAndLine2D(p11.x, p11.y, p12.x, p12.y, p21.x, p21.y, p22.x, p22.y, fEps)
    if(ary[0] as Boolean){
        pt = CMpmPoint()
        pt.x = ary[1] as Float
        pt.y = ary[2] as Float
    }
    return pt
}

fun mpmuIntersectionLnSegAndLine2D(
    x11 : Float, y11 : Float,
    x12 : Float, y12 : Float,
    x21 : Float, y21 : Float,
    x22 : Float, y22 : Float,
    fEps : Float = 1e-5f
) : ArrayList<Any> {

    var alB : ArrayList<Any> =  arrayListOf<Any>()
    alB.add(false)
    alB.add(0.0f)
    alB.add(0.0f)

    // 直線1のベクトルと直線2のベクトル（fa3, fa4は始点間の差分）
    val fa1 = x12 - x11
    val fa2 = y11 - y12
    val fa3 = x21 - x11
    val fa4 = y21 - y11
    val fa5 = x21 - x22
    val fa6 = y22 - y21

    // 行列式がゼロならば直線1と直線2は平行
    val fDet = fa1 * fa6 - fa2 * fa5
    if(abs(fDet) < fEps){
        return alB
    }

    // Only s is range-checked, so the first line is a bounded segment while the second is extended
    // infinitely.
    val fs =  (fa6 * fa3 + fa5 * fa4) / fDet

    // スカラ値が0から1以外ならば線分が交わらないので、Null
    if((fs < 0.0) || (fs > 1.0)){
        return alB
    }

    alB[0] = true
    alB[1] = x11 + fa1 * fs
    alB[2] = y11 + fa2 * -fs

    return alB
}

// 2つの2次元直線の交点
fun IntersectionLine2D(l1 : CMpmLine, l2 : CMpmLine, fEps : Float = 1e-5f) : CMpmPoint?{

    return IntersectionLine2D(l1.p1, l1.p2, l2.p1, l2.p2, fEps)
}

fun IntersectionLine2D(
    p11 : CMpmPoint,
    p12 : CMpmPoint,
    p21 : CMpmPoint,
    p22 : CMpmPoint,
    fEps : Float = 1e-5f
) : CMpmPoint? {

    var pt : CMpmPoint? = null

    val ary = IntersectionLine2D(p11.x, p11.y, p12.x, p12.y, p21.x, p21.y, p22.x, p22.y, fEps)
    if(ary[0] as Boolean){
        pt = CMpmPoint()
        pt.x = ary[1] as Float
        pt.y = ary[2] as Float
    }
    return pt
}

fun IntersectionLine2D(
    x11 : Float, y11 : Float,
    x12 : Float, y12 : Float,
    x21 : Float, y21 : Float,
    x22 : Float, y22 : Float,
    fEps : Float = 1e-5f
) : ArrayList<Any> {

    var alB : ArrayList<Any> =  arrayListOf<Any>()
    alB.add(false)
    alB.add(0.0f)
    alB.add(0.0f)

    // 直線1のベクトルと直線2のベクトル（fa3, fa4は始点間の差分）
    val fa1 = x12 - x11
    val fa2 = y11 - y12
    val fa3 = x21 - x11
    val fa4 = y21 - y11
    val fa5 = x21 - x22
    val fa6 = y22 - y21

    // 行列式がゼロならば直線1と直線2は平行
    val fDet = fa1 * fa6 - fa2 * fa5
    if(abs(fDet) < fEps){
        return alB
    }

    // Neither parameter is checked, so any two non-parallel infinite lines meet.
    val fS = (fa6 * fa3 + fa5 * fa4) / fDet

    alB[0] = true
    alB[1] = x11 + fa1 * fS
    alB[2] = y11 + fa2 * -fS

    return alB
}

// 任意中心点角度回転処理
fun rotateXY(x : Float, y : Float, ox : Float, oy : Float, fAngle:Float) : CMpmPoint {

    // 回転角度なしでは処理しない
    if(1e-5f >= abs(fAngle)){
        // Angles within 1e-5 of zero return the point unchanged, with no trigonometry.
        return(CMpmPoint(x,y))
    }

    // fAngle is in degrees and is scaled by PAI / 180 before cos and sin take it as radians.
    val dbTheta = fAngle / 180.0f * PAI

    val fCos = cos(dbTheta).toFloat()
    val fSin = sin(dbTheta).toFloat()

    // 回転中心点をワーク領域に設定し回転処理置
    val fx = x - ox
    val fy = y - oy

    // 回転行列
    val fXrot =  fx * fCos - fy * fSin + ox
    val fYrot = fx * fSin + fy * fCos + oy

    return(CMpmPoint(fXrot, fYrot))

}

// テキストのサイズ取得
fun mpmuGetTextBoxPos(str : String, p: Paint, ori: CMpmPoint, genten :Int) : CMpmPoint
{
    // Measures the text first, then converts the anchor point into the top-left corner of that
    // box.
    return mpmuGetBoxPos(ori, mpmuGetTextBoxSize(str, p), genten)
}

// テキストのサイズ取得
fun mpmuGetTextBoxSize(str : String, p: Paint) : CMpmPoint
{
    // 改行で分割する
    val lstStr = str.split("\r\n")

    //サイズを取得
    var btn_hei = (p.fontMetrics.bottom - p.fontMetrics.top) * lstStr.size
    // Only "\r\n" splits lines. Height is the font's bottom−top times the number of lines, and
    // width is the widest line.
    var lstWidth = mutableListOf<Float>()

    // 文字列のサイズを測定
    var btn_wid : Float =0f
    for(i in lstStr.indices){
        var ele = p.measureText(lstStr[i])
        lstWidth.add(ele)
        if(i==0||btn_wid<ele){
            btn_wid = ele
        }
    }

    return CMpmPoint(btn_wid, btn_hei)
}

// 基準点と文字、図形の大きさ、基準位置を指定して文字、図形のの配置に関して
// 文字列の左上の座標位置を計算する
// genten : 基準位置
// 0：左上、1:上中央、2:右上、4:左中央、5:中央、6:右中央、8:左下、9:下中央、10:右下、その他:左上
fun mpmuGetBoxPos(ori:CMpmPoint, box: CMpmPoint, genten :Int) : CMpmPoint
{
    // Codes 3 and 7 are not listed and fall to the top-left default. Example: ori (100,50), box
    // (40,20), code 5 gives (80,40).
    var pos : CMpmPoint = CMpmPoint()

    when(genten) {
        0->
        {
            pos.x = ori.x
            pos.y = ori.y
        }
        1->
        {
            pos.x = ori.x - box.x/2
            pos.y = ori.y
        }
        2->
        {
            pos.x = ori.x - box.x
            pos.y = ori.y
        }
        4->
        {
            pos.x = ori.x
            pos.y = ori.y - box.y/2
        }
        5->
        {
            pos.x = ori.x - box.x/2
            pos.y = ori.y - box.y/2
        }
        6->
        {
            pos.x = ori.x - box.x
            pos.y = ori.y - box.y/2
        }
        8->
        {
            pos.x = ori.x
            pos.y = ori.y - box.y
        }
        9->
        {
            pos.x = ori.x - box.x/2
            pos.y = ori.y - box.y
        }
        10->
        {
            pos.x = ori.x - box.x
            pos.y = ori.y - box.y
        }
        else->
        {
            pos.x = ori.x
            pos.y = ori.y
        }
    }

    return pos
}


// サーチ文字列に一致するstartIndex以降の全てのソース文字列のインデックスを取得
fun mpmuGetMatchedStrIndexList(srcStr: String, pattern: String, startIndex:Int = 0, isIgnoreCase: Boolean = false): List<Int>
{
    return if (!isIgnoreCase) {
        // pattern is compiled as a regular expression, not literal text; the result is the start
        // offset of each non-overlapping match from startIndex onward.
        Regex(pattern).findAll(srcStr, startIndex).map { it.range.first }.toList()
    } else {
        Regex(pattern, RegexOption.IGNORE_CASE).findAll(srcStr, startIndex).map { it.range.first }.toList()
    }
}


// 任意の位置が長方形の包含しているか否かのチェック
// 包含：真（true）
fun mpmuChkBoxInOut(x : Float, y : Float, minx : Float, miny : Float, maxx : Float, maxy : Float) :Boolean
{
    // The comparisons are strict, so points exactly on an edge count as outside.
    if((minx<x)&&(x<maxx)){
        if((miny<y)&&(y<maxy)){
            return true
        }
    }
    return false
}
