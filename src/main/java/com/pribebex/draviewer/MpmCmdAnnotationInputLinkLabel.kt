/*
 * Drives the link-label annotation command. On start it posts an event that names which external
 * picker to open, chosen by the command index, and the view reacts to the strings pushed into
 * _onExecuteViewEvent. When the picked media Uri is assigned, its content is copied into the
 * current document's annotation temp directory under a timestamp name. The resulting name is then
 * published as LiveData and the color selector is requested. The chosen color index sets
 * iconColor, which is mirrored into _tmpIconColor for the preview, and addAnnotationLinkLabel
 * stores a finished label in the current document.
 */
package com.pribebex.draviewer

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.pribebex.draviewer.MpmAnn.CMpmAnnLinkLabel

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

open class MpmCmdAnnotationInputLinkLabel(cmdIndex: Int) : MpmCmdAnnotation(cmdIndex) {


    ////////////////////////////////////////////////////////////////
    //Binding Properties
    //

    //MediaUri(Observer Properties)
    private val _mediaFileName : MutableLiveData<String> = MutableLiveData("")
    /**
     * Setting null only stores it. A non-null Uri is copied at once, and the color selector is
     * requested even when the copy produced an empty name.
     */
    var mediaUri : Uri? = null
        set(value) {
            field = value
            value?.let {
                _mediaFileName.value = saveImgToTmpDir(it)
                onShowColorSelector()
            }
        }

    //MediaFileName(Live Data)
    fun  getMediaFileName() : LiveData<String> {
        return _mediaFileName
    }
    //MediaMimeType
    private var _mediaMimeType = ""
    /**
     * Only the part before the slash picks the type, ignoring case: "VIDEO/mp4" gives 1 and
     * "image/png" gives 0. An empty value, or one without exactly one slash, is stored but leaves
     * the previous media type unchanged.
     */
    var mediaMimeType : String
        get() {
            return _mediaMimeType
        }
        set(value) {
                _mediaMimeType = value
                if ( _mediaMimeType.isNotEmpty() ) {
                    val mp = _mediaMimeType.split("/")
                    if ( mp.size == 2) {
                        when (mp[0].lowercase(Locale.ROOT)) {
                            "image" -> {
                                _mediaType.value = 0
                            }
                            "video" -> {
                                _mediaType.value = 1
                            }
                            "audio" -> {
                                _mediaType.value = 0
                            }
                            else -> {
                                _mediaType.value = 0
                            }
                        }
                    }
                }
        }
    //MediaType( Live Data)
    private var _mediaType=MutableLiveData<Int>(0)        // Video: 1, everything else: 0
    fun  getMediaType() : LiveData<Int> {
        return _mediaType
    }

    //IconColor
    var iconColor : Int = Color.BLACK
        set(value) {
            field = value
            _tmpIconColor.value = value
        }
    //Observer Poperties
    //TmpIconColor(Live Data)
    protected val _tmpIconColor = MutableLiveData<Int>(Color.BLACK)
    fun  getTmpIconColor() : LiveData<Int> {
        return _tmpIconColor
    }

    //onExecuteViewEvent
    protected val _onExecuteViewEvent=MutableLiveData<String>("")
    fun  getOnExecuteViewEvent() : LiveData<String> {
            return _onExecuteViewEvent
    }


    ////////////////////////////////////////////////////////////////
    //override functions
    //
    override fun initCmd() {
        super.initCmd()
        isVisibleNoneColorBtn = false

        //Init Tmp View Paameters
        executeExternalApp()
        iconColor = Color.BLACK
        setColorListIndex()
    }

    override fun exitCmd() {
        super.exitCmd()
    }

    private fun onAddNewLinkLabelTmpView(){
        // MutableLiveData.setValue must run on the main thread, so these helpers must be called
        // from it.
        _onExecuteViewEvent.value = "onAddNewLinkLabelTmpView"
    }
    private fun onExecuteImgPickApp() {
        _onExecuteViewEvent.value = "onExecuteImgPickApp"
    }
    private fun onExecuteCameraApp() {
        _onExecuteViewEvent.value = "onExecuteCameraApp"
    }
    private fun onExecuteVideoApp() {
        _onExecuteViewEvent.value = "onExecuteVideoApp"
    }
    private fun onShowColorSelector() {
        _onExecuteViewEvent.value = "onShowColorSelector"
    }
    open fun setAnnItemTmpView() {
        onInitTempViewAnnItem()
        onAddNewLinkLabelTmpView()
    }

