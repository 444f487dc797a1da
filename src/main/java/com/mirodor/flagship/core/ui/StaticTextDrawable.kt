/*
 * Draws text as a Drawable. A StaticLayout as wide as the text's natural width measures it, and
 * the layout size becomes the intrinsic size. The text, typeface and size setters rebuild the
 * layout through updateLayout, which then invalidates the drawable. The color is resolved from a
 * ColorStateList against the drawable state, while alpha and color filter go straight onto the
 * shared TextPaint. The init block sets density, black color, size 15 and a plain style before any
 * text exists.
 */
package com.mirodor.flagship.core.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.TypedValue

class StaticTextDrawable(context: Context) : Drawable() {

    private val resources = context.resources
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private var layout: StaticLayout? = null
    private var textColors: ColorStateList? = null
    private var alignment = Layout.Alignment.ALIGN_NORMAL
    private var path: Path? = null
    private val bounds = Rect()
    private var text: CharSequence = ""

    override fun draw(canvas: Canvas) {
        // Without a path, the prebuilt layout draws the text. With a path, the plain string is
        // drawn along it using the same paint, and no layout exists.
        path.let {
            if (it == null) {
                layout!!.draw(canvas)
            } else {
                canvas.drawTextOnPath(text.toString(), it, 0f, 0f, textPaint)
            }
        }
    }

    fun setText(sequence: CharSequence?) {
        text = sequence ?: ""
        updateLayout()
    }

    fun setTypeface(typeface: Typeface?) {
        if (textPaint.typeface != typeface) {
            textPaint.typeface = typeface
            updateLayout()
        }
    }

    fun setTextSize(size: Float) {
        setTextSizeForUnit(TypedValue.COMPLEX_UNIT_SP, size)
    }

    @Suppress("SameParameterValue")
    fun setTextSizeForUnit(unit: Int, size: Float) {
        applyTextSize(size)
    }

    fun setTextColor(textColors: ColorStateList?) {
        this.textColors = textColors
        updateColorForState(state)
    }

    /**
     * Reestablish any drawing-related values after the text or its style was changed.
     */
    private fun updateLayout() {
        when {
            path != null -> {
                layout = null
                bounds.setEmpty()
            }
            else -> {
                // The width is the unwrapped width of the text, truncated by toInt: a text
                // measuring 84.6 px gets an 84 px layout.
                val desiredWidth = Layout.getDesiredWidth(text, textPaint)
                val staticLayout: StaticLayout = StaticLayout(text, textPaint, desiredWidth.toInt(),
                    alignment, 1f, 0f, false)
                layout = staticLayout

                // These bounds feed the intrinsic size until onBoundsChange overwrites them.
                bounds.set(0, 0, staticLayout.width, staticLayout.height)
            }
        }

        invalidateSelf()
    }

    /**
     * -1 tells callers there is no intrinsic size. This happens when a path is set, or when the
     * text is empty and its layout has zero width.
     */
    override fun getIntrinsicHeight(): Int = if (bounds.isEmpty) {
        -1
    } else {
        (bounds.bottom - bounds.top)
    }

    override fun getIntrinsicWidth(): Int = if (bounds.isEmpty) {
        -1
    } else {
        (bounds.right - bounds.left)
    }

    @Suppress("OverridingDeprecatedMember")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun isStateful(): Boolean = textColors!!.isStateful

    override fun onBoundsChange(rect: Rect?) {
        if (rect != null) {
            bounds.set(rect)
        }
    }

    /**
     * Returns true only when the resolved color changed, which tells the framework to redraw.
     */
    override fun onStateChange(state: IntArray): Boolean = updateColorForState(state)

    override fun setAlpha(alpha: Int) {
        if (this.textPaint.alpha != alpha) {
            this.textPaint.alpha = alpha
        }
    }

    override fun setColorFilter(filter: ColorFilter?) {
        if (this.textPaint.colorFilter != filter) {
            this.textPaint.colorFilter = filter
        }
    }

    private fun applyStyle(typeface: Typeface?, style: Int) {
        when {
            style > 0 -> {
                val tf = if (typeface == null) Typeface.defaultFromStyle(style) else Typeface.create(typeface, style)
                setTypeface(tf)

                // now compute what bits are requested, that the typeface does not provide.
                val need = style and (tf?.style ?: 0).inv()
                textPaint.isFakeBoldText = need and Typeface.BOLD != 0
                textPaint.textSkewX = if (need and Typeface.ITALIC != 0) -0.25f else 0f
            }
            else -> {
                textPaint.isFakeBoldText = false
                textPaint.textSkewX = 0f
                setTypeface(typeface)
            }
        }
    }

    private fun applyTextSize(size: Float) {
        if (size != textPaint.textSize) {
            textPaint.textSize = size
            updateLayout()
        }
    }

    private fun updateColorForState(states: IntArray): Boolean {
        // White is the fallback when the list has no color for these states.
        val newColor = textColors!!.getColorForState(states, Color.WHITE)
        if (textPaint.color != newColor) {
            textPaint.color = newColor
            return true
        }

        return false
    }

    /**
     * The color is set first, so textColors is non-null before isStateful or a state change reads
     * it. applyStyle(null, -1) takes the non-positive branch, which clears fake bold and skew.
     */
    init {
        textPaint.density = resources.displayMetrics.density
        textPaint.isDither = true
        setTextColor(ColorStateList.valueOf(Color.BLACK))
        applyTextSize(15f)
        applyStyle(null, -1)
    }

    companion object
}
