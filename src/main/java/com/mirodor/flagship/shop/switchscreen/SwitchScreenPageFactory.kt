/*
 * Builds a SwitchScreenPage from each raw page map it is given.
 */
package com.mirodor.flagship.shop.switchscreen

import app.factory.MappedProvider

class SwitchScreenPageFactory: MappedProvider<SwitchScreenPage>() {
    override fun apply(map: Map<String, Any?>): SwitchScreenPage {
        return SwitchScreenPage(map)
    }
}
