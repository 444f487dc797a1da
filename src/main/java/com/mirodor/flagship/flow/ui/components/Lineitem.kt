/*
 * Binds a two-row line item (a left/right title row and a left/right description row) from the
 * page data map onto four text views of the template_lineitem layout. bindData first lets
 * NafDataItem inflate the layout and apply padding and visibility. It then fills each of the four
 * views and shows or hides it, and finally applies optional per-view text styles and colours. Text
 * keys decide visibility, but style and colour keys are only ever applied and never reset, so a
 * view bound again later keeps an earlier style or colour when the key is absent.
 */
package com.mirodor.flagship.flow.ui.components

import android.content.Context
import android.widget.TextView
import app.factory.FlowViewModel
import app.resources.ui.ViewIds
import com.mirodor.flagship.atomic.atoms.setCustomTextColor
import com.mirodor.flagship.atomic.atoms.setHtmlTextViewContent
import com.mirodor.flagship.atomic.atoms.setTextStyle
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.showView
import com.yahoo.harmony.R

class Lineitem(context: Context) : NafDataItem(context) {

    /**
     * A missing description key, or a value that is not a String (a number, say), hides that view;
     * otherwise the view is shown and its text is set as HTML. The left and right sides are
     * handled independently, so a row can show only one side.
     */
    private fun setDescriptionValue(pageData: Map<*, *>) {
        when (val descTitleValue = pageData[DESC_KEY] as? String) {
            null -> findViewById<TextView>(ViewIds.lineItemDescLeftText).hideView()
            else -> {
                findViewById<TextView>(ViewIds.lineItemDescLeftText).showView()
                setHtmlTextViewContent(findViewById(ViewIds.lineItemDescLeftText), descTitleValue)
            }
        }
        when (val value = pageData[DESC_VALUE_KEY] as? String) {
            null -> findViewById<TextView>(ViewIds.lineItemDescRightText).hideView()
            else -> {
                findViewById<TextView>(ViewIds.lineItemDescRightText).showView()
                setHtmlTextViewContent(findViewById(ViewIds.lineItemDescRightText), value)
            }
        }
    }

    /**
     * An absent or non-String colour key leaves that view's current colour untouched rather than
     * restoring a default.
     */
    private fun setTextColor(pageData: Map<*, *>) {
        when (val textColor = pageData[TITLE_TEXT_COLOR] as? String) {
            null -> Unit
            else -> setCustomTextColor(findViewById<TextView>(ViewIds.lineItemLeftText), textColor)
        }
        when (val textColor = pageData[VALUE_TEXT_COLOR] as? String) {
            null -> Unit
            else -> setCustomTextColor(findViewById<TextView>(ViewIds.lineItemRightText), textColor)
        }
        when (val textColor = pageData[DESC_TEXT_COLOR] as? String) {
            null -> Unit
            else -> setCustomTextColor(findViewById<TextView>(ViewIds.lineItemDescLeftText), textColor)
        }
        when (val textColor = pageData[DESC_VALUE_TEXT_COLOR] as? String) {
            null -> Unit
            else -> setCustomTextColor(findViewById<TextView>(ViewIds.lineItemDescRightText), textColor)
        }
    }

    /**
     * Follows the same pattern as setTextColor, with one optional key per view.
     */
    private fun setTextStyle(pageData: Map<*, *>) {
        when (val textStyle = pageData[TITLE_TEXT_STYLE] as? String) {
            null -> Unit
            else -> setTextStyle(findViewById<TextView>(ViewIds.lineItemLeftText), textStyle)
        }
        when (val textStyle = pageData[VALUE_TEXT_STYLE] as? String) {
            null -> Unit
            else -> setTextStyle(findViewById<TextView>(ViewIds.lineItemRightText), textStyle)
        }
        when (val textStyle = pageData[DESC_TEXT_STYLE] as? String) {
            null -> Unit
            else -> setTextStyle(findViewById<TextView>(ViewIds.lineItemDescLeftText), textStyle)
        }
        when (val textStyle = pageData[DESC_VALUE_TEXT_STYLE] as? String) {
            null -> Unit
            else -> setTextStyle(findViewById<TextView>(ViewIds.lineItemDescRightText), textStyle)
        }
    }

    private fun setTitleValue(pageData: Map<*, *>) {
        when (val titleValue = pageData[TITLE_KEY] as? String) {
            null -> findViewById<TextView>(ViewIds.lineItemLeftText).hideView()
            else -> {
                findViewById<TextView>(ViewIds.lineItemLeftText).showView()
                setHtmlTextViewContent(findViewById(ViewIds.lineItemLeftText), titleValue)
            }
        }
        when (val value = pageData[VALUE_KEY] as? String) {
            null -> findViewById<TextView>(ViewIds.lineItemRightText).hideView()
            else -> {
                findViewById<TextView>(ViewIds.lineItemRightText).showView()
                setHtmlTextViewContent(findViewById(ViewIds.lineItemRightText), value)
            }
        }
    }

    /**
     * super.bindData must run first because it inflates the layout on the first bind, and every
     * findViewById below needs those views to exist. Text is set before style and colour, and
     * invalidate then requests a redraw with all four updates in place.
     */
    override fun bindData(pageData: Map<*, *>, viewModel: FlowViewModel) {
        super.bindData(pageData, viewModel)
        setTitleValue(pageData)
        setDescriptionValue(pageData)
        setTextStyle(pageData)
        setTextColor(pageData)
        invalidate()
    }

    override fun getLayout(): Int = R.layout.template_lineitem

    companion object {
        private const val TITLE_KEY = "title"
        private const val VALUE_KEY = "value"
        private const val DESC_KEY = "desc"
        private const val DESC_VALUE_KEY = "descValue"
        private const val TITLE_TEXT_STYLE = "titleTextStyle"
        private const val VALUE_TEXT_STYLE = "valueTextStyle"
        private const val TITLE_TEXT_COLOR = "titleTextColor"
        private const val VALUE_TEXT_COLOR = "valueTextColor"
        private const val DESC_TEXT_STYLE = "descTextStyle"
        private const val DESC_VALUE_TEXT_STYLE = "descValueTextStyle"
        private const val DESC_TEXT_COLOR = "descTextColor"
        private const val DESC_VALUE_TEXT_COLOR = "descValueTextColor"
    }
}
