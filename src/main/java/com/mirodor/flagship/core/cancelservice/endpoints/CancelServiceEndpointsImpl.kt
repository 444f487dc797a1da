/*
 * Adapts the Retrofit cancel-service API to CancelServiceApi by passing an account base path with
 * every request. That path is read from the Account config section when the instance is built.
 */
package com.mirodor.flagship.core.cancelservice.endpoints

import com.mirodor.flagship.core.appconfig.local.ConfigSource
import com.mirodor.flagship.core.appconfig.model.AppConfigSection
import com.mirodor.flagship.core.service.model.CancelServiceRequestDTO
import com.mirodor.flagship.core.service.model.CancelServiceResponseDTO
import com.mirodor.flagship.core.service.model.TerminationDateDTO
import io.reactivex.Single

class CancelServiceEndpointsImpl(
    private val cancelService: CancelServiceRetrofitApi,
    private val appConfigRepository: ConfigSource
) : CancelServiceApi {

    /**
     * Read once here and stored, so both calls use the value that was current at construction.
     */
    private val accountBasePath = appConfigRepository.getConfigForType(AppConfigSection.Account)

    override fun cancelService(serviceRequest: CancelServiceRequestDTO):
            Single<CancelServiceResponseDTO> =
        cancelService.cancelService(accountBasePath, serviceRequest)

    override fun getTerminationDate(): Single<TerminationDateDTO> =
        cancelService.getTerminationDate(accountBasePath)
}
