/*
 * A radio button styled as a full-width rounded list row. init sets the background, centred 16sp
 * semibold text, a colour state list and RadioGroup layout params, then registers the button as
 * its own checked-change listener. Both that listener and the setChecked override route the new
 * state to onChangeVisual.
 */
package com.mirodor.flagship.atomic.atoms

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.content.res.ResourcesCompat
import com.mirodor.flagship.core.util.dpToPx
import com.yahoo.harmony.R

class SelectorListButton : AppCompatRadioButton, CompoundButton.OnCheckedChangeListener {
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

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        onChangeVisual(isChecked)
    }

    /**
     * After init, a real state change reaches onChangeVisual twice: once here and once through the
     * listener that super.setChecked fires.
     */
    override fun setChecked(checked: Boolean) {
        super.setChecked(checked)
        onChangeVisual(isChecked)
    }

    private fun init(context: Context){
        background = context.getDrawable(R.drawable.atom_selector_list_button_rounded_bg)
        // Null removes the radio circle, leaving only the background and text.
        buttonDrawable = null
        textAlignment = TEXT_ALIGNMENT_CENTER
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
        typeface = ResourcesCompat.getFont(context, R.font.yahoosans_semibold)
        setTextColor(context.getColorStateList(R.color.atom_selector_list_button_text))
        // Each row spans the parent's width at 46dp high, with a 24dp gap below it.
        val lp = RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 46.dpToPx())
        lp.setMargins(0, 0, 0, 24.dpToPx())
        layoutParams = lp
        setOnCheckedChangeListener(this)
    }

    private fun onChangeVisual(isChecked: Boolean) {
    }
}
