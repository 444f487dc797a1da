/*
 * Loads and publishes the state shown on a pre-active account screen: the current user, balance,
 * cart, group landing content, account order and payment method data. Most loaders build an RxJava
 * chain that maps a repository result to a sealed state, turns failures into an error state and
 * subscribes a private ConsumableLiveData that backs a public read-only LiveData; the cart loader
 * does the same with a coroutine. User, balance and cart loads start at construction, and the
 * others run only when called. Client token requests are routed by request kind, so
 * UpdatePaymentMethod results reach paymentMethod while PaymentError results go to separate
 * payment error and screen status streams.
 */
package com.mirodor.flagship.account.ui

import androidx.lifecycle.LiveData
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import com.mirodor.flagship.account.model.PreActiveLandingBraintreeRequest
import com.mirodor.flagship.account.model.User
import com.mirodor.flagship.core.auth.SignOutManager
import com.mirodor.flagship.core.u.providers.StringSource
import com.mirodor.flagship.core.environment.loader.ServiceConfig
import com.mirodor.flagship.core.factories.EmailValidator
import com.mirodor.flagship.core.factories.NameValidator
import com.mirodor.flagship.core.model.ErrorCodes
import com.mirodor.flagship.core.model.ErrorMessage
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.NAFAction
import com.mirodor.flagship.core.model.NAFActionType
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.model.RequestCode
import com.mirodor.flagship.core.model.toGeneralError
import com.mirodor.flagship.core.cart.repository.CartRepository
import com.mirodor.flagship.core.toggle.FeatureToggle
import com.mirodor.flagship.core.toggle.RemoteConfigRepository
import com.mirodor.flagship.core.ui.MessageState
import com.mirodor.flagship.core.ui.PaymentUpdateStatus
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundObservable
import com.mirodor.flagship.core.util.runInBackgroundSingle
import com.mirodor.flagship.core.util.toApiError
import com.mirodor.flagship.flow.repository.NAFFlowService
import com.mirodor.flagship.payment.ui.PaymentTypeTextFactory
import io.reactivex.Single
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import account.impl.AccountRepository
import app.cart.FlowUtils
import app.flow.state.AccountOrderState
import app.flow.state.AccountState
import app.flow.state.ClientTokenState
import app.flow.state.PaymentMethodState
import app.flow.state.ReauthenticationState
import app.order.repository.OrderRepository
import app.payment.service.PaymentApi
import app.payment.dropin.DropInHelper
import timber.log.Timber

/**
 * Dependencies declared with val are kept for later loads, while environmentRepository is read
 * only once, during construction, to fill environmentName.
 */
