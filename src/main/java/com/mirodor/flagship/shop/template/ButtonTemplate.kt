/*
 * Inflates a call-to-action button for a page item, chooses the layout from the item's style, and
 * adds the button's parent to the given container when bound.
 */
package com.mirodor.flagship.shop.template

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.mirodor.flagship.account.model.WrapperItem
import com.mirodor.flagship.core.model.NAFCTAStyle
import com.mirodor.flagship.core.ui.LoadingButton
import com.mirodor.flagship.core.util.hideView
import com.yahoo.harmony.R

class ButtonTemplate<T : WrapperItem> (context: Context, pageItem : T, mainViewParent: ViewGroup, noPadding: Boolean = false)
    : PageTemplate2<T>(context, pageItem, noPadding) {

    /**
     * A null style or any style other than SECONDARY_CANCEL gives the plain button layout. This is
     * a getter, not a stored value, so it already works when inflateLayout reads it during
     * construction.
     */
    override val layoutId: Int get() {
        pageItem.style?.let {
            val ctaStyle =NAFCTAStyle.fromType(pageItem.style as String)
            return when(ctaStyle){
                NAFCTAStyle.SECONDARY_CANCEL-> R.layout.templatepage_button_cancel
                else -> R.layout.templatepage_button
            }
        } ?: kotlin.run {
            return R.layout.templatepage_button
        }
    }
    /**
     * This must be assigned before ctaParent, because inflateLayout reads container as the parent
     * for the new view's layout params.
     */
    override val container: ViewGroup = mainViewParent
    private var ctaParent: ViewGroup = inflateLayout().findViewById(R.id.pageCtaParent)
    private var button: LoadingButton = ctaParent.findViewById(R.id.pageCta)

    fun bind(): View {
        // A missing title hides the button, but its parent is still added to the container.
        pageItem.title?.let { buttonTitle -> button.text = buttonTitle  } ?: run { button.hideView() }
        container.addView(ctaParent)
        return ctaParent
    }
}
