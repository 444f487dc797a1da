/*
 * Most methods start one Rx chain that maps a repository result into a screen state, logs any
 * failure and turns it into that state's error case, and pushes the result into one of the private
 * live data fields. SIM and port results also set the shared flags simInserted and readyForPort,
 * which updateActivationReady combines into the checklist state. The SIM and e-mail polls are held
 * in their own fields, so a new call replaces the running one and onCleared stops both; the other
 * chains go into disposables. The payment status subscription starts at construction.
 */
package com.mirodor.flagship.home.ui

import android.app.Activity
import androidx.lifecycle.LiveData
import account.impl.AccountRepository
import account.impl.AccountStateSource
import account.impl.PaymentStatusSource
import app.auth.activation.ActivationStore
import app.device.sim.SimStateChecker
import app.flow.state.AccountOrderState
import app.flow.state.AccountState
import app.flow.state.ChecklistState
import app.flow.state.ClientTokenState
import app.flow.state.PaymentMethodState
import app.flow.state.PortStatusState
import app.knowledge.SignupConfig
import app.order.repository.OrderRepository
import app.payment.dropin.ActivityTokenSource
import app.payment.dropin.DropInHelper
import app.payment.dropin.PaymentResponse
import app.payment.service.PaymentApi
import app.portnumber.data.PortNumberDataSource
import com.mirodor.flagship.account.model.PortStatusType
import com.mirodor.flagship.account.model.PreActiveLandingBraintreeRequest
import com.mirodor.flagship.account.ui.AccountInfoTransformerFactory
import com.mirodor.flagship.account.ui.PhoneNumberTransformerFactory
import com.mirodor.flagship.activation.ui.ActivationState
import com.mirodor.flagship.activation.ui.EmailVerificationState
import com.mirodor.flagship.activation.ui.GroupMembershipState
import com.mirodor.flagship.activation.ui.PreActiveChecklistContainerView
import com.mirodor.flagship.activation.ui.SwUpdateState
import com.mirodor.flagship.core.appconfig.local.ConfigSource
import com.mirodor.flagship.core.auth.SignOutManager
import com.mirodor.flagship.core.cart.repository.CartRepository
import com.mirodor.flagship.core.environment.loader.ServiceConfig
import com.mirodor.flagship.core.factories.EmailValidator
import com.mirodor.flagship.core.factories.NameValidator
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.toGeneralError
import com.mirodor.flagship.core.toggle.FeatureToggle
import com.mirodor.flagship.core.toggle.RemoteConfigRepository
import com.mirodor.flagship.core.u.providers.StringSource
import com.mirodor.flagship.core.ui.PaymentUpdateStatus
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundObservable
import com.mirodor.flagship.core.util.runInBackgroundSingle
import com.mirodor.flagship.core.util.toApiError
import com.mirodor.flagship.payment.model.PaymentAdapter
import com.mirodor.flagship.payment.ui.PaymentTypeTextFactory
import com.mirodor.flagship.servicesignup.portnumber.model.PortInReRequest
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * The pre-active home: account, order, port status, SIM, e-mail verification and payment state
 * for PreActiveHomeFragment and its host. Built by app.flow.state.PresenterFactory.
 */
