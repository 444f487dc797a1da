/*
 * Wraps the port-number repository so every call is subscribed on the IO scheduler from the shared
 * SchedulerProvider instance. Results and errors are left as the repository emits them, and
 * callers still choose where to observe them.
 */
package app.portnumber.data

import app.portnumber.api.PortNumberRepository
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import com.mirodor.flagship.core.util.subscribeOnIoCompletable
import com.mirodor.flagship.core.util.subscribeOnIoSingle
import com.mirodor.flagship.servicesignup.portnumber.model.PortCarrierInfo
import com.mirodor.flagship.servicesignup.portnumber.model.PortInReRequest
import io.reactivex.Completable
import io.reactivex.Single

class PortNumberRepositoryImpl(
    private val portService: PortNumberRepository
) : PortNumberDataSource {
    private val schedulerProvider: SchedulerProvider = SchedulerProvider.getInstance()

    override fun fetchPortCarrierInfo(portinMdn: String): Single<List<PortCarrierInfo>> {
        return portService.fetchPortCarrierInfo(portinMdn).subscribeOnIoSingle(schedulerProvider)
    }

    /**
     * A Completable here only signals success or failure, so no response body reaches the caller.
     */
    override fun submitPortInReRequest(portInReRequest: PortInReRequest): Completable {
        return portService.submitPortInReRequest(portInReRequest)
            .subscribeOnIoCompletable(schedulerProvider)
    }
}
