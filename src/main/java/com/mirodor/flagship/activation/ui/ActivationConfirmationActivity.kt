/*
 * Runs the screen where a user confirms service activation, reviews the first-month price and
 * payment method, and opts into autopay. Each view model LiveData stream has its own render method
 * that updates the views; those methods also call back into the view model or start other
 * activities. Payment changes follow a loop: the chosen method is set directly, while an empty
 * list or a retrieval error fetches a client token and launches the drop-in helper. Its result
 * returns through onActivityResult into renderBraintreeResponse. Autopay opt-in passes through the
 * terms screen under request code 10, and the autopayAllowed flag set by the price state picks
 * which activation call the button makes.
 */
package com.mirodor.flagship.activation.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import androidx.core.animation.doOnEnd
import androidx.core.animation.doOnStart
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.payment.dropin.DropInHelper
import com.daasuu.ei.Ease
import com.daasuu.ei.EasingInterpolator
import app.payment.dropin.PaymentResponse
import com.mirodor.flagship.atomic.atoms.setHtmlTextViewContent
import com.mirodor.flagship.core.model.ErrorCodes
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.LaunchType
import com.mirodor.flagship.core.model.UrlSpanLinkThrottler
import com.mirodor.flagship.core.annotation.TealiumPage
import com.mirodor.flagship.core.ui.BaseActivity
import com.mirodor.flagship.core.util.VisibilityMode
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.applyClickableHtml
import com.mirodor.flagship.core.util.attachTo
import com.mirodor.flagship.core.util.crossFadeViews
import com.mirodor.flagship.core.util.dpToPx
import com.mirodor.flagship.core.util.formatCurrency
import com.mirodor.flagship.core.util.makeInvisible
import com.mirodor.flagship.core.util.setTextWithFade
import com.mirodor.flagship.core.util.setupTextView
import com.mirodor.flagship.core.util.showView
import com.mirodor.flagship.core.util.wrapInHtmlLink
import com.mirodor.flagship.ice.ui.ActivationProgressActivity
import com.mirodor.flagship.payment.model.VisiblePaymentMethod
import com.mirodor.flagship.payment.ui.PaymentMethodListener
import com.mirodor.flagship.payment.ui.PaymentMethodsFragment
import com.mirodor.flagship.payment.ui.PaymentTypeText
import com.mirodor.flagship.servicesignup.general.ui.AgreementMode
import com.mirodor.flagship.servicesignup.general.ui.AutopayTermsActivity
import com.yahoo.harmony.R
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import kotlinx.android.synthetic.main.activation_confirmation_activity.*
import timber.log.Timber

@TealiumPage(flowName = "", pageName = "activate", tealiumEvent = "pageview")
class ActivationConfirmationActivity : BaseActivity(), PaymentMethodListener {
    companion object {
        /**
         * Lives in the companion, so one value is shared by every instance in the process and
         * outlives a single activity. Set from PriceState.Success and read by the activate button
         * click.
         */
        private var autopayAllowed = false

        /**
         * With showIntroAnimation true, FLAG_ACTIVITY_NO_ANIMATION suppresses the system
         * transition so only animateContentIn's fade plays. With clearStack true, NEW_TASK plus
         * CLEAR_TASK removes the existing task so this screen becomes its root.
         */
        fun createIntent(
            context: Context,
            showIntroAnimation: Boolean,
            clearStack: Boolean
        ): Intent {
            return Intent(context, ActivationConfirmationActivity::class.java).apply {
                putExtra("show_intro_animation", showIntroAnimation)
                if (showIntroAnimation) addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                if (clearStack) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                }
            }
        }
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var braintreeManager: DropInHelper

