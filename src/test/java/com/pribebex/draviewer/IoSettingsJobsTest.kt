/*
 * Tests settings, exporting the notification token, push messages, the notification screen and the
 * licence list. start stores a token in the default SharedPreferences and clears the firebaseToken
 * global before a fresh app start, because AppHost does not reset that global. Robolectric records
 * the activities the app starts without running them, so the tests build SettingsActivity,
 * NotificationActivity and OssLicensesMenuActivity themselves from the recorded intents and hand
 * results back with receiveResult. Token exports are checked as zip files that hold one JSON
 * entry. Push tests drive NotificationMessagingService directly or through a broadcast, then
 * inspect NotificationManager's posted notifications and the history stored in filesDir.
 */
package com.pribebex.draviewer

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreferenceCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.google.firebase.messaging.RemoteMessage
import java.io.File
import java.util.zip.ZipFile
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** J22..J26: settings, the notification token file, push messages, the notification screen, the licences. */
@RunWith(RobolectricTestRunner::class)
class IoSettingsJobsTest {
    private lateinit var a: MainActivity
    /**
     * The getter fetches the application on every access, so it is valid in tests that never start
     * an activity.
     */
    private val ctx: Context get() = RuntimeEnvironment.getApplication()
    private fun prefs() = PreferenceManager.getDefaultSharedPreferences(ctx)

