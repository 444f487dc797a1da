/*
 * A radio button drawn as a colour swatch. Construction sets a default background, a selector
 * foreground, no text and fixed sizing, and setColor later tints a fresh background with the
 * parsed colour. A bad colour string is reported and logged rather than thrown, so the previous
 * background stays.
 */
package com.mirodor.flagship.atomic.atoms

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatRadioButton
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirodor.flagship.core.util.dpToPx
import com.yahoo.harmony.R
import timber.log.Timber

class SelectorColorButton : AppCompatRadioButton {

    var show = true

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    /**
     * init calls this with no argument, so the filled background applies until setColor passes a
     * colour.
     */
    private fun getBGDrawable(colorCode: Int? = null): Drawable? {
        // white needs the outlined background to stay visible
        val bgDrawable = if (colorCode != null && colorCode.and(0xFFFFFF) == 0xFFFFFF) {
            // Only the low 24 bits are tested, so alpha is ignored: #80FFFFFF also gets the
            // outlined drawable.
            R.drawable.atom_selector_color_button_bg_outlined
        } else {
            R.drawable.atom_selector_color_button_bg
        }

        return context?.getDrawable(bgDrawable)
    }

    private fun init(
        context: Context
    ) {
        background = getBGDrawable()
        buttonDrawable = context.getDrawable(R.drawable.atom_selector_color_button_fg_selector)
        text = ""
        minHeight = 72.dpToPx()
        minWidth = minHeight

        setLayout()
    }

    fun setColor(colorCodeStr: String?) {
        try {
            // A malformed or null string throws here and lands in the catch below.
            val colorCodeInt = Color.parseColor(colorCodeStr)
            getBGDrawable(colorCodeInt)?.apply {
                // mutate() keeps the filter off other users of the same drawable resource. OR-ing
                // 0xFF000000 forces full opacity, so #80FF0000 multiplies as #FFFF0000.
                this.mutate().setColorFilter(colorCodeInt or 0xFF000000.toInt(), PorterDuff.Mode.MULTIPLY)
                val listItem = this
                background = listItem
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(Exception("SelectorColorButton.setColor() - $colorCodeStr: $e"))
            Timber.d(e)
        }
    }

    fun setLayout(){
        val lp = LinearLayout.LayoutParams(57.dpToPx(), 57.dpToPx())
        lp.setMargins(0, 0, 15.dpToPx(), 15.dpToPx())
        layoutParams = lp
    }
}
