/*
 * Builds a UrlPage by passing the whole incoming map to its constructor.
 */
package com.mirodor.flagship.core.ui.dialog

import app.factory.MappedProvider

class MapModalFactory : MappedProvider<UrlPage>() {
    override fun apply(map: Map<String, *>): UrlPage {
        return UrlPage(map)
    }
}
