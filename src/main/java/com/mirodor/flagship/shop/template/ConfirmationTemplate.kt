/*
 * Inflates a confirmation line item whose title shows HTML content with optional text style and
 * colour. bind fills the title and then adds the view to the container passed at construction.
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

class ConfirmationTemplate<T : WrapperItem> (context: Context, pageItem : T, mainViewParent: ViewGroup, noPadding: Boolean = false)
    : PageTemplate2<T>(context, pageItem, noPadding) {

    override val layoutId: Int get() = R.layout.templatepage_confirmation_lineitem
    override val container: ViewGroup = mainViewParent
    private var confirmationView: ViewGroup = inflateLayout().findViewById(R.id.pageTemplateConfirmation)
    private var titleView: TextView = confirmationView.findViewById(R.id.titleTextView)

    fun bind(): View {
        // A null title hides the view, and the style and colour below are then applied to a hidden
        // view.
        pageItem.title?.let { pageTitle -> titleView.setHtmlTextViewContent(pageTitle) } ?: run { titleView.hideView() }
        // Style and colour are each applied only when present; otherwise the layout's defaults
        // stay.
        pageItem.titleTextStyle?.let {textStyle ->
            titleView.setTextStyle(textStyle)
        }
        pageItem.titleTextColor?.let { textColor ->
            titleView.setCustomTextColor(textColor)
        }
        // Each call adds the same view again, so bind should run once per instance.
        container.addView(confirmationView)
        return confirmationView
    }
}
