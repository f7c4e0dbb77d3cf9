package com.pribebex.draviewer

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SmokeStartTest {
    @Test
    fun startsAndTaps() {
        val a = AppHost.start().get()
        a.openSampleFile(a.getString(R.string.file_open_sample01mps))
        assertTrue(g_MpmDocs[g_iMpmDoc].mpm.objs.size > 0)
        val tb = a.findViewById<View>(R.id.toolbarMain)
        println("SMOKE before " + tb.visibility + " fill " + g_isFillScreen + " w " + g_MpmDisp.mpmView.width)
        AppHost.tap(10f, 10f)
        println("SMOKE after " + tb.visibility + " fill " + g_isFillScreen)
    }
}
