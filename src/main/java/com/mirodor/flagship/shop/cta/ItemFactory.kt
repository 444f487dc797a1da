/*
 * Builds a UnifiedTemplate by passing the whole raw map to its constructor.
 */
package com.mirodor.flagship.shop.cta

import app.factory.MappedProvider

class ItemFactory :  MappedProvider<UnifiedTemplate>() {
    override fun apply(map: Map<String, Any?>): UnifiedTemplate {
        return UnifiedTemplate(map)
    }
}
