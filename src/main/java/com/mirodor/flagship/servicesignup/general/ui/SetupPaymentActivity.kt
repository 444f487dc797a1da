/*
 * Screen where the user sets up a payment method, driven by states that the view model emits. A
 * press on the setup button fetches payment methods. An empty list leads to fetching a client
 * token, while a non-empty one opens a payment method picker. A client token launches the drop-in
 * helper, whose result arrives in onActivityResult and goes back to the view model. The intent's
 * presentation mode picks one injected navigation proxy in onCreate, and the Completed state hands
 * the next steps to that proxy.
 */
package com.mirodor.flagship.servicesignup.general.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.payment.dropin.DropInHelper
import com.mirodor.flagship.core.model.ErrorCodes
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.BaseActivity
import com.mirodor.flagship.core.ui.PresentationMode
import com.mirodor.flagship.core.ui.hideKeyboard
import com.mirodor.flagship.core.ui.showErrorDialog
import com.mirodor.flagship.core.util.ToolbarUtils
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.showView
import com.mirodor.flagship.payment.model.VisiblePaymentMethod
import com.mirodor.flagship.payment.ui.PaymentMethodListener
import com.mirodor.flagship.payment.ui.PaymentMethodsFragment
import com.yahoo.harmony.R
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import kotlinx.android.synthetic.main.setup_payment_activity.*
import timber.log.Timber

/**
 * Activity to allow the user to setup/add a payment method.
 *
 * How To Navigate to this screen:
 *
 *  val intent = SetupPaymentActivity.createIntent(context, PresentationMode.STANDARD)
 *
 */
class SetupPaymentActivity : BaseActivity(), PaymentMethodListener {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var braintreeManager: DropInHelper

    // Set of possible setup payment navigation types
    @Inject
    lateinit var setupPaymentNavigationSet: Set<@JvmSuppressWildcards SetupPaymentInjector>

    /**
     * Assigned in onCreate before observation starts, so the Completed state can always reach it.
     */
    private lateinit var navigationProxy: SetupPaymentInjector

