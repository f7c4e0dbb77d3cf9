package com.pribebex.draviewer

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import java.time.Duration
import com.google.firebase.provider.FirebaseInitProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Plays the host's part for the tests: a fresh app process (the app's globals as a new process has
 * them), Firebase's start-up provider as Android creates it from the manifest, then MainActivity
 * launched as the launcher (or another app, with [intent]) launches it.
 */
object AppHost {
    fun start(intent: Intent? = null): ActivityController<MainActivity> {
        g_MpmDocs.clear(); g_iMpmDoc = -1; g_iMpmCurCmd = -1; g_MpmApp = CMpmApp()
        g_HighlightLayerIndex = -1; g_HighlightAnnIndex = -1; g_TmpAnnItemIndex = -1
        g_isVisibleAnnotation = true; g_isVisibleBoxView = false; g_isFillScreen = false
        g_flgMove = false; g_TouchUpFlg = false; g_twoFingerScroll = false
        g_DrawSpannable = false
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.pribebex.draviewer.firebaseinitprovider")
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        idle()
        return controller
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** A finger's gesture on the drawing view, at drawing coordinates (x, y pairs), as the screen sends it. */
    private fun gesture(points: List<Pair<Float, Float>>, holdMs: Long = 0) {
        val view = g_MpmDisp.mpmView
        val down = SystemClock.uptimeMillis()
        fun send(action: Int, p: Pair<Float, Float>) {
            val e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, view.xDrawToView(p.first), view.yDrawToView(p.second), 0)
            view.dispatchTouchEvent(e); e.recycle()
        }
        send(MotionEvent.ACTION_DOWN, points.first())
        if (holdMs > 0) idleFor(holdMs)
        for (p in points.drop(1)) { idleFor(20); send(MotionEvent.ACTION_MOVE, p) }
        idleFor(20); send(MotionEvent.ACTION_UP, points.last())
        idleFor(ViewConfiguration.getDoubleTapTimeout() + 50L)
    }

    /** A single tap, confirmed once the double-tap time has passed. */
    fun tap(x: Float, y: Float) = gesture(listOf(x to y))

    /** A drag from (x1, y1) to (x2, y2) in a few steps. */
    fun drag(x1: Float, y1: Float, x2: Float, y2: Float) =
        gesture((0..4).map { x1 + (x2 - x1) * it / 4 to y1 + (y2 - y1) * it / 4 })

    /** A finger's tap at the centre of [v] as the screen sends it to v's window: whatever lies on top there gets it. */
    fun tapOnScreen(v: View) {
        idleFor(50)     // the screen's next frames: the view laid out where it shows
        val at = IntArray(2).also { v.getLocationInWindow(it) }
        val down = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at[0] + v.width / 2f, at[1] + v.height / 2f, 0)
            v.rootView.dispatchTouchEvent(e); e.recycle()
        }
        idle()
    }

    /** A long press at (x, y). */
    fun longPress(x: Float, y: Float) = gesture(listOf(x to y), ViewConfiguration.getLongPressTimeout() + 100L)

}
