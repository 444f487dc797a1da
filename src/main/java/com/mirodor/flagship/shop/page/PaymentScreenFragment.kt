/*
 * Renders a shop payment page from a server response and runs the payment-method flow behind it.
 * initLayout fills the title, line items and total from the page's items, then wires the continue,
 * next and cancel buttons to view-model actions that carry the current response. Two kinds of
 * state feed the fragment: uiModelData goes to handleUiModel, while paymentMethodsData and the
 * activity view model's uiModel both go to handleLandingState. A WalletPaymentCalls model stores
 * walletResponse and walletPage and then loads payment methods. An empty list or a retrieval error
 * requests a client token, and the later nonce or chosen method is sent through the wallet's
 * actions.
 */
package com.mirodor.flagship.shop.page

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.cart.FlowUtils
import app.cart.ResponseToBlockMapper
import app.factory.BasePageFragment
import app.payment.dropin.DropInHelper
import com.mirodor.flagship.account.model.PreActiveShoppingBraintreeRequest
import com.mirodor.flagship.atomic.atoms.setCustomTextColor
import com.mirodor.flagship.atomic.atoms.setHtmlTextViewContent
import com.mirodor.flagship.atomic.atoms.setTextStyle
import com.mirodor.flagship.core.model.ErrorCodes
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.AddressEntryViewConfig
import com.mirodor.flagship.core.ui.ActivityViewModel
import com.mirodor.flagship.core.ui.BackgroundStyle
import com.mirodor.flagship.core.ui.BaseActivity2
import com.mirodor.flagship.core.ui.base.BaseFragment
import com.mirodor.flagship.core.ui.composition.LoadingHost
import com.mirodor.flagship.core.ui.composition.NavigationAction
import com.mirodor.flagship.core.ui.dialog.LoaderStyle
import com.mirodor.flagship.core.util.dpToPx
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.showView
import com.mirodor.flagship.payment.ui.PaymentMethodsFragment
import com.mirodor.flagship.servicesignup.general.ui.ImeiNotCompatibleActivity
import com.mirodor.flagship.shop.landing.PaymentViewState
import com.yahoo.harmony.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.template_payment_screen.*
import timber.log.Timber

/**
 * FACTORY.toBlock creates instances and stores the response in the arguments under
 * BaseFragment.argResponseKey; page and response are then read through the base class.
 */
class PaymentScreenFragment : BasePageFragment<ShopPage>() {

    @Inject
    lateinit var dropInHelper: DropInHelper

    @Inject
    lateinit var addressEntryViewConfig: AddressEntryViewConfig

    /**
     * Scoped to this fragment and created lazily on first use, so the handlers and initViews all
     * share one PaymentViewModel.
     */
    private val viewModel : PaymentViewModel
            by lazy { ViewModelProviders.of(this, viewModelFactory).get(PaymentViewModel::class.java) }

    init {
        PreActiveShoppingBraintreeRequest.UpdatePaymentMethod.requestCode
    }

    /**
     * Assigned in onFragmentAttached from the activity's scope, so it is shared with the host
     * activity; initViews, releaseViews and the handlers would throw if they ran before attach.
     */
    private lateinit var activityViewModel: ActivityViewModel
    /**
     * Both stay null until a WalletPaymentCalls model arrives; the add, set and continue branches
     * check both and do nothing while either is null.
     */
    private var walletPage: PaymentPage? = null
    private var walletResponse: NAFResponse? = null

