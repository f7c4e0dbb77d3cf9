/*
 * Checks the drawing reader by feeding it drawings built with MpzTestBuilder and inspecting the
 * model it leaves in g_MpmDocs[g_iMpmDoc].mpm. That covers object kinds, block expansion, draw
 * order, layers, paper and comment, in both the plain and the zlib form. Two further tests go
 * through the running activity. One hands over data whose signature is replaced and checks that an
 * error appears and the drawing is left empty. The other opens each bundled sample and checks that
 * it reads and puts pixels on screen. Each read replaces the current document, so every check
 * reads g_MpmDocs[g_iMpmDoc] again right after its own read.
 */
package com.pribebex.draviewer

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.widget.TextView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayInputStream
import java.io.File

/** The drawing reader (mpmReadCadFile*) that opening a drawing (J2-J4) rests on. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ModelReaderTest {
    /**
     * The colour list becomes [black, black, 0xFF0000], so colour 2 is red. Layer 3 lacks
     * LAYER_VISIBLE and should read as hidden.
     */
    private fun drawing(sig: ByteArray, drawOrder: Int = 0): ByteArray {
        val b = MpzTestBuilder(sig)
        b.layers[1] = Pair(LAYER_VISIBLE or LAYER_USED, "Walls")
        b.layers[3] = Pair(LAYER_USED, "Hidden")
        b.colors += 0xFF0000
        b.line(3, 2, 0.0, 0.0, 1000.0, 0.0)
        b.circle(1, 1, 500.0, 500.0, 100.0)
        b.arc(3, 1, 0.0, 0.0, 50.0, 0.0, 90.0)
        b.text(1, 1, 100.0, 100.0, "AB", 5.0)
        // The block body is a 10-unit line from the origin and a text at (10, 0), both inside the
        // block's own frame.
        b.blockDef("DOOR") { line(1, 1, 0.0, 0.0, 10.0, 0.0); text(1, 1, 10.0, 0.0, "D", 2.0) }
        // The block is inserted at (2000, 500) with scale 2 and rotation 90°. The point (10, 0)
        // scales to (20, 0), turns to (0, 20) and moves to (2000, 520), which is the position the
        // assert below expects for the line end and the text.
        b.block(1, 1, "DOOR", 2000.0, 500.0, 2.0, 90.0)
        return b.build(0.01, doubleArrayOf(420.0, 297.0, -1000.0, 15000.0), doubleArrayOf(0.0, 0.0, 3000.0, 1000.0), drawOrder, "plan")
    }

    @Test
    fun readsBuiltDrawingInBothForms() {
        AppHost.start()
        val mpz = drawing(headerSignature())
        // the .mpz, the .mps, and an .mpz whose header does not start at 0 (the tables follow the signature)
        for ((bytes, name) in listOf(mpz to "t.mpz", mpzToMps(mpz) to "t.mps", ByteArray(7) { 1 } + mpz to "p.mpz")) {
            // A return value of 0 means the read succeeded. The file name is passed along with the
            // bytes.
            assertEquals(name, 0, mpmReadCadFileInputStream(ByteArrayInputStream(bytes), name))
            val m = g_MpmDocs[g_iMpmDoc].mpm
            assertEquals(listOf("CMpmObjLine", "CMpmObjCircle", "CMpmObjArc", "CMpmObjText", "CMpmObjBlock"), m.objs.map { it.javaClass.simpleName })
            val line = m.objs[0] as CMpmObjLine
            // The layer number is compared as a float only so that all five values fit in one
            // list.
            assertEquals(listOf(0f, 0f, 1000f, 0f, 3f), listOf(line.x1, line.y1, line.x2, line.y2, line.atr.layer.toFloat()))
            assertEquals(Color.RED, line.atr.getAtrColor())
            assertEquals(100f, (m.objs[1] as CMpmObjCircle).r)
            assertEquals(90f, (m.objs[2] as CMpmObjArc).edeg)
            assertEquals("AB", (m.objs[3] as CMpmObjText).dispMultiStr.joinToString(""))
            // a block is expanded scaled, turned and moved; its text turns about its own anchor, its frame stays upright
            val (door, label) = (m.objs[4] as CMpmObjBlock).objs.let { it[0] as CMpmObjLine to it[1] as CMpmObjText }
            // The text takes the block's 90° as its own rotation (kaiten). The 1e-3 tolerance
            // absorbs rounding from the rotation.
            assertArrayEquals(floatArrayOf(2000f, 500f, 2000f, 520f, 2000f, 520f, 90f), floatArrayOf(door.x1, door.y1, door.x2, door.y2, label.x, label.y, label.kaiten), 1e-3f)
            assertTrue(label.x1 <= label.x && label.x < label.x2)
            // draw order 0: by layer ascending, data order within a layer
            assertEquals(listOf(1, 3, 4, 0, 2), m.orders)
            assertEquals(listOf("Walls", "Hidden"), listOf(m.layers[1].name, m.layers[3].name))
            // A visible layer reads disp 0 and a hidden one −1. The layer table holds 512 entries
            // even though the file defines only layers 0 to 3.
            assertEquals(listOf(0, -1, 512), listOf(m.layers[1].disp, m.layers[3].disp, m.layers.size))
            assertEquals(listOf(0.01f, 420f, 297f, -1000f, 15000f, 3000f), listOf(m.plotScale, m.paperSizeX, m.paperSizeY, m.paperOrgX, m.paperOrgY, m.objXMax))
            assertEquals("plan", m.comment)
        }
        // draw order 1: by layer descending, data order within a layer; 2: data order
        for ((order, expected) in listOf(1 to listOf(0, 2, 1, 3, 4), 2 to listOf(0, 1, 2, 3, 4))) {
            // Only the order is checked here. The same drawing is rebuilt with draw order 1 (layer
            // 3 first: 0, 2, 1, 3, 4) and 2 (plain data order).
            mpmReadCadFileInputStream(ByteArrayInputStream(drawing(headerSignature(), order)), "o.mpz")
            assertEquals(expected, g_MpmDocs[g_iMpmDoc].mpm.orders)
        }
    }

    @Test
    fun textCodesWithEmptyOrUnclosedPartsEndTheirDecoding() {
        AppHost.start()
        val b = MpzTestBuilder(headerSignature())
        b.layers[1] = Pair(LAYER_VISIBLE or LAYER_USED, "Notes")
        // These texts hold an empty quoted code, an empty brace pair, and a backslash code with
        // nothing after it. Each must still read without failing.
        b.text(1, 1, 0.0, 0.0, "{\\uni\"\"}AB", 5.0)
        b.text(1, 1, 0.0, 10.0, "{}{A}", 5.0, multi = 1)
        b.text(1, 1, 0.0, 20.0, "{\\}", 5.0, multi = 1)
        assertEquals(0, mpmReadCadFileInputStream(ByteArrayInputStream(b.build(0.01, doubleArrayOf(420.0, 297.0, 0.0, 300.0), doubleArrayOf(0.0, 0.0, 100.0, 100.0))), "t.mpz"))
        // The decoded text is trimmed so that padding around the shown characters does not affect
        // the checks.
        val shown = g_MpmDocs[g_iMpmDoc].mpm.objs.map { (it as CMpmObjText).dispMultiStr.joinToString("").trim() }
        assertEquals("AB", shown[0])
        assertTrue(shown[1], shown[1].contains("A"))
        assertTrue(shown[2], shown[2].contains("\\"))
        // the value and field codes that a drawing's text can hold
        val style = mpmuGetNumTextStyle(CMpmObjText())
        for (lr in listOf(0, 4)) assertEquals("{VALUE:width} m", decodeNumFormat("{VALUE:width} m", style, lr))
        // An escape code with an empty quoted value disappears and leaves only the following text.
        // An escape code with no closing brace is returned as written.
        assertEquals("xyz", decodeEscapeChar("{\\b\"\"}xyz").toString())
        assertEquals("{\\b\"x\"", decodeEscapeChar("{\\b\"x\"").toString())
    }

    @Test
    fun dataWithoutSignatureIsRefused() {
        val controller = AppHost.start()
        val a = controller.get()
        // A sample is opened first so that the object count of 0 below shows that the failed open
        // emptied the drawing.
        a.openSampleFile(a.getString(R.string.file_open_sample01mps))
        // The signature is replaced by the same number of 'X' bytes, so only the signature differs
        // from a valid drawing.
        val bad = drawing(ByteArray(headerSignature().size) { 'X'.code.toByte() })
        for ((bytes, name) in listOf(bad to "bad.mpz", mpzToMps(bad) to "bad.mps", ByteArray(0) to "empty.mpz")) {
            val f = File(a.cacheDir, name).apply { writeBytes(bytes) }
            controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.fromFile(f)))
            AppHost.idle()
            val dlg = ShadowDialog.getLatestDialog()
            assertEquals(name, a.getString(R.string.file_open_error), dlg.findViewById<TextView>(android.R.id.message).text.toString())
            dlg.dismiss()
            assertEquals(name, 0, g_MpmDocs[g_iMpmDoc].mpm.objs.size)
            // Clearing the shadow dialogs makes the next getLatestDialog return the dialog of the
            // next file, not a stale one.
            ShadowDialog.reset()
        }
    }

    @Test
    fun eachSampleReadsAndDraws() {
        val a = AppHost.start().get()
        val view = g_MpmDisp.mpmView
        for (id in listOf(R.string.file_open_sample01mps, R.string.file_open_sample02mps, R.string.file_open_sample03mps, R.string.file_open_sample04mps)) {
            val name = a.getString(id)
            a.openSampleFile(name)
            AppHost.idle()
            // No dialog at all means the sample opened without an error.
            assertEquals(name, null, ShadowDialog.getLatestDialog())
            val m = g_MpmDocs[g_iMpmDoc].mpm
            assertTrue(name, m.objs.size > 5 && m.layers.any { it.use } && m.plotScale > 0f)
            val bm = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bm))
            // something of the drawing lands on the screen besides the background
            val px = IntArray(bm.width * bm.height).also { bm.getPixels(it, 0, bm.width, 0, 0, bm.width, bm.height) }
            // Pixels are compared with the top-left one, which is taken as the background. More
            // than 100 differing pixels counts as the drawing being shown.
            assertTrue(name, px.count { it != px[0] } > 100)
        }
    }
}
