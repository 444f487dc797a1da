/*
 * Builds a single-selection grid from a list of item maps, inflating one cell per entry with a
 * title, an optional style and colour, and an image. Each cell's tag holds its list index, and
 * selectedItem holds the index of the chosen cell or -1. Tapping a different cell moves the
 * selected marker from the old cell to the new one and pushes that item's params and tracking maps
 * to the view model. bindData clears the grid and the selection, so a rebind starts from an empty
 * grid with nothing selected.
 */
package com.mirodor.flagship.flow.ui.components

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.get
import app.factory.FlowViewModel
import app.resources.ViewIds
import com.mirodor.flagship.atomic.atoms.setCustomTextColor
import com.mirodor.flagship.atomic.atoms.setTextStyle
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.showView
import com.yahoo.harmony.R

internal class SwapGrid(context: Context) : NafDataItem(context) {

    companion object {
        private const val TITLE_KEY = "title"
        private const val ITEMS_KEY = "items"
        private const val PARAM_KEY = "params"
        private const val IMAGE_KEY = "imageReference"
        private const val TEXT_STYLE = "textStyle"

        private const val IMAGE_BACKGROUND_COLOR = "itemBackgroundColor"
        private const val TEXT_COLOR = "textColor"
        private const val IMAGE_ID_KEY = "swapGridItem1"
    }

    override fun getLayout() = R.layout.swap_grid_selection
    /**
     * A value of -1 means nothing is selected; any other value equals both the tag and the grid
     * child position of the chosen cell.
     */
    private var selectedItem = -1

    private fun setStyle(swapGridItemText: TextView, item: Map<*, *>) {
        (item[TEXT_STYLE] as String?)?.let { textStyle ->
            swapGridItemText.setTextStyle(textStyle)
        }
    }

    private fun setColor(swapGridItemText: TextView, pageData: Map<*, *>) {
        (pageData[TEXT_COLOR] as String?)?.let { textColor ->
            swapGridItemText.setCustomTextColor(textColor)
        }
    }

    override fun bindData(pageData: Map<*, *>, viewModel: FlowViewModel) {
        setPadding(
                getPixels(16.0) ?: paddingLeft,
                getPixels(16.0) ?: paddingTop,
                getPixels(16.0) ?: paddingRight,
                getPixels(24.0) ?: paddingBottom
        )
        super.bindData(pageData, viewModel)

        // The items list is required, so a missing or non-list value throws at this cast.
        @Suppress("UNCHECKED_CAST")
        val items = pageData[ITEMS_KEY] as List<Map<*, *>>

        // Clearing the old cells and the selection here keeps a rebind from appending duplicates
        // or pointing at a stale index.
        findViewById<GridLayout>(ViewIds.gridLayout).apply { removeAllViews() }
        selectedItem = -1

        items.forEachIndexed { index, itemData ->
            findViewById<GridLayout>(ViewIds.gridLayout).addView(
                View.inflate(context, R.layout.swap_grid_item, null).apply {
                    tag = index

                    findViewById<TextView>(ViewIds.swapGridItemText).apply {
                        // Title and imageReference are required strings in each item, so a missing
                        // value throws instead of being skipped.
                        text = itemData[TITLE_KEY] as String
                    }

                    findViewById<TextView>(ViewIds.swapGridItemText).apply {
                        setStyle(this, itemData)
                    }
                    findViewById<TextView>(ViewIds.swapGridItemText).apply {
                        setColor(this, itemData)
                    }

                    // Keeps a named reference to the inflated cell so the click listener can show
                    // its marker.
                    val view = this
                    findViewById<ImageView>(ViewIds.swapGridItemImage).apply {
                        populateImage(itemData[IMAGE_KEY] as String)
                    }

                    // Tapping the cell that is already selected does nothing, so params and
                    // tracking are not sent again.
                    setOnClickListener {
                        if (selectedItem != tag) {
                            if (selectedItem != -1) {
                                // Reaches the grid by going two parents up from this cell's linear
                                // layout, then finds the previous cell by index; that index
                                // matches its tag because cells are added in list order. For
                                // example, selecting cell 2 after cell 0 hides the marker on child
                                // 0, shows it on cell 2 and sets selectedItem to 2.
                                val linearLayout = findViewById<LinearLayout>(ViewIds.swapGridLinearLayout)
                                val parentLayout = linearLayout.parent.parent as ViewGroup
                                parentLayout[selectedItem].findViewById<ImageView>(ViewIds.swapGridItemImageSelected).run {
                                    hideView()
                                }
                            }
                            view.findViewById<ImageView>(ViewIds.swapGridItemImageSelected).run {
                                showView()
                            }
                            selectedItem = tag as Int
                            // Params and tracking must both be maps on every item; if either is
                            // missing, this throws after the selection markers have already
                            // changed.
                            val params = itemData[PARAM_KEY] as Map<*, *>
                            val tracking = itemData["tracking"] as Map<*, *>
                            viewModel.updateParams(params)
                            viewModel.updateTracking(tracking)
                        }
                    }
                }
            )
        }
    }
}
