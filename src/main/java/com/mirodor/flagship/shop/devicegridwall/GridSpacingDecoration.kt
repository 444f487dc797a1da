/*
 * Adds spacing around each grid cell by setting RecyclerView item offsets, giving every cell
 * vertical spacing above and below and a doubled horizontal gap on the side set by its span index.
 */
package com.mirodor.flagship.shop.devicegridwall

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridSpacingDecoration(private val horizontalSpacing: Int, private val verticalSpacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect, view: View,
        parent: RecyclerView, state: RecyclerView.State
    ) {
        // Views without GridLayoutManager layout params get no offsets, and outRect stays as
        // passed in.
        val position = view.layoutParams as? GridLayoutManager.LayoutParams ?: return

        // Even spans get the double gap on the left, odd spans on the right
        if (position.spanIndex % 2 == 0) {
            // With horizontalSpacing 8, an even span gets left 16 and right 8, so next to an odd
            // span the inner gap is 8 + 8 = 16, matching the 16 at both outer edges of a
            // two-column grid.
            outRect.left = horizontalSpacing * 2
            outRect.right = horizontalSpacing
            outRect.top = verticalSpacing
            outRect.bottom = verticalSpacing
        } else {
            outRect.left = horizontalSpacing
            outRect.right = horizontalSpacing * 2
            outRect.top = verticalSpacing
            outRect.bottom = verticalSpacing
        }
    }
}
