/*
 * Wraps PaymentService for cash-payment data, applying subscribeOnIoSingle with the
 * SchedulerProvider instance to each returned Single so callers receive streams with that
 * scheduling already set. No values are changed, and errors from the service pass through to the
 * subscriber.
 */
package app.payment.service

import app.payment.api.PaymentService
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import com.mirodor.flagship.core.util.subscribeOnIoSingle
import com.mirodor.flagship.payment.model.AccessCodeDetails
import com.mirodor.flagship.payment.model.CashPaymentStatus
import com.mirodor.flagship.payment.model.LocationsRequest
import com.mirodor.flagship.payment.model.LocationsResponse
import io.reactivex.Single

class CashPaymentRepository(private val paymentService: PaymentService) : PaymentLocationsApi {

    /**
     * Taken from SchedulerProvider.getInstance() when the repository is constructed and reused by
     * all three methods.
     */
    private val schedulerProvider = SchedulerProvider.getInstance()

    override fun fetchLocations(location: LocationsRequest): Single<LocationsResponse> {
        return paymentService.getLocations(location)
            .map { it }
            .subscribeOnIoSingle(schedulerProvider)
    }

    override fun getCashPaymentStatus(): Single<CashPaymentStatus> {
        return paymentService.getCashPaymentStatus()
            .subscribeOnIoSingle(schedulerProvider)
    }

    override fun getAccessCodeDetails(): Single<AccessCodeDetails> {
        return paymentService.getAccessCodeDetails()
            .subscribeOnIoSingle(schedulerProvider)
    }
}
