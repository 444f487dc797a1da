/*
 * Shows payment options as radio buttons. render sets the title, builds one button per option,
 * tags each button with its option data and listens for check changes. Each check change passes
 * the chosen option's title to the change callback. optionsPayment mirrors the group's children in
 * option order, so filtering and both selection methods index into it and act only on buttons from
 * the latest render. A check leaves the title text unchanged.
 */
package com.mirodor.flagship.atomic.atoms

import android.content.Context
import android.util.AttributeSet
import android.widget.RadioGroup
import android.widget.TextView
import app.resources.ViewIds
import com.mirodor.flagship.core.util.hideOrShowView
import com.mirodor.flagship.core.util.setTextViewContent
import com.yahoo.harmony.R

class SelectorPayment<T> : Atom<SelectorPaymentData<T>>, AtomSelector, RadioGroup.OnCheckedChangeListener {
    
    /**
     * Public and mutable, but its positions must stay aligned with data.options for filters and
     * selection to hit the right button.
     */
    val optionsPayment: MutableList<SelectorPaymentButton> = arrayListOf()
    private var onChangeCallback: ((customRadioGroup: AtomSelector, option: Any?) -> Unit)? = null

    override val layout: Int get() = R.layout.atom_selector_payment

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Filter i applies to button i. The extra index from the inclusive range returns null from
     * getOrNull and is skipped.
     */
    override fun applyFilterOptions(optionFilters: List<AtomSelectorFilterOption>) {
        (0..optionFilters.size).forEach { index ->
            val option = optionFilters.getOrNull(index)
            if (option != null) {
                optionsPayment[index].isEnabled = option.enabled
                optionsPayment[index].show = option.show
                (optionsPayment[index]).hideOrShowView(option.show)
            }
        }
    }

    override fun clearSelection() {
        findViewById<RadioGroup>(ViewIds.options)?.clearCheck()
    }

    override val selectionIndex: Int? get() {
        // Only a shown, enabled and checked button counts; otherwise null.
        return optionsPayment.withIndex().firstOrNull{ it.value.show && it.value.isEnabled && it.value.isChecked }?.index
    }

    override val variableKey: String? get() = data?.variable

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // A cleared check arrives as NO_ID, finds no view and fires no callback. An unchecked
        // button also fires none.
        group?.findViewById<SelectorPaymentButton>(checkedId)?.let { selectedRadioButton ->
            if(selectedRadioButton.isChecked) {
                onChangeCallback?.invoke(this, (selectedRadioButton.tag as? SelectorPaymentDataOption)?.title)
            }
        }
    }

    override fun render() {
        if (inflated) {
            findViewById<TextView>(ViewIds.title).setTextViewContent(data?.title)

            findViewById<RadioGroup>(ViewIds.options)?.removeAllViews()
            // Cleared together with the group's views so list positions keep matching the
            // children.
            optionsPayment.clear()
            data?.options?.withIndex()?.forEach { option ->
                val optionData = option.value
                SelectorPaymentButton(context).apply {
                    this.setTextViewContent(optionData.title)
                    tag = optionData
                    this@SelectorPayment.findViewById<RadioGroup>(ViewIds.options)?.addView(this)
                    optionsPayment.add(this)

                }
            }
            findViewById<RadioGroup>(ViewIds.options)?.setOnCheckedChangeListener(this)
        }
    }

    override fun setOnChangeCallback(onChangeCallback: ((customRadioGroup: AtomSelector, option: Any?) -> Unit)?) {
        this.onChangeCallback = onChangeCallback
    }

    /**
     * Same rules as the review page selector. Out-of-range, hidden or disabled gives null. A real
     * check change reaches onCheckedChanged and the callback.
     */
    override fun setSelectionIndex(index: Int): Any? {
        return optionsPayment.getOrNull(index)?.let {
            if (it.show && it.isEnabled) {
                it.isChecked = true
                (it.tag as? SelectorPaymentDataOption)?.title
            } else {
                null
            }
        }
    }

}
