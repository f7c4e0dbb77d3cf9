/*
 * Builds an apnz package: the token in firebaseToken is encrypted, wrapped in a NotificationToken,
 * serialized as JSON to name.json in the current document's temporary directory, zipped to
 * name.zip, and the zip bytes are copied into the caller's stream. The result code tells how far
 * it got: 0 on success, -1 with no token or an empty name, -2 when encryption yields nothing, -3
 * or -4 when serialization or writing fails, and -6 when no zip was produced.
 */
package com.pribebex.draviewer

import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.nio.file.Files
import java.nio.file.Paths
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.encodeToStream

fun createApnz( outputStream : OutputStream , fileNameWithoutExt : String ):Int{
    var r: Int

    val token = firebaseToken
    if( token != null && token.length != 0 ){
        if( 0 != fileNameWithoutExt.length ) {
            // Encrypt the Firebase token
            var bToken = Encryption().Encrypt(token)
            // A null or empty encryption result ends with -2 before any file is written.
            if (!bToken.isNullOrEmpty()) {
                var nt = NotificationToken("", bToken, "a", true)
                // Create temporary directory in cache memory
                val ini = g_MpmDocs.get(g_iMpmDoc)
                val tempDirPath = ini.createTmpDir()

                // Create Json file
                val filePath = Paths.get(tempDirPath,fileNameWithoutExt+".json")
                if( File(filePath.toString()).exists() ){
                    File(filePath.toString()).delete()
                }

                val fos = FileOutputStream(filePath.toString())
                try {
                    // KotlinX serialize json
                    Json.encodeToStream( nt , fos)
                }catch (e: SerializationException) {
                    fos.close()
                    r = -3
                    Log.e( "error" , e.message!! )
                    return r
                }catch (e: IOException) {
                    fos.close()
                    r = -4
                    Log.e( "error" , e.message!! )
                    return r
                }

                fos.close()

                val zipPath = Paths.get(tempDirPath,fileNameWithoutExt+".zip")

                if( File(zipPath.toString()).exists() ){
                    File(zipPath.toString()).delete()
                }

                // zipFile is given the single JSON file path, not the whole temporary directory.
                zipFile( filePath , zipPath )
                // Copy the zip file to the output
                if( File(zipPath.toString()).exists() ){
                    // outputStream is only written to and is not closed here, so the caller keeps
                    // ownership.
                    Files.copy(zipPath,outputStream)
                }
                else{
                    // zip file was not created
                    r = -6
                    return r
                }

                r = 0
                return r
            }
            r = -2
            return r
        }
    }
    r = -1

    return r
}
