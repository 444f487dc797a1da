/*
 * Inflates a page header with an HTML title and description and sets its margin, padding and
 * background colour from the page item. The header's layout params are replaced in init, before
 * bind fills the views and adds the header to the container.
 */
package com.mirodor.flagship.shop.template

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.mirodor.flagship.account.model.WrapperItem
import com.mirodor.flagship.atomic.atoms.setHtmlTextViewContent
import com.mirodor.flagship.core.util.applyStyle
import com.mirodor.flagship.core.util.dpToPx
import com.mirodor.flagship.core.util.hideView
import com.yahoo.harmony.R

class HeaderTemplate<T : WrapperItem> (context: Context, pageItem : T,  mainViewParent: ViewGroup,  noPadding: Boolean = false) : PageTemplate2<T>(context, pageItem, noPadding) {

    override val layoutId: Int get() = R.layout.templatepage_address_fault
    override val container: ViewGroup = mainViewParent
    private var headerView: ViewGroup =
        inflateLayout().findViewById(R.id.pageHeadingParent)
    private var titleView: TextView = headerView.findViewById(R.id.pageHeaderTitle)
    private var descriptionView: TextView = headerView.findViewById(R.id.pageHeaderDescription)

    init {
        // Full width, wrapped height, with a fixed top margin
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // These values go straight to setMargins without dpToPx, so the 100 is in pixels.
        // Assigning new params discards any margins headerView had before.
        params.setMargins(0, 100, 0, 0)
        headerView.layoutParams = params
    }

    fun bind(): View {
        pageItem.title?.let { pageTitle ->
            titleView.setHtmlTextViewContent(pageTitle)
            titleView.applyStyle()
        } ?: run { titleView.hideView() }

        pageItem.desc?.let { pageDescription ->
            descriptionView.setHtmlTextViewContent(pageDescription)
        } ?: run { descriptionView.hideView() }

        // Each side is converted from dp only when it is given; a null side keeps the view's
        // current padding. For example, left = 16 and the rest null changes only the left side.
        pageItem.padding?.let { pageItemPadding ->
            headerView.setPadding(pageItemPadding.left?.dpToPx() ?: headerView.paddingLeft,
                pageItemPadding.top?.dpToPx() ?: headerView.paddingTop,
                pageItemPadding.right?.dpToPx() ?: headerView.paddingRight,
                pageItemPadding.bottom?.dpToPx() ?: headerView.paddingBottom)
        }

        // A null colour and a string that Color.parseColor rejects, such as "not-a-color", both
        // give white.
        pageItem.bg?.let { pageBg ->
            try { headerView.setBackgroundColor(Color.parseColor(pageBg))
            } catch (e: Exception) { headerView.setBackgroundColor(Color.WHITE)
            }
        } ?: headerView.setBackgroundColor(Color.WHITE)

        container.addView(headerView)
        return headerView
    }
}
