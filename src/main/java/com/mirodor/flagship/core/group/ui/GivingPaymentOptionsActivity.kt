/*
 * Lets a giver choose how to pay for a group help request: the account's default payment method,
 * or another one picked in a selector or added through Braintree. onCreate wires the buttons and
 * observes the view model's paymentMethodUiState, and applyPaymentMethodUiModel reacts to each
 * state by recording the default method's id, token and labels or by opening the selector.
 * Braintree results come back through onActivityResult, which passes the response to the view
 * model and then calls updateSelectionState to read clientNonce and deviceData. The selected*
 * fields are shared mutable state, written by click handlers, state callbacks and activity results
 * in whatever order they happen. Continue reads those fields and starts
 * GivingPaymentHelpMessageActivity.
 */
package com.mirodor.flagship.core.group.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.RadioButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import account.api.LoadingListener
import com.mirodor.flagship.account.model.ActiveLandingBraintreeRequest
import com.mirodor.flagship.account.ui.AccountUiState2
import com.mirodor.flagship.care.ui.CareOverviewActivity
import com.mirodor.flagship.core.analytics.AnalyticsTracker
import com.mirodor.flagship.core.analytics.FlowTag
import com.mirodor.flagship.core.model.ErrorCodes
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.BaseActivity
import com.mirodor.flagship.core.ui.LoadingButton
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.payment.model.VisiblePaymentMethod
import com.mirodor.flagship.payment.ui.PaymentMethodListener
import com.mirodor.flagship.payment.ui.PaymentMethodsFragment
import com.yahoo.harmony.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.group_giving_help_payment_options.*
import timber.log.Timber

/**
 * Implements PaymentMethodListener and LoadingListener, so callbacks from PaymentMethodsFragment
 * and the view model arrive here.
 */
class GivingPaymentOptionsActivity : BaseActivity(), PaymentMethodListener, LoadingListener {

    /**
     * Read only through factoryLazy, so it must be injected before viewModel is first touched in
     * onCreate.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Reassigned on every PaymentMethods state; the PaymentMethodInfo branch matches against it by
     * last four digits.
     */
    private lateinit var paymentMethods: List<VisiblePaymentMethod>
    /**
     * Label sent to the message screen. It is overwritten by default-method formatting, by either
     * radio click, by PaymentMethodInfo detail text and by deviceData in updateSelectionState, and
     * the last write wins.
     */
    private var selectedPaymentLabel: String = ""
    /**
     * Short text for the default method, either "PayPal" or card type plus last four, copied into
     * selectedPaymentLabel when a radio button is clicked.
     */
    private var selectedPaymentText: String = ""
    /**
     * -1 means no method has been matched yet.
     */
    private var selectedResourceId: Int = -1
    /**
     * Token handed to the message screen; rewritten in the continue handler just before use.
     */
    private var selectedToken: String = ""
    /**
     * Despite the name, this holds the default method's token, or later the clientNonce string
     * after a Braintree result.
     */
    private var selectedAmount: String = ""
    private var defaultResourceId: Int = -1
    // Stays -1 until a default method is found. While -1 and the default card is in use, each
    // PaymentMethods state searches for a default instead of opening the selector.
    private var initialResourceId: Int = -1
    /**
     * Decides both which PaymentMethods branch runs and where the continue handler takes its token
     * from; a radio click or a non-empty nonce changes it.
     */
    private var usesDefaultCard = true

    companion object {
        /**
         * Each argument is stored under a key that the continue handler reads back with
         * getStringExtra, so keys here and there must match.
         */
        fun createIntent(
            context: Context,
            gifterName: String?,
            groupName: String?,
            requesterName: String?,
            requestedAmount: String?,
            requesterFirebasedId: String?,
            requesterId: String?,
            gifterId: String?
        ): Intent {
            val intent = Intent(context, GivingPaymentOptionsActivity::class.java)
            intent.putExtra("gifterName", gifterName)
            intent.putExtra("groupName", groupName)
            intent.putExtra("requesterName", requesterName)
            intent.putExtra("requestedAmount", requestedAmount)
            intent.putExtra("requesterFirebasedId", requesterFirebasedId)
            intent.putExtra("requesterId", requesterId)
            intent.putExtra("gifterId", gifterId)
            return intent
        }
    }