class PreactiveHomeViewModel(
    private val accountRepository: AccountRepository,
    val braintreeManager: DropInHelper,
    private val paymentMethodTransformerFactory: PaymentTypeTextFactory,
    private val portRepository: PortNumberDataSource,
    cartRepository: CartRepository,
    omniscriptRepository: StringSource,
    customerStateRepository: AccountStateSource,
    private val paymentRepository: PaymentApi,
    private val paymentStatusRepository: PaymentStatusSource,
    private val braintreeDataCollector: ActivityTokenSource,
    private val environmentRepository: ServiceConfig,
    private val simRepository: SimStateChecker,
    signOutManager: SignOutManager,
    private val activationRepository: ActivationStore,
    private val phoneNumberTransformerFactory: PhoneNumberTransformerFactory,
    nameValidator: NameValidator,
    emailValidator: EmailValidator,
    private val remoteConfigRepository: RemoteConfigRepository,
    accountTransformerFactory: AccountInfoTransformerFactory,
    paymentAdapter: PaymentAdapter,
    private val orderRepository: OrderRepository,
    val knowledgeRepository: SignupConfig,
    appConfigRepository: ConfigSource
) : BaseViewModel() {

    /**
     * Each state has a private ConsumableLiveData, which the chains write through its Consumer
     * side with subscribe or accept, and a public read-only LiveData view of the same object.
     */
    private val _userState = ConsumableLiveData<AccountState>()
    val userState: LiveData<AccountState> = _userState

    private val _accountOrder = ConsumableLiveData<AccountOrderState>()
    val accountOrder: LiveData<AccountOrderState> = _accountOrder

    private val _portStatusState = ConsumableLiveData<PortStatusState>()
    val portStatusState: LiveData<PortStatusState> = _portStatusState

    private val _activationReadyState = ConsumableLiveData<ChecklistState>()
    val activationReadyState: LiveData<ChecklistState> = _activationReadyState

    private val _paymentStatusState = ConsumableLiveData<PaymentUpdateStatus>()
    val paymentStatusState: LiveData<PaymentUpdateStatus> = _paymentStatusState

    private val _braintreeTokenState = ConsumableLiveData<ClientTokenState>()
    val braintreeTokenState: LiveData<ClientTokenState> = _braintreeTokenState

    /**
     * This state has two writers: loadUserData seeds it with the account's address and flag, then
     * observeEmailVerification sends Sending, the polled results or an error.
     */
    private val _emailVerificationState = ConsumableLiveData<EmailVerificationState>()
    val emailVerificationState: LiveData<EmailVerificationState> = _emailVerificationState

    private val _simStatus = ConsumableLiveData<ActivationState>()
    val simStatus: LiveData<ActivationState> = _simStatus

    private val _checklistItems = ConsumableLiveData<SwUpdateState>()
    val checklistItems: LiveData<SwUpdateState> = _checklistItems

    private val _phoneNumberInputState = ConsumableLiveData<GroupMembershipState>()
    val phoneNumberInputState: LiveData<GroupMembershipState> = _phoneNumberInputState

    private val _paymentMethodState = ConsumableLiveData<PaymentMethodState>()
    val paymentMethodState: LiveData<PaymentMethodState> = _paymentMethodState

    /**
     * A null here means the poll was never started or has been stopped. A finished poll keeps its
     * handle until the next start or stop.
     */
    private var emailPolling: Disposable? = null
    private var simPolling: Disposable? = null
    /**
     * loadUserData fills this and each polled verification state reuses it. It stays empty if
     * polling starts before a user load has succeeded.
     */
    private var email: String = ""
    /**
     * simInserted and readyForPort both start false, and only the SIM and port-status chains set
     * them. updateActivationReady reads both.
     */
    private var simInserted = false
    private var readyForPort = false

    /**
     * The status stream is subscribed at construction, so no load call is needed for payment
     * status updates.
     */
    init {
        observePaymentStatus()
    }

    /**
     * The toggles are read from remote config on every call, not cached.
     */
    fun isInsertFakeSimEnabled() = remoteConfigRepository.isEnabled(FeatureToggle.INSERT_FAKE_SIM)

    fun isGroupsEnabled() = remoteConfigRepository.isEnabled(FeatureToggle.GROUPS)

    fun isTrackStatusToggleEnabled() = remoteConfigRepository.isEnabled(FeatureToggle.TRACK_ORDER_STATUS)

    fun isEmailVerificationHidden() = remoteConfigRepository.isEnabled(FeatureToggle.HIDE_EMAIL_VERIFICATION)

    /** The host that promo and device image paths are relative to. */
    fun getEnvironment(): String = environmentRepository.settings.assetsHost

    /**
     * The state holds the negation of paymentSuccess, so a failed payment gives Status(true). On
     * any error the live data gets Status(false) and the stream ends.
     */
    private fun observePaymentStatus() {
        paymentStatusRepository.observePaymentStatus()
            .map<PaymentUpdateStatus> { PaymentUpdateStatus.Status(!it.paymentSuccess) }
            .runInBackgroundSingle(sessionManager)
            .doOnError { Timber.e(it, "[observePaymentStatus] error retrieving payment status") }
            .onErrorReturn { PaymentUpdateStatus.Status(false) }
            .subscribe(_paymentStatusState)
            .addTo(disposables)
    }

    /**
     * The user is fetched first, then the payment type. A failure to read the payment type does
     * not fail the load: it falls back to the transformer built from null, so the account still
     * shows.
     */
    fun loadUserData() {
        accountRepository.getCurrentUser()
            .flatMap { user ->
                paymentRepository.getPaymentType()
                    .map { paymentMethodTransformerFactory.create(it) }
                    .onErrorReturn { paymentMethodTransformerFactory.create(null) }
                    .map<AccountState> {
                        AccountState.Success(
                            account = user.account,
                            phoneNumberTransformer = phoneNumberTransformerFactory.create(user.account.phoneNumber),
                            paymentMethodTransformer = it
                        )
                    }
                    .doOnSuccess {
                        // These side effects run only once the combined success is built. A failed
                        // user fetch therefore leaves email unchanged and sends no verification
                        // state.
                        email = user.account.email
                        _emailVerificationState.accept(
                            EmailVerificationState.VerificationState(user.account.email, user.account.isEmailVerified))
                    }
            }
            .runInBackgroundSingle(sessionManager)
            .doOnError { Timber.e(it, "[loadUserData] error retrieving user info") }
            .onErrorReturn { AccountState.Error(it.toApiError().toGeneralError()) }
            .subscribe(_userState)
            .addTo(disposables)
    }

    /**
     * A failure that is not an HTTP error with an error body becomes an Error whose GeneralError
     * has no message, so the screen falls back to its own text. The other chains do the same.
     */
    fun fetchAccountOrder() {
        orderRepository.getOrder()
            .map<AccountOrderState> { AccountOrderState.Success(accountOrder = it) }
            .runInBackgroundSingle(sessionManager)
            .doOnError { Timber.e(it, "[fetchAccountOrder] error getting account order") }
            .onErrorReturn { AccountOrderState.Error(it.toApiError().toGeneralError()) }
            .subscribe(_accountOrder)
            .addTo(disposables)
    }

    /**
     * The cast in doOnSuccess cannot fail because the map only emits Success. A failed call skips
     * doOnSuccess and leaves readyForPort at its last value.
     */
    fun checkPortStatus() {
        orderRepository.getPortStatus()
            .map<PortStatusState> { PortStatusState.Success(it) }
            .runInBackgroundSingle(sessionManager)
            .doOnSuccess { state ->
                val type = (state as PortStatusState.Success).portStatus.statusType
                // Only these three status types count as ready, and any other type sets the flag
                // back to false. Example: PORTING_COMPLETE gives true, and with simInserted true
                // the checklist turns Ready.
                readyForPort = type == PortStatusType.NOT_PORTING || type == PortStatusType.PORTING_COMPLETE ||
                        type == PortStatusType.PORTING_STATUS_NONE
                // The checklist is recomputed here, so it follows a port result even when the SIM
                // state has not changed.
                updateActivationReady()
            }
            .doOnError { Timber.e(it, "[checkPortStatus] error checking port status") }
            .onErrorReturn { PortStatusState.Error(it.toApiError().toGeneralError()) }
            .subscribe(_portStatusState)
            .addTo(disposables)
    }

    /** Ready once the SIM is in and no port is pending; the flag is kept in the activation store. */
    private fun updateActivationReady() {
        // If the store already reports ready, the current flags are not consulted. Example:
        // simInserted=true, readyForPort=false and a store that is not yet ready give
        // NotReady(true, false).
        if (activationRepository.isActivationReady || (simInserted && readyForPort)) {
            // This is called on every Ready result, including when the store already reported
            // ready.
            activationRepository.markActivationReady()
            _activationReadyState.accept(ChecklistState.Ready(PreActiveChecklistContainerView.ChecklistItem.InsertSim))
        } else {
            _activationReadyState.accept(ChecklistState.NotReady(simInserted, readyForPort))
        }
    }

    /**
     * The previous SIM poll is disposed first, so two subscriptions never write _simStatus at
     * once.
     */
    fun observeSimInsertion(activity: Activity) {
        simPolling?.dispose()
        simPolling = simRepository.observeSimState(activity, isInsertFakeSimEnabled())
            .map<ActivationState> {
                // Only SimSupported counts as inserted. Every other SIM state maps to Started, and
                // doOnNext then clears simInserted and recomputes the checklist, so removing the
                // SIM later turns it back to not ready.
                when (it) {
                    SimStateChecker.SimState.SimSupported -> ActivationState.Completed()
                    else -> ActivationState.Started()
                }
            }
            .runInBackgroundObservable(sessionManager)
            .doOnNext {
                simInserted = it is ActivationState.Completed
                updateActivationReady()
            }
            .doOnError { Timber.e(it, "[observeSimInsertion] error reading the SIM state") }
            // Without the phone permission the SIM can't be read: the screen asks for it again.
            .onErrorReturn { if (it is SecurityException) ActivationState.Cancelled() else ActivationState.ActivationError(it.toApiError().toGeneralError()) }
            .subscribe(_simStatus)
    }

    /**
     * With no poll running this does nothing, and onCleared relies on that.
     */
    fun stopPollingSimStatus() {
        simPolling?.dispose()
        simPolling = null
    }

    /** Sends the verification e-mail, then polls every 10 s until the address is verified. */
    fun observeEmailVerification() {
        // Disposing first means a repeated call sends the e-mail again and restarts the 10 s timer
        // from zero.
        emailPolling?.dispose()
        // Sending is emitted before the e-mail request. The first check comes 10 s after the send
        // completes. takeUntil passes the true result through and then completes, so polling stops
        // once the address is verified. Example: verified on the third check gives Sending,
        // (email, false), (email, false), (email, true) about 30 s after the send. A failed send
        // or check ends the stream with Error.
        emailPolling = accountRepository.sendVerificationEmail()
            .andThen(Observable.interval(10, TimeUnit.SECONDS)
                .flatMapSingle { accountRepository.isEmailVerified() }
                .takeUntil { it })
            .map<EmailVerificationState> { EmailVerificationState.VerificationState(email, it) }
            .startWith(EmailVerificationState.Sending)
            .runInBackgroundObservable(sessionManager)
            .doOnError { Timber.e(it, "[observeEmailVerification] error verifying e-mail") }
            .onErrorReturn { EmailVerificationState.Error(it.toApiError().toGeneralError()) }
            .subscribe(_emailVerificationState)
    }

    fun stopPollingEmailVerification() {
        emailPolling?.dispose()
        emailPolling = null
    }

    fun retrieveBraintreeToken() {
        // An empty token string becomes Empty, not token info.
        paymentRepository.getClientToken()
            .map<ClientTokenState> { if (it.isEmpty()) ClientTokenState.Empty else ClientTokenState.ClientTokenInfo(it) }
            .runInBackgroundSingle(sessionManager)
            .doOnError { Timber.e(it, "[retrieveBraintreeToken] error retrieving braintree client token") }
            .onErrorReturn { ClientTokenState.Error(it.toApiError().toGeneralError()) }
            .subscribe(_braintreeTokenState)
            .addTo(disposables)
    }

    fun retrieveClientTokenForBraintree(request: PreActiveLandingBraintreeRequest) {
        // The token comes from getPaymentReference, not getClientToken, and the request's code is
        // copied into the state with it. Empty is emitted before the call. A failure becomes
        // UpdateError.
        paymentRepository.getPaymentReference()
            .map<PaymentMethodState> { PaymentMethodState.ClientTokenInfo(clientToken = it, requestCode = request.requestCode) }
            .toObservable()
            .startWith(PaymentMethodState.Empty)
            .runInBackgroundObservable(sessionManager)
            .doOnError { Timber.e(it, "[retrieveClientTokenForBraintree] error retrieving braintree client token") }
            .onErrorReturn { paymentError(it.toApiError().toGeneralError()) }
            .subscribe(_paymentMethodState)
            .addTo(disposables)
    }

    /** A new method picked in drop-in becomes the default one; the row then shows it. */
    fun onBraintreeResponse(request: PreActiveLandingBraintreeRequest, response: PaymentResponse, activity: Activity) {
        Timber.d("[onBraintreeResponse] request=$request response=$response")
        // A response that is neither a success nor an error sets the row to Idle(true).
        when (response) {
            is PaymentResponse.SuccessResult -> {
                val nonce = response.result.nonce
                // A success without a nonce has nothing to save, so it reports an UpdateError with
                // an empty GeneralError and starts no request. The screen then shows its fallback
                // text.
                if (nonce == null) {
                    _paymentMethodState.accept(paymentError(GeneralError()))
                    return
                }
                // The order matters: the device data is loaded, then the nonce is set as the
                // default, then the payment type is read back, so the row shows what the server
                // now holds. Unlike the other chains, the error here keeps the exception's own
                // message and does not read the API error body.
                braintreeDataCollector.loadToken(activity)
                    .flatMapCompletable { paymentRepository.setDefaultPaymentMethod(nonce) }
                    .andThen(paymentRepository.getPaymentType())
                    .map<PaymentMethodState> { PaymentMethodState.PaymentMethodInfo(paymentMethodTransformerFactory.create(it)) }
                    .toObservable()
                    .startWith(PaymentMethodState.Empty)
                    .runInBackgroundObservable(sessionManager)
                    .doOnError { Timber.e(it, "[onBraintreeResponse] error setting the default payment method") }
                    .onErrorReturn { paymentError(GeneralError(it.message)) }
                    .subscribe(_paymentMethodState)
                    .addTo(disposables)
            }
            is PaymentResponse.ErrorResult -> _paymentMethodState.accept(paymentError(GeneralError(response.error.message)))
            else -> _paymentMethodState.accept(PaymentMethodState.Idle(true))
        }
    }

    /**
     * Every payment failure uses the same transformer that loadUserData falls back to when the
     * payment type cannot be read.
     */
    private fun paymentError(error: GeneralError) =
        PaymentMethodState.UpdateError(paymentMethodTransformerFactory.create(null), error)

    /**
     * Each resubmit sends a re-request with just one field named, and the other PortInReRequest
     * fields keep their defaults.
     */
    fun resubmitMdn(mdn: String) = resubmitPort(PortInReRequest(portinMdn = mdn))

    fun resubmitAccountNumber(accountNumber: String) = resubmitPort(PortInReRequest(portinAccountNumber = accountNumber))

    fun resubmitPinNumber(pin: String) = resubmitPort(PortInReRequest(portinPin = pin))

    fun resubmitZipCode(zipCode: String) = resubmitPort(PortInReRequest(portinZip = zipCode))

    /** Sends the corrected port detail, then reads the port status again. */
    private fun resubmitPort(request: PortInReRequest) {
        // Unlike checkPortStatus, the refreshed status only updates _portStatusState and does not
        // touch readyForPort or the checklist.
        portRepository.submitPortInReRequest(request)
            .andThen(orderRepository.getPortStatus())
            .map<PortStatusState> { PortStatusState.Success(it) }
            .runInBackgroundSingle(sessionManager)
            .doOnError { Timber.e(it, "[resubmitPort] error resubmitting port details") }
            .onErrorReturn { PortStatusState.Error(it.toApiError().toGeneralError()) }
            .subscribe(_portStatusState)
            .addTo(disposables)
    }

    /**
     * The two polls are stopped here because their subscriptions are held in their own fields and
     * are not added to disposables.
     */
    override fun onCleared() {
        stopPollingSimStatus()
        stopPollingEmailVerification()
        super.onCleared()
    }
}
