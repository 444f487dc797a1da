/*
 * Shows an error page after a failed payment, with a try-another-method button and an optional
 * cancel button built from the page's actions. The fragment's view model and an activity-scoped
 * view model publish states into four observers, which handleUiModel, handleLandingState and
 * handleActivateUiModel turn into loaders, snackbars, navigation or further actions. A
 * WalletPaymentCalls state stores the response and its "wallet" page. The add-payment, set-payment
 * and continue actions are built from that page, so they do nothing until it has arrived. When no
 * payment method can be listed, a client token is requested, and a ClientTokenInfo state then
 * launches the Braintree manager.
 */
package com.mirodor.flagship.ice.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.payment.dropin.DropInHelper
import app.factory.BasePageFragment
import app.cart.ResponseToBlockMapper
import app.cart.FlowUtils
import com.mirodor.flagship.account.model.PreActiveShoppingBraintreeRequest
import com.mirodor.flagship.activation.ui.FlowState
import com.mirodor.flagship.atomic.atoms.setHtmlTextViewContent
import com.mirodor.flagship.core.model.ErrorCodes
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.ActivityViewModel
import com.mirodor.flagship.core.ui.AddressEntryViewConfig
import com.mirodor.flagship.core.ui.BackgroundStyle
import com.mirodor.flagship.core.ui.BaseActivity2
import com.mirodor.flagship.core.ui.base.BaseFragment
import com.mirodor.flagship.core.ui.composition.CloseButtonStyle
import com.mirodor.flagship.core.ui.composition.LoadingHost
import com.mirodor.flagship.core.ui.composition.NavigationAction
import com.mirodor.flagship.core.ui.dialog.LoaderStyle
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.showView
import com.mirodor.flagship.payment.ui.PaymentMethodsFragment
import com.mirodor.flagship.shop.landing.PaymentViewState
import com.mirodor.flagship.shop.page.PaymentPage
import com.yahoo.harmony.R
import kotlinx.android.synthetic.main.template_payment_errorscreen.*
import timber.log.Timber

/**
 * Page shown after a failed payment. It offers a button to try another payment
 * method and an optional cancel button, both driven by the page's actions.
 */
class PaymentErrorFragment : BasePageFragment<CancelConfirmationTemplate>() {
    /**
     * Builds a new fragment for a response, keeping the response in the arguments under
     * BaseFragment.responseKey, so NAFResponse must be Serializable.
     */
    companion object : ResponseToBlockMapper {
        override fun toBlock(response: NAFResponse): BasePageFragment<*> = PaymentErrorFragment().apply {
            arguments = Bundle().apply {
                putSerializable(BaseFragment.responseKey, response)
            }
        }
    }

    override fun getLayoutResId(): Int = R.layout.template_payment_errorscreen

    override fun getScrollTargetId(): Int = R.id.scrollview

    override fun getScrollView(): View? = scrollview

    /**
     * Both are lazy, so viewModelFactory is first read when viewModel is first used, not while the
     * fragment is being constructed.
     */
    private val factoryLazy = lazy { viewModelFactory }
    /**
     * Scoped to this fragment, unlike activityViewModel, which is shared with everything else in
     * the same activity.
     */
    private val viewModel = lazy {
        ViewModelProviders.of(this, factoryLazy.value)
            .get(PaymenErrorScreenViewModel::class.java)
    }
    lateinit var addressEntryViewConfig: AddressEntryViewConfig

    private lateinit var activityViewModel: ActivityViewModel
    /**
     * Set together by the WalletPaymentCalls state; while they are null, the add-payment,
     * set-payment and dismissed branches skip their actions.
     */
    private var nafResponse: NAFResponse? = null
    private var walletPage: PaymentPage? = null
    lateinit var dropInHelper: DropInHelper

    override fun onFragmentAttached(context: Context) {
        // Scoped to the activity, so its uiModel, braintreeManager and client-token requests are
        // shared with the other screens of that activity.
        activityViewModel = ViewModelProviders.of(requireActivity(), viewModelFactory).get(ActivityViewModel::class.java)
    }

    override fun onViewReady(parentRootView: View, savedInstanceState: Bundle?) {
        // The icon comes from the flow helper, but when undoIcon is null or blank and
        // showBackButton is false, no close button is shown. The !! means page and showBackButton
        // must be non-null here.
        var style = FlowUtils.helpers.backIconFor(page)
        if (page?.undoIcon.isNullOrBlank() && !page?.showBackButton!!) {
            style = CloseButtonStyle.NONE
        }

        configureToolbar(BackgroundStyle.TRANSPARENT, style)

        // Throws if the page or its title is null.
        setPageTitle(page?.pageTitle!!)

        initLayout()
    }

    override fun releaseViews() {
        // Removes exactly the four sources that initViews observes.
        viewModel.value.uiModel.removeObservers(this)
        viewModel.value.paymentMethodsModel.removeObservers(this)
        viewModel.value.activationModel.removeObservers(this)
        activityViewModel.uiModel.removeObservers(this)
    }

