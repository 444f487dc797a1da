/*
 * Builds a tappable image grid from the page's "options" list and stores the chosen option's
 * imageId in the view model under the page's paramName. bindData empties the grid, inflates one
 * item view per option, tags it with its index and appends it, so a view's child position equals
 * its tag. selectedItem links the items: a click uses it to find and hide the previous indicator
 * before showing the tapped one.
 */
package com.mirodor.flagship.flow.ui.components

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.ImageView
import androidx.core.view.get
import app.resources.main.ViewIds
import app.factory.FlowViewModel
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.showView
import com.yahoo.harmony.R

class ImageGridSelection(context: Context) : NafDataItem(context) {

    /**
     * Index of the option whose selected indicator is shown; -1 when no option is selected.
     */
    private var selectedItem = -1

    companion object {
        private const val SELECTED_KEY = "isSelected"
        private const val IMAGE_ID_KEY = "imageId"
        private const val IMAGE_KEY = "image"
        private const val OPTIONS_KEY = "options"
    }

    override fun bindData(pageData: Map<*, *>, viewModel: FlowViewModel) {
        super.bindData(pageData, viewModel)
        val options = pageData[OPTIONS_KEY] as List<Map<*, *>>

        val gridLayout = findViewById<GridLayout>(ViewIds.gridLayout)
        gridLayout.removeAllViews()
        // The grid was just emptied, so an index kept from an earlier bind would point at a view
        // that is gone.
        selectedItem = -1
        options.forEachIndexed { index, item ->
            val layout = findViewById<GridLayout>(ViewIds.gridLayout)
            @SuppressLint("InflateParams")
            val newView = View.inflate(context, R.layout.comp_grid_item, null)
            newView.tag = index

            val itemImage = newView.findViewById<ImageView>(ViewIds.gridItemImage)
            val link = item[IMAGE_KEY] as String
            itemImage.populateImage(link)
            val selected = item[SELECTED_KEY] as Boolean
            // Each option must carry a Boolean isSelected, or the cast throws. If several are
            // flagged, each shows its indicator and calls setParam, so the last one's index and
            // imageId are kept.
            if (selected) {
                newView.findViewById<ImageView>(ViewIds.gridItemImageSelected).showView()
                selectedItem = newView.tag as Int
                val paramName = pageData["paramName"] as String
                val imageId = item[IMAGE_ID_KEY] as String
                viewModel.setParam(paramName, imageId)
            }

            newView.setOnClickListener {
                val tag = newView.tag
                // Tapping the option already selected does nothing. Example: with item 2 selected,
                // tapping item 4 hides child 2's indicator, shows item 4's, sets selectedItem to 4
                // and stores item 4's imageId.
                if (selectedItem != tag) {
                    // the grid that holds every item view
                    val clickedFrame = newView.findViewById<ImageView>(ViewIds.gridItemImage).parent
                    // Indexing this view by selectedItem assumes the image sits directly inside
                    // the item view and the item view directly inside the grid.
                    val clickedRoot = clickedFrame.parent as ViewGroup
                    if (selectedItem >= 0) {
                        clickedRoot.get(selectedItem).findViewById<ImageView>(ViewIds.gridItemImageSelected)
                            .hideView()
                    }
                    newView.findViewById<ImageView>(ViewIds.gridItemImageSelected).showView()
                    selectedItem = newView.tag as Int
                    val paramName = pageData["paramName"] as String
                    val imageId = item[IMAGE_ID_KEY] as String
                    viewModel.setParam(paramName, imageId)
                }
            }
            layout.addView(newView)
        }
    }

    override fun getLayout(): Int {
        return R.layout.comp_grid_selection
    }
}