    /**
     * Receives PaymentViewState from both paymentMethodsData and the activity view model; most
     * branches first detach loading content and stop the continue button's loader before acting.
     */
    private fun handleLandingState(state: PaymentViewState) {
        when (state) {
            is PaymentViewState.Idle -> {
                continueOldButton.setLoading(false)
            }
            PaymentViewState.Reset -> continueOldButton.setLoading(true)
            is PaymentViewState.ClientTokenInfo -> {
                viewModel.hideLoading()
                // The launch happens only under BaseActivity2 or ImeiNotCompatibleActivity; under
                // any other host activity the token is dropped and nothing is launched.
                if (activity is BaseActivity2 || activity is ImeiNotCompatibleActivity) {
                    activityViewModel.braintreeManager.launch(
                        activity as Activity,
                        state.clientToken, state.requestCode
                    )
                }
            }
            is PaymentViewState.PaymentMethods -> {
                (activity as? LoadingHost)?.detachContent()
                continueOldButton.setLoading(false)
                Timber.d(state.paymentMethods.toString())
                if (state.paymentMethods.isEmpty()) {
                    // No previous payment method exists
                    if (activity is BaseActivity2 || activity is ImeiNotCompatibleActivity) {
                        // An empty list is treated as no saved method, so a client token is
                        // requested with the UpdatePaymentMethod request code; the ClientTokenInfo
                        // branch above launches with whatever token and code it receives.
                        activityViewModel.requestClientToken(PreActiveShoppingBraintreeRequest.UpdatePaymentMethod.requestCode)
                    }
                } else {
                    // With at least one saved method the list is shown in PaymentMethodsFragment
                    // instead of requesting a token.
                    dispatchAction(NavigationAction(PaymentMethodsFragment.newInstance(
                        state.paymentMethods, 0, 1)))
                }
            }
            is PaymentViewState.UpdateError -> {
                (activity as? LoadingHost)?.detachContent()
                continueOldButton.setLoading(false)
                when (state.error.code) {
                    // A retrieval failure is handled like an empty list: the same token request is
                    // made, so the user can still add a method.
                    ErrorCodes.PAYMENT_ERROR_RETRIEVING_PAYMENT_METHODS.code -> {
                        // Payment methods could not be retrieved
                        Timber.d(state.error.message.toString())
                        if (activity is BaseActivity2 || activity is ImeiNotCompatibleActivity) {
                            activityViewModel.requestClientToken(PreActiveShoppingBraintreeRequest.UpdatePaymentMethod.requestCode)
                        }
                    }
                    else -> {
                        // A redelivered state is skipped so showError runs once for each error.
                        if (state.isRedelivered) return
                        showError(state.error)
                    }
                }
            }
            is PaymentViewState.PaymentMethodInfo -> {
                (activity as? LoadingHost)?.detachContent()
                continueOldButton.setLoading(false)
                // The resource id goes back to the view model; handleUiModel's
                // PaymentMethodUpdateSuccess branch is the place that sends a resourceId through
                // the wallet's set-payment action.
                viewModel.showPaymentMethodUpdateSuccess(state.resourceId)
                activityViewModel.dismissLoading()
            }
            is PaymentViewState.PaymentMethodAddSuccess -> {
                (activity as? LoadingHost)?.detachContent()
                continueOldButton.setLoading(false)
                if (state.isRedelivered) return
                // Runs only after WalletPaymentCalls has filled walletPage and walletResponse.
                // Otherwise the new nonce is dropped without calling any action.
                walletPage?.walletActions?.addPayment?.toAction(walletPage?.actions)?.let { action ->
                    action.params["nonce"] = state.nonce
                    walletResponse?.let { r -> viewModel.callActionWithCompletion(action, r) }
                }
            }

            else -> {}
        }
    }

    /**
     * Receives PaymentUiModel from viewModel.uiModelData: errors, CTA results, loading states and
     * the wallet setup and completion steps.
     */
    private fun handleUiModel(uiModel: PaymentUiModel) {
        Timber.d("[onUiModelChanged] uiModel=$uiModel")
        when (uiModel) {
            is PaymentUiModel.Error -> {
                (activity as? LoadingHost)?.detachContent()
                continueOldButton.setLoading(false)
                when (uiModel.error.code) {
                    ErrorCodes.PAYMENT_ERROR_RETRIEVING_PAYMENT_METHODS.code -> {
                        // Payment methods could not be retrieved
                        Timber.d(uiModel.error.message.toString())
                        if (activity is BaseActivity2 || activity is ImeiNotCompatibleActivity) {
                            activityViewModel.requestClientToken(PreActiveShoppingBraintreeRequest.UpdatePaymentMethod.requestCode)
                        }
                    }
                    else -> {
                        if (uiModel.isRedelivered) return
                        showError(uiModel.error)
                    }
                }
            }
            is PaymentUiModel.PaymentMethodUpdateSuccess -> {
                (activity as? LoadingHost)?.detachContent()
                continueOldButton.setLoading(false)
                // The resource id is sent as a string parameter; as with the add branch, nothing
                // is sent until walletPage and walletResponse are set.
                walletPage?.walletActions?.setPayment?.toAction(walletPage?.actions)?.let { action ->
                    action.params["resourceId"] = uiModel.resourceId.toString()
                    walletResponse?.let { r -> viewModel.callActionWithCompletion(action, r) }
                }
            }
            is PaymentUiModel.Processing -> {
                (activity as? LoadingHost)?.setLoading(false, LoaderStyle.LIGHTEN_BLUE_LOADER)
            }
            is PaymentUiModel.Loading -> {
                (activity as? LoadingHost)?.setLoading(false, LoaderStyle.LIGHTEN_BLUE_LOADER)
            }
            is PaymentUiModel.CtaError -> {
                (activity as? LoadingHost)?.detachContent()
                if (uiModel.isRedelivered) return
                // CTA errors appear inline in errorPaymentTextView rather than through showError;
                // a null message leaves the view visible but empty.
                errorPaymentTextView.showView()
                errorPaymentTextView.text = uiModel.error.message ?: ""
            }
            is PaymentUiModel.CtaSuccess -> {
                (activity as? LoadingHost)?.detachContent()
                if (uiModel.isRedelivered) return
                // The CTA response is passed to the view model's flow handling with this fragment
                // as the host.
                viewModel.handleFlowResponse(this, uiModel.response)
            }
            is PaymentUiModel.WalletPaymentCalls -> {
                (activity as? LoadingHost)?.detachContent()
                walletResponse = uiModel.response
                // The cast is unchecked: a response without a "wallet" page of type
                // WalletCachePage throws here. walletResponse and walletPage are stored before loading
                // payment methods because the add, set and continue branches read both and do
                // nothing while either is null.
                walletPage = uiModel.response.pages["wallet"] as PaymentPage
                viewModel.loadPaymentMethods()
            }
            is PaymentUiModel.Completed -> {
                (activity as? LoadingHost)?.detachContent()
                // Unlike the add and set branches, which use callActionWithCompletion, the
                // wallet's continue action goes through callAction.
                walletPage?.walletActions?.continuePayment?.toAction(walletPage?.actions)?.let { a ->
                    walletResponse?.let { r ->
                        viewModel.callAction(a, r)
                    }
                }
            }

        }
    }

