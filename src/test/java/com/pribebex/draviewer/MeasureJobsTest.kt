/*
 * Tests the measure jobs on a drawing generated inside the test. open writes the snap-to-end
 * preference, builds an MPZ file with MpzTestBuilder, starts the app and delivers the file as an
 * ACTION_VIEW intent. It then draws one frame, so the view has worked out its visible area before
 * any tap. Each test then taps or drags in drawing coordinates through AppHost and reads back the
 * measure panel's text views or the command objects. The unit field cycles mm, cm, m and back to
 * mm, and frame() is called again wherever the panel text depends on drawing. Snap choices live
 * both in g_MpmApp and in the default SharedPreferences, and j14 checks that the two stay in step
 * across a restart.
 */
package com.pribebex.draviewer

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.preference.PreferenceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The measure jobs (J9–J14) as a user does them: Measure in the bottom bar, a sub-bar item, taps on a
 * 6000×4000 drawing whose lines are known: its frame, x=2000 (vertical, full height), y=1000
 * (horizontal, full width), and a circle r=500 at (4000, 3300). Snapping to end points is the saved
 * choice unless [open] is told otherwise.
 */
@RunWith(RobolectricTestRunner::class)
class MeasureJobsTest {
    companion object {
        /**
         * Replaced on every open; it holds the controller whose activity is returned.
         */
        lateinit var host: ActivityController<MainActivity>
        fun open(plotScale: Double = 1.0, snapEnd: Boolean = true): MainActivity {
            val app = RuntimeEnvironment.getApplication()
            // commit is synchronous, so the app reads this value when AppHost.start runs next.
            PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(app.getString(R.string.key_snap_end), snapEnd).commit()
            val b = MpzTestBuilder(headerSignature())
            // A single visible layer named L holds every element added below.
            b.layers[0] = Pair(LAYER_VISIBLE, "L")
            // The four frame edges, from (0,0) to (6000,4000).
            b.line(0, 1, 0.0, 0.0, 6000.0, 0.0); b.line(0, 1, 6000.0, 0.0, 6000.0, 4000.0)
            b.line(0, 1, 6000.0, 4000.0, 0.0, 4000.0); b.line(0, 1, 0.0, 4000.0, 0.0, 0.0)
            // The vertical line x=2000 and the horizontal line y=1000, each spanning the whole
            // frame.
            b.line(0, 1, 2000.0, 0.0, 2000.0, 4000.0); b.line(0, 1, 0.0, 1000.0, 6000.0, 1000.0)
            b.circle(0, 1, 4000.0, 3300.0, 500.0)
            val f = File(app.cacheDir, "m.mpz")
            // Both arrays use only plotScale and the 6000×4000 extent; with plotScale 0.002 the
            // panel shows 1/500 (1/0.002), while lengths stay in drawing units, as j13 checks.
            f.writeBytes(b.build(plotScale, doubleArrayOf(6000.0 * plotScale, 4000.0 * plotScale, 0.0, 4000.0), doubleArrayOf(0.0, 0.0, 6000.0, 4000.0)))
            host = AppHost.start()
            // newIntent hands the file to the activity that is already running, like opening it
            // from another app.
            host.newIntent(Intent(Intent.ACTION_VIEW, Uri.fromFile(f))); AppHost.idle()
            frame()
            return host.get()
        }

        /** The screen's next frame: the drawing view draws itself, measure overlays included (and so works out its visible area). */
        fun frame() {
            val v = g_MpmDisp.mpmView
            // The bitmap matches the view's size; drawing into it runs the view's drawing code,
            // which updates the measure overlays.
            v.draw(Canvas(Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)))
        }

