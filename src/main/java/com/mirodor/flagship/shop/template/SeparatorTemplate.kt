/*
 * Inflates a separator layout with margins taken from the page item's padding, and adds the
 * separator to the given container when bound.
 */
package com.mirodor.flagship.shop.template

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.mirodor.flagship.account.model.WrapperItem
import com.yahoo.harmony.R

class SeparatorTemplate<T : WrapperItem> (context: Context, pageItem : T, mainViewParent: ViewGroup, noPadding: Boolean = false)
    : PageTemplate2<T>(context, pageItem, noPadding) {

    override val layoutId: Int get() = R.layout.template_seperator
    override val container: ViewGroup = mainViewParent
    private var separatorView: ViewGroup = inflateLayout().findViewById(R.id.pageSepParent)

    /**
     * Has no content to fill; it only attaches the view and returns it.
     */
    fun bind(): View {
        container.addView(separatorView)
        return separatorView
    }
}
