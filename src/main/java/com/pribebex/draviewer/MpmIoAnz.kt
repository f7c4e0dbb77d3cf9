/*
 * Reads, writes and rewrites annotation archives, and picks representative pen widths for
 * annotation polylines. Opening copies the picked file into the current document's temporary
 * directory, unzips it into a directory named name.ann.canvasExtension, and loads its first .mpxl
 * entry into the current annotation. Creating and overwriting both write ann.mpxl into an
 * annotation directory, zip that directory into the temporary directory and copy the zip bytes to
 * the target URI. Every function works on the document at g_iMpmDoc in g_MpmDocs, and the uri and
 * tmpDirPath that opening or creating store on the annotation are what overwriting later reuses.
 */
package com.pribebex.draviewer

import android.net.Uri
import com.pribebex.draviewer.MpmAnn.CMpmAnnLinkLabel
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.OutputStream
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths

fun openAnzDocument(uri:Uri, fileName: String): Boolean
{
    // A file not recognised as an anz type is refused before any temporary file is made.
    if( mpmuGetFileExtType(fileName) != FILE_TYPE_ANZ )return false

    val ini = g_MpmDocs.get(g_iMpmDoc)
    val tempDirPath = ini.createTmpDir()
    // copyFileTo returns an empty path when the name is not a plain file name, the stream cannot
    // be opened, or no bytes were copied.
    val filePath = copyFileTo(uri,fileName,tempDirPath)
    if( filePath.isEmpty() )return false

    getFileFromUri(g_MainActivity,uri)

    // annName[0] is the base name and annName[1] the canvas extension; for foo.ann.svg.anz these
    // are foo and svg, giving the directory foo.ann.svg.
    val annName = getAnnNames(fileName)

    // Directory name must be filename(without extension).ann(reserved word).extension_of_canvas. like foo.ann.pacv
    val annDirPath = Paths.get( tempDirPath , annName[0] + ".ann." + annName[1] )
    // Unzip zip file into temporary directory
    val from = File(filePath).toPath()
    unzipFile( from , annDirPath)

    // Opening annotation data(ann.mpxl) file
    // Get the list of temporary directory
    val anzDirList = annDirPath.toFile().list()
    // list() returns null when annDirPath is not a readable directory, and an empty directory
    // leaves nothing to load.
    if( anzDirList == null )return false
    if( anzDirList.size == 0 )return false

    // Searching the filename of ann.mpxl.
    // Filename of ann.mpxl is "ann" + "." + "mpxl"
    var annDataFileName = ""
    for( file in anzDirList ){
        // Only the extension is compared, case-insensitively, so the first entry ending in .mpxl
        // is used whatever its base name, in the order list() returns.
        val ext = File(file).extension.lowercase()
        if( ext == "mpxl" ){
            annDataFileName = file
            break
        }
    }
    if( annDataFileName.isEmpty() )return false

    val annMpxl = CMpmReadAnnMpxl( File(annDirPath.toString(), annDataFileName) )

    // Only a result of 1 counts as success; the current annotation then gets the source URI, the
    // unzipped directory and the canvas extension, which overwriteAnzDocument and the zip naming
    // in createAnzDocument read back.
    if( annMpxl.readAnnMpxl() == 1 ) {
        val ano = g_MpmDocs.get(g_iMpmDoc).getCurAnn()
        if (ano != null) {
            ano.uri = uri
            ano.tmpDirPath = annDirPath.toString()
            ano.aname = annName[1]
            return true
        }
    }

    // Annotation data could not be read
    return false
}

/**
 * Saves the current annotation as a new archive at uri: an annotation directory under a fresh
 * temporary directory gets ann.mpxl plus any missing link-label files, is zipped, and the zip
 * bytes are written to uri.
 */
