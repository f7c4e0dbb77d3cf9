package com.pribebex.draviewer

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README, Start), not a test: `mvn -q test -Dtest=StartApp -Ddrawing=/abs/plan.mpz`
 * starts MainActivity as Android does, hands it the drawing (if named) as a VIEW intent, and writes
 * the screen to target/screenshots/main.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        val drawing = System.getProperty("drawing")?.takeIf { it.isNotEmpty() }
        val a = AppHost.start(drawing?.let { Intent(Intent.ACTION_VIEW, Uri.fromFile(File(it))) }).get()
        val decor = a.window.decorView
        val bmp = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bmp))
        val out = File("target/screenshots/main.png")
        out.parentFile.mkdirs()
        out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("StartApp: wrote ${out.absolutePath} (${bmp.width}x${bmp.height})")
    }
}
