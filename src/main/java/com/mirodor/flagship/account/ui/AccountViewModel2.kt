/*
 * Builds the account screen's observable state from the current user and payment data, and pushes
 * it into ConsumableLiveData streams. Construction starts five subscriptions: a combined screen
 * state built from four separately failing requests, a referral code, an overlay stream with the
 * user and addresses, and email verification updates. Except for email verification, each chain
 * turns a failure into an absent value or an error state instead of letting the error end the
 * stream. Every subscription goes into the inherited disposables, and loadUserData caches the
 * first user it gets so that later calls skip the request.
 */
package com.mirodor.flagship.account.ui

import android.content.ClipboardManager
import account.impl.AccountRepository
import account.impl.AccountService
import account.impl.AccountStateSource
import account.impl.AuthState
import account.impl.CustomerStateFilter
import app.payment.service.PaymentApi
import app.payment.dropin.ActivityTokenSource
import app.payment.dropin.DropInHelper
import com.google.common.base.Optional
import com.mirodor.flagship.account.model.Account
import com.mirodor.flagship.account.model.AccountLandingHomeServiceStatusMapper
import com.mirodor.flagship.account.model.AddressDetails
import com.mirodor.flagship.account.model.User
import com.mirodor.flagship.core.auth.SignOutManager
import com.mirodor.flagship.core.environment.loader.ServiceConfig
import com.mirodor.flagship.core.factories.EmailValidator
import com.mirodor.flagship.core.factories.NameValidator
import com.mirodor.flagship.core.model.toGeneralError
import com.mirodor.flagship.core.u.providers.StringSource
import com.mirodor.flagship.core.toggle.RemoteConfigRepository
import com.mirodor.flagship.core.ui.MessageState
import com.mirodor.flagship.core.ui.PaymentUpdateStatus
import com.mirodor.flagship.core.ui.VerificationUiState
import com.mirodor.flagship.core.util.ApiErrors
import com.mirodor.flagship.core.util.BaseViewModel
import androidx.lifecycle.LiveData
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundObservable
import com.mirodor.flagship.payment.model.DueDate
import com.mirodor.flagship.payment.model.PaymentType
import com.mirodor.flagship.payment.ui.PaymentTypeTextFactory
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Function4
import java.text.NumberFormat
import timber.log.Timber

