/*
 * Builds an ItemListPage from a map of values keyed by string.
 */
package cart.ui

import app.factory.MappedProvider

class FlowStateFactory : MappedProvider<ItemListPage>() {
    override fun apply(map: Map<String, Any>) = ItemListPage(map)
}
