/*
 * Runs the main screen's jobs end to end on a MainActivity started through AppHost, clicking real
 * views and menu items and idling the looper after each step. Drawings are written into the cache
 * directory and delivered either as a VIEW intent or as the result of the document picker. The
 * checks read the window title, the global document g_MpmDocs[g_iMpmDoc], the view
 * g_MpmDisp.mpmView, the command index g_iMpmCurCmd, preferences, dialogs and rendered pixels.
 * Each test assigns the activity field itself, and only startWithPlan also assigns the controller
 * needed for newIntent. The startup test also waits for the push token request to fail, to show
 * that the app keeps running without it.
 */
package com.pribebex.draviewer

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.SystemClock
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.io.File
import kotlin.math.sqrt

/** The main screen's jobs J1-J5, J7, J8 and J27, through the running MainActivity. */
@RunWith(RobolectricTestRunner::class)
class ShellJobsTest {
    /**
     * Set only by startWithPlan. A test that calls c.newIntent must start through it.
     */
    private lateinit var c: ActivityController<MainActivity>
    private lateinit var a: MainActivity
    /**
     * The target view type is inferred at each call site.
     */
    private fun <T : View> v(id: Int): T = a.findViewById(id)
    /**
     * Idling after the click lets posted work and dialogs appear before the next check.
     */
    private fun click(id: Int) { v<View>(id).performClick(); AppHost.idle() }
    private fun title() = a.supportActionBar!!.title.toString()
    private fun doc() = g_MpmDocs[g_iMpmDoc]
    private fun prefs() = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
    /**
     * Throws if the newest dialog is not an AlertDialog. The tests call it only right after a step
     * expected to show one.
     */
    private fun alert() = ShadowDialog.getLatestDialog() as AlertDialog
    private fun alertText() = alert().findViewById<TextView>(android.R.id.message)!!.text.toString()
    private fun alertButton(which: Int) { alert().getButton(which).performClick(); AppHost.idle() }
    /**
     * Writing the same name again overwrites the earlier file, so repeated plans reuse one path.
     */
    private fun file(name: String, bytes: ByteArray) =
        File(RuntimeEnvironment.getApplication().cacheDir, name).apply { writeBytes(bytes) }
    private fun view(f: File) = Intent(Intent.ACTION_VIEW, Uri.fromFile(f))

    /** 1/100 (or 1/[scale]), A3 landscape paper around a 10 m square room (4 walls on layer 1) with a column (layer 2). */
    private fun plan(scale: Int = 100): ByteArray {
        val b = MpzTestBuilder(headerSignature())
        b.layers[1] = Pair(LAYER_VISIBLE or LAYER_USED, "Walls")
        b.layers[2] = Pair(LAYER_VISIBLE or LAYER_USED, "Columns")
        b.line(1, 1, 0.0, 0.0, 10000.0, 0.0); b.line(1, 1, 10000.0, 0.0, 10000.0, 10000.0)
        b.line(1, 1, 10000.0, 10000.0, 0.0, 10000.0); b.line(1, 1, 0.0, 10000.0, 0.0, 0.0)
        b.circle(2, 1, 5000.0, 5000.0, 500.0)
        return b.build(1.0 / scale, doubleArrayOf(420.0, 297.0, -16000.0, 20000.0), doubleArrayOf(0.0, 0.0, 10000.0, 10000.0), 1)
    }
    /** Started by another app with the plan; the frame drawn as the screen draws it (the view's centre is set in onDraw). */
    private fun startWithPlan(scale: Int = 100) { c = AppHost.start(view(file("plan.mpz", plan(scale)))); a = c.get(); render() }
    private fun render(): Bitmap {
        val view = g_MpmDisp.mpmView
        return Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
    }

