/*
 * Backs the account landing screen. It loads the current user, due date, autopay flag, payment
 * type, port status and group data, and runs payment flows for lapsed service, failed payments and
 * default-method changes. Each operation builds an RxJava chain (or, for the print label, a
 * coroutine) and pushes its states into one of many ConsumableLiveData fields that the screen
 * observes. Most chains emit a start state first and turn a failure into an error state instead of
 * ending with an error, and every Rx subscription is added to disposables. The drop-in payment
 * flow is a sequence the screen drives: retrieveClientTokenForBraintree or getPaymentMethods
 * first, then onBraintreeResponse or onPaymentMethodSelected, which route by
 * ActiveLandingBraintreeRequest; account, dueDate, chargeAmount and groupResponse carry values
 * from one call to the next.
 */
package com.mirodor.flagship.account.ui

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import com.google.common.base.Optional
import com.mirodor.flagship.account.model.Account
import com.mirodor.flagship.account.model.AccountLandingHomeServiceStatusInfo
import com.mirodor.flagship.account.model.AccountLandingHomeServiceStatusMapper
import com.mirodor.flagship.account.model.ActiveLandingBraintreeRequest
import com.mirodor.flagship.account.model.RequestPinDTO
import com.mirodor.flagship.account.model.User
import app.flow.state.PaymentMethodState
import app.flow.state.PortStatusState
import account.impl.AccountRepository
import account.impl.CustomerStateFilter
import account.impl.StateTransition
import com.mirodor.flagship.account.repository.activeCustomerStateFilter
import com.mirodor.flagship.core.auth.SignOutManager
import com.mirodor.flagship.core.environment.loader.ServiceConfig
import com.mirodor.flagship.core.group.model.GroupMembersResponse
import com.mirodor.flagship.core.group.model.GroupResponse
import com.mirodor.flagship.core.group.model.GroupResponseData
import com.mirodor.flagship.core.group.model.MemberGiftsDetailsResponse
import com.mirodor.flagship.core.group.model.MemberRequestsDetailsResponse
import com.mirodor.flagship.core.group.ui.CancelRequestUiModel
import com.mirodor.flagship.core.group.factory.GroupClient
import com.mirodor.flagship.core.model.ErrorCodes
import com.mirodor.flagship.core.model.ErrorMessage
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.NAFAction
import com.mirodor.flagship.core.model.NAFActionType
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.model.NafResponseUIModel
import com.mirodor.flagship.core.model.toGeneralError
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
import app.knowledge.SignupConfig
import app.cart.FlowUtils
import app.order.repository.OrderRepository
import com.mirodor.flagship.payment.model.DueDate
import com.mirodor.flagship.payment.model.PaymentType
import com.mirodor.flagship.payment.model.VisiblePaymentMethod
import app.payment.service.PaymentApi
import com.mirodor.flagship.payment.ui.PaymentTypeTextFactory
import app.payment.dropin.ActivityTokenSource
import app.payment.dropin.DropInHelper
import app.payment.dropin.PaymentResponse
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function3
import io.reactivex.rxkotlin.Observables
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import okhttp3.ResponseBody
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * signOutManager, clipboardManager and knowledgeRespository are plain constructor parameters, not
 * properties, so no member here can use them after construction; braintreeManager is the only
 * dependency exposed publicly.
 */
