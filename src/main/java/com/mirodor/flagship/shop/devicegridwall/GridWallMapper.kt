/*
 * Builds a ListingPage from the raw key-value map passed to apply.
 */
package com.mirodor.flagship.shop.devicegridwall

import app.factory.MappedProvider

class GridWallMapper : MappedProvider<ListingPage>() {

    override fun apply(map: Map<String, Any?>): ListingPage = ListingPage(map)
}
