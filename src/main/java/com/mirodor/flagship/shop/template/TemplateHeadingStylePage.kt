/*
 * Builds the same heading as the plain heading page, but takes optional text style and text colour
 * from the item instead of padding. Construction inflates the heading layout and finds the parent
 * and its title and description views. bind() sets or hides each text, applies any style and
 * colour overrides, then adds the block to mainViewParent and returns it.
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
import com.mirodor.flagship.core.util.TextViewHelper
import com.mirodor.flagship.core.util.hideView
import com.yahoo.harmony.R

class TemplateHeadingStylePage<out T : WrapperItem>(
        context: Context,
        pageItem: T,
        private val mainViewParent: ViewGroup,
        noPadding: Boolean = false
) : PageTemplate2<T>(context, pageItem, noPadding) {

    override val layoutId: Int get() = R.layout.templatepage_heading
    override val container: ViewGroup get() = mainViewParent

    /**
     * The title and description lookups search inside this view, so it must be initialised first.
     */
    private val headingParent: ViewGroup = inflateLayout().findViewById(R.id.pageHeadingParent)
    private val titleView: TextView = headingParent.findViewById<TextView>(R.id.pageHeaderTitle)
    private val descView: TextView = headingParent.findViewById<TextView>(R.id.pageHeaderDescription)

    fun bind(): View {
        pageItem.title?.let {
            titleView.setHtmlTextViewContent(it)
            // Only a non-null title is masked. A null title is hidden, but its style and colour
            // below are still applied if the item sets them.
            TextViewHelper.maskView(titleView)
        } ?: titleView.hideView()

        pageItem.desc?.let {
            descView.setHtmlTextViewContent(it)
        } ?: descView.hideView()

        // Style and color run after maskView, so where both touch the same property, the
        // item's value wins.
        pageItem.titleTextStyle?.let {
            // Style is applied before colour, for the description as well, so a colour the style
            // might set is replaced by the item's own colour.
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
        // Adding the same child twice makes Android's addView throw, so each instance is bound
        // once.
        mainViewParent.addView(headingParent)
        return headingParent
    }
}