    /**
     * Created on first access, which needs viewModelFactory injected first; the provider keeps the
     * same instance across configuration changes.
     */
    val viewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[SetupPaymentViewModel::class.java]
    }

    private fun renderUiModel(state: SetupPaymentState) {
        Timber.d("[onUiModelChanged] uiModel=$state")

        when (state) {
            is SetupPaymentState.Idle -> {
                setupPaymentButton.setLoading(false)
                setSetupPaymentButtonEnabled(state.enableInput)
            }

            SetupPaymentState.Empty -> setupPaymentButton.setLoading(true)

            is SetupPaymentState.Error -> {
                setupPaymentButton.setLoading(false)
                val e = state.error.code

                // A failure to retrieve payment methods never reaches the user; it falls through
                // to fetching a client token so the user can add a new method instead.
                if (e == ErrorCodes.PAYMENT_ERROR_RETRIEVING_PAYMENT_METHODS.code) {
                    Timber.d(state.error.message.toString())
                    viewModel.fetchClientToken()
                    return
                }

                // Errors flagged as redelivered return before the dialog, so the same error is not
                // shown twice.
                if (state.isRedelivered) {
                    return
                }
                showErrorDialog(state.error)
            }

            is SetupPaymentState.ClientTokenInfo -> {
                // Loading is hidden before the drop-in screen opens; its result comes back through
                // onActivityResult.
                viewModel.hideLoading()
                braintreeManager.launch(
                    this,
                    state.clientToken
                )
            }

            is SetupPaymentState.PaymentMethods -> {
                // A redelivered list is ignored so the picker is not opened a second time.
                if (state.isRedelivered) {
                    return
                }
                Timber.d(state.paymentMethods.toString())
                setupPaymentButton.setLoading(false)
                if (state.paymentMethods.isEmpty()) {
                    // no default or registered payments, go get the user a token to add one.
                    viewModel.fetchClientToken()
                } else {
                    // we were able to get a payment method, show the fragment so the user can add one
                    // or select an existing payment method
                    PaymentMethodsFragment.newInstance(
                        state.paymentMethods,
                        0
                    ).show(supportFragmentManager, " ")
                }
            }

            SetupPaymentState.Completed -> {
                navigationProxy.injectPaymentSteps(this)
            }
        }
    }

    /**
     * Enabling binds a throttled click handler that hides the keyboard and fetches payment
     * methods; disabling clears the listener. Each Idle state calls this with its enableInput
     * flag, so the handler is rebound or removed on every Idle.
     */
    private fun setSetupPaymentButtonEnabled(enable: Boolean) {
        Timber.d("[updateSetupPaymentButtonEnabledState] enable=$enable")

        if (enable) {
            setupPaymentButton.throttleClicks(scheduler) { parentView, _ ->
                hideKeyboard(parentView)
                viewModel.fetchPaymentMethods()
            }
        } else {
            setupPaymentButton.setOnClickListener(null)
        }
    }

    // Called when an existing payment method is selected
    override fun onPaymentMethodSelected(method: VisiblePaymentMethod, i: Int) {
        Timber.d("[onPaymentMethodSelected] PreActiveLandingActivity Payment ResourceId: ${method.resourceId} selected")
        viewModel.setDefaultPaymentMethodById(method.resourceId)
    }

    // Called when the user chooses to add a new payment method
    override fun onAddNewPaymentMethod(paymentType: String, i: Int) {
        Timber.d("[onPaymentMethodsUiModelChanged] PreActiveLandingActivity add-new method of type: $paymentType")
        viewModel.fetchClientToken()
    }

    /**
     * A removed method is only reported, with the expired payment method message.
     */
    override fun onPaymentMethodRemoved(method: VisiblePaymentMethod) {
        showErrorDialog(
            GeneralError(
                getString(R.string.dialog_payment_method_expired_text)
            )
        )
    }

    /**
     * Every activity result goes to the drop-in helper; a success value is forwarded to the view
     * model and errors are only logged, with the subscription tracked in compositeDisposable.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Braintree's launch handler
        braintreeManager.handleActivityResult(requestCode, resultCode, data)
            .subscribeBy(
                onError = { Timber.e(it, "[onActivityResult] Braintree response error") },
                onSuccess = { viewModel.onBraintreeResponse(it) }
            ).addTo(compositeDisposable)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) {
            return
        }

        setContentView(R.layout.setup_payment_activity)

        // This will allow us to access the PresentationMode passed in via our Intent
        val navigationType = PresentationMode.values()[intent.getIntExtra(
            "navigation_type",
            PresentationMode.STANDARD.ordinal
        )]

        // first throws if no injected proxy matches the mode, so each PresentationMode passed in
        // needs a registered proxy.
        navigationProxy =
            setupPaymentNavigationSet.first { it.navigator == navigationType }.also {
                Timber.d("[onCreate] navigationProxy=$it")
            }

        setSupportActionBar(toolbar)

        navigationProxy.injectActivity(this)

        ToolbarUtils.bindWaterfall(
            waterfallToolbar,
            scrollview
        )

        // Referrals show only when the feature is enabled and a registration email exists;
        // otherwise the price text is set instead.
        if (viewModel.isReferralsEnabled() && viewModel.hasRegistrationEmail()) {
            referrals.showView()
        } else {
            referrals.hideView()
            totalPriceText.text = getString(R.string.setup_payment_service_price_text)
        }

        // Initialize to enabled so that presses are allowed
        setSetupPaymentButtonEnabled(true)

        // Observation starts last, so the views and the proxy are ready before the first state is
        // rendered.
        viewModel.uiModel.observe(this, Observer { renderUiModel(it!!) })
    }

    companion object {
        /**
         * Stores the mode's ordinal, which onCreate maps back through PresentationMode.values();
         * an intent without this extra also falls back to STANDARD.
         */
        fun createIntent(context: Context, navigationType: PresentationMode) =
            Intent(context, SetupPaymentActivity::class.java).apply {
                putExtra("navigation_type", navigationType.ordinal)
            }
    }
}
