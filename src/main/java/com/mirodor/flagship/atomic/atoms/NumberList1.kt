/*
 * A numbered-list view: it renders an HTML description, then one row per bullet in
 * NumberList1Data, showing its number and HTML text. Each render rebuilds the rows from scratch.
 */
package com.mirodor.flagship.atomic.atoms

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import app.resources.view.ViewIds
import com.mirodor.flagship.core.util.inflateLayout
import com.yahoo.harmony.R

class NumberList1: Atom<NumberList1Data>{
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override val layout: Int
        get() =
            R.layout.atom_bulletlist1

    override fun render() {
        if (!inflated) {
            return
        }
        findViewById<TextView>(ViewIds.desc).setHtmlTextViewContent(data?.desc, ::onActionEvent)
        // Clearing first keeps repeated render calls from stacking duplicate rows.
        findViewById<LinearLayout>(ViewIds.bullets).removeAllViews()

        var counter = 0
        data?.bullets?.let {
            for (bullet in it) {
                val bulletLayout = this.inflateLayout(R.layout.atom_number_list)
                // counter++ yields the old value and inc adds one, so rows show 1, 2, 3 while
                // counter advances. The tag then stores the zero-based index: the first row shows
                // 1 and is tagged 0.
                bulletLayout.findViewById<TextView>(R.id.number).text = (counter++).inc().toString()
                bulletLayout.setTag(R.id.tag_bullet_index, counter - 1)
                bulletLayout.findViewById<TextView>(R.id.desc)?.setHtmlTextViewContent(bullet.text, ::onActionEvent)
                findViewById<LinearLayout>(ViewIds.bullets).addView(bulletLayout)
            }
        }
        findViewById<LinearLayout>(ViewIds.bullets).requestLayout()
    }
}
