/*
 * Builds a line-item row with four independent texts: a title, a value, a description and a
 * description value. The row layout is inflated and its views are found during construction.
 * bind() renders each text as HTML, or hides it when null, and then appends the row to
 * mainViewParent. No styling or padding is applied here.
 */
package com.mirodor.flagship.shop.template

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mirodor.flagship.account.model.WrapperItem
import com.mirodor.flagship.atomic.atoms.setHtmlTextViewContent
import com.mirodor.flagship.core.util.hideView
import com.yahoo.harmony.R

class TemplateLineItemPage<out T : WrapperItem>(
        context: Context,
        pageItem: T,
        private val mainViewParent: ViewGroup,
        noPadding: Boolean = false
) : PageTemplate2<T>(context, pageItem, noPadding) {

    override val layoutId: Int get() = R.layout.templatepage_lineitem
    override val container: ViewGroup get() = mainViewParent

    /**
     * The four text views are looked up inside this parent, so it must be declared before them.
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

        // Each text is decided on its own. For example, a null value with a present title hides
        // only the value view, and the title still shows.
        pageItem.value?.let {
            valueView.setHtmlTextViewContent(it)
        } ?: valueView.hideView()

        pageItem.descValue?.let {
            descValueView.setHtmlTextViewContent(it)
        } ?: descValueView.hideView()
        // addView throws if the row already has a parent, so bind should run once per instance.
        mainViewParent.addView(lineItemParent)
        return lineItemParent
    }
}
