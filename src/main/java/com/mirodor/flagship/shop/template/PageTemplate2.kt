/*
 * Base class for page-item templates. Subclasses supply the layout and the parent container, and
 * call inflateLayout while they are being constructed. inflateLayout sets the view's margins from
 * the item's padding, converting dp to pixels with a 24 dp default.
 */
package com.mirodor.flagship.shop.template

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mirodor.flagship.account.model.WrapperItem

abstract class PageTemplate2<out T: WrapperItem>(val context: Context, val pageItem : T, private var noPadding: Boolean) {
    /**
     * This is set in the base constructor, so it is ready when the subclasses' property
     * initializers call inflateLayout.
     */
    private val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    abstract val layoutId: Int
    abstract val container: ViewGroup

    /**
     * Used only for left and right. noPadding forces 0, and null or 0 becomes 24; for example, 0
     * gives 24, and at density 2 that is 48 pixels.
     */
    private fun paddingOrDefault(integer: Int?): Int {
        if(noPadding) return 0
        return integer?.takeIf { it != 0 } ?: 24
    }
    /**
     * Adding 0.5 before toInt rounds to the nearest pixel. A null value counts as 24 dp; for
     * example, at density 1.5 that is 36 pixels.
     */
    fun toPixels(integer: Int?, context: Context): Int {
        // Round numbers (i.e. 6.5 => 7, 7.5 => 8)
        return if(integer != null) (integer * context.resources.displayMetrics.density + 0.5f).toInt()
         else (24f * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    fun inflateLayout() : View{
            val view: View = layoutInflater.inflate(layoutId, container, false)
            // Margins are set only when the params that come from the container are
            // MarginLayoutParams. Top and bottom skip paddingOrDefault, so noPadding does not
            // affect them. A null top inside a padding object becomes 24 dp, but with no padding
            // object at all it is 0.
            view.layoutParams.apply {
                if(this is ViewGroup.MarginLayoutParams){
                    pageItem.padding?.let { pad ->
                        this.setMargins(toPixels(paddingOrDefault(pad.left), context),
                            toPixels(pad.top, context),
                            toPixels(paddingOrDefault(pad.right), context),
                            toPixels(pad.bottom, context))
                    } ?: kotlin.run { this.setMargins(
                        toPixels(paddingOrDefault(0), context),
                        toPixels(0, context),
                        toPixels(paddingOrDefault(0), context),
                        toPixels(0, context)
                    ) }
                }
            }
            view.requestLayout()
            return view
    }

}