    override fun initViews() {
        // Each observer unwraps with !!, so a null value posted to any source throws.
        viewModel.value.uiModel.observe(this,
            Observer<WalletFlowState> { uiModel ->
                handleUiModel(uiModel!!)
            })
        viewModel.value.paymentMethodsModel.observe(this,
            Observer<PaymentViewState> { uiModel ->
                handleLandingState(uiModel!!)
            })
        // The activity-level model feeds the same handler as paymentMethodsModel, so landing
        // states from either source are handled alike.
        activityViewModel.uiModel.observe(this,
            Observer<PaymentViewState> { uiModel ->
                handleLandingState(uiModel!!)
            })
        viewModel.value.activationModel.observe(
            this,
            Observer<FlowState> { stateModel ->
                handleActivateUiModel(stateModel!!)
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun handleActivateUiModel(activateUiModel: FlowState) {
        Timber.d("[onActivateUiModelChanged] activateUiModel=$activateUiModel")
        // Idle shows the spinner on the try button, and Completed clears it.
        when (activateUiModel) {
            FlowState.Idle -> {
                tryNewPaymentMethodButton.setLoading(true)
            }
            FlowState.Completed -> {
                tryNewPaymentMethodButton.setLoading(false)
            }

            is FlowState.FlowError -> {
                // A redelivered error returns before clearing the loader, so it is not shown a
                // second time.
                if (activateUiModel.isRedelivered()) return
                tryNewPaymentMethodButton.setLoading(false)
                showErrorSnackbar(activateUiModel.error)
            }

            is FlowState.FlowSuccess -> {
                tryNewPaymentMethodButton.setLoading(false)
                // Opens the activation progress screen for the response, passing true as its third
                // argument.
                startActivity(
                    context?.let {
                        ActivationProgressActivity.createIntentWithActivation(
                            it,
                            activateUiModel.response,
                            true
                        )
                    }
                )
            }
        }
    }

    private fun handleLandingState(state: PaymentViewState) {
        when (state) {
            is PaymentViewState.Idle,
            PaymentViewState.Reset -> {
            }
            is PaymentViewState.ClientTokenInfo -> {
                // The token is used only when the host is a BaseActivity2; for any other host the
                // loader is hidden and nothing is launched.
                viewModel.value.hideLoading()
                (activity as? BaseActivity2)?.also { activity ->
                    activityViewModel.braintreeManager.launch(activity, state.clientToken, state.requestCode)
                }
            }
            is PaymentViewState.PaymentMethods -> {
                (activity as? LoadingHost)?.detachContent()
                Timber.d(state.paymentMethods.toString())
                // An empty list asks for a client token under the UpdatePaymentMethod request
                // code, so the user can add a method instead of picking one.
                if (state.paymentMethods.isEmpty()) {
                    if (activity is BaseActivity2) {
                        activityViewModel.requestClientToken(PreActiveShoppingBraintreeRequest.UpdatePaymentMethod.requestCode)
                    }
                    return
                }
                // A non-empty list navigates to the payment-methods screen with that list.
                dispatchAction(
                    NavigationAction(
                        PaymentMethodsFragment.newInstance(
                            state.paymentMethods,
                            0,
                            1
                        )
                    )
                )
            }
            is PaymentViewState.UpdateError -> {
                (activity as? LoadingHost)?.detachContent()
                // A failure to retrieve methods is handled like an empty list and shows no
                // snackbar. This check runs before the redelivery check, so it runs again on
                // redelivery. Any other error code shows a snackbar once.
                if (state.error.code == ErrorCodes.PAYMENT_ERROR_RETRIEVING_PAYMENT_METHODS.code) {
                    Timber.d(state.error.message.toString())
                    if (activity is BaseActivity2) {
                        activityViewModel.requestClientToken(PreActiveShoppingBraintreeRequest.UpdatePaymentMethod.requestCode)
                    }
                    return
                }

                if (state.isRedelivered()) return
                showErrorSnackbar(state.error)
            }
            is PaymentViewState.PaymentMethodInfo -> {
                (activity as? LoadingHost)?.detachContent()
                // Passes the state's resourceId to the view model and then dismisses the shared
                // loader.
                viewModel.value.showErrorCode(state.resourceId)
                activityViewModel.dismissLoading()
            }
            is PaymentViewState.PaymentMethodAddSuccess -> {
                (activity as? LoadingHost)?.detachContent()
                // Builds the wallet's addPayment action, puts the nonce into its params under
                // "nonce", and runs it with the stored response. If the page, the action or the
                // response is missing, nothing happens.
                walletPage?.walletActions?.addPayment?.toAction(walletPage?.actions)?.also { action ->
                    action.params["nonce"] = state.nonce
                    nafResponse?.let { response ->
                        viewModel.value.executeActionForPaymentScreen(
                            action,
                            response
                        )
                    }
                }
            }
            else -> {}
        }
    }

    private fun handleUiModel(uiModel: WalletFlowState) {
        Timber.d("[onUiModelChanged] uiModel=$uiModel")
        when (uiModel) {
            is WalletFlowState.Error -> {
                (activity as? LoadingHost)?.detachContent()
                // Same rule as in the landing handler: a retrieval failure requests a client token
                // instead of showing a snackbar.
                if (uiModel.error.code == ErrorCodes.PAYMENT_ERROR_RETRIEVING_PAYMENT_METHODS.code) {
                    Timber.d(uiModel.error.message.toString())
                    (activity as? BaseActivity2)?.let {
                        activityViewModel.requestClientToken(PreActiveShoppingBraintreeRequest.UpdatePaymentMethod.requestCode)
                    }
                    return
                }

                if (uiModel.isRedelivered()) return
                showErrorSnackbar(uiModel.error)
            }
            is WalletFlowState.PaymentMethodUpdateSuccess -> {
                (activity as? LoadingHost)?.detachContent()
                walletPage?.walletActions?.setPayment?.toAction(walletPage?.actions)?.also { action ->
                    action.params["resourceId"] = uiModel.resourceId.toString()
                    nafResponse?.let { response ->
                        viewModel.value.executeActionForPaymentScreen(
                            action,
                            response
                        )
                    }
                }
            }
            is WalletFlowState.Pending -> {
                (activity as? LoadingHost)?.setLoading(false, LoaderStyle.LIGHTEN_BLUE_LOADER)
            }
            is WalletFlowState.CacheHit -> {
                (activity as? LoadingHost)?.setLoading(false, LoaderStyle.LIGHTEN_BLUE_LOADER)
            }
            is WalletFlowState.CtaError -> {
                (activity as? LoadingHost)?.detachContent()
                if (uiModel.isRedelivered()) return
                // A CTA error is shown in the inline text view instead of a snackbar, and a null
                // message becomes an empty text.
                errorPaymentTextView.showView()
                errorPaymentTextView.text = uiModel.error.message ?: ""
            }
            is WalletFlowState.CtaSuccess -> {
                (activity as? LoadingHost)?.detachContent()
                if (uiModel.isRedelivered()) return
                // A redelivered success is skipped, so the response is displayed once.
                viewModel.value.displayResponse(this, uiModel.response)
            }
            is WalletFlowState.WalletPaymentCalls -> {
                (activity as? LoadingHost)?.detachContent()
                nafResponse = uiModel.response
                // The response must contain a "wallet" page of type PaymentPage, otherwise the
                // cast throws. Payment methods are loaded only after these fields are set, so
                // later states can build wallet actions.
                walletPage = uiModel.response.pages["wallet"] as PaymentPage
                viewModel.value.loadPaymentMethods()
            }
            is WalletFlowState.Dismissed -> {
                (activity as? LoadingHost)?.detachContent()
                walletPage?.walletActions?.continuePayment?.toAction(walletPage?.actions)?.also { action ->
                    if (action.destination == "/v1/nativeapp/activateOrder") {
                        viewModel.value.activateColdSimService(requireActivity())
                    } else nafResponse?.let { response -> viewModel.value.executeAction(action, response) }
                }
            }
        }
    }

    /**
     * Suppressed because toLowerCase() is called without a locale.
     */
    @SuppressLint("DefaultLocale")
    private fun initLayout() {
        //Heading Image
        page?.imageReference?.run {
            // The page's image key selects an entry in page.images. Its src is lowercased and
            // resolved as a drawable name, so a src of "ErrorIcon" looks up the drawable
            // "erroricon".
            val imageReference = page?.images?.get(this)?.src
            imageReference?.let {
                imageView.setBackgroundResource(
                    resources.getIdentifier(it.toLowerCase(), "drawable", requireContext().packageName)
                )
            }
        }

        page?.heading?.let {
            // The heading is rendered as HTML content.
            headingErrorText.setHtmlTextViewContent(it)
        }

        // The try button is visible only when the page defines its CTA and is hidden otherwise.
        if (page?.tryPaymentCta != null) {
            tryNewPaymentMethodButton.showView()
            val cta = page?.tryPaymentCta
            cta?.let { ctaData ->
                tryNewPaymentMethodButton.text =
                    ctaData.title
                // With no action, the button still shows its title but gets no click handler.
                // Clicks are throttled on the scheduler provider, and a click does nothing while
                // getResponse() is null.
                ctaData.action?.toAction(page?.actions)?.also { action ->
                    tryNewPaymentMethodButton.throttleClicks(
                        schedulerProvider
                    ) { _, _ ->
                        getResponse()?.let { response ->
                            viewModel.value.executeAction(
                                action,
                                response
                            )
                        }
                    }
                }
            }
        } else {
            tryNewPaymentMethodButton.hideView()
        }

        // There is no else branch, so when no cancel CTA exists, the button keeps whatever
        // visibility the layout gives it.
        if (page?.cancelCta != null) {
            cancelButton.showView()
            val cta = page?.cancelCta
            cta?.let { ctaData ->
                cancelButton.text =
                    ctaData.title
                // Wired the same way as the try button: throttled clicks run the cancel action
                // with the current response.
                ctaData.action?.toAction(page?.actions)?.also { action ->
                    cancelButton.throttleClicks(
                        schedulerProvider
                    ) { _, _ ->
                        getResponse()?.let { response ->
                            viewModel.value.executeAction(
                                action,
                                response
                            )
                        }
                    }
                }
            }
        }
    }
}
