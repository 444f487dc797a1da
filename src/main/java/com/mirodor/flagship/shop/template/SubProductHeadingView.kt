/*
 * Renders a heading from the page item. The title and value are parsed as compact HTML into the
 * title and description views, and any padding on the item overrides the heading's own padding one
 * side at a time. The views are looked up once at construction. bind() fills them, adds the
 * heading to mainViewParent and returns it.
 */
package com.mirodor.flagship.shop.template

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.mirodor.flagship.account.model.WrapperItem
import com.mirodor.flagship.core.util.dpToPx
import com.mirodor.flagship.core.util.hideView
import com.yahoo.harmony.R

class SubProductHeadingView<T: WrapperItem>(context: Context, pageItem: T, private val mainViewParent: ViewGroup, isInteractive: Boolean = false):
  PageTemplate2<T>(context, pageItem, isInteractive) {

  fun bind(): View {
    // A null title or value hides its view instead of leaving the layout's text in place.
    pageItem?.title?.apply {
      titleView.text = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_COMPACT)
    } ?: titleView.hideView()

    pageItem?.value?.apply {
      descView.text = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_COMPACT)
    } ?: descView.hideView()

    // A side without a value keeps the heading's inflated padding. For example, left = 12 alone
    // changes only the start padding, to 12.dpToPx().
    pageItem?.padding?.run {
      // Sides that are given are converted by dpToPx, while the fallbacks are already pixels, so
      // all four values passed to setPadding are in pixels despite the DPs names.
      val startDPs: Int = this.left?.run { this.dpToPx() } ?: headingParent.paddingLeft
      val topDPs: Int = this.top?.run { this.dpToPx() } ?: headingParent.paddingTop
      val endDPs: Int = this.right?.run { this.dpToPx() } ?: headingParent.paddingRight
      val bottomDPs: Int = this.bottom?.run { this.dpToPx() } ?: headingParent.paddingBottom

      headingParent.setPadding(startDPs, topDPs, endDPs, bottomDPs)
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
