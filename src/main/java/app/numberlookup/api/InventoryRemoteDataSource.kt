/*
 * Fetches number-inventory data through NumberLookupApi, passing the inventory base URL read from
 * app config with each call.
 */
package app.numberlookup.api

import com.mirodor.flagship.core.appconfig.local.ConfigSource
import com.mirodor.flagship.core.appconfig.model.AppConfigSection
import com.mirodor.flagship.servicesignup.newnumber.model.GmdnResponse
import com.mirodor.flagship.servicesignup.newnumber.model.NpaNxxResponse
import io.reactivex.Single

class InventoryRemoteDataSource(
    private val service: NumberLookupApi,
    appConfigRepository: ConfigSource
) : NumberLookupRepository {
    /**
     * Read once at construction, so this instance does not see a config change made afterwards.
     */
    private val inventoryUrl: String =
        appConfigRepository.getConfigForType(AppConfigSection.Inventory)

    override fun fetchNpaNxx(zipCode: String): Single<NpaNxxResponse> {
        return service.fetchNpaNxx(inventoryUrl, zipCode)
    }

    override fun fetchGmdn(npaNxx: String): Single<GmdnResponse> {
        return service.fetchGmdn(inventoryUrl, npaNxx)
    }
}
