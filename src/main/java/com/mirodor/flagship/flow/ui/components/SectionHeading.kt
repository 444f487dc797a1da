/*
 * Renders a section heading from a page-data map: bindData sets fixed padding, lets the base class
 * bind, fills the title from the heading key as HTML and hides the subtitle. It then applies an
 * optional alignment, then text styles and finally text colors, each read from optional string
 * keys. Because these steps run in that order, a later step overrides what an earlier one set on
 * the same view.
 */
package com.mirodor.flagship.flow.ui.components

import android.content.Context
import android.widget.TextView
import app.factory.FlowViewModel
import app.resources.common.ViewIds
import com.mirodor.flagship.atomic.atoms.setCustomTextColor
import com.mirodor.flagship.atomic.atoms.setHtmlTextViewContent
import com.mirodor.flagship.atomic.atoms.setTextStyle
import com.mirodor.flagship.core.util.hideView
import com.yahoo.harmony.R

/**
 * A component that display a section heading
 */
internal class SectionHeading(context: Context): NafDataItem(context) {
    companion object {
        private const val TEXT_COLOR = "textColor"
        private const val TEXT_STYLE = "textStyle"
        private const val HEADING_KEY = "heading"
        private const val TITLE_TEXT_STYLE = "titleTextStyle"
        private const val DESC_TEXT_STYLE = "descTextStyle"
        private const val TITLE_TEXT_COLOR = "titleTextColor"
        private const val DESC_TEXT_COLOR = "descTextColor"
    }

    /**
     * Set the text color
     */
    private fun setColor(pageData: Map<*, *>) {
        // Each key is optional, and an absent key leaves that view's current color. textColor is
        // applied after titleTextColor to the same title view, so when both are present textColor
        // is the one that shows.
        pageData[TITLE_TEXT_COLOR]?.let { textColor ->
            findViewById<TextView>(ViewIds.compHeaderTitle).let {
                it.setCustomTextColor(textColor as String)
            }
        }

        pageData[DESC_TEXT_COLOR]?.let { textColor ->
            findViewById<TextView>(ViewIds.compHeaderSubtitle).let {
                it.setCustomTextColor(textColor as String)
            }
        }

        pageData[TEXT_COLOR]?.let { textColor ->
            findViewById<TextView>(ViewIds.compHeaderTitle).let {
                it.setCustomTextColor(textColor as String)
            }
        }
    }

    /**
     * Set the text style
     */
    private fun setStyle(pageData: Map<*, *>) {
        // Follows the same order as setColor: textStyle runs last on the title, so it wins over
        // titleTextStyle when both are given. descTextStyle only styles the subtitle view.
        pageData[TITLE_TEXT_STYLE]?.let { style ->
            findViewById<TextView>(ViewIds.compHeaderTitle).let {
                it.setTextStyle(style as String)
            }
        }
        pageData[DESC_TEXT_STYLE]?.let { style ->
            findViewById<TextView>(ViewIds.compHeaderSubtitle).let {
                it.setTextStyle(style as String)
            }
        }
        pageData[TEXT_STYLE]?.let { style ->
            findViewById<TextView>(ViewIds.compHeaderTitle).let {
                it.setTextStyle(style as String)
            }
        }
    }

    override fun getLayout(): Int = R.layout.comp_section_heading

    override fun bindData(pageData: Map<*, *>, viewModel: FlowViewModel) {
        // The requested padding is 16 on the sides and 24 at the top and bottom. Each side falls
        // back to the view's current padding when getPixels yields null.
        val leftPadding = getPixels(16.0)?: paddingLeft
        val topPadding = getPixels(24.0)?:paddingTop
        val rightPadding = getPixels(16.0)?: paddingRight
        val bottomPadding = getPixels(24.0)?:paddingBottom
        setPadding(leftPadding, topPadding, rightPadding, bottomPadding)

        super.bindData(pageData, viewModel)
        findViewById<TextView>(ViewIds.compHeaderTitle).let {
            it.setHtmlTextViewContent(pageData[HEADING_KEY] as? String)
            it.textAlignment = textAlign
        }
        findViewById<TextView>(ViewIds.compHeaderSubtitle).let {
            // The subtitle is hidden on every bind, and nothing in this class shows it again.
            it.hideView()
        }
        pageData["alignment"]?.let {
            // The alignment value goes through applyLayoutGravity and sets the title's text
            // gravity. A value that is not a string reaches applyLayoutGravity as null.
            findViewById<TextView>(ViewIds.compHeaderTitle).gravity = applyLayoutGravity(it as? String)
        }
        setStyle(pageData)
        setColor(pageData)
    }
}
