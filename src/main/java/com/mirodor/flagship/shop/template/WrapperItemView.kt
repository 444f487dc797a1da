/*
 * Shows one promo text view from the page item. The template_promo layout is inflated at
 * construction. bind() passes the title to setHtmlTextViewContent, applies any style and color,
 * and then adds the whole inflated view to mainViewParent and returns it.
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
import com.yahoo.harmony.R

class WrapperItemView<T: WrapperItem>(context: Context, pageItem: T, private val mainViewParent: ViewGroup, isInteractive: Boolean = false):
  PageTemplate2<T>(context, pageItem, isInteractive) {

  fun bind(): View {
    promoText.apply {
      // A null title is not hidden, so the layout's own text stays visible; style and color are
      // still applied if they are present.
      pageItem?.title?.let { setHtmlTextViewContent(it) }
      pageItem?.titleTextStyle?.run {
        setTextStyle(this@apply, this)
      }
      pageItem?.titleTextColor?.run {
        setCustomTextColor(this@apply, this)
      }
    }
    mainViewParent.addView(promoView)
    return promoView
  }

  override val container: ViewGroup get() {
    return mainViewParent
  }

  override val layoutId: Int get() {
    return R.layout.templatepage_promo
  }

  private val promoView: View = inflateLayout()
  private val promoText: TextView = promoView.findViewById(R.id.promoText)
}