    /**
     * Each call consumes the queue of started activities, so a later call sees only intents
     * started after the previous one.
     */
    private fun started() = generateSequence { shadowOf(a).nextStartedActivityForResult }.toList()
    /** The picker (another app) answers the launched OPEN_DOCUMENT with [f]. */
    private fun pick(f: File) {
        // first throws if no picker was launched, which makes a missing picker fail the test.
        val req = started().first { it.intent.action == Intent.ACTION_OPEN_DOCUMENT }
        // The result comes back as RESULT_OK with the file's Uri as data, as a document picker
        // would return it.
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(f)))
        AppHost.idle()
    }

    /**
     * Every row must already be bound. findViewHolderForAdapterPosition returns null for a row off
     * screen, and the !! would then throw.
     */
    private fun tabRows(rvId: Int): List<String> {
        val rv = v<RecyclerView>(rvId)
        return (0 until rv.adapter!!.itemCount).map { i ->
            val row = rv.findViewHolderForAdapterPosition(i)!!.itemView
            row.findViewById<TextView>(R.id.itvCaption).text.toString() + "=" + row.findViewById<TextView>(R.id.itvValue).text
        }
    }

    @Test
    fun j1Start() {
        // Turning the zoom preference off before the start is what keeps the magnifier box hidden.
        prefs().edit().putBoolean(RuntimeEnvironment.getApplication().getString(R.string.preference_other_zoom), false).commit()
        a = AppHost.start().get()
        assertNotEquals(View.VISIBLE, v<View>(R.id.mpmBoxView).visibility)   // the magnifier box is off: it hides nothing
        assertTrue(v<Toolbar>(R.id.toolbarMain).menu.findItem(R.id.miNavigation).isVisible)   // the action bar's menu
        assertTrue(a.supportActionBar!!.isShowing)
        val bn = v<BottomNavigationView>(R.id.bottomNavigation)
        assertEquals(listOf(R.id.miFile, R.id.miDispRange, R.id.miMeasure, R.id.miAnnotation, R.id.miSetting),
            (0 until bn.menu.size()).map { bn.menu.getItem(it).itemId })
        assertEquals(View.VISIBLE, bn.visibility)
        for (id in listOf(R.id.bottomNavigationSubZoom, R.id.bottomNavigationSubMeasure, R.id.bottomNavigationSubAnnotation))
            assertNotEquals(View.VISIBLE, v<View>(id).visibility)
        // The three test buttons start out GONE. j27HiddenTestControls clicks them with
        // performClick anyway.
        for (id in listOf(R.id.btTest1, R.id.btTest2, R.id.btTest3)) assertEquals(View.GONE, v<View>(id).visibility)
        assertEquals(View.VISIBLE, v<View>(R.id.fabZoomIn).visibility)
        // the drawing views, sized on screen
        assertSame(v<View>(R.id.mpmView), g_MpmDisp.mpmView)
        assertSame(v<View>(R.id.mpmTempView), g_MpmDisp.m_tempView)
        assertTrue(g_MpmDisp.mpmView.width > 0 && g_MpmDisp.mpmView.height > 0)
        // the drawer with its Layer and Info tabs opens from the toolbar
        val drawer = v<DrawerLayout>(R.id.drawer_layout)
        assertFalse(drawer.isDrawerOpen(GravityCompat.END))
        shadowOf(a).clickMenuItem(R.id.miNavigation)
        val decor = a.window.decorView
        // Twenty rounds of 20 ms idling, each followed by a draw of the whole window, give the
        // drawer time and frames to finish opening before it is checked.
        repeat(20) { AppHost.idleFor(20); decor.draw(Canvas(Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888))) }
        assertTrue(drawer.isDrawerOpen(GravityCompat.END))
        assertEquals(2, v<TabLayout>(R.id.tlNavigation).tabCount)
        // the push token request fails here (no Play services): logged, nothing stored, the app goes on
        val end = System.currentTimeMillis() + 15_000
        fun failed() = ShadowLog.getLogsForTag("MainActivity").any { it.type == Log.WARN && it.msg.startsWith("Fetching FCM") }
        while (!failed() && System.currentTimeMillis() < end) { AppHost.idle(); Thread.sleep(50) }
        assertTrue(failed())
        assertFalse(prefs().contains("FBT"))
        assertFalse(a.isFinishing)
    }

    @Test
    fun j2OpenFromPicker() {
        a = AppHost.start().get()
        // With the sample preference false, File goes straight to the picker instead of the sample
        // dialog (see j4SampleDialog).
        prefs().edit().putBoolean(a.getString(R.string.preference_other_sample), false).commit()
        click(R.id.miFile)
        pick(file("plan.mpz", plan()))
        assertEquals("plan.mpz", title())
        // 5 objects: four walls and the column.
        assertEquals(5, doc().mpm.objs.size)
        assertEquals(listOf("Walls", "Columns"), (a.mAdapter.getItem(0) as TabLayerFragment).mLayerList.map { it.layerName })
        // Row 3 of the info list is the file name, matching the row order checked in j7InfoTab.
        assertEquals("plan.mpz", (a.mAdapter.getItem(1) as TabInfoFragment).mInfoList[3].infoValue)
        click(R.id.miFile)
        pick(file("plan2.mps", mpzToMps(plan())))
        assertEquals("plan2.mps", title())
        assertEquals(5, doc().mpm.objs.size)
    }

    /** J2's error paths: another extension (then the picker comes back), then a file that is not a drawing. */
    @Test
    fun j2PickerErrors() {
        a = AppHost.start().get()
        prefs().edit().putBoolean(a.getString(R.string.preference_other_sample), false).commit()
        click(R.id.miFile)
        // Content that is a valid drawing still fails under the .dxf name, so the refusal rests on
        // the extension alone.
        pick(file("plan.dxf", plan()))
        assertEquals(a.getString(R.string.file_extension_error), alertText())
        alertButton(DialogInterface.BUTTON_POSITIVE)
        // 4096 bytes counting 0 to 255 have no signature, so the open fails. The title stays empty
        // and no header index is set.
        pick(file("bad.mpz", ByteArray(4096) { it.toByte() }))
        assertEquals(a.getString(R.string.file_open_error), alertText())
        assertEquals("", title())
        assertTrue(doc().mpz.appNameIndex < 0)
    }

    @Test
    fun j3ViewIntent() {
        startWithPlan()
        assertEquals("plan.mpz", title())
        // fitted to the paper on the sized view: the paper's left and right edges are on screen
        val view = g_MpmDisp.mpmView
        // The paper's edges at x −16,000 and 26,000 must fall on screen and span more than half
        // the view's width.
        val left = view.xDrawToView(-16000f); val right = view.xDrawToView(26000f)
        assertTrue("$left..$right in ${view.width}", left >= 0f && right <= view.width && right - left > view.width / 2)
        // A second VIEW intent replaces the open drawing, this time in the compressed form.
        c.newIntent(view(file("other.mps", mpzToMps(plan())))); AppHost.idle()
        assertEquals("other.mps", title())
        // a file of another kind handed over: the error, and no picker after it
        c.newIntent(view(file("plan.dxf", plan()))); AppHost.idle()
        assertEquals(a.getString(R.string.file_extension_error), alertText())
        alertButton(DialogInterface.BUTTON_POSITIVE)
        // started() drains the queue, so any picker launched by the refused .dxf would show up
        // here.
        assertTrue(started().none { it.intent.action == Intent.ACTION_OPEN_DOCUMENT })
    }

    @Test
    fun j4SampleDialog() {
        a = AppHost.start().get()
        // The sample dialog is a DialogFragment looked up by its tag, fetched again each time
        // because each open creates a new one.
        fun dialog() = (a.supportFragmentManager.findFragmentByTag("FileOpenDlg") as DialogFragment).dialog!!
        fun row(i: Int) { dialog().findViewById<RecyclerView>(R.id.rvFileOpen).findViewHolderForAdapterPosition(i)!!.itemView.performClick(); AppHost.idle() }
        val samples = listOf(R.string.file_open_sample01mps, R.string.file_open_sample02mps, R.string.file_open_sample03mps, R.string.file_open_sample04mps)
        for ((i, s) in samples.withIndex()) {
            // Rows 0 to 3 open the four samples in order. Row 4 leads to the picker instead.
            click(R.id.miFile); row(i)
            assertEquals(a.getString(s), title())
            assertTrue(doc().mpm.objs.size > 0)
        }
        click(R.id.miFile); row(4)
        pick(file("plan.mpz", plan()))
        assertEquals("plan.mpz", title())
        // closed with the box unticked: the dialog stays; ticked ("don't show again"): the picker comes instead
        click(R.id.miFile); dialog().findViewById<View>(R.id.btFileOpenClose).performClick(); AppHost.idle()
        assertTrue(prefs().getBoolean(a.getString(R.string.preference_other_sample), false))
        // Ticking the box before closing sets the preference to false. After that, File launches
        // the picker with no dialog.
        click(R.id.miFile); dialog().findViewById<CheckBox>(R.id.cbFileOpen).performClick()
        dialog().findViewById<View>(R.id.btFileOpenClose).performClick(); AppHost.idle()
        assertFalse(prefs().getBoolean(a.getString(R.string.preference_other_sample), true))
        click(R.id.miFile)
        assertNull(a.supportFragmentManager.findFragmentByTag("FileOpenDlg"))
        pick(file("plan.mpz", plan()))
        assertEquals("plan.mpz", title())
    }

    /**
     * Sends down, up, down, up 60 ms apart, then idles 400 ms so that delayed gesture handling has
     * run before the caller checks.
     */
    private fun doubleTap(x: Float, y: Float) {
        val view = g_MpmDisp.mpmView
        for (act in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val t = SystemClock.uptimeMillis()
            // Each event uses the same time for its down time and event time, and is recycled
            // after it is dispatched.
            val e = MotionEvent.obtain(t, t, act, x, y, 0); view.dispatchTouchEvent(e); e.recycle()
            AppHost.idleFor(60)
        }
        AppHost.idleFor(400)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun j5View() {
        startWithPlan()
        val view = g_MpmDisp.mpmView
        // drawn: a wall is black on screen, the room's inside is background
        val bm = render()
        // The bottom wall lies along y = 0. Five pixels around it are sampled and one must be dark
        // (red below 128). The room's inside at y = 2500 must stay white.
        val wx = view.xDrawToView(2500f).toInt(); val wy = view.yDrawToView(0f).toInt()
        assertTrue((-2..2).any { bm.getPixel(wx, wy + it) != Color.WHITE && Color.red(bm.getPixel(wx, wy + it)) < 128 })
        assertEquals(Color.WHITE, bm.getPixel(wx, view.yDrawToView(2500f).toInt()))
        // zoom buttons: √2 steps about the view centre
        val fit = view.scale
        val centre = view.xViewToDraw(view.width / 2f)
        click(R.id.fabZoomIn)
        assertEquals(fit * sqrt(2f), view.scale, fit * 1e-4f)
        assertEquals(centre, view.xViewToDraw(view.width / 2f), 1f)
        // Two zoom-outs after one zoom-in leave the fitted scale divided by √2.
        click(R.id.fabZoomOut); click(R.id.fabZoomOut)
        assertEquals(fit / sqrt(2f), view.scale, fit * 1e-4f)
        // Range sub-bar: fit all (the room fills the width) and fit paper
        click(R.id.miDispRange)
        assertEquals(View.VISIBLE, v<View>(R.id.bottomNavigationSubZoom).visibility)
        click(R.id.miZoomView)
        // Fitting the whole drawing scales the room's 10,000-unit width to the view's width less
        // 40 pixels. For a 1,040-pixel view that gives 0.1.
        assertEquals((view.width - 40f) / 10000f, view.scale, 1e-6f)
        // Picking a range closes the sub-bar.
        assertNotEquals(View.VISIBLE, v<View>(R.id.bottomNavigationSubZoom).visibility)
        click(R.id.miDispRange); click(R.id.miZoomPaper)
        assertEquals(fit, view.scale, fit * 1e-4f)
        // a double tap fits the paper again
        click(R.id.fabZoomIn)
        // The double tap lands at the view's centre and must restore the paper fit after the
        // zoom-in.
        doubleTap(view.width / 2f, view.height / 2f)
        assertEquals(fit, view.scale, fit * 1e-4f)
        // a tap toggles full screen
        AppHost.tap(2500f, 2500f)
        assertTrue(g_isFillScreen)
        assertFalse(a.supportActionBar!!.isShowing)
        assertNotEquals(View.VISIBLE, v<View>(R.id.bottomNavigation).visibility)
        AppHost.tap(2500f, 2500f)
        assertFalse(g_isFillScreen)
        assertTrue(a.supportActionBar!!.isShowing)
        assertEquals(View.VISIBLE, v<View>(R.id.bottomNavigation).visibility)
    }

    /** The rules under J5: zoom and the sub-bars need an open drawing; zoom stays inside (1e-5, 100); a sub-bar toggles. */
    @Test
    fun j5ZoomAndSubBarRules() {
        a = AppHost.start().get()
        val view = g_MpmDisp.mpmView
        // With no drawing open, zooming must show the prompt and leave the scale at 1.
        click(R.id.fabZoomIn)
        assertEquals(a.getString(R.string.general_message_open_file), alertText())
        assertEquals(1f, view.scale, 0f)
        alertButton(DialogInterface.BUTTON_POSITIVE)
        click(R.id.miDispRange)
        assertEquals(a.getString(R.string.general_message_open_file), alertText())
        assertNotEquals(View.VISIBLE, v<View>(R.id.bottomNavigationSubZoom).visibility)
        startWithPlan()
        // Forty zoom-ins would multiply the scale by 2²⁰. It must end below 100, and one more √2
        // step must reach 100, so it stops at the last step under the cap.
        repeat(40) { click(R.id.fabZoomIn) }
        assertTrue(g_MpmDisp.mpmView.scale < 100f && g_MpmDisp.mpmView.scale * sqrt(2f) >= 100f)
        click(R.id.miDispRange)
        assertEquals(View.VISIBLE, v<View>(R.id.bottomNavigationSubZoom).visibility)
        // A second click on the same item hides the sub-bar again.
        click(R.id.miDispRange)
        assertNotEquals(View.VISIBLE, v<View>(R.id.bottomNavigationSubZoom).visibility)
    }

    @Test
    fun j7InfoTab() {
        // A scale of 30 must show in the info tab as "1 / 30".
        startWithPlan(30)
        shadowOf(a).clickMenuItem(R.id.miNavigation); AppHost.idle()
        v<TabLayout>(R.id.tlNavigation).getTabAt(1)!!.select(); AppHost.idle()
        fun s(id: Int) = a.getString(id)
        // The draw order row shows entry 1 of the draw-order names, because plan builds the
        // drawing with draw order 1.
        assertEquals(listOf(s(R.string.palette_info_scale) + "=1 / 30", s(R.string.palette_info_paper) + "=420.0×297.0",
            s(R.string.palette_info_count) + "=5", s(R.string.palette_info_name) + "=plan.mpz",
            s(R.string.palette_info_draw_order) + "=" + a.resources.getStringArray(R.array.general_draw_order)[1]), tabRows(R.id.rvInfo))
        // The annotation list stays empty until annotation mode is entered. After that it holds
        // one row with the current annotation's name.
        assertEquals(listOf<String>(), tabRows(R.id.rvAnnInfo))
        click(R.id.miAnnotation)
        assertEquals(listOf(s(R.string.palette_info_ann_name) + "=" + doc().getCurAnn()!!.aname), tabRows(R.id.rvAnnInfo))
    }

    @Test
    fun j8BackKey() {
        startWithPlan()
        fun back() { a.onBackPressedDispatcher.onBackPressed(); AppHost.idle() }
        // a running command is left
        click(R.id.miMeasure); click(R.id.miMeasureLength)
        // Command 0 is the length measure.
        assertEquals(0, g_iMpmCurCmd)
        back()
        assertEquals(-1, g_iMpmCurCmd)
        assertEquals(View.VISIBLE, v<View>(R.id.bottomNavigation).visibility)
        // a sub-mode returns to annotation mode, then annotation mode is left
        click(R.id.miAnnotation)
        // The text sub-mode is command 5. Back returns to annotation mode (4) first and only
        // leaves it on the second press.
        v<Toolbar>(R.id.tbCmdAnnotation).menu.performIdentifierAction(R.id.miAnnotationText, 0); AppHost.idle()
        assertEquals(5, g_iMpmCurCmd)
        back()
        assertEquals(4, g_iMpmCurCmd)
        back()
        assertEquals(-1, g_iMpmCurCmd)
        // no command: asks to close the open drawing; Cancel keeps it, OK closes it
        back()
        assertEquals(a.getString(R.string.general_message_close_file), alertText())
        alertButton(DialogInterface.BUTTON_NEGATIVE)
        assertEquals("plan.mpz", title())
        back()
        alertButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals("", title())
        assertTrue(doc().mpz.appNameIndex < 0)
    }

    @Test
    fun j27HiddenTestControls() {
        a = AppHost.start().get()
        // The current flag value is saved so that each toggle below can be checked against it.
        val kishi = g_kishiTestFlg
        // With no drawing open, the button only shows a prompt and must not change the flag.
        click(R.id.btTest3)                       // no drawing: only a prompt
        assertEquals(kishi, g_kishiTestFlg)
        startWithPlan()
        // Test button 1 appends a polyline of 4 parts, bringing the plan to 6 objects.
        click(R.id.btTest1)
        assertEquals(6, doc().mpm.objs.size)
        assertEquals(4, (doc().mpm.objs.last() as CMpmObjPolyline).objs.size)
        click(R.id.btTest2)
        assertTrue(g_DrawSpannable)
        // Two presses restore the flag, so each press toggles it.
        click(R.id.btTest3)
        assertEquals(!kishi, g_kishiTestFlg)
        click(R.id.btTest3)
        assertEquals(kishi, g_kishiTestFlg)
        // command 18 with its fragment: the input is mirrored, the button clears the output, Back leaves it
        click(R.id.miAnnotation)
        // Command 18 is started directly with switchCommand.
        a.switchCommand(18); AppHost.idle()
        assertEquals(18, g_iMpmCurCmd)
        // The 100 ms idle lets the input's change handling update the mirrored text.
        v<EditText>(R.id.etTestCmdInput).setText("abc"); AppHost.idleFor(100)
        assertEquals("abc", v<TextView>(R.id.tvTestCmdText).text.toString())
        click(R.id.btTestCmdComp); AppHost.idleFor(100)
        assertEquals("", v<TextView>(R.id.tvTestCmdText).text.toString())
        // Back ends command 18 and returns the index to -1.
        a.onBackPressedDispatcher.onBackPressed(); AppHost.idle()
        assertEquals(-1, g_iMpmCurCmd)
    }
}
