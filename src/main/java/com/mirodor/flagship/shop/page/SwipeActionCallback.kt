/*
 * Allows a left swipe and no drag on RecyclerView rows. While a row slides, it paints a red
 * background and a white delete icon in the uncovered strip. The row at adapter position 0 cannot
 * move at all. Subclasses must still handle the finished swipe through ItemTouchHelper's abstract
 * onSwiped.
 */
package com.mirodor.flagship.shop.page

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.ColorDrawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.mirodor.flagship.R

abstract class SwipeActionCallback(context: Context) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

    /**
     * The drawable must resolve, because onChildDraw unwraps its width and height with !! and
     * would throw otherwise.
     */
    private val icon = ContextCompat.getDrawable(context, R.drawable.ic_delete_white_24_dp)
    private val iconWidth = icon?.intrinsicWidth
    private val iconHeight = icon?.intrinsicHeight

    init {
        icon?.setTint(Color.WHITE)
    }

    private val background: ColorDrawable = ColorDrawable()
    private val backgroundColor = Color.parseColor("#f44336")
    /**
     * Painting with the CLEAR mode sets the pixels under the rectangle to transparent.
     */
    private val clearPaint = Paint().apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) }

    private fun drawClearRect(canvas: Canvas?, left: Float, top: Float, right: Float, bottom: Float) {
        canvas?.drawRect(left, top, right, bottom, clearPaint)
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: ViewHolder): Int {
        // Returning 0 flags turns off swipe and drag for the first row.
        return if (viewHolder.adapterPosition == 0)
            0
        else super.getMovementFlags(recyclerView, viewHolder)
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        val itemView = viewHolder.itemView
        val itemHeight = itemView.bottom - itemView.top
        // A swipe counts as canceled once the row is back at dX 0 and no longer held. Then it only
        // clears the strip and lets super place the view, without drawing the background or icon.
        var isCanceled = dX == 0f && !isCurrentlyActive

        if (isCanceled) {
            drawClearRect(
                c,
                itemView.right + dX,
                itemView.top.toFloat(),
                itemView.right.toFloat(),
                itemView.bottom.toFloat()
            )
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
            return
        }

        background.color = backgroundColor
        // dX is negative for a left swipe, so with right 1080 and dX -300 the red background
        // covers x 780 to 1080.
        background.setBounds(itemView.right + dX.toInt(), itemView.top, itemView.right, itemView.bottom)
        background.draw(c)

        // Icon is centered vertically and inset from the right edge by the same margin
        val top = itemView.top + (itemHeight - iconHeight!!) / 2
        // With itemHeight 120 and a 48×48 icon, the margin is (120-48)/2 = 36. The icon then spans
        // top+36 to top+84 and right-84 to right-36.
        val left = itemView.right - (itemHeight - iconHeight) / 2 - iconWidth!!
        val right = itemView.right - (itemHeight - iconHeight) / 2
        val bottom = top + iconHeight
        icon?.setBounds(left, top, right, bottom)
        icon?.draw(c)

        // super applies the dX translation to the row after the background and icon are drawn.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }

    /**
     * Rows are never reordered, since drag flags are 0 and this always reports no move.
     */
    override fun onMove(recyclerView: RecyclerView, viewHolder: ViewHolder, target: ViewHolder): Boolean {
        return false
    }
}
