/*
 * Atom that shows a title and a description as HTML text, then applies optional styling from the
 * data's completeMap. The map keys choose a text colour and a text style for each of the two
 * views. A missing key leaves that view's look as it was. render sets the text first, then the
 * style and then the colour, and does so only once the layout is inflated.
 */
package com.mirodor.flagship.atomic.atoms

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import app.core.common.ViewIds
import com.yahoo.harmony.R

class Heading1 : Atom<Heading1Data> {

    /**
     * Keys read from completeMap. Two of them set colours and two set text styles, one of each for
     * the title and one of each for the description.
     */
    companion object {
        private const val TITLE_TEXT_STYLE = "titleTextStyle"
        private const val DESC_TEXT_COLOR = "descTextColor"
        private const val DESC_TEXT_STYLE = "descTextStyle"
        private const val TITLE_TEXT_COLOR = "titleTextColor"
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Each value that is present must be a String, because the cast throws ClassCastException for
     * any other type.
     */
    private fun setColor(pageData: Map<*, *>) {
        pageData[TITLE_TEXT_COLOR]?.let {
            val titleTextView = findViewById<TextView>(ViewIds.title)
            setCustomTextColor(titleTextView, it as String)
        }
        pageData[DESC_TEXT_COLOR]?.let {
            val descTextView = findViewById<TextView>(ViewIds.desc)
            setCustomTextColor(descTextView, it as String)
        }
    }

    /**
     * Same rule as setColor: a value that is present must be a String, and an absent key skips
     * that view.
     */
    private fun setStyle(pageData: Map<*, *>) {
        pageData[TITLE_TEXT_STYLE]?.let {
            val titleTextView = findViewById<TextView>(ViewIds.title)
            setTextStyle(titleTextView, it as String)
        }
        pageData[DESC_TEXT_STYLE]?.let {
            val descTextView = findViewById<TextView>(ViewIds.desc)
            setTextStyle(descTextView, it as String)
        }
    }


    override fun render() {
        if (inflated) {
            val titleTextView = findViewById<TextView>(ViewIds.title)
            setHtmlTextViewContent(titleTextView, data?.title, this::onActionEvent)

            val descTextView = findViewById<TextView>(ViewIds.desc)
            setHtmlTextViewContent(descTextView, data?.desc, this::onActionEvent)

            // If data is null, or its completeMap is null, styling is skipped and only the text
            // set above stays.
            data?.let {
                it.completeMap?.let { item ->
                    setStyle(item)
                    setColor(item)
                }
            }
        }
    }

    override val layout: Int get() = R.layout.atom_heading1
}
