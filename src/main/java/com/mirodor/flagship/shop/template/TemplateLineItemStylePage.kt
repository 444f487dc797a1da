/*
 * Builds the same line-item row as the plain version and then applies optional text style and
 * colour overrides. There is one per property for the title, the description and the description
 * value, and none for the value view. Construction inflates the row and finds its views. bind()
 * sets or hides each text, applies the overrides, then attaches the row to mainViewParent and
 * returns it.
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
import com.mirodor.flagship.core.util.hideView
import com.yahoo.harmony.R

class TemplateLineItemStylePage<out T : WrapperItem>(
        context: Context,
        pageItem: T,
        private val mainViewParent: ViewGroup,
        noPadding: Boolean = false
) : PageTemplate2<T>(context, pageItem, noPadding) {

    override val layoutId: Int get() = R.layout.templatepage_lineitem
    override val container: ViewGroup get() = mainViewParent

    /**
     * All four text views are found inside this parent, so its initializer must run first.
     */
    private val lineItemParent: ViewGroup = inflateLayout().findViewById(R.id.templatePageLineItemParent)
    private val titleView: TextView = lineItemParent.findViewById<TextView>(R.id.templatePageLineItemParentTitle)
    private val valueView: TextView = lineItemParent.findViewById<TextView>(R.id.templatePageLineItemParentValue)
    private val descView: TextView = lineItemParent.findViewById<TextView>(R.id.templatePageLineItemParentDesc)
    private val descValueView: TextView = lineItemParent.findViewById<TextView>(R.id.templatePageLineItemParentDescValue)

    fun bind(): View {
        pageItem.title?.let {
            titleView.setHtmlTextViewContent(it)
        } ?: titleView.hideView()

        pageItem.desc?.let {
            descView.setHtmlTextViewContent(it)
        } ?: descView.hideView()

        pageItem.value?.let {
            valueView.setHtmlTextViewContent(it)
        } ?: valueView.hideView()

        pageItem.descValue?.let {
            descValueView.setHtmlTextViewContent(it)
        } ?: descValueView.hideView()

        // Overrides are applied even to a view hidden above, so a null title with a style still
        // gets styled.
        pageItem.titleTextStyle?.let {
            titleView.setTextStyle(it)
        }

        // The title and description take style first and colour second, so the explicit colour is
        // the last call on each.
        pageItem.titleTextColor?.let {
            titleView.setCustomTextColor(it)
        }

        pageItem.descTextStyle?.let {
            descView.setTextStyle(it)
        }

        pageItem.descTextColor?.let {
            descView.setCustomTextColor(it)
        }

        // For the description value the order is reversed, with colour set before style.
        pageItem.descValueTextColor?.let {
            descValueView.setCustomTextColor(it)
        }

        pageItem.descValueTextStyle?.let {
            descValueView.setTextStyle(it)
        }

        // Attaching the row twice makes addView throw for a child that already has a parent, so
        // bind runs once.
        mainViewParent.addView(lineItemParent)
        return lineItemParent
    }
}
