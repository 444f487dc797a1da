/*
 * Builds a page heading from a WrapperItem. The heading layout is inflated and searched when the
 * object is constructed, and bind() fills the title and description and attaches the block to
 * mainViewParent. Each text shows as HTML or is hidden when null, and the item's optional padding
 * overrides only the sides it sets.
 */
package com.mirodor.flagship.shop.template

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mirodor.flagship.account.model.WrapperItem
import com.mirodor.flagship.atomic.atoms.setHtmlTextViewContent
import com.mirodor.flagship.core.util.TextViewHelper
import com.mirodor.flagship.core.util.dpToPx
import com.mirodor.flagship.core.util.hideView
import com.yahoo.harmony.R

class TemplateHeadingPage<out T : WrapperItem>(
        context: Context,
        pageItem: T,
        private val mainViewParent: ViewGroup,
        noPadding: Boolean = false
) : PageTemplate2<T>(context, pageItem, noPadding) {

    override val layoutId: Int get() = R.layout.templatepage_heading
    override val container: ViewGroup get() = mainViewParent

    /**
     * Initializers run in declaration order, so headingParent must be resolved before the two text
     * views looked up inside it.
     */
    private val headingParent: ViewGroup = inflateLayout().findViewById(R.id.pageHeadingParent)
    private val titleView: TextView = headingParent.findViewById<TextView>(R.id.pageHeaderTitle)
    private val descView: TextView = headingParent.findViewById<TextView>(R.id.pageHeaderDescription)

    fun bind(): View {
        pageItem.title?.let {
            titleView.setHtmlTextViewContent(it)
            // Masking runs only when a title is present; a null title is hidden and never masked.
            TextViewHelper.maskView(titleView)
        } ?: titleView.hideView()

        pageItem.desc?.let {
            descView.setHtmlTextViewContent(it)
        } ?: descView.hideView()

        // Each null side keeps its current padding. For example, left = 8 with the other sides
        // null sets only the left inset, to 8.dpToPx() pixels.
        pageItem.padding?.let { p ->
            headingParent.setPadding(
                    p.left?.dpToPx() ?: headingParent.paddingLeft,
                    p.top?.dpToPx() ?: headingParent.paddingTop,
                    p.right?.dpToPx() ?: headingParent.paddingRight,
                    p.bottom?.dpToPx() ?: headingParent.paddingBottom
            )
        }
        // ViewGroup.addView throws for a child that already has a parent, so bind should be called
        // once per instance.
        mainViewParent.addView(headingParent)
        return headingParent
    }
}
