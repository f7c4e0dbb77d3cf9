package com.pribebex.draviewer

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SmokeStartTest {
    @Test
    fun starts() {
        Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider::class.java, "com.pribebex.draviewer.firebaseinitprovider")
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        println("SMOKE started " + a.title)
        a.openSampleFile(a.getString(R.string.file_open_sample01mps))
        println("SMOKE objs " + g_MpmDocs[g_iMpmDoc].mpm.objs.size)
    }
}
