/*
 * Builds a product block from a WrapperItem, with a title, a current value, an original value and
 * a description. The product layout is inflated and its views are found at construction. bind()
 * writes all four texts as HTML, applies the item's optional padding side by side, and adds the
 * block to mainViewParent. Unlike the heading and line-item pages, no view here is hidden when its
 * field is null.
 */
package com.mirodor.flagship.shop.template

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mirodor.flagship.account.model.WrapperItem
import com.mirodor.flagship.atomic.atoms.setHtmlTextViewContent
import com.mirodor.flagship.core.util.dpToPx
import com.yahoo.harmony.R

class TemplateProductPage<out T : WrapperItem>(
        context: Context,
        pageItem: T,
        private val mainViewParent: ViewGroup,
        noPadding: Boolean = false
) : PageTemplate2<T>(context, pageItem, noPadding) {

    override val layoutId: Int get() = R.layout.templatepage_product
    override val container: ViewGroup get() = mainViewParent

    /**
     * The four text views are searched within productParent, so it has to be initialised before
     * them.
     */
    private val productParent: ViewGroup = inflateLayout().findViewById(R.id.templatePageProductParent)
    private val titleView: TextView = productParent.findViewById<TextView>(R.id.templatePageProductParentTitle)
    private val valueView: TextView = productParent.findViewById<TextView>(R.id.templatePageProductParentValue)
    private val origValueView: TextView = productParent.findViewById<TextView>(R.id.templatePageProductParentOrigValue)
    private val descView: TextView = productParent.findViewById<TextView>(R.id.templatePageProductParentDesc)

    fun bind(): View {
        // Set values
        titleView.setHtmlTextViewContent(pageItem.title)
        // Every field is passed straight to setHtmlTextViewContent, with no null branch, so any
        // handling of a missing value is left to that function.
        valueView.setHtmlTextViewContent(pageItem.value)
        descView.setHtmlTextViewContent(pageItem.desc)
        origValueView.setHtmlTextViewContent(pageItem.origValue)

        // Padding
        pageItem.padding?.let { p ->
            productParent.setPadding(
                    p.left?.dpToPx() ?: productParent.paddingLeft,
                    p.top?.dpToPx() ?: productParent.paddingTop,
                    p.right?.dpToPx() ?: productParent.paddingRight,
                    p.bottom?.dpToPx() ?: productParent.paddingBottom
            )
        }

        // Padding is set before the block is attached. A second bind would add a child that
        // already has a parent, which addView rejects.
        mainViewParent.addView(productParent)
        return productParent
    }
}
