/*
 * Radio button drawn as a full-width, 44dp-tall item with a 24dp bottom margin, its own
 * background, no radio circle and centered text in a heavy font. Both the checked-change listener
 * and setChecked send the new state to onChangeVisual. show only holds a visibility flag and does
 * nothing in this class.
 */
package com.mirodor.flagship.atomic.atoms

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.content.res.ResourcesCompat
import com.mirodor.flagship.core.util.dpToPx
import com.yahoo.harmony.R

class SelectorListButtonReviewPage: AppCompatRadioButton, CompoundButton.OnCheckedChangeListener {
    var show = true

    constructor(context: Context): super(context) {
        init(context)
    }
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        init(context)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        init(context)
    }

    private fun init(context: Context) {
        background = context.getDrawable(R.drawable.atom_selector_list_button_bg_reviewpage)
        // Removing the button drawable leaves the background as the only sign of the checked
        // state.
        buttonDrawable = null
        textAlignment = View.TEXT_ALIGNMENT_CENTER
        typeface = ResourcesCompat.getFont(context, R.font.futura_std_heavy)

        val params = RadioGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            44.dpToPx()
        )
        params.setMargins(0, 0, 0, 24.dpToPx())
        layoutParams = params

        setOnCheckedChangeListener(this)
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        onChangeVisual(isChecked)
    }

    /**
     * A change made through setChecked reaches onChangeVisual here, and again through
     * onCheckedChanged when the state actually changed and the listener is set, so that method
     * must handle repeated calls.
     */
    override fun setChecked(checked: Boolean) {
        super.setChecked(checked)

        onChangeVisual(isChecked)
    }

    private fun onChangeVisual(isChecked: Boolean) {

    }
}
