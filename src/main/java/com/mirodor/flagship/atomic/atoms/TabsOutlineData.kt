/*
 * Converts listing page tabs into indexed tab data, numbering them from 0 in list order.
 */
package com.mirodor.flagship.atomic.atoms

import com.mirodor.flagship.shop.devicegridwall.ListingPage

class TabsOutlineData(var tabs: List<TabsOutlineTabData>?) {
    /**
     * A null list leaves tabs unchanged; returning this lets calls chain.
     */
    fun set(tabs: List<ListingPage.Tab>?): TabsOutlineData {
        tabs?.let {

            val newTabs = mutableListOf<TabsOutlineTabData>()

            tabs.forEach{
                newTabs.add(TabsOutlineTabData(newTabs.size, it))
            }

            this.tabs = newTabs
        }
        return this
    }
}
