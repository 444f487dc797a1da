/*
 * Shows the page data's "items" as swipeable pages in a ViewPager, with a TabLayout as the page
 * indicator. CarouselAdapter builds each page from the same page data. The indicator is visible
 * only when there is more than one page.
 */
package com.mirodor.flagship.flow.ui.components

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import app.naf.flow.ViewIds
import app.factory.FlowViewModel
import com.google.android.material.tabs.TabLayout
import com.yahoo.harmony.R

class Carousel(context: Context) : NafDataItem(context) {

    companion object {
        const val ITEMS_KEY = "items"
    }

    override fun bindData(pageData: Map<*, *>, viewModel: FlowViewModel) {
        super.bindData(pageData,viewModel)
        // Changes the existing layout params in place so the carousel fills its parent. This
        // requires layoutParams to be set before bindData.
        val layoutParams = layoutParams
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        // Auto-refresh makes the tabs rebuild when the adapter is set below.
        findViewById<TabLayout>(ViewIds.pagination).setupWithViewPager(findViewById<ViewPager>(ViewIds.carouselViewPager), true)
        val items = pageData[ITEMS_KEY] as List<Map<*, *>>
        findViewById<ViewPager>(ViewIds.carouselViewPager).run {
            // Keeps every page alive: 3 items give a limit of 2. With one item the limit is 0, and
            // ViewPager raises values below 1 to 1.
            offscreenPageLimit = items.size -1
            adapter = CarouselAdapter(this@Carousel.context, viewModel, items.size, pageData)
        }
        if (items.size > 1) {
            findViewById<TabLayout>(ViewIds.pagination).visibility = View.VISIBLE
        } else {
            findViewById<TabLayout>(ViewIds.pagination).visibility = View.GONE
        }
    }

    override fun getLayout(): Int {
        return R.layout.carousel_layout;
    }
}
