/*
 * Inflates a vertical container, paints its background from the item's bg color string, attaches
 * it to mainViewParent and returns it.
 */
package com.mirodor.flagship.shop.template

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import com.mirodor.flagship.account.model.WrapperItem
import com.yahoo.harmony.R

class VerticalLayoutTemplate<out T : WrapperItem>(context: Context,
                                                  pageItem: T,
                                                  private val mainViewParent: ViewGroup,
                                                  hasNoPadding: Boolean = false
                                    ) : PageTemplate2<T>(context, pageItem, hasNoPadding) {

    override val layoutId get() = R.layout.comp_vertical_layout
    override val container get() = mainViewParent

    private val layoutRoot = inflateLayout().findViewById<ViewGroup>(R.id.layoutRoot)

    fun bind(): View {

        // Color.parseColor accepts "#RRGGBB", "#AARRGGBB" and a small set of names, and throws on
        // anything else. For example, "#00FF00" and "green" both paint opaque green, while "#12"
        // throws and falls back to white, the same result as a null bg.
        pageItem.bg?.let{
            try {
                layoutRoot.setBackgroundColor(Color.parseColor(it))
            } catch (e: Exception) {
                layoutRoot.setBackgroundColor(Color.WHITE)
            }

        } ?: layoutRoot.setBackgroundColor(Color.WHITE)

        // Adding layoutRoot to mainViewParent means bind can run only once per instance.
        mainViewParent.addView(layoutRoot)

        return layoutRoot
    }

}
