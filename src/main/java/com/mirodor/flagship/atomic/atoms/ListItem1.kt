/*
 * A list-item view that shows an HTML title and description and an optional separator, all taken
 * from its ListItem1Data.
 */
package com.mirodor.flagship.atomic.atoms

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import app.resources.view.ViewIds
import com.mirodor.flagship.core.util.hideOrShowView
import com.yahoo.harmony.R

class ListItem1 : Atom<ListItem1Data> {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override val layout: Int
        get() = R.layout.atom_listitem1

    override fun render() {
        // Nothing is bound until the layout is inflated.
        if (!inflated) {
            return
        }
        // A null title or desc hides that TextView; taps on action links are passed to
        // onActionEvent.
        findViewById<TextView>(ViewIds.title).setHtmlTextViewContent(data?.title, ::onActionEvent)
        findViewById<TextView>(ViewIds.desc).setHtmlTextViewContent(data?.desc, ::onActionEvent)
        // The separator follows showSeparator, which is treated as false when data is null.
        findViewById<View>(ViewIds.separator).hideOrShowView(data?.showSeparator ?: false)
    }
}
