/*
 * Checks the rules the measuring commands follow, using the helpers in MeasureJobsTest's
 * companion. Each test starts a command, feeds it taps, drags and toolbar actions, and reads the
 * result. It looks at what the command panel shows and at the global command state: g_iMpmCurCmd
 * holds the running command index, g_MpmApp holds the drawing flags and the length unit, and
 * g_MpmCmds holds the command objects. The unit test also checks that the length unit survives the
 * activity being stopped and started again. The measuring tests pass point coordinates to
 * AppHost.tap and AppHost.drag, and each expected output follows from those points by plain
 * geometry.
 */
package com.pribebex.draviewer

import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.preference.PreferenceManager
import com.pribebex.draviewer.MeasureJobsTest.Companion.click
import com.pribebex.draviewer.MeasureJobsTest.Companion.frame
import com.pribebex.draviewer.MeasureJobsTest.Companion.nextUnit
import com.pribebex.draviewer.MeasureJobsTest.Companion.open
import com.pribebex.draviewer.MeasureJobsTest.Companion.output
import com.pribebex.draviewer.MeasureJobsTest.Companion.startMeasure
import com.pribebex.draviewer.MeasureJobsTest.Companion.text
import com.pribebex.draviewer.MeasureJobsTest.Companion.toolbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The rules and branches the measure jobs rest on, on the drawing of [MeasureJobsTest]. */
@RunWith(RobolectricTestRunner::class)
class MeasureRulesTest {
    @Test
    fun measureNeedsAnOpenDrawing() {
        // No drawing is opened here, so choosing Measure must show the open-a-file prompt and
        // leave the measure sub-bar hidden.
        val a = AppHost.start().get()
        click(a, R.id.miMeasure)
        assertEquals(View.INVISIBLE, a.findViewById<View>(R.id.bottomNavigationSubMeasure).visibility)
        assertEquals(a.getString(R.string.general_message_open_file),
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
    }

    @Test
    fun panelSpinnerSwitchesCommandsUnitIsKeptBackEndsIt() {
        val a = open()
        startMeasure(a, R.id.miMeasureLength)
        nextUnit(a)
        // Spinner position 1 is the area command. Idling lets the selection listener run before
        // the command index, the unit label, the status text and the polygon flag are read.
        a.findViewById<Spinner>(R.id.spCmdMeasure).setSelection(1); AppHost.idle()
        assertEquals(1, g_iMpmCurCmd)
        assertEquals("mm²", text(a, R.id.spCmdMeasureUnit))
        assertEquals("Tap the first corner.", text(a, R.id.tvCmdMeasureStatus))
        assertTrue(g_MpmApp.mIsDrawAreaPolygon && !g_MpmApp.mIsDrawLine2Points)
        // Switching back to the length command shows "cm". That is the unit picked by nextUnit
        // before the switch, so the area command did not reset it.
        a.findViewById<Spinner>(R.id.spCmdMeasure).setSelection(0); AppHost.idle()
        assertEquals(0, g_iMpmCurCmd)
        assertEquals("cm", text(a, R.id.spCmdMeasureUnit))
        // Back ends the command: the index returns to -1, the output view is removed, both drawing
        // flags are cleared and the main bottom bar shows again.
        a.onBackPressedDispatcher.onBackPressed(); AppHost.idle()
        assertEquals(-1, g_iMpmCurCmd)
        assertNull(a.findViewById(R.id.tvCmdMeasureOutput))
        assertFalse(g_MpmApp.mIsDrawLine2Points || g_MpmApp.mIsDrawAreaPolygon)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.bottomNavigation).visibility)
        // Stopping the activity must have stored the length unit index in default preferences. One
        // nextUnit step moved it to 1, so 1 is expected rather than the default 0.
        MeasureJobsTest.host.pause().stop()
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(a).getInt(a.getString(R.string.key_measure_length_unit), 0))
        // A fresh start must read the stored index back into mMeasureCmdLengthUnit.
        AppHost.start()
        assertEquals(1, g_MpmApp.mMeasureCmdLengthUnit)
    }

    @Test
    fun lengthThirdTapRestartsBackgroundDragAddsPoint() {
        val a = open()
        startMeasure(a, R.id.miMeasureLength)
        // The first two taps complete a measurement. The third tap starts a new one, so only its
        // point shows, snapped to the end point at (0, 0).
        AppHost.tap(2050f, 3950f); AppHost.tap(5950f, 1050f); AppHost.tap(50f, 50f)
        assertEquals("1点目：End (0.0, 0.0)", output(a))
        // The drag starts on empty background, so it adds the second point, snapped to (6000,
        // 4000). The distance is √(6000² + 4000²) ≈ 7211.1, shown as 7,211mm.
        AppHost.drag(4000f, 2500f, 5950f, 3950f); frame()
        assertEquals("1点目：End (0.0, 0.0)\n2点目：End (6000.0, 4000.0)\n距離  ：7,211mm", output(a))
    }

    @Test
    fun angleVertexDragMovesFigureArmDragChangesAngleUndo() {
        val a = open()
        startMeasure(a, R.id.miMeasureAngle)
        // The taps give the vertex (0, 0) and the arm points (6000, 0) and (6000, 4000).
        for ((x, y) in listOf(50f to 50f, 5950f to 50f, 5950f to 3950f)) AppHost.tap(x, y)
        // Dragging the vertex moves the whole figure up by 1000, and the moved arm points show as
        // Free. The arms from the vertex run along (6000, 0) and (6000, 4000), so atan(4000/6000)
        // ≈ 33.7° and the other angle is 360 − 33.7 = 326.3°.
        AppHost.drag(0f, 0f, 50f, 1050f); frame()
        assertEquals("1点目：End (0.0, 1000.0)\n2点目：Free (6000.0, 1000.0)\n3点目：Free (6000.0, 5000.0)\n角度1  ：33.7°\n角度2  ：326.3°", output(a))
        // Moving the first arm point to (2000, 4000) changes the arms from vertex (0, 1000) to
        // (2000, 3000) and (6000, 4000). Their directions are 56.3° and 33.7°, which gives 22.6°
        // and 337.4°.
        AppHost.drag(6000f, 1000f, 2050f, 3950f); frame()
        assertTrue(output(a), output(a).endsWith("角度1  ：22.6°\n角度2  ：337.4°"))
        // Undo removes the third point but keeps the second point where it was dragged, and the
        // command goes back to asking for the second side.
        toolbar(a, R.id.miCmdMeasureUndo); frame()
        assertEquals("1点目：End (0.0, 1000.0)\n2点目：End (2000.0, 4000.0)", output(a))
        assertEquals("Tap a point on the second side.", text(a, R.id.tvCmdMeasureStatus))
    }

    @Test
    fun areaCornerDragAndUndoRecalculate() {
        val a = open()
        startMeasure(a, R.id.miMeasureArea)
        // The four taps make the rectangle (0, 0), (6000, 0), (6000, 1000), (0, 1000).
        for ((x, y) in listOf(50f to 50f, 5950f to 50f, 5950f to 950f, 50f to 950f)) AppHost.tap(x, y)
        // The corner moves to (6000, 4000). The shoelace sum is 24,000,000 + 6,000,000 =
        // 30,000,000, so the area is 15,000,000. The perimeter is 6000 + 4000 + √(6000² + 3000²) ≈
        // 6708 + 1000, which gives 17,708.
        AppHost.drag(6000f, 1000f, 5950f, 3950f); frame()
        assertTrue(output(a), output(a).endsWith("3点目：End (6000.0, 4000.0)\n4点目：End (0.0, 1000.0)\n面積  ：15,000,000.00mm²\n周長  ：17,708mm"))
        // Undo drops the fourth corner and leaves a triangle with area 6000·4000/2 = 12,000,000
        // and perimeter 6000 + 4000 + 7211 = 17,211.
        toolbar(a, R.id.miCmdMeasureUndo); frame()
        assertTrue(output(a), output(a).endsWith("3点目：End (6000.0, 4000.0)\n面積  ：12,000,000.00mm²\n周長  ：17,211mm"))
        // With only two points left, the output shows just the point lines and no area or
        // perimeter.
        toolbar(a, R.id.miCmdMeasureUndo); frame()
        assertEquals("1点目：End (0.0, 0.0)\n2点目：End (6000.0, 0.0)", output(a))
    }

    @Test
    fun quickMeasureCircleDragAndClear() {
        val a = open()
        startMeasure(a, R.id.miMeasureQuick)
        // Slot 3 of the global command list holds the quick-measure command. Its length lists are
        // read directly from it.
        val q = g_MpmCmds[3] as MpmCmdMeasureQuick
        AppHost.tap(3000f, 3400f); frame()
        assertEquals(listOf("2,000mm", "1,510mm", "980mm", "1,510mm"), q.getXLengthListStr())
        // Dragging from the tapped point to (3000, 2500) replaces both lists with two entries
        // each.
        AppHost.drag(3000f, 3400f, 3000f, 2500f); frame()
        assertEquals(listOf("2,000mm", "4,000mm"), q.getXLengthListStr())
        assertEquals(listOf("1,000mm", "3,000mm"), q.getYLengthListStr())
        // Clear empties the output text and both length lists.
        toolbar(a, R.id.miCmdMeasureClear); frame()
        assertEquals("", output(a))
        assertTrue(q.getXLengthList().isEmpty() && q.getYLengthList().isEmpty())
    }
}
