/*
 * Forwards cash-payment lookups to CashPaymentApi, passing the CashPayment config section string
 * as the first argument of each call; the string is read once when the object is built, and
 * results are returned unchanged.
 */
package app.payment.api

import com.mirodor.flagship.core.appconfig.model.AppConfigSection
import com.mirodor.flagship.core.appconfig.local.ConfigSource
import com.mirodor.flagship.payment.model.AccessCodeDetails
import com.mirodor.flagship.payment.model.CashPaymentStatus
import com.mirodor.flagship.payment.model.LocationsRequest
import com.mirodor.flagship.payment.model.LocationsResponse
import io.reactivex.Single

class CashPaymentService(
    private val service: CashPaymentApi,
    appConfigRepository: ConfigSource,
) : PaymentService {

    private val cashPaymentConfig: String =
        appConfigRepository.getConfigForType(AppConfigSection.CashPayment)

    override fun getLocations(location: LocationsRequest): Single<LocationsResponse> {
        // The interface method is getLocations but the API call made is findLocations, with the
        // request passed as is.
        return service.findLocations(cashPaymentConfig, location)
    }

    override fun getCashPaymentStatus(): Single<CashPaymentStatus> {
        return service.getCashPaymentStatus(cashPaymentConfig)
    }

    override fun getAccessCodeDetails(): Single<AccessCodeDetails> {
        return service.getAccessCodeDetails(cashPaymentConfig)
    }
}
