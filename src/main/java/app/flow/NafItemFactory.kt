/*
 * Builds a YahooTabPage from a raw map by casting its values to Any.
 */
package app.flow

import app.factory.MappedProvider

class NafItemFactory : MappedProvider<YahooTabPage>() {
    override
    fun apply(map: Map<String, *>): YahooTabPage {
        @Suppress("UNCHECKED_CAST")
        return YahooTabPage(map as Map<String, Any>)
    }
}