fun createAnzDocument(uri:Uri): Boolean
{
    val outputStream = g_MainActivity.contentResolver.openOutputStream(uri)
    if (outputStream != null) {
        val ini = g_MpmDocs.get(g_iMpmDoc)
        val tempDirPath = ini.createTmpDir()

        // Create directory in temporary directory
        val ano = g_MpmDocs.get(g_iMpmDoc)
        // Create an annotation directory named (document body name(without extension).annotation(reserved word).extension of annotation body)
        val annDirPath = Paths.get(tempDirPath, ano.getAnnDirName())
        if (!File(annDirPath.toString()).exists()) {
            Files.createDirectory(annDirPath)
        }

        if (File(annDirPath.toString()).exists()) {
            // Create ann.mpxl in the directory
            val annMpxlPath = Paths.get(annDirPath.toString(), "ann.mpxl")

            val annOutputStream = g_MainActivity.contentResolver.openOutputStream(Uri.fromFile(File(annMpxlPath.toString())))
            if (annOutputStream != null ){

                val ret2 = saveAnnMpxlDocument(annOutputStream)
                // A writer status of 0 means failure; both streams are closed and nothing is
                // zipped.
                if( ret2 == 0 ){
                    annOutputStream.close()
                    outputStream.close()
                    return false
                }

                // Copy files of link labels into the directory of annotation data
                val curAnno = g_MpmDocs.get(g_iMpmDoc).getCurAnn()
                // Link-label files are copied from the annotation's previous tmpDirPath, which
                // still holds the old value here because tmpDirPath is reassigned only after the
                // zip is written.
                if( curAnno != null ) {
                    for( i in 0 until curAnno.aitems.size ){
                        val ai = curAnno.aitems.get(i)
                        if( ai is CMpmAnnLinkLabel ){
                            if( ai.filename.isEmpty() == false ){
                                // File in the directory of annotation data
                                val newFilePath = Paths.get( annDirPath.toString() , ai.filename )

                                // If the file does not exist in the directory of annotation data, copy from the old temporary directory
                                if( File(newFilePath.toString()).exists() == false ){
                                    // Files already present in the new directory are kept, so a
                                    // file referenced by several labels is copied once.
                                    val oldFilePath = Paths.get(curAnno.tmpDirPath, ai.filename )
                                    if( File(oldFilePath.toString()).exists() == true ){
                                        Files.copy(oldFilePath,newFilePath)
                                    }
                                }
                            }
                        }
                    }
                }

                // Create a zip file of the directory in the temporary directory
                val fname = g_MpmDocs.get(g_iMpmDoc).fname
                val curAnn = g_MpmDocs.get(g_iMpmDoc).getCurAnn()
                // The zip name joins the document fname and the annotation aname, e.g. foo and svg
                // give foo.svg.zip.
                val zipPath = Paths.get(tempDirPath, fname + "." + curAnn?.aname + ".zip" )
                // If it already exists, delete it
                if( File(zipPath.toString()).exists() ){
                    // An old zip is removed first so the copy below only sees the archive made by
                    // this call.
                    Files.delete(zipPath)
                }
                zipFile( annDirPath , zipPath)

                // Copy the zip file to the output
                if( File(zipPath.toString()).exists() ){
                    Files.copy(zipPath,outputStream)
                }

                // Set information of opened annotation
                val anno = g_MpmDocs.get(g_iMpmDoc).getCurAnn()
                if( anno != null ) {
                    anno.uri = uri
                }
                if( curAnno != null ) {
                    // Pointing tmpDirPath at the new directory lets overwriteAnzDocument rezip the
                    // same files, including the copied link-label files.
                    curAnno.tmpDirPath = annDirPath.toString()
                }

                annOutputStream.close()
            }
        }

        outputStream.close()
    }

    return true
}
/**
 * Rewrites the archive at the current annotation's uri in place, reusing its tmpDirPath as the
 * directory to zip, while the zip itself goes into a fresh temporary directory; the "wt" mode
 * truncates the target so a shorter archive leaves no trailing bytes.
 */
