/*
 * Loads drawing data as raw bytes from a byte array, a file, a URI or a stream, and exposes header
 * fields read at fixed offsets. Every load path clears state first, stores the bytes, then calls
 * setAppNameIndex to find the ASCII marker "DRACAD for Windows". A load succeeds only if that
 * marker is found; otherwise state is cleared again. For the mps type, the stream is scanned for
 * 0x78 0x9C headers, and the segments between them are inflated and joined before the marker
 * search. Each header getter adds its offset to appNameIndex, so the getters are meaningful only
 * after a load has returned true.
 */
package com.pribebex.draviewer

import android.net.Uri
import android.util.Log
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.InputStream

class CMpzData{
    var data: ByteArray = ByteArray(0)
    /**
     * Byte position of the marker inside data, or -1 when nothing is loaded or the marker is
     * absent; only this class can change it.
     */
    var appNameIndex: Int = -1
        private set



    fun delData(){
        //初期化（空にする）
        data = ByteArray(0)
        appNameIndex = -1


    }



    /**
     * The JVM name avoids a signature clash with the setter generated for the data property, which
     * also takes a ByteArray.
     */
    @JvmName("setData_2")
    fun setData(mpx: ByteArray): Boolean{

        delData()
        data = mpx
        setAppNameIndex()

        // On failure the data is cleared, so a rejected array never stays loaded.
        return if(-1 < appNameIndex) true
        else{
            delData()
            false
        }
    }
    fun setData(file: File) : Boolean{
        delData()

        // The extension match is exact and case-sensitive, so a missing file or any other
        // extension falls through to the failure path.
        if(file.exists()) when(file.extension){
            "mpz" -> {
                data = file.readBytes()
                setAppNameIndex()
                if(-1 < appNameIndex) return true
            }
            "mps" -> {
                // The file stream is read and closed inside the stream overload.
                if(setData(file.inputStream(), FILE_TYPE_MPS)) return true
            }
        }

        delData()
        return false
    }
    fun setData(uri: Uri, ftype: Int): Boolean{


        // If no stream is obtained, the null check in the stream overload makes this return false.
        return setData(getInputStream(g_MainActivity,uri,"*/*"),ftype)
    }
    fun setData(instream: InputStream?, ftype: Int): Boolean{
        delData()
        if(instream != null){
            //inputstreamをmpzに

            val outStream = ByteArrayOutputStream()
            // The whole stream is buffered in memory in 1024-byte chunks until read returns -1.
            val buff = ByteArray(1024)
            var len = instream.read(buff)
            while (len != -1){
                outStream.write(buff,0,len)
                len = instream.read(buff)
            }

            when(ftype){
                FILE_TYPE_MPZ -> {
                    data = outStream.toByteArray()
                }
                FILE_TYPE_MPS -> {
                    //mps
                    val mpzArray = outStream.toByteArray()

                    if(mpzArray.isNotEmpty()){

                        Log.d("mps","mps読込開始")
                        //圧縮ヘッダ的な2バイト(0x78,0x9C)の位置を探す
                        val keep = byteArrayOf(0x78,0x9C.toByte())
                        val pos = mutableListOf<Int>()
                        // Collects the start index of every header pair, for example pos = [0,
                        // 500, 900].
                        for(i in 0 until mpzArray.size - 2){
                            if(mpmuIsEqualByteArray(mpmuCutByteArray(mpzArray,i,2),keep)){
                                pos.add(i)
                            }
                        }

                        //各ヘッダに続く次のヘッダ位置（最後はファイル末尾）
                        val posE = mutableListOf<Int>()
                        // posE[i] is where the segment after pos[i] ends: the next header, or the
                        // file size for the last one. With a size of 1200 this gives posE = [500,
                        // 900, 1200].
                        for(i in 1..pos.size){
                            if(i<pos.size) posE.add(pos[i])
                            else posE.add( mpzArray.size )
                        }

                        //各ヘッダ位置から、できるだけ後ろの終端までを展開できるか総当たり
                        var mpzmpm = ByteArray(0)
                        // Holds the posE index of the end used by the last successful inflate;
                        // headers at or before it are skipped because their bytes were already
                        // consumed.
                        var last = -1
                        for(i in 0 until pos.size){
                            if(i > last){
                                // Only on the first attempt, and only when more than 16 headers
                                // exist, one block from the first header to posE[16] is tried. If
                                // it inflates, last becomes 16, so headers 1 to 16 are skipped.
                                if(last < 0 && 16 < pos.size){
                                    //先頭2バイトは圧縮ヘッダーなので、そこを外して作成
                                    val st = pos[0]+2
                                    val mpm = mpmuZlibDecompress(mpmuCutByteArray(mpzArray, st, posE[16]-st))
                                    if(mpm.isNotEmpty()){
                                        mpzmpm += mpm
                                        last = 16
                                        continue
                                    }
                                }
                                // Tries ends from farthest to nearest and keeps the longest span
                                // that inflates. For pos = [0, 500, 900], i = 0 tries ends 1200,
                                // then 900, then 500.
                                for(j in 0 until posE.size){
                                    val e = posE.size - 1 - j
                                    if(i <= e){
                                        // The +2 skips the header pair, so the cut length is
                                        // posE[e] - st, for example 1200 - 2 = 1198.
                                        val st = pos[i]+2
                                        val mpm = mpmuZlibDecompress(mpmuCutByteArray(mpzArray, st, posE[e]-st))
                                        // An empty result from the decompress helper counts as a
                                        // failed span.
                                        if(mpm.isNotEmpty()){
                                            mpzmpm += mpm
                                            last = e
                                            break
                                        }
                                    }
                                }
                            }
                        }

                        //展開結果にアプリ名が含まれていれば採用
                        val app = "DRACAD for Windows".toByteArray()
                        // The joined output is kept only if it contains the marker; otherwise data
                        // stays empty and the load fails.
                        if(app.size < mpzmpm.size) for(i in 0..(mpzmpm.size - (app.size + 1))){
                            if(mpmuIsEqualByteArray(app, mpmuCutByteArray(mpzmpm, i, app.size))){
                                if(mpzmpm.isNotEmpty()) data = mpzmpm
                                break
                            }
                        }


                    }


                }
                else -> {
                    // An unknown ftype leaves data empty, so setAppNameIndex fails and false is
                    // returned.
                    data = byteArrayOf()
                }
            }


            // Both streams are closed only on this non-null path, after any ftype branch.
            instream.close()
            outStream.close()
            setAppNameIndex()
            if(-1 < appNameIndex) return true
        }
        delData()
        return false
    }

