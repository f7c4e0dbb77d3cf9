/*
 * Drives the annotation-file jobs through the real MainActivity, the way a user would.
 * enterAnnotation starts a fresh app, opens the sample drawing and enters annotation mode. The
 * other helpers then use that activity: they run annotation sub-toolbar items, answer the document
 * picker through Robolectric's shadow, press alert buttons and fill in the name dialog. The
 * current annotation is reached through the globals g_MpmDocs[g_iMpmDoc], so every helper needs
 * enterAnnotation to have run first. Saved .anz files are zip archives, and the tests read them
 * back with ZipFile to check entry names and the ann.mpxl text. mpxlKeepsEveryField skips the UI
 * and calls the mpxl writer and reader directly.
 */
package com.pribebex.draviewer

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import com.pribebex.draviewer.MpmAnn.CMpmAnnLinkLabel
import com.pribebex.draviewer.MpmAnn.CMpmAnnPoly
import com.pribebex.draviewer.MpmAnn.CMpmAnnTextLabel
import com.pribebex.draviewer.MpmAnn.TEXT_ALIGNMENT_RIGHT
import java.io.File
import java.util.zip.ZipFile
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** J21: annotation files (.anz) saved, reopened and overwritten through the annotation toolbar. */
@RunWith(RobolectricTestRunner::class)
class IoAnzJobsTest {
    /**
     * Reassigned by each enterAnnotation call; j21SaveAsReopenOverwrite calls it twice, so every
     * helper after the second call works on the second activity.
     */
    private lateinit var a: MainActivity
    /**
     * The link label's file content, compared byte for byte after reopening to show that the
     * archive carried the file and not just its name.
     */
    private val media = byteArrayOf(1, 2, 3, 4)

