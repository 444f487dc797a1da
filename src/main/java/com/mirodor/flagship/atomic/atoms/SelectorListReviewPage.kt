/*
 * Renders a selector as a radio group whose title shows the chosen option. render rebuilds one
 * button per option, keeps the option data as the button's tag, and registers this class as the
 * group's check listener. onCheckedChanged then rewrites the title and passes the chosen option's
 * title to the change callback. Filters, selectionIndex and setSelectionIndex all index
 * optionsList, so they act on the buttons built by the latest render, in option order.
 */
package com.mirodor.flagship.atomic.atoms

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.resources.ViewIds
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import com.mirodor.flagship.core.util.hideOrShowView
import com.mirodor.flagship.core.util.setTextViewContent
import com.mirodor.flagship.core.util.throttleViewClicks

class SelectorListReviewPage<T> : Atom<SelectorListDataReviewPage<T>>, AtomSelector, RadioGroup.OnCheckedChangeListener {

    /**
     * Set through setOnChangeCallback and given this selector and the checked option's title, not
     * its value.
     */
    private var onChangeCallback : ((atomSelector: AtomSelector, option: Any?) -> Unit)? = null

    /**
     * Buttons in the same order as data.options and as the group's children; rebuilt on every
     * render.
     */
    private val optionsList = arrayListOf<SelectorListButtonReviewPage>()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Filter i applies to button i. The inclusive range reaches one index past the filters, where
     * getOrNull gives null and the step is skipped.
     */
    override fun applyFilterOptions(optionFilters:  List<AtomSelectorFilterOption>) {
        (0..optionFilters.size).forEach { index ->
            val option = optionFilters.getOrNull(index)
            if (option != null) {
                optionsList[index].isEnabled = option.enabled
                // The show flag is what selectionIndex and setSelectionIndex read; hideOrShowView
                // only changes visibility.
                optionsList[index].show = option.show
                (optionsList[index]).hideOrShowView(option.show)
            }
        }
    }

    override fun clearSelection() {
        // RadioGroup reports a cleared check to its listener as View.NO_ID, which onCheckedChanged
        // handles by restoring the plain title.
        findViewById<RadioGroup>(ViewIds.options)?.clearCheck()
    }

    override val selectionIndex: Int? get() {
        // A button that is checked but was later hidden or disabled counts as no selection, giving
        // null.
        return optionsList.withIndex().firstOrNull{ it.value.show && it.value.isEnabled && it.value.isChecked }?.index
    }

    override val variableKey: String? get() = data?.variable

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // Looking up NO_ID in the group finds no view, so only this reset runs on a cleared check.
        if (checkedId == View.NO_ID) {
            findViewById<TextView>(ViewIds.title)?.setHtmlTextViewContent(data?.title)
        }
        group?.findViewById<SelectorListButtonReviewPage>(checkedId)?.let { selectedRadioButton ->
            if(selectedRadioButton.isChecked) {
                // Last six hex digits of the color, i.e. the RGB part without alpha
                val colorRef = Integer.toHexString(ContextCompat.getColor(context, com.yahoo.harmony.R.color.neutral60)).let {
                    "#${if (it.length > 6) it.substring(it.length - 6) else it}"
                }
                (selectedRadioButton.tag as? SelectorListDataOptionReviewPage).apply {
                    // For example, a title "Size" and a checked option "Large" give Size followed
                    // by Large inside a font tag carrying colorRef. A tag that is not an option
                    // leaves an empty font tag.
                    findViewById<TextView>(ViewIds.title)?.setHtmlTextViewContent(
                            "${data?.title ?: ""}<font color=\"${colorRef}\">${this?.title ?: ""}</font>"
                    )
                }
                // Gives null when the tag is not a SelectorListDataOptionReviewPage.
                onChangeCallback?.invoke(this, (selectedRadioButton.tag as? SelectorListDataOptionReviewPage)?.title)
            } else {
                findViewById<TextView>(ViewIds.title)?.setHtmlTextViewContent(data?.title)
            }
        }
    }

    /**
     * Does nothing until the layout is inflated. The group and optionsList are emptied before
     * rebuilding, so repeated renders do not duplicate buttons.
     */
    override fun render() {
        if (inflated) {
            findViewById<TextView>(ViewIds.title)?.setHtmlTextViewContent(data?.title)
            // The icon is shown only when both the action data and the block are non-null.
            findViewById<ImageView?>(ViewIds.infoIcon).hideOrShowView(data?.infoActionData != null && data?.infoActionBlock != null)
            findViewById<ImageView?>(ViewIds.infoIcon)?.let {
                // data is read when the click happens, so the action uses whatever data is current
                // at that time.
                it.throttleViewClicks(SchedulerProvider.getInstance()) {
                    data?.let {
                        data?.infoActionBlock?.invoke(data?.infoActionData)
                    }
                }
            }
            findViewById<RadioGroup>(ViewIds.options)?.removeAllViews()
            optionsList.clear()
            data?.options?.withIndex()?.forEach { option ->
                val optionData = option.value
                SelectorListButtonReviewPage(context).apply {
                    this.setTextViewContent(optionData.title)
                    // The tag is the only link from a button back to its option, and both
                    // onCheckedChanged and setSelectionIndex read it.
                    tag = optionData
                    this@SelectorListReviewPage.findViewById<RadioGroup>(ViewIds.options)?.addView(this)
                    optionsList.add(this)
                }
            }
            findViewById<RadioGroup>(ViewIds.options)?.setOnCheckedChangeListener(this)
        }
    }

    override fun setOnChangeCallback(onChangeCallback: ((atomSelector: AtomSelector, option: Any?) -> Unit)?) {
        this.onChangeCallback = onChangeCallback
    }

    /**
     * Returns the option title, or null for an index out of range or a hidden or disabled button.
     * Checking a button that was not already checked passes through the RadioGroup to
     * onCheckedChanged, so the title updates and the callback fires.
     */
    override fun setSelectionIndex(index: Int): Any? {
        return optionsList.getOrNull(index)?.let {
            if (it.show && it.isEnabled) {
                it.isChecked = true
                (it.tag as? SelectorListDataOptionReviewPage)?.title
            } else {
                null
            }
        }
    }

    override val layout: Int get() = com.yahoo.harmony.R.layout.atom_selector_list
}
