/*
 * Forces one typeface onto the spanned text. It is applied both when the text is measured and when
 * it is drawn, so measured widths match the drawn glyphs.
 */
package com.mirodor.flagship.core.ui

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import android.text.style.UpdateAppearance

class TypefaceSpan(private val typeface: Typeface) : MetricAffectingSpan(), UpdateAppearance {

  override fun updateMeasureState(paint: TextPaint) {
    applyTypeface(paint)
  }

  override fun updateDrawState(ds: TextPaint) {
    applyTypeface(ds)
  }

  private fun applyTypeface(paint: TextPaint) {
    paint.typeface = typeface
  }
}
