/*
 * Binds one ItemData to a cell of a two-column grid. It sets margins by row, shows or hides the
 * main image, inflates one HTML text row per content entry, configures the promotion strip and
 * wires the click handlers. Each branch resets the state it does not use, such as click listeners,
 * colour filters and old content rows, because the holder is reused for other items. Promotion and
 * container clicks are throttled through schedulerProvider and pass their NAFAction to listener.
 * Content rows pass refListener to setHtmlTextViewContent.
 */
package com.mirodor.flagship.shop.devicegridwall

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.resources.ids.ViewIds
import com.mirodor.flagship.atomic.atoms.setHtmlTextViewContent
import com.mirodor.flagship.core.model.NAFAction
import com.mirodor.flagship.core.model.NAFActionRef
import com.mirodor.flagship.core.model.loadImage
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import com.mirodor.flagship.core.util.MathUtils2
import com.mirodor.flagship.core.util.dpToPx
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.makeInvisible
import com.mirodor.flagship.core.util.showView
import com.mirodor.flagship.core.util.throttleViewClicks
import com.yahoo.harmony.R

internal class GridwallViewHolder(
    itemView: View,
    private val schedulerProvider: SchedulerProvider,
    private val listener: (NAFAction) -> Unit,
    private val refListener: (NAFActionRef) -> Unit
) : RecyclerView.ViewHolder(itemView) {

    private val container: ConstraintLayout = itemView.findViewById(ViewIds.container)
    private val image: ImageView = itemView.findViewById(ViewIds.image)
    private val content: LinearLayout = itemView.findViewById(ViewIds.content)
    private val promotion: LinearLayout = itemView.findViewById(ViewIds.promotion)
    private val promotionImage: ImageView = itemView.findViewById(ViewIds.promotionImage)
    private val promotionText: TextView = itemView.findViewById(ViewIds.promotionText)

    fun bind(data: ItemData, position: Int, itemCount: Int) {
        // two items per row
        val lines = (itemCount + 1) / 2
        // Only the first row, positions 0 and 1, gets the 8dp top margin. Every other cell is
        // reset to 0.
        val top = if (position == 0 || position == 1) 8.dpToPx() else 0
        // Only the last row gets the bottom margin. With itemCount 5, lines is 3, and only
        // position 4 gets 16dp because 4/2+1 = 3. With itemCount 6, positions 4 and 5 both do.
        val bottom = if ((position / 2) + 1 == lines) 16.dpToPx() else 0
        val lp = itemView.layoutParams as RecyclerView.LayoutParams
        lp.setMargins(0, top, 0, bottom)
        // Assigning layoutParams back requests a new layout, so the changed margins take effect.
        itemView.layoutParams = lp

        val imageUrl = data.image
        if (imageUrl != null) {
            image.showView()
            image.loadImage(imageUrl)
            // A missing alpha means fully opaque, and the value is clamped into the 0 to 1 range.
            image.alpha = MathUtils2.clamp(data.imageAlpha ?: 1f, 0f, 1f)
        } else {
            image.makeInvisible()
        }

        // add text
        content.removeAllViews()
        data.content?.forEach { info ->
            val view:ViewGroup? = View.inflate(itemView.context, R.layout.shop_gridwall_item_content, content) as? ViewGroup
            val child:View? = view?.getChildAt(view.childCount-1)
            if (child is TextView) {
                setHtmlTextViewContent(child, info.text, refListener)
                child.alpha =  MathUtils2.clamp(info.alpha ?: 1f, 0f, 1f)
                val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT)
                // Each side of pad is in dp and defaults to 0. For example, pad.top 4 becomes
                // 4.dpToPx() pixels.
                layoutParams.setMargins((info.pad?.left?:0).dpToPx(), (info.pad?.top?:0).dpToPx(),
                    (info.pad?.right?:0).dpToPx(), (info.pad?.bottom?:0).dpToPx())
                child.layoutParams = layoutParams
            }
        }

        val promotionItem = data.promotion
        if (promotionItem != null) {
            setHtmlTextViewContent(promotionText, promotionItem.text)
            promotionItem.image?.let {
                promotionImage.loadImage(it)
            }
            promotionImage.hideView() // hide image
            promotion.showView()
            promotion.alpha =  MathUtils2.clamp(promotionItem.alpha ?: 1f, 0f, 1f)
            // The colour string is applied as a MULTIPLY filter over the existing background.
            // mutate() keeps the tint from spreading to other views that share the drawable. A
            // string that Color.parseColor cannot read throws IllegalArgumentException.
            if (promotionItem.backGround != null && promotion.background != null) {
                val mutableBackground = promotion.background.mutate()
                mutableBackground?.setColorFilter(
                    Color.parseColor(
                        promotionItem.backGround
                    ), PorterDuff.Mode.MULTIPLY)
            } else {
                // Without a colour the filter is cleared, so a reused holder does not keep the
                // previous item's tint.
                promotion.background?.mutate()?.clearColorFilter()
            }

            // The strip is clickable only when the promotion carries an action. Otherwise any
            // earlier listener is removed.
            promotionItem.action?.let { action ->
                promotion.isClickable = true
                promotion.throttleViewClicks(schedulerProvider) { listener.invoke(action) }
            } ?: run {
                promotion.isClickable = false
                promotion.setOnClickListener(null)
            }
        }else {
            // The strip's click handling is also removed, so an invisible strip cannot fire the
            // previous item's action.
            promotion.makeInvisible()
            promotion.isClickable = false
            promotion.setOnClickListener(null)
        }

        val action = data.action
        // The whole cell is clickable only when the item is enabled and has an action.
        if (data.enabled && action != null) {
            container.isClickable = true
            container .throttleViewClicks(schedulerProvider) { listener.invoke(action) }
        }  else {
            container.isClickable = false
            container.setOnClickListener(null)
        }
    }
}
