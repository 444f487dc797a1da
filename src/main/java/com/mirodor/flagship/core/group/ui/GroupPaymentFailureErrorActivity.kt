/*
 * Lets the user recover from a failed group gift payment by choosing another payment method and
 * resubmitting the same gift. createIntent packs the gift details into extras, and
 * submitGiftRequestToBeRetried reads them back by the same keys. Two view model LiveData streams
 * drive the screen: paymentMethodUiState leads to the method picker or a Braintree launch, whose
 * result returns through onActivityResult, and giftPaymentUiState leads to the confirmation and
 * error dialogs. Try Again starts disabled and is enabled only after a payment method state or
 * Braintree response arrives, so a retry carries the nonce held by the view model.
 */
package com.mirodor.flagship.core.group.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.resources.ui.ViewIds
import account.api.LoadingListener
import com.mirodor.flagship.account.model.ActiveLandingBraintreeRequest
import com.mirodor.flagship.account.ui.AccountUiState2
import com.mirodor.flagship.atomic.atoms.SelectorListButton
import com.mirodor.flagship.core.analytics.FlowTag
import com.mirodor.flagship.core.group.model.GiftRequestDTO
import com.mirodor.flagship.core.model.ErrorCodes
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.BaseActivity
import com.mirodor.flagship.core.ui.LoadingButton
import com.mirodor.flagship.core.ui.composition.FragmentStackNavigator
import com.mirodor.flagship.core.ui.composition.LoadingHost
import com.mirodor.flagship.core.ui.composition.NavigationAction
import com.mirodor.flagship.core.ui.dialog.LoaderStyle
import com.mirodor.flagship.core.util.KeyboardUtils
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.payment.model.VisiblePaymentMethod
import com.mirodor.flagship.payment.ui.PaymentMethodListener
import com.mirodor.flagship.payment.ui.PaymentMethodsFragment
import com.yahoo.harmony.R
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

