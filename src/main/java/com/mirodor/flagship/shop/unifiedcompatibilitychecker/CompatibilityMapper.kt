package com.mirodor.flagship.shop.unifiedcompatibilitychecker

import app.factory.MappedProvider

/**
 * Passes the whole raw map to CompatibilityCheckerPage with no filtering or conversion.
 */
class CompatibilityMapper : MappedProvider<CompatibilityCheckerPage>() {
    override fun apply(map: Map<String, Any>): CompatibilityCheckerPage =
        CompatibilityCheckerPage(map)
}
