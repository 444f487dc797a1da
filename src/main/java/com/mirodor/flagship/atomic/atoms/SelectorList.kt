package com.mirodor.flagship.atomic.atoms

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.resources.ids.ViewIds
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import com.mirodor.flagship.core.util.throttleViewClicks
import com.mirodor.flagship.core.util.hideOrShowView
import com.mirodor.flagship.core.util.setTextViewContent
import com.yahoo.harmony.R

class SelectorList<T>: Atom<SelectorListData<T>>, AtomSelector, RadioGroup.OnCheckedChangeListener {
    private var onChangeCallback: ((AtomSelector, Any?) -> Unit)? = null
    private val optionsList = ArrayList<SelectorListButton>()

    override val layout: Int get() = R.layout.atom_selector_list

    constructor(context: Context): super(context)
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    override fun setOnChangeCallback(onChangeCallback: ((AtomSelector, Any?) -> Unit)?) {
        this.onChangeCallback = onChangeCallback
    }

    /**
     * Returns the option's title, or null when the index is out of range or the button is hidden
     * or disabled.
     */
    override fun setSelectionIndex(index: Int): Any? {
        optionsList.getOrNull(index)?.let { option ->
            if(!option.show || !option.isEnabled) {
                return null
            }
            option.isChecked = true
            return (option.tag as? SelectorListDataOption)?.title
        }

        return null
    }

    override val variableKey: String? get() {
        return data?.variable
    }

    override val selectionIndex: Int? get() {
        optionsList.forEachIndexed { index, option ->
            if(option.show && option.isEnabled && option.isChecked) {
                return index
            }
        }

        return null
    }

    /**
     * Filters map by position to the button at the same index and hide or show that button
     * directly.
     */
    override fun applyFilterOptions(optionFilters: List<AtomSelectorFilterOption>) {
        for(i in 0..optionFilters.size) {
            optionFilters.getOrNull(i)?.let { opt ->
                optionsList[i].isEnabled = opt.enabled
                optionsList[i].show = opt.show
                optionsList[i].hideOrShowView(opt.show)
            }
        }
    }

    override fun clearSelection() {
        // clearCheck reports checkedId -1 to onCheckedChanged, which puts back the plain title.
        findViewById<RadioGroup>(ViewIds.options).clearCheck()
    }

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // -1 means the group has nothing checked.
        if(checkedId == -1) {
            findViewById<TextView>(ViewIds.title).setHtmlTextViewContent(data?.title)
            return
        }
        group?.findViewById<SelectorListButton>(checkedId)?.let { table ->
            if(table.isChecked) {
                // Keep only the RGB digits of the color
                var colorCode = Integer.toHexString(ContextCompat.getColor(context, R.color.neutral60))
                colorCode = "#${if(colorCode.length > 6) colorCode.substring(colorCode.length - 6) else colorCode}"
                val selectedOption = table?.tag as? SelectorListDataOption
                val selectedTitle = selectedOption?.title ?: ""

                findViewById<TextView>(ViewIds.title).setHtmlTextViewContent("${data?.title ?: ""}<font color=\"$colorCode\">$selectedTitle</font>")
                onChangeCallback?.invoke(this, (table.tag as? SelectorListDataOption)?.title)
            } else {
                findViewById<TextView>(ViewIds.title).setHtmlTextViewContent(data?.title)
            }
        }
    }

    override fun render() {
        if(!inflated) return
        findViewById<TextView>(ViewIds.title).setHtmlTextViewContent(data?.title)

        findViewById<ImageView>(ViewIds.infoIcon).hideOrShowView(data?.infoActionData != null && data?.infoActionBlock != null)

        findViewById<ImageView>(ViewIds.infoIcon).throttleViewClicks(SchedulerProvider.getInstance()) {
            data?.infoActionData?.let { info -> data?.infoActionBlock?.invoke(info) }
        }
        
        // Each render replaces every button. The listener is set once the buttons are in the
        // group.
        findViewById<RadioGroup>(ViewIds.options).removeAllViews()
        optionsList.clear()
        data?.options?.forEach {
            val atom = SelectorListButton(context)
            atom.setTextViewContent(it.title)
            atom.tag = it
            findViewById<RadioGroup>(ViewIds.options).addView(atom)
            optionsList.add(atom)
        }

        findViewById<RadioGroup>(ViewIds.options).setOnCheckedChangeListener(this)
    }
}
