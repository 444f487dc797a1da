/*
 * Shows an optional title above an HTML body taken from a page map, and links in either text run
 * view-model actions with this view's id. bindData sets the outer padding and fills the body. It
 * then either fills the title and spaces the body below it, or hides the title. Last, it applies
 * the inherited alignment, styles and colours to both views.
 */
package com.mirodor.flagship.flow.ui.components

import android.content.Context
import android.widget.TextView
import app.factory.FlowViewModel
import app.resources.ViewIds
import com.mirodor.flagship.atomic.atoms.setCustomTextColor
import com.mirodor.flagship.atomic.atoms.setHtmlTextViewContent
import com.mirodor.flagship.atomic.atoms.setTextStyle
import com.mirodor.flagship.core.util.hideView
import com.yahoo.harmony.R

internal class TextBody(context: Context) : NafDataItem(context) {

    companion object {
        private const val TITLE_KEY = "title"
        private const val TITLE_TEXT_STYLE = "titleTextStyle"
        private const val TITLE_TEXT_COLOR = "titleTextColor"

        private const val DESC_KEY = "desc"
        private const val DESC_TEXT_STYLE = "descTextStyle"
        private const val DESC_TEXT_COLOR = "descTextColor"
        private const val INNER_SPACING_KEY = "innerSpacing"
        private const val LINK_STYLE = "linkStyle"
    }

    override fun getLayout() = R.layout.comp_text_body

    private fun setStyle(pageData: Map<*, *>) {
        (pageData[TITLE_TEXT_STYLE] as String?)?.let { textStyle ->
            findViewById<TextView>(ViewIds.compTextTitle)
                    .setTextStyle(textStyle)
        }
        (pageData[DESC_TEXT_STYLE] as String?)?.let { textStyle ->
            findViewById<TextView>(ViewIds.compTextBody)
                    .setTextStyle(textStyle)
        }
        (pageData[LINK_STYLE] as String?)?.let { textStyle ->
            findViewById<TextView>(ViewIds.compTextBody)
                    .setTextStyle(textStyle)
        }
    }

    private fun setColor(pageData: Map<*, *>) {
        (pageData[TITLE_TEXT_COLOR] as String?)?.let { textColor ->
            findViewById<TextView>(ViewIds.compTextTitle)
                    .setCustomTextColor(textColor)
        }
        (pageData[DESC_TEXT_COLOR] as String?)?.let { textColor ->
            findViewById<TextView>(ViewIds.compTextBody)
                    .setCustomTextColor(textColor)
        }
    }


    override fun bindData(pageData: Map<*, *>, viewModel: FlowViewModel) {
        setPadding(
                getPixels(16.0) ?: paddingLeft,
                getPixels(24.0) ?: paddingTop,
                getPixels(16.0) ?: paddingRight,
                getPixels(24.0) ?: paddingBottom
        )
        super.bindData(pageData, viewModel)

        findViewById<TextView>(ViewIds.compTextBody)
                .setHtmlTextViewContent(pageData[DESC_KEY] as? String) {
                    viewModel.executeAction(it, id)
                }
        // The branch depends on the key being present, not on its value, so a title key mapped to
        // null still leaves the title view shown and adds the spacing.
        if (pageData.containsKey(TITLE_KEY)) {
            // Spacing must arrive as a Double, and any other type, such as an Int, falls back to
            // 16.0; so 8.0 gives a gap of 8 while 8 gives 16.
            val innerSpacing = (pageData[INNER_SPACING_KEY] as? Double) ?: 16.0
            findViewById<TextView>(ViewIds.compTextBody)
                    .setPadding(0, getPixels(innerSpacing) ?: 0, 0, 0)
            findViewById<TextView>(ViewIds.compTextTitle)
                    .setHtmlTextViewContent(pageData[TITLE_KEY] as? String) {
                        viewModel.executeAction(it, id)
                    }
        } else {
            findViewById<TextView>(ViewIds.compTextTitle).hideView()
            // Clears the body's top padding so no gap is left above it for the hidden title.
            findViewById<TextView>(ViewIds.compTextBody).setPadding(0, 0, 0, 0)
        }

        val alignment = textAlign
        findViewById<TextView>(ViewIds.compTextTitle).textAlignment = alignment
        findViewById<TextView>(ViewIds.compTextBody).textAlignment = alignment
        setStyle(pageData)
        setColor(pageData)
        invalidate()
    }
}
