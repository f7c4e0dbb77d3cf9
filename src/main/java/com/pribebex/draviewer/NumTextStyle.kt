/*
 * Bundles a number with its unit and item, plus mutable formatting options such as separator
 * characters, digit counts and display flags.
 */
package com.pribebex.draviewer

data class NumTextStyle(val nv: Float, val unit: Int, var item: Int) {
    var unitDisp: Boolean = true
    var hi5 = false
    var roundFlg = false
    var delZeroFlg = false
    var hankakuFlg = false
    var formatFlg = false
    var dgDispFlg = false
    var dgSymbol: Char = ','
    var decSymbol: Char = '.'
    var noDg: Int = 3
    var noDec: Int = 2
    var proportionalFlg = false
}