    /**
     * Defers reading viewModelFactory until the view model is first used; ViewModelProviders.of
     * scopes the view model to this activity.
     */
    private val factoryLazy: Lazy<ViewModelProvider.Factory> = lazy { viewModelFactory }
    private val viewModelLazy: Lazy<GroupPaymentViewModel> =
        lazy { ViewModelProviders.of(this, factoryLazy.value).get(GroupPaymentViewModel::class.java) }
    private val viewModel by viewModelLazy

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the activity is already finishing after super.onCreate, no layout, listeners or
        // observers are set up.
        if (isFinishing) return

        setContentView(R.layout.group_giving_help_payment_options)

        // Stays disabled until a method is known; the same-card click, a PaymentMethodInfo state
        // or a non-empty nonce enables it.
        givingPaymentContinueButton.disable()

        carePaymentOptions.setOnClickListener {
            startActivity(CareOverviewActivity.createIntent(this, true))
        }

        val backButton: ImageButton = upNavPaymentOptions
        backButton.throttleClicks {
            onBackPressed()
        }

        val event = HashMap<String, String>()
        event[FlowTag.PAGE_NAME.tag] = "payment_modal"
        event[FlowTag.TEALIUM_EVENT.tag] = "pageview"
        (analyticsManager.get() as AnalyticsTracker).trackScreen("pageview", event)

        // The !! means a null state value throws here instead of being ignored.
        viewModel.paymentMethodUiState.observe(this, Observer { accountUiState2 ->
            applyPaymentMethodUiModel(accountUiState2!!)
        })
        // On this first fetch initialResourceId is -1 and usesDefaultCard is true, so the
        // resulting PaymentMethods state records the default instead of opening the selector.
        viewModel.fetchPaymentMethods(ActiveLandingBraintreeRequest.UpdatePaymentMethod)

        val payWithVisaButton: RadioButton = GivingHelpSameCardButton
        payWithVisaButton.throttleClicks {
            trackEvent("visa_clicked", "", "text_link")
            usesDefaultCard = true
            selectedResourceId = defaultResourceId
            // If no default was ever found, this stays -1, so a later PaymentMethods state
            // searches for a default again.
            initialResourceId = defaultResourceId
            selectedPaymentLabel = selectedPaymentText
            val button: LoadingButton =
                givingPaymentContinueButton
            button.enable()

        }

        val selectAnotherCardButton: RadioButton = GivingHelpCardButton
        selectAnotherCardButton.throttleClicks {
            trackEvent("use_different_card_clicked", "", "text_link")
            usesDefaultCard = false
            selectedPaymentLabel = selectedPaymentText
            // Because usesDefaultCard is now false, this fetch opens the method
            // selector rather than re-reading the default.
            viewModel.fetchPaymentMethods(ActiveLandingBraintreeRequest.UpdatePaymentMethod)
        }