fun overwriteAnzDocument() : Boolean
{
    val anno = g_MpmDocs.get(g_iMpmDoc).getCurAnn()
    // Without a uri stored by openAnzDocument or createAnzDocument nothing is written and true is
    // returned.
    if( anno?.uri != null ) {
        val outputStream = g_MainActivity.contentResolver.openOutputStream(anno.uri!!, "wt" )
        if (outputStream != null) {
            val ini = g_MpmDocs.get(g_iMpmDoc)
            val tempDirPath = ini.createTmpDir()

            // Directory of annotation data
            val annDirPath: Path = Paths.get(anno.tmpDirPath)
            if (!File(annDirPath.toString()).exists()) {
                Files.createDirectory(annDirPath)
            }

            if (File(annDirPath.toString()).exists()) {
                // Create ann.mpxl in the directory
                val annMpxlPath = Paths.get(annDirPath.toString(), "ann.mpxl")
                val annUri = Uri.fromFile(File(annMpxlPath.toString()))
                // Delete if ann.mpxl already exists
                if( File(annMpxlPath.toString()).exists() ){
                    // ann.mpxl is deleted before reopening so no bytes of a longer previous file
                    // remain.
                    File(annMpxlPath.toString()).delete()
                }

                val annOutputStream = g_MainActivity.contentResolver.openOutputStream(annUri)
                if (annOutputStream != null ){

                    val ret2 = saveAnnMpxlDocument(annOutputStream)
                    if( ret2 == 0 ){
                        annOutputStream.close()
                        outputStream.close()
                        return false
                    }

                    // Create a zip file of the directory in the temporary directory
                    val fname = g_MpmDocs.get(g_iMpmDoc).fname
                    val curAnn = g_MpmDocs.get(g_iMpmDoc).getCurAnn()
                    val zipPath = Paths.get(tempDirPath, fname + "." + curAnn?.aname + ".zip" )
                    // If it already exists, delete it
                    if( File(zipPath.toString()).exists() ){
                        Files.delete(zipPath)
                    }
                    zipFile( annDirPath , zipPath)

                    // Copy the zip file to the output
                    if( File(zipPath.toString()).exists() ){
                        Files.copy(zipPath,outputStream)
                    }

                    annOutputStream.close()
                }
            }

            outputStream.close()
        }
    }

    return true
}


/* mpxl file */
fun saveAnnMpxlDocument(outputStream: OutputStream) : Int
{
    // Returns the writer's status unchanged; callers here treat 0 as failure.
    return CMpmWriteAnnMpxl(outputStream).writeAnnMpxl()
}

fun saveAnzDocument(outputStream: OutputStream) : Boolean
{
    // Same write as saveAnnMpxlDocument, with any nonzero status turned into true.
    return CMpmWriteAnnMpxl(outputStream).writeAnnMpxl() != 0
}

// get annotation name and extension from Anz file name string
fun getAnnNames( fileName: String ): Array<String> {

    var name = ""
    var extension = ""

    if( mpmuGetFileExtType(fileName) == FILE_TYPE_ANZ ){
        // dropLast(4) strips the last four characters, the .anz suffix, before splitting on dots.
        val fNameArray = fileName.dropLast(4).split(".")
        // fname.annotation(reserved).extension_of_canvas
        // Ex) foo.ann.svg ->
        //    extension_of_canvas = svg
        //    (fix extension = anz)
        if( fNameArray.size >= 3 ){
            extension = fNameArray[fNameArray.size-1]
            val fname2 = fileName.dropLast(4).removeSuffix("."+extension)
            val fNameArray2 = fname2.split(".")
            if( fNameArray2.size >= 2 ){
                // Trace for foo.ann.svg.anz: fNameArray is [foo, ann, svg], extension svg, fname2
                // foo.ann, and dropping its last part leaves name foo; a.b.ann.svg.anz keeps inner
                // dots and gives a.b, and fewer than three parts leaves both results empty.
                name = fname2.removeSuffix("."+fNameArray2[fNameArray2.size-1])
            }
        }
    }

    return arrayOf( name , extension )
}

/**
 * File(name).name keeps only the last path element, so any name containing a separator differs and
 * is rejected, as are "." and "..".
 */
