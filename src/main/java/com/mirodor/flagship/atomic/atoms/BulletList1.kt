/*
 * Atom that shows an HTML description above a list of bullets. Each bullet is inflated from its
 * own layout, tagged with its position and given HTML text. render empties the bullet container
 * before rebuilding it, so a repeated render replaces the rows and does not append to them.
 */
package com.mirodor.flagship.atomic.atoms

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import app.core.common.ViewIds
import com.mirodor.flagship.core.util.inflateLayout
import com.yahoo.harmony.R

class BulletList1 : Atom<BulletList1Data> {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun render() {

        if (inflated) {
            val descTextView = findViewById<TextView>(ViewIds.desc)
            setHtmlTextViewContent(descTextView, data?.desc, this::onActionEvent)

            findViewById<LinearLayout>(ViewIds.bullets).removeAllViews()

            // The counter gives bullets zero-based tags, so a list of three bullets gets tags 0, 1
            // and 2.
            var i = 0

            data?.bullets?.forEach { bulletData ->
                val bullet = this.inflateLayout(R.layout.atom_bulletlist1_bullet)
                bullet.setTag(R.id.tag_bullet_index, i++)

                val descTextView = bullet.findViewById<TextView>(R.id.desc)
                // A bullet layout with no desc view is still added, just without text.
                descTextView?.let {
                    setHtmlTextViewContent(it, bulletData.text, this::onActionEvent)
                }

                findViewById<LinearLayout>(ViewIds.bullets).addView(bullet)
            }

            // Asks for a new layout pass once all rows have been added.
            findViewById<LinearLayout>(ViewIds.bullets).requestLayout()
        }
    }

    override val layout: Int get() = R.layout.atom_bulletlist1
}
