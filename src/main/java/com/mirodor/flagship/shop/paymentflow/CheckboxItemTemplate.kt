/*
 * Renders a wrapper item as a checkbox row whose label is HTML shown in a separate TextView, and
 * forwards every check change to PaymentViewModel.updateSelection. bind inflates the layout named
 * by layoutId and shows or hides the row depending on whether the item has a description. It then
 * applies the optional colour and style to the label.
 */
package com.mirodor.flagship.shop.paymentflow

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.mirodor.flagship.account.model.WrapperItem
import com.mirodor.flagship.atomic.atoms.setCustomTextColor
import com.mirodor.flagship.atomic.atoms.setHtmlTextViewContent
import com.mirodor.flagship.atomic.atoms.setTextStyle
import com.mirodor.flagship.core.util.dpToPxFloat
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.showView
import com.mirodor.flagship.shop.template.PageTemplate2
import com.yahoo.harmony.R

class CheckboxItemTemplate<T : WrapperItem>(
    context: Context,
    private val parentLayout: ViewGroup,
    private val item: T,
    val viewModel: PaymentViewModel,
    isSelected: Boolean = false
) : PageTemplate2<T>(context, item, isSelected) {

    fun bind(): View {
        val view = inflateLayout()
        val checkboxView = view.findViewById<CheckBox>(R.id.checkboxItem)
        val textView = view.findViewById<TextView>(R.id.checkBoxTextView)

        // With no description, both the checkbox and its label are hidden, so an item without desc
        // leaves an empty row.
        item.desc?.let {
            checkboxView.showView()
            textView.showView()
            textView.setHtmlTextViewContent(it)
            // The checkbox's own text is cleared so the label appears only once, in the TextView
            // beside it.
            checkboxView.text = ""
        } ?: run {
            checkboxView.hideView()
            textView.hideView()
        }

        item.descTextColor?.run {
            textView.setCustomTextColor(this)
        }

        item.descTextStyle?.run {
            textView.setTextStyle(this)
        }

        // Adds 8 dp of extra space between lines with a multiplier of 1, even when the label is
        // hidden.
        textView.setLineSpacing(8.dpToPxFloat(), 1f)

        checkboxView.setOnCheckedChangeListener { _, isChecked ->
            viewModel.updateSelection(isChecked)
        }
        return view
    }

    override val container: ViewGroup get() = parentLayout

    override val layoutId: Int get() {
        return R.layout.template_review_checking_lineitem
    }
}
