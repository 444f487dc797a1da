/*
 * Exposes cancel-service requests as Singles that go through subscribeOnIoSingle with a shared
 * scheduler provider. Each method returns the endpoint's Single for that request, with no caching
 * in this class.
 */
package com.mirodor.flagship.core.cancelservice.repository

import com.mirodor.flagship.core.cancelservice.endpoints.CancelServiceApi
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import com.mirodor.flagship.core.service.model.CancelServiceRequestDTO
import com.mirodor.flagship.core.service.model.CancelServiceResponseDTO
import com.mirodor.flagship.core.service.model.ServiceCancelAdapters
import com.mirodor.flagship.core.service.model.TerminationDateDTO
import com.mirodor.flagship.core.util.subscribeOnIoSingle
import io.reactivex.Single

class CancelServiceRepositoryImpl(
    private val endpoints: CancelServiceApi,
    serviceCancelAdapters: ServiceCancelAdapters
) : CancelServiceDataSource {

    /**
     * Taken once from SchedulerProvider.getInstance() and used by both methods.
     */
    private val scheduler = SchedulerProvider.getInstance()

    /**
     * Forwards the request unchanged, and the result or error comes straight from the endpoint.
     */
    override fun cancelService(serviceCancel: CancelServiceRequestDTO):
            Single<CancelServiceResponseDTO> =
        endpoints
            .cancelService(serviceCancel)
            .doOnSuccess { }
            .subscribeOnIoSingle(scheduler)

    override fun getTerminationDate(): Single<TerminationDateDTO> =
        endpoints
            .getTerminationDate()
            .doOnSuccess { }
            .subscribeOnIoSingle(schedulerProvider = scheduler)
}
