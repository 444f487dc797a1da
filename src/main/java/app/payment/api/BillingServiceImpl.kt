/*
 * Forwards each payment request to PaymentApi with a config string added as the first argument,
 * and hands back the returned Single or Completable unchanged. The two strings are held as
 * immutable values, so later changes in the ConfigSource are not seen by this instance.
 * getPaymentHistory and getPaymentStatement send the NativeApp string, and every other call sends
 * the Payment one. No call retries, schedules or maps results here; only a null statement id is
 * altered before sending.
 */
package app.payment.api

import com.mirodor.flagship.core.appconfig.model.AppConfigSection
import com.mirodor.flagship.core.appconfig.local.ConfigSource
import com.mirodor.flagship.payment.model.AutoPay
import com.mirodor.flagship.payment.model.BalanceDetails
import com.mirodor.flagship.payment.model.BillingStatementsResponseV2
import com.mirodor.flagship.payment.model.ClientTokenResponse
import com.mirodor.flagship.payment.model.DueDate
import com.mirodor.flagship.payment.model.ManualPayRequest
import com.mirodor.flagship.payment.model.PaymentHistory
import com.mirodor.flagship.payment.model.PaymentMethodsResponse
import com.mirodor.flagship.payment.model.PaymentNonce
import com.mirodor.flagship.payment.model.PaymentStatement
import com.mirodor.flagship.payment.model.PaymentType
import com.mirodor.flagship.payment.model.RemovePaymentMethodResponse
import com.mirodor.flagship.payment.model.ResourceId
import com.mirodor.flagship.payment.model.StatementDetails
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Adapts PaymentApi to PaymentRepository. Each call is forwarded with one of two config strings, both
 * read once at construction.
 */
class BillingServiceImpl(
    private val service: PaymentApi,
    appConfigRepository: ConfigSource,
) : PaymentRepository {

    /**
     * Property initializers run in the constructor, so any failure from getConfigForType surfaces
     * when this object is created rather than on a later request.
     */
    private val paymentConfig: String =
        appConfigRepository.getConfigForType(AppConfigSection.Payment)
    /**
     * Used only by getPaymentHistory and getPaymentStatement.
     */
    private val nativeAppConfig: String =
        appConfigRepository.getConfigForType(AppConfigSection.NativeApp)

    override fun getDueDate(): Single<DueDate> {
        return service.getDueDate(paymentConfig)
    }

    override fun getPaymentType(): Single<PaymentType> {
        return service.getPaymentType(paymentConfig)
    }

    override fun getPaymentMethods(): Single<PaymentMethodsResponse> {
        return service.getPaymentMethods(paymentConfig)
    }

    override fun getPaymentHistory(): Single<PaymentHistory> {
        return service.getPaymentHistory(nativeAppConfig)
    }

    override fun removePaymentMethod(resourceId: String): Single<RemovePaymentMethodResponse> {
        return service.removePaymentMethod(paymentConfig, resourceId)
    }

    override fun getPaymentStatement(
        eventId: String,
        statementId: String?,
    ): Single<PaymentStatement> {
        // A null statementId is sent as an empty string, so the API always gets a non-null third
        // argument; for example ("e1", null) becomes (nativeAppConfig, "e1", "").
        return service.getPaymentStatement(nativeAppConfig, eventId, statementId ?: "")
    }

    override fun getBalanceDetails(): Single<BalanceDetails> {
        return service.getBalanceDetails(paymentConfig)
    }

    override fun getClientToken(): Single<ClientTokenResponse> {
        return service.getClientToken(paymentConfig)
    }

    override fun getStatementDetails(
        eventId: String,
        eventType: String,
    ): Single<List<StatementDetails>> {
        return service.getStatementDetails(paymentConfig, eventId, eventType)
    }

    override fun submitManualPayment(request: ManualPayRequest): Completable {
        // Completable completes or errors with no value, so callers get no response body back from
        // a manual payment.
        return service.submitManualPayment(paymentConfig, request)
    }

    override fun setDefaultPaymentNonce(payment: PaymentNonce): Completable {
        return service.setDefaultPaymentNonce(paymentConfig, payment)
    }

    override fun getAutoPay(): Single<AutoPay> {
        return service.getAutoPay(paymentConfig)
    }

    override fun getStatementsV2(
        startDate: String?,
        endDate: String?,
    ): Single<BillingStatementsResponseV2> {
        // Null dates are passed through as null here, unlike the statement id in
        // getPaymentStatement.
        return service.getStatementsV2(paymentConfig, startDate, endDate)
    }

    override fun setDefaultPaymentMethod(resourceId: ResourceId): Completable {
        return service.setDefaultPaymentMethod(paymentConfig, resourceId)
    }

    override fun updateAutoPay(autoPay: AutoPay): Single<AutoPay> {
        return service.updateAutoPay(paymentConfig, autoPay)
    }

}