class GroupPaymentFailureErrorActivity : BaseActivity(), PaymentMethodListener,
    LoadingListener, LoadingHost {

    /**
     * Must be assigned before onCreate first reads viewModel, or the lateinit access throws.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Created lazily on first access and scoped to this activity through ViewModelProviders.of, so
     * the factory is not needed until then.
     */
    private val viewModel: GroupPaymentViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(
            GroupPaymentViewModel::class.java)
    }

    /**
     * Hosts the dialogs and the loader for this screen on the activity's own fragment manager.
     */
    private val compositionManager = FragmentStackNavigator(supportFragmentManager)
    /**
     * Filled by syncCachedValues from the view model; the order id decides whether Try Again is
     * enabled.
     */
    private var cachedOrderId = ""
    private var cachedDeviceData = ""

    companion object {

        /**
         * All values are nullable; the extra keys must stay identical to the getStringExtra keys
         * used further down.
         */
        fun createIntent(
            context: Context,
            requestedAmount: String?,
            requesterFirebasedId: String?,
            customHelpMessage: String?,
            groupName: String?,
            requesterName: String?,
            nonceToken: String?,
            requesterId: String?

        ): Intent {
            return Intent(
                context,
                GroupPaymentFailureErrorActivity::class.java).apply {
                putExtra("requestedAmount", requestedAmount)
                putExtra("requesterFirebasedId", requesterFirebasedId)
                putExtra("customHelpMessage", customHelpMessage)
                putExtra("groupName", groupName)
                putExtra("requesterName", requesterName)
                putExtra("nonceToken", nonceToken)
                putExtra("requesterId", requesterId)

            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the base class already finished the activity during super.onCreate, no layout or
        // observers are set up.
        if (isFinishing) return
        setContentView(R.layout.group_payment_failure_error)

        // The observers follow this activity's lifecycle; the !! means a null state value throws
        // here.
        viewModel.paymentMethodUiState.observe(this, Observer { handlePaymentMethodUiModel(it!!) })
        viewModel.giftPaymentUiState.observe(this, Observer { handlePaymentStateChange(it!!) })

        analyticsManager.get().trackScreen(
            "pageview",
            hashMapOf(
                FlowTag.PAGE_NAME.tag to "help_payment_not_processed_modal",
                FlowTag.TEALIUM_EVENT.tag to "pageview"
            )
        )

        findViewById<SelectorListButton>(ViewIds.paymentFailureCardButton).setThrottledClickListener {
            analyticsManager.get().trackEvent("choose_different payment", "", "button")
            viewModel.fetchPaymentMethods(ActiveLandingBraintreeRequest.UpdatePaymentMethod)

        }

        // Disabled until a nonce exists; syncCachedValues or a PaymentMethodInfo state turns it on
        // again.
        findViewById<LoadingButton>(ViewIds.paymentFailureTryAgainButton).disable()

        // Throttled on the scheduler so rapid taps do not submit the gift twice.
        findViewById<LoadingButton>(ViewIds.paymentFailureTryAgainButton).throttleClicks(scheduler) { _, _ ->
            analyticsManager.get().trackEvent("resubmit_payment", "", "button")
            submitGiftRequestToBeRetried()
        }

        findViewById<TextView>(ViewIds.paymentFailureCancelButton).setThrottledClickListener {
            // Goes straight to compositionManager, skipping the Handler post and exception guard
            // in attachContent.
            compositionManager.attachContent(NavigationAction(GroupGivingPaymentCancelConfirmationDialog.newInstance()))
        }

    }

    private fun submitGiftRequestToBeRetried() {
        // The nonce comes from the view model, set after a method is chosen, not from the
        // nonceToken extra.
        val nonceToken = viewModel.clientNonce
        val groupName = (intent.getStringExtra("groupName"))
        val requesterId = (intent.getStringExtra("requesterId"))
        val requesterName = (intent.getStringExtra("requesterName"))
        val requestedAmount = (intent.getStringExtra("requestedAmount"))
        val customHelpMessage = (intent.getStringExtra("customHelpMessage"))
        val requesterFirebasedId = (intent.getStringExtra("requesterFirebasedId"))

        // Strips "$" and "," before parsing, so "$1,250" becomes 1250. A missing amount makes
        // params null and sends no request. Cents are dropped, so "$12.50" sends 12.
        val params = requestedAmount?.substringBefore(".")?.replace("$", "")?.replace(",", "")?.toInt()?.let {
            // The requester id is sent as sendTo and the requester name as requester.
            GiftRequestDTO(
                amount = it,
                giftWithMessage = customHelpMessage,
                groupName = groupName,
                requesterFirebasedId = requesterFirebasedId,
                requester = requesterName,
                nonce = nonceToken,
                sendTo = requesterId)
        }
        // Nothing is submitted when the amount is missing; the result comes back through
        // giftPaymentUiState.
        if (params != null) {
            viewModel.requestGiftPayment(params)
        }

    }

    /**
     * Both getters throw if the extra is absent; they are read only when the Loading state builds
     * the confirmation dialog.
     */
    private fun getRequestedAmount() = (intent.getStringExtra("requestedAmount"))!!
    private fun getRequesterName() = (intent.getStringExtra("requesterName"))!!

    /**
     * Runs after every successful Braintree response, for example "abc" enables the button while
     * an empty string leaves it as it is.
     */
    private fun syncCachedValues() {
        cachedOrderId = "${viewModel.clientNonce}"
        cachedDeviceData = "${viewModel.deviceData}"
        if (cachedOrderId != "")
            findViewById<LoadingButton>(ViewIds.paymentFailureTryAgainButton).enable()
    }

    private fun handlePaymentMethodUiModel(uiModel: AccountUiState2) {
        Timber.d("[onPaymentMethodUiModelChanged] defaultPaymentMethodUiModel=$uiModel")
        when (uiModel) {
            is AccountUiState2.Initial, is AccountUiState2.Idle -> {
            }
            is AccountUiState2.PaymentMethods -> showPaymentMethodPicker(uiModel.paymentMethods,
                ActiveLandingBraintreeRequest.UpdatePaymentMethod)
            is AccountUiState2.ClientTokenInfo -> {
                // Records which request is in progress, then opens the Braintree UI; its result
                // comes back to onActivityResult with the same requestCode.
                viewModel.onClientTokenSuccess(
                    ActiveLandingBraintreeRequest.fromRequestCode(uiModel.requestCode))
                viewModel.braintreeManager.launch(this, uiModel.clientToken, uiModel.requestCode)
            }
            is AccountUiState2.PaymentMethodInfo -> {
                with(findViewById<LoadingButton>(ViewIds.paymentFailureTryAgainButton)) {
                    isEnabled = true
                }
            }

            is AccountUiState2.UpdateError -> {
                // Failing to list saved methods falls back to fetching a client token so a new
                // method can be added; other errors show a dialog unless isRedelivered() is true.
                if (uiModel.error.code == ErrorCodes.PAYMENT_ERROR_RETRIEVING_PAYMENT_METHODS.code) {
                    Timber.d(uiModel.error.message.toString())
                    viewModel.retrieveClientToken(ActiveLandingBraintreeRequest.UpdatePaymentMethod)
                } else {
                    if (uiModel.isRedelivered()) return
                    showErrorDialog(uiModel.error)
                }
            }

        }
    }

    private fun showPaymentMethodPicker(paymentMethods: List<VisiblePaymentMethod>,
                                        request: ActiveLandingBraintreeRequest) {
        // With no saved methods the picker is skipped and the add-new flow starts; otherwise the
        // fragment reports back through the PaymentMethodListener methods below.
        if (paymentMethods.isEmpty())
            viewModel.retrieveClientToken(request)
        else
            PaymentMethodsFragment.newInstance(paymentMethods,
                request.requestCode).show(supportFragmentManager, "BandTogether")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result code 4 is handed to the caller with an empty intent and this activity closes
        // before any request-code handling.
        if (resultCode == 4) {
            setResult(4, Intent())
            finish()
            return
        }
        // Only these three Braintree request codes are handled; other results are ignored here.
        if (requestCode == ActiveLandingBraintreeRequest.UpdatePaymentMethod.requestCode
            || requestCode == ActiveLandingBraintreeRequest.Lapsed.requestCode
            || requestCode == ActiveLandingBraintreeRequest.PaymentError.requestCode
        ) {
            val request = ActiveLandingBraintreeRequest.fromRequestCode(requestCode)
            Timber.d("[onActivityResult] request=$request")

            // Errors are only logged; a response goes to the view model first so syncCachedValues
            // reads the updated nonce, and the subscription joins compositeDisposable.
            viewModel.braintreeManager
                .handleActivityResult(requestCode, resultCode, data)
                .subscribeBy({ Timber.e(it, "[onActivityResult] braintreeResponse error") }) {
                    viewModel.onBraintreeResponse(request, it, this)
                    syncCachedValues()
                }.addTo(compositeDisposable)
        }

    }

    private fun handlePaymentStateChange(uiModel: ThankState) {
        when (uiModel) {
            is ThankState.Error -> {
                // Removes the dialog shown for Loading before reacting to the error.
                detachContent()
                if (uiModel.isRedelivered()) return
                // Clears the nonce so the next submission needs a fresh one.
                viewModel.clearClientNonce()
                var maxAttempt = uiModel.error.isMaxAttempt
                // isMaxAttempt is compared as the string "true", so any other value takes the
                // generic failure branch.
                if (maxAttempt == "true") {
                    compositionManager.attachContent(NavigationAction(MaxAttemptDialogFragment.create()))
                } else {
                    // The generic failure shows no dialog; it is only tracked and logged, and only
                    // when a message exists.
                    var errorMsg = uiModel.error.message
                    if (errorMsg != null) {
                        analyticsManager.get().trackLinkClick("link",
                            "Oops! The payment failed, please check credit card or provide different payment method",
                            "error")

                        Timber.e("Error submitting order: $errorMsg")
                    }
                }
            }
            is ThankState.Idle -> {
                // set loader to false
                setLoading(false, LoaderStyle.LIGHTEN_BLUE_LOADER)
            }
            is ThankState.Loading -> {
                // Shows the confirmation dialog with the raw amount text, such as "$1,250", not
                // the parsed integer.
                detachContent()
                if (uiModel.isRedelivered()) return
                compositionManager.attachContent(NavigationAction(GroupGivingPaymentConfirmationDialog.newInstance(
                    getRequestedAmount(),
                    getRequesterName())))
            }
        }

    }

    override fun onPaymentMethodSelected(paymentMethod: VisiblePaymentMethod,
                                         requestCode: Int) {
        Timber.d("[onPaymentMethodSelected] ActiveLandingActivity Payment ResourceId: " +
            "${paymentMethod.resourceId} selected")
        // The requestCode is the one passed to PaymentMethodsFragment.newInstance in
        // showPaymentMethodPicker.
        viewModel.onPaymentMethodSelected(paymentMethod, requestCode, this)
    }

    override fun onPaymentMethodRemoved(paymentMethod: VisiblePaymentMethod) {
        // Any removed method shows the same expiry message, whichever method it was.
        showErrorDialog(
            GeneralError(getString(com.yahoo.harmony.R.string.dialog_payment_method_expired_text)))
    }

    override fun onAddNewPaymentMethod(paymentType: String,
                                       requestCode: Int) {
        Timber.d("[onPaymentMethodsUiModelChanged] ActiveLandingActivity " +
            "add-new method of type: $paymentType" +
            " Request: ${ActiveLandingBraintreeRequest.fromRequestCode(requestCode)}")
        // Fetching a client token leads to the ClientTokenInfo state, which launches Braintree.
        viewModel.retrieveClientToken(ActiveLandingBraintreeRequest.fromRequestCode(requestCode))
    }

    /**
     * The single-argument variant only logs; the loader is shown only through the two-argument
     * overload.
     */
    override fun setLoading(isLoading: Boolean) {
        Timber.d("[onPaymentMethodsUiModelChanged] PreActiveLandingActivity " +
            "onPaymentMethodSelectionError: $isLoading")

    }

    /**
     * The loader is drawn by compositionManager, the same navigator that holds the dialogs.
     */
    override fun setLoading(isLoading: Boolean,
                            loaderStyle: LoaderStyle) = compositionManager.setLoading(isLoading,
        loaderStyle)

    override fun detachContent() {
        compositionManager.detachContent()
    }

    override
    /**
     * The attach is posted to run after the current message, and the IllegalStateException a
     * fragment transaction can throw once state is saved is logged rather than crashing.
     */
    fun attachContent(action: NavigationAction) {
        Handler().post {
            try {
                compositionManager.attachContent(action)
                KeyboardUtils.hideKeyboard(activity = this)
            } catch (exception: IllegalStateException) {
                Timber.e(exception, "Error while opening minimized app")
            }
        }
    }


}
