package app.flow

import app.factory.MappedProvider

class NafItemFactory : MappedProvider<YahooTabPage>() {
    override
    /**
     * Passes the whole raw map to the page constructor unchanged.
     */
    fun apply(map: Map<String, *>): YahooTabPage {
        return YahooTabPage(map)
    }
}
