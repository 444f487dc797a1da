/*
 * Builds a product review block with a title, a value, an original value, a description and
 * details. The views are inflated and found at construction. bind() writes each field as HTML and
 * applies optional per-field style and colour, then adds the block to mainViewParent. The item's
 * value and descValue fields are placed crosswise into origValueView and valueView, and their
 * style and colour overrides follow the same crossing.
 */
package com.mirodor.flagship.shop.template

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mirodor.flagship.account.model.WrapperItem
import com.mirodor.flagship.atomic.atoms.setCustomTextColor
import com.mirodor.flagship.atomic.atoms.setHtmlTextViewContent
import com.mirodor.flagship.atomic.atoms.setTextStyle
import com.yahoo.harmony.R

class TemplateProductReviewPage<out T : WrapperItem>(
        context: Context,
        pageItem: T,
        private val mainViewParent: ViewGroup,
        noPadding: Boolean = false
) : PageTemplate2<T>(context, pageItem, noPadding) {

    override val layoutId: Int get() = R.layout.templatepage_productreview
    override val container: ViewGroup get() = mainViewParent

    private val productParent: ViewGroup = inflateLayout().findViewById(R.id.templatePageProductParent)
    private val titleView: TextView = productParent.findViewById<TextView>(R.id.templatePageProductParentTitle)
    private val valueView: TextView = productParent.findViewById<TextView>(R.id.templatePageProductParentValue)
    private val origValueView: TextView = productParent.findViewById<TextView>(R.id.templatePageProductParentOrigValue)
    private val descView: TextView = productParent.findViewById<TextView>(R.id.templatePageProductParentDesc)
    /**
     * Details is the only view this review layout has beyond the plain product page's four.
     */
    private val detailsView: TextView = productParent.findViewById<TextView>(R.id.templatePageProductParentDescDetails)

    fun bind(): View {
        // Set values
        titleView.setHtmlTextViewContent(pageItem.title)
        // valueView shows the item's descValue, not its value.
        valueView.setHtmlTextViewContent(pageItem.descValue)
        descView.setHtmlTextViewContent(pageItem.desc)
        // origValueView takes the item's value. The valueText overrides below therefore target
        // origValueView, so each override lands on the view that shows its text.
        origValueView.setHtmlTextViewContent(pageItem.value)
        detailsView.setHtmlTextViewContent(pageItem.details)

        pageItem.titleTextStyle?.let {
            titleView.setTextStyle(it)
        }

        pageItem.titleTextColor?.let {
            titleView.setCustomTextColor(it)
        }

        pageItem.descTextStyle?.let {
            descView.setTextStyle(it)
        }

        pageItem.descTextColor?.let {
            descView.setCustomTextColor(it)
        }

        // For value, description value and details, colour is applied before style, which is the
        // reverse of the title and description order.
        pageItem.valueTextColor?.let {
            origValueView.setCustomTextColor(it)
        }

        pageItem.valueTextStyle?.let {
            origValueView.setTextStyle(it)
        }

        // The descValueText overrides style valueView, because that view holds the item's
        // descValue.
        pageItem.descValueTextColor?.let {
            valueView.setCustomTextColor(it)
        }

        pageItem.descValueTextStyle?.let {
            valueView.setTextStyle(it)
        }

        // Each override is optional and independent. For example, a details colour with no details
        // style changes only the colour of detailsView.
        pageItem.detailsTextColor?.let {
            detailsView.setCustomTextColor(it)
        }

        pageItem.detailsTextStyle?.let {
            detailsView.setTextStyle(it)
        }

        // Because addView throws for a child that already has a parent, bind is meant to run once
        // per instance.
        mainViewParent.addView(productParent)
        return productParent
    }
}
