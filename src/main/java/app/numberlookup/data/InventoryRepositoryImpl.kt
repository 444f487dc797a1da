/*
 * Narrows inventory responses to the fields callers use and subscribes each call on the IO
 * scheduler. fetchNpaNxxList yields only the npaNxxList, and fetchGmdnCode yields only the mdn
 * string.
 */
package app.numberlookup.data

import app.numberlookup.api.NumberLookupRepository
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import com.mirodor.flagship.core.util.subscribeOnIoSingle
import com.mirodor.flagship.servicesignup.newnumber.model.NpaNxx
import io.reactivex.Single

class InventoryRepositoryImpl(
    private val inventoryService: NumberLookupRepository
) : NumberLookupDataSource {
    private val schedulerProvider: SchedulerProvider = SchedulerProvider.getInstance()

    /**
     * Nothing runs until subscription, and errors from the underlying Single pass through map
     * unchanged.
     */
    override fun fetchNpaNxxList(zipCode: String): Single<List<NpaNxx>> {
        return inventoryService.fetchNpaNxx(zipCode)
            .map { it.npaNxxList }
            .subscribeOnIoSingle(schedulerProvider)
    }

    override fun fetchGmdnCode(npaNxx: String): Single<String> {
        return inventoryService.fetchGmdn(npaNxx)
            .map { it.mdn }
            .subscribeOnIoSingle(schedulerProvider)
    }
}
