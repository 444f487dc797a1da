/*
 * Shows one promo block, made of an HTML title, an HTML description and an image, all taken from
 * page data. bindData sets fixed padding first, then lets the parent bind, then fills the views.
 * Links in either text run viewModel.executeAction with this view's id. Text style and color from
 * the data are applied last, to the title only.
 */
package com.mirodor.flagship.flow.ui.components

import android.content.Context
import app.factory.FlowViewModel
import com.mirodor.flagship.atomic.atoms.setCustomTextColor
import com.mirodor.flagship.atomic.atoms.setHtmlTextViewContent
import com.mirodor.flagship.atomic.atoms.setTextStyle
import com.mirodor.flagship.core.util.dpToPxFloat
import com.yahoo.harmony.R
import kotlinx.android.synthetic.main.comp_promo_item.view.*

class Promo(context: Context): NafDataItem(context) {

    companion object {
        private const val TITLE_KEY = "title"
        private const val DESC_KEY = "desc"
        private const val IMAGE_KEY = "image"
        private const val TEXT_STYLE = "textStyle"
        private const val TEXT_COLOR = "textColor"
    }

    override fun getLayout(): Int = R.layout.comp_promo_item
    private fun setColor(pageData: Map<*,*>) {
        pageData[TEXT_COLOR]?.let { colorString ->
            promoTitle.setCustomTextColor(colorString as String)
        }
    }

    private fun setStyle(pageData: Map<*,*>) {
        pageData[TEXT_STYLE]?.let { styleString ->
            promoTitle.setTextStyle(styleString as String)
        }
        // Adds 6dp of extra line spacing on every bind, even when no style is given.
        promoTitle.setLineSpacing((6).dpToPxFloat(), 1.0f);
    }

    override fun bindData(pageData: Map<*,*>, viewModel: FlowViewModel) {
        // getPixels can return null, in which case each side keeps its current padding. This runs
        // before super.bindData.
        setPadding(getPixels(16.0) ?: paddingLeft, getPixels(24.0) ?: paddingTop, getPixels(16.0) ?: paddingRight, getPixels(24.0) ?: paddingBottom)
        super.bindData(pageData, viewModel)
        promoTitle.setHtmlTextViewContent(pageData[TITLE_KEY] as? String) { dataItem ->
            viewModel.executeAction(dataItem, this.id)
        }
        promoDesc.setHtmlTextViewContent(pageData[DESC_KEY] as? String) { dataItem ->
            viewModel.executeAction(dataItem, this.id)
        }
        // A missing image is passed on as an empty string rather than null.
        promoImage.populateImage((pageData[IMAGE_KEY] as? String) ?: "")

        setStyle(pageData)
        // The color is set after the style, so a style that sets its own color is overridden by
        // textColor.
        setColor(pageData)
        invalidate()
    }
}
