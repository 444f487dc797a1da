package com.mirodor.flagship.shop.unifiedcompatibilitychecker

import app.factory.MappedProvider

/**
 * Passes the whole raw map to UnifiedCompatibilityCheckerPage with no filtering or conversion.
 */
class CompatibilityMapper : MappedProvider<UnifiedCompatibilityCheckerPage>() {
    override fun apply(map: Map<String, Any>): UnifiedCompatibilityCheckerPage =
        UnifiedCompatibilityCheckerPage(map)
}