    /**
     * An item with a title only replaces headingText, so with several titled items the last one
     * wins. Any other item becomes a row with desc on the left and descValue on the right, each
     * with optional style and colour, appended to paymentLineItems in item order.
     */
    private fun addLineItem(item: ShopPage.Item) {
        if (item.title != null) {
            headingText.setHtmlTextViewContent(item.title)
        } else {
            // Inflated with a null parent, so root layout params from the XML are not applied; the
            // row takes default params from addView.
            val lineInflater = layoutInflater.inflate(R.layout.template_payment_lineitem, null)
            val desc1TextView = lineInflater.findViewById<TextView>(R.id.paymentLineItemDescLeftText)
            desc1TextView.setHtmlTextViewContent(item.desc)
            val desc2TextView = lineInflater.findViewById<TextView>(R.id.paymentLineItemDescRightText)
            desc2TextView.text = item.descValue
            item.descTextStyle?.let { desc1TextView.setTextStyle(it) }
            item.descTextColor?.let { desc1TextView.setCustomTextColor(it) }
            item.descValueTextStyle?.let { desc2TextView.setTextStyle(it) }
            item.descValueTextColor?.let { desc2TextView.setCustomTextColor(it) }
            val padding = item.padding
            if (padding != null) {
                val bottom = padding.bottom
                val left = padding.left
                val right = padding.right
                val top = padding.top
                // The padding values go to setPadding as given, which reads them as pixels, unlike
                // the line spacing below, which is converted from dp.
                lineInflater.setPadding(left, top, right, bottom)
            }
            // Adds 4.dpToPx() pixels of extra spacing between lines, while the multiplier of 1
            // keeps the normal line height.
            desc1TextView.setLineSpacing(4.dpToPx().toFloat(), 1f)
            desc2TextView.setLineSpacing(4.dpToPx().toFloat(), 1f)
            paymentLineItems.addView(lineInflater)
        }
    }

    /**
     * Fills the total row. The alignment maps "left" to START, "right" to END and "center" to
     * CENTER, and any other string to END; a null alignment leaves the gravity from the layout.
     * Several subproduct items overwrite each other, so the last one wins.
     */
    private fun bindSubproduct(item: ShopPage.Item) {
        totalText.setHtmlTextViewContent(item.title)
        totalDetailText.setHtmlTextViewContent(item.value)
        item.valueTextAlignment?.let {
            when (it) {
                "left" -> totalDetailText.gravity = Gravity.START
                "right" -> totalDetailText.gravity = Gravity.END
                "center" -> totalDetailText.gravity = Gravity.CENTER
                else -> totalDetailText.gravity = Gravity.END
            }
        }
    }

