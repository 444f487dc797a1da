/*
 * Inflates the template_confirmation_line_separator layout at construction and keeps its
 * pageSepParent view. When the page item has padding, that view gets 16 left and right margins
 * through toPixels and 0 top and bottom. bind() adds the view to mainViewParent, which container
 * also returns.
 */
package com.mirodor.flagship.shop.template

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.mirodor.flagship.account.model.WrapperItem
import com.yahoo.harmony.R

class SeparatorItemView<T: WrapperItem>(context: Context, pageItem: T, private val mainViewParent: ViewGroup, isInteractive: Boolean = false): PageTemplate2<T>(context, pageItem, isInteractive) {

  private var pageSepParent: ViewGroup = inflateLayout().findViewById(R.id.pageSepParent)

  init {
    val params = pageSepParent.layoutParams as? ViewGroup.MarginLayoutParams
    // Only whether padding is non-null counts; the padding's own side values are not used.
    if (params != null && pageItem.padding != null) {
      params.setMargins(toPixels(16, context), toPixels(0, context), toPixels(16, context), toPixels(0, context))
    }
    pageSepParent.requestLayout()
  }

  override val layoutId: Int get() {
    return R.layout.template_confirmation_line_separator
  }

  fun bind(): View {
    mainViewParent.addView(pageSepParent)
    return pageSepParent
  }

  override val container: ViewGroup get() {
    return mainViewParent
  }

}
