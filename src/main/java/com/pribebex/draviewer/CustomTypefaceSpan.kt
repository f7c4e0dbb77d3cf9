/*
 * Sets the typeface for both measuring and drawing, so measured text width matches the drawn
 * glyphs.
 */
package com.pribebex.draviewer

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

// 指定フォントで描く文字列スパン（TypefaceSpan(Typeface)のないAndroid 9未満用）
class CustomTypefaceSpan(private val typeface: Typeface) : MetricAffectingSpan() {
    override fun updateDrawState(ds: TextPaint) {
        ds.typeface = typeface
    }

    override fun updateMeasureState(paint: TextPaint) {
        paint.typeface = typeface
    }
}
