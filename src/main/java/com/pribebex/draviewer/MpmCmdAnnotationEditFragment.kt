/*
 * Fragment for the annotation edit command, index 9, reusing the input fragment unchanged.
 */
package com.pribebex.draviewer

import android.os.Bundle

class MpmCmdAnnotationEditFragment(cmdIndex: Int = 9) : MpmCmdAnnotationInputFragment(cmdIndex) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

}
