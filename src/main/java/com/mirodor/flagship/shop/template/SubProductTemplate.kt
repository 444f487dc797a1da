/*
 * Builds a sub-product block with a title, a value, a description, a secondary value and an
 * optional icon. Child views are found once, while the object is built. bind copies the item's
 * text into them and hides those whose field is null. It then sets the description alignment,
 * shifts the text when an icon is present and applies style and color overrides. Finally it
 * attaches the block to mainViewParent and returns it.
 */
package com.mirodor.flagship.shop.template

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.mirodor.flagship.account.model.WrapperItem
import com.mirodor.flagship.atomic.atoms.setCustomTextColor
import com.mirodor.flagship.atomic.atoms.setHtmlTextViewContent
import com.mirodor.flagship.atomic.atoms.setTextStyle
import com.mirodor.flagship.core.util.makeLinksClickable
import com.mirodor.flagship.core.util.dpToPx
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.showView
import com.yahoo.harmony.R

class SubProductTemplate<out T : WrapperItem>(context: Context,
                                              pageItem: T,
                                              private val mainViewParent: ViewGroup,
                                              hasNoPadding: Boolean = false
                                    ) : PageTemplate2<T>(context, pageItem, hasNoPadding) {

    override val layoutId get() = R.layout.templatepage_subproduct
    override val container get() = mainViewParent

    private val parentView = inflateLayout().findViewById<ViewGroup>(R.id.templatePageSubProductParent)

    private val titleView = parentView.findViewById<TextView>(R.id.templatePageSubProductParentTitle)
    private val valueView = parentView.findViewById<TextView>(R.id.templatePageSubProductParentValue)

    private val descView = parentView.findViewById<TextView>(R.id.templatePageSubProductParentDesc)
    private val descValueView = parentView.findViewById<TextView>(R.id.templatePageSubProductParentDescValue)
    private val iconView = parentView.findViewById<ImageView>(R.id.templatePageSubProductImage)


    fun bind(): View {

        pageItem.title?.let{
            titleView.setHtmlTextViewContent(it)
        } ?: titleView.hideView()

        pageItem.value?.let {
            valueView.setHtmlTextViewContent(it)
        } ?: valueView.hideView()

        pageItem.desc?.let {
            descView.setHtmlTextViewContent(it)
            descView.makeLinksClickable()
        } ?: descView.hideView()

        pageItem.descValue?.let {
            descValueView.setHtmlTextViewContent(it)
        } ?: descValueView.hideView()

        // The raw integer is used directly as Gravity flags and applies only to the two
        // description views. Title and value keep their layout gravity.
        pageItem.alignment?.let {
            val gravity = it.toInt()
            descView.gravity = gravity
            descValueView.gravity = gravity
        }

        // When an icon is present, every text view gets 16 dp of left padding, and the two
        // descriptions also get 4 dp on top. Right and bottom are forced to 0, replacing any
        // padding from the layout. When there is no icon, padding stays as inflated.
        pageItem.imageIcon?.let {
            titleView.setPadding(16.dpToPx(), 0,0,0)
            valueView.setPadding(16.dpToPx(), 0,0,0)

            descView.setPadding(16.dpToPx(), 4.dpToPx(), 0, 0)
            descValueView.setPadding(16.dpToPx(), 4.dpToPx(), 0, 0)

            iconView.apply {
                showView()
            } ?: iconView.hideView()
        } ?: iconView.hideView()


        // Overrides run after the content is set, including on hidden views. descValueView
        // receives no style or color in this method.
        pageItem.titleTextStyle?.let {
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

        pageItem.valueTextStyle?.let {
            valueView.setTextStyle(it)
        }

        pageItem.valueTextColor?.let {
            valueView.setCustomTextColor(it)
        }

        // Only one call per instance works, because a view cannot be added to a parent while it
        // already has one.
        mainViewParent.addView(parentView)

        return parentView
    }

}
