/*
 * Renders one title line with an icon from a server-driven page map. bindData sets fixed padding
 * and fills the title as HTML whose links run view-model actions with this view's id. It then
 * applies the optional style, colour, icon and tracking entries, and hides itself when asked. Each
 * private helper reads only its own key and does nothing when that key is absent.
 */
package com.mirodor.flagship.flow.ui.components

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import app.factory.FlowViewModel
import app.resources.ViewIds
import com.mirodor.flagship.atomic.atoms.setCustomTextColor
import com.mirodor.flagship.atomic.atoms.setHtmlTextViewContent
import com.mirodor.flagship.atomic.atoms.setTextStyle
import com.mirodor.flagship.core.util.hideView
import com.yahoo.harmony.R

internal class ShortCodeWarning(context: Context) : NafDataItem(context) {

    companion object {
        private const val TRACKING_KEY = "tracking"
        private const val TITLE_KEY = "title"
        private const val TITLE_TEXT_STYLE = "textStyle"
        private const val TITLE_TEXT_COLOR = "textColor"
        private const val ICON_HEIGHT = "iconHeight"
        private const val ICON_WIDTH = "iconWidth"
        private const val IMAGE_KEY = "imageReference"
    }

    override fun getLayout() = R.layout.comp_text_body_with_icon

    /**
     * A present value that is not a String fails the cast and throws, while an absent or null
     * value leaves the title style unchanged.
     */
    private fun setStyle(pageData: Map<*, *>) {
        (pageData[TITLE_TEXT_STYLE] as String?)?.let { textStyle ->
            findViewById<TextView>(ViewIds.textTitle)
                .setTextStyle(textStyle)
        }
    }

    private fun setColor(pageData: Map<*, *>) {
        (pageData[TITLE_TEXT_COLOR] as String?)?.let { textColor ->
            findViewById<TextView>(ViewIds.textTitle)
                .setCustomTextColor(textColor)
        }
    }

    /**
     * A tracking value that is not a map is ignored rather than throwing.
     */
    private fun setTealiumTags(pageData: Map<*, *>) {
        (pageData[TRACKING_KEY] as? Map<*, *>)?.let { params ->
            viewModel.updateTracking(params)
        }
    }

    override fun bindData(pageData: Map<*, *>, viewModel: FlowViewModel) {
        // Uses 16 on the horizontal sides and 24 on the vertical sides before delegating to the
        // base class; each side keeps its current padding when getPixels returns null.
        setPadding(
            getPixels(16.0) ?: paddingLeft,
            getPixels(24.0) ?: paddingTop,
            getPixels(16.0) ?: paddingRight,
            getPixels(24.0) ?: paddingBottom
        )
        super.bindData(pageData, viewModel)

        findViewById<TextView>(ViewIds.textTitle).setHtmlTextViewContent(pageData[TITLE_KEY] as? String) {
            viewModel.executeAction(it, id)
        }

        setStyle(pageData)
        setColor(pageData)
        findViewById<ImageView>(ViewIds.errorImage).populateImage(pageData[IMAGE_KEY] as? String ?: "")


        setTealiumTags(pageData)
        // Only a Boolean true hides the item, so a string such as "true" leaves it visible.
        if (pageData["isHidden"] == true) {
            hideView()
        }
        invalidate()
    }
}
