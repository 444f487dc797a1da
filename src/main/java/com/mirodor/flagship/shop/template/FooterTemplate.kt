/*
 * Inflates a footer line item whose title is an underlined link and whose icon is shown or hidden.
 * Tapping the title opens the item's desc in WebViewActivity.
 */
package com.mirodor.flagship.shop.template

import android.content.Context
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.mirodor.flagship.account.model.WrapperItem
import com.mirodor.flagship.atomic.atoms.setHtmlTextViewContent
import com.mirodor.flagship.core.ui.WebViewActivity
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.showView
import com.yahoo.harmony.R

class FooterTemplate<T : WrapperItem>(context: Context, pageItem: T, mainViewParent: ViewGroup, noPadding: Boolean = false)
    : PageTemplate2<T>(context, pageItem, noPadding)
{
    override val layoutId: Int get() = R.layout.templatepage_footer_lineitem
    override val container: ViewGroup = mainViewParent
    private var footerView: ViewGroup = inflateLayout().findViewById(R.id.pageFooter)
    private var titleView: TextView = footerView.findViewById(R.id.titleTextView)
    private var iconView: ImageView = footerView.findViewById(R.id.hyperlinkItemImageView)

    /**
     * Does nothing when url is null; otherwise starts WebViewActivity with the URL, an empty
     * string and three fixed flags.
     */
    private fun openUrl(url: String?){
        url?.let { pageUrl ->
            val intent = WebViewActivity.IntentBuilder.createIntent(context, pageUrl, "", true, true, false)
            context.startActivity(intent)
        }
    }

    fun bind(): View {
        pageItem.title?.let { pageName ->
            titleView.setHtmlTextViewContent(pageName)
            // The text is read back after the HTML is rendered, so the underline spans the visible
            // text: a title that renders to "Terms" gets an underline from 0 to 5.
            val tappedTextView = titleView.text
            val tappedSS =  SpannableString(tappedTextView)
            tappedSS.setSpan(UnderlineSpan(), 0,tappedTextView.length,0)
            titleView.text = tappedSS
            // The item's desc, not its title, is the address that is opened.
            titleView.setOnClickListener {
                openUrl(pageItem.desc)
            }
        } ?: run { titleView.hideView() }

        // Only whether imageIcon is non-null is checked here; its value is never applied to
        // iconView.
        pageItem.imageIcon?.let { pageImage ->
            iconView.showView() ?: run { iconView.hideView() }
        } ?: run { iconView.hideView() }

        container.addView(footerView)
        return footerView
    }
}