class AccountViewModel2(
    private val accountRepository: AccountRepository,
    private val paymentRepository: PaymentApi,
    omniscriptRepository: StringSource,
    customerStateTransitionRepository: CustomerStateFilter,
    environmentRepository: ServiceConfig,
    accountLandingHomeServiceStatusMapper: AccountLandingHomeServiceStatusMapper,
    braintreeDataCollector: ActivityTokenSource,
    currencyFormatter: NumberFormat,
    private val paymentMethodTransformerFactory: PaymentTypeTextFactory,
    remoteConfigRepository: RemoteConfigRepository,
    braintreeManager: DropInHelper,
    private val emailVerificationRepository: AccountStateSource,
    signOutManager: SignOutManager,
    clipboardManager: ClipboardManager,
    private val accountTransformerFactory: AccountInfoTransformerFactory,
    emailValidator: EmailValidator,
    nameValidator: NameValidator,
    referralRepository: AccountService
) : BaseViewModel() {

    /**
     * Latest due date from the combined screen state, written inside the combiner. It is null
     * before the combiner runs or when getDueDate failed.
     */
    private var dueDate: DueDate? = null

    /**
     * Cache for loadUserData. Once set, later calls reuse it instead of calling getCurrentUser
     * again.
     */
    private var user: User? = null
    /**
     * Both addresses are set together on each successful loadUserData and stay null until the
     * first success. They are public and mutable, so other code can overwrite them.
     */
    var shippingAddress: AddressDetails? = null
    var serviceAddress: AddressDetails? = null
    /**
     * Backs accountInfoState. It receives Loading first, then one AccountInfo, or an Error if the
     * combined chain fails.
     */
    private val accountUiModel = ConsumableLiveData<AccountInfoState>()
    private val referralCodeUiModel = ConsumableLiveData<ReferralState>()
    private val autopayResult = ConsumableLiveData<AutopayResult>()
    private val amountDueState = ConsumableLiveData<AmountDueState>()
    private val paymentState = ConsumableLiveData<PaymentState>()
    private val accountUiState2 = ConsumableLiveData<AccountUiState2>()
    private val customerState = ConsumableLiveData<CustomerState2>()
    private val paymentUpdateStatus = ConsumableLiveData<PaymentUpdateStatus>()
    private val paymentErrorUiModel = ConsumableLiveData<PaymentState2>()
    private val signals = ConsumableLiveData<MessageState>()
    private var showReferralBanner = false
    /**
     * Backs userDataState. During init it gets emitInitialOverlay's IdleState first, then the
     * values from loadUserData.
     */
    private val overlayUiModel = ConsumableLiveData<AccountUiState>()
    /**
     * Receives one VerificationUiState for each AuthState that observeAccountUpdates emits.
     */
    private val navigationEvents = ConsumableLiveData<VerificationUiState>()

    /** The account overview reads the combined screen state and the user data. */
    val accountInfoState: LiveData<AccountInfoState> get() = accountUiModel
    val userDataState: LiveData<AccountUiState> get() = overlayUiModel

    /**
     * Order matters for the overlay: emitInitialOverlay runs before loadUserData, so IdleState
     * reaches overlayUiModel ahead of ReadyState and the user data. All five subscriptions start
     * as soon as the view model is built.
     */
    init {
        observeReferralCode()
        observeScreenState()
        emitInitialOverlay()
        loadUserData()
        observeEmailVerification()
    }

    /**
     * All four loaders follow one pattern: wrap the value in Optional.of, turn the Single into an
     * Observable, and replace any error with Optional.absent(). Because of this, one failed
     * request cannot fail the combineLatest in observeScreenState.
     */
    private fun loadAutoPayStatus(): Observable<Optional<Boolean>> =
        paymentRepository.isAutoPayEnabled()
            .map(OptionalBooleanMapper)
            .toObservable()
            .onErrorReturn(AutoPayErrorMapper)

    private fun loadDueDate(): Observable<Optional<DueDate>> =
        paymentRepository.getDueDate()
            .map(OptionalDueDateMapper)
            .toObservable()
            .onErrorReturn(DueDateErrorMapper)

    private fun loadDefaultPaymentType(): Observable<Optional<PaymentType>> =
        paymentRepository.getPaymentType()
            .map(OptionalPaymentTypeMapper)
            .toObservable()
            .onErrorReturn(PaymentTypeErrorMapper)

    /**
     * Only user.account is kept. If getCurrentUser fails, the result is absent, so AccountInfo
     * gets account = null.
     */
    private fun loadAccount(): Observable<Optional<Account>> =
        accountRepository.getCurrentUser()
            .map(OptionalAccountMapper)
            .toObservable()
            .onErrorReturn(AccountErrorMapper)

    /**
     * The when covers every AuthState case: the verified flag and the error are copied across, and
     * Unauthenticated becomes IdleState.
     */
    private fun emitEmailVerificationEvent(response: AuthState) {
        val result = when (response) {
            is AuthState.VerificationState -> VerificationUiState.VerificationState(response.verified)
            is AuthState.Error -> VerificationUiState.Error(response.error)
            AuthState.Unauthenticated -> VerificationUiState.IdleState
        }
        navigationEvents.accept(result)
    }

    private fun observeScreenState() {
        // combineLatest emits only after all four sources have emitted. Each source gives exactly
        // one value, so this yields one AccountInfo. Example: if getDueDate fails and the others
        // succeed, the result has dueDate = null and the other three fields set.
        val initialState = Observable.combineLatest(
            loadAccount(),
            loadDueDate(),
            loadAutoPayStatus(),
            loadDefaultPaymentType(),
            object : Function4<Optional<Account>, Optional<DueDate>, Optional<Boolean>,
                    Optional<PaymentType>, AccountInfoState> {

                // Returns the narrower AccountInfo type, which Kotlin allows as a covariant
                // override of Function4's AccountInfoState result.
                override fun apply(
                    account: Optional<Account>,
                    dueDate: Optional<DueDate>,
                    isAutoPay: Optional<Boolean>,
                    paymentType: Optional<PaymentType>
                ): AccountInfoState.AccountInfo {
                    // Side effect inside the combiner: it stores the due date on the view model
                    // before the state is built.
                    this@AccountViewModel2.dueDate = dueDate.orNull()

                    return AccountInfoState.AccountInfo(
                        account = account.orNull(),
                        dueDate = dueDate.orNull(),
                        isAutoPay = isAutoPay.orNull(),
                        paymentMethodTransformer = paymentMethodTransformerFactory.create(paymentType.orNull())
                    )
                }
            }
        )
            .runInBackgroundObservable(sessionManager)
            .startWith(AccountInfoState.Loading)
            .doOnError(InitialStateErrorLogger)
            .onErrorReturn(InitialStateErrorUiMapper)

        // The chain emits Loading first, then one AccountInfo. An error that gets past the
        // per-request fallbacks, such as one thrown by paymentMethodTransformerFactory.create, is
        // logged and replaced by a single Error. accountUiModel is the subscriber, and the
        // subscription joins disposables.
        initialState.subscribe(accountUiModel)
            .addTo(this@AccountViewModel2.disposables)
    }

    /**
     * Emits ReferralState.Idle first, then ReferralCodeInfo holding the account's referral code,
     * into referralCodeUiModel.
     */
    private fun observeReferralCode(){
        // The referral code uses its own getCurrentUser subscription, separate from loadAccount
        // and loadUserData. A failure is logged, then shown as ReferralState.Error.
        accountRepository.getCurrentUser()
            .map(ReferralCodeMapper)
            .toObservable()
            .runInBackgroundObservable(sessionManager)
            .startWith(ReferralState.Idle)
            .doOnError (ReferralCodeErrorLogger)
            .onErrorReturn(ReferralCodeErrorUiMapper)
            .subscribe(referralCodeUiModel)
            .addTo(disposables)
    }

    /**
     * Public, so it can be called again to reload. Each call adds another subscription to
     * disposables and emits ReadyState before the result. Single.defer checks the cache when the
     * chain is subscribed, not when it is built. If getCurrentUser fails, user stays null and the
     * next call sends the request again.
     */
    fun loadUserData() {
        Single.defer<User> {
            if (user == null) {
                accountRepository.getCurrentUser()
            } else {
                Single.just(user)
            }
        }
            .doOnSuccess {
                // Caches the user and copies both addresses before the map step, so the public
                // address fields are already set when UserDataState is emitted.
                user = it
                shippingAddress = it.account.addresses.shippingAddress
                serviceAddress = it.account.addresses.serviceAddress
            }
            .map<AccountUiState> { user ->
                AccountUiState.UserDataState(
                    user,
                    accountTransformerFactory.create(user.account),
                    user.account.addresses
                )
            }
            .toObservable()
            .startWith(AccountUiState.ReadyState)
            .runInBackgroundObservable(sessionManager)
            .doOnError(UserDataErrorLogger)
            .onErrorReturn(LoadErrorUiMapper)
            .subscribe(overlayUiModel)
            .addTo(disposables)
    }

    /**
     * Forwards each AuthState update through emitEmailVerificationEvent. Every call adds another
     * subscription, so each further call forwards every update one more time.
     */
    fun observeEmailVerification() {
        emailVerificationRepository.observeAccountUpdates()
            .subscribe { response: AuthState -> emitEmailVerificationEvent(response) }
            .addTo(disposables)
    }

    /**
     * Pushes IdleState directly instead of through a stream. It carries the current
     * showReferralBanner value, which starts as false.
     */
    fun emitInitialOverlay() {
        overlayUiModel.accept(AccountUiState.IdleState(showReferralBanner))
    }

    /**
     * The mapper and logger objects below are stateless singletons, so each chain shares one
     * instance instead of building a new lambda.
     */
    private object OptionalBooleanMapper :
        Function<Boolean, Optional<Boolean>> {
        override fun apply(t: Boolean) = Optional.of(t)
    }

    /**
     * A failed isAutoPayEnabled gives absent, so isAutoPay in AccountInfo ends up null rather than
     * false.
     */
    private object AutoPayErrorMapper : Function<Throwable, Optional<Boolean>> {
        override fun apply(throwable: Throwable): Optional<Boolean> = Optional.absent()
    }

    private object OptionalDueDateMapper :
        Function<DueDate, Optional<DueDate>> {
        override fun apply(dueDate: DueDate) = Optional.of(dueDate)
    }

    private object DueDateErrorMapper :
        Function<Throwable, Optional<DueDate>> {
        override fun apply(throwable: Throwable): Optional<DueDate> = Optional.absent()
    }

    private object OptionalPaymentTypeMapper :
        Function<PaymentType, Optional<PaymentType>> {
        override fun apply(paymentMethod: PaymentType) = Optional.of(paymentMethod)
    }

    private object PaymentTypeErrorMapper :
        Function<Throwable, Optional<PaymentType>> {
        override fun apply(throwable: Throwable): Optional<PaymentType> = Optional.absent()
    }

    /**
     * Keeps only the account and drops the rest of the User for the screen state.
     */
    private object OptionalAccountMapper : Function<User, Optional<Account>> {
        override fun apply(user: User): Optional<Account> {
            return Optional.of(user.account)
        }
    }

    private object AccountErrorMapper : Function<Throwable, Optional<Account>> {
        override fun apply(throwable: Throwable): Optional<Account> {
            return Optional.absent()
        }
    }

    /**
     * Logs a loadUserData failure before LoadErrorUiMapper turns it into LoadErrorState.
     */
    private object UserDataErrorLogger : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            Timber.e(e, "[loadUserData] error retrieving user info")
        }
    }

    /**
     * Converts the throwable with ApiErrors.toApiError and toGeneralError. The second constructor
     * argument is always true here.
     */
    private object LoadErrorUiMapper :
        Function<Throwable, AccountUiState.LoadErrorState> {
        override fun apply(throwable: Throwable) =
            AccountUiState.LoadErrorState(
                ApiErrors.toApiError(throwable).toGeneralError(),
                true
            )
    }

    private object InitialStateErrorLogger : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            Timber.e(e, "[retrieveAllInfo] error retrieving initial screen state")
        }
    }

    /**
     * Uses the same conversion as LoadErrorUiMapper but produces AccountInfoState.Error, which has
     * no extra flag.
     */
    private object InitialStateErrorUiMapper :
        Function<Throwable, AccountInfoState> {
        override fun apply(throwable: Throwable): AccountInfoState =
            AccountInfoState.Error(ApiErrors.toApiError(throwable).toGeneralError())
    }

    /**
     * Copies account.referralCode into ReferralCodeInfo unchanged.
     */
    private object ReferralCodeMapper: Function<User, ReferralState> {
        override fun apply(user: User): ReferralState {
            return ReferralState.ReferralCodeInfo(user.account.referralCode)
        }
    }

    private object ReferralCodeErrorLogger : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            Timber.e(e, "[retrieveReferralCode] error retrieving referral code")
        }
    }

    /**
     * Turns a referral failure into ReferralState.Error, with a GeneralError built through
     * ApiErrors.toApiError.
     */
    private object ReferralCodeErrorUiMapper : Function<Throwable, ReferralState> {
        override fun apply(throwable: Throwable): ReferralState = ReferralState.Error(
            ApiErrors.toApiError(throwable).toGeneralError()
        )
    }

    companion object
}
