/*
 * Radio button styled as a full-width payment choice, with no radio circle, centered text, a 100
 * dp height and an 8 dp bottom margin. Every constructor runs the same setup, which also registers
 * the button as its own checked-change listener. Whether the state changes through setChecked or
 * through the listener, the font becomes heavy at 14.5 sp when checked and book at 14 sp when not.
 */
package com.mirodor.flagship.atomic.atoms

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.CompoundButton
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.content.res.ResourcesCompat
import com.mirodor.flagship.core.util.dpToPx
import com.yahoo.harmony.R

class SelectorPaymentButton : AppCompatRadioButton, CompoundButton.OnCheckedChangeListener {

    var show: Boolean = true

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    private fun init(context: Context) {
        background = context.getDrawable(R.drawable.atom_selector_list_button_bg)
        // With a null button drawable no radio indicator is drawn, so the background and text
        // alone show the state.
        buttonDrawable = null
        textAlignment = TEXT_ALIGNMENT_CENTER
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
        setTextColor(context.getColorStateList(R.color.atom_selector_list_button_text))
        // The params are RadioGroup.LayoutParams, matching a RadioGroup parent; dpToPx turns the
        // 100 dp height and 8 dp gap into pixels.
        val layoutParams = RadioGroup.LayoutParams(
            RadioGroup.LayoutParams.MATCH_PARENT, 100.dpToPx()
        )
        layoutParams.setMargins(0, 0, 0, 8.dpToPx())
        setLayoutParams(layoutParams)

        setOnCheckedChangeListener(this)
    }

    private fun onChangeVisual(isChecked: Boolean) {
        typeface = ResourcesCompat.getFont(context, if (isChecked) R.font.futura_std_heavy else R.font.futura_std_book)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, if (isChecked) 14.5F else 14F)
    }

    /**
     * This override also covers calls made before init registers the listener; a change then
     * reaches onChangeVisual twice, which sets the same font and size.
     */
    override fun setChecked(checked: Boolean) {
        super.setChecked(checked)
        onChangeVisual(isChecked)
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        onChangeVisual(isChecked)
    }
}