    /** The app as a device with [token] stored by an earlier run starts it: the token request fails offline. */
    private fun start(token: String = "") {
        // commit writes synchronously, so the stored token is in place before the app reads it
        // during start.
        prefs().edit().putString("FBT", token).commit(); firebaseToken = ""
        a = AppHost.start().get()
        a.openSampleFile(a.getString(R.string.file_open_sample01mps)); AppHost.idle()
    }
    /** Settings opened from the bottom bar. */
    private fun openSettings(): Pair<Intent, SettingsFragment> {
        a.findViewById<View>(R.id.miSetting).performClick(); AppHost.idle()
        val req = shadowOf(a).nextStartedActivityForResult.intent
        // Settings is built from the intent MainActivity started for a result, so returning a
        // result to that request later reaches MainActivity's handler.
        val s = Robolectric.buildActivity(SettingsActivity::class.java, req).setup().get()
        return req to s.supportFragmentManager.findFragmentById(R.id.layout_settings) as SettingsFragment
    }
    /**
     * The preference key is a string resource; the !! fails the test if the screen has no such
     * preference.
     */
    private fun <T : Preference> SettingsFragment.pref(key: Int): T = findPreference<T>(getString(key))!!
    /** Plays the document picker: answers the last launched intent of [act] with a file named as suggested. */
    private fun pick(act: Activity): File {
        val req = shadowOf(act).nextStartedActivityForResult.intent
        // Using the suggested title as the file name gives the test the exact name the app
        // proposed, so callers can check it.
        val f = File(ctx.cacheDir, req.getStringExtra(Intent.EXTRA_TITLE)!!)
        shadowOf(act).receiveResult(req, Activity.RESULT_OK, Intent().setData(Uri.fromFile(f))); AppHost.idle()
        return f
    }
    /**
     * Collects every TextView's text depth-first in child order; views that are neither TextView
     * nor ViewGroup add nothing.
     */
    private fun texts(v: View): List<String> = if (v is TextView) listOf(v.text.toString())
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } } ?: emptyList()
    private fun pnlzJson(f: File): JsonObject {
        val name = f.nameWithoutExtension
        // The archive must hold exactly one entry, name/name.json, where name is the file name
        // without its extension.
        val text = ZipFile(f).use { z -> assertEquals(listOf("$name/$name.json"), z.entries().toList().map { it.name }); z.getInputStream(z.getEntry("$name/$name.json")).readBytes().decodeToString() }
        return Json.parseToJsonElement(text) as JsonObject
    }
    private fun assertPnlz(f: File, token: String) {
        val j = pnlzJson(f)
        // Code must equal the token passed through Encryption().Encrypt, and the next check
        // confirms the raw token does not appear there as it is.
        assertEquals(listOf(android.os.Build.DEVICE, Encryption().Encrypt(token), "a", "true"),
            listOf("DispName", "Code", "OsType", "IsSend").map { j[it]!!.jsonPrimitive.content })
        assertNotEquals(token, j["Code"]!!.jsonPrimitive.content)
    }
    /**
     * The same data map serves as the push's data and as the broadcast's extras, so both paths
     * deliver identical fields.
     */
    private fun data(title: String) = mapOf(NOTIFICATION_TITLE to title, NOTIFICATION_BODY to "body of $title",
        NOTIFICATION_USER to "user", NOTIFICATION_DATE to "2024/01/02 03:04")
    /** A push as FCM hands it over: a notification payload and the data. */
    private fun message(title: String) = RemoteMessage(android.os.Bundle().apply {
        // The gcm.n keys give the message a notification part with this title and body; the data
        // entries are added after them.
        putString("gcm.n.e", "1"); putString("gcm.n.title", title); putString("gcm.n.body", "body of $title")
        data(title).forEach { (k, v) -> putString(k, v) } })
    /** The FCM broadcast that carries a message's data to the app's receivers. */
    private fun broadcast(title: String) {
        // setPackage limits the broadcast to this app's receivers.
        ctx.sendBroadcast(Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(ctx.packageName)
            .apply { data(title).forEach { (k, v) -> putExtra(k, v) } }); AppHost.idle()
    }
    /**
     * Notifications currently posted; j25 uses this to see that opening the screen clears them.
     */
    private fun posted() = shadowOf(ctx.getSystemService(NotificationManager::class.java)).allNotifications

    @Test
    fun j22SettingsApplied() {
        start()
        // A lambda, so each call reads the layer list's current row count.
        val layers = { a.findViewById<RecyclerView>(R.id.rvLayer).adapter!!.itemCount }
        // The row count with the saved layer_use setting, before the switch is toggled.
        val usedOnly = layers()
        val (req, f) = openSettings()
        // Each preference changes one setting: value "2" for the background (checked as black
        // below), the frame switch toggled off, the layer_use switch toggled.
        f.pref<ListPreference>(R.string.preference_draw_background).value = "2"
        f.pref<SwitchPreferenceCompat>(R.string.preference_draw_frame).performClick()
        f.pref<SwitchPreferenceCompat>(R.string.preference_layer_use).performClick()
        // A cancelled result with no data still applies the changed settings, as the checks below
        // show.
        shadowOf(a).receiveResult(req, Activity.RESULT_CANCELED, null); AppHost.idle()
        assertEquals(Color.BLACK, g_MpmViewBackColor)
        assertFalse(g_isVisiblePaperFrame)
        assertEquals(g_MpmDocs[g_iMpmDoc].mpm.layers.size, layers())
        // After toggling layer_use, the list shows every layer of the drawing, which is more rows
        // than before.
        assertTrue(usedOnly < layers())
        // the settings screen that the system rebuilds from its saved state after ending the app
        val state = android.os.Bundle().also { Robolectric.buildActivity(SettingsActivity::class.java, req).setup().saveInstanceState(it) }
        val again = Robolectric.buildActivity(SettingsActivity::class.java, req).setup(state).get()
        (again.supportFragmentManager.findFragmentById(R.id.layout_settings) as SettingsFragment).pref<Preference>(R.string.preference_notification_list).performClick()
        // nextStartedActivity takes the plain start that the notification-list item made.
        assertEquals(NotificationActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }

    @Test
    fun j23TokenFile() {
        start("tok-123")
        // Settings' token item
        val f = openSettings().second
        // The token item is on the settings screen, so its picker request belongs to the settings
        // activity and not to MainActivity.
        f.pref<Preference>(R.string.preference_notification_token).performClick()
        val fromSettings = pick(f.requireActivity())
        assertPnlz(fromSettings, "tok-123")
        assertEquals(a.getString(R.string.notification_output_complete), ShadowToast.getTextOfLatestToast())
        // The toolbar's notification item
        a.findViewById<Toolbar>(R.id.toolbarMain).menu.performIdentifierAction(R.id.miNotification, 0)
        val fromToolbar = pick(a)
        // The toolbar path names its file with a notification_ prefix.
        assertTrue(fromToolbar.name.startsWith("notification_"))
        assertPnlz(fromToolbar, "tok-123")
    }

    @Test
    fun j23NoToken() {
        // No stored token and the token request fails offline, so no token is available for the
        // export.
        start()
        a.findViewById<Toolbar>(R.id.toolbarMain).menu.performIdentifierAction(R.id.miNotification, 0)
        pick(a)
        val msg = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text
        // The error message is the output-error text followed by -1.
        assertEquals(a.getString(R.string.notification_output_error) + "-1", msg)
    }

    @Test
    fun j24Push() {
        // The service is created on its own, with no activity running.
        val svc = Robolectric.buildService(NotificationMessagingService::class.java).create().get()
        // A new token is stored under the same key that start writes.
        svc.onNewToken("new-token")
        assertEquals("new-token", prefs().getString("FBT", null))
        svc.onMessageReceived(message("Hello"))
        // single() fails unless exactly one notification was posted.
        val n = posted().single()
        assertEquals(listOf("Hello", "body of Hello"), listOf(n.extras.getString("android.title"), n.extras.getCharSequence("android.text").toString()))
        // savedIntent is the intent inside the notification's PendingIntent; tapping the
        // notification opens MainActivity with the message title as an extra.
        val open = shadowOf(n.contentIntent).savedIntent
        assertEquals(listOf(MainActivity::class.java.name, "Hello"), listOf(open.component!!.className, open.getStringExtra(NOTIFICATION_TITLE)))
        // a second push: its notification opens its own message
        svc.onMessageReceived(message("World"))
        // The second notification's intent carries its own title, World, and not the first one's.
        assertEquals("World", shadowOf(posted().last().contentIntent).savedIntent.getStringExtra(NOTIFICATION_TITLE))
        // the history: newest first, at most 20
        for (i in 1..21) broadcast("T$i")
        val h = loadNotificationHistory(ctx.filesDir)!!.messages
        assertEquals(20, h.size)
        assertEquals(listOf("T21", "body of T21", "user", "2024/01/02 03:04", 21), h[0].let { listOf(it.title, it.body, it.userName, it.dateTime, it.id) })
        assertEquals("T2", h[19].title)
    }

    @Test
    fun j25NotificationScreen() {
        // Two broadcasts fill the history with Old and then New; the push that follows posts the
        // notification the user taps.
        broadcast("Old"); broadcast("New")
        Robolectric.buildService(NotificationMessagingService::class.java).create().get().onMessageReceived(message("New"))
        // the user taps the notification: the app opens the notification screen with that message over the history list
        a = AppHost.start(shadowOf(posted().single().contentIntent).savedIntent).get()
        // MainActivity responds by starting NotificationActivity for a result; the test builds
        // that screen from the recorded intent.
        val c = Robolectric.buildActivity(NotificationActivity::class.java, shadowOf(a).nextStartedActivityForResult.intent).setup(); AppHost.idle()
        // Opening the notification screen removes the posted notification.
        assertTrue(posted().isEmpty())
        // turning the device rebuilds the screen: the message stays up, once
        c.recreate(); AppHost.idle()
        val n = c.get()
        assertEquals(1, n.supportFragmentManager.fragments.count { it is NotificationDetailDialog })
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).containsAll(listOf("New", "body of New")))
        ShadowDialog.getLatestDialog().dismiss()
        val rv = n.findViewById<RecyclerView>(R.id.rvNotification)
        // Two rows, newest first, so New is row 0 and Old is row 1.
        assertEquals(2, rv.adapter!!.itemCount)
        assertTrue(texts(rv.getChildAt(0)).contains("New"))
        assertTrue(texts(rv.getChildAt(1)).contains("Old"))
        // Tapping a history row opens that message's detail dialog.
        rv.getChildAt(1).performClick(); AppHost.idle()
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).containsAll(listOf("Old", "body of Old")))
    }

    @Test
    fun j26Licences() {
        start()
        openSettings().second.apply {
            // The licence item starts the licence list activity, which is then built to check that
            // an Apache License 2.0 entry is shown.
            pref<Preference>(R.string.preference_info_license).performClick()
            val next = shadowOf(requireActivity()).nextStartedActivity
            assertEquals(OssLicensesMenuActivity::class.java.name, next.component!!.className)
            val l = Robolectric.buildActivity(OssLicensesMenuActivity::class.java, next).setup().get()
            assertTrue(texts(l.window.decorView).any { it.contains("Apache License 2.0") })
        }
    }
}
