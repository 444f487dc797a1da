/*
 * Builds a StatusPage from each raw map.
 */
package com.mirodor.flagship.shop.statuspage

import app.factory.MappedProvider

class StatusPageFactory: MappedProvider<StatusPage>() {
    override fun apply(map: Map<String, Any>): StatusPage {
        return StatusPage(map)
    }
}