        val continueButton: LoadingButton =
            givingPaymentContinueButton
        continueButton.throttleClicks(scheduler) { _, _ ->

            val gifterName = intent.getStringExtra("gifterName")
            val groupName = intent.getStringExtra("groupName")
            val requesterName = intent.getStringExtra("requesterName")
            val requestedAmount = intent.getStringExtra("requestedAmount")
            val requesterFirebasedId = intent.getStringExtra("requesterFirebasedId")
            val requesterId = intent.getStringExtra("requesterId")

            // With the default card, the token comes from selectedAmount, which was filled from
            // the default method; otherwise the current client nonce from the view model is used.
            if(usesDefaultCard){
                selectedResourceId = defaultResourceId
                selectedToken = selectedAmount
            }else{
                selectedToken = viewModel.clientNonce.toString()
            }

            // Request code 4 pairs with the resultCode 4 check in onActivityResult.
            startActivityForResult(
                GivingPaymentHelpMessageActivity.createIntent(
                    this,
                    selectedToken,
                    selectedResourceId,
                    selectedPaymentLabel,
                    groupName,
                    gifterName,
                    requesterName,
                    requesterId,
                    requestedAmount,
                    requesterFirebasedId
                ), 4
            )
        }
    }

    /**
     * Runs after each Braintree response. For example, a nonce "abc" sets usesDefaultCard to false
     * and enables continue; an empty nonce leaves both unchanged, but the label is still replaced
     * by deviceData.
     */
    private fun updateSelectionState() {
        selectedAmount = viewModel.clientNonce.toString()
        selectedPaymentLabel = viewModel.deviceData.toString()
        if (selectedAmount != "") {
            usesDefaultCard = false
            val button: LoadingButton =
                givingPaymentContinueButton
            button.enable()
        }
    }

    /**
     * Each state type is handled separately; Idle and Initial do nothing.
     */
    private fun applyPaymentMethodUiModel(defaultPaymentMethodUiModel: AccountUiState2) {
        Timber.d("[onPaymentMethodUiModelChanged] defaultPaymentMethodUiModel=$defaultPaymentMethodUiModel")
        when (defaultPaymentMethodUiModel) {
            is AccountUiState2.Idle -> {
                 // no-op
            }
            is AccountUiState2.PaymentMethodInfo -> {
                // Matching uses containment, so displayName "Visa 1234" matches lastFour "1234".
                // forEach never stops early, so if several methods match, the last one wins.
                updatePaymentLabel(defaultPaymentMethodUiModel.transformer.detailText)
                paymentMethods.forEach { paymentMethod ->
                    if(defaultPaymentMethodUiModel.transformer.displayName.contains(paymentMethod.lastFour)){
                        selectedResourceId = paymentMethod.resourceId
                        selectedToken = paymentMethod.token
                    }
                }
                val button: LoadingButton =
                    givingPaymentContinueButton
                button.enable()

            }
            AccountUiState2.Initial -> {
                // no-op
            }
            is AccountUiState2.PaymentMethods -> {
                paymentMethods = defaultPaymentMethodUiModel.paymentMethods
                // Example: the first state finds a default with resourceId 7, which sets
                // initialResourceId to 7, so any later fetch shows the selector. If no method is
                // default, each fetch while the default card is in use repeats the search and
                // never opens the selector.
                if (initialResourceId == -1 && usesDefaultCard) {
                    defaultPaymentMethodUiModel.paymentMethods.forEach { method ->
                        if (method.isDefault) {
                            defaultResourceId = method.resourceId
                            initialResourceId = method.resourceId
                            selectedAmount = method.token
                            // PayPal gets a fixed string; cards are formatted from type, last four
                            // and expiry for the button, and from type and last four for
                            // selectedPaymentText.
                            if (method.kind == "PayPal") {
                                selectedPaymentLabel =
                                    getString(R.string.group_default_paypal_payment)
                                val payWithVisaButton: RadioButton =
                                    GivingHelpSameCardButton
                                payWithVisaButton.text = selectedPaymentLabel
                                selectedPaymentText = "PayPal";
                            } else {
                                val formattedMethod =
                                    getString(R.string.general_payment_method_credit_card_formatter)
                                selectedPaymentLabel = String.format(
                                    formattedMethod,
                                    method.cardType,
                                    method.lastFour,
                                    method.expirationDate
                                )
                                val payWithVisaButton: RadioButton =
                                    GivingHelpSameCardButton
                                payWithVisaButton.text = selectedPaymentLabel
                                val formattedSelectedPaymentText =
                                    getString(R.string.general_payment_text_credit_card_formatter)
                                selectedPaymentText = String.format(
                                    formattedSelectedPaymentText,
                                    method.cardType,
                                    method.lastFour
                                )

                            }
                        }
                    }
                } else {
                    showPaymentMethodSelector(defaultPaymentMethodUiModel.paymentMethods, ActiveLandingBraintreeRequest.UpdatePaymentMethod)
                }
            }
            is AccountUiState2.UpdateError -> {
                // A failure to retrieve payment methods falls back to fetching a client token,
                // which leads to the Braintree add-method flow.
                when (defaultPaymentMethodUiModel.error.code) {
                    ErrorCodes.PAYMENT_ERROR_RETRIEVING_PAYMENT_METHODS.code -> {
                        Timber.d(defaultPaymentMethodUiModel.error.message.toString())
                        viewModel.retrieveClientToken(ActiveLandingBraintreeRequest.UpdatePaymentMethod)
                    }
                    else -> {
                        // A redelivered error state returns without a dialog, so the same error is
                        // not shown twice.
                        if (defaultPaymentMethodUiModel.isRedelivered) return
                        showErrorDialog(defaultPaymentMethodUiModel.error)
                    }
                }
            }
            is AccountUiState2.ClientTokenInfo -> {
                // The view model is told first, then Braintree is launched with the request code;
                // its result returns through onActivityResult.
                viewModel.onClientTokenSuccess(ActiveLandingBraintreeRequest.fromRequestCode(defaultPaymentMethodUiModel.requestCode))
                viewModel.braintreeManager.launch(this, defaultPaymentMethodUiModel.clientToken, defaultPaymentMethodUiModel.requestCode)
            }
        }
    }


    /**
     * An empty list skips the fragment and goes straight to adding a method via a client token;
     * otherwise the selector is shown under the tag "BandTogether".
     */
    private fun showPaymentMethodSelector(
        paymentMethods: List<VisiblePaymentMethod>,
        request: ActiveLandingBraintreeRequest
    ) {
        if (paymentMethods.isEmpty()) {
            viewModel.retrieveClientToken(request)
        } else {
            PaymentMethodsFragment.newInstance(paymentMethods, request.requestCode)
                .show(supportFragmentManager, "BandTogether")
        }
    }

    private fun updatePaymentLabel(paymentLabel: String) {
        selectedPaymentLabel = paymentLabel;
    }

    /**
     * Loading changes are only logged; no progress UI is shown.
     */
    override fun setLoading(loading: Boolean) {
        Timber.d("[onPaymentMethodsUiModelChanged] PreActiveLandingActivity onPaymentMethodSelectionError: $loading")
    }

    /**
     * The view model applies the selection; this activity only forwards it.
     */
    override fun onPaymentMethodSelected(paymentMethod: VisiblePaymentMethod, requestCode: Int) {
        Timber.d("[onPaymentMethodSelected] ActiveLandingActivity Payment ResourceId: ${paymentMethod.resourceId} selected")
        viewModel.onPaymentMethodSelected(paymentMethod, requestCode, this)
    }

    override fun onAddNewPaymentMethod(paymentType: String, requestCode: Int) {
        Timber.d("[onPaymentMethodsUiModelChanged] ActiveLandingActivity add-new method of type: $paymentType"
                + " Request: ${ActiveLandingBraintreeRequest.fromRequestCode(requestCode)}")
        // The request is rebuilt from the code the selector was opened with, so the Braintree
        // result maps back to the same request.
        viewModel.retrieveClientToken(ActiveLandingBraintreeRequest.fromRequestCode(requestCode))
    }

    override fun onPaymentMethodRemoved(paymentMethod: VisiblePaymentMethod) {
        // A removed method is reported with the expired-method message.
        showErrorDialog(GeneralError(getString(R.string.dialog_payment_method_expired_text)))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Result code 4 is checked before the request code, so the message screen's result closes
        // this screen too and passes 4 up to its caller.
        if (resultCode == 4) {
            setResult(4, Intent())
            finish()
        } else if (requestCode == ActiveLandingBraintreeRequest.UpdatePaymentMethod.requestCode ||
            requestCode == ActiveLandingBraintreeRequest.Lapsed.requestCode ||
            requestCode == ActiveLandingBraintreeRequest.PaymentError.requestCode
        ) {
            val request = ActiveLandingBraintreeRequest.fromRequestCode(requestCode)
            Timber.d("[onActivityResult] request=$request")
            // The Braintree response is forwarded to the view model before updateSelectionState
            // reads the new nonce. Errors are only logged and leave the selection unchanged. The
            // subscription is kept in compositeDisposable.
            val disposable = viewModel.braintreeManager.handleActivityResult(requestCode, resultCode, data)
                .subscribe({
                    viewModel.onBraintreeResponse(request, it, this)
                    updateSelectionState()
                }, {
                    Timber.e(it, "[onActivityResult] braintreeResponse error")
                })
            disposable.addTo(compositeDisposable)
        }
    }

}
