/*
 * Holds two ARGB color ints, both starting as opaque black.
 */
package com.pribebex.draviewer

import android.graphics.Color

class CMpmColor {
    var c = Color.argb(0xff, 0, 0, 0)
    var co = Color.argb(0xff, 0, 0, 0)
}
