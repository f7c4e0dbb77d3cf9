package com.pribebex.draviewer

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** J6: the Layer tab in the drawer, judged by what the drawing view draws. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ModelLayerTabTest {
    private lateinit var a: MainActivity
    private val y = mapOf(1 to 100f, 2 to 200f, 3 to 300f)   // layer -> y of its line

    /** Opens a drawing with three used layers (shown, locked, hidden) and an unused one, handed over by another app. */
    private fun open(useLayerOnly: Boolean = true) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putBoolean(RuntimeEnvironment.getApplication().getString(R.string.preference_layer_use), useLayerOnly).commit()
        val controller = AppHost.start()
        a = controller.get()
        val b = MpzTestBuilder(headerSignature())
        b.layers[1] = Pair(LAYER_VISIBLE or LAYER_USED, "Walls")
        b.layers[2] = Pair(LAYER_VISIBLE or LAYER_USED or LAYER_LOCK, "Doors")
        b.layers[3] = Pair(LAYER_USED, "Hidden")
        b.layers[4] = Pair(LAYER_VISIBLE, "Spare")
        b.colors += listOf(0xFF0000, 0x0000FF, 0x00FF00)
        for ((layer, yy) in y) b.line(layer, layer + 1, 0.0, yy.toDouble(), 1000.0, yy.toDouble())
        val f = File(a.cacheDir, "layers.mpz").apply { writeBytes(b.build(1.0, doubleArrayOf(1000.0, 400.0, 0.0, 400.0), doubleArrayOf(0.0, 0.0, 1000.0, 400.0))) }
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.fromFile(f)))
        AppHost.idle()
        // the toolbar's navigation item opens the drawer on the Layer tab
        shadowOf(a).clickMenuItem(R.id.miNavigation)
        AppHost.idle()
    }

    private fun rv() = a.findViewById<RecyclerView>(R.id.rvLayer)
    private fun row(i: Int) = rv().findViewHolderForAdapterPosition(i)!!.itemView
    private fun click(v: View) { v.performClick(); AppHost.idle() }
    private fun clickButton(id: Int) = click(a.findViewById(id))

    /** The colour drawn on each layer's line, of these; WHITE where nothing is drawn (the background). */
    private val colours = listOf(Color.WHITE, Color.RED, Color.BLUE, Color.GREEN, g_GrayoutColor, g_HighlightColor)
    private fun drawn(): List<Int> {
        val view = g_MpmDisp.mpmView
        val bm = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bm))
        val x = view.xDrawToView(500f).toInt()
        val back = bm.getPixel(x, view.yDrawToView(50f).toInt())
        fun rgb(c: Int) = listOf(16, 8, 0).map { ((c shr it and 255) - (back shr it and 255)).toDouble() }
        // how far a pixel is from being the background blended toward c (anti-aliased edges)
        fun misfit(p: Int, c: Int): Double {
            val d = rgb(p); val e = rgb(c)
            val k = d.zip(e) { u, v -> u * v }.sum() / e.sumOf { it * it }
            return d.zip(e) { u, v -> (u - k * v) * (u - k * v) }.sum() + if (k < 0.2) 1e9 else 0.0
        }
        return y.values.map { yy ->
            val py = view.yDrawToView(yy).toInt()
            val p = (py - 2..py + 2).map { bm.getPixel(x, it) }.maxByOrNull { c -> rgb(c).sumOf { Math.abs(it) } }!!
            if (p == back) Color.WHITE else colours.drop(1).minByOrNull { misfit(p, it) }!!
        }
    }

    @Test
    fun layerTabShowsHidesHighlightsAndResets() {
        open()
        // used layers only, with the file's state: Doors locked (grey), Hidden off
        assertEquals(3, rv().adapter!!.itemCount)
        assertEquals(listOf("Walls", "Doors", "Hidden"), (0..2).map { row(it).findViewById<TextView>(R.id.ltvName).text.toString() })
        assertEquals(listOf(true, true, false), (0..2).map { row(it).findViewById<CheckBox>(R.id.lcvOnOff).isChecked })
        assertEquals(listOf(Color.RED, g_GrayoutColor, Color.WHITE), drawn())

        click(row(2).findViewById(R.id.lcvOnOff))          // show Hidden
        click(row(0).findViewById(R.id.lcvOnOff))          // hide Walls
        assertEquals(listOf(Color.WHITE, g_GrayoutColor, Color.GREEN), drawn())

        click(row(2))                                      // highlight Hidden: the others turn grey
        assertEquals(listOf(Color.WHITE, g_GrayoutColor, g_HighlightColor), drawn())
        click(row(2))                                      // tap again: no highlight
        assertEquals(listOf(Color.WHITE, g_GrayoutColor, Color.GREEN), drawn())

        clickButton(R.id.btLayerInvert)
        assertEquals(listOf(Color.RED, Color.WHITE, Color.WHITE), drawn())
        clickButton(R.id.btAllLayerOn)                     // all on, then the button offers all off
        assertEquals(listOf(Color.RED, Color.BLUE, Color.GREEN), drawn())
        assertEquals(a.getString(R.string.palette_layer_off_all), a.findViewById<TextView>(R.id.btAllLayerOn).text.toString())
        clickButton(R.id.btAllLayerOn)
        assertEquals(listOf(Color.WHITE, Color.WHITE, Color.WHITE), drawn())

        clickButton(R.id.btLayerInit)                      // back to the file's state, list included
        assertEquals(listOf(Color.RED, g_GrayoutColor, Color.WHITE), drawn())
        assertEquals(listOf(true, true, false), (0..2).map { row(it).findViewById<CheckBox>(R.id.lcvOnOff).isChecked })
    }

    @Test
    fun withoutUsedLayersOnlyEveryLayerIsListed() {
        open(useLayerOnly = false)
        assertEquals(512, rv().adapter!!.itemCount)
        assertEquals("Spare", row(4).findViewById<TextView>(R.id.ltvName).text.toString())
    }
}
