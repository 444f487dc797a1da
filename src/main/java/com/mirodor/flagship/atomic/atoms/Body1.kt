/*
 * Atom that shows a title and a description as HTML text, sending taps on links in the text to
 * onActionEvent. render fills the two views only after the atom_body1 layout is inflated. When
 * data is null, null is passed for both texts.
 */
package com.mirodor.flagship.atomic.atoms

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import app.core.common.ViewIds
import com.yahoo.harmony.R

class Body1 : Atom<Body1Data> {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun render() {

        if (inflated) {
            val titleTextView = findViewById<TextView>(ViewIds.title)
            setHtmlTextViewContent(titleTextView, data?.title, this::onActionEvent)

            val descTextView = findViewById<TextView>(ViewIds.desc)
            setHtmlTextViewContent(descTextView, data?.desc, this::onActionEvent)
        }
    }

    override val layout: Int get() = R.layout.atom_body1
}
