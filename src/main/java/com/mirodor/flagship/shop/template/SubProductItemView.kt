/*
 * Renders a row of four text views and an optional image, all driven by the page item. The views
 * are looked up once when the object is built. bind() fills or hides each text view, applies
 * alignment and icon-dependent padding, then sets the item padding on the row container. Finally
 * it adds the row to mainViewParent and returns it.
 */
package com.mirodor.flagship.shop.template

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.mirodor.flagship.account.model.WrapperItem
import com.mirodor.flagship.atomic.atoms.setHtmlTextViewContent
import com.mirodor.flagship.core.util.dpToPx
import com.mirodor.flagship.core.util.enableLinks
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.showView
import com.yahoo.harmony.R

class SubProductItemView<T: WrapperItem>(context: Context, pageItem: T, private val mainViewParent: ViewGroup, isInteractive: Boolean = false):
  PageTemplate2<T>(context, pageItem, isInteractive) {

  fun bind(): View {
    titleView.apply {
      // Each text view whose field is null is hidden. Only the description gets enableLinks, after
      // its content is set.
      pageItem?.title?.let { setHtmlTextViewContent(it) } ?: this.hideView()
    }
    valueView.apply {
      pageItem?.value?.let { setHtmlTextViewContent(it) } ?: this.hideView()
    }
    descView.apply {
      pageItem?.desc?.let {
        setHtmlTextViewContent(it)
        enableLinks(this)
      } ?: this.hideView()
    }
    descValueView.apply {
      pageItem?.descValue?.let { setHtmlTextViewContent(it) } ?: this.hideView()
    }

    // The alignment is converted with toInt() and used as the gravity of the description and
    // description value only. Title and value keep the gravity from the layout.
    pageItem?.alignment?.toInt()?.let {
      descView.gravity = it
      descValueView.gravity = it
    }

    // With an icon, all four text views get 10.dpToPx() start and 4.dpToPx() top padding and the
    // image is shown; without one the image is hidden.
    pageItem?.imageIcon?.let {
      // setPadding replaces every side, so any end or bottom padding from the layout becomes 0 on
      // these views.
      titleView.setPadding(10.dpToPx(),4.dpToPx(),0,0)
      valueView.setPadding(10.dpToPx(),4.dpToPx(),0,0)
      descView.setPadding(10.dpToPx(),4.dpToPx(),0,0)
      descValueView.setPadding(10.dpToPx(),4.dpToPx(),0,0)
      imageView.apply { this.showView() } ?: imageView.hideView()
    }  ?: run {
      imageView.hideView()
    }

    // A side left null keeps the parent's current padding. For example, only top = 8 gives
    // 8.dpToPx() on top and the layout's padding on the other three sides.
    pageItem?.padding?.run {
      // These values land on the row container, not on the text views, so they add to the icon
      // padding set above rather than replacing it.
      val startDPs: Int = left?.run { this.dpToPx() } ?: subProductParent.paddingLeft
      val topDPs: Int = top?.run { this.dpToPx() } ?: subProductParent.paddingTop
      val endDPs: Int = right?.run { this.dpToPx() } ?: subProductParent.paddingRight
      val bottomDPs: Int = bottom?.run { this.dpToPx() } ?: subProductParent.paddingBottom

      subProductParent.setPadding(startDPs, topDPs, endDPs, bottomDPs)
    }
    mainViewParent.addView(subProductParent)
    return subProductParent
  }

  override val container: ViewGroup get() {
    return mainViewParent
  }

  override val layoutId: Int get() {
    return R.layout.templatepage_subproduct
  }

  private var subProductParent: ViewGroup = inflateLayout().findViewById(R.id.templatePageSubProductParent)
  private var titleView: TextView = subProductParent.findViewById(R.id.templatePageSubProductParentTitle)
  private var valueView: TextView = subProductParent.findViewById(R.id.templatePageSubProductParentValue)
  private var descView: TextView = subProductParent.findViewById(R.id.templatePageSubProductParentDesc)
  private var descValueView: TextView = subProductParent.findViewById(R.id.templatePageSubProductParentDescValue)
  private var imageView: ImageView = subProductParent.findViewById(R.id.templatePageSubProductImage)
}
