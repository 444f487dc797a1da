/*
 * Shows a title, an optional info icon and a grid of color swatch buttons, and lets the user pick
 * one swatch. render builds one SelectorColorButton per data option and then calls layoutOptions,
 * which packs the visible swatches into centered horizontal rows sized to the container width.
 * Because the swatches sit in separate rows rather than in one group, onCheckedChanged unchecks
 * the others itself, writes the chosen name into the title and calls the change callback. Filters
 * and layout changes both send control back through layoutOptions, which skips the work when
 * nothing relevant changed.
 */
package com.mirodor.flagship.atomic.atoms

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.resources.ids.ViewIds
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import com.mirodor.flagship.core.util.throttleViewClicks
import com.mirodor.flagship.core.util.dpToPx
import com.mirodor.flagship.core.util.hideOrShowView
import com.mirodor.flagship.core.util.setTextViewContent
import com.yahoo.harmony.R
import kotlin.math.ceil
import kotlin.math.roundToInt

class SelectorColor<T>: Atom<SelectorColorData<T>>, AtomSelector, View.OnLayoutChangeListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Receives this selector and the title shown for the newly checked swatch.
     */
    private var onChangeCallback: ((AtomSelector, Any?) -> Unit)? = null
    /**
     * Visible-swatch count and container width from the last arrangement; a null value forces the
     * next layoutOptions call to rebuild the rows.
     */
    private var optionsCount: Int? = null
    private var optionsWidth: Int? = null
    private val optionsList = ArrayList<SelectorColorButton>()

    override val layout: Int get() = R.layout.atom_selector_color

    constructor(context: Context): super(context)
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    /**
     * The listener is added only when inflated, so a container resize, including its first real
     * measurement, arranges the swatches again.
     */
    override fun init(context: Context) {
        super.init(context)
        if(inflated) {
            findViewById<LinearLayout>(ViewIds.options).addOnLayoutChangeListener(this)
        }
    }

    private fun layoutOptions() {
        val width = findViewById<LinearLayout>(ViewIds.options).width
        val optionsCount = optionsList.count { it.show }

        // Nothing to rearrange when neither the width nor the number of visible swatches changed
        if(width == optionsWidth && optionsCount == this.optionsCount) {
            return
        }

        optionsWidth = width
        this.optionsCount = optionsCount

        // Dropping the old rows leaves each swatch still attached to its old row, which is why it
        // is detached before it is added again.
        findViewById<LinearLayout>(ViewIds.options).removeAllViews()
        // One column takes a swatch plus its margin. For example, if 72.dpToPx() is 216 px, a 1080
        // px container gives 5 columns. A zero width before the first layout gives 0 columns,
        // which leaves the container empty.
        val numberOfColumns = width / (SWATCH_WIDTH_DP + SWATCH_MARGIN_DP).dpToPx()
        if(numberOfColumns > 0) {
            // For example, 7 visible swatches in 5 columns give ceil(1.4) = 2 rows, holding 5 and
            // then 2 swatches.
            var remainingRows = ceil(optionsCount.toDouble() / numberOfColumns).roundToInt()
            var currentIndex = 0
            while(remainingRows > 0) {
                remainingRows--
                val optionsRow = LinearLayout(context)
                optionsRow.orientation = LinearLayout.HORIZONTAL
                val optionsRowParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                optionsRowParams.gravity = Gravity.CENTER_HORIZONTAL
                optionsRow.layoutParams = optionsRowParams
                findViewById<LinearLayout>(ViewIds.options).addView(optionsRow)

                // Missing or hidden options move the index on without taking a slot, so each row
                // holds up to numberOfColumns visible swatches in list order.
                while(optionsRow.childCount < numberOfColumns) {
                    if(currentIndex > optionsList.size) {
                        return
                    }
                    var option = optionsList.getOrNull(currentIndex)

                    if(option == null || !option.show) {
                        currentIndex++
                        continue
                    }

                    (option.parent as? ViewGroup)?.removeView(option)
                    optionsRow.addView(option)
                    option.setLayout()
                    currentIndex++
                }
            }
        }
    }

    override fun setOnChangeCallback(onChangeCallback: ((AtomSelector, Any?) -> Unit)?) {
        this.onChangeCallback = onChangeCallback
    }

    /**
     * Returns the option's title, or null when the index is out of range or the swatch is hidden
     * or disabled. Setting isChecked fires onCheckedChanged when the state changes, which unchecks
     * the others and calls the callback.
     */
    override fun setSelectionIndex(index: Int): Any? {
        optionsList.getOrNull(index)?.let { option ->
            if(!option.show || !option.isEnabled) {
                return null
            }
            option.isChecked = true
            return (option.tag as? SelectorColorDataOption)?.title
        }

        return null
    }

    override val variableKey: String? get() {
        return data?.variable
    }

    /**
     * Gives the first swatch that is visible, enabled and checked, or null if there is none.
     */
    override val selectionIndex: Int? get() {
        optionsList.forEachIndexed { index, option ->
            if(option.show && option.isEnabled && option.isChecked) {
                return index
            }
        }

        return null
    }

    /**
     * Filters apply by position to the swatch at the same index. The layout is rebuilt afterwards
     * because a change to show alters how many swatches need slots.
     */
    override fun applyFilterOptions(optionFilters: List<AtomSelectorFilterOption>) {
        for(i in 0..optionFilters.size) {
            optionFilters.getOrNull(i)?.let {
                optionsList[i].isEnabled = it.enabled
                optionsList[i].show = it.show
            }
        }

        layoutOptions()
    }

    override fun clearSelection() {
        // The listener acts only on checks, so clearing leaves the title text and the callback
        // untouched.
        optionsList.forEach { it.isChecked = false }
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if(isChecked) {
            optionsList.forEach { option ->
                if (option != buttonView) {
                    option.isChecked = false
                }
            }
            // Keep only the RGB digits of the color
            var colorCode = Integer.toHexString(ContextCompat.getColor(context, R.color.neutral60))
            colorCode = "#${if(colorCode.length > 6) colorCode.substring(colorCode.length - 6) else colorCode}"
            val selectedOption = buttonView?.tag as? SelectorColorDataOption
            // A button without an option tag shows "Unknown", and an option whose title is null
            // shows nothing.
            val selectedTitle = if (selectedOption != null) selectedOption.title ?: "" else "Unknown"
            findViewById<TextView>(ViewIds.title).setHtmlTextViewContent("${data?.title ?: ""}<font color=\"$colorCode\">$selectedTitle</font>")
            onChangeCallback?.invoke(this, selectedTitle)
        }
    }

    /**
     * Called for every layout pass; the width and count check in layoutOptions turns repeated
     * calls into no-ops.
     */
    override fun onLayoutChange(view: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        layoutOptions()
    }

    @SuppressLint("StringFormatMatches")
    override fun render() {
        if(!inflated) return
        findViewById<TextView>(ViewIds.title).setTextViewContent(data?.title)

        findViewById<ImageView>(ViewIds.infoIcon).hideOrShowView(data?.infoActionData != null && data?.infoActionBlock != null)

        findViewById<ImageView>(ViewIds.infoIcon).throttleViewClicks(SchedulerProvider.getInstance()) {
            data?.infoActionData?.let { info -> data?.infoActionBlock?.invoke(info) }
        }

        optionsList.clear()
        optionsCount = null
        data?.options?.forEach { option ->
            val atom = SelectorColorButton(context)
            atom.tag = option
            // A non-String option value falls back to white.
            atom.setColor((option.value as? String) ?: "#FFFFFF")
            atom.contentDescription = context.getString(R.string.device_purchase_color_selection, "color", option.title)
            atom.setOnCheckedChangeListener(this)
            optionsList.add(atom)
        }

        layoutOptions()
    }

    companion object {
        private const val SWATCH_MARGIN_DP = 15
        private const val SWATCH_WIDTH_DP = 57
    }
}
