package com.mirodor.flagship.atomic.atoms

import com.mirodor.flagship.shop.devicegridwall.ListingPage

/**
 * One tab's title, filter and position; the Tab constructor copies title and filter.
 */
class TabsOutlineTabData {
    var index: Int = 0
    var title: String? = null
    var filter: String? = null

    constructor(index: Int, title: String?, filter: String?) {
        this.index = index
        this.title = title
        this.filter = filter
    }

    constructor(index: Int, tab: ListingPage.Tab) {
        this.index = index
        this.title = tab.title
        this.filter = tab.filter
    }
}
