/*
 * Supplies a ViewPager with one slide per device item, after narrowing the item list to those
 * matching a tab filter. The constructor parses the filter and fills visibleItems once, and
 * getCount and instantiateItem read that list by position. Each slide is inflated as a
 * MotionDeviceGridwallCellView and bound with the image and action maps plus both callbacks.
 */
package com.mirodor.flagship.shop.motiondevicegridwall

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.mirodor.flagship.core.model.NAFAction
import com.mirodor.flagship.core.model.NAFActionDef
import com.mirodor.flagship.core.model.NAFImage
import com.mirodor.flagship.core.ui.LoadingButton
import com.mirodor.flagship.core.util.inflateLayout
import com.yahoo.harmony.R

class MotionDeviceGridwallAdapter(
        newData: List<MotionDeviceGridwallPage.Item>,
        private val imageMap: Map<String, NAFImage>,
        private val actionMap: Map<String, NAFActionDef>,
        tabFilter: String? = null,
        private val ctaBlock: (LoadingButton, cell: MotionDeviceGridwallCellView, action: NAFAction?) -> Unit,
        private val infoBlock: (action: NAFAction) -> Unit
) : PagerAdapter() {

    private val visibleItems = ArrayList<MotionDeviceGridwallPage.Item>()

    init {
        // Each bracketed token becomes one filter; an empty or null tabFilter gives no filters.
        // The lazy pattern stops at the first closing bracket, so "[a][b]" gives two filters,
        // "[a]" and "[b]".
        val filters: Array<String> = tabFilter?.let {
            "\\[.*?\\]".toRegex().findAll(it).map {
                it.value
            }.toList().toTypedArray()
        } ?: emptyArray()

        visibleItems.clear()
        newData.forEach {
            var isVisible = true

            val filterable = it.filterable
            if (filters.isNotEmpty()) {
                // An item stays visible only if its filterable string contains every filter as a
                // substring, brackets included. For example, "[5g][red]" passes "[5g]" but fails
                // "[blue]". With any filter present, a null filterable hides the item.
                filters.forEach { filter ->
                    if (filterable == null || !filterable.contains(filter)) {
                        isVisible = false
                    }
                }
            }

            if (isVisible) {
                visibleItems.add(it)
            }
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Objects that are not Views are ignored, since instantiateItem only returns the inflated
        // view.
        val view = `object` as? View
        if (view != null) {
            container.removeView(view)
        }
    }

    override fun getCount(): Int = visibleItems.size

    override fun getPageTitle(position: Int): CharSequence? = ""

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // This works because instantiateItem returns the view itself as the page key.
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = container.inflateLayout(R.layout.template_motiondevicegridwall_slide) as MotionDeviceGridwallCellView
        // A position past the end of visibleItems binds null instead of throwing.
        view.bind(visibleItems.getOrNull(position), imageMap, actionMap, ctaBlock, infoBlock)
        view.tag = position
        container.addView(view)
        return view
    }
}
