/*
 * Draws a separator line. bindData picks the dashed or the solid layout from isDashed, sets 16
 * padding on every side, runs the base bind and then colors the line. Both the layout choice and
 * setLineColor read the same isDashed flag, so the dashed stroke is only drawn when the dashed
 * layout was chosen. An invalidate call follows to request a redraw.
 */
package com.mirodor.flagship.flow.ui.components

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.LinearLayout
import app.factory.FlowViewModel
import app.resources.common.ViewIds
import com.mirodor.flagship.atomic.atoms.TextColorHelper
import com.mirodor.flagship.atomic.atoms.setCustomBackgroundColor
import com.yahoo.harmony.R

/**
 * A view separator element
 */
internal class Sep(context: Context): NafDataItem(context) {
    /**
     * This is the layout that getLayout returns. bindData reassigns it on every bind, so it
     * reflects the last isDashed value seen.
     */
    var lineLayout = R.layout.comp_sep

    override fun getLayout(): Int = lineLayout

    companion object {
        private const val BACKGROUND_COLOR = "backgroundColor"
        private const val LINE_COLOR = "lineColor"
        private const val IS_DASHED = "isDashed"
    }

    /**
     * Sets the custom line color
     * if lineColor and isDashed is provided then a dashed separator is applied
     * otherwise a normal line is rendered.
     */
    private fun setLineColor(pageData: Map<*, *>) {
        (pageData[LINE_COLOR] as? String)?.let { lineColor ->
            val isDashed = pageData[IS_DASHED] as? Boolean
            // When isDashed is true, the separator's own background is stroked. When it is false
            // or missing, the root layout's background is colored instead.
            isDashed?.let {
                if (it) {
                    findViewById<View>(ViewIds.compSep).background.let {background ->
                        val toRectShape = background as GradientDrawable
                        // The background must be a GradientDrawable. The stroke is getPixels(1.0)
                        // wide with dashes and gaps of getPixels(8.0), falling back to 1 and 8
                        // when getPixels yields null. Its color comes from
                        // TextColorHelper.getResourceId for lineColor.
                        toRectShape.setStroke((getPixels(1.0) ?: 1), TextColorHelper.getResourceId(context, lineColor), getPixels(8.0)?.toFloat() ?: 8.0f, getPixels(8.0)?.toFloat() ?: 8.0f)
                        findViewById<View>(ViewIds.compSep).background = toRectShape
                    }
                } else {
                    findViewById<LinearLayout>(ViewIds.root).let {
                        it.setCustomBackgroundColor(lineColor)
                    }
                }
            } ?: run{
                findViewById<LinearLayout>(ViewIds.root).let {
                    it.setCustomBackgroundColor(lineColor)
                }
            }
        }
    }

    override fun bindData(pageData: Map<*, *>, viewModel: FlowViewModel) {
        val leftPadding = getPixels(16.0)?: paddingLeft
        val topPadding = getPixels(16.0) ?: paddingTop
        val rightPadding = getPixels(16.0)?: paddingRight
        val bottomPadding = getPixels(16.0) ?: paddingBottom
        setPadding(leftPadding, topPadding, rightPadding, bottomPadding)
        // Choose the dashed or the solid separator layout
        val isDashed = pageData[IS_DASHED] as? Boolean
        // This is set before super.bindData, so any read of getLayout during that call sees the
        // chosen layout.
        lineLayout = if (isDashed == true) R.layout.comp_dashed_sep else R.layout.comp_sep
        super.bindData(pageData, viewModel)
        setLineColor(pageData)
        invalidate()
    }

}
