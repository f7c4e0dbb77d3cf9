/*
 * Holds a pen width starting at 1 and an original width starting at 0.01.
 */
package com.pribebex.draviewer

// 線幅
class CMpmWidth {
    var penWidth = 1f
    var orgWidth = 0.01f
}