class PreactiveAccountViewModel(
    private val accountRepository: AccountRepository,
    braintreeManager: DropInHelper,
    private val paymentMethodTransformerFactory: PaymentTypeTextFactory,
    omniscriptRepository: StringSource,
    private val paymentRepository: PaymentApi,
    signOutManager: SignOutManager,
    private val phoneNumberTransformerFactory: PhoneNumberTransformerFactory,
    nameValidator: NameValidator,
    emailValidator: EmailValidator,
    accountTransformerFactory: AccountInfoTransformerFactory,
    private val cartRepository: CartRepository,
    private val flowRepository: NAFFlowService,
    private val remoteConfigRepository: RemoteConfigRepository,
    private val orderRepository: OrderRepository,
    environmentRepository: ServiceConfig,
) : BaseViewModel() {

  /**
   * Each state uses a private ConsumableLiveData written here, either through accept or as an Rx
   * subscriber, paired with a public LiveData that observers can only read.
   */
  private val userUiModelData = ConsumableLiveData<AccountState>()
  val userUiModel: LiveData<AccountState> = userUiModelData

  private val paymentStatusData = ConsumableLiveData<ClientTokenState>()
  val paymentStatus: LiveData<ClientTokenState> = paymentStatusData

  private val eventData = ConsumableLiveData<MessageState>()

  private val balanceData = ConsumableLiveData<PaymentState>()
  val balance: LiveData<PaymentState> = balanceData

  private val screenStateData = ConsumableLiveData<PaymentUpdateStatus>()

  private val paymentErrorData = ConsumableLiveData<PaymentState2>()

  private val cartData = ConsumableLiveData<CartState>()
  val cart: LiveData<CartState> = cartData

  private val groupLandingData = ConsumableLiveData<ViewState>()
  val groupLanding: LiveData<ViewState> = groupLandingData

  private val paymentDetailsData = ConsumableLiveData<ReauthenticationState>()

  private val accountOrderData = ConsumableLiveData<AccountOrderState>()
  val accountOrder: LiveData<AccountOrderState> = accountOrderData

  /**
   * Read once when the view model is built, so later changes to the service settings do not show
   * up here.
   */
  val environmentName: String = environmentRepository.getSettings().assetsHost

  /**
   * Filled by loadUserData: the BehaviorRelay keeps the latest email for late subscribers, while
   * the PublishRelay passes the phone transformer only to subscribers present at that moment.
   */
  private val emailRelay: Relay<String> = BehaviorRelay.create<String>()
  private val phoneNumberRelay: Relay<PhoneNumberTransformer> = PublishRelay.create()

  private val paymentMethodData = ConsumableLiveData<PaymentMethodState>()
  val paymentMethod: LiveData<PaymentMethodState> = paymentMethodData

  /**
   * The three loads start independently, in this order, and none waits for another.
   */
  init {
    loadUserData()
    loadBalance()
    loadCart()
  }

  fun isGroupsEnabled() = remoteConfigRepository.isEnabled(FeatureToggle.GROUPS)

  /**
   * Awaits the cart Single on ioScope and turns the optional result into a nullable value, passing
   * the two false flags through unchanged.
   */
  fun loadCart() {
    ioScope.launch {
      try {
        val cartResponse = cartRepository.getCartOptional(false, false).await().orNull()

        // An empty optional is treated like a failure, so observers get CartState.Error and never
        // a success without a cart.
        if (cartResponse == null) {
          cartData.accept(CartState.Error())
          Timber.e("Error getting BYOD cart")

          return@launch
        }

        cartData.accept(CartState.Success(cartResponse))
      } catch (e: Exception) {
        Timber.e("Error getting BYOD cart")
        cartData.accept(CartState.Error())
      }
    }
  }

  /**
   * Emits EmptyState first so the screen can show loading, then Success carrying the refresh flag,
   * or Error built from the throwable and appContext.
   */
  fun fetchGroupLanding(refresh: Boolean = true) {
    flowRepository
        .handleAction(
            NAFAction().also {
              // A new action is built on each call with this destination and type, and an empty
              // NAFResponse is passed with it.
              it.destination = "/group/landing"
              it.type = NAFActionType.ENDPOINT
            },
            NAFResponse(),
        )
        .runInBackgroundSingle(sessionManager)
        .toObservable()
        .map<ViewState> { ViewState.Success(it, refresh) }
        .startWith(ViewState.EmptyState)
        .doOnError { Timber.e(it, "Error hitting groups endpoint") }
        .onErrorReturn { ViewState.Error(FlowUtils.helpers.toGeneralError(it, appContext)) }
        .subscribe(groupLandingData)
        .addTo(this.disposables)
  }

  /**
   * For example, a cached user whose phone number is "" triggers getCurrentUser(true); if that
   * refresh fails, the cached user, still with the empty number, is used. A cached user with any
   * non-empty number skips the network call.
   */
  fun loadUserData() {

    val userOrError: Single<User> =
        accountRepository.getCurrentUser().flatMap { user ->
          if (user.account.phoneNumber.isEmpty()) {
            Timber.d("[loadUserData] phone number empty; attempt network refresh of user")
            // A failed refresh falls back to the cached user
            accountRepository
                .getCurrentUser(true)
                .doOnError {
                  Timber.w("[loadUserData] error retrieving updated user - falling back to cached user")
                }
                .onErrorReturnItem(user)
          } else {
            Single.just(user)
          }
        }
    // The relays are fed before mapping, so the phone transformer is created twice, once for the
    // relay and once for the state. The payment transformer is built with null here, and only
    // retrievePaymentMethod supplies one from a real payment type, on the paymentMethod stream.
    val toUiModelOrError =
        userOrError
            .doOnSuccess { emailRelay.accept(it.account.email) }
            .doOnSuccess {
              phoneNumberRelay.accept(phoneNumberTransformerFactory.create(it.account.phoneNumber))
            }
            .map<AccountState> {
              val phoneNumberTransformer = phoneNumberTransformerFactory.create(it.account.phoneNumber)
              AccountState.Success(
                  account = it.account,
                  phoneNumberTransformer = phoneNumberTransformer,
                  paymentMethodTransformer = paymentMethodTransformerFactory.create(null),
              )
            }

    // doOnError logs before onErrorReturn swaps the failure for AccountState.Error, so the
    // LiveData receives a final state and not an error.
    toUiModelOrError
        .runInBackgroundSingle(sessionManager)
        .doOnError { Timber.e(it, "[loadUserData] error retrieving user info") }
        .onErrorReturn { AccountState.Error(it.toApiError().toGeneralError()) }
        .subscribe(userUiModelData)
        .addTo(disposables)
  }

  /**
   * Both branches fetch the same payment reference and carry the request's requestCode with the
   * token, but each branch publishes to different streams.
   */
  fun retrieveClientTokenForBraintree(request: PreActiveLandingBraintreeRequest) {
    Timber.d("[retrieveClientTokenForBraintree] request=$request")

    when (request) {
      // Emits Empty first, then ClientTokenInfo, or on failure UpdateError with a null-based
      // transformer and the converted API error.
      PreActiveLandingBraintreeRequest.UpdatePaymentMethod ->
          paymentRepository
              .getPaymentReference()
              .map<PaymentMethodState> {
                PaymentMethodState.ClientTokenInfo(
                    clientToken = it,
                    requestCode = request.requestCode,
                )
              }
              .toObservable()
              .startWith(PaymentMethodState.Empty)
              .runInBackgroundObservable(sessionManager)
              .onErrorReturn {
                Timber.e(it, "error retrieving braintree client token")
                PaymentMethodState.UpdateError(
                    transformer = paymentMethodTransformerFactory.create(null),
                    error = it.toApiError().toGeneralError(),
                )
              }
              .subscribe(paymentMethodData)
              .addTo(disposables)

      // This branch has no start value: doOnSubscribe pushes Idle to the screen status stream.
      // Because doOnError comes before onErrorReturn, a failure both sets Status(true) there and
      // emits PaymentState2.Error to the payment error stream.
      PreActiveLandingBraintreeRequest.PaymentError -> {
        paymentRepository
            .getPaymentReference()
            .map<PaymentState2> {
              PaymentState2.ClientTokenInfo(
                  clientToken = it,
                  requestCode = request.requestCode,
              )
            }
            .toObservable()
            .doOnSubscribe { screenStateData.accept(PaymentUpdateStatus.Idle) }
            .runInBackgroundObservable(sessionManager)
            .doOnError {
              Timber.e(it, "error retrieving braintree client token")
              screenStateData.accept(PaymentUpdateStatus.Status(true))
            }
            .onErrorReturn {
              PaymentState2.Error(
                  error = it.toApiError().toGeneralError(),
              )
            }
            .subscribe(paymentErrorData)
            .addTo(disposables)
      }
    }
  }

  /**
   * Emits Initial, then a PaymentBalance holding only totalBalance, or an Error built from the
   * converted API error.
   */
  fun loadBalance() {
    paymentRepository
        .getBalanceDetails()
        .map<PaymentState> { PaymentState.PaymentBalance(totalBalance = it.totalBalance) }
        .toObservable()
        .startWith(PaymentState.Initial)
        .runInBackgroundObservable(sessionManager)
        .doOnError { Timber.e(it, "[retrieveDeAmountForManualPay] error retrieving due date") }
        .onErrorReturn {
          PaymentState.Error(
              error = it.toApiError().toGeneralError(),
          )
        }
        .subscribe(balanceData)
        .addTo(disposables)
  }

  /**
   * No loading state is emitted first; on failure the stream gets UpdateError with a null-based
   * transformer and no explicit error.
   */
  fun retrievePaymentMethod() {
    paymentRepository
        .getPaymentType()
        .map<PaymentMethodState> { paymentMethodType ->
          PaymentMethodState.PaymentMethodInfo(
              transformer = paymentMethodTransformerFactory.create(paymentMethodType),
          )
        }
        .doOnError { Timber.e(it, "[retrievePaymentMethod] error retrieving paymentMethod") }
        .onErrorReturn {
          PaymentMethodState.UpdateError(transformer = paymentMethodTransformerFactory.create(null))
        }
        .runInBackgroundSingle(sessionManager)
        .subscribe(paymentMethodData)
        .addTo(disposables)
  }

  /**
   * Precondition: call this only for UpdatePaymentMethod, because PaymentError makes error() throw
   * an IllegalStateException.
   */
  fun onClientTokenSuccess(request: PreActiveLandingBraintreeRequest) {
    Timber.d("[clientTokenSuccess] request=$request")

    when (request) {
      PreActiveLandingBraintreeRequest.UpdatePaymentMethod -> {
        // Idle(false) replaces the ClientTokenInfo state that retrieveClientTokenForBraintree
        // published for this request.
        paymentMethodData.accept(PaymentMethodState.Idle(false))
      }
      PreActiveLandingBraintreeRequest.PaymentError ->
          error("payment error ui handles loading logic")
    }
  }

  /**
   * Emits no loading state, only Success with the order or Error from the converted API error.
   */
  fun loadAccountOrder() {
    orderRepository
        .getOrder()
        .map<AccountOrderState> { AccountOrderState.Success(accountOrder = it) }
        .doOnError { Timber.e(it, "[getAccountOrder] error getting account order") }
        .onErrorReturn { AccountOrderState.Error(it.toApiError().toGeneralError()) }
        .runInBackgroundSingle(sessionManager)
        .subscribe(accountOrderData)
        .addTo(disposables)
  }

  /**
   * Emits Empty, then the list tagged with the GET_PAYMENT_METHODS request code.
   */
  fun retrievePaymentMethods() {
    paymentRepository
        .getRevisedPaymentMethod()
        .runInBackgroundSingle(sessionManager)
        .toObservable()
        .map<PaymentMethodState> { paymentMethods ->
          PaymentMethodState.PaymentMethods(
              paymentMethods = paymentMethods.paymentMethods,
              requestCode = RequestCode.GET_PAYMENT_METHODS.code,
          )
        }
        .startWith(PaymentMethodState.Empty)
        .doOnError { Timber.e(it, ErrorMessage.PAYMENT_ERROR_RETRIEVING_PAYMENT_METHODS.message) }
        .onErrorReturn {
          // The thrown error is logged but not used in the state: observers always get the same
          // fixed GeneralError built from the payment-methods message and code.
          Timber.e(it, ErrorMessage.PAYMENT_ERROR_RETRIEVING_PAYMENT_METHODS.message)
          PaymentMethodState.UpdateError(
              transformer = paymentMethodTransformerFactory.create(null),
              error =
                  GeneralError(
                      ErrorMessage.PAYMENT_ERROR_RETRIEVING_PAYMENT_METHODS.message,
                      ErrorCodes.PAYMENT_ERROR_RETRIEVING_PAYMENT_METHODS.code,
                  ),
          )
        }
        .subscribe(paymentMethodData)
        .addTo(disposables)
  }
}
