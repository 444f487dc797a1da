/*
 * Supplies ChoicePage instances, building a new one from each map passed to apply.
 */
package com.mirodor.flagship.shop.choice

import app.factory.MappedProvider

class ChoicePageFactory : MappedProvider<ChoicePage>() {
    override fun apply(map: Map<String, Any>) = ChoicePage(map)
}