class ActiveLandingViewModel(
    private val accountRepository: AccountRepository,
    private val paymentRepository: PaymentApi,
    private val customerStateTransitionRepository: CustomerStateFilter,
    private val environmentRepository: ServiceConfig,
    private val accountLandingHomeServiceStatusMapper: AccountLandingHomeServiceStatusMapper,
    private val braintreeDataCollector: ActivityTokenSource,
    private val currencyFormatter: NumberFormat,
    private val paymentMethodTransformerFactory: PaymentTypeTextFactory,
    private val remoteConfigRepository: RemoteConfigRepository,
    val braintreeManager: DropInHelper,
    signOutManager: SignOutManager,
    clipboardManager: ClipboardManager,
    private val orderRepository: OrderRepository,
    private val groupRepository: GroupClient,
    knowledgeRespository: SignupConfig,
    private val flowRepository: NAFFlowService
) : BaseViewModel() {

    /**
     * Holds only the subscription made by observeCustomerState, so that one subscription can be
     * replaced without clearing the others in disposables.
     */
    private var disposable: Disposable? = null

    /**
     * Written by each successful retrieveAccountInfo and read later by getGroupMembers to leave
     * out the current user; a failed load leaves the previous value in place.
     */
    var account: Account? = null

    /**
     * Set only by loadGroup when the response's statusCode is "200"; other responses and errors
     * keep the last successful group.
     */
    var groupResponse: GroupResponse? = null

    /**
     * Written inside the loadLandingStatus zip before the combined state is emitted, so
     * afterApiLoad callbacks and later CustomerStateActiveSuccess states see the due date just
     * loaded, or null when that call failed.
     */
    var dueDate: DueDate? = null
        private set

    /**
     * Filled by loadManualPayAmount; while it is still null, submitManualPayment emits
     * AmountDueState.Error() and sends no payment.
     */
    private var chargeAmount: BigDecimal? = null

    /**
     * Assigning a code starts loadGroup right away, while null or the empty string only stores the
     * value; assigning the same code again loads it again, because the setter never compares with
     * the old value.
     */
    var groupCode: String? = null
        set(value) {
            field = value
            if (value != null && value != "") {
                loadGroup(value)
            }
        }

    /**
     * Receives AccountInfoState from loadLandingStatus: Loading first, then AccountInfo or Error.
     */
    private val _accountUiModel = ConsumableLiveData<AccountInfoState>()
    val accountUiModel: LiveData<AccountInfoState> = _accountUiModel

    /**
     * Receives BannerInfo or BannerState.Error from retrieveAccountInfo.
     */
    private val _accountBannerUiModel = ConsumableLiveData<BannerState>()
    val accountBannerUiModel: LiveData<BannerState> = _accountBannerUiModel

    /**
     * AutopayLoading is pushed here directly by updateAutoPayState and loadAutopayStatus before
     * their chains emit a result.
     */
    private val _autopayUiModel = ConsumableLiveData<AutopayResult>()
    val autopayUiModel: LiveData<AutopayResult> = _autopayUiModel

    /**
     * Gets Processing, AmountDueInfo, Completed or Error from the manual pay calls, and Dismissed
     * from resetManualPay.
     */
    private val _manualPayUiModel = ConsumableLiveData<AmountDueState>()
    val manualPayUiModel: LiveData<AmountDueState> = _manualPayUiModel

    /**
     * Shared by every step of the update-payment-method flow: client token, method list,
     * default-method updates and drop-in results all land here.
     */
    private val _paymentMethodUiModel = ConsumableLiveData<PaymentMethodState>()
    val paymentMethodUiModel: LiveData<PaymentMethodState> = _paymentMethodUiModel

    /**
     * Carries the lapsed-service flow and also the success state posted after an active
     * customer-state transition.
     */
    private val _lapsedUiModel = ConsumableLiveData<CustomerState2>()
    val lapsedUiModel: LiveData<CustomerState2> = _lapsedUiModel

    /**
     * The PaymentError flow splits its output: this field gets Idle at the start and Status(true)
     * on each failure or cancel, while _paymentErrorUiModel gets the client token, the method
     * list, Done or the error details.
     */
    private val _paymentStatusUiModel = ConsumableLiveData<PaymentUpdateStatus>()
    val paymentStatusUiModel: LiveData<PaymentUpdateStatus> = _paymentStatusUiModel

    private val _paymentErrorUiModel = ConsumableLiveData<PaymentState2>()
    val paymentErrorUiModel: LiveData<PaymentState2> = _paymentErrorUiModel

    /**
     * Gets the first name and referral code of the loaded account, or an error when the user could
     * not be loaded.
     */
    private val _landingUiModel = ConsumableLiveData<LandingState>()
    val landingUiModel: LiveData<LandingState> = _landingUiModel

    private val _portStatusUiModel = ConsumableLiveData<PortStatusState>()
    val portStatusUiModel: LiveData<PortStatusState> = _portStatusUiModel

    /**
     * Fed by loadGroupLanding with EmptyState first, then Success or Error.
     */
    private val _groupLandingUiModel = ConsumableLiveData<ViewState>()
    val groupLandingUiModel: LiveData<ViewState> = _groupLandingUiModel

    /**
     * Fed by getPrintLabel: IdleState first, then SuccessState, DismissedState or ErrorState.
     */
    private val _printLabelUiModel = ConsumableLiveData<ResponseUiState>()
    val printLabelUiModel: LiveData<ResponseUiState> = _printLabelUiModel

    /**
     * Fed by loadViewDetailsFlow with Loading, then Success or Error.
     */
    private val _viewDetailsFlowUiModel = ConsumableLiveData<NafResponseUIModel>()
    val viewDetailsFlowUiModel: LiveData<NafResponseUIModel> = _viewDetailsFlowUiModel

    private val _placeholderUiModel = ConsumableLiveData<MessageState>()

    /**
     * Fed by generateOtp with Idle, then Done or Error.
     */
    private val _requestPINUiModel = ConsumableLiveData<AccountActionState>()
    val requestPINUiModel: LiveData<AccountActionState> = _requestPINUiModel

    /**
     * Has two writers: loadGroup emits Empty, Success or Error, and buildGroupMembers emits
     * GroupData, so observers must handle both kinds.
     */
    private val _paymentGroupHelpUiModel = ConsumableLiveData<GroupState>()
    val paymentGroupHelpUiModel: LiveData<GroupState> = _paymentGroupHelpUiModel

    private val _memberStatusUiModel = ConsumableLiveData<MemberStatusUiModel>()
    val memberStatusUiModel: LiveData<MemberStatusUiModel> = _memberStatusUiModel

    private val _cancelRequestUiModel = ConsumableLiveData<CancelRequestUiModel>()
    val cancelRequestUiModel: LiveData<CancelRequestUiModel> = _cancelRequestUiModel

    /**
     * reload = false lets the first account load go on to loadLandingStatus, and fullAccountLoad
     * asks getCurrentUser for a full reload; both requests start as soon as the view model is
     * created.
     */
    init {
        retrieveAccountInfo(reload = false, fullAccountLoad = true)
        observePortStatus()
    }

    /**
     * Runs for each transition the active-state filter lets through; the transition itself is not
     * read. reloadAction = true skips the service-status check in loadLandingStatus, and the
     * success state is emitted from afterApiLoad, so it carries the due date that reload just
     * stored.
     */
    private fun onCustomerStateActiveResponse(transition: StateTransition) {
        retrieveAccountInfo(reload = false, fullAccountLoad = true, reloadAction = true) {
            _lapsedUiModel.accept(CustomerState2.CustomerStateActiveSuccess(dueDate))
        }
    }

    /**
     * Wraps the autopay flag in Optional so that a failure becomes absent instead of failing the
     * zip in loadLandingStatus; absent then shows as a null autopay flag.
     */
    private fun getAutoPayState(): Observable<Optional<Boolean>> {
        return paymentRepository.isAutoPayEnabled()
                .map { Optional.of(it) }
                .toObservable()
                .onErrorReturn { Optional.absent() }
    }

    /**
     * Same conversion as getAutoPayState, except that the error is logged before it becomes
     * absent.
     */
    private fun getDueDateState(): Observable<Optional<DueDate>> {
        return paymentRepository.getDueDate()
                .map { Optional.of(it) }
                .toObservable()
                .doOnError { Timber.e(it) }
                .onErrorReturn { Optional.absent() }
    }

    /**
     * Loads the due date, autopay flag and payment type together and publishes them as one
     * AccountInfo. A null acc skips the status check and still loads, with null as the account in
     * the result. afterApiLoad runs when the chain completes, and that also happens after an error
     * has been turned into AccountInfoState.Error.
     */
    private fun loadLandingStatus(acc: Account?, reloadAction: Boolean, afterApiLoad: (() -> Unit)?) {
        // without a forced reload, only cancelled, restarted or lapsed services reload the landing status
        if (acc != null) {
            val lookupServiceStatus = accountLandingHomeServiceStatusMapper.lookupServiceStatusInfo(acc)
            // For example, with reloadAction false and a status that is none of ServiceCancel,
            // ServiceRestart or Lapsed, nothing is loaded, _accountUiModel gets no new value and
            // afterApiLoad is never called.
            if (!reloadAction &&
                lookupServiceStatus != AccountLandingHomeServiceStatusInfo.ServiceCancel &&
                lookupServiceStatus != AccountLandingHomeServiceStatusInfo.ServiceRestart &&
                accountLandingHomeServiceStatusMapper.lookupServiceStatusInfo(acc) != AccountLandingHomeServiceStatusInfo.Lapsed
            ) {
                return
            }
        }
        // zip waits for all three sources. Because each source maps its own failure to absent, one
        // failed call yields null for that piece instead of an error for the whole state; the
        // combiner also stores the due date in the dueDate property as a side effect.
        Observable.zip(getDueDateState(), getAutoPayState(), getPaymentTypeObservable(),
            Function3<Optional<DueDate>, Optional<Boolean>, Optional<PaymentType>, AccountInfoState> { dueDate, isAutoPay, paymentType ->
                this.dueDate = dueDate.orNull()
                AccountInfoState.AccountInfo(
                    acc,
                    dueDate.orNull(),
                    isAutoPay.orNull(),
                    paymentMethodTransformerFactory.create(paymentType.orNull())
                )
            }
        )
            .runInBackgroundObservable(sessionManager)
            .startWith(AccountInfoState.Loading)
            .doOnError { Timber.e(it) }
            .onErrorReturn { AccountInfoState.Error(it.toApiError().toGeneralError()) }
            .doOnComplete { afterApiLoad?.invoke() }
            .subscribe(_accountUiModel)
            .addTo(disposables)
    }

    /**
     * Called from onBraintreeResponse with the drop-in nonce as the id, which selects the String
     * overload of setDefaultPaymentMethod. andThen subscribes to getPaymentType only after the
     * update completes, so the screen gets the payment type as it is after the change.
     */
    private fun setPaymentMethodDefault(paymentMethodId: String) {
        val disp = paymentRepository.setDefaultPaymentMethod(paymentMethodId)
                .doOnError { Timber.e(it) }
                .andThen(paymentRepository.getPaymentType()
                        .map<PaymentMethodState> { paymentType ->
                            PaymentMethodState.PaymentMethodInfo(paymentMethodTransformerFactory.create(paymentType))
                        }
                        .doOnError { Timber.e(it) }
                )
                .toObservable()
                .startWith(PaymentMethodState.Empty)

        // Empty is emitted before the requests start; a failure in either call becomes
        // UpdateError, with payment text built from null and the throwable's message.
        disp.runInBackgroundObservable(sessionManager)
                .doOnError { Timber.e(it) }
                .onErrorReturn {
                    PaymentMethodState.UpdateError(paymentMethodTransformerFactory.create(null), GeneralError(it.message))
                }
                .subscribe(_paymentMethodUiModel)
                .addTo(disposables)
    }

    /**
     * Success is decided by comparing the response's statusCode field with the string "200". Any
     * other value maps to GroupState.Error() with no error detail, while a failed call maps to an
     * Error built by FlowUtils.helpers.toGeneralError.
     */
    private fun loadGroup(groupCode: String) {
        groupRepository.getGroup(groupCode)
            .map<GroupState> { response ->
                if (response.statusCode.equals("200")) {
                    groupResponse = response
                    GroupState.Success(response)
                } else {
                    GroupState.Error()
                }
            }
            .toObservable()
            .runInBackgroundObservable(sessionManager)
            .startWith(GroupState.Empty)
            .doOnError { Timber.e(it) }
            .onErrorReturn {
                GroupState.Error(FlowUtils.helpers.toGeneralError(it, appContext))
            }
            .subscribe(_paymentGroupHelpUiModel)
            .addTo(disposables)
    }

    /**
     * Pays with a stored method picked from the list, identified by its id, instead of a new
     * nonce. Each branch first loads device data from the activity and then schedules the payment.
     * onPaymentMethodSelected calls this only for Lapsed and PaymentError; for
     * UpdatePaymentMethod, error() throws IllegalStateException.
     */
    private fun submitBraintreePayment(paymentId: Int, request: ActiveLandingBraintreeRequest, activity: Activity) {
        when (request) {
            ActiveLandingBraintreeRequest.UpdatePaymentMethod -> {
                error("unsupported use case")
            }
            ActiveLandingBraintreeRequest.Lapsed -> {
                // On success the lapsed flow gets CustomerStateActiveSuccess with the due date
                // held at that moment, which is whatever the last landing-status load stored.
                braintreeDataCollector.loadToken(activity)
                    .flatMapCompletable { deviceData ->
                        paymentRepository.schedulePayment(paymentId, deviceData)
                    }
                    .toSingle<CustomerState2> { CustomerState2.CustomerStateActiveSuccess(dueDate) }
                    .toObservable()
                    .startWith(CustomerState2.Loading)
                    .runInBackgroundObservable(sessionManager)
                    .doOnError { Timber.e(it) }
                    .onErrorReturn { CustomerState2.Error(it.toApiError().toGeneralError()) }
                    .subscribe(_lapsedUiModel)
                    .addTo(disposables)
            }
            ActiveLandingBraintreeRequest.PaymentError -> {
                // The Completable emits no items, so completion is reported through a side channel
                // as PaymentState2.Done. The status LiveData only gets Idle at the start and, on
                // failure, Status(true), while the failure details go to _paymentErrorUiModel.
                braintreeDataCollector.loadToken(activity)
                    .flatMapCompletable { deviceData ->
                        paymentRepository.schedulePayment(paymentId, deviceData)
                    }
                    .doOnComplete {
                        _paymentErrorUiModel.accept(PaymentState2.Done)
                    }
                    .toObservable<PaymentUpdateStatus>()
                    .runInBackgroundObservable(sessionManager)
                    .startWith(PaymentUpdateStatus.Idle)
                    .doOnError { e ->
                        Timber.e(e, "[setPaymentAndRetry] Payment failed")
                        _paymentErrorUiModel.accept(PaymentState2.Error(e.toApiError().toGeneralError()))
                    }
                    .onErrorReturn { PaymentUpdateStatus.Status(true) }
                    .subscribe(_paymentStatusUiModel)
                    .addTo(disposables)
            }
        }
    }

    /**
     * Joins the invite base URL with the path from buildUrlPath and adds no separator between
     * them: with version v2 and endpoint ABC, the result is the base URL followed directly by
     * v2/ABC.
     */
    fun buildEnvironmentUrl(endpoint: String): String {
        return environmentRepository.settings.inviteData.baseUrl + buildUrlPath(endpoint)
    }

    /**
     * Same routing as submitBraintreePayment, but pays with the nonce returned by the drop-in UI
     * through makePayment. onBraintreeResponse calls it only for Lapsed and PaymentError, and only
     * when the nonce is not null.
     */
    private fun setPaymentAndRetry(nonce: String, request: ActiveLandingBraintreeRequest, activity: Activity) {
        Timber.d("[setPaymentAndRetry] request=$request")
        when (request) {
            ActiveLandingBraintreeRequest.UpdatePaymentMethod -> {
                error("unsupported use case")
            }
            ActiveLandingBraintreeRequest.Lapsed -> {
                braintreeDataCollector.loadToken(activity)
                    .flatMapCompletable { deviceData ->
                        paymentRepository.makePayment(nonce, deviceData)
                    }
                    .toSingle<CustomerState2> { CustomerState2.CustomerStateActiveSuccess(dueDate) }
                    .toObservable()
                    .startWith(CustomerState2.Loading)
                    .runInBackgroundObservable(sessionManager)
                    .doOnError { Timber.e(it) }
                    .onErrorReturn { CustomerState2.Error(it.toApiError().toGeneralError()) }
                    .subscribe(_lapsedUiModel)
                    .addTo(disposables)
            }
            ActiveLandingBraintreeRequest.PaymentError -> {
                // Mirrors the PaymentError branch of submitBraintreePayment, so the screen handles
                // a nonce payment and a stored-method payment through the same two LiveData
                // fields.
                braintreeDataCollector.loadToken(activity)
                    .flatMapCompletable { deviceData ->
                        paymentRepository.makePayment(nonce, deviceData)
                    }
                    .doOnComplete {
                        _paymentErrorUiModel.accept(PaymentState2.Done)
                    }
                    .toObservable<PaymentUpdateStatus>()
                    .runInBackgroundObservable(sessionManager)
                    .startWith(PaymentUpdateStatus.Idle)
                    .doOnError { e ->
                        Timber.e(e, "[setPaymentAndRetry] Payment failed")
                        _paymentErrorUiModel.accept(PaymentState2.Error(e.toApiError().toGeneralError()))
                    }
                    .onErrorReturn { PaymentUpdateStatus.Status(true) }
                    .subscribe(_paymentStatusUiModel)
                    .addTo(disposables)
            }
        }
    }

    /**
     * Puts the version first, then a slash and the endpoint; no leading slash is added.
     */
    private fun buildUrlPath(endpoint: String): String {
        return "${environmentRepository.version}/$endpoint"
    }

    /**
     * This disposes only the customer-state subscription, which is also tracked in its own field.
     */
    private fun disposeSubscription() {
        disposable?.dispose()
    }

    /**
     * Compares the request list with the group size and then publishes the filtered gift and
     * request entries as GroupData. Counts are grouped by status string, so entries with any other
     * status, including null, do not affect the checks.
     */
    fun buildGroupMembers(context: Context, groupResponse: GroupResponse) {
        val groupResponseData = GroupResponseData(false, false, emptyList(), emptyList())

        val statusCount = groupResponse.memberRequestsDetails.groupingBy { it.status }.eachCount()
        // All three checks compare against activeMembers - 1 and are skipped when activeMembers is
        // null. For example, with activeMembers 4 and three Declined entries, 3 equals 4 - 1, so
        // allDeclined becomes true.
        if (statusCount.containsKey("Declined")) {
            val declined = statusCount.getValue("Declined")
            val activeMembers = groupResponse.activeMembers
            if (activeMembers != null && declined == activeMembers - 1) {
                groupResponseData.allDeclined = true
            }
        }
        if (statusCount.containsKey("Requested")) {
            val requested = statusCount.getValue("Requested")
            val activeMembers = groupResponse.activeMembers
            if (activeMembers != null && requested == activeMembers - 1) {
                groupResponseData.allRequested = true
            }
        }

        // Runs only when both statuses are present. With activeMembers 4 and statuses Requested,
        // Requested, Declined, neither single-status check reaches 3, but 2 + 1 = 3 here, so
        // allRequested becomes true.
        if (statusCount.containsKey("Requested") && statusCount.containsKey("Declined")) {
            val answered = statusCount.getValue("Requested") + statusCount.getValue("Declined")
            val activeMembers = groupResponse.activeMembers
            if (activeMembers != null && answered == activeMembers - 1) {
                groupResponseData.allRequested = true
            }
        }

        // Both lists are filtered against SharedPreferences files, so the context passed in
        // decides which stored entries hide members.
        groupResponseData.memberGiftsDetails = filterGifterFlowMembers(context, groupResponse.memberGiftsDetails)
        groupResponseData.memberRequestsDetails = filterRequesterFlowMembers(
            context,
            groupResponse.memberRequestsDetails
        )

        // GroupData replaces whatever Success or Error loadGroup last posted on the same LiveData.
        _paymentGroupHelpUiModel.accept(GroupState.GroupData(groupResponseData))
    }

    /**
     * Keeps Declined and Gifted requests that have nothing stored under requesterId + gifterId in
     * the "requesterFlow" preferences. When none of the kept entries is Gifted, one Requested
     * entry is appended to stand for all open requests.
     */
    private fun filterRequesterFlowMembers(context: Context, memberRequestsDetails: List<MemberRequestsDetailsResponse>?): List<MemberRequestsDetailsResponse> {
        val requesterResponses = ArrayList<MemberRequestsDetailsResponse>()

        val preferences: SharedPreferences? = context.getSharedPreferences("requesterFlow", Context.MODE_PRIVATE)

        memberRequestsDetails?.forEachIndexed { _, it ->
            if (it.status != null && preferences?.getString(it.requesterId + it.gifterId, "").equals("")) {
                if (it.status == "Declined") {
                    requesterResponses.add(it)
                } else if (it.status == "Gifted") {
                    requesterResponses.add(it)
                }
            }
        }

        // Checks the filtered list, so it is also true when that list is empty. Example: statuses
        // Requested by A, Declined by B and Requested by C, with nothing stored, keep only B; no
        // Gifted entry is kept, so A's entry gets requester "A\nC\n" and the result is B followed
        // by A's entry.
        if (allMembersNotGifted(requesterResponses)) {
            // the first requested entry carries the names of all requesters so the requested UI can be shown
            val requesterName = buildRequesterNames(memberRequestsDetails)
            var done = true
            // Walks the full input, not the filtered list, so this entry is not checked against
            // the preferences; done stops the walk after the first Requested entry. That entry
            // object from the input list is changed in place.
            memberRequestsDetails?.forEachIndexed { _, it ->
                if (it.status.equals("Requested") && done) {
                    it.requester = requesterName
                    requesterResponses.add(it)
                    done = false
                }
            }
        }

        return requesterResponses
    }

    /**
     * Each Requested entry adds its requester followed by a newline, so the text ends with a
     * newline; it is empty when no entry is Requested or the list is null.
     */
    private fun buildRequesterNames(memberRequestsDetails: List<MemberRequestsDetailsResponse>?): String {
        val nameBuilder = StringBuilder()
        memberRequestsDetails?.forEachIndexed { _, it ->
            if (it.status.equals("Requested")) {
                nameBuilder.append(it.requester)
                nameBuilder.append("\n")
            }
        }

        return nameBuilder.toString()
    }

    /**
     * Keeps entries with a non-null status other than Gifted or Expired and with nothing stored
     * under requesterId + gifterId in the "gifterFlow" preferences; a null list gives an empty
     * list.
     */
    private fun filterGifterFlowMembers(context: Context, memberGiftsDetails: List<MemberGiftsDetailsResponse>?): List<MemberGiftsDetailsResponse> {
        val onlyGiftsMembers = ArrayList<MemberGiftsDetailsResponse>()
        val preferences: SharedPreferences? = context.getSharedPreferences("gifterFlow", Context.MODE_PRIVATE)

        memberGiftsDetails?.forEachIndexed { _, it ->
            if (it.status != null && preferences?.getString(it.requesterId + it.gifterId, "").equals("") &&
                it.status != "Gifted" && it.status != "Expired"
            ) {
                onlyGiftsMembers.add(it)
            }
        }

        return onlyGiftsMembers
    }

    /**
     * Returns the status of the first request whose gifterId equals the given id, or "" when there
     * is none or that status is null. A null gifterId matches a request whose gifterId is also
     * null.
     */
    private fun findRequestStatus(gifterId: String?, requests: List<MemberRequestsDetailsResponse>?): String {
        requests?.forEachIndexed { _, it ->
            if (gifterId.equals(it.gifterId)) {
                return it.status ?: ""
            }
        }

        return ""
    }

    /**
     * True for null or empty input and whenever no entry has status Gifted; returns false at the
     * first Gifted entry.
     */
    private fun allMembersNotGifted(responses: List<MemberRequestsDetailsResponse>?): Boolean {
        responses?.forEachIndexed { _, it ->
            if (it.status.equals("Gifted")) {
                return false
            }
        }
        return true
    }

    /**
     * A single request whose failure is turned into PortStatusState.Error before scheduling, so
     * the LiveData receives one value either way.
     */
    private fun observePortStatus() {
        orderRepository.getPortStatus()
            .map<PortStatusState> { PortStatusState.Success(it) }
            .doOnError { Timber.e(it) }
            .onErrorReturn { PortStatusState.Error(it.toApiError().toGeneralError()) }
            .runInBackgroundSingle(sessionManager)
            .subscribe(_portStatusUiModel)
            .addTo(disposables)
    }

    /**
     * @param fullAccountLoad whether the current user is fully reloaded
     */
    fun retrieveAccountInfo(
        reload: Boolean = true,
        fullAccountLoad: Boolean = false,
        reloadAction: Boolean = false,
        afterApiLoad: (() -> Unit)? = null
    ) {
        // With the default reload = true, only the banner and landing name are refreshed; reload =
        // false, as passed by init, also runs loadLandingStatus after the user loads. A failure is
        // sent both to _landingUiModel and, as BannerState.Error, to _accountBannerUiModel.
        accountRepository.getCurrentUser(fullAccountLoad)
            .map<BannerState> { user: User ->
                account = user.account
                BannerState.BannerInfo(user.account)
            }
            .toObservable()
            .runInBackgroundObservable(sessionManager)
            .doOnError { error ->
                Timber.e(error, "[retrieveAccountInfo] error retrieving account info")
                _landingUiModel.accept(LandingState.Error(error.toApiError().toGeneralError()))
            }
            .onErrorReturn { BannerState.Error(it.toApiError().toGeneralError()) }
            .doOnComplete {
                // This also runs after a failure, because onErrorReturn completes the stream;
                // account then still holds the value from any earlier load, and that value is what
                // gets published.
                val currentAccount = account
                if (currentAccount != null) {
                    _landingUiModel.accept(
                        LandingState.LandingInfo(
                            currentAccount.firstName,
                            currentAccount.referralCode
                        )
                    )
                    if (!reload) {
                        // afterApiLoad is only passed on here, so with reload true it is never
                        // invoked.
                        loadLandingStatus(account, reloadAction, afterApiLoad)
                    }
                }
            }
            .subscribe(_accountBannerUiModel)
            .addTo(disposables)
    }

    /**
     * Formats with the injected NumberFormat; a null amount gives an empty string rather than a
     * formatted zero.
     */
    fun formatCurrency(amount: BigDecimal?): String {
        return amount?.let {
            currencyFormatter.format(it)
        } ?: ""
    }

    /**
     * Formats only the redeemedCredits of the due date; a null dueDate or null credits gives an
     * empty string.
     */
    fun formatRedeemedCredits(dueDate: DueDate?): String {
        return dueDate?.redeemedCredits?.let {
            currencyFormatter.format(it)
        } ?: ""
    }

    /**
     * Stores the charge amount as a side effect so that submitManualPayment can use it later;
     * Processing is emitted before the request starts.
     */
    fun loadManualPayAmount() {
        paymentRepository.getDueDate()
                .doOnSuccess {
                    chargeAmount = it.chargeAmount
                }
                .map<AmountDueState> { AmountDueState.AmountDueInfo(it.chargeAmount) }
                .toObservable()
                .startWith(AmountDueState.Processing)
                .runInBackgroundObservable(sessionManager)
                .doOnError { Timber.e(it) }
                .onErrorReturn { AmountDueState.Error(it.toApiError().toGeneralError()) }
                .subscribe(_manualPayUiModel)
                .addTo(disposables)
    }

    /**
     * Fetches a client token for the drop-in UI and sends it, tagged with request.requestCode, to
     * the LiveData of the flow that request names.
     */
    fun retrieveClientTokenForBraintree(request: ActiveLandingBraintreeRequest) {
        Timber.d("[retrieveClientTokenForBraintree] request=$request")
        when (request) {
            ActiveLandingBraintreeRequest.UpdatePaymentMethod -> {
                paymentRepository.getClientToken()
                        .map<PaymentMethodState> { clientToken -> PaymentMethodState.ClientTokenInfo(clientToken, request.requestCode) }
                        .toObservable()
                        .startWith(PaymentMethodState.Empty)
                        .runInBackgroundObservable(sessionManager)
                        .onErrorReturn { error ->
                            Timber.e(error, "error retrieving braintree client token")
                            PaymentMethodState.UpdateError(
                                    paymentMethodTransformerFactory.create(null),
                                    error.toApiError().toGeneralError()
                            )
                        }
                        .subscribe(_paymentMethodUiModel)
                        .addTo(disposables)
            }
            ActiveLandingBraintreeRequest.Lapsed -> {
                paymentRepository.getClientToken()
                        .map<CustomerState2> { clientToken -> CustomerState2.ClientTokenInfo(clientToken, request.requestCode) }
                        .toObservable()
                        .startWith(CustomerState2.Loading)
                        .runInBackgroundObservable(sessionManager)
                        .onErrorReturn { CustomerState2.Error(it.toApiError().toGeneralError()) }
                        .subscribe(_lapsedUiModel)
                        .addTo(disposables)
            }
            // This flow emits no loading state on its own LiveData; it sets Idle on
            // _paymentStatusUiModel at subscription. On failure, the status LiveData gets
            // Status(true) and _paymentErrorUiModel gets the error.
            ActiveLandingBraintreeRequest.PaymentError -> {
                paymentRepository.getClientToken()
                        .map<PaymentState2> { clientToken -> PaymentState2.ClientTokenInfo(clientToken, request.requestCode) }
                        .toObservable()
                        .doOnSubscribe { _paymentStatusUiModel.accept(PaymentUpdateStatus.Idle) }
                        .runInBackgroundObservable(sessionManager)
                        .doOnError { error ->
                            Timber.e(error, "error retrieving braintree client token")
                            _paymentStatusUiModel.accept(PaymentUpdateStatus.Status(true))
                        }
                        .onErrorReturn { PaymentState2.Error(it.toApiError().toGeneralError()) }
                        .subscribe(_paymentErrorUiModel)
                        .addTo(disposables)
            }
        }
    }

    /**
     * Uses the Int overload of setDefaultPaymentMethod for a method picked from the list;
     * otherwise it is the same chain as setPaymentMethodDefault.
     */
    fun setDefaultPaymentMethodById(paymentId: Int) {
        paymentRepository.setDefaultPaymentMethod(paymentId)
                .doOnError { Timber.e(it) }
                .andThen(paymentRepository.getPaymentType()
                        .map<PaymentMethodState> { paymentType ->
                            PaymentMethodState.PaymentMethodInfo(paymentMethodTransformerFactory.create(paymentType))
                        }
                        .doOnError { Timber.e(it) }
                )
                .toObservable()
                .startWith(PaymentMethodState.Empty)
                .runInBackgroundObservable(sessionManager)
                .doOnError { Timber.e(it) }
                .onErrorReturn { error ->
                    PaymentMethodState.UpdateError(paymentMethodTransformerFactory.create(null), GeneralError(error.message))
                }
                .subscribe(_paymentMethodUiModel)
                .addTo(disposables)
    }

    fun getServiceStatusInfo(account: Account?): AccountLandingHomeServiceStatusInfo {
        return accountLandingHomeServiceStatusMapper.lookupServiceStatusInfo(account)
    }

    /**
     * Builds the member list shown for the group, leaving out the member whose memberId equals the
     * current account's firebaseId. Each member's request status is taken from the first request
     * whose gifterId equals that member's memberExternalId, or "" when there is none; the boolean
     * passed to each entry is always false.
     */
    fun getGroupMembers(groupResponse: GroupResponse?): ArrayList<GroupMembersResponse> {
        val members = ArrayList<GroupMembersResponse>()
        val memberList = groupResponse?.memberList
        val memberRequests = groupResponse?.memberRequestsDetails
        memberList?.forEachIndexed { _, member ->
            if (!(account?.firebaseId).equals(member.memberId)) {
                val requestStatus = findRequestStatus(member.memberExternalId, memberRequests)
                members.add(
                    GroupMembersResponse(
                        member.MDN,
                        member.state,
                        member.memberId,
                        member.memberExternalId,
                        false,
                        requestStatus,
                        member.name
                    )
                )
            }
        }
        return members
    }

    /**
     * Leaves reload at its default, so loadLandingStatus is not called and the account-info
     * LiveData keeps its last value.
     */
    fun reloadAccountInfo() {
        retrieveAccountInfo(fullAccountLoad = true)
    }

    /**
     * Routes the drop-in result by the flow that opened it. A nonce sets the default method for
     * UpdatePaymentMethod and pays for Lapsed and PaymentError; cancel, a missing nonce and errors
     * each map to a state specific to the flow, and other response types are only logged.
     */
    fun onBraintreeResponse(request: ActiveLandingBraintreeRequest, response: PaymentResponse, activity: Activity) {
        Timber.d("[onBraintreeResponse] response=$response")
        when (request) {
            ActiveLandingBraintreeRequest.UpdatePaymentMethod -> {
                // Idle is pushed before the result is examined, so a cancel emits Idle twice.
                _paymentMethodUiModel.accept(PaymentMethodState.Idle())
                when (response) {
                    PaymentResponse.CancelledResult -> _paymentMethodUiModel.accept(PaymentMethodState.Idle())
                    is PaymentResponse.SuccessResult -> {
                        val nonce = response.result.nonce
                        if (nonce != null) {
                            setPaymentMethodDefault(nonce)
                        } else {
                            _paymentMethodUiModel.accept(PaymentMethodState.UpdateError(
                                paymentMethodTransformerFactory.create(null)
                            ))
                        }
                    }
                    is PaymentResponse.ErrorResult -> {
                        _paymentMethodUiModel.accept(PaymentMethodState.UpdateError(
                                paymentMethodTransformerFactory.create(null),
                                GeneralError(response.error.message)
                        ))
                    }
                    else -> {
                        Timber.d("[onBraintreeResponse] Ignoring Braintree response: $response")
                    }
                }
            }
            ActiveLandingBraintreeRequest.Lapsed -> {
                when (response) {
                    PaymentResponse.CancelledResult -> _lapsedUiModel.accept(CustomerState2.Idle)
                    is PaymentResponse.SuccessResult -> {
                        val nonce = response.result.nonce
                        if (nonce != null) {
                            setPaymentAndRetry(nonce, request, activity)
                        } else {
                            // A success without a nonce cannot be paid, so the lapsed flow gets an
                            // error with no message.
                            _lapsedUiModel.accept(CustomerState2.Error(GeneralError()))
                        }
                    }
                    is PaymentResponse.ErrorResult -> {
                        _lapsedUiModel.accept(CustomerState2.Error(GeneralError(response.error.message)))
                    }
                    else -> {
                        Timber.d("[onBraintreeResponse] Ignoring Braintree response: $response")
                    }
                }
            }
            ActiveLandingBraintreeRequest.PaymentError -> {
                when (response) {
                    // In the PaymentError flow, every outcome other than a successful payment ends
                    // as Status(true) on the status LiveData; nothing is posted to
                    // _paymentErrorUiModel from here.
                    PaymentResponse.CancelledResult -> _paymentStatusUiModel.accept(PaymentUpdateStatus.Status(true))
                    is PaymentResponse.SuccessResult -> {
                        val nonce = response.result.nonce
                        if (nonce != null) {
                            setPaymentAndRetry(nonce, request, activity)
                        } else {
                            _paymentStatusUiModel.accept(PaymentUpdateStatus.Status(true))
                        }
                    }
                    is PaymentResponse.ErrorResult -> {
                        Timber.e(response.error, "Braintree invocation failed")
                        _paymentStatusUiModel.accept(PaymentUpdateStatus.Status(true))
                    }
                    else -> {
                        Timber.d("[onBraintreeResponse] Ignoring Braintree response: $response")
                    }
                }
            }
        }
    }

    /**
     * The previous subscription is disposed first, so repeated calls keep only one. This
     * subscription lives in its own field and is also added to disposables.
     */
    fun observeCustomerState() {
        disposeSubscription()
        // Which transitions arrive is decided by filterByCustomerState with
        // activeCustomerStateFilter(); each one reloads the account through
        // onCustomerStateActiveResponse.
        disposable = customerStateTransitionRepository.filterByCustomerState(activeCustomerStateFilter())
            .subscribe(this::onCustomerStateActiveResponse)
            .also { it.addTo(disposables) }
    }

    /**
     * Always sends false to setAutoPayEnabled, so this only turns autopay off, and it reports
     * AutopayState with false together with the account from getCurrentUser.
     */
    fun updateAutoPayState() {
        _autopayUiModel.accept(AutopayResult.AutopayLoading)

        val accountObservable = accountRepository.getCurrentUser()
            .map { it.account }
            .toObservable()
        val updateAutoPayStateObservable = paymentRepository.setAutoPayEnabled(false)
            .toObservable()

        // combineLatest emits only after both sources have emitted, and the 300 ms debounce on
        // sessionManager.computation() then keeps only the last value within that window.
        Observables.combineLatest(accountObservable, updateAutoPayStateObservable) { account, _ -> account }
            .map<AutopayResult> { AutopayResult.AutopayState(it, false) }
            .debounce(300L, TimeUnit.MILLISECONDS, sessionManager.computation())
            .runInBackgroundObservable(sessionManager)
            .doOnError { Timber.e(it) }
            .onErrorReturn { AutopayResult.AutopayUpdateError(it.toApiError().toGeneralError()) }
            .subscribe(_autopayUiModel)
            .addTo(disposables)
    }

    /**
     * Reads the autopay state from the current user through UserToAutopayStateMapper rather than
     * from the payment service that getAutoPayState calls.
     */
    fun loadAutopayStatus() {
        _autopayUiModel.accept(AutopayResult.AutopayLoading)
        accountRepository.getCurrentUser()
            .map(UserToAutopayStateMapper)
            .runInBackgroundSingle(sessionManager)
            .doOnError { Timber.e(it) }
            .onErrorReturn { AutopayResult.AutopayUpdateError(it.toApiError().toGeneralError()) }
            .subscribe(_autopayUiModel)
            .addTo(disposables)
    }

    /**
     * The request code picks the flow: Lapsed and PaymentError pay right away with the chosen
     * method's resourceId, and any other result sets that method as the default.
     */
    fun onPaymentMethodSelected(paymentMethod: VisiblePaymentMethod, requestCode: Int, activity: Activity) {
        val activeRequest = ActiveLandingBraintreeRequest.fromRequestCode(requestCode)

        when (activeRequest) {
            ActiveLandingBraintreeRequest.Lapsed, ActiveLandingBraintreeRequest.PaymentError -> {
                submitBraintreePayment(paymentMethod.resourceId, activeRequest, activity)
            }
            else -> {
                setDefaultPaymentMethodById(paymentMethod.resourceId)
            }
        }
    }

    /**
     * Idle is pushed synchronously to clear any earlier state, then Done or Error follows when
     * requestPin finishes.
     */
    fun generateOtp(otpType: String) {
        Timber.d("[generateOtp] otpType=$otpType")
        val requestPin = RequestPinDTO(otpType)
        _requestPINUiModel.accept(AccountActionState.Idle)

        accountRepository.requestPin(requestPin)
            .map<AccountActionState> { AccountActionState.Done }
            .toObservable()
            .runInBackgroundObservable(sessionManager)
            .doOnError { Timber.e(it) }
            .onErrorReturn { AccountActionState.Error(it.toApiError().toGeneralError()) }
            .subscribe(_requestPINUiModel)
            .addTo(disposables)
    }

    /**
     * Only the UI state changes; chargeAmount keeps its value, so a later submit still uses the
     * amount loaded before.
     */
    fun resetManualPay() {
        _manualPayUiModel.accept(AmountDueState.Dismissed)
    }

    /**
     * Needs loadManualPayAmount to have succeeded first; chargeAmount is read again inside the
     * lambda when the device data arrives.
     */
    fun submitManualPayment(activity: Activity) {
        if (chargeAmount == null) {
            _manualPayUiModel.accept(AmountDueState.Error())
        } else {
            braintreeDataCollector.loadToken(activity)
                    .flatMapCompletable { deviceData -> paymentRepository.makeOneTimePayment(chargeAmount!!, deviceData) }
                    .toSingle<AmountDueState> { AmountDueState.Completed }
                    .toObservable()
                    .startWith(AmountDueState.Processing)
                    .runInBackgroundObservable(sessionManager)
                    .doOnError { Timber.e(it) }
                    .onErrorReturn { AmountDueState.Error(it.toApiError().toGeneralError()) }
                    .subscribe(_manualPayUiModel)
                    .addTo(disposables)
        }
    }

    companion object

    /**
     * Copies the body stream into the file in 4096-byte chunks and returns true only after every
     * chunk has been written and flushed; any exception is logged and yields false.
     * FileOutputStream replaces any earlier contents of the file.
     */
    fun writeResponseBodyToFile(body: ResponseBody, filePath: String): Boolean {
        try {
            var file = File(filePath)
            if (!file.isFile) {
                file = File(filePath)
            }

            var inputStream: InputStream? = null
            var outputStream: OutputStream? = null

            try {
                val fileReader = ByteArray(4096)

                inputStream = body.byteStream()
                outputStream = FileOutputStream(file)

                while (true) {
                    val read = inputStream.read(fileReader)
                    if (read == -1) {
                        break
                    }
                    outputStream.write(fileReader, 0, read)
                }

                outputStream.flush()
                return true
            } catch (e: Exception) {
                Timber.e(e, "Error writing file")
                return false
            } finally {
                // Runs whether the copy worked or not; a failure while closing is logged and does
                // not change the value already being returned.
                try {
                    inputStream?.close()
                    outputStream?.close()
                } catch (e: IOException) {
                    Timber.e(e, "Error closing file while closing streams")
                }
            }
        } catch (e: Exception) {
            Timber.e(e, "Error writing file")
        }
        return false
    }

    /**
     * Loads the stored payment methods and sends them to the LiveData of the flow that request
     * names. The start state is added after runInBackgroundSingle, so it is emitted at
     * subscription, before the list arrives.
     */
    fun getPaymentMethods(request: ActiveLandingBraintreeRequest) {
        Timber.d("[getPaymentMethods] request=$request")
        when (request) {
            // The update branch and the else branch build the same fixed GeneralError from
            // ErrorMessage and ErrorCodes instead of converting the throwable, while the other two
            // branches convert it.
            ActiveLandingBraintreeRequest.UpdatePaymentMethod -> {
                paymentRepository.getRevisedPaymentMethod()
                        .runInBackgroundSingle(sessionManager)
                        .toObservable()
                        .map<PaymentMethodState> { PaymentMethodState.PaymentMethods(it.paymentMethods, request.requestCode) }
                        .startWith(PaymentMethodState.Empty)
                        .doOnError { Timber.e(it) }
                        .onErrorReturn { error ->
                            Timber.e(error, ErrorMessage.PAYMENT_ERROR_RETRIEVING_PAYMENT_METHODS.message)
                            PaymentMethodState.UpdateError(
                                paymentMethodTransformerFactory.create(null),
                                GeneralError(
                                    ErrorMessage.PAYMENT_ERROR_RETRIEVING_PAYMENT_METHODS.message,
                                    ErrorCodes.PAYMENT_ERROR_RETRIEVING_PAYMENT_METHODS.code
                                )
                            )
                        }
                        .subscribe(_paymentMethodUiModel)
                        .addTo(disposables)
            }
            ActiveLandingBraintreeRequest.Lapsed -> {
                paymentRepository.getRevisedPaymentMethod()
                        .runInBackgroundSingle(sessionManager)
                        .toObservable()
                        .map<CustomerState2> { CustomerState2.PaymentMethods(it.paymentMethods, request.requestCode) }
                        .startWith(CustomerState2.Loading)
                        .doOnError { Timber.e(it) }
                        .onErrorReturn { CustomerState2.Error(it.toApiError().toGeneralError()) }
                        .subscribe(_lapsedUiModel)
                        .addTo(disposables)
            }
            ActiveLandingBraintreeRequest.PaymentError -> {
                paymentRepository.getRevisedPaymentMethod()
                        .runInBackgroundSingle(sessionManager)
                        .toObservable()
                        .map<PaymentState2> { PaymentState2.PaymentMethods(it.paymentMethods, request.requestCode) }
                        .startWith(PaymentState2.Loading)
                        .doOnError { Timber.e(it) }
                        .onErrorReturn { PaymentState2.Error(it.toApiError().toGeneralError()) }
                        .subscribe(_paymentErrorUiModel)
                        .addTo(disposables)
            }
            else -> {
                paymentRepository.getRevisedPaymentMethod()
                    .runInBackgroundSingle(sessionManager)
                    .toObservable()
                    .map<PaymentMethodState> { PaymentMethodState.PaymentMethods(it.paymentMethods, request.requestCode) }
                    .startWith(PaymentMethodState.Empty)
                    .doOnError { Timber.e(it) }
                    .onErrorReturn { error ->
                        Timber.e(error, ErrorMessage.PAYMENT_ERROR_RETRIEVING_PAYMENT_METHODS.message)
                        PaymentMethodState.UpdateError(
                            paymentMethodTransformerFactory.create(null),
                            GeneralError(
                                ErrorMessage.PAYMENT_ERROR_RETRIEVING_PAYMENT_METHODS.message,
                                ErrorCodes.PAYMENT_ERROR_RETRIEVING_PAYMENT_METHODS.code
                            )
                        )
                    }
                    .subscribe(_paymentMethodUiModel)
                    .addTo(disposables)
            }
        }
    }

    /**
     * Returns the flow to a waiting state: Idle(false) for the update flow and Loading for the
     * lapsed flow. For PaymentError, error() throws IllegalStateException, so callers must not
     * pass it.
     */
    fun clientTokenSuccess(request: ActiveLandingBraintreeRequest) {
        Timber.d("[clientTokenSuccess] request=$request")
        when (request) {
            ActiveLandingBraintreeRequest.UpdatePaymentMethod -> _paymentMethodUiModel.accept(PaymentMethodState.Idle(false))
            ActiveLandingBraintreeRequest.Lapsed -> _lapsedUiModel.accept(CustomerState2.Loading)
            ActiveLandingBraintreeRequest.PaymentError -> error("payment error ui handles loading logic")
        }
    }

    /**
     * Asks the flow service for the ENDPOINT action at /group/landing with an empty NAFResponse;
     * refresh is carried into ViewState.Success for the screen.
     */
    fun loadGroupLanding(refresh: Boolean = true) {
        val action = NAFAction()
        action.destination = "/group/landing"
        action.type = NAFActionType.ENDPOINT

        flowRepository.callEndpoint(action, NAFResponse())
                .runInBackgroundSingle(sessionManager)
                .toObservable()
                .map<ViewState> { ViewState.Success(it, refresh) }
                .startWith(ViewState.EmptyState)
                .doOnError { Timber.e(it) }
                .onErrorReturn {
                    ViewState.Error(FlowUtils.helpers.toGeneralError(it, appContext))
                }
                .subscribe(_groupLandingUiModel)
                .addTo(disposables)
    }

    /**
     * Same endpoint call as loadGroupLanding, aimed at /returnstatus/upgrade, with Loading as the
     * start state.
     */
    fun loadViewDetailsFlow() {
        val action = NAFAction()
        action.destination = "/returnstatus/upgrade"
        action.type = NAFActionType.ENDPOINT

        flowRepository.callEndpoint(action, NAFResponse())
                .runInBackgroundSingle(sessionManager)
                .toObservable()
                .map<NafResponseUIModel> { NafResponseUIModel.Success(it) }
                .startWith(NafResponseUIModel.Loading)
                .doOnError { Timber.e(it) }
                .onErrorReturn {
                    NafResponseUIModel.Error(FlowUtils.helpers.toGeneralError(it, appContext))
                }
                .subscribe(_viewDetailsFlowUiModel)
                .addTo(disposables)
    }

    fun getPrintLabel() {
        // Runs as a coroutine in ioScope and awaits the Rx request. A PDF body goes to
        // SuccessState still open, for the receiver to read, and a JSON body maps to
        // DismissedState; any other or missing content type leaves IdleState as the last state.
        ioScope.launch {
            _printLabelUiModel.accept(ResponseUiState.IdleState)
            try {
                // await suspends until the request succeeds or throws; a thrown error lands in the
                // catch below and becomes ErrorState.
                val printLabelResponse = accountRepository.fetchDeviceUpgradePdf().await()
                val contentType = printLabelResponse.contentType()
                if (contentType != null) {
                    if (contentType.toString() == "application/pdf") {
                        _printLabelUiModel.accept(ResponseUiState.SuccessState(printLabelResponse))
                    } else if (contentType.toString() == "application/json") {
                        _printLabelUiModel.accept(ResponseUiState.DismissedState)
                    }
                }
                // Closes every body that was not handed on as a PDF, including JSON bodies and
                // bodies with a null content type.
                if (contentType?.toString() != "application/pdf") {
                    printLabelResponse.close()
                }
            } catch (e: Exception) {
                Timber.e(e, "Error getting print label")
                _printLabelUiModel.accept(ResponseUiState.ErrorState(e.toApiError().toGeneralError()))
            }
        }
    }

    // help url of the current environment, shown by the device upgrade screens
    fun getEnvironmentHelpUrl(): String {
        return environmentRepository.settings.knowledgeData.helpCenterURL
    }

    fun buildEnvironmentUrlFor(path: String): String {
        // Appends path to a different base URL from settings than the one buildEnvironmentUrl
        // uses, with no version segment and no separator added.
        return environmentRepository.settings.baseApigeeUrl + path
    }

    /**
     * Absent on failure, like getAutoPayState, so the payment text is built from null when the
     * type cannot be loaded.
     */
    private fun getPaymentTypeObservable(): Observable<Optional<PaymentType>> {
        return paymentRepository.getPaymentType()
            .map { Optional.of(it) }
            .toObservable()
            .onErrorReturn { Optional.absent() }
    }

    fun isCashPaymentEnabled(): Boolean {
        // Each is-enabled method reads one FeatureToggle from remote config at call time; nothing
        // is cached here.
        return remoteConfigRepository.isEnabled(FeatureToggle.CASH_PAYMENT_FEATURE)
    }

    fun isGroupsEnabled(): Boolean {
        return remoteConfigRepository.isEnabled(FeatureToggle.GROUPS)
    }

    fun isPortingOutPinEnabled(): Boolean {
        return remoteConfigRepository.isEnabled(FeatureToggle.PORTING_OUT_PIN)
    }

    fun isReferralsEnabled(): Boolean {
        return remoteConfigRepository.isEnabled(FeatureToggle.REFERRALS)
    }

    fun isSocialShareEnabled(): Boolean {
        return remoteConfigRepository.isEnabled(FeatureToggle.SOCIAL_SHARE)
    }

    fun isDeviceUpgradeEnabled(): Boolean {
        return remoteConfigRepository.isEnabled(FeatureToggle.DEVICE_UPGRADE)
    }

    fun createShareIntent(context: Context, code: String): Intent {
        // Builds an ACTION_SEND intent of type text/plain whose text is the invite URL for code,
        // built by buildEnvironmentUrl, and whose subject is the invite email subject from
        // settings.
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.putExtra(Intent.EXTRA_TEXT, buildEnvironmentUrl(code))
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, environmentRepository.settings.inviteData.emailSubject)
        shareIntent.type = "text/plain"

        return shareIntent
    }
}
