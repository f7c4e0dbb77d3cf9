/*
 * Holds one text object for drawing: its position, strings to show, font style, digit-grouping and
 * decimal symbols, per-line start points and nested color data lists. setTextFlag unpacks the
 * textFlag and textflag2 integers into the boolean fields, so those booleans match the integers
 * only after it runs. getTextPaint applies the style booleans to atr's paint, and multiTextPaint
 * wraps that result in a fresh TextPaint for multi-line text. copy duplicates every field declared
 * here plus dim, and setMinMax moves the x1 to y2 box into the selection bounds.
 */
package com.pribebex.draviewer

import android.graphics.Paint
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.TextPaint

class CMpmObjText : CMpmObjBase() {
    var atr: CMpmObjAtr = CMpmObjAtr()

    var x = 0f
    var y = 0f
    var scaleflag = 0
    var genten = 0
    var kaiten = 0f
    var astr: ArrayList<String> = ArrayList()
    var dispStr: ArrayList<String> = ArrayList() // 表示文字列
    var dispMultiStr : ArrayList<SpannableStringBuilder> = ArrayList() // multi行テキストの表示文字列
    var tsize = 0f

    var proportionalFlg = false
    var hankakuFlg = false
    var formatFlg = false
    var dgDispFlg = false
    var roundFlg = false
    var delZeroFlg = false
    var textFlag = 0
    var textflag2 = 0

    var fontFamily = 0
    var italic = false
    var bold = false
    var underline = false
    var strikeout = false
    var opaque = false  // 不透明表示
    var multiFlag = 0

    var x1s: ArrayList<Float> = ArrayList()   // 各行の描画開始x座標
    var y1s: ArrayList<Float> = ArrayList()   // 各行の描画開始y座標
    var multiColorList: ArrayList<ArrayList<CMpmMultiTextColorData>> = ArrayList() // マルチカラーリスト

    var nv = 0f
    var unit = 0
    var unitDisp = true
    var item = 0
    var hi5 = false // Hi5フラグ
    var dgSymbol = ','
    var decSymbol = '.'
    var noDg = 3
    var noDec = 2
    var x1 = 0f
    var y1 = 0f
    var x2 = 0f
    var y2 = 0f
    var h1 = 0f

    /**
     * Lists are rebuilt, so adding or removing entries on the copy leaves the original alone.
     * dispMultiStr entries are the same SpannableStringBuilder objects, so editing their text
     * affects both, while atr goes through its own copy().
     */
    fun copy() : CMpmObjText {
        val ret = CMpmObjText()
        ret.atr = atr.copy()
        ret.dim = dim
        ret.x = x
        ret.y = y
        ret.scaleflag = scaleflag
        ret.genten = genten
        ret.kaiten = kaiten
        for (s in astr) ret.astr.add(s)
        for (s in dispStr) ret.dispStr.add(s)
        for (s in dispMultiStr) ret.dispMultiStr.add(s)
        ret.textflag2 = textflag2
        ret.opaque = opaque
        ret.multiFlag = multiFlag
        ret.fontFamily = fontFamily
        ret.italic = italic
        ret.bold = bold
        ret.underline = underline
        ret.strikeout = strikeout
        ret.multiFlag = multiFlag
        ret.nv = nv
        ret.unit = unit
        ret.unitDisp = unitDisp
        ret.item = item
        ret.hi5 = hi5
        ret.textFlag = textFlag
        ret.dgSymbol = dgSymbol
        ret.decSymbol = decSymbol
        ret.noDg = noDg
        ret.noDec = noDec
        ret.delZeroFlg = delZeroFlg
        ret.roundFlg = roundFlg
        ret.dgDispFlg = dgDispFlg
        ret.formatFlg = formatFlg
        ret.hankakuFlg = hankakuFlg
        ret.proportionalFlg = proportionalFlg
        ret.h1 = h1
        ret.x1 = x1
        ret.y1 = y1
        ret.x2 = x2
        ret.y2 = y2
        for (x in x1s) ret.x1s.add(x)
        for (y in y1s) ret.y1s.add(y)
        ret.tsize = tsize

        // Each inner color list is rebuilt and each entry is copied with data.copy(), so the two
        // objects share no color data.
        for (x in multiColorList) {
            val list = ArrayList<CMpmMultiTextColorData>()
            for (data in x) list.add(data.copy())
            ret.multiColorList.add(list)
        }

        return ret
    }

    // 選択用に座標セット
    fun setMinMax() {
        min.x = x1
        min.y = y1
        max.x = x2
        max.y = y2
    }

    // テキストフラグをセット
    fun setTextFlag() {
        // Masks 1, 2, 4, 8, 16 and 32 each cover a separate bit of textFlag, so textFlag = 9 (8 +
        // 1) holds exactly the formatFlg and delZeroFlg bits. Only mask 1 is read from textflag2.
        delZeroFlg = setFlag(textFlag, 1)
        roundFlg = setFlag(textFlag, 2)
        dgDispFlg = setFlag(textFlag, 4)
        formatFlg = setFlag(textFlag, 8)
        hankakuFlg = setFlag(textFlag, 16)
        proportionalFlg = setFlag(textFlag, 32)

        opaque = setFlag(textflag2.toInt(), 1)
    }

    fun getTextPaint() : Paint {
        var paint = atr.paint

        // Bold and italic select one of three styled typefaces. With neither set and the default
        // typeface, the paint's current typeface is left unchanged rather than reset.
        val tf = getTextTypeface()
        if (bold && italic)
            paint.typeface = Typeface.create(tf, Typeface.BOLD_ITALIC)
        else if (bold)
            paint.typeface = Typeface.create(tf, Typeface.BOLD)
        else if (italic)
            paint.typeface = Typeface.create(tf, Typeface.ITALIC)
        else if (tf != Typeface.DEFAULT) paint.typeface = Typeface.create(tf, Typeface.NORMAL)
        // Underline and strike-through flags are only added here, never cleared.
        if (underline) paint.flags = paint.flags or Paint.UNDERLINE_TEXT_FLAG
        if (strikeout) paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        return paint
    }

    /**
     * TextPaint(Paint) copies the styled paint, so later changes to the result do not touch atr's
     * paint.
     */
    fun getMultiTextPaint() = TextPaint(getTextPaint())
    val multiTextPaint: TextPaint
        @JvmName("multiTextPaintProperty") get() = getMultiTextPaint()

    private fun getTextTypeface() : Typeface {
        return getTextTypeface(fontFamily)
    }

}
