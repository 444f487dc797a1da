package com.mirodor.flagship.ice.ui

import app.factory.MappedProvider

/**
 * Provider that creates a HeadingActionPage from its map
 */
class PageFactory : MappedProvider<HeadingActionPage>() {

    /**
     * Each call returns a new page built from the given map.
     */
    override fun apply(map: Map<String, Any>): HeadingActionPage {
        return HeadingActionPage(map)
    }
}
