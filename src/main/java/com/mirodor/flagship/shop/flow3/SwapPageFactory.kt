/*
 * Builds a `SwapPage` by passing the raw map to its constructor.
 */
package com.mirodor.flagship.shop.flow3

import app.factory.MappedProvider

class SwapPageFactory : MappedProvider<SwapPage>() {

    override fun apply(map: Map<String, Any?>): SwapPage {
        return SwapPage(map)
    }
}