private fun isPlainFileName(name: String): Boolean =
    name.isNotEmpty() && name != "." && name != ".." && File(name).name == name

fun copyFileTo( uri:Uri , fileName : String , dir : String ):String{
    var path = ""

    // The file name must name a single entry directly inside dir
    if( !isPlainFileName(fileName) ) return path

    val newFile = File(dir, fileName)
    if (newFile.exists()) {
        // A previous copy with the same name is deleted before writing.
        newFile.delete()
    }
    val inputStream = getInputStream(g_MainActivity, uri)
    if (inputStream != null) {
        try {
            FileOutputStream(newFile, false).use { out ->
                val ret = inputStream.copyTo(out)
                // copyTo returns the byte count, so an empty source leaves path empty and
                // openAnzDocument then stops.
                if (ret > 0) {
                    path = newFile.toPath().toString()
                }
            }
        } catch (e: FileNotFoundException) {
            val msg = e.message
            print(msg)
        } finally {
            inputStream.close()
        }
    }
    return path
}

/**
 * Returns the index of the width whose orgWidth is nearest penWidth; index 0 seeds the search and
 * ties keep the lower index because the test is strict. With widths 1, 3, 5 and penWidth 4 the
 * distances are 3, 1, 1 and the result is 1; with no widths it is 0.
 */
fun getLWidthNo( penWidth: Float ): Int {
    var currentDw = 0.0F
    var lWidthNo = 0
    for( i in 0 until g_MpmDocs.get(g_iMpmDoc).mpm.widths.size ) {
        val thickness = g_MpmDocs.get(g_iMpmDoc).mpm.widths.get(i) as CMpmWidth
        val dw = kotlin.math.abs(thickness.orgWidth - penWidth)
        if( i < 1 || dw < currentDw ){
            currentDw = dw
            lWidthNo = i
        }
    }
    return lWidthNo
}

/**
 * Builds five polyline widths from the document's width table: the smallest and largest orgWidth
 * bound a range split into thirds, each of four points takes the nearest existing width, and the
 * fifth is 1.5 times the widest. With widths 1, 2, 4, 7 the targets 1, 3, 5, 7 pick 1, 2, 4, 7,
 * giving 1, 2, 4, 7, 10.5.
 */
fun getAnnPolyLWidth():FloatArray{
    var lws = FloatArray(5)
    for( i in 0 until lws.size ){
        lws.set(i,1.0F)
    }

    var f1 = 0.0F
    var f2 = 0.0F

    for( i in 0 until g_MpmDocs.get(g_iMpmDoc).mpm.widths.size ) {
        val thickness = g_MpmDocs.get(g_iMpmDoc).mpm.widths.get(i) as CMpmWidth
        val w = thickness.orgWidth
        if( i < 1 ){
            f1 = w
            f2 = w
        }
        else{
            if( w < f1 ){
                f1 = w
            }
            if( f2 < w ){
                f2 = w
            }
        }
    }

    // diff is zero when all widths are equal, so all four lookups return index 0.
    val diff = (f2-f1)/3

    val lWidthNo1 = com.pribebex.draviewer.getLWidthNo(f1)
    val lWidthNo2 = com.pribebex.draviewer.getLWidthNo(f1+1*diff)
    val lWidthNo3 = com.pribebex.draviewer.getLWidthNo(f1+2*diff)
    val lWidthNo4 = com.pribebex.draviewer.getLWidthNo(f2)

    lws[0] = g_MpmDocs.get(g_iMpmDoc).mpm.widths.get(lWidthNo1).orgWidth
    lws[1] = g_MpmDocs.get(g_iMpmDoc).mpm.widths.get(lWidthNo2).orgWidth
    lws[2] = g_MpmDocs.get(g_iMpmDoc).mpm.widths.get(lWidthNo3).orgWidth
    lws[3] = g_MpmDocs.get(g_iMpmDoc).mpm.widths.get(lWidthNo4).orgWidth
    lws[4] = lws[3]*1.5F

    return lws

}
