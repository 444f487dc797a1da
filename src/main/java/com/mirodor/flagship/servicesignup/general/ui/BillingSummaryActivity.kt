/*
 * Shows a billing summary where the user reviews shipping and service addresses and the payment
 * method, accepts the terms, and moves on to number selection. onCreate wires each modify button
 * to a modal entry screen started for a result, and builds throttled clickable HTML for the terms,
 * privacy and net neutrality links. It also observes four LiveData streams from
 * AddressesPaymentViewModel, each with its own handler. onActivityResult passes returned addresses
 * or a payment selection back to the view model, whose streams then redraw the matching fields.
 */
package com.mirodor.flagship.servicesignup.general.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.style.URLSpan
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.mirodor.flagship.account.model.AddressDetails
import com.mirodor.flagship.core.analytics.events.AnalyticsEvent
import com.mirodor.flagship.core.model.UrlSpanLinkThrottler
import com.mirodor.flagship.core.ui.BaseActivity
import com.mirodor.flagship.core.ui.PresentationMode
import com.mirodor.flagship.core.ui.WebViewActivity
import com.mirodor.flagship.core.util.ToolbarUtils
import com.mirodor.flagship.core.util.applyClickableHtml
import com.mirodor.flagship.core.util.wrapInHtmlLink
import com.mirodor.flagship.payment.ui.PaymentTypeText
import com.mirodor.flagship.salesforce.ui.SingleKnowledgeArticleActivity
import com.mirodor.flagship.servicesignup.general.model.ServiceFeatureType
import com.yahoo.harmony.R
import kotlinx.android.synthetic.main.billing_summary_activity.*
import timber.log.Timber

class BillingSummaryActivity : BaseActivity() {
    /**
     * The three request codes must stay distinct, because onActivityResult uses them alone to tell
     * which modal screen returned.
     */
    companion object Launcher {
        const val SHIPPING_ADDRESS_ENTRY_REQUEST_CODE = 14
        const val SERVICE_ADDRESS_ENTRY_REQUEST_CODE = 16
        const val SETUP_PAYMENT_REQUEST_CODE = 12

        fun createIntent(context: Context): Intent {
            return Intent(context, BillingSummaryActivity::class.java)
        }
    }

    /**
     * Must be assigned before viewModel is first read in onCreate, or the lazy block throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Built on first access, which is the terms link setup in onCreate. ViewModelProviders returns
     * the same instance for this activity across configuration changes.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(
            this,
            viewModelFactory
        ).get(AddressesPaymentViewModel::class.java)
    }

    /**
     * Back starts the landing activity with the flag set to true and does not call finish here, so
     * this screen remains in the back stack.
     */
    override fun onBackPressedCustom() {
        val intent = ServiceSignupLandingActivity.createIntent(this, true)
        startActivity(intent)
    }

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The base class may finish the activity during super.onCreate; returning here skips
        // inflating the layout and registering observers for a screen that is closing.
        if (isFinishing) return

        setContentView(R.layout.billing_summary_activity)
        window.statusBarColor = ContextCompat.getColor(this, R.color.statusBar)
        setSupportActionBar(toolbar)

        setupToolbar()

        ToolbarUtils.bindWaterfall(waterfallToolbar, scrollview)

        // Starts disabled. The terms toggle listener below enables it, and a CartError state
        // re-enables it.
        completeButton.isEnabled = false

        modifyPaymentMethodButton.setThrottledClickListener {
            it.trackClick()
            openSetupPayment()
        }

        completeButton.throttleClicks { view, _ ->
            view.trackClick()
            // Opens number strategy without cart info. Compare the CartLoaded path in
            // onCompleteStateChanged, which passes state.cartInfo.
            generateOrder()
        }

        modifyShippingAddressButton.setThrottledClickListener {
            it.trackClick()
            openShippingAddressEntry()
        }

        modifyServiceAddressButton.setThrottledClickListener {
            it.trackClick()
            openServiceAddressEntry()
        }

        // The two links carry different view model URLs. onTermsOrPrivacyPolicyClicked tells them
        // apart only by comparing the clicked URL with these same values. If both URLs were equal,
        // every click would match the first branch and open terms.
        val termsAndConditionsLink =
            getString(R.string.billing_summary_terms_and_conditions_link_text).wrapInHtmlLink(viewModel.getEnvironmentWebUrl())
        val privacyPolicyLink =
            getString(R.string.billing_summary_privacy_policy_link_text).wrapInHtmlLink(viewModel.getEnvironmentApiUrl())
        val termsAndConditionsDescription =
            String.format(
                getString(R.string.billing_summary_terms_and_privacy_policy_description_formatter),
                termsAndConditionsLink,
                privacyPolicyLink
            )

        // Link clicks go through this throttler before reaching the handler, using the activity's
        // compositeDisposable and scheduler.
        val throttler = UrlSpanLinkThrottler(compositeDisposable, scheduler,
            this::onTermsOrPrivacyPolicyClicked)

        this.termsAndConditionsDescription.applyClickableHtml(
            termsAndConditionsDescription,
            throttler::throttle
        )