    /**
     * Items without a type are skipped, because return@forEach moves on to the next item; unknown
     * types are ignored. Line rows keep the order of page.items.
     */
    private fun initLayout() {
        page?.heading?.let {
            titleTextView.setHtmlTextViewContent(it)
        }
        page?.subheading?.let {
            descTextView.setHtmlTextViewContent(it)
        }
        page?.items?.forEach { item ->
            when (item.type ?: return@forEach) {
                "subproduct" -> bindSubproduct(item)
                "heading" -> headingText.setHtmlTextViewContent(item.title)
                "lineitem" -> addLineItem(item)
            }
        }
        // With a usable cta only the old continue button is set up,
        // otherwise the bottom layout with next and cancel is shown
        if (page?.cta != null && !page?.cta?.equals("null")!!) {
            // A cta with no action, or whose toAction gives null, keeps its title but gets no
            // click handler; a throttled click reads response at click time and does nothing while
            // it is null.
            page?.cta?.let { cta ->
                continueOldButton.setText(cta.title ?: "")
                cta.action?.let { it ->
                    it.toAction(page?.actions)?.let { a ->
                        continueOldButton.throttleClicks(schedulerProvider) { _, _ ->
                            response?.let { r ->
                                viewModel.callAction(a, r)
                            }
                        }
                    }
                }
            }
        } else {
            // Without a cta the old button is hidden and the next and cancel buttons are used in
            // its place.
            continueOldButton.hideView()
            bottomLayout.showView()
            if (page?.next != null) {
                page?.next?.let { cta ->
                    continueButton.setText(cta.title ?: "")
                    continueButton.throttleClicks(schedulerProvider) { _, _ ->
                        cta.action?.let { it ->
                            it.toAction(page?.actions)?.let { a ->
                                response?.let { r ->
                                    viewModel.callAction(a, r)
                                }
                            }
                        }
                    }
                }
            } else {
                // A missing next or cancel hides only that button, so bottomLayout can show with
                // one button or none.
                continueButton.hideView()
            }
            if (page?.cancel != null) {
                page?.cancel?.let { cta ->
                    cancelButton.setText(cta.title ?: "")
                    cancelButton.throttleClicks(schedulerProvider) { _, _ ->
                        cta.action?.let { it ->
                            it.toAction(page?.actions)?.let { a ->
                                response?.let { r ->
                                    viewModel.callAction(a, r)
                                }
                            }
                        }
                    }
                }
            } else {
                cancelButton.hideView()
            }
        }
    }

    override fun getLayoutResId(): Int = R.layout.template_payment_screen

    override fun getScrollTargetId(): Int = R.id.scrollview

    override fun onFragmentAttached(context: Context) {
        // The activity-scoped instance is fetched at attach so that it exists before initViews
        // observes its uiModel.
        activityViewModel = ViewModelProviders.of(requireActivity(), viewModelFactory).get(com.mirodor.flagship.core.ui.ActivityViewModel::class.java)
    }

    override fun onViewReady(parentRootView: View, savedInstanceState: Bundle?) {
        // backIconFor(page) chooses the toolbar's back icon; a missing page title becomes an empty
        // string.
        setupToolbar(BackgroundStyle.WHITE, FlowUtils.helpers.backIconFor(page))
        setPageTitle(page?.pageTitle ?: "")
        // Runs after the view is ready because initLayout reads synthetic view properties from the
        // inflated layout.
        initLayout()
    }

    override fun releaseViews() {
        // Removes the three observers that initViews added, each registered with this fragment as
        // owner.
        viewModel.uiModelData.removeObservers(this)
        viewModel.paymentMethodsData.removeObservers(this)
        activityViewModel.uiModel.removeObservers(this)
    }

    override fun getScrollView(): View {
        return scrollview
    }

    override fun initViews() {
        // The !! assumes no null is ever posted; a null value in any of these streams throws here.
        viewModel.uiModelData.observe(this, Observer {
            handleUiModel(it!!)
        })

        viewModel.paymentMethodsData.observe(this, Observer {
            handleLandingState(it!!)
        })

        // Activity-level states go to the same handler as payment methods, so a PaymentViewState
        // such as ClientTokenInfo can arrive from either source.
        activityViewModel.uiModel.observe(this, Observer {
            handleLandingState(it!!)
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Maps a response to a new fragment with the response serialized into the arguments, so
     * NAFResponse must be Serializable for putSerializable.
     */
    companion object FACTORY : ResponseToBlockMapper {
        override fun toBlock(response: NAFResponse): BasePageFragment<*> {
            return PaymentScreenFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(BaseFragment.argResponseKey, response)
                }
            }
        }
    }
}
