/*
 * Builds one line-item row from a WrapperItem. It fills a title, a description, a value and a
 * secondary value, shows or hides an icon, and then restyles the text views with any style or
 * color the item carries. All child views are looked up once, during construction. bind then
 * writes the item's fields into them, attaches the row to mainViewParent and returns it. Each text
 * field follows the same rule: a present field is set, and a null field sends its view to
 * hideView.
 */
package com.mirodor.flagship.shop.template

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.mirodor.flagship.account.model.WrapperItem
import com.mirodor.flagship.atomic.atoms.setCustomTextColor
import com.mirodor.flagship.atomic.atoms.setHtmlTextViewContent
import com.mirodor.flagship.atomic.atoms.setTextStyle
import com.mirodor.flagship.core.util.makeLinksClickable
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.showView
import com.yahoo.harmony.R

class SubProductLineItemStyledTemplate<out T: WrapperItem>(context: Context,
                                                     pageItem: T,
                                                     private val mainViewParent: ViewGroup,
                                                     hasNoPadding: Boolean = false): PageTemplate2<T>(context, pageItem, hasNoPadding) {

    override val layoutId get() = R.layout.templatepage_subproduct_lineitem
    override val container get() = mainViewParent

    /**
     * Property initializers run top to bottom, so parentView must stay above the lookups that read
     * from it.
     */
    private val parentView = inflateLayout().findViewById<ViewGroup>(R.id.PageSubProductLineItemParent)

    private val titleView = parentView.findViewById<TextView>(R.id.PageSubProductLineItemTitle)
    private val valueView = parentView.findViewById<TextView>(R.id.PageSubProductLineItemValue)
    private val iconView = parentView.findViewById<ImageView>(R.id.PageSubProductLineItemImageView)
    private val descView = parentView.findViewById<TextView>(R.id.PageSubProductLineItemDesc)
    private val descValueView = parentView.findViewById<TextView>(R.id.PageSubProductLineItemDescDescValue)



    /**
     * Call this once per instance. Each call adds the same parentView to mainViewParent, and
     * Android rejects a child that already has a parent.
     */
    fun bind(): View {

        pageItem.title?.let{
            titleView.setHtmlTextViewContent(it)
        } ?: titleView.hideView()


        pageItem.desc?.let{
            descView.setHtmlTextViewContent(it)
            descView.makeLinksClickable()
        } ?: descView.hideView()

        pageItem.imageIcon?.let {
            iconView.apply {
                showView()
            } ?: iconView.hideView()
        } ?: iconView.hideView()


        pageItem.value?.let{
            valueView.setHtmlTextViewContent(it)
        } ?: valueView.hideView()

        // Unlike the other text fields, descValue is assigned as plain text rather than through
        // setHtmlTextViewContent.
        pageItem.descValue?.let{
            descValueView.text = it
        } ?: descValueView.hideView()


        // Style and color overrides are applied even to views hidden above. A null override leaves
        // that view with the look it was inflated with.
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

        pageItem.valueTextStyle?.let {
            valueView.setTextStyle(it)
        }

        pageItem.valueTextColor?.let {
            valueView.setCustomTextColor(it)
        }

        pageItem.descValueTextColor?.let {
            descValueView.setCustomTextColor(it)
        }

        pageItem.descValueTextStyle?.let {
            descValueView.setTextStyle(it)
        }

        mainViewParent.addView(parentView)

        return parentView
    }

}
