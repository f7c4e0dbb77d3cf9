package com.pribebex.draviewer

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** J14: taps on the drawing during measure length land on the point each snap mode finds. */
@RunWith(RobolectricTestRunner::class)
class SnapJobsTest {
    private var px = 0f   // drawing units per view pixel

    /** Opens a 1:1 drawing of [body] on layer 0 as another app hands it to the running app, then starts measure
     *  length. The last [aux].size lines become auxiliary lines (type 35) of these kinds (0 segment, 1 half, 2 infinite). */
    private fun open(vararg aux: Int, body: MpzTestBuilder.() -> Unit) {
        val b = MpzTestBuilder(headerSignature()); b.layers[0] = LAYER_VISIBLE to "0"; b.body()
        val mpz = b.build(1.0, doubleArrayOf(297.0, 210.0, -50.0, 160.0), doubleArrayOf(-50.0, -50.0, 247.0, 160.0))
        for ((k, kind) in aux.withIndex()) {
            val r = mpz.size - 64 * (aux.size - k); mpz[r] = OBJ_HOJYOSEN.toByte(); mpz[r + 63] = kind.toByte()
        }
        val f = File(RuntimeEnvironment.getApplication().cacheDir, "snap.mpz").apply { writeBytes(mpz) }
        val c = AppHost.start(); c.newIntent(Intent(Intent.ACTION_VIEW, Uri.fromFile(f))); AppHost.idle()
        val a = c.get()
        a.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.miMeasure
        a.findViewById<BottomNavigationView>(R.id.bottomNavigationSubMeasure).selectedItemId = R.id.miMeasureLength
        AppHost.idle()
        // the screen draws the view, which fixes its visible area (vmin/vmax) that the snap search keeps to
        val v = g_MpmDisp.mpmView
        v.draw(Canvas(Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)))
        px = 1f / (v.xDrawToView(1f) - v.xDrawToView(0f))
        g_MpmSnapCmd.initCmd()   // as the snap sheet is opened (executeSnapCmd): all modes off
    }

    /** Taps at drawing (x, y) + (dx, dy) view pixels and reads the landed point off the measure panel. */
    private fun tap(x: Float, y: Float, dx: Float = 4f, dy: Float = 3f): Triple<String, Float, Float> {
        AppHost.tap(x + dx * px, y + dy * px)
        val line = g_MainActivity.findViewById<TextView>(R.id.tvCmdMeasureOutput).text.lines().last { "点目" in it }
        val m = Regex("：(.+) \\((\\S+), (\\S+)\\)").find(line)?.groupValues ?: error("panel: $line")
        return Triple(m[1], m[2].toFloat(), m[3].toFloat())
    }

    private fun assertLands(name: String, x: Float, y: Float, got: Triple<String, Float, Float>) {
        assertEquals(name, got.first)
        assertEquals(x, got.second, 0.01f); assertEquals(y, got.third, 0.01f)
    }

    @Test
    fun endPointsOfLineAndArc() {
        open { line(0, 1, 0.0, 0.0, 100.0, 0.0); arc(0, 1, 150.0, 50.0, 20.0, 0.0, 90.0) }
        g_MpmSnapCmd.snapEnd = true
        assertLands("End", 100f, 0f, tap(100f, 0f))
        assertLands("End", 0f, 0f, tap(0f, 0f, -3f, -4f))
        assertLands("End", 150f, 70f, tap(150f, 70f))
    }

    @Test
    fun crossOfLinesAndAuxiliaryHalfLines() {
        open(1, 1, 2) {
            line(0, 1, 0.0, 0.0, 100.0, 100.0); line(0, 1, 0.0, 100.0, 100.0, 0.0)
            line(0, 1, 120.0, -20.0, 200.0, -20.0)
            line(0, 1, 150.0, -40.0, 150.0, 0.0)     // half-line up from (150,-40)
            line(0, 1, 200.0, 80.0, 180.0, 80.0)     // half-line left from (200,80)
            line(0, 1, 0.0, 120.0, 10.0, 120.0)      // infinite line y = 120
        }
        g_MpmSnapCmd.snapCross = true
        assertLands("Cross", 50f, 50f, tap(50f, 50f))
        assertLands("Cross", 150f, -20f, tap(150f, -20f))   // segment nearest, with the half-line
        assertLands("Cross", 150f, 80f, tap(150f, 80f))     // half-line with half-line
        assertLands("Cross", 150f, 120f, tap(150f, 120f))   // infinite line with half-line
    }

    @Test
    fun perpendicularFootFromTheFirstPoint() {
        open { line(0, 1, 0.0, 0.0, 100.0, 0.0); line(0, 1, 0.0, 60.0, 100.0, 110.0) }
        g_MpmSnapCmd.snapVertical = true
        assertLands("Free", 30f, 50f, tap(30f, 50f, 0f, 0f))
        assertLands("Perpendicular", 30f, 0f, tap(30f, 0f))
        assertLands("Free", 80f, 60f, tap(80f, 60f, 0f, 0f))   // a new measurement: (80,60) is the reference
        assertLands("Perpendicular", 64f, 92f, tap(64f, 92f))   // onto the slanted line
    }

    @Test
    fun middleOfLine() {
        open { line(0, 1, 0.0, 0.0, 100.0, 0.0) }
        g_MpmSnapCmd.snapMiddle = true
        assertLands("Middle", 50f, 0f, tap(50f, 0f))
    }

    @Test
    fun centreOfCircleAndArc() {
        open { circle(0, 1, 50.0, 50.0, 20.0); arc(0, 1, 150.0, 50.0, 20.0, 0.0, 90.0) }
        g_MpmSnapCmd.snapCenter = true
        assertLands("Centre", 50f, 50f, tap(50f, 50f))
        assertLands("Centre", 150f, 50f, tap(150f, 50f))
    }

    @Test
    fun onLineLandsOnTheFootOfTheTap() {
        open(2, 1) {
            line(0, 1, 0.0, 0.0, 100.0, 0.0); line(0, 1, 0.0, 20.0, 100.0, 70.0)
            line(0, 1, 0.0, 60.0, 100.0, 110.0); line(0, 1, 0.0, 100.0, 100.0, 150.0)
        }
        g_MpmSnapCmd.snapLine = true
        val nx = -3f / Math.sqrt(5.0).toFloat(); val ny = -2 * nx   // 3 px off the slanted lines, square to them
        assertLands("On line", 37f, 0f, tap(37f, 0f, 0f, 3f))
        assertLands("On line", 60f, 50f, tap(60f, 50f, nx, ny))    // segment
        assertLands("On line", 60f, 90f, tap(60f, 90f, nx, ny))    // auxiliary infinite line
        assertLands("On line", 60f, 130f, tap(60f, 130f, nx, ny))  // auxiliary half-line
    }

    @Test
    fun farTapStaysWhereItWas() {
        open { line(0, 1, 0.0, 0.0, 100.0, 0.0); circle(0, 1, 50.0, 50.0, 20.0) }
        g_MpmSnapCmd.updateAll()   // the sheet's "all" switch
        assertLands("Free", 150f, 100f, tap(150f, 100f, 0f, 0f))
    }
}
