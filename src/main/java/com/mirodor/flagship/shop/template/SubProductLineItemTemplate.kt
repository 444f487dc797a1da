/*
 * Builds the same line-item row as the styled variant, but lets the item override the row's
 * padding instead of its text styles and colors. Child views are looked up once, at construction.
 * bind fills the title, description, value and secondary value, hiding each one whose field is
 * null. It then applies any padding, attaches the row to mainViewParent and returns it.
 */
package com.mirodor.flagship.shop.template

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.mirodor.flagship.account.model.WrapperItem
import com.mirodor.flagship.atomic.atoms.setHtmlTextViewContent
import com.mirodor.flagship.core.util.makeLinksClickable
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.showView
import com.yahoo.harmony.R

class SubProductLineItemTemplate<out T: WrapperItem>(context: Context,
                                                     pageItem: T,
                                   private val mainViewParent: ViewGroup,
                                   hasNoPadding: Boolean = false): PageTemplate2<T>(context, pageItem, hasNoPadding) {

    override val layoutId get() = R.layout.templatepage_subproduct_lineitem
    override val container get() = mainViewParent

    private val parentView = inflateLayout().findViewById<ViewGroup>(R.id.PageSubProductLineItemParent)

    private val titleView = parentView.findViewById<TextView>(R.id.PageSubProductLineItemTitle)
    private val valueView = parentView.findViewById<TextView>(R.id.PageSubProductLineItemValue)
    private val iconView = parentView.findViewById<ImageView>(R.id.PageSubProductLineItemImageView)
    private val descView = parentView.findViewById<TextView>(R.id.PageSubProductLineItemDesc)
    private val descValueView = parentView.findViewById<TextView>(R.id.PageSubProductLineItemDescDescValue)



    fun bind(): View {

        pageItem.title?.let{
            titleView.setHtmlTextViewContent(it)
        } ?: titleView.hideView()


        pageItem.desc?.let{
            descView.setHtmlTextViewContent(it)
            descView.makeLinksClickable()
        } ?: descView.apply{
            hideView()
            makeLinksClickable()
        }

        pageItem.imageIcon?.let {
            iconView.apply {
                showView()
            } ?: iconView.hideView()
        } ?: iconView.hideView()


        pageItem.value?.let{
            valueView.setHtmlTextViewContent(it)
        } ?: valueView.hideView()

        // descValue is set as plain text, not through the HTML setter.
        pageItem.descValue?.let{
            descValueView.text = it
        } ?: descValueView.hideView()

        // Each side is converted from dp to pixels. A null side keeps the padding the view already
        // has, so an item can change a single edge without touching the other three.
        pageItem.padding?.let {
            val padding = it
            val left = padding.left?.toInt()?.let(::designDpToPx) ?: parentView.paddingLeft
            val top = padding.top?.toInt()?.let(::designDpToPx) ?: parentView.paddingTop
            val right = padding.right?.toInt()?.let(::designDpToPx) ?: parentView.paddingRight
            val bottom = padding.bottom?.toInt()?.let(::designDpToPx) ?: parentView.paddingBottom

            parentView.setPadding(left, top, right, bottom)
        }

        // Run bind only once per instance. A second addView of the same view fails because the
        // view already has a parent.
        mainViewParent.addView(parentView)

        return parentView
    }

    /**
     * Scales by the screen density and truncates toward zero. For example, 8 dp at density 2.0
     * gives 16 px, while 5 dp at density 1.5 gives 7.5, stored as 7.
     */
    private fun designDpToPx(dp: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), parentView.resources.displayMetrics).toInt()

}
