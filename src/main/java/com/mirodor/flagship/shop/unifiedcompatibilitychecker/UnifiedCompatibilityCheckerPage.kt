/*
 * Wraps a raw page map as the compatibility-checker screen's NAFPage.
 */
package com.mirodor.flagship.shop.unifiedcompatibilitychecker

import com.mirodor.flagship.core.model.NAFPage

open class UnifiedCompatibilityCheckerPage(map: Map<String, Any?>) : NAFPage(map)
