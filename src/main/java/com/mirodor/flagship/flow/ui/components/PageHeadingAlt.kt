/*
 * Performs the same binding as PageHeading, but into compHeadingAlt of the comp_alt_heading
 * layout, and sets the heading as HTML without any placeholder substitution. The heading key is
 * required and must be a String, as must textStyle and textColor when present, or the casts throw.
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

class PageHeadingAlt(context: Context) : NafDataItem(context) {

    override fun bindData(pageData: Map<*, *>, viewModel: FlowViewModel) {
        super.bindData(pageData, viewModel)
        val heading = pageData[HEADING_KEY] as String
        setHtmlTextViewContent(findViewById(ViewIds.compHeadingAlt), heading)
        findViewById<TextView>(ViewIds.compHeadingAlt).textAlignment = textAlign

        pageData[TEXT_STYLE]?.let { setTextStyle(findViewById(ViewIds.compHeadingAlt), it as String) }
        pageData[TEXT_COLOR]?.let { setCustomTextColor(findViewById(ViewIds.compHeadingAlt), it as String) }
    }

    override fun getLayout(): Int = R.layout.comp_alt_heading

    companion object {
        private const val HEADING_KEY = "heading"
        private const val TEXT_STYLE = "textStyle"
        private const val TEXT_COLOR = "textColor"
    }
}