    private fun setAppNameIndex(){
        //アプリ名の位置を探す

        val app1 = "DRACAD for Windows"
        val app2 = app1.toByteArray()

        appNameIndex = -1
        // Linear scan for the first occurrence of the marker; data must be longer than the marker
        // for any match to be found.
        if(app2.size<data.size) for(i in 0..(data.size - (app2.size + 1))){
            if(mpmuIsEqualByteArray(app2, mpmuCutByteArray(data, i , app2.size))){
                appNameIndex = i
                break
            }
        }
    }

    //以下、アドレスはappNameIndexが起点（=appNameIndex0）
    val minorVersion: Int
        get() = mpmuByteArray2ToInt( mpmuCutByteArray(data,32+appNameIndex,2) )
    val majorVersion: Int
        get() = mpmuByteArray2ToInt( mpmuCutByteArray(data,34+appNameIndex,2) )
    val offsetData: Int
        get() = mpmuByteArray4ToInt( mpmuCutByteArray(data,36+appNameIndex,4) )
    val offsetLayer: Int
        get() = mpmuByteArray4ToInt( mpmuCutByteArray(data,40+appNameIndex,4) )
    val offsetColor: Int
        get() = mpmuByteArray4ToInt( mpmuCutByteArray(data,44+appNameIndex,4) )
    val offsetLType: Int
        get() = mpmuByteArray4ToInt( mpmuCutByteArray(data,48+appNameIndex,4) )
    val offsetWidth: Int
        get() = mpmuByteArray4ToInt( mpmuCutByteArray(data,52+appNameIndex,4) )
    val offsetBlock: Int
        get() = mpmuByteArray4ToInt( mpmuCutByteArray(data,76+appNameIndex,4) )

