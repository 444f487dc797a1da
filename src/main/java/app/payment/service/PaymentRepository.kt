/*
 * Builds the app-facing payment operations on the billing layer, imported here under the alias
 * BillingService. Simple reads pass through with subscribeOnIoSingle or subscribeOnIoCompletable
 * applied. Some responses are reshaped: the payment-method list goes through PaymentAdapter, and
 * auto-pay records are reduced to their enabled flag. Payment submission is a chain: a default
 * method is set, the due date is fetched, and its charge amount is paid with name and addresses
 * taken from AccountRepository's current user.
 */
package app.payment.service

import account.impl.AccountRepository
import app.payment.api.PaymentRepository as BillingService
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import com.mirodor.flagship.core.util.subscribeOnIoCompletable
import com.mirodor.flagship.core.util.subscribeOnIoSingle
import com.mirodor.flagship.payment.model.AutoPay
import com.mirodor.flagship.payment.model.BalanceDetails
import com.mirodor.flagship.payment.model.DueDate
import com.mirodor.flagship.payment.model.ManualPayRequest
import com.mirodor.flagship.payment.model.MtxEventV2
import com.mirodor.flagship.payment.model.PaymentAdapter
import com.mirodor.flagship.payment.model.PaymentHistory
import com.mirodor.flagship.payment.model.PaymentNonce
import com.mirodor.flagship.payment.model.PaymentStatement
import com.mirodor.flagship.payment.model.PaymentType
import com.mirodor.flagship.payment.model.RemovePaymentMethodResponse
import com.mirodor.flagship.payment.model.ResourceId
import com.mirodor.flagship.payment.model.RevisedPaymentMethodStructure
import com.mirodor.flagship.payment.model.StatementDetails
import io.reactivex.Completable
import io.reactivex.Single
import java.math.BigDecimal

class PaymentRepository(
    private val paymentService: BillingService,
    private val accountRepository: AccountRepository,
    private val paymentAdapter: PaymentAdapter,
) : PaymentApi {
    private val schedulerProvider = SchedulerProvider.getInstance()

    override fun getDueDate(): Single<DueDate> {
        return paymentService.getDueDate()
            .subscribeOnIoSingle(schedulerProvider)
    }

    override fun getPaymentType(): Single<PaymentType> {
        return paymentService.getPaymentType()
            .subscribeOnIoSingle(schedulerProvider)
    }

    override fun getRevisedPaymentMethod(): Single<RevisedPaymentMethodStructure> {
        // The adapter receives both the method list and the enableNewPaymentMethod flag from the
        // same response.
        return paymentService.getPaymentMethods()
            .map { paymentAdapter.deserialize(it.paymentMethods, it.enableNewPaymentMethod) }
            .subscribeOnIoSingle(schedulerProvider)
    }

    override fun getPaymentHistory(): Single<PaymentHistory> {
        return paymentService.getPaymentHistory()
            .subscribeOnIoSingle(schedulerProvider)
    }

    override fun removePaymentMethod(resourceId: String): Single<RemovePaymentMethodResponse> {
        return paymentService.removePaymentMethod(resourceId)
            .subscribeOnIoSingle(schedulerProvider)
    }

    override fun getPaymentStatement(eventId: String, resourceId: String?): Single<PaymentStatement> {
        return paymentService.getPaymentStatement(eventId, resourceId)
            .subscribeOnIoSingle(schedulerProvider)
    }

    override fun getBalanceDetails(): Single<BalanceDetails> {
        return paymentService.getBalanceDetails()
            .subscribeOnIoSingle(schedulerProvider)
    }

    override fun getPaymentReference(): Single<String> {
        // Unwraps the token from the response's result object; getClientToken below returns the
        // same value.
        return paymentService.getClientToken()
            .map { response -> response.result.clientToken }
            .subscribeOnIoSingle(schedulerProvider)
    }

    override fun getStatementDetails(
        eventId: String,
        eventType: String,
    ): Single<List<StatementDetails>> {
        return paymentService.getStatementDetails(eventId, eventType)
            .subscribeOnIoSingle(schedulerProvider)
    }

    override fun getMtxEvents(): Single<List<MtxEventV2>> {
        // Passes no start or end date and keeps only chargeEvent from the response.
        return paymentService.getStatementsV2(null, null)
            .map { response -> response.chargeEvent }
            .subscribeOnIoSingle(schedulerProvider)
    }

    override fun setDefaultPaymentMethod(nonce: String): Completable {
        // Wraps the raw nonce in PaymentNonce and calls setDefaultPaymentNonce, a different
        // billing call from the resource-id overload below.
        return paymentService.setDefaultPaymentNonce(PaymentNonce(nonce))
            .subscribeOnIoCompletable(schedulerProvider)
    }

    override fun makePayment(nonce: String, deviceData: String): Completable {
        // andThen subscribes to getDueDate only after the default method is set, so a failure
        // there ends the chain with nothing submitted. The due date's chargeAmount becomes the
        // payment amount, e.g. a chargeAmount of 25.00 submits a ManualPayRequest for 25.00.
        return setDefaultPaymentMethod(nonce)
            .andThen(getDueDate())
            .flatMapCompletable { makeOneTimePayment(it.chargeAmount, deviceData) }
    }

    override fun setDefaultPaymentMethod(resourceId: Int): Completable {
        // The Int id is sent as its decimal string, e.g. 42 becomes ResourceId("42").
        return paymentService.setDefaultPaymentMethod(ResourceId(resourceId.toString()))
            .subscribeOnIoCompletable(schedulerProvider)
    }

    override fun isAutoPayEnabled(): Single<Boolean> {
        return paymentService.getAutoPay()
            .map { autoPay -> autoPay.enabled }
            .subscribeOnIoSingle(schedulerProvider)
    }

    override fun schedulePayment(resourceId: Int, deviceData: String): Completable {
        // Same chain as makePayment, but the default is chosen by resource id instead of a nonce.
        return setDefaultPaymentMethod(resourceId)
            .andThen(getDueDate())
            .flatMapCompletable { makeOneTimePayment(it.chargeAmount, deviceData) }
    }

    override fun setAutoPayEnabled(isEnabled: Boolean): Single<Boolean> {
        // Returns the enabled flag from the AutoPay the service sends back, not the requested
        // isEnabled value.
        return paymentService.updateAutoPay(AutoPay(isEnabled))
            .map { autoPay -> autoPay.enabled }
            .subscribeOnIoSingle(schedulerProvider)
    }

    override fun makeOneTimePayment(amount: BigDecimal, deviceData: String): Completable {
        // The payer's addresses, first name and last name come from the current user's account at
        // call time; if getCurrentUser errors, no payment is submitted.
        return accountRepository.getCurrentUser()
            .flatMapCompletable {
                // subscribeOnIoCompletable is applied to the submission only, not to the
                // getCurrentUser lookup.
                paymentService.submitManualPayment(
                    ManualPayRequest(
                        amount,
                        deviceData,
                        it.account.addresses,
                        it.account.firstName,
                        it.account.lastName,
                    ),
                ).subscribeOnIoCompletable(schedulerProvider)
            }
    }

    override fun getClientToken(): Single<String> {
        return paymentService.getClientToken()
            .map { it.result.clientToken }
            .subscribeOnIoSingle(schedulerProvider)
    }
}
