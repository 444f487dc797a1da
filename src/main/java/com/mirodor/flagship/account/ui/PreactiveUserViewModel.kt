/*
 * Holds the state that a pre-activation account screen observes: payment verification status, a
 * device software-update check, payment method loading and selection, password reauthentication,
 * and assorted port-number and dialog flags. Each flow is an Rx chain that starts from a
 * repository call. It maps results and errors to a state object through the small mapper and
 * logger objects in this package, and pushes every emission into a ConsumableLiveData.
 * Subscriptions go into the inherited disposables container, and the software check runs in
 * mainScope. Payment verification and the software check start from init. The other flows start
 * only when the matching public method is called.
 */
package com.mirodor.flagship.account.ui

import android.os.Build
import androidx.lifecycle.LiveData
import app.payment.dropin.DropInHelper
import account.impl.AccountRepository
import account.impl.PaymentStatusSource
import app.payment.service.PaymentApi
import app.flow.state.ChecklistState
import app.flow.state.ClientTokenState
import app.flow.state.PaymentMethodState
import app.flow.state.PortStatusState
import app.flow.state.ReauthenticationState
import com.mirodor.flagship.activation.ui.PortingState
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import com.mirodor.flagship.account.model.PreActiveLandingBraintreeRequest
import com.mirodor.flagship.activation.ui.ActivationState
import com.mirodor.flagship.activation.ui.CompatibilityState
import com.mirodor.flagship.activation.ui.SwUpdateState
import com.mirodor.flagship.activation.ui.EmailVerificationState.VerificationState
import com.mirodor.flagship.core.auth.SignOutManager
import com.mirodor.flagship.core.factories.EmailValidator
import com.mirodor.flagship.core.factories.NameValidator
import com.mirodor.flagship.core.model.ErrorCodes
import com.mirodor.flagship.core.model.ErrorMessage
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.u.providers.StringSource
import com.mirodor.flagship.core.toggle.FeatureToggle
import com.mirodor.flagship.core.toggle.RemoteConfigRepository
import com.mirodor.flagship.core.ui.MessageState
import com.mirodor.flagship.core.ui.PaymentUpdateStatus
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.discard
import com.mirodor.flagship.core.util.runInBackgroundObservable
import com.mirodor.flagship.core.util.runInBackgroundSingle
import com.mirodor.flagship.payment.ui.PaymentTypeTextFactory
import com.mirodor.flagship.servicesignup.portnumber.model.PortEmptyDefaults
import com.mirodor.flagship.servicesignup.portnumber.model.PortNumberInfo
import kotlinx.coroutines.launch
import timber.log.Timber