    /**
     * Each getter slices a fixed-width field (2 or 4 bytes as Int, 8 bytes as Float) relative to
     * the marker, for example offset 84 + appNameIndex.
     */
    val microVersion: Int
        get() = mpmuByteArray4ToInt( mpmuCutByteArray(data,84+appNameIndex,4) )

    val nData: Int
        get() = mpmuByteArray4ToInt( mpmuCutByteArray(data,88+appNameIndex,4) )
    val nLayer: Int
        get() = mpmuByteArray4ToInt( mpmuCutByteArray(data,92+appNameIndex,4) )
    val nColor: Int
        get() = mpmuByteArray4ToInt( mpmuCutByteArray(data,96+appNameIndex,4) )
    val nLType: Int
        get() = mpmuByteArray4ToInt( mpmuCutByteArray(data,100+appNameIndex,4) )
    val nWidth: Int
        get() = mpmuByteArray4ToInt( mpmuCutByteArray(data,104+appNameIndex,4) )
    val nBlock: Int
        get() = mpmuByteArray4ToInt( mpmuCutByteArray(data,128+appNameIndex,4) )
    /**
     * Fixed 64-byte field decoded by mpmuByteArrayToString.
     */
    val comment: String
        get() = mpmuByteArrayToString( mpmuCutByteArray(data,144+appNameIndex,64) )
    val xmax: Float
        get() = mpmuByteArray8ToFloat( mpmuCutByteArray(data,208+appNameIndex,8) )
    val ymax: Float
        get() = mpmuByteArray8ToFloat( mpmuCutByteArray(data,216+appNameIndex,8) )
    val xmin: Float
        get() = mpmuByteArray8ToFloat( mpmuCutByteArray(data,232+appNameIndex,8) )
    val ymin: Float
        get() = mpmuByteArray8ToFloat( mpmuCutByteArray(data,240+appNameIndex,8) )
    val xorg: Float
        get() = mpmuByteArray8ToFloat( mpmuCutByteArray(data,320+appNameIndex,8) )
    val yorg: Float
        get() = mpmuByteArray8ToFloat( mpmuCutByteArray(data,328+appNameIndex,8) )

    val plotScale: Float
        get() = mpmuByteArray8ToFloat( mpmuCutByteArray(data,376+appNameIndex,8) )
    val paperType: Int
        get() = mpmuByteArray4ToInt( mpmuCutByteArray(data,384+appNameIndex,4) )
    val paperDirection: Int
        get() = mpmuByteArray4ToInt( mpmuCutByteArray(data,388+appNameIndex,4) )
    val paperSizeX: Float
        get() = mpmuByteArray8ToFloat( mpmuCutByteArray(data,392+appNameIndex,8) )
    val paperSizeY: Float
        get() = mpmuByteArray8ToFloat( mpmuCutByteArray(data,400+appNameIndex,8) )
    val paperOrgX: Float
        get() = mpmuByteArray8ToFloat( mpmuCutByteArray(data,408+appNameIndex,8) )
    val paperOrgY: Float
        get() = mpmuByteArray8ToFloat( mpmuCutByteArray(data,416+appNameIndex,8) )
    val magFactor: Float
        get() = mpmuByteArray8ToFloat( mpmuCutByteArray(data,632+appNameIndex,8) )
    /**
     * Decoded through mpmuByteArray4ToColor rather than as a plain integer, like backColor below.
     */
    val wakuColor: Int
        get() = mpmuByteArray4ToColor( mpmuCutByteArray(data,748+appNameIndex,4) )
    val drawWaku: Int
        get() = mpmuByteArray4ToInt( mpmuCutByteArray(data,752+appNameIndex,4) )

    val offsetLayer2: Int
        get() = mpmuByteArray4ToInt( mpmuCutByteArray(data,784+appNameIndex,4) )
    val nLayer2: Int
        get() = mpmuByteArray4ToInt( mpmuCutByteArray(data,816+appNameIndex,4) )
    val backColor: Int
        get() = mpmuByteArray4ToColor( mpmuCutByteArray(data,1920+appNameIndex,4) )
    /**
     * A single byte read as an unsigned value.
     */
    val drawOrder: Int
        get() = mpmuByteArray1ToUInt( mpmuCutByteArray(data,2480+appNameIndex,1) )

}