    /** App started, a sample drawing open, annotation mode entered from the bottom bar. */
    private fun enterAnnotation() {
        // AppHost.start resets the app's globals, so no document or annotation from an earlier
        // start survives this call.
        a = AppHost.start().get()
        a.openSampleFile(a.getString(R.string.file_open_sample01mps))
        AppHost.idle()
        a.findViewById<View>(R.id.miAnnotation).performClick(); AppHost.idle()
        // The test treats a current command index of 4 as annotation mode; j8BackAsksToSave checks
        // that leaving the mode changes it.
        assertEquals(4, g_iMpmCurCmd)
    }
    /**
     * performIdentifierAction runs the item's handler as a tap would, and idling lets any work
     * that handler posted finish before the test checks results.
     */
    private fun subTool(id: Int) { a.findViewById<Toolbar>(R.id.tbCmdAnnotationSub).menu.performIdentifierAction(id, 0); AppHost.idle() }
    /**
     * The !! makes the test fail at once if no annotation is current.
     */
    private fun ann() = g_MpmDocs[g_iMpmDoc].getCurAnn()!!
    /** Plays the document picker: answers the last launched intent with [file]. */
    private fun pick(file: File): Intent {
        // Takes the most recent intent started for a result; it is returned so that callers can
        // check what the app asked for, such as its suggested title.
        val req = shadowOf(a).nextStartedActivityForResult.intent
        // The cache file's Uri stands as the user's choice, so the app reads or writes that file
        // as the picked document.
        shadowOf(a).receiveResult(req, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file))); AppHost.idle()
        return req
    }
    /**
     * which is one of the DialogInterface.BUTTON_* constants; the cast fails if the latest dialog
     * is not an AlertDialog.
     */
    private fun button(which: Int) { (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick(); AppHost.idle() }
    private fun alertText() = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString()
    /**
     * Depth-first search that returns the first EditText in child order, or null if the tree has
     * none.
     */
    private fun editText(v: View): EditText? = v as? EditText ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { editText(g.getChildAt(it)) } }
    /** The name dialog (MpmAnnNameInputFragment): type [name], press OK. */
    private fun typeName(name: String) {
        // Found by its tag; the cast and the !! on dialog fail the test if the name dialog is not
        // showing.
        val dlg = a.supportFragmentManager.findFragmentByTag("MpmAnnNameInputFragment") as DialogFragment
        editText(dlg.dialog!!.window!!.decorView)!!.setText(name); AppHost.idle()
        (dlg.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); AppHost.idle()
    }
    /**
     * getEntry gives null for a missing entry, so a missing name makes getInputStream throw and
     * fails the test.
     */
    private fun zipText(f: File, entry: String) = ZipFile(f).use { z -> z.getInputStream(z.getEntry(entry)).readBytes().toString(Charsets.UTF_8) }

    /** A text label, a link label with its media in the annotation's folder, and a polyline, as the commands leave them. */
    private fun addItems() {
        // Every field gets a distinct value (position 10,20, red, right alignment, size 5, leader
        // on with one point at 1,2), so the reopen check can tell each field was restored.
        ann().addItem(CMpmAnnTextLabel().apply { text = "Memo"; tpos = CMpmPoint(10f, 20f); tcolor = Color.RED
            talignment = TEXT_ALIGNMENT_RIGHT; fsize = 5f; lflg = true; lpolys.add(CMpmPoint(1f, 2f)) })
        // The media goes into the document's temporary folder, under the annotation folder name,
        // where saving collects it; the link label refers to it only by file name.
        val dir = File(g_MpmDocs[g_iMpmDoc].createTmpDir(), g_MpmDocs[g_iMpmDoc].getAnnDirName(true)).apply { mkdirs() }
        File(dir, "20240101000000.jpg").writeBytes(media)
        ann().addItem(CMpmAnnLinkLabel().apply { pos = CMpmPoint(30f, 40f); filename = "20240101000000.jpg"; orifname = "photo.jpg" })
        ann().addItem(CMpmAnnPoly().apply { addPts(0f, 0f); addPts(5f, 5f); addPts(10f, 0f); color = Color.BLUE; width = 2f })
        // The items bypass the commands, so the edited flag is set by hand to match what the
        // commands leave; the save and Back paths look at this flag.
        a.mIsAnnEdited = true
    }

    @Test
    fun j21SaveAsReopenOverwrite() {
        enterAnnotation()
        addItems()
        // Save as: no file yet, so the name dialog; then the picker's create-document
        subTool(R.id.miCmdAnnotationSave)
        // Name B with drawing sample01.mps gives the file name sample01.mps.B.anz used next:
        // drawing name, annotation name, then .anz.
        typeName("B")
        val anz = File(a.cacheDir, "sample01.mps.B.anz")
        // The create-document request must suggest exactly the name built from the drawing and B.
        assertEquals(anz.name, pick(anz).getStringExtra(Intent.EXTRA_TITLE))
        assertEquals(a.getString(R.string.annotation_save_complete).replace("filename", anz.name), ShadowToast.getTextOfLatestToast())
        assertFalse(a.mIsAnnEdited)
        // Exactly two entries, both under the folder sample01.ann.B: the item data and the linked
        // media file.
        assertEquals(setOf("sample01.ann.B/ann.mpxl", "sample01.ann.B/20240101000000.jpg"), ZipFile(anz).use { z -> z.entries().toList().map { it.name }.toSet() })

        // Overwrite after an edit: the same file holds the change
        (ann().aitems[0] as CMpmAnnTextLabel).text = "Memo2"; a.mIsAnnEdited = true
        // The file now exists, so saving asks to confirm the overwrite instead of showing the name
        // dialog, and the positive button writes to the same file.
        subTool(R.id.miCmdAnnotationSave)
        button(DialogInterface.BUTTON_POSITIVE)
        assertTrue(zipText(anz, "sample01.ann.B/ann.mpxl").contains("Memo2"))
        assertFalse(a.mIsAnnEdited)

        // Reopened in a fresh start: the same items, the media beside them
        enterAnnotation()
        subTool(R.id.miCmdAnnotationOpen)
        pick(anz)
        assertEquals(a.getString(R.string.annotation_open_msg_succeed).replace("filename", anz.name), ShadowToast.getTextOfLatestToast())
        // Destructuring takes the first three items; the checks below expect them in the order
        // addItems added them.
        val (t, l, p) = ann().aitems
        t as CMpmAnnTextLabel; l as CMpmAnnLinkLabel; p as CMpmAnnPoly
        assertEquals(listOf("Memo2", 10f, 20f, Color.RED, TEXT_ALIGNMENT_RIGHT, 5f, true, 1f, 2f),
            listOf(t.text, t.tpos.x, t.tpos.y, t.tcolor, t.talignment, t.fsize, t.lflg, t.lpolys[0].x, t.lpolys[0].y))
        assertEquals(listOf(30f, 40f, "20240101000000.jpg", "photo.jpg"), listOf(l.pos.x, l.pos.y, l.filename, l.orifname))
        // The media must have been unpacked into the annotation's temporary folder under its
        // stored file name.
        assertArrayEquals(media, File(ann().tmpDirPath, l.filename).readBytes())
        assertEquals(listOf(0f, 0f, 5f, 5f, 10f, 0f, Color.BLUE, 2f), p.pts.flatMap { listOf(it.x, it.y) } + listOf(p.color, p.width))
        // The annotation name B is restored along with the items.
        assertEquals("B", ann().aname)
    }

    @Test
    fun j21OpenErrors() {
        enterAnnotation()
        // an archive that holds no ann.mpxl
        val noData = File(a.cacheDir, "sample01.mps.C.anz")
        java.util.zip.ZipOutputStream(noData.outputStream()).use { it.putNextEntry(java.util.zip.ZipEntry("sample01.ann.C/photo.jpg")); it.write(media) }
        subTool(R.id.miCmdAnnotationOpen); pick(noData)
        assertEquals(a.getString(R.string.annotation_msg_read_err), alertText())
        // A .txt file fails the extension check before any reading; the message's "filename"
        // placeholder is replaced with the picked file's name.
        val txt = File(a.cacheDir, "notes.txt").apply { writeText("x") }
        subTool(R.id.miCmdAnnotationOpen); pick(txt)
        assertEquals(a.getString(R.string.annotation_msg_ext_err).replace("filename", txt.name), alertText())
        // a zip cut off inside its first entry's header
        val zip = java.io.ByteArrayOutputStream().also { b -> java.util.zip.ZipOutputStream(b).use { it.putNextEntry(java.util.zip.ZipEntry("x/ann.mpxl")) } }
        // copyOf(20) keeps only the first 20 bytes, which cuts off the entry header; the name
        // still passes the extension check, so the error comes from reading the archive.
        val broken = File(a.cacheDir, "sample01.mps.B.anz").apply { writeBytes(zip.toByteArray().copyOf(20)) }
        subTool(R.id.miCmdAnnotationOpen); pick(broken)
        assertEquals(a.getString(R.string.annotation_msg_read_err), alertText())
    }

    /** J8's last branch: Back in annotation mode with unsaved edits asks to save; Yes saves and leaves the mode. */
    @Test
    fun j8BackAsksToSave() {
        enterAnnotation()
        addItems()
        // Back goes through the dispatcher, so the activity's registered callback handles it as it
        // would a system Back.
        a.onBackPressedDispatcher.onBackPressed(); AppHost.idle()
        assertEquals(a.getString(R.string.annotation_save_chk), alertText())
        // Yes starts the save; there is no file yet, so the name dialog and then the picker
        // follow.
        button(DialogInterface.BUTTON_POSITIVE)
        typeName("C")
        val anz = File(a.cacheDir, "sample01.mps.C.anz")
        pick(anz)
        assertTrue(zipText(anz, "sample01.ann.C/ann.mpxl").contains("Memo"))
        assertFalse(a.mIsAnnEdited)
        // After saving, the app has left annotation mode, so the command index is no longer 4.
        assertNotEquals(4, g_iMpmCurCmd)
    }

    /** ann.mpxl keeps every field the reader knows, with text that needs escaping, no leader and translucent colours. */
    @Test
    fun mpxlKeepsEveryField() {
        enterAnnotation()
        // Alpha 128 checks that translucent colours keep their alpha through writing and reading.
        val half = Color.argb(128, 1, 2, 3)
        // The text holds <, &, quotes and a newline to test escaping, and the leader is off; tpos
        // uses a tiny negative value and a large value to test that number formatting survives the
        // round trip.
        ann().addItem(CMpmAnnTextLabel().apply { type = 3; text = "a<b & \"c\"\nline 2"; bflg = false; bcolor = half; bwidth = 0.5f
            bgcflg = false; bgcolor = Color.GREEN; lori = 2; tpos = CMpmPoint(-1.5e-5f, 1e7f) })
        ann().addItem(CMpmAnnLinkLabel().apply { type = 1; size = 12f; iconColor = half; filename = "v.mp4" })
        ann().addItem(CMpmAnnPoly().apply { addPts(1f, 2f); style = 1; color = half })
        val f = File(a.cacheDir, "ann.mpxl")
        // 1 is the success result of both saveAnnMpxlDocument and readAnnMpxl.
        assertEquals(1, saveAnnMpxlDocument(f.outputStream()))
        // Clearing the items first means that whatever is found after reading came from the file.
        ann().delAllItem()
        assertEquals(1, CMpmReadAnnMpxl(f).readAnnMpxl())
        val (t, l, p) = ann().aitems
        t as CMpmAnnTextLabel; l as CMpmAnnLinkLabel; p as CMpmAnnPoly
        assertEquals(listOf(3, "a<b & \"c\"\nline 2", false, half, 0.5f, false, Color.GREEN, false, 0, 2, -1.5e-5f, 1e7f),
            listOf(t.type, t.text, t.bflg, t.bcolor, t.bwidth, t.bgcflg, t.bgcolor, t.lflg, t.lpolys.size, t.lori, t.tpos.x, t.tpos.y))
        // orifname was never set on the link label, and it reads back as an empty string.
        assertEquals(listOf(1, 12f, half, "v.mp4", ""), listOf(l.type, l.size, l.iconColor, l.filename, l.orifname))
        assertEquals(listOf(1, half, 1f, 2f), listOf(p.style, p.color, p.pts[0].x, p.pts[0].y))
    }
}