class PreactiveUserViewModel(
    private val accountRepository: AccountRepository,
    private val braintreeManager: DropInHelper,
    private val paymentMethodTransformerFactory: PaymentTypeTextFactory,
    omniscriptRepository: StringSource,
    private val paymentRepository: PaymentApi,
    private val paymentStatusRepository: PaymentStatusSource,
    signOutManager: SignOutManager,
    nameValidator: NameValidator,
    emailValidator: EmailValidator,
    private val remoteConfigRepository: RemoteConfigRepository,
    accountTransformerFactory: AccountInfoTransformerFactory
) : BaseViewModel() {

    private val portStatusLive = ConsumableLiveData<PortingState>()
    var verificationPrompted = false
    /**
     * Set only by updatePassword, at the moment reauthentication completes.
     */
    private var loadingOverlayShown = false
    private val verificationLive = ConsumableLiveData<VerificationState>()
    private val activationLive = ConsumableLiveData<ActivationState>()
    private val swUpdateMutable = ConsumableLiveData<SwUpdateState>()
    /**
     * Read-only view of swUpdateMutable, fed by checkSwUpdate only for the device models it
     * checks.
     */
    val swUpdateLive: LiveData<SwUpdateState> = swUpdateMutable

    private val paymentUpdateStatusLive = ConsumableLiveData<PaymentUpdateStatus>()

    private val clientTokenLive = ConsumableLiveData<ClientTokenState>()
    private val checklistLive = ConsumableLiveData<ChecklistState>()
    private val eventLive = ConsumableLiveData<MessageState>()
    private val compatibilityMutable = ConsumableLiveData<CompatibilityState>()
    val compatibilityLive: LiveData<CompatibilityState> = compatibilityMutable

    private val reauthenticationLive = ConsumableLiveData<ReauthenticationState>()

    /**
     * Starts as PortEmptyDefaults.empty, so it is never null even though getPortInfo declares a
     * nullable return.
     */
    var portNumberInfo: PortNumberInfo = PortEmptyDefaults.empty
    /**
     * Receives true or false on every checkSwUpdate path; as a PublishRelay it keeps no value, so
     * only subscribers attached before an emission see it.
     */
    private val swCheckRelay: Relay<Boolean> = PublishRelay.create<Boolean>()

    /**
     * Kotlin runs property initializers and init blocks in source order, so anything these calls
     * touch must be declared above this block; paymentMethodMutable, declared below, is not yet
     * set when this runs.
     */
    init {
        observePaymentVerification()
        checkSwUpdate()
    }

    private val paymentMethodMutable = ConsumableLiveData<PaymentMethodState>()
    val paymentMethodLive: LiveData<PaymentMethodState> = paymentMethodMutable

    /**
     * Maps each PaymentStatus to an update status; on any error it logs, emits a status with
     * paymentUpdateRequired false, and the stream then ends.
     */
    private fun observePaymentVerification() {
        paymentStatusRepository.observePaymentStatus()
            .map(PaymentVerificationMapper)
            .toObservable()
            .runInBackgroundObservable(schedulerProvider)
            .doOnError(PaymentVerificationErrorLogger)
            .onErrorReturn(PaymentVerificationErrorMapper)
            .subscribe(paymentUpdateStatusLive)
            .addTo(disposables)
    }

    private fun checkSwUpdate() {
        mainScope.launch {
            // The toggle widens this branch to any model, so with DEVICE_SW_CHECK_REQUIRED on, the
            // six-digit check runs and the later model branches are never reached.
            if (Build.MODEL == "Pixel 3" || Build.MODEL == "Pixel 3 XL" ||
                remoteConfigRepository.isEnabled(FeatureToggle.DEVICE_SW_CHECK_REQUIRED)
            ) {
                try {
                    // Matches a dot, six digits and a dot; the substring then drops both dots, so
                    // a display string containing .180101. yields 180101.
                    val regex = "\\.\\d{6}\\.".toRegex()

                    val value = regex.find(input = Build.DISPLAY)?.value ?: ""
                    // With no match, value is empty and substring(1, -1) throws, which the catch
                    // below treats as up to date.
                    val sub = value.substring(1, value.length - 1)
                    // sub should be something like 190505

                    if (sub.toInt() < 190505
                        && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P
                        && !remoteConfigRepository.isEnabled(FeatureToggle.DEVICE_SW_CHECK_COMPLETE)
                    ) {
                        // An update is required only when all three conditions hold: the number is
                        // below 190505, the SDK is at most P, and DEVICE_SW_CHECK_COMPLETE is off.
                        // For example, 180101 on SDK P with the toggle off lands here.
                        swCheckRelay.accept(false)
                        swUpdateMutable.accept(SwUpdateState.SwUpdateRequired(Build.MODEL))
                    } else {
                        swCheckRelay.accept(true)
                        swUpdateMutable.accept(SwUpdateState.SwUpdateComplete(true, Build.MODEL))
                    }
                } catch (e: Exception) {
                    // Any parse failure, such as a missing or non-numeric match, is logged at
                    // debug level and the device is reported as up to date.
                    Timber.d(e)
                    swCheckRelay.accept(true)
                    swUpdateMutable.accept(SwUpdateState.SwUpdateComplete(true, Build.MODEL))
                }
            } else if (Build.MODEL == "moto g(7) power") {
                try {
                    // Takes the last three digits of the display string, so one ending in 105
                    // gives 105, which is below 108 and requires an update. A non-digit ending
                    // leaves an empty string whose toInt throws.
                    val regex = "\\d\\d\\d$".toRegex()
                    val value = regex.find(input = Build.DISPLAY)?.value ?: ""
                    if (value.toInt() < 108) {
                        swCheckRelay.accept(false)
                        swUpdateMutable.accept(SwUpdateState.SwUpdateRequired(Build.MODEL))
                    } else {
                        swCheckRelay.accept(true)
                        swUpdateMutable.accept(SwUpdateState.SwUpdateComplete(true, Build.MODEL))
                    }
                } catch (e: Exception) {
                    Timber.d(e)
                    swCheckRelay.accept(true)
                    swUpdateMutable.accept(SwUpdateState.SwUpdateComplete(true, Build.MODEL))
                }
            } else if (Build.MODEL.contains("SM-G950") || Build.MODEL.contains("SM-G955")) {
                try {
                    val regex = "\\.\\d{6}\\.".toRegex()
                    val value = regex.find(input = Build.DISPLAY)?.value ?: ""
                    // Same six-digit extraction as the first branch, but compared against 180610
                    // with no SDK or toggle condition.
                    val sub = value.substring(1, value.length - 1)
                    // sub should be something like 183004
                    if (sub.toInt() < 180610) {
                        swCheckRelay.accept(false)
                        swUpdateMutable.accept(SwUpdateState.SwUpdateRequired(Build.MODEL))
                    } else {
                        swCheckRelay.accept(true)
                        swUpdateMutable.accept(SwUpdateState.SwUpdateComplete(true, Build.MODEL))
                    }
                } catch (e: Exception) {
                    Timber.d(e)
                    swCheckRelay.accept(true)
                    swUpdateMutable.accept(SwUpdateState.SwUpdateComplete(true, Build.MODEL))
                }
            } else {
                // Other models emit only to the relay; swUpdateLive receives nothing for them.
                swCheckRelay.accept(true)
            }
        }
    }

    /**
     * The when is used as an expression with no else, so every request type needs a branch;
     * discard is then applied to its result.
     */
    fun onClientTokenSuccess(request: PreActiveLandingBraintreeRequest) {
        Timber.d("[clientTokenSuccess] request=$request")

        when (request) {
            // An UpdatePaymentMethod request pushes PaymentMethodState.Idle(false) to the payment
            // method observers.
            PreActiveLandingBraintreeRequest.UpdatePaymentMethod -> {
                paymentMethodMutable.accept(PaymentMethodState.Idle(false))
            }
            PreActiveLandingBraintreeRequest.PaymentError -> {
                // check(false) always throws IllegalStateException with this message, so callers
                // must not pass PaymentError here.
                check(false) { "payment error ui handles loading logic" }
            }
        }.discard()
    }

    /**
     * Emits Empty first, then the fetched list as PaymentMethods. On failure it emits an
     * UpdateError instead, carrying the text created for a null type plus the retrieval error
     * message and code.
     */
    fun onPaymentMethodClick() {
        paymentRepository.getRevisedPaymentMethod()
            .runInBackgroundSingle(schedulerProvider)
            .toObservable()
            .map(PaymentMethodsMapper)
            .startWith(PaymentMethodState.Empty)
            .doOnError(PaymentMethodsErrorLogger)
            .onErrorReturn {
                Timber.e(it, ErrorMessage.PAYMENT_ERROR_RETRIEVING_PAYMENT_METHODS.message)
                PaymentMethodState.UpdateError(
                    paymentMethodTransformerFactory.create(null),
                    GeneralError(
                        ErrorMessage.PAYMENT_ERROR_RETRIEVING_PAYMENT_METHODS.message,
                        ErrorCodes.PAYMENT_ERROR_RETRIEVING_PAYMENT_METHODS.code
                    )
                )
            }
            .subscribe(paymentMethodMutable)
            .addTo(disposables)
    }

    fun updatePassword(password: String) {
        // Emits Idle first, then Complete once reauthenticateUser finishes, or a
        // ReauthenticationError if it fails; toSingle is needed because the source only signals
        // completion.
        accountRepository.reauthenticateUser(password)
            .doOnComplete {
                loadingOverlayShown = true
            }
            .toSingle(EditProfileUiModelSupplier)
            .toObservable()
            .startWith(ReauthenticationState.Idle)
            .runInBackgroundObservable(schedulerProvider)
            .doOnError(ReauthErrorLogger)
            .onErrorReturn(ReauthErrorMapper)
            .subscribe(reauthenticationLive)
            .addTo(disposables)
    }

    fun onPaymentMethodPicked(resourceId: Int) {
        // Sets the chosen default, and only if that succeeds fetches the payment type and emits it
        // as PaymentMethodInfo, after an initial Empty. The type argument on map widens the result
        // to PaymentMethodState so that Empty and UpdateError fit the same stream. An error in
        // either step is logged by its own logger and again by DefaultPaymentOperationErrorLogger.
        paymentRepository.setDefaultPaymentMethod(resourceId)
            .doOnError(SetDefaultErrorLogger)
            .andThen(paymentRepository.getPaymentType().map<PaymentMethodState> { type ->
                PaymentMethodState.PaymentMethodInfo(paymentMethodTransformerFactory.create(type))
            }.doOnError(DefaultPaymentRetrievalErrorLogger))
            .toObservable()
            .startWith(PaymentMethodState.Empty)
            .runInBackgroundObservable(schedulerProvider)
            .doOnError(DefaultPaymentOperationErrorLogger)
            .onErrorReturn {
                // GeneralError gets the raw throwable message, which may be null, and unlike the
                // list fetch path no error code.
                PaymentMethodState.UpdateError(
                    paymentMethodTransformerFactory.create(null),
                    GeneralError(
                        it.message
                    )
                )
            }
            .subscribe(paymentMethodMutable)
            .addTo(disposables)
    }

    private var braintreeRequest: PreActiveLandingBraintreeRequest? = null
    private var portNumberEnabled = true
    private var portIssueDialogShown = false

    /**
     * This accessor and dropInHelper both return the same DropInHelper instance supplied to the
     * constructor.
     */
    fun braintreeManager(): DropInHelper = braintreeManager

    fun dropInHelper(): DropInHelper = braintreeManager

    fun paymentMethodState(): LiveData<PaymentMethodState> = paymentMethodLive

    fun getCompatibilityState(): LiveData<CompatibilityState> = compatibilityLive

    fun getPortingState(): LiveData<PortingState> = portStatusLive

    fun setBraintreeRequest(request: PreActiveLandingBraintreeRequest) {
        braintreeRequest = request
    }

    fun setPortNumberEnabled(enabled: Boolean) {
        portNumberEnabled = enabled
    }

    fun setPortIssueDialogShown(shown: Boolean) {
        portIssueDialogShown = shown
    }

    fun isPortIssueDialogShown() = portIssueDialogShown

    fun getPortInfo(): PortNumberInfo? = portNumberInfo

    fun setPortInfo(info: PortNumberInfo) {
        portNumberInfo = info
    }
}
