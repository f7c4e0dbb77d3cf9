package com.pribebex.draviewer

import android.util.Log
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

/**
 * Zips source, a folder with everything under it or a single file, into zipPath. Entry names start
 * with the source's own name: folder "foo" gives "foo/...", a file gives just its name. On failure
 * no zip is left, so callers judge success by the zip existing.
 */
fun zipFile(source: Path, zipPath: Path) {
    val base = source.toAbsolutePath().parent
    try {
        ZipOutputStream(Files.newOutputStream(zipPath)).use { zos ->
            Files.walk(source).use { paths ->
                paths.filter { Files.isRegularFile(it) }.forEach {
                    zos.putNextEntry(ZipEntry(base.relativize(it.toAbsolutePath()).toString()))
                    Files.copy(it, zos)
                    zos.closeEntry()
                }
            }
        }
    } catch (e: Exception) {
        Log.e("error", e.toString())
        Files.deleteIfExists(zipPath)
    }
}

/**
 * Unzips zipPath into dir, creating dir. zipFile stores a folder under its own name, so an entry
 * loses its first folder: "foo.ann.x/ann.mpxl" lands as dir/ann.mpxl whatever the folder was called,
 * and an entry at the top stays at the top. A broken archive stops the unpacking, keeping what
 * was written so far (nothing if not a zip).
 */
fun unzipFile(zipPath: Path, dir: Path) {
    Files.createDirectories(dir)
    try {
        ZipInputStream(Files.newInputStream(zipPath)).use { zis ->
            var entry = zis.nextEntry
            while (entry != null) {
                val out = dir.toAbsolutePath().resolve(entry.name.substringAfter('/')).normalize()
                if (!entry.isDirectory && out.startsWith(dir.toAbsolutePath().normalize())) {
                    Files.createDirectories(out.parent)
                    Files.copy(zis, out, StandardCopyOption.REPLACE_EXISTING)
                }
                entry = zis.nextEntry
            }
        }
    } catch (e: Exception) {
        Log.e("error", e.toString())
    }
}
