/*
 * Adds each vertical scroll delta to the toolbar's scroll offset, then asks the toolbar to refresh
 * its appearance after every scroll event.
 */
package com.mirodor.flagship.core.ui

class WaterfallScrollListener(private val toolbar: WaterfallCustomizableToolbar) : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {

  override fun onScrolled(recyclerView: androidx.recyclerview.widget.RecyclerView, dx: Int, dy: Int) {
    super.onScrolled(recyclerView, dx, dy)

    toolbar.scrollState.offset += dy
    toolbar.updateAppearance()
  }
}
