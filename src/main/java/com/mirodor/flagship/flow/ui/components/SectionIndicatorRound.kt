/*
 * Binds a round indicator made of a text view with a tinted round background and a description
 * text view that is shown only when there is description text. bindData sets padding, calls the
 * base bind and fills the indicator text as HTML, handing link references to the view model. It
 * then sets the background tint, the description, the alignment, the styles and the colors, and
 * finally the optional size from the radius key. backgroundColor must be present as a string,
 * while every other key is skipped when absent.
 */
package com.mirodor.flagship.flow.ui.components

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.DrawableCompat
import app.factory.FlowViewModel
import app.resources.common.ViewIds
import com.mirodor.flagship.atomic.atoms.setCustomTextColor
import com.mirodor.flagship.atomic.atoms.setHtmlTextViewContent
import com.mirodor.flagship.atomic.atoms.setTextStyle
import com.mirodor.flagship.core.util.showView
import com.yahoo.harmony.R

/**
 * A round text indicator with an optional description.
 * This is a part of DISK component
 */
internal class SectionIndicatorRound(context: Context) : NafDataItem(context) {
    override fun getLayout(): Int = R.layout.template_disk_text_view
    companion object {
        private const val TEXT = "text"
        private const val BACKGROUNDCOLOR = "backgroundColor"
        private const val TEXT_COLOR = "textColor"
        private const val TEXT_STYLE = "textStyle"
        private const val DESC_TEXT_STYLE = "descTextStyle"
        private const val DESC_TEXT_COLOR = "descTextColor"
        private const val KEY_RADIUS = "radius"
        private const val DESCRIPTION = "desc"
    }

    /**
     * Set text font color
     */
    private fun setColor(pageData: Map<*,*>) {
        pageData[TEXT_COLOR]?.let { textColor ->
            findViewById<TextView>(ViewIds.diskText).let {
                it.setCustomTextColor(textColor as String)
            }
        }

        pageData[DESC_TEXT_COLOR]?.let { textColor ->
            findViewById<TextView>(ViewIds.diskDescText).let {
                it.setCustomTextColor(textColor as String)
            }
        }
    }

    /**
     * Set the background color
     */
    private fun setDrawableFilterColor(context: Context, colorResource: String) {
        // A fresh drawable is loaded on each call and tinted with the parsed color before it is
        // set as the indicator's background. If the drawable cannot be loaded, the background is
        // set to null.
        val drawable = AppCompatResources.getDrawable(context, R.drawable.selector_round_text)

        drawable?.let {
            DrawableCompat.setTint(
                DrawableCompat.wrap(
                    it
                ),
                Color.parseColor(colorResource)
            )
        }

        findViewById<TextView>(ViewIds.diskText).let {
            it.background = drawable
        }
    }

    private fun setIndicatorSize(size: Double){
        findViewById<TextView>(ViewIds.diskText).let{ view->
            view.layoutParams = view.layoutParams.apply {
                // The radius is doubled to a diameter so that width and height match. For example,
                // a radius of 20.0 becomes getPixels(40.0) for both sides.
                width = getPixels(size.times(2))!!
                height = getPixels(size.times(2))!!
            }
        }
    }

    /**
     * Set the text style and size
     */
    private fun setStyle(pageData: Map<*, *>) {
        pageData[TEXT_STYLE]?.let { style ->
            findViewById<TextView>(ViewIds.diskText).let {
                it.setTextStyle(style as String)
            }
        }
        pageData[DESC_TEXT_STYLE]?.let { style ->
            findViewById<TextView>(ViewIds.diskDescText).let {
                it.setTextStyle(style as String)
            }
        }
    }

    override fun bindData(pageData: Map<*, *>, viewModel: FlowViewModel) {
        // Padding is 16 on the top and sides and 24 at the bottom. Each side falls back to its
        // current padding when getPixels yields null.
        val leftPadding = getPixels(16.0)?: paddingLeft
        val topPadding = getPixels(16.0)?: paddingTop
        val rightPadding = getPixels(16.0)?: paddingRight
        val bottomPadding = getPixels(24.0)?: paddingBottom
        setPadding(leftPadding, topPadding, rightPadding, bottomPadding)

        super.bindData(pageData, viewModel)
        findViewById<TextView>(ViewIds.diskText).let {
            it.setHtmlTextViewContent(pageData[TEXT] as? String,
            block = {ref -> viewModel.executeAction(ref, this@SectionIndicatorRound.id)})
        }

        this@SectionIndicatorRound.setDrawableFilterColor(this@SectionIndicatorRound.context, pageData[BACKGROUNDCOLOR] as String)

        /*** Sets the description based on the length */
        if ((pageData[DESCRIPTION] as? String)?.isNotEmpty() == true) {
            findViewById<TextView>(ViewIds.diskDescText).let {
                it.showView()
                it.setHtmlTextViewContent(pageData[DESCRIPTION] as? String)
            }
        }
        pageData["alignment"]?.let {
            findViewById<TextView>(ViewIds.diskDescText).let { view ->
                view.layoutParams =  view.layoutParams.apply {
                    // Alignment is applied both as the description's layout gravity within its
                    // parent and as its text gravity, so the view and its lines are placed alike.
                    gravity = applyLayoutGravity(it as? String)
                }
                view.gravity = applyLayoutGravity(it as? String)
            }
        }
        // Styles and colors are applied after the content has been set, so they affect the bound
        // text.
        setStyle(pageData)
        setColor(pageData)
        (pageData[KEY_RADIUS])?.let {
            // The radius value must be a Double. It is applied last and replaces the indicator's
            // layout width and height.
            setIndicatorSize(it as Double)
        }
    }


}