        /** Bottom bar Measure, then the sub-bar item [id]. */
        fun startMeasure(a: MainActivity, id: Int) { click(a, R.id.miMeasure); click(a, id) }
        fun click(a: MainActivity, id: Int) { a.findViewById<View>(id).performClick(); AppHost.idle() }
        fun text(a: MainActivity, id: Int) = a.findViewById<TextView>(id).text.toString()
        fun output(a: MainActivity) = text(a, R.id.tvCmdMeasureOutput)
        fun toolbar(a: MainActivity, id: Int) { a.findViewById<Toolbar>(R.id.tbCmdMeasure).menu.performIdentifierAction(id, 0); AppHost.idle() }
        /** The tap in the panel's unit field, then the text the panel shows. */
        fun nextUnit(a: MainActivity): String { click(a, R.id.spCmdMeasureUnit); frame(); return output(a) }
    }

    @Test
    fun j9LengthTwoPointsUnitsUndoClearDrag() {
        val a = open()
        startMeasure(a, R.id.miMeasureLength)
        assertEquals("1/1", text(a, R.id.tvCmdMeasureScale))
        // (2050, 3950) is 50 from (2000, 4000), the top end of the x=2000 line, so end-point
        // snapping takes it there.
        AppHost.tap(2050f, 3950f)
        assertEquals("1点目：End (2000.0, 4000.0)", output(a))
        assertEquals("Tap the second point.", text(a, R.id.tvCmdMeasureStatus))
        // Snaps to (6000, 1000), the right end of y=1000; the distance from (2000, 4000) is
        // √(4000²+3000²) = 5000 mm.
        AppHost.tap(5950f, 1050f); frame()
        assertEquals("1点目：End (2000.0, 4000.0)\n2点目：End (6000.0, 1000.0)\n距離  ：5,000mm", output(a))
        // cm divides by 10, giving (600, 100) and 500 cm; m divides by 1000, giving (6, 1) and 5
        // m.
        assertTrue(nextUnit(a).endsWith("2点目：End (600.0, 100.0)\n距離  ：500cm"))
        assertTrue(nextUnit(a).endsWith("2点目：End (6.0, 1.0)\n距離  ：5m"))
        assertTrue(nextUnit(a).endsWith("距離  ：5,000mm"))
        // Dragging the second point to near (2000, 0) moves it to that end point, so the distance
        // becomes 4000 mm.
        AppHost.drag(6000f, 1000f, 2050f, 50f)
        assertEquals("1点目：End (2000.0, 4000.0)\n2点目：End (2000.0, 0.0)\n距離  ：4,000mm", output(a))
        // Undo removes only the second point, and the status asks for it again.
        toolbar(a, R.id.miCmdMeasureUndo)
        assertEquals("1点目：End (2000.0, 4000.0)", output(a))
        assertEquals("Tap the second point.", text(a, R.id.tvCmdMeasureStatus))
        toolbar(a, R.id.miCmdMeasureClear)
        assertEquals("", output(a))
        val menu = a.findViewById<Toolbar>(R.id.tbCmdMeasure).menu
        // Once everything is cleared, neither Undo nor Clear is enabled.
        assertFalse(menu.findItem(R.id.miCmdMeasureUndo).isEnabled || menu.findItem(R.id.miCmdMeasureClear).isEnabled)
    }

    /** An undone point no longer offers the foot of its perpendicular to the next tap. */
    @Test
    fun j9UndoneLengthPointGivesNoPerpendicular() {
        val app = RuntimeEnvironment.getApplication()
        // Only perpendicular snapping is on; end-point snapping is turned off by the open call
        // below.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(app.getString(R.string.key_snap_vertical), true).commit()
        val a = open(snapEnd = false)
        startMeasure(a, R.id.miMeasureLength)
        // Both taps land on no line, so they are free points at (3000, 2500) and (5000, 2500);
        // undo removes the second one.
        AppHost.tap(3000f, 2500f); AppHost.tap(5000f, 2500f)
        toolbar(a, R.id.miCmdMeasureUndo)
        // the foot from the remaining first point, not (5000, 1000) from the undone one
        AppHost.tap(4980f, 1010f); frame()
        // The output is passed as the assertion message, so a failure shows what was found.
        assertTrue(output(a), output(a).contains("2点目：Perpendicular (3000.0, 1000.0)"))
    }

    @Test
    fun j10AreaOfRectangleAndUnits() {
        val a = open()
        startMeasure(a, R.id.miMeasureArea)
        // Taps near the corners of the 6000×1000 strip below y=1000: area 6000 × 1000 = 6,000,000
        // mm², perimeter 2 × (6000 + 1000) = 14,000 mm.
        for ((x, y) in listOf(50f to 50f, 5950f to 50f, 5950f to 950f, 50f to 950f)) AppHost.tap(x, y)
        frame()
        assertTrue(output(a), output(a).endsWith("4点目：End (0.0, 1000.0)\n面積  ：6,000,000.00mm²\n周長  ：14,000mm"))
        // In cm the area divides by 100 (60,000 cm²) and the perimeter by 10 (1,400 cm).
        assertEquals("1点目：End (0.0, 0.0)\n2点目：End (600.0, 0.0)\n3点目：End (600.0, 100.0)\n4点目：End (0.0, 100.0)\n" +
            "面積  ：60,000.00cm²\n周長  ：1,400cm", nextUnit(a))
        assertTrue(nextUnit(a).endsWith("面積  ：6.00m²\n周長  ：14m"))
    }

    @Test
    fun j11AngleDegreesAndRadians() {
        val a = open()
        startMeasure(a, R.id.miMeasureAngle)
        assertEquals("Tap the vertex.", text(a, R.id.tvCmdMeasureStatus))
        // The vertex is (0,0), with rays to (6000,0) and (6000,4000): atan(4000/6000) = 33.7°, and
        // the other side is 360 − 33.7 = 326.3°; in radians these are 0.6 and 5.7.
        for ((x, y) in listOf(50f to 50f, 5950f to 50f, 5950f to 3950f)) AppHost.tap(x, y)
        frame()
        assertTrue(output(a), output(a).endsWith("角度1  ：33.7°\n角度2  ：326.3°"))
        assertEquals("1点目：End (0.0, 0.0)\n2点目：End (6000.0, 0.0)\n3点目：End (6000.0, 4000.0)\n角度1  ：0.6rad\n角度2  ：5.7rad", nextUnit(a))
    }

    @Test
    fun j12QuickMeasureBetweenLines() {
        val a = open()
        startMeasure(a, R.id.miMeasureQuick)
        AppHost.tap(3000f, 2500f); frame()
        // The cast fails unless command slot 3 is the quick measure.
        val q = g_MpmCmds[3] as MpmCmdMeasureQuick
        // No snap point lies near (3000, 2500), so the point is free.
        assertTrue(output(a).startsWith("Free (3000"))
        // The horizontal through y=2500 crosses x=0, 2000 and 6000, giving gaps of 2000 and 4000;
        // the vertical through x=3000 crosses y=0, 1000 and 4000, giving 1000 and 3000. The circle
        // is missed by both.
        assertEquals(listOf("2,000mm", "4,000mm"), q.getXLengthListStr())
        assertEquals(listOf("1,000mm", "3,000mm"), q.getYLengthListStr())
    }

    @Test
    fun j13ScaleDialog() {
        // With plotScale 0.002 the scale reads 1/500, but measured lengths stay the same (5,000
        // mm).
        val a = open(plotScale = 0.002)
        startMeasure(a, R.id.miMeasureLength)
        AppHost.tap(2050f, 3950f); AppHost.tap(5950f, 1050f)
        assertTrue(output(a).endsWith("距離  ：5,000mm"))
        assertEquals("1/500", text(a, R.id.tvCmdMeasureScale))
        lateinit var field: EditText
        // Opens the scale dialog, then either types n or, for null, clicks the choice that
        // restores the drawing's scale, and presses OK.
        fun update(n: String?): AlertDialog {
            click(a, R.id.tvCmdMeasureScale)
            val d = ShadowDialog.getLatestDialog() as AlertDialog
            field = d.findViewById(R.id.etCmdMeasureScaleInput)
            if (n != null) field.setText(n)
            else ArrayList<View>().also { d.window!!.decorView.findViewsWithText(it, a.getString(R.string.meas_scale_drawing), View.FIND_VIEWS_WITH_TEXT) }[0].performClick().also { AppHost.idle() }
            d.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); AppHost.idle()
            return d
        }
        // Scale 50 turns 5000 mm into 5000 × 50 / 500 = 500 mm, and the dialog closes.
        assertFalse(update("50").isShowing)
        assertEquals("1/50", text(a, R.id.tvCmdMeasureScale))
        assertTrue(output(a).endsWith("距離  ：500mm"))
        // Choosing the drawing scale puts 500 back into the field and restores 5,000 mm.
        assertFalse(update(null).isShowing)
        assertEquals("500", field.text.toString())
        assertEquals("1/500", text(a, R.id.tvCmdMeasureScale))
        assertTrue(output(a), output(a).endsWith("距離  ：5,000mm"))
        // "0" and an empty field are rejected: the dialog stays open, the field still holds 500,
        // and an error alert shows; both are dismissed before the next try.
        for (bad in listOf("0", "")) {
            val d = update(bad)
            assertTrue(d.isShowing)
            assertEquals("500", field.text.toString())
            val alert = ShadowDialog.getLatestDialog()
            assertEquals(a.getString(R.string.measure_scale_error), alert.findViewById<TextView>(android.R.id.message).text.toString())
            alert.dismiss(); d.dismiss(); AppHost.idle()
        }
        assertTrue(output(a).endsWith("距離  ：5,000mm"))
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun j14SnapSheetModesPersist() {
        val a = open(snapEnd = false)
        startMeasure(a, R.id.miMeasureLength)
        // a tap on SNAP on a 360 dp phone reaches it, not a zoom button
        val scale = g_MpmDisp.mpmView.scale
        // The tap is sent through the root view at the item's centre, so whichever view lies on
        // top there receives it.
        AppHost.tapOnScreen(a.findViewById<Toolbar>(R.id.tbCmdMeasure).findViewById(R.id.miCmdMeasureSnap))
        assertEquals(scale, g_MpmDisp.mpmView.scale)
        val sheet = (a.supportFragmentManager.findFragmentByTag("snap_bottom_sheet") as SnapBottomSheetDialog).requireDialog()
        fun sw(id: Int) = sheet.findViewById<SwitchCompat>(id)
        val ids = listOf(R.id.swSnapEnd, R.id.swSnapCross, R.id.swSnapVertical, R.id.swSnapMiddle, R.id.swSnapCenter, R.id.swSnapLine)
        fun flags() = g_MpmApp.run { listOf(mSnapEnd, mSnapCross, mSnapVertical, mSnapMiddle, mSnapCenter, mSnapLine) }
        // With snapEnd = false saved and the other switches left as they start, all six are off.
        assertEquals(List(6) { false }, ids.map { sw(it).isChecked })
        sw(R.id.swSnapEnd).performClick(); AppHost.idle()
        assertTrue(g_MpmSnapCmd.snapEnd && g_MpmApp.mSnapEnd)
        // The all switch turns on all six flags and all six switches; clicking it again turns them
        // all off, leaving Middle as the only one turned on next.
        sw(R.id.swSnapAll).performClick(); AppHost.idle()
        assertEquals(List(6) { true }, flags())
        assertEquals(List(6) { true }, ids.map { sw(it).isChecked })
        sw(R.id.swSnapAll).performClick(); AppHost.idle(); sw(R.id.swSnapMiddle).performClick(); AppHost.idle()
        assertEquals(listOf(false, false, false, true, false, false), flags())
        // OK closes the sheet and saves each flag under key_snap_<name>.
        sheet.findViewById<View>(R.id.btSnapOk).performClick(); AppHost.idle()
        assertFalse(sheet.isShowing)
        val prefs = PreferenceManager.getDefaultSharedPreferences(a)
        assertEquals(flags(), listOf("end", "cross", "vertical", "middle", "center", "line").map { prefs.all["key_snap_$it"] })
        // (3050, 50) is near (3000, 0), the midpoint of the bottom edge, and Middle is the only
        // snap turned on.
        AppHost.tap(3050f, 50f)
        assertEquals("1点目：Middle (3000.0, 0.0)", output(a))
        // A fresh start replaces g_MpmApp, yet the flags come back as they were saved in
        // preferences.
        AppHost.start()
        assertEquals(listOf(false, false, false, true, false, false), flags())
    }
}
