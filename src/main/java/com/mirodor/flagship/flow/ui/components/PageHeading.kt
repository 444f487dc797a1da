/*
 * Renders a page heading as HTML into compHeading, first replacing placeholders with parameters of
 * the view model's fired action, then applying alignment and the optional text style and colour.
 * The heading key is required, and a missing or non-String value makes the cast in bindData throw.
 * Style or colour values that are present must be Strings for the same reason.
 */
package com.mirodor.flagship.flow.ui.components

import android.content.Context
import android.widget.TextView
import app.factory.FlowViewModel
import app.resources.ui.ViewIds
import com.mirodor.flagship.atomic.atoms.setCustomTextColor
import com.mirodor.flagship.atomic.atoms.setHtmlTextViewContent
import com.mirodor.flagship.atomic.atoms.setTextStyle
import com.yahoo.harmony.R

class PageHeading(context: Context) : NafDataItem(context) {

    // Replaces ":[name]:" placeholders with the fired action's parameter of that name
    private fun checkArgs(text: String): String {
        val regex = """:\[\w*\]:""".toRegex()
        // find only checks whether any placeholder exists; without one the text is returned
        // unchanged.
        val match = regex.find(text)

        match?.let {
            // Each match loses its two-character delimiters on both sides, so "Paid :[amount]:"
            // with an amount parameter of "20" becomes "Paid 20". A missing fired action or
            // parameter yields an empty string.
            return regex.replace(text) { m ->
                val arg = m.value.substring(2, m.value.length - 2)
                val param = viewModel.response.firedAction?.params?.get(arg) ?: ""
                // The value is inserted literally, so '$' or '\' in the parameter are not read as group references.
                param
            }
        }
        return text
    }

    override fun bindData(pageData: Map<*, *>, viewModel: FlowViewModel) {
        super.bindData(pageData, viewModel)
        val heading = pageData[HEADING_KEY] as String
        setHtmlTextViewContent(findViewById(ViewIds.compHeading), checkArgs(heading))
        findViewById<TextView>(ViewIds.compHeading).textAlignment = textAlign

        pageData[TEXT_STYLE]?.let { setTextStyle(findViewById(ViewIds.compHeading), it as String) }
        pageData[TEXT_COLOR]?.let { setCustomTextColor(findViewById(ViewIds.compHeading), it as String) }
    }

    override fun getLayout(): Int = R.layout.comp_page_heading

    companion object {
        private const val HEADING_KEY = "heading"
        private const val TEXT_STYLE = "textStyle"
        private const val TEXT_COLOR = "textColor"
    }
}