        // The URL given here is never read. onNetNeutralityLinkClicked ignores the span and
        // chooses its target screen from the view model flag.
        val netNeutralityLink =
            getString(R.string.billing_summary_net_neutrality_link_text).wrapInHtmlLink("")

        val netNeutralityText =
            String.format(
                getString(R.string.billing_summary_net_neutrality_link_format),
                netNeutralityLink
            )

        val netNeutralityThrottler = UrlSpanLinkThrottler(compositeDisposable, scheduler,
            this::onNetNeutralityLinkClicked)

        this.netNeutralityText.applyClickableHtml(netNeutralityText, netNeutralityThrottler::throttle)

        // Unchecking disables the button again, so an order can be started only while the terms
        // are accepted.
        termsAndConditionsToggle.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                completeButton.enable()
            } else {
                completeButton.disable()
            }
        }

        // Each observer uses !!, so a null value posted to any of these LiveData streams throws
        // instead of being ignored.
        viewModel.getStateLiveData().observe(
            this,
            Observer { onUiModelChanged(it!!) })

        viewModel.getAddressUiModel().observe(
            this,
            Observer { onAddressUiModelChanged(it!!) })

        viewModel.getPaymentMethodUiModelLiveData().observe(
            this,
            Observer { onPaymentMethodUiModelChanged(it!!) }
        )

        viewModel.getSharedEventsLiveData().observe(
            this,
            Observer { onCompleteStateChanged(it!!) }
        )
    }

    /**
     * Loading shows the spinner and blocks repeat taps. CartError stops the spinner and re-enables
     * the button so the user can retry. CartLoaded opens number strategy with the cart. Any other
     * state is ignored.
     */
    private fun onCompleteStateChanged(state: CartUiState) {
        if (state is CartUiState.Loading) {
            completeButton.setLoading(true)
            completeButton.disable()
        } else if (state is CartUiState.CartError) {
            completeButton.setLoading(false)
            completeButton.enable()
        } else if (state is CartUiState.CartLoaded) {
            openScreen(NumberStrategyActivity.createIntent(this, state.cartInfo))
        }
    }

    private fun updatePaymentMethodDisplay(paymentInfoText: PaymentTypeText) {
        // The color separates a real payment type (darker neutral90) from placeholder text
        // (lighter neutral60). Both cases show detailText.
        if (paymentInfoText.hasPaymentType) {
            paymentMethodValue.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.neutral90
                )
            )
        } else {
            paymentMethodValue.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.neutral60
                )
            )
        }
        paymentMethodValue.text = paymentInfoText.detailText
    }

    private fun onPaymentMethodUiModelChanged(uiModel: PaymentMethodUiModel) {
        Timber.d("[onPaymentMethodUiModelChanged] uiModel=$uiModel")

        when (uiModel) {
            PaymentMethodUiModel.IdleState -> {
                // no op
            }

            is PaymentMethodUiModel.PaymentMethodInfoState -> {
                updatePaymentMethodDisplay(uiModel.transformer)
            }

            is PaymentMethodUiModel.ErrorState -> {
                // The field is redrawn before the redelivery check, so a repeated error still
                // refreshes the text without showing the error again.
                updatePaymentMethodDisplay(uiModel.transformer)
                if (uiModel.isRedelivered) return
                showError(uiModel.error)
            }
        }
    }

    private fun onAddressUiModelChanged(uiModel: ShippingAddressUiModel) {
        Timber.d("[onAddressUiModelChanged] uiModel=$uiModel")

        when (uiModel) {
            ShippingAddressUiModel.IdleState -> {
                // no op
            }

            is ShippingAddressUiModel.AddressInfoState -> {
                shippingAddressValue.text = uiModel.transformer.formatShippingAddress()
                serviceAddressValue.text = uiModel.transformer.formatServiceAddress()
            }

            is ShippingAddressUiModel.ErrorState -> {
                // Unlike the payment error case, a redelivered address error changes nothing on
                // screen.
                if (uiModel.isRedelivered) return
                showError(uiModel.error)
            }
        }
    }

    private fun onUiModelChanged(uiModel: SignupStatusUiModel) {
        Timber.d("[onUiModelChanged] uiModel=$uiModel")

        when (uiModel) {
            SignupStatusUiModel.IdleState -> {
                completeButton.setLoading(false)
            }

            SignupStatusUiModel.LoadingState -> {
                completeButton.setLoading(true)

            }
            SignupStatusUiModel.SuccessState -> {
                completeButton.setLoading(false)
                // Loading is cleared before leaving, so the button is not left spinning if the
                // user comes back.
                navigateToSignupComplete()
            }
            is SignupStatusUiModel.ErrorState -> {
                // This returns before setLoading(false), so a redelivered error leaves the
                // button's loading state as it was.
                if (uiModel.isRedelivered) return
                completeButton.setLoading(false)
                showError(uiModel.error)
            }
        }
    }

    private fun generateOrder() {
        Timber.d("[generateOrder]")

        openScreen(NumberStrategyActivity.createIntent(this))
    }

    private fun navigateToSignupComplete() {
        val intent = ServiceSignupCompleteActivity.createIntent(this)
        startActivity(intent)
    }

    private fun openSetupPayment() {
        val intent = SetupPaymentActivity.createIntent(this, PresentationMode.MODAL)
        startActivityForResult(intent, SETUP_PAYMENT_REQUEST_CODE)
    }

    private fun openShippingAddressEntry() {
        // addresses may be null. The safe call then passes a null address to the entry screen.
        val addresses = viewModel.getAddresses()
        val intent = ShippingAddressEntryActivity.createIntent(
            this, addresses?.shippingAddress,
            PresentationMode.MODAL
        )
        startActivityForResult(intent, SHIPPING_ADDRESS_ENTRY_REQUEST_CODE)
    }

    private fun openServiceAddressEntry() {
        val addresses = viewModel.getAddresses()
        val intent = ServiceAddressEntryActivity.createIntent(
            this, addresses?.serviceAddress,
            PresentationMode.MODAL
        )
        startActivityForResult(intent, SERVICE_ADDRESS_ENTRY_REQUEST_CODE)
    }

    private fun onTermsOrPrivacyPolicyClicked(urlSpan: URLSpan) {
        // The comparison uses the view model's URLs at click time. An unmatched URL is only logged
        // and opens nothing.
        when (urlSpan.url) {
            viewModel.getEnvironmentWebUrl() -> {
                openTermsAndConditions(urlSpan)
            }
            viewModel.getEnvironmentApiUrl() -> {
                openPrivacyPolicy(urlSpan)
            }
            else -> {
                Timber.w("[termsOrPrivacyPolicyClicked] unknown url clicked: ${urlSpan.url}")
            }
        }
    }

    private fun openTermsAndConditions(urlSpan: URLSpan) {
        // Only the terms link records an analytics event; the privacy policy path does not.
        trackCustomClickAnalytics(AnalyticsEvent.BillingSummaryTermsAndConditions)
        Timber.d("[termsClicked] termsAndConditionsDescription link clicked: ${urlSpan.url}")

        val url = urlSpan.url
        val title = getString(R.string.terms_and_conditions_webview_title)

        val intent = WebViewActivity.IntentBuilder.createIntent(
            this,
            url,
            title
        )

        startActivity(intent)
    }

    private fun openPrivacyPolicy(urlSpan: URLSpan) {
        Timber.d("[privacyPolicyClicked] privacyPolicyDescription link clicked: ${urlSpan.url}")

        val url = urlSpan.url
        val title = getString(R.string.privacy_policy_webview_title)

        val intent = WebViewActivity.IntentBuilder.createIntent(
            this,
            url,
            title
        )
        startActivity(intent)
    }

    private fun onNetNeutralityLinkClicked(urlSpan: URLSpan) {
        Timber.d("[netNeutralityLinkClicked]")

        // With the FAQ flag on, this opens SingleKnowledgeArticleActivity; otherwise
        // SingleFaqActivity. Both get ServiceFeatureType.NetNeutrality.
        if (viewModel.isFaqEnabled()) {
            val intent = SingleKnowledgeArticleActivity.createIntent(
                this,
                ServiceFeatureType.NetNeutrality
            )
            startActivity(intent)
        } else {
            val intent = SingleFaqActivity.createIntent(
                this,
                ServiceFeatureType.NetNeutrality
            )
            startActivity(intent)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any result other than RESULT_OK, such as a cancelled modal, is ignored for all three
        // request codes.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                SHIPPING_ADDRESS_ENTRY_REQUEST_CODE -> {
                    val shippingAddressDetails =
                        data?.getParcelableExtra<AddressDetails>("shipping_address")
                    val serviceAddressDetails =
                        data?.getParcelableExtra<AddressDetails>("service_address")

                    // If the shipping screen returns both addresses, they are saved together in
                    // one call. If only shipping is present, just that address is updated. A
                    // result with only a service address is dropped in this branch.
                    if (shippingAddressDetails != null && serviceAddressDetails != null) {
                        viewModel.saveAddresses(shippingAddressDetails, serviceAddressDetails)
                    } else if (shippingAddressDetails != null) {
                        viewModel.updateShippingAddress(shippingAddressDetails)
                    }
                }
                SERVICE_ADDRESS_ENTRY_REQUEST_CODE -> {
                    val serviceAddressDetails =
                        data?.getParcelableExtra<AddressDetails>("service_address")

                    // A missing extra or null data leaves the service address unchanged.
                    if (serviceAddressDetails != null) {
                        viewModel.updateServiceAddress(serviceAddressDetails)
                    }
                }
                SETUP_PAYMENT_REQUEST_CODE -> {
                    // A null intent, or an absent or false "payment_method_was_selected" extra,
                    // skips the refresh. Otherwise the view model reloads the default payment
                    // method, which reaches the screen through onPaymentMethodUiModelChanged.
                    data?.let {
                        if (data.getBooleanExtra("payment_method_was_selected", false)) {
                            Timber.d("[onActivityResult] updating payment method info as user selected a payment method from setup payment")
                            viewModel.retrieveDefaultPaymentMethod()
                        }
                    }
                }
            }
        }
    }
}