    /**
     * Lazy, so the first access must come after viewModelFactory has been injected; onCreate's
     * first use comes after super.onCreate.
     */
    private val viewModel: ActivationConfirmationViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)
            .get(ActivationConfirmationViewModel::class.java)
    }
    private val showIntroAnimation by lazy {
        intent.getBooleanExtra(
            "show_intro_animation",
            false
        )
    }

    /**
     * Passed to every crossFadeViews call so the loading and content containers are swapped in the
     * same way.
     */
    private val visibilityMode = VisibilityMode.UseInvisible


    /**
     * All three animators share the set's 300 ms cubic-out timing after a 100 ms delay. The scroll
     * view rises from 50 dp below its place to 0 while the scroll view and toolbar go from alpha 0
     * to 1. initializeUiState must already have set both alphas to 0 and hidden the toolbar, or
     * the content would flash before fading.
     */
    private fun animateContentIn() {
        Timber.d("[animateContentIn]")

        val fadeInToolbar = ObjectAnimator.ofFloat(
            waterfallToolbar,
            View.ALPHA,
            0f,
            1f
        )
        val fadeInContent = ObjectAnimator.ofFloat(
            scrollview,
            View.ALPHA,
            0f,
            1f
        )
        val slideInContent = ObjectAnimator.ofFloat(
            scrollview,
            View.TRANSLATION_Y,
            50.dpToPx().toFloat(),
            0f
        )

        val animators = AnimatorSet().apply {
            interpolator = EasingInterpolator(Ease.CUBIC_OUT)
            duration = 300L
            startDelay = 100L
        }

        // The toolbar was made invisible, so it is shown only once the fade actually begins; until
        // then its alpha of 0 keeps it unseen.
        animators.doOnStart { waterfallToolbar.showView() }
        animators.doOnEnd {

            Timber.d("[animateContentIn doOnEnd] content slide/fade animation complete")
            // Both branches of initializeUiState end here, either after the animation or at once;
            // the method currently only logs.
            initializeRestingState()
        }

        // content slides and fades in together with the toolbar fade
        animators.play(slideInContent).with(fadeInContent).with(fadeInToolbar)
        animators.start()
    }

    private fun initializeRestingState() {
        Timber.d("[initializeRestingState]")
    }

    private fun initializeUiState() {
        // Checked on every onCreate, so the animation replays only when the extra is set and the
        // launch type is FIRST_LAUNCH.
        if (shouldShowIntroAnimation()) {
            Timber.d("[initializeUiState] showing intro animation")

            waterfallToolbar.makeInvisible()
            waterfallToolbar.alpha = 0f
            scrollview.alpha = 0f

            animateContentIn()
        } else {
            Timber.d("[initializeUiState] no intro animation - showing final resting UI state")

            initializeRestingState()
        }

        // Autopay always starts unchecked here; it turns on only through the terms flow and
        // viewModel.enableAutopay.
        autopayWidget.setChecked(false)
    }

    /**
     * Read-only mode is used for the description link, which only displays the terms, so no result
     * is expected back.
     */
    private fun navigateToAutopayTermsScreen(span: URLSpan) {
        analyticsManager.get().addModuleActionItem(
            "autopay_terms",
            "module_2"
        )

        val intent = AutopayTermsActivity.createIntent(this, AgreementMode.ReadOnly)

        startActivity(intent)
    }

    /**
     * Agreeable mode returns an "agreed" boolean, which onActivityResult turns into enableAutopay
     * or an unchecked widget.
     */
    private fun navigateToAutopayTermsForResult() {
        analyticsManager.get().addModuleActionItem(
            "autopay_terms",
            "module_2"
        )

        // request code 10 is handled in onActivityResult
        startActivityForResult(
            AutopayTermsActivity.createIntent(
                this,
                AgreementMode.Agreeable
            ), 10
        )
    }

    private fun navigateToActivationComplete() {
        startActivity(ActivationCompleteActivity.createIntent(this))
    }


    private fun renderPriceState(priceState: PriceState) {
        when (priceState) {
            PriceState.Loading -> {
                activateButton.disable()
            }
            is PriceState.Error -> {
                // A redelivered error returns before disabling the button or showing the snackbar,
                // so the message appears only once.
                if (priceState.isRedelivered) return
                activateButton.disable()
                showSnackbar(
                    getString(R.string.pre_active_confirmation_price_error)
                )
            }
            is PriceState.Success -> {
                activateButton.enable()
                paymentInfoLabel.showView()
                paymentInfoLabel.text = getString(
                    R.string.pre_active_confirmation_description_payment_info,
                    priceState.firstMonthPrice
                )
                // Decides which activation call the activate button makes later; until a Success
                // state arrives the flag keeps its previous value.
                autopayAllowed = priceState.isColdSimUser
                // The label's text is then replaced with HTML content. For example, 49.99 is above
                // 39.99 and uses pre_active_confirmation_description_payment_info, while 29.99
                // uses pre_active_byod_confirmation_description_payment_info; both get
                // formatCurrency's value.
                if (priceState.firstMonthPrice > 39.99) {
                    paymentInfoLabel.setHtmlTextViewContent(
                        getString(
                            R.string.pre_active_confirmation_description_payment_info,
                            formatCurrency(priceState.firstMonthPrice)
                        )
                    )
                } else {
                    paymentInfoLabel.setHtmlTextViewContent(
                        getString(
                            R.string.pre_active_byod_confirmation_description_payment_info,
                            formatCurrency(priceState.firstMonthPrice)
                        )
                    )
                }
            }
        }
    }

    private fun renderActivateUiModel(flowState: FlowState) {
        Timber.d("[onActivateUiModelChanged] activateUiModel=$flowState")

        when (flowState) {
            // Idle puts the button into its loading state; every other state clears it before
            // navigating or showing an error.
            FlowState.Idle -> {
                activateButton.setLoading(true)
            }
            FlowState.Completed -> {
                activateButton.setLoading(false)
                navigateToActivationComplete()
            }
            is FlowState.FlowError -> {
                if (flowState.isRedelivered) return
                activateButton.setLoading(false)
                showErrorDialog(error = flowState.error)
            }
            is FlowState.FlowSuccess -> {
                // On FlowSuccess the response goes to ActivationProgressActivity, while Completed
                // opens ActivationCompleteActivity instead.
                activateButton.setLoading(false)
                startActivity(
                    ActivationProgressActivity.createIntentWithActivation(
                        this,
                        flowState.response,
                        true
                    )
                )
            }
        }
    }

    private fun renderAutopayUiModel(autopayUpdate: AutopayUpdate) {
        Timber.d("[onAutopayUiModelChanged] uiModel=$autopayUpdate")

        when (autopayUpdate) {
            is AutopayUpdate.UpdateError -> {
                // The toggle below flips the widget's checked state away from where the failed
                // request left it; redelivered errors skip this so the widget is not flipped
                // twice.
                if (autopayUpdate.isRedelivered) return
                autopayWidget.showLoading = false
                autopayWidget.toggle()
                showErrorDialog(error = autopayUpdate.error)
            }
            is AutopayUpdate.AutopayState -> {
                autopayWidget.showLoading = false
                autopayWidget.setChecked(autopayUpdate.enabled)
            }
            AutopayUpdate.Loading -> {
                autopayWidget.showLoading = true
            }
        }
    }

    private fun renderBraintreeResponse(response: PaymentResponse) {
        Timber.d("[onBraintreeResponse] response=$response")

        // Runs before the branch for every response, including PendingResult and
        // NotBraintreeResult, whose branches do nothing more.
        viewModel.cancelLoading()

        when (response) {
            is PaymentResponse.SuccessResult -> {
                viewModel.handleBraintreeResult(response.result)
            }
            PaymentResponse.CancelledResult -> {
                viewModel.hideLoading()
            }
            is PaymentResponse.ErrorResult -> {
                viewModel.showPaymentError(response.error)
            }
            PaymentResponse.PendingResult -> {
            }
            PaymentResponse.NotBraintreeResult -> {
            }
        }
    }

    private fun renderPaymentMethodUiModel(payment: PaymentUiState) {
        Timber.d("[onPaymentMethodUiModelChanged] defaultPaymentMethodUiModel=$payment")

        when (payment) {
            is PaymentUiState.Idle -> {
                progressIndicatorWrapper.crossFadeViews(mainContentContainer, visibilityMode)
                updatePaymentMethodButtonEnabledState(payment.enableInput)
            }
            PaymentUiState.Loading -> {
                mainContentContainer.crossFadeViews(progressIndicatorWrapper, visibilityMode)
            }
            is PaymentUiState.PaymentMethodInfo -> {
                progressIndicatorWrapper.crossFadeViews(mainContentContainer, visibilityMode)
                updatePaymentMethodValue(payment.transformer)
            }
            is PaymentUiState.PaymentMethods -> {
                // Returning on redelivery keeps the chooser sheet from opening again or a token
                // being fetched again for the same event.
                if (payment.isRedelivered) return
                Timber.d(payment.paymentMethods.toString())
                // An empty list skips the chooser and goes straight to adding a method:
                // fetchClientToken leads to ClientTokenInfo, which launches the drop-in helper.
                if (payment.paymentMethods.isEmpty()) {
                    viewModel.fetchClientToken()
                } else {
                    // The list is shown from position 0; the fragment reports the choice through
                    // onPaymentMethodSelected, onAddNewPaymentMethod or onPaymentMethodRemoved.
                    PaymentMethodsFragment.newInstance(payment.paymentMethods, 0)
                        .show(supportFragmentManager, " ")
                }
            }
            is PaymentUiState.UpdateError -> {
                // Applied before the redelivery check, so the displayed method text is refreshed
                // even for a redelivered error.
                updatePaymentMethodValue(payment.transformer)
                // A retrieval failure is handled like an empty list and moves on to adding a
                // method; every other error code shows a dialog.
                if (payment.error.code == ErrorCodes.PAYMENT_ERROR_RETRIEVING_PAYMENT_METHODS.code) {
                    if (payment.isRedelivered) return
                    Timber.d(payment.error.message.toString())
                    viewModel.fetchClientToken()
                } else {
                    if (payment.isRedelivered) return
                    progressIndicatorWrapper.crossFadeViews(mainContentContainer, visibilityMode)
                    showErrorDialog(error = payment.error)
                }
            }
            is PaymentUiState.ClientTokenInfo -> {
                progressIndicatorWrapper.crossFadeViews(mainContentContainer, visibilityMode)
                // Loading is stopped before the helper launches; its result comes back through
                // onActivityResult.
                viewModel.stopLoading()
                braintreeManager.launch(this, payment.clientToken)
            }
        }
    }

    private fun shouldShowIntroAnimation(): Boolean {
        // launchType is checked together with the extra, so a caller asking for the intro still
        // gets the plain state on other launch types.
        return showIntroAnimation && launchType == LaunchType.FIRST_LAUNCH
    }

    private fun updatePaymentMethodButtonEnabledState(enable: Boolean) {
        Timber.d("[updatePaymentMethodButtonEnabledState] enable=$enable")

        if (enable) {
            paymentMethodButton.throttleAndTrackEvents("change_payment", "module 1") {
                viewModel.fetchPaymentMethods()
            }
        } else {
            // Removing the listener is how the button is disabled; the view itself stays enabled.
            paymentMethodButton.setOnClickListener(null)
        }
    }

    private fun updatePaymentMethodValue(paymentTypeText: PaymentTypeText) {
        paymentMethodValue.setTextWithFade(paymentTypeText.detailText)
    }

    override fun onPaymentMethodSelected(method: VisiblePaymentMethod, position: Int) {
        Timber.d("[onPaymentMethodSelected] PreActiveLandingActivity Payment ResourceId: ${method.resourceId} selected")
        viewModel.setDefaultPaymentMethodById(method.resourceId)
    }

    override fun onAddNewPaymentMethod(paymentType: String, position: Int) {
        Timber.d("[onPaymentMethodsUiModelChanged] PreActiveLandingActivity add-new method of type: $paymentType")
        viewModel.fetchClientToken()
    }

    override fun onPaymentMethodRemoved(method: VisiblePaymentMethod) {
        showErrorDialog(GeneralError(getString(R.string.dialog_payment_method_expired_text)))
    }

    @Suppress("ComplexMethod")
     override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Every activity result is passed to the helper, including request code 10; results that
        // are not its own come back as NotBraintreeResult.
        val braintreeResponse = braintreeManager.handleActivityResult(requestCode, resultCode, data)
        // The subscription is added to compositeDisposable; an error is only logged and leaves the
        // UI unchanged.
        braintreeResponse.subscribeBy(
            onError = {
                Timber.e(it, "[onActivityResult] braintreeResponse error")
            },
            onSuccess = { response -> renderBraintreeResponse(response) }
        ).addTo(compositeDisposable)

        // Only RESULT_OK for request code 10 is handled; any other result code leaves the autopay
        // widget as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == 10) {
            // A missing Intent or extra counts as not agreed, so the widget is unchecked.
            val agreed = data?.getBooleanExtra("agreed", false) ?: false

            if (agreed) {
                viewModel.enableAutopay()
            } else {
                autopayWidget.setChecked(false)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stops setup when the activity is already finishing at this point, so no layout,
        // listeners or observers are created.
        if (isFinishing) return

        setContentView(R.layout.activation_confirmation_activity)

        setSupportActionBar(toolbar)

        waterfallToolbar.attachTo(scrollview)

        // The payment button gets a click handler at once; later PaymentUiState.Idle states may
        // remove or restore it.
        updatePaymentMethodButtonEnabledState(true)

        activateButton.throttleClicks(scheduler) { parentView, buttonView ->
            analyticsManager.get().addModuleActionItem(
                "activate",
                "module_3"
            )
            trackEvent("activate_service_clicked", "", "button")

            // Uses the flag from the last PriceState.Success; the button is disabled during
            // Loading and after a non-redelivered Error.
            if (autopayAllowed) viewModel.activateColdSimService(this)
            else viewModel.activateService(this)
        }

        val autopayTermsLinkText = getString(R.string.pre_active_confirmation_autopay_terms_link)
        val autopayTermsClickableLinkText = autopayTermsLinkText.wrapInHtmlLink("")
        val autopayTermsDescription = getString(R.string.pre_active_confirmation_autopay_terms_description)
        val description = String.format(autopayTermsDescription, autopayTermsClickableLinkText)

        // Link taps on the description are throttled before they open the read-only terms screen.
        val throttler = UrlSpanLinkThrottler(compositeDisposable, scheduler, ::navigateToAutopayTermsScreen)

        autopayWidget.findViewById<TextView>(R.id.progressToggleDescription).applyClickableHtml(description, throttler::throttle)

        autopayWidget.checkedChanges()
            .subscribe { checked ->
                analyticsManager.get().addModuleActionItem("autopay_selection", "module_2")
                // Checking the box does not enable autopay yet; it opens the terms, and only an
                // "agreed" result calls enableAutopay. Unchecking disables it directly.
                if (checked) {
                    navigateToAutopayTermsForResult()
                } else {
                    viewModel.disableAutopay()
                }
            }
            .addTo(compositeDisposable)

        // Each observer uses !!, so a null value posted to any of these LiveData streams throws
        // instead of being ignored.
        viewModel.paymentMethodUiModelLiveData.observe(
            this,
            Observer { renderPaymentMethodUiModel(it!!) })
        viewModel.activateUiModelLiveData.observe(
            this,
            Observer { renderActivateUiModel(it!!) })
        viewModel.autopayUiModelLiveData.observe(this, Observer { renderAutopayUiModel(it!!) })
        viewModel.confirmationEventLiveData.observe(this, Observer { renderPriceState(it!!) })

        // Hidden until PriceState.Success shows it with the price text.
        paymentInfoLabel.makeInvisible()

        // Runs after the observers and the checkedChanges subscription are in place, so its
        // setChecked(false) happens with them attached.
        initializeUiState()

        paymentMethodValue.setupTextView()
    }
}
