/*
 * Builds a ScreenPage by handing the whole incoming map to its constructor.
 */
package com.mirodor.flagship.ice.ui

import app.factory.MappedProvider

class MapToModelFactory : MappedProvider<ScreenPage>() {
    override fun apply(map: Map<String, Any>): ScreenPage {
        return ScreenPage(map)
    }
}
