/*
 * Robolectric tests that use the annotation mode the way a user does, through clicks, long
 * presses, drags, menus and dialogs. They read the results back from the global g_MpmDocs document
 * list and the g_iMpmCurCmd command number. Each test starts with enterAnnotation, which clears
 * FileProvider's static cache, starts MainActivity through AppHost, opens a sample drawing, can
 * seed annotation items and switches to command 4. The helpers cover view lookup, context-menu
 * picks, reading the template list, and the media and permission round trips that link labels
 * need. Most actions are followed by AppHost.idle before the next check.
 */
package com.pribebex.draviewer

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.pribebex.draviewer.MpmAnn.*
import java.io.File
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLegacyCanvas
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class AnnotationJobsTest {
    /**
     * Set by enterAnnotation, which each test calls before it uses any view helper.
     */
    private lateinit var a: MainActivity
    private fun <T : View> v(id: Int): T = a.findViewById<T>(id)
    private fun click(id: Int) { v<View>(id).performClick(); AppHost.idle() }
    private fun dlgClick(id: Int) { ShadowDialog.getLatestDialog().findViewById<View>(id).performClick(); AppHost.idle() }
    /**
     * The current annotation of the current document; the !! fails the test when the document has
     * no annotation yet.
     */
    private fun items() = g_MpmDocs[g_iMpmDoc].getCurAnn()!!.aitems
    /**
     * Reads the most recently shown dialog, so it must be called right after the alert appears.
     */
    private fun alertText() = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()
    /**
     * The visibility checkbox is the action view of the miVisibleAnn item on the main toolbar, not
     * a view found by id.
     */
    private fun visibleBox() = v<Toolbar>(R.id.toolbarMain).menu.findItem(R.id.miVisibleAnn).actionView as CheckBox

    /** App started, a sample drawing open, annotation mode (command 4) entered from the bottom bar. */
    private fun enterAnnotation(input: () -> List<Any> = { emptyList() }) {
        // a new process starts with FileProvider's root cache empty (here it would hold an earlier test's dirs)
        ReflectionHelpers.getStaticField<MutableMap<*, *>>(FileProvider::class.java, "sCache").clear()
        a = AppHost.start().get()
        a.openSampleFile(a.getString(R.string.file_open_sample01mps))
        AppHost.idle()
        // Each seeded item goes into the first annotation, created as "a" only when the document
        // has none. The items exist before annotation mode starts.
        input().forEach { if (g_MpmDocs[g_iMpmDoc].anns.isEmpty()) g_MpmDocs[g_iMpmDoc].addAnn("a"); g_MpmDocs[g_iMpmDoc].addAnnItem(it) }
        click(R.id.miAnnotation)
        assertEquals(4, g_iMpmCurCmd)
        // the start's own requests (the notification permission) are not answered here
        shadowOf(a).run { while (nextStartedActivityForResult != null || nextStartedActivity != null) continue }
    }
    /**
     * Acting on the command toolbar's menu item the way a tap on that tool would.
     */
    private fun annTool(id: Int) { v<Toolbar>(R.id.tbCmdAnnotation).menu.performIdentifierAction(id, 0); AppHost.idle() }

    /** Long press on (x, y), then the context menu item [id] as the user picks it. */
    private fun contextMenu(x: Float, y: Float, id: Int) {
        AppHost.longPress(x, y)
        // The window's private mContextMenu holds the menu the long press opened;
        // rulesOnTheDrawing relies on it being null when no menu opened.
        val menu = ReflectionHelpers.getField<Menu?>(a.window, "mContextMenu")
        assertNotNull("context menu shown", menu?.findItem(id))
        // The item is performed through the window, the same path a user's pick takes.
        a.window.performContextMenuIdentifierAction(id, 0); AppHost.idle()
    }

    /** The middle of a text label's frame, where a finger picks it. */
    private fun middle(t: CMpmAnnTextLabel): CMpmPoint {
        // GetPoly gives the corners of the label's frame for its text, font size, position and
        // orientation. The mean of the corners is taken as the frame's middle.
        val p = t.GetPoly(t.text, android.graphics.Paint().apply { textSize = t.fsize }, t.tpos, t.lori)
        return CMpmPoint(p.map { it.x }.average().toFloat(), p.map { it.y }.average().toFloat())
    }

    /** The texts the main drawing view draws now. */
    private fun drawnTexts(): String {
        // The bitmap size does not matter because only the recorded text calls are read, not
        // pixels.
        val c = Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888))
        g_MpmDisp.mpmView.draw(c)
        val sc = Shadow.extract<ShadowLegacyCanvas>(c)
        // Joined with "|" so the callers' contains checks can find one label among all the drawn
        // texts.
        return (0 until sc.textHistoryCount).joinToString("|") { sc.getDrawnTextEvent(it).text }
    }
    /**
     * fsize is 5 times mpmGetPlotScaleDenominator, the same scaling that j17 checks as 20 times
     * the denominator.
     */
    private fun label(s: String, at: CMpmPoint) = CMpmAnnTextLabel().apply { text = s; tpos = at; fsize = 5f * mpmGetPlotScaleDenominator() }

    @Test
    fun j15ShowMoveUndoHide() {
        enterAnnotation { listOf(label("Note", g_MpmDisp.getDrawingCenterPt())) }
        assertTrue(drawnTexts().contains("Note"))
        val t = items()[0] as CMpmAnnTextLabel
        val (x0, y0) = t.tpos.x to t.tpos.y
        val m = middle(t)
        // 40 screen pixels turned into drawing units; at a view scale of 2, the drag is 20 units
        // along each axis.
        val d = 40f / g_MpmDisp.mpmView.scale
        AppHost.drag(m.x, m.y, m.x + d, m.y - d)
        val moved = items()[0] as CMpmAnnTextLabel
        // The label moves by the drag vector in drawing coordinates, within a tenth of its length.
        assertEquals(x0 + d, moved.tpos.x, d / 10); assertEquals(y0 - d, moved.tpos.y, d / 10)
        assertTrue(a.mIsAnnEdited)
        // performIdentifierAction returns true only when the undo item is found and handled.
        assertTrue(v<Toolbar>(R.id.tbCmdAnnotationSub).menu.performIdentifierAction(R.id.miCmdAnnotationUndo, 0)); AppHost.idle()
        val back = items()[0] as CMpmAnnTextLabel
        assertEquals(x0, back.tpos.x, 1e-3f); assertEquals(y0, back.tpos.y, 1e-3f)
        // the toolbar checkbox hides and shows the annotations
        visibleBox().performClick(); AppHost.idle()
        assertFalse(drawnTexts().contains("Note"))
        visibleBox().performClick(); AppHost.idle()
        assertTrue(drawnTexts().contains("Note"))
    }

    /**
     * reified F lets the check test the fragment's runtime type; the fragment must be added, not
     * just present in the list.
     */
    private inline fun <reified F> shown() = a.supportFragmentManager.fragments.any { it is F && it.isAdded }

    @Test
    fun j16ContextMenu() {
        var pts = listOf<CMpmPoint>()
        enterAnnotation {
            // The three items are placed 200 screen pixels apart, converted to drawing units. The
            // poly gets a short segment of d / 4.
            val c = g_MpmDisp.getDrawingCenterPt(); val d = 200f / g_MpmDisp.mpmView.scale
            pts = listOf(c, CMpmPoint(c.x + d, c.y), CMpmPoint(c.x, c.y + d))
            listOf(label("T", pts[0]), CMpmAnnLinkLabel().apply { pos = pts[1]; filename = "x.png" },
                CMpmAnnPoly().apply { addPts(pts[2]); addPts(pts[2].x + d / 4, pts[2].y) })
        }
        val text = items()[0] as CMpmAnnTextLabel
        val m = middle(text)
        contextMenu(m.x, m.y, R.id.miCmdAnnContextMenuEdit)
        // Command 9 is the text edit; Exit returns to 4 without changing anything.
        assertEquals(9, g_iMpmCurCmd); assertTrue(shown<MpmCmdAnnotationEditFragment>())
        click(R.id.tvCmdAnnotationTextExit); assertEquals(4, g_iMpmCurCmd)
        contextMenu(pts[1].x, pts[1].y, R.id.miCmdAnnContextMenuEdit)
        assertEquals(11, g_iMpmCurCmd); assertTrue(shown<MpmCmdAnnotationEditLinkLabelFragment>())
        // The link label's edit is a colour dialog; cancelling it still returns to command 4.
        dlgClick(R.id.btCmdAnnColorDlgCancel); assertEquals(4, g_iMpmCurCmd)
        contextMenu(pts[2].x, pts[2].y, R.id.miCmdAnnContextMenuEdit)
        assertEquals(12, g_iMpmCurCmd); assertTrue(shown<MpmCmdAnnotationEditPolyFragment>())
        click(R.id.tvCmdAnnotationPolyExit); assertEquals(4, g_iMpmCurCmd)
        // Leaving the three edits unchanged added no items.
        assertEquals(3, items().size)
        // Duplicate: a copy shifted right and up by 10 and 5 paper mm
        contextMenu(m.x, m.y, R.id.miCmdAnnContextMenuDuplicate)
        assertEquals(4, items().size)
        val copy = items()[3] as CMpmAnnTextLabel
        val k = mpmGetPlotScaleDenominator()
        assertEquals("T", copy.text)
        // With a denominator of 100, a label at (0, 0) gets its copy at (1000, 500).
        assertEquals(text.tpos.x + 10 * k, copy.tpos.x, 1e-3f); assertEquals(text.tpos.y + 5 * k, copy.tpos.y, 1e-3f)
        // Move to front: the link label becomes the last (top) item
        contextMenu(pts[1].x, pts[1].y, R.id.miCmdAnnContextMenuMoveFront)
        // Moving to front only reorders the items, so the count stays 4.
        assertTrue(items()[3] is CMpmAnnLinkLabel); assertEquals(4, items().size)
        // Delete the poly
        contextMenu(pts[2].x, pts[2].y, R.id.miCmdAnnContextMenuDelete)
        // Deleting removes exactly the one poly item.
        assertEquals(3, items().size); assertTrue(items().none { it is CMpmAnnPoly })
        assertTrue(a.mIsAnnEdited)
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)     // labels measured as a phone measures them
    fun j17TextLabel() {
        enterAnnotation()
        annTool(R.id.miAnnotationText)
        assertEquals(5, g_iMpmCurCmd)
        v<EditText>(R.id.etCmdAnnotationTextInput).setText("Hello")
        // The frame tab, then the ellipse-with-leader frame, checked below as
        // ANN_TEXTLABEL_TYPE_ELLIPSE with lflg set.
        click(R.id.rbCmdAnnotationTextFrame); click(R.id.rbCmdAnnTextFrameEllipseLeader)
        // Text colour selector 8 is read back below as Color.RED.
        click(R.id.rbCmdAnnotationTextColor); click(R.id.rbCmdAnnotationTextColorText); click(R.id.rbColorSelector8)
        // Background selector 11 is read back below as bgcflg false.
        click(R.id.rbCmdAnnotationTextColorBack); click(R.id.rbColorSelector11)
        // Per the assertions below, align position 2 gives TEXT_ALIGNMENT_RIGHT and size position
        // 0 gives 20 times the denominator.
        click(R.id.rbCmdAnnotationTextOther); v<Spinner>(R.id.spCmdAnnotationTextOtherAlign).setSelection(2)
        // Spinner selections are delivered asynchronously, so the idle runs before Exit reads
        // them.
        v<Spinner>(R.id.spCmdAnnotationTextOtherSize).setSelection(0); AppHost.idle()
        click(R.id.tvCmdAnnotationTextExit)
        assertEquals(4, g_iMpmCurCmd)
        assertTrue(a.mIsAnnEdited)
        val t = items().single() as CMpmAnnTextLabel
        assertEquals("Hello", t.text)
        assertEquals(ANN_TEXTLABEL_TYPE_ELLIPSE, t.type); assertTrue(t.lflg)
        assertEquals(Color.RED, t.tcolor); assertFalse(t.bgcflg)
        assertEquals(TEXT_ALIGNMENT_RIGHT, t.talignment); assertEquals(20f * mpmGetPlotScaleDenominator(), t.fsize)
        // edit (9): only the text is changed; the rest stays as it was
        val m = middle(t)
        contextMenu(m.x, m.y, R.id.miCmdAnnContextMenuEdit)
        assertEquals(9, g_iMpmCurCmd)
        // The edit command fills the input with the label's current text.
        val et = v<EditText>(R.id.etCmdAnnotationTextInput)
        assertEquals("Hello", et.text.toString())
        et.setText("Bye")
        click(R.id.rbCmdAnnotationTextColor); click(R.id.rbCmdAnnotationTextColorBack)
        // The background choice is restored from the label, so selector 11 is still checked.
        assertTrue(v<RadioButton>(R.id.rbColorSelector11).isChecked)
        AppHost.tapOnScreen(v(R.id.tvCmdAnnotationTextExit))   // Done, reached on a 360 dp phone
        assertEquals(4, g_iMpmCurCmd)
        val e = items().single() as CMpmAnnTextLabel
        assertEquals("Bye", e.text)
        assertEquals(ANN_TEXTLABEL_TYPE_ELLIPSE, e.type); assertTrue(e.lflg)
        assertEquals(Color.RED, e.tcolor); assertFalse(e.bgcflg)
        assertEquals(TEXT_ALIGNMENT_RIGHT, e.talignment); assertEquals(t.fsize, e.fsize)
    }

    @Test
    fun j20FreeDrawing() {
        enterAnnotation()
        annTool(R.id.miAnnotationFree)
        assertEquals(8, g_iMpmCurCmd)
        click(R.id.rbCmdAnnotationPolyColor); click(R.id.rbColorSelector1)
        click(R.id.rbCmdAnnotationPolyWidth); click(R.id.rbCmdAnnPolyWidth05)
        // A 100-pixel diagonal drag from the drawing centre, which must record at least three
        // points.
        val c = g_MpmDisp.getDrawingCenterPt(); val d = 100f / g_MpmDisp.mpmView.scale
        AppHost.drag(c.x, c.y, c.x + d, c.y + d)
        click(R.id.tvCmdAnnotationPolyExit)
        assertEquals(4, g_iMpmCurCmd); assertTrue(a.mIsAnnEdited)
        val p = items().single() as CMpmAnnPoly
        assertTrue(p.pts.size >= 3)
        // Widths 0 and 4 must differ, or the width checks below could not tell the two choices
        // apart.
        assertNotEquals(getAnnPolyLWidth()[0], getAnnPolyLWidth()[4])
        // Per the assertions, selector 1 gives Color.BLUE and rbCmdAnnPolyWidth05 gives width
        // index 4.
        assertEquals(Color.BLUE, p.color); assertEquals(getAnnPolyLWidth()[4], p.width)
        // The points are kept to show that restyling leaves the geometry untouched.
        val pts = p.pts.map { it.x to it.y }
        // restyle through edit (12)
        contextMenu(p.pts[0].x, p.pts[0].y, R.id.miCmdAnnContextMenuEdit)
        assertEquals(12, g_iMpmCurCmd)
        assertTrue(v<RadioButton>(R.id.rbColorSelector1).isChecked)
        click(R.id.rbCmdAnnotationPolyColor); click(R.id.rbColorSelector4)
        click(R.id.rbCmdAnnotationPolyWidth); assertTrue(v<RadioButton>(R.id.rbCmdAnnPolyWidth05).isChecked)
        click(R.id.rbCmdAnnPolyWidth01)
        click(R.id.tvCmdAnnotationPolyExit)
        assertEquals(4, g_iMpmCurCmd)
        val e = items().single() as CMpmAnnPoly
        // Selector 4 gives Color.GREEN and rbCmdAnnPolyWidth01 gives width index 0.
        assertEquals(Color.GREEN, e.color); assertEquals(getAnnPolyLWidth()[0], e.width)
        assertEquals(pts, e.pts.map { it.x to it.y })
    }

    /** The template rows as the list shows them. */
    private fun rows(): List<String> {
        val rv = v<RecyclerView>(R.id.rvCmdAnnotationTextTemplate)
        // the adapter works out a new list's difference off the main thread: wait until it holds the command's list
        val want = (g_MpmCmds[g_iMpmCurCmd] as MpmCmdAnnotationInput).templates.value
        val until = System.currentTimeMillis() + 5000
        // Polls for up to 5 s, sleeping 5 ms and idling each time. On timeout the rows are read
        // anyway, so the caller's assertion reports the mismatch.
        while ((rv.adapter as TemplateListAdapter).currentList != want && System.currentTimeMillis() < until) { Thread.sleep(5); AppHost.idle() }
        val spec = View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY)
        rv.measure(spec, spec); rv.layout(0, 0, 2000, 2000)     // the panel may not be laid out yet
        // Each row's first child is the TextView holding the template text.
        return (0 until rv.childCount).map { ((rv.getChildAt(it) as ViewGroup).getChildAt(0) as TextView).text.toString() }
    }
    private fun rowLongPress(i: Int, item: Int) {
        // rows() waits for the list and lays it out first, so child i exists.
        rows(); v<RecyclerView>(R.id.rvCmdAnnotationTextTemplate).getChildAt(i).performLongClick()
        a.window.performContextMenuIdentifierAction(item, 0); AppHost.idle()
    }
    /** Types [s] in the template dialog and presses its positive button; returns the dialog. */
    private fun templateDlg(s: String, d: AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog): AlertDialog {
        d.findViewById<EditText>(R.id.etCmdAnnotationTextTemplateAdd)!!.setText(s)
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); AppHost.idle()
        return d
    }
    /**
     * The custom templates as stored under key_annotation_custom_template, or null when nothing
     * was ever written.
     */
    private fun savedTemplates() = androidx.preference.PreferenceManager.getDefaultSharedPreferences(a)
        .getString(a.getString(R.string.key_annotation_custom_template), null)

    @Test
    fun j18Templates() {
        enterAnnotation()
        annTool(R.id.miAnnotationText); click(R.id.rbCmdAnnotationTextTemplate)
        val defaults = rows()
        // Three built-in templates come before any custom one.
        assertEquals(3, defaults.size)
        click(R.id.btCmdAnnotationTextTemplateAdd)
        // Adding a text equal to a default brings an error alert, and the add dialog stays open
        // underneath it.
        val add = templateDlg(defaults[1])
        val err = ShadowDialog.getLatestDialog()
        assertEquals(a.getString(R.string.annotation_template_add_err), err.findViewById<TextView>(android.R.id.message).text.toString())
        err.dismiss()
        assertTrue(add.isShowing)
        // A new text closes the dialog and is appended after the defaults.
        assertFalse(templateDlg("Memo", add).isShowing)
        assertEquals(defaults + "Memo", rows())
        // Row 3 is the first custom row, right after the three defaults.
        rowLongPress(3, R.id.miCmdAnnTextTemplateEdit)
        assertEquals("Memo", (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<EditText>(R.id.etCmdAnnotationTextTemplateAdd)!!.text.toString())
        templateDlg("Memo2")
        assertEquals(defaults + "Memo2", rows())
        // a row tap puts its text in the input
        v<RecyclerView>(R.id.rvCmdAnnotationTextTemplate).getChildAt(3).performClick(); AppHost.idle()
        assertEquals("Memo2", (g_MpmCmds[5] as MpmCmdAnnotationInput).inputStr)
        click(R.id.tvCmdAnnotationTextExit)
        assertEquals("Memo2", (items().single() as CMpmAnnTextLabel).text)
        // The preference holds only the custom template, not the defaults.
        assertEquals("Memo2", savedTemplates())
        // deleted, the template is gone from the list and from the preference
        annTool(R.id.miAnnotationText); click(R.id.rbCmdAnnotationTextTemplate)
        rowLongPress(3, R.id.miCmdAnnTextTemplateDelete)
        assertEquals(defaults, rows())
        v<EditText>(R.id.etCmdAnnotationTextInput).setText("x")
        click(R.id.tvCmdAnnotationTextExit)
        // After the only custom template is deleted, the preference is either empty or absent.
        assertEquals("", savedTemplates() ?: "")
    }

    @Test
    fun templateAddedInInputSurvivesEditAndRestart() {
        enterAnnotation()
        annTool(R.id.miAnnotationText); click(R.id.rbCmdAnnotationTextTemplate)
        click(R.id.btCmdAnnotationTextTemplateAdd); templateDlg("Memo")
        v<EditText>(R.id.etCmdAnnotationTextInput).setText("x")
        click(R.id.tvCmdAnnotationTextExit)
        val m = middle(items().single() as CMpmAnnTextLabel)
        contextMenu(m.x, m.y, R.id.miCmdAnnContextMenuEdit)
        assertEquals(9, g_iMpmCurCmd)
        click(R.id.tvCmdAnnotationTextExit)
        assertEquals("Memo", savedTemplates())
        // A fresh activity is started, so the template can only come back from what was saved.
        enterAnnotation()   // a restart
        annTool(R.id.miAnnotationText); click(R.id.rbCmdAnnotationTextTemplate)
        assertEquals("Memo", rows().last())
    }

    /** A file the other app made, offered as a content Uri (the app's FileProvider serves it here). */
    private fun media(name: String): Pair<Uri, ByteArray> {
        // Each file's bytes are its own name, giving each media file distinct content to compare
        // later.
        val f = File(a.cacheDir, name).apply { writeBytes(name.toByteArray()) }
        // getUriForFile needs the provider authority the app uses. The returned bytes are compared
        // with the linked file later.
        return FileProvider.getUriForFile(a, "com.pribebex.draviewer.provider", f) to f.readBytes()
    }
    /** The link-label colour dialog: pick colour [i], press OK. */
    private fun colourDlg(i: Int) {
        // The colour dialog must be showing under this tag before its buttons are clicked.
        assertNotNull(a.supportFragmentManager.findFragmentByTag("MpmAnnLinkLabelColorSelDlg"))
        dlgClick(intToRadioId(i)); dlgClick(R.id.btCmdAnnColorDlgOk)
    }
    /**
     * Link files are looked up by name inside the current annotation's tmpDirPath.
     */
    private fun linkFile(l: CMpmAnnLinkLabel) = File(g_MpmDocs[g_iMpmDoc].getCurAnn()!!.tmpDirPath, l.filename)

    @Test
    fun j19LinkLabels() {
        enterAnnotation()
        // Creates the FileProvider so the content Uris from media() and EXTRA_OUTPUT can be opened
        // through the resolver.
        Robolectric.buildContentProvider(FileProvider::class.java).create()
        // Android points java.io.tmpdir at the app's cache dir; this JVM fixed it at the host's /tmp
        g_MpmDocs[g_iMpmDoc].tmpDir = File(a.cacheDir, "tmp").apply { mkdirs() }.path
        val host = shadowOf(a)
        // photo (6): the camera permission is asked and granted, the camera writes to the app's EXTRA_OUTPUT
        annTool(R.id.miAnnotationCamera)
        assertEquals(6, g_iMpmCurCmd)
        // The camera tool asked with request code 1022, and the same code is passed back below.
        assertEquals(1022, host.lastRequestedPermission.requestCode)
        shadowOf(a.application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
        // Each result is 0, PackageManager.PERMISSION_GRANTED.
        a.onRequestPermissionsResult(1022, host.lastRequestedPermission.requestedPermissions, intArrayOf(0, 0)); AppHost.idle()
        val cam = host.nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.action)
        val photo = "photo".toByteArray()
        // The test writes the photo bytes to the EXTRA_OUTPUT Uri itself, as a camera app would.
        a.contentResolver.openOutputStream(cam.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!)!!.use { it.write(photo) }
        // The result carries no data, so the app must find the photo at its own EXTRA_OUTPUT.
        host.receiveResult(cam, Activity.RESULT_OK, null); AppHost.idle()
        colourDlg(5)
        assertEquals(4, g_iMpmCurCmd); assertTrue(a.mIsAnnEdited)
        // gallery image (7)
        annTool(R.id.miAnnotationImage)
        val pick = host.nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.action)
        val (picUri, pic) = media("pic.png")
        host.receiveResult(pick, Activity.RESULT_OK, Intent().setData(picUri)); AppHost.idle()
        colourDlg(0)
        // video (13)
        annTool(R.id.miAnnotationVideo)
        val rec = host.nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, rec.action)
        val (clipUri, clip) = media("clip.mp4")
        host.receiveResult(rec, Activity.RESULT_OK, Intent().setData(clipUri)); AppHost.idle()
        colourDlg(1)
        assertEquals(4, g_iMpmCurCmd)
        val ls = items().map { it as CMpmAnnLinkLabel }
        // Both images get type 0 and the video gets type 1. The icon colours follow picks 5, 0 and
        // 1, and the photo is stored as jpg.
        assertEquals(listOf(0, 0, 1), ls.map { it.type })
        assertEquals(listOf(Color.MAGENTA, Color.BLACK, Color.BLUE), ls.map { it.iconColor })
        assertEquals(listOf("jpg", "png", "mp4"), ls.map { File(it.filename).extension })
        // Each linked file in the temp dir holds exactly the bytes the test supplied.
        assertEquals(listOf(photo, pic, clip).map { String(it) }, ls.map { String(linkFile(it).readBytes()) })
        // edit (11): a new colour for the photo label
        val at = ls[0].pos
        contextMenu(at.x, at.y, R.id.miCmdAnnContextMenuEdit)
        assertEquals(11, g_iMpmCurCmd)
        colourDlg(8)
        assertEquals(4, g_iMpmCurCmd); assertEquals(3, items().size)
        // The edit changes only item 0's colour and keeps the item count.
        assertEquals(Color.RED, (items()[0] as CMpmAnnLinkLabel).iconColor)
        // a tap on the label opens its file in a viewer app
        AppHost.tap(at.x, at.y)
        val view = host.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        // The viewer intent is typed image/jpeg, and its data Uri reads back the photo bytes.
        assertEquals("image/jpeg", view.type)
        assertEquals(String(photo), a.contentResolver.openInputStream(view.data!!)!!.use { String(it.readBytes()) })
        // with no viewer app installed the tap opens nothing and the app carries on
        shadowOf(a.application).checkActivities(true)
        // Drains earlier started intents, so the null check below sees only this tap.
        while (host.nextStartedActivity != null) continue
        AppHost.tap(at.x, at.y)
        assertNull(host.nextStartedActivity)
        assertEquals(4, g_iMpmCurCmd)
    }


    @Test
    fun rulesOnTheDrawing() {
        var anchor = CMpmPoint(); var link = CMpmPoint(); var d = 0f
        enterAnnotation {
            val c = g_MpmDisp.getDrawingCenterPt(); d = 200f / g_MpmDisp.mpmView.scale
            anchor = CMpmPoint(c.x - d, c.y - d); link = CMpmPoint(c.x + d, c.y)
            // The text label has its leader on and anchored at anchor. The link label names a file
            // that the test never creates.
            listOf(label("L", c).apply { lflg = true; lpolys.add(anchor.copy()) }, CMpmAnnLinkLabel().apply { pos = link; filename = "gone.png" })
        }
        // tmpDirPath points at the cache dir, which has no gone.png.
        g_MpmDocs[g_iMpmDoc].getCurAnn()!!.tmpDirPath = a.cacheDir.path
        // hidden annotations: a long press opens no menu, a tap opens no file
        visibleBox().performClick(); AppHost.idle()
        AppHost.longPress(link.x, link.y)
        // With annotations hidden, no context menu is created.
        assertNull(ReflectionHelpers.getField<Any?>(a.window, "mContextMenu"))
        AppHost.tap(link.x, link.y)
        assertNull(shadowOf(a).nextStartedActivity)
        visibleBox().performClick(); AppHost.idle()
        // shown again, a tap on a link label whose file is gone tells so
        AppHost.tap(link.x, link.y)
        assertNull(shadowOf(a).nextStartedActivity)
        // The file_not_exists alert is shown instead of a viewer being started.
        assertEquals(a.getString(R.string.file_not_exists), alertText())
        // dragging the leader's anchor moves the anchor, not the label
        val tpos = (items()[0] as CMpmAnnTextLabel).tpos.copy()
        // Dragging from the anchor point by half of d.
        AppHost.drag(anchor.x, anchor.y, anchor.x + d / 2, anchor.y)
        val moved = items()[0] as CMpmAnnTextLabel
        assertEquals(tpos.x, moved.tpos.x, 1e-3f); assertEquals(tpos.y, moved.tpos.y, 1e-3f)
        // The leader's first point has left the anchor while tpos stays put.
        assertNotEquals(anchor.x, moved.lpolys[0].x, 1e-3f)
        // Delete from the context menu, then undo brings the item back
        contextMenu(link.x, link.y, R.id.miCmdAnnContextMenuDelete)
        assertEquals(1, items().size)
        v<Toolbar>(R.id.tbCmdAnnotationSub).menu.performIdentifierAction(R.id.miCmdAnnotationUndo, 0); AppHost.idle()
        // Undo puts the link label back at index 1, where it was before.
        assertEquals(2, items().size); assertTrue(items()[1] is CMpmAnnLinkLabel)
    }

    @Test
    fun rulesLinkLabelRefusedAndCancelled() {
        enterAnnotation()
        val host = shadowOf(a)
        // camera permission refused: an alert, no camera
        annTool(R.id.miAnnotationCamera)
        // Each result is -1, PackageManager.PERMISSION_DENIED.
        a.onRequestPermissionsResult(1022, host.lastRequestedPermission.requestedPermissions, intArrayOf(-1, -1)); AppHost.idle()
        assertEquals(a.getString(R.string.general_err_permission_camera), alertText())
        assertNull(host.nextStartedActivityForResult)
        ShadowDialog.getLatestDialog().dismiss()
        // Back leaves the refused photo command for annotation mode.
        a.onBackPressedDispatcher.onBackPressed(); AppHost.idle()
        assertEquals(4, g_iMpmCurCmd)
        // video permission refused: Back returns to annotation mode too
        annTool(R.id.miAnnotationVideo)
        // The video tool asks with its own request code, 1026, which is answered below with three
        // denied results.
        assertEquals(1026, host.lastRequestedPermission.requestCode)
        a.onRequestPermissionsResult(1026, host.lastRequestedPermission.requestedPermissions, intArrayOf(-1, -1, -1)); AppHost.idle()
        a.onBackPressedDispatcher.onBackPressed(); AppHost.idle()
        assertEquals(4, g_iMpmCurCmd)
        // granted, but the camera and the video app are cancelled: back to annotation mode, nothing added
        shadowOf(a.application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
        for (tool in listOf(R.id.miAnnotationCamera, R.id.miAnnotationVideo)) {
            annTool(tool)
            // A cancelled result with no data adds nothing and returns to annotation mode.
            host.receiveResult(host.nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null); AppHost.idle()
            assertEquals(4, g_iMpmCurCmd)
        }
        // the colour dialog cancelled: no label
        annTool(R.id.miAnnotationVideo)
        // The provider and temp dir are only needed now, because this is the first step that reads
        // a file.
        Robolectric.buildContentProvider(FileProvider::class.java).create()
        g_MpmDocs[g_iMpmDoc].tmpDir = File(a.cacheDir, "tmp").apply { mkdirs() }.path
        host.receiveResult(host.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(media("v.mp4").first)); AppHost.idle()
        dlgClick(R.id.btCmdAnnColorDlgCancel)
        assertEquals(4, g_iMpmCurCmd)
        // Nothing earlier in this test changed the drawing, so mIsAnnEdited must still be false.
        assertTrue(items().isEmpty()); assertFalse(a.mIsAnnEdited)
    }

    @Test
    fun rulesTextAndTemplateDialogs() {
        enterAnnotation()
        annTool(R.id.miAnnotationText)
        // leaving with no text: an alert, the command stays, nothing is added
        click(R.id.tvCmdAnnotationTextExit)
        // Exit with empty input shows the annotation_add_err alert.
        assertEquals(a.getString(R.string.annotation_add_err), alertText())
        assertEquals(5, g_iMpmCurCmd); assertTrue(items().isEmpty())
        ShadowDialog.getLatestDialog().dismiss()
        // template dialogs cancelled: adding adds nothing, editing keeps the row
        click(R.id.rbCmdAnnotationTextTemplate)
        click(R.id.btCmdAnnotationTextTemplateAdd)
        templateDlg("Memo")
        // before holds the defaults plus Memo.
        val before = rows()
        click(R.id.btCmdAnnotationTextTemplateAdd)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); AppHost.idle()
        // A cancelled add dialog leaves the list unchanged.
        assertEquals(before, rows())
        // Row 3 is Memo, the first custom row.
        rowLongPress(3, R.id.miCmdAnnTextTemplateEdit)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); AppHost.idle()
        // A cancelled edit dialog keeps the row's text.
        assertEquals(before, rows())
    }
}
