/*
 * Renders a heading whose title and description come from the page item's title and value, parsed
 * as compact HTML. The views are looked up from the inflated layout when the object is built.
 * bind() fills the two text views, applies any text style and color, then adds the heading to
 * mainViewParent and returns it.
 */
package com.mirodor.flagship.shop.template

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.mirodor.flagship.account.model.WrapperItem
import com.mirodor.flagship.atomic.atoms.setCustomTextColor
import com.mirodor.flagship.atomic.atoms.setTextStyle
import com.mirodor.flagship.core.util.hideView
import com.yahoo.harmony.R

class StyledSubProductHeadingView<T: WrapperItem>(context: Context, pageItem: T, private val mainViewParent: ViewGroup, isInteractive: Boolean = false):
  PageTemplate2<T>(context, pageItem, isInteractive) {

  fun bind(): View {
    // apply returns the title itself, so the view is hidden only when the title is null; nothing
    // here shows a hidden view again.
    pageItem?.title?.apply {
      titleView.text = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_COMPACT)
    } ?: titleView.hideView()

    pageItem?.value?.apply {
      descView.text = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_COMPACT)
    } ?: descView.hideView()

    // Styles and colors are applied even to a hidden view, and each one is skipped when its value
    // is null.
    pageItem?.titleTextStyle?.run {
      setTextStyle(titleView, this)
    }

    pageItem?.titleTextColor?.run {
      setCustomTextColor(titleView, this)
    }

    pageItem?.descTextStyle?.run {
      setTextStyle(descView, this)
    }

    pageItem?.descTextColor?.run {
      setCustomTextColor(descView, this)
    }

    mainViewParent.addView(headingParent)
    return headingParent
  }

  override val container: ViewGroup get() {
    return mainViewParent
  }

  override val layoutId: Int get() {
    return R.layout.templatepage_subproduct_heading
  }

  private var headingParent: ViewGroup = inflateLayout().findViewById(R.id.pagesSubProductHeading)
  private var titleView: TextView = headingParent.findViewById(R.id.pagesSubProductHeadingTitle)
  private var descView: TextView = headingParent.findViewById(R.id.pagesSubProductHeadingDescription)
}