    /**
     * A label with an empty filename, which is what saveImgToTmpDir returns on failure, is refused
     * with false. Otherwise aItem.copy() is added to the currently selected document and true is
     * returned.
     */
    open fun addAnnotationLinkLabel(aItem : CMpmAnnLinkLabel, indexList:ArrayList<Int>?=null):Boolean {
        if (  aItem.filename.length == 0 )  return false
        g_MpmDocs[g_iMpmDoc].addAnnItem(aItem.copy())
        return true
    }

    //launch the external app that matches the command index
    open fun executeExternalApp() {
        // Index 7 opens the image picker, 6 the camera and 13 the video app. Any other index posts
        // no event, so no picker appears.
        when (mCmdIndex) {
            7 -> {
                onExecuteImgPickApp()
            }
            6 -> {
                onExecuteCameraApp()
            }
            13 -> {
                onExecuteVideoApp()
            }
            else -> {
            }

        }
    }

    override fun onSelectedColorChanged(selectedColor:Int) {
        super.onSelectedColorChanged(selectedColor)
        // After the base class has seen the index, an out-of-range index is ignored and iconColor
        // keeps its last value.
        if ((selectedColor < 0) || (selectedColor >= colorList.size)) return
        iconColor = colorList[selectedColor]
    }
    fun setColorListIndex() {
        // The first list entry equal to iconColor is selected. If none matches, selectedColor is
        // left as it was.
        val cnt = colorList.size
        for( i in 0 until cnt){
            if (iconColor == colorList[i]) {
                selectedColor = i
                break
            }
        }
    }
}

//Helper functions for this class
fun saveImgToTmpDir(uri:Uri) : String {
    // Returns only the new file name, not a path, inside the document's annotation temp directory.
    // It returns an empty string when the stream cannot be opened or the save fails. A name is the
    // local time to the second followed by the source extension, so picking photo.png gives a
    // 14-digit timestamp plus ".png".
    var fileName = ""
    var inputStream: InputStream? = g_MainActivity.contentResolver.openInputStream(uri)
    if (inputStream != null) try {
        //make the directory
        val tmpDirPath: Path = Paths.get(
            g_MpmDocs[g_iMpmDoc].createTmpDir(),
                g_MpmDocs[g_iMpmDoc].getAnnDirName(true)
        )
        // The directory is created only if it is absent, and the copy runs only if the directory
        // exists afterwards.
        if (!File(tmpDirPath.toString()).exists()) {
            Files.createDirectory(tmpDirPath)
        }
        if (File(tmpDirPath.toString()).exists()) {
            val now = LocalDateTime.now()
            val formatter = DateTimeFormatter.ofPattern("yyyyMMddHHmmss")
            val formatedNow = now.format(formatter)
            val imgFileName = mpmuUriToFileName(g_MainActivity,uri)
            // When mpmuUriToFileName returns a name, the raw bytes are copied unchanged. Otherwise
            // the stream is decoded and re-encoded as JPEG at quality 100.
            if (imgFileName != null) {

                val extention = File(imgFileName).extension
                fileName = "${formatedNow}.$extention"

                //copy input stream into the tmp directory
                val targetPath= Paths.get(tmpDirPath.toString(),fileName)
                try {
                    // Files.copy without REPLACE_EXISTING fails if the target exists. A second
                    // save in the same second with the same extension is caught here and ends with
                    // an empty name.
                    Files.copy(inputStream, targetPath)
                }catch (ex : IOException) {
                    println(ex.message)
                    fileName = ""
                }
            }else {
                //decode the stream and save it as JPEG
                val bitmap = BitmapFactory.decodeStream(inputStream)
                fileName = "${formatedNow}.jpeg"
                val targetPath= Paths.get(tmpDirPath.toString(),fileName)
                val fop = FileOutputStream(File(targetPath.toString()))
                // A stream that cannot be decoded, or a failed compress, gives an empty name.
                if (bitmap == null || !bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fop)) {
                    fileName=""
                }
                fop.close()
            }
        }
    } finally {
        // This runs whether or not the copy throws, so the content stream is always closed.
        inputStream?.close()
    }
    return fileName
}
