/*
 * Shows the order review page of the shop payment flow and drives checkout from it. onViewReady
 * lays out, in reviewLayout, the page's wrapper items, the payment type and method views, the
 * error template and the terms. It then wires a continue button, either from the bottom bar or
 * from an inline ButtonTemplate. Picking a payment option rebinds that button through
 * configureCta: monthly starts an Affirm checkout built from the affirmCheckout module, and card
 * options call page actions. Results return through three LiveData streams, routed by
 * handleLandingEvent and handleOrderState, which chain wallet, nonce, 3-D Secure and order calls
 * using shared state such as walletPage, actionParams, deviceData and resourceId.
 */
package com.mirodor.flagship.shop.paymentflow

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.cart.ResponseToBlockMapper
import app.cart.FlowUtils
import app.factory.BasePageFragment
import com.eldarix.android.Affirm
import com.eldarix.android.model.Address
import com.eldarix.android.model.Checkout
import com.eldarix.android.model.Item
import com.eldarix.android.model.Name
import com.eldarix.android.model.Shipping
import com.mirodor.flagship.account.model.PageLineItemViewType
import com.mirodor.flagship.account.model.PreActiveShoppingBraintreeRequest
import com.mirodor.flagship.account.model.WrapperItem
import com.mirodor.flagship.atomic.atoms.setCustomTextColor
import com.mirodor.flagship.atomic.atoms.setHtmlTextViewContent
import com.mirodor.flagship.atomic.atoms.setTextStyle
import com.mirodor.flagship.core.util.dpToPx
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.showView
import com.mirodor.flagship.core.model.NAFActionRef
import com.mirodor.flagship.core.model.NAFModule
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.model.loadImage
import com.mirodor.flagship.core.ui.ActivityViewModel
import com.mirodor.flagship.core.ui.BackgroundStyle
import com.mirodor.flagship.core.ui.BaseActivity2
import com.mirodor.flagship.core.ui.LoadingButton
import com.mirodor.flagship.core.ui.base.BaseFragment
import com.mirodor.flagship.core.ui.composition.LoadingHost
import com.mirodor.flagship.core.ui.composition.NavigationAction
import com.mirodor.flagship.core.ui.dialog.LoaderStyle
import com.mirodor.flagship.core.group.ui.MaxAttemptDialogFragment
import com.mirodor.flagship.payment.ui.PaymentMethodsFragment
import com.mirodor.flagship.shop.landing.PaymentViewState
import com.mirodor.flagship.shop.page.PaymentPage
import com.mirodor.flagship.shop.template.ButtonTemplate
import com.mirodor.flagship.shop.template.DottedLineSeparatorView
import com.mirodor.flagship.shop.template.SeparatorItemView
import com.mirodor.flagship.shop.template.SeparatorTemplate
import com.mirodor.flagship.shop.template.SubProductHeadingView
import com.mirodor.flagship.shop.template.SubProductItemView
import com.mirodor.flagship.shop.template.SubProductLineItemTemplate
import com.mirodor.flagship.shop.template.SubProductTemplate
import com.mirodor.flagship.shop.template.TemplateHeadingPage
import com.mirodor.flagship.shop.template.TemplateHeadingStylePage
import com.mirodor.flagship.shop.template.TemplateLineItemPage
import com.mirodor.flagship.shop.template.TemplateLineItemStylePage
import com.mirodor.flagship.shop.template.TemplateProductPage
import com.mirodor.flagship.shop.template.TemplateProductReviewPage
import com.mirodor.flagship.shop.template.VerticalLayoutTemplate
import com.mirodor.flagship.shop.template.WrapperItemView
import com.yahoo.harmony.R
import kotlinx.android.synthetic.main.template_review_screen.*
import kotlinx.android.synthetic.main.template_review_screen.cancelButton as cancelButtonView
import kotlinx.android.synthetic.main.template_review_screen.continueButton as continueButtonView
import timber.log.Timber
import kotlin.math.abs
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.mirodor.flagship.account.model.WrapperCta

class ReviewScreenFragment : BasePageFragment<ShopTemplate>() {

    override fun getScrollTargetId(): Int = R.id.reviewLayout

    /**
     * Each option maps to a CTA id in selectPaymentOption; AFFIRM is the monthly path and also
     * drives the Affirm error view.
     */
    enum class PaymentOption {
        AFFIRM,
        SAME_CARD,
        ANOTHER_CARD
    }

    override fun getLayoutResId(): Int = R.layout.template_review_screen

    /**
     * Tags let later code find the rendered views again in reviewLayout with findViewWithTag,
     * after onViewReady has added them.
     */
    private val paymentTag = "payment_options_tag"
    private val ctaPaymentTag = "cta_payment_tag"
    private val paymentBoxTag = "payment_box_tag"
    private val affirmErrorTag = "affirm_payment_error_tag"
    private val orderErrorTag = "order_payment_error_tag"

    /**
     * Hold the rendered views, or null when their module was absent; later code finds them again
     * by tag instead.
     */
    private var paymentOptionsView: View? = null
    private var paymentBoxView: View? = null
    private var orderErrorView: View? = null

    /**
     * Params of the last card CTA action fired from configureCta or a click listener; WalletLoaded
     * for submitCta replaces the continuePayment action's params with this map.
     */
    private var actionParams: MutableMap<String, String> = mutableMapOf()
    /**
     * Set only by WalletLoaded; until then the nonce and resource handlers that need the wallet
     * actions do nothing.
     */
    private var walletResponse: NAFResponse? = null
    private var walletPage: PaymentPage? = null
    /**
     * Filled when DeviceDataCollected arrives; the addPayment call includes it only if it is set
     * by then.
     */
    private var deviceData: String? = null
    /**
     * Taken from the last PaymentResponse; while it is still null, the addPayment call receives
     * the text "null".
     */
    private var resourceId: Int? = null

    /**
     * Remembers the last ShowButtonLoading or HideButtonLoading so configureCta can reapply it
     * after rebinding the button.
     */
    private var loading = false

    /**
     * Last option passed to selectPaymentOption; showButtonLoading re-shows the Affirm error while
     * this is AFFIRM.
     */
    private var currentState: PaymentOption? = null

    /**
     * Scoped to this fragment and passed to every payment view and checkbox template built here,
     * so they all share one instance.
     */
    private val viewModel: PaymentViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(PaymentViewModel::class.java)
    }

    private var continueButton: LoadingButton? = null
    private var cancelButton: LoadingButton? = null
    private var disclaimerView: TextView? = null
    /**
     * Assigned in onFragmentAttached and observed in initViews, so attachment must happen before
     * initViews runs.
     */
    private lateinit var activityViewModel: ActivityViewModel

    override fun onFragmentAttached(context: Context) {
        activityViewModel = ViewModelProviders.of(requireActivity(), viewModelFactory).get(ActivityViewModel::class.java)
    }

    /**
     * Views are appended to reviewLayout in call order, so the steps below fix the on-screen
     * order: wrapper items, payment type box, payment methods, order error, terms, then the spacer
     * or the inline button.
     */
    override fun onViewReady(parentRootView: View, bundle: Bundle?) {

        setToolbar(BackgroundStyle.WHITE, FlowUtils.backIconFor(page))

        // Set the title
        val title = page?.pageTitle ?: ""
        setTitle(title)

        // Add the NAF wrapper templates
        page?.wrapperItemList?.forEach {
            addWrapperItem(it)
        }

        // Add the payment box template
        PaymentTypeView(requireContext(), reviewLayout, viewModel)
            .renderView(response).let {
                paymentBoxView = it
                if (it != null) {
                    it.tag = paymentBoxTag
                    reviewLayout.addView(it)
                }
            }

        // Add the channel payment options templates
        PaymentMethodView(requireContext(), reviewLayout, page?.ctaList, page, viewModel).renderView(response).let {
            paymentOptionsView = it
            if (it != null) {
                it.tag = paymentTag
                reviewLayout.addView(paymentOptionsView)
            }
        }

        // Add the order payment error template
        PaymentErrorTemplate(requireContext(), reviewLayout, page?.ctaList, page, viewModel).renderView(response).let {
            orderErrorView = it
            if (it != null) {
                it.tag = orderErrorTag
                reviewLayout.addView(orderErrorView)
            }
        }

        page?.wrapperTermsConditions?.forEach {
            addWrapperItem(it)
        }

        // Add the ctas template
        if (page?.wrapperBottomList != null && page?.wrapperBottomList?.size != 0) {
            bottomLayout.showView()

            // Add space between the layout and the buttons
            reviewLayout.addView(View(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    179.dpToPx(),
                    1f
                )
            })

            continueButton = continueButtonView
            cancelButton = cancelButtonView
            page?.wrapperBottomList?.forEach {
                // Buttons are matched by title text, ignoring case: exactly "Cancel" goes back,
                // and "submit order" or any title containing "Activate service" starts the Affirm
                // checkout. Entries with other titles leave the buttons unbound.
                if (it.title.equals("Cancel", ignoreCase = true)) {
                    cancelButton?.text = it.title.toString()
                    // Cancel only triggers the activity's back handling; no page action is called.
                    cancelButton?.throttleClicks(schedulerProvider) { _, _ ->
                        activity?.onBackPressed()
                    }
                }

                if (it.title.equals("submit order", ignoreCase = true) || it.title?.contains("Activate service", ignoreCase = true) == true) {
                    continueButton?.text = it.title.toString()
                    // Bound to the Affirm checkout here; configureCta, called from
                    // selectPaymentOption, binds it again for the chosen option.
                    continueButton?.throttleClicks(schedulerProvider) { _, _ ->
                        submitAffirmCheckout()
                    }
                }
            }
        } else {

            bottomLayout.hideView()

            // disclaimerView must be assigned before loadPaymentOptions runs, since setDisclaimer
            // dereferences it with !!.
            ButtonTemplate(requireContext(), WrapperItem(title = ""), reviewLayout).bind().let {

                continueButton = it.findViewById(R.id.pageCta)
                disclaimerView = it.findViewById(R.id.tv_bottom)

                disclaimerView.showView()
                loadPaymentOptions()
                // Pads the inline button view 40dp above and 24dp below.
                it.setPadding(0.dpToPx(), 40.dpToPx(), 0.dpToPx(), 24.dpToPx())
            }
            // The inline button starts bound to the submitCta page CTA until an option is
            // selected.
            configureCta("submitCta")
        }

        // Stays disabled until selectPaymentOption or togglePaymentOptions enables it.
        continueButton?.isEnabled = false

        activity?.let {
            // Device data comes back later as PaymentUiState.DeviceDataCollected and is stored in
            // deviceData.
            viewModel.collectDeviceData(it)
        }

        // Get payment selection
        response?.modules?.get("paymentTypeSelection")?.data?.let { data ->
            val options = data["options"] as List<Map<*, *>>
            // When this module is present it must carry an options list, or the cast throws.
            val selectedIndex = data["optionSelected"] as? Double
            selectedIndex?.let {
                // optionSelected is an index into options: with options [retail, monthly], 1.0
                // picks the monthly entry and selects AFFIRM. Any other val leaves the selection
                // unchanged.
                val selectedPaymentOption = options[it.toInt()]
                if (selectedPaymentOption["val"] == "monthly") {
                    selectPaymentOption(PaymentOption.AFFIRM)
                }
            }
        }
    }

    override fun getScrollView(): NestedScrollView = scrollview

    /**
     * Only the order-state observer is removed here; the other two stay tied to this fragment as
     * lifecycle owner.
     */
    override fun releaseViews() {
        viewModel.uiModelLiveData.removeObservers(this)
    }

    override fun initViews() {
        // Both the activity-level stream and the payment view model's stream feed
        // handleLandingEvent; a null value makes !! throw.
        activityViewModel.uiModel.observe(this, Observer {
            handleLandingEvent(it!!)
        })

        viewModel.paymentUiModelLiveData.observe(this, Observer {
            handleLandingEvent(it!!)
        })

        // Observer that handles PaymentUiState updates
        viewModel.uiModelLiveData.observe(this, Observer {
            handleOrderState(it!!)
        })
    }

    /**
     * The companion acts as the ResponseToBlockMapper, so the fragment can be created from a
     * response without an existing instance.
     */
    companion object : ResponseToBlockMapper {
        /**
         * Builds the fragment with the response stored as a Serializable argument under
         * BaseFragment.argResponseKey.
         */
        override fun toBlock(response: NAFResponse): BasePageFragment<*> {
            return ReviewScreenFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(
                        BaseFragment.argResponseKey,
                        response
                    )
                }
            }
        }
    }

    /**
     * Handles PaymentViewState results. Most branches first remove the host's loading overlay
     * through LoadingHost.detachContent, when the activity is a LoadingHost.
     */
    private fun handleLandingEvent(viewState: PaymentViewState) {
        when (viewState) {
            is PaymentViewState.AffirmPaymentSuccess -> {
                (activity as? LoadingHost)?.detachContent()
                // Only the CTA with id affirmCta is used: its action receives the Affirm token, or
                // an empty string when none came back, and is called with this page's response.
                page?.ctaList?.forEach { cta ->
                    if (cta.id == "affirmCta") {
                        cta.nafActionRef?.let { ref ->
                            ref.toAction(page?.actions)?.let { action ->
                                action.params["affirmToken"] = viewState.token ?: ""
                                response?.let { response ->
                                    viewModel.callAction(action, response)
                                }
                            }
                        }
                    }
                }
            }
            is PaymentViewState.Cleared -> {
                (activity as? LoadingHost)?.detachContent()
            }
            is PaymentViewState.AffirmPaymentError -> {
                (activity as? LoadingHost)?.detachContent()
                // A state marked as redelivered is ignored, so its message is not shown twice.
                if (viewState.isRedelivered) return
                viewState.message?.let { message ->
                    showMessage(message)
                }
            }
            is PaymentViewState.PaymentMethodAddSuccess -> {
                (activity as? LoadingHost)?.setLoading(false, LoaderStyle.LIGHTEN_BLUE_LOADER)
            }
            is PaymentViewState.PaymentMethods -> {
                (activity as? LoadingHost)?.detachContent()
                Timber.d(viewState.paymentMethods.toString())
                // With no saved methods, a client token is requested so one can be added, but only
                // when the host is a BaseActivity2; otherwise the list opens in
                // PaymentMethodsFragment.
                if (viewState.paymentMethods.isEmpty()) {
                    if ((activity as? BaseActivity2) != null) {
                        activityViewModel.requestClientToken(PreActiveShoppingBraintreeRequest.UpdatePaymentMethod.requestCode)
                    }
                } else {
                    navigateTo(NavigationAction(PaymentMethodsFragment.newInstance(viewState.paymentMethods, 0, 1)))
                }
            }
            is PaymentViewState.ThreeDSecureClientTokenInfo -> {
                (activity as? LoadingHost)?.detachContent()
                // Resets view model progress before handing the token, nonce and amount to the
                // host activity's Braintree manager.
                viewModel.resetProgress()
                (activity as? BaseActivity2)?.let { host ->
                    activityViewModel.braintreeManager.submitPayment(host, viewState.clientToken, viewState.nonce, viewState.amount)
                }
            }
            is PaymentViewState.PaymentMethodNonce -> {
                // Needs walletPage and walletResponse from an earlier WalletLoaded; without them,
                // or without a setPayment action, the nonce is dropped.
                walletPage?.walletActions?.setPayment?.let { ref ->
                    ref.toAction(walletPage?.actions)?.let { action ->
                        action.params["nonce"] = viewState.nonce
                        walletResponse?.let { response ->
                            viewModel.loadPaymentInfo(action, response)
                        }
                    }
                }
            }
            is PaymentViewState.PaymentMethodInfo -> {
                (activity as? LoadingHost)?.detachContent()
                // Records the updated resource, then reloads the payment method list.
                viewModel.onPaymentMethodUpdated(viewState.resourceId)
                viewModel.loadPaymentMethods()
            }
            is PaymentViewState.PaymentMethodResult -> {
                if ((activity as? BaseActivity2) != null) {
                    // verify true submits through the Braintree manager; false shows the nonce
                    // value as a message.
                    if (viewState.verify) {
                        activityViewModel.braintreeManager.submitPayment(requireActivity(), viewState.token, viewState.nonce, viewState.amount)
                    } else {
                        activityViewModel.showMessage(viewState.nonce)
                    }
                }
            }
            is PaymentViewState.ThreeDSecurePaymentMethod -> {
                (activity as? LoadingHost)?.detachContent()
                (activity as? BaseActivity2)?.let { host ->
                    if (viewState.threeDFlag) activityViewModel.updatePaymentMethod(PreActiveShoppingBraintreeRequest.UpdatePaymentMethod.requestCode, viewState.nonce, viewState.amount) else activityViewModel.showMessage(viewState.nonce)
                }
            }
            is PaymentViewState.DevicePaymentNonceReceived -> {
                // Adds the device payment nonce through the wallet's addPayment action, with
                // deviceData when collected and resourceId as text.
                walletPage?.walletActions?.addPayment?.let { ref ->
                    ref.toAction(walletPage?.actions)?.let { action ->
                        action.params["devicePaymentNonce"] = viewState.nonce
                        deviceData?.let { data ->
                            action.params.put("deviceData", data)
                        }
                        action.params["resourceId"] = resourceId.toString()
                        walletResponse?.let { response ->
                            viewModel.callAction(action, response)
                        }
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * Handles PaymentUiState results from viewModel.uiModelLiveData, the only stream that
     * releaseViews stops observing.
     */
    private fun handleOrderState(uiState: PaymentUiState) {
        when (uiState) {
            is PaymentUiState.GetDeviceData -> {
                (activity as? LoadingHost)?.setLoading(false, LoaderStyle.LIGHTEN_BLUE_LOADER)
            }
            is PaymentUiState.SubmitOrderError -> {
                (activity as? LoadingHost)?.detachContent()
                if (uiState.isRedelivered) return
                val maxAttempt = uiState.error.isMaxAttempt
                // Only the exact text "true" opens the max-attempt dialog; any other value,
                // including null, shows the error message inline.
                if (maxAttempt != null && maxAttempt == "true") {
                    (activity as? LoadingHost)?.attachContent(NavigationAction(MaxAttemptDialogFragment.create()))
                } else {
                    uiState.error.message?.let { message ->
                        errorTitleTextView.showView()
                        errorTitleTextView?.text = message
                        Timber.e("Error submitting order: $message")
                    }
                }
            }
            is PaymentUiState.SubmitOrderResponse -> {
                (activity as? LoadingHost)?.detachContent()
                if (uiState.isRedelivered) return
                // Unless the error page is paymentFailureError or activationError, the new
                // response drives the flow. For those two, this page's own response is redirected:
                // errorUsePage "activationError" sets response.usePage to "activationError" before
                // handleFlowResponse.
                if (!uiState.response.status.errorUsePage.equals("paymentFailureError", ignoreCase = true)
                    && !uiState.response.status.errorUsePage.equals("activationError", ignoreCase = true)
                ) {
                    viewModel.handleFlowResponse(this, uiState.response)
                } else {
                    response?.usePage = uiState.response.status.errorUsePage
                    response?.let { response ->
                        viewModel.handleFlowResponse(this, response)
                    }
                }
            }
            is PaymentUiState.ShowCardPayment -> {
                (activity as? LoadingHost)?.detachContent()
                // ShowCardPayment and HideCardPayment switch between the card options and the
                // AFFIRM path through togglePaymentOptions.
                togglePaymentOptions(true)
            }
            is PaymentUiState.HideCardPayment -> {
                (activity as? LoadingHost)?.detachContent()
                togglePaymentOptions(false)
            }
            is PaymentUiState.PaymentOptionSelected -> {
                (activity as? LoadingHost)?.detachContent()
                // The view model's chosen option is applied directly, without toggling the options
                // view.
                selectPaymentOption(uiState.paymentOption)
            }
            is PaymentUiState.WalletLoaded -> {
                walletResponse = uiState.response
                // The cast throws if the wallet response has no "wallet" page of type
                // PaymentPage. ctaId records which CTA requested the wallet: submitCta submits
                // it, and selectPaymentCta opens method selection.
                walletPage = uiState.response.pages["wallet"] as PaymentPage
                if (uiState.ctaId == "submitCta") {
                    // The continuePayment action is sent with actionParams, the params saved when
                    // the submitCta action was called.
                    walletPage?.walletActions?.continuePayment?.let { ref ->
                        ref.toAction(walletPage?.actions)?.let { action ->
                            action.params = actionParams
                            walletResponse?.let { response ->
                                viewModel.loadPaymentInfo(action, response)
                            }
                        }
                    }
                } else if (uiState.ctaId == "selectPaymentCta") {
                    // selectPaymentCta leads to loading the saved payment methods instead of
                    // paying.
                    viewModel.loadPaymentMethods()
                }
            }
            is PaymentUiState.ResourceSelected -> {
                // Continues the wallet payment with the chosen resourceId; ignored until
                // WalletLoaded has set walletPage.
                walletPage?.walletActions?.continuePayment?.let { ref ->
                    ref.toAction(walletPage?.actions)?.let { action ->
                        action.params["resourceId"] = uiState.resourceId.toString()
                        walletResponse?.let { response ->
                            viewModel.loadPaymentInfo(action, response)
                        }
                    }
                }
            }
            is PaymentUiState.ActionResponse -> {
                (activity as? LoadingHost)?.detachContent()
                if (uiState.isRedelivered) return
                viewModel.handleFlowResponse(this, uiState.response)
            }
            is PaymentUiState.ActionError -> {
                (activity as? LoadingHost)?.detachContent()
                // Redelivered errors are skipped; other errors show their message, if any, in
                // errorTitleTextView.
                if (uiState.isRedelivered) return
                uiState.error.message?.let { message ->
                    errorTitleTextView.showView()
                    errorTitleTextView.text = message
                }
            }
            is PaymentUiState.PaymentResponse -> {
                (uiState.response.modules["payment"] as NAFModule?)?.data?.let { data ->
                    resourceId = (data["resourceId"] as Double?)?.toInt()
                    // Module numbers are read as Doubles: resourceId 12.0 becomes 12, and
                    // chargeAmount 49.99 becomes the text "49.99", or "null" when missing. The
                    // use3DSecure flag is passed as the deviceData argument.
                    viewModel.submitValidatedResponse(
                        resourceId = (data["resourceId"] as Double?)?.toInt(),
                        nonce = data["paymentNonce"] as String?,
                        amount = (data["chargeAmount"] as Double?).toString(),
                        deviceData = data["use3DSecure"] as Boolean?
                    )
                }
            }
            is PaymentUiState.Loading -> {
                (activity as? LoadingHost)?.setLoading(false, LoaderStyle.LIGHTEN_BLUE_LOADER)
            }
            is PaymentUiState.DeviceDataCollected -> {
                (activity as? LoadingHost)?.detachContent()
                // Stored for a later DevicePaymentNonceReceived; nothing reads it before then.
                deviceData = uiState.deviceData
            }
            is PaymentUiState.ShowButtonLoading -> {
                // showButtonLoading enables the continue button and hideButtonLoading disables it;
                // the flag lets configureCta repeat the matching call.
                showButtonLoading()
                loading = true
            }
            is PaymentUiState.HideButtonLoading -> {
                hideButtonLoading()
                loading = false
            }
            else -> {
            }
        }
    }

    /**
     * Builds one template into reviewLayout for each wrapper type; a null type returns early, and
     * unknown types add nothing. Images are looked up in page.images by imageIcon.
     */
    private fun addWrapperItem(wrapper: WrapperItem) {
        when (wrapper.type ?: return) {
            "subProductHeading" -> SubProductHeadingView(
                requireContext(),
                wrapper,
                reviewLayout
            ).bind()

            "subProductLineItem" -> {
                SubProductLineItemTemplate(
                    requireContext(),
                    wrapper,
                    reviewLayout
                ).bind().let {
                    val imageView =
                        it.findViewById<ImageView>(R.id.PageSubProductLineItemImageView)
                    // A missing image hides the image view instead of leaving an empty slot.
                    val image = page?.images?.get(wrapper.imageIcon)
                    if (image != null) {
                        imageView.loadImage(image)
                    } else {
                        imageView.hideView()
                    }
                }
            }

            "verticalLayout" -> VerticalLayoutTemplate(
                requireContext(),
                wrapper,
                reviewLayout,
                true
            ).bind().let {
                // Nested items go into this layout through addWrapperItemToGroup, which has no
                // verticalLayout case, so nesting stops at one level.
                wrapper.selfWrapperItem?.filterNotNull()?.forEach { item ->
                    addWrapperItemToGroup(item, it as LinearLayout)
                }
            }

            "sep" -> if (wrapper.isDashed == true) {
                // Only isDashed == true gives the dotted line; false or null falls through to the
                // solid separator.
                DottedLineSeparatorView(
                    requireContext(),
                    wrapper,
                    reviewLayout
                ).bind()
            } else {
                SeparatorItemView(
                    requireContext(),
                    wrapper,
                    reviewLayout
                ).bind()
            }

            "checkboxLineItem" -> {

                val parent = reviewLayout

                CheckboxItemTemplate(
                    requireContext(),
                    reviewLayout,
                    wrapper,
                    viewModel
                ).bind().let {
                    val textView: TextView = it.findViewById(R.id.checkBoxTextView)
                    // Links in the description run executeActionRefToInfo, which loads info for
                    // the linked action.
                    textView.setHtmlTextViewContent(wrapper.desc) {
                        executeActionRefToInfo(it)
                    }

                    // bind does not attach the view, so it is added explicitly here.
                    parent.addView(it)
                    // Each rendered checkbox, top-level or nested, raises selectionLimit by one,
                    // so it grows by the number of checkboxes on the page.
                    viewModel.selectionLimit = viewModel.selectionLimit + 1
                }
            }

            "promo" -> WrapperItemView(
                requireContext(),
                wrapper,
                reviewLayout
            ).bind().let {

                val image = page?.images?.get(wrapper.imageIcon)
                if (image != null) {
                    val imageView = it.findViewById<View>(R.id.promoImage) as ImageView
                    imageView.loadImage(image)
                } else {
                    (it.findViewById<View>(R.id.promoImage) as ImageView).hideView()
                }

                if (page?.images?.get(wrapper.imageIcon) == null) {
                    (it.findViewById<View>(R.id.promoImage) as ImageView).hideView()
                }

                // Links in the title run executeActionRefToInfo; a missing title hides the promo
                // text.
                wrapper.title?.let { title ->
                    (it.findViewById<View>(R.id.promoText) as TextView)
                        .setHtmlTextViewContent(title) { ref -> executeActionRefToInfo(ref) }
                } ?: run {
                    (it.findViewById<View>(R.id.promoText) as TextView).hideView()
                }
            }

            "product" -> TemplateProductPage(
                requireContext(),
                wrapper,
                reviewLayout
            ).bind().let { parentView ->

                wrapper.selfWrapperItem?.filterNotNull()?.let {
                    parentView.findViewById<LinearLayout>(R.id.selfWrapperView).apply {
                        // Only children whose pageType is PageLineItemViewType are rendered;
                        // others are skipped.
                        it.forEach { item ->
                            when (item.pageType) {
                                is PageLineItemViewType -> {
                                    TemplateLineItemPage(
                                        requireContext(),
                                        item,
                                        this,
                                        true
                                    ).bind().let {
                                        // Title and description are set with link handling routed
                                        // to executeActionRefToInfo.
                                        it.findViewById<TextView>(R.id.templatePageLineItemParentTitle)
                                            .setHtmlTextViewContent(item.title) { ref ->
                                                executeActionRefToInfo(ref)
                                            }

                                        it.findViewById<TextView>(R.id.templatePageLineItemParentDesc)
                                            .setHtmlTextViewContent(item.desc) { ref ->
                                                executeActionRefToInfo(ref)
                                            }
                                    }
                                }
                                else -> {}
                            }
                        }

                    }
                }

                // The product image is set only when found; otherwise the image view keeps its
                // layout default.
                val image = page?.images?.get(wrapper.imageIcon)
                if (image != null) {
                    parentView.findViewById<ImageView>(R.id.templatePageProductParentImage)
                        .loadImage(image)
                }
            }

            "fullsep" -> SeparatorTemplate(
                requireContext(),
                wrapper,
                reviewLayout,
            ).bind()

            "lineitem" -> TemplateLineItemStylePage(
                requireContext(),
                wrapper,
                reviewLayout,
            ).bind().let {

                it.findViewById<TextView>(R.id.templatePageLineItemParentTitle)
                    .setHtmlTextViewContent(wrapper.title) { ref ->
                        executeActionRefToInfo(ref)
                    }

                it.findViewById<TextView>(R.id.templatePageLineItemParentDesc)
                    .setHtmlTextViewContent(wrapper.desc) { ref ->
                        executeActionRefToInfo(ref)
                    }
            }

            "iconHeading" -> TemplateHeadingStylePage(
                requireContext(),
                wrapper,
                reviewLayout,
            ).bind()

            "subproduct" -> SubProductTemplate(
                requireContext(),
                wrapper,
                reviewLayout,
            ).bind().let {

                // The image is set only when found, and links in the value text go through
                // executeActionRefToInfo.
                val image = page?.images?.get(wrapper.imageIcon)
                if (image != null) {
                    it.findViewById<ImageView>(R.id.templatePageSubProductImage)
                        .loadImage(image)
                }

                it.findViewById<TextView>(R.id.templatePageSubProductParentValue)
                    .setHtmlTextViewContent(wrapper.value) { ref ->
                        executeActionRefToInfo(ref)
                    }
            }

            else -> {}
        }
    }

    /**
     * Uses the same type mapping as addWrapperItem but adds into the given group, with group
     * variants of several templates. Separators are always solid, products use
     * TemplateProductReviewPage, and there is no verticalLayout case.
     */
    private fun addWrapperItemToGroup(item: WrapperItem, group: ViewGroup) {
        when (item.type ?: return) {
            "subProductHeading" -> SubProductHeadingView(
                requireContext(),
                item,
                group
            ).bind()

            "subProductLineItem" -> {
                // Inside a group this type uses SubProductItemView instead of
                // SubProductLineItemTemplate.
                SubProductItemView(
                    requireContext(),
                    item,
                    group
                ).bind().let {
                    val imageView =
                        it.findViewById<ImageView>(R.id.PageSubProductLineItemImageView)
                    val image = page?.images?.get(item.imageIcon)
                    if (image != null) {
                        // Shown explicitly before loading, and hidden when no image matches
                        // imageIcon.
                        imageView.showView()
                        imageView.loadImage(image)
                    } else {
                        imageView.hideView()
                    }
                }
            }

            "sep" -> {
                SeparatorItemView(
                    requireContext(),
                    item,
                    group
                ).bind()
            }

            "fullsep" -> SeparatorTemplate(
                requireContext(),
                item,
                group
            ).bind()

            "checkboxLineItem" -> {

                CheckboxItemTemplate(
                    requireContext(),
                    group,
                    item,
                    viewModel
                ).bind().let {
                    val textView: TextView = it.findViewById(R.id.checkBoxTextView)
                    textView.setHtmlTextViewContent(item.desc) {
                        executeActionRefToInfo(it)
                    }

                    group.addView(it)
                    // Nested checkboxes count toward selectionLimit the same way as top-level
                    // ones.
                    viewModel.selectionLimit = viewModel.selectionLimit + 1
                }
            }

            "promo" -> WrapperItemView(
                requireContext(),
                item,
                group
            ).bind().let {

                val image = page?.images?.get(item.imageIcon)
                if (image != null) {
                    val imageView =
                        it.findViewById<View>(R.id.promoImage) as ImageView
                    imageView.loadImage(image)
                } else {
                    (it.findViewById<View>(R.id.promoImage) as ImageView).hideView()
                }

                item.title?.let { title ->
                    (it.findViewById<View>(R.id.promoText) as TextView)
                        .setHtmlTextViewContent(title) { ref -> executeActionRefToInfo(ref) }
                } ?: run {
                    (it.findViewById<View>(R.id.promoText) as TextView).hideView()
                }
            }

            "product" -> TemplateProductReviewPage(
                requireContext(),
                item,
                group
            ).bind().let { parentView ->

                item.selfWrapperItem?.filterNotNull()?.let {
                    parentView.findViewById<LinearLayout>(R.id.selfWrapperView).apply {
                        it.forEach { item ->
                            when (item.pageType) {
                                is PageLineItemViewType -> {
                                    TemplateLineItemPage(
                                        context,
                                        item,
                                        this,
                                        true
                                    ).bind().let {
                                        it.findViewById<TextView>(R.id.templatePageLineItemParentTitle)
                                            .setHtmlTextViewContent(item.title) { ref ->
                                                executeActionRefToInfo(ref)
                                            }

                                        it.findViewById<TextView>(R.id.templatePageLineItemParentDesc)
                                            .setHtmlTextViewContent(item.desc) { ref ->
                                                executeActionRefToInfo(ref)
                                            }
                                    }
                                }
                                else -> {}
                            }
                        }

                    }
                }

                val image = page?.images?.get(item.imageIcon)
                if (image != null) {
                    parentView.findViewById<ImageView>(R.id.templatePageProductParentImage)
                        .loadImage(image)
                }
            }

            "lineitem" -> TemplateLineItemPage(
                requireContext(),
                item,
                group,
            ).bind().let {

                it.findViewById<TextView>(R.id.templatePageLineItemParentTitle)
                    .setHtmlTextViewContent(item.title) { ref ->
                        executeActionRefToInfo(ref)
                    }

                it.findViewById<TextView>(R.id.templatePageLineItemParentDesc)
                    .setHtmlTextViewContent(item.desc) { ref ->
                        executeActionRefToInfo(ref)
                    }
            }

            "iconHeading" -> TemplateHeadingPage(
                requireContext(),
                item,
                group,
            ).bind()

            "subproduct" -> SubProductItemView(
                requireContext(),
                item,
                group,
            ).bind()

            else -> {}
        }
    }

    /**
     * Showing needs monthlyDisabled in paymentTypeSelection; without it the call returns and
     * changes nothing. When it is present, the continue button is disabled and the error view is
     * made visible; the view is created and tagged on first use, and later calls reuse it. Hiding
     * only sets that view to GONE.
     */
    private fun toggleAffirmError(show: Boolean) {
        if (show) {
            val monthlyDisabled =
                response?.modules?.get("paymentTypeSelection")?.data?.get("monthlyDisabled") ?: return

            continueButton?.isEnabled = false
            reviewLayout.findViewWithTag<View>(affirmErrorTag)
                ?.let { it.visibility = View.VISIBLE }
                ?: AffirmErrorTemplate(
                    requireContext(),
                    reviewLayout,
                    monthlyDisabled as String
                ).renderView()?.apply { tag = affirmErrorTag }
                    .also { reviewLayout.addView(it) }
        } else {
            reviewLayout.findViewWithTag<View>(affirmErrorTag)
                ?.let { it.visibility = View.GONE }
        }
    }

    /**
     * Returns null when details are absent; missing address fields go to the builders as null.
     */
    private fun buildAddress(details: Map<*, *>?, contactName: String?): Shipping? {

        if (details == null) return null

        return Shipping.builder()
            .setName(
                Name.builder()
                    .setFull(contactName)
                    .build()
            )
            .setAddress(
                Address.builder()
                    .setCity(details["city"] as String?)
                    .setCountry(details["country"] as String?)
                    .setLine1(details["addressLine1"] as String?)
                    .setState(details["state"] as String?)
                    .setZipcode(details["zip"] as String?)
                    .build()
            )
            .build()
    }

    /**
     * Starts an Affirm checkout from the affirmCheckout module; returns without action if that
     * module is absent or not a map.
     */
    private fun submitAffirmCheckout() {
        val affirmCheckoutModel: Map<String, Any?>? =
            response?.modules?.get("affirmCheckout")?.data as? Map<String, Any?>

        val details = affirmCheckoutModel ?: return

        // items must be a list; an entry that is not a map produces an Item whose fields are null
        // and whose unit price is 0.
        val itemsModel = details["items"] as List<*>

        var sampleTax = 0.0f

        val items: MutableMap<String, Item> = mutableMapOf()
        var index = 0
        // Every entry, null or not, produces an item, so the keys run from device0 upward without
        // gaps.
        for (entry in itemsModel) {
            val itemModel = entry as? Map<*, *>
            // Items are keyed by position: the first is device0, the second device1. A quantity of
            // 2.0 becomes 2, and a missing unit_price becomes 0.
            items += "device$index" to Item.builder()
                .setDisplayName(itemModel?.get("display_name") as String?)
                .setImageUrl(itemModel?.get("image_url") as String?)
                .setQty((itemModel?.get("quantity") as Double?)?.toInt())
                .setSku(itemModel?.get("sku") as String?)
                .setUnitPrice((itemModel?.get("unit_price") as Double?)?.toFloat() ?: 0f)
                .setUrl(itemModel?.get("url") as String?)
                .build()
            index++
        }

        // Both addresses use full_name as the contact; a missing address map yields null for that
        // slot.
        val shipping = buildAddress(details["shipping_address"] as? Map<*, *>, details["full_name"] as? String)

        val billing = buildAddress(details["billing_address"] as? Map<*, *>, details["full_name"] as? String)

        // A missing taxAmount falls back to sampleTax, which stays 0.
        val tax = details["taxAmount"] as Double?

        val finAmount = calculateTotal(details["totalAmount"] as Double?)

        // The shipping amount defaults to 0 when missing; the total goes through calculateTotal
        // instead of coming straight from totalAmount.
        val checkout = Checkout.builder()
            .setItems(items)
            .setShipping(shipping)
            .setBilling(billing)
            .setShippingAmount((details["shippingAmount"] as Double?)?.toFloat() ?: 0f)
            .setTaxAmount(tax?.toFloat() ?: sampleTax)
            .setTotal(finAmount)
            .build()

        // Nothing starts if the fragment has no activity.
        activity?.let { Affirm.startCheckout(it, checkout, false) }
    }

    private fun hideButtonLoading() {
        continueButton?.disable()
    }

    /**
     * Each option binds the continue button to a different CTA: AFFIRM to affirmCta, SAME_CARD to
     * submitCta, ANOTHER_CARD to selectPaymentCta. The AFFIRM branch also hides disclaimerView
     * when the inline button layout provides one.
     */
    private fun selectPaymentOption(paymentOption: PaymentOption) {
        // Found by tag, so it is the PaymentMethodView added in onViewReady.
        val paymentView = reviewLayout.findViewWithTag<View>(paymentTag)

        currentState = paymentOption

        when (paymentOption) {
            PaymentOption.AFFIRM -> {
                // Monthly payment hides the card options view and shows the Affirm error when
                // monthlyDisabled is present.
                continueButton?.isEnabled = true
                paymentView.visibility = View.GONE
                disclaimerView?.visibility = View.GONE
                // toggleAffirmError(true) runs after enabling, so a monthlyDisabled value turns
                // the button off again.
                toggleAffirmError(true)
                // configureCta rebinds the button and reapplies the loading state last.
                configureCta("affirmCta")
            }

            PaymentOption.SAME_CARD -> {
                continueButton?.isEnabled = true
                // Card options hide any Affirm error and enable the button.
                toggleAffirmError(false)
                configureCta("submitCta")
            }

            PaymentOption.ANOTHER_CARD -> {
                continueButton?.isEnabled = true
                toggleAffirmError(false)
                configureCta("selectPaymentCta")
            }
        }
    }

    private fun showButtonLoading() {
        continueButton?.enable()
        // Re-shows the Affirm error while AFFIRM is selected, which also disables the button again
        // when monthlyDisabled is set.
        if (currentState == PaymentOption.AFFIRM) {
            toggleAffirmError(true)
        }
    }

    /**
     * Resolves the ref against the page's actions and loads its info with this page's response; an
     * unresolved ref or a null response does nothing.
     */
    private fun executeActionRefToInfo(ref: NAFActionRef) {
        ref.toAction(page?.actions)?.let { action ->
            response?.let { response ->
                viewModel.loadInfo(action, response)
            }
        }
    }

    /**
     * Combines two cent counts: truncatedTotalToCents from Float math and centsTotal from Double
     * math, and adds their absolute difference to the truncated total. When they agree, 25.5 gives
     * 2550 and 2550 and returns 25.5; null gives 0.
     */
    private fun calculateTotal(finished: Double?): Float {
        val finishedFloat = finished?.toFloat() ?: 0f
        val truncatedTotalToCents = (finishedFloat * 100).toInt()
        val centsTotal = finished?.let { (it * 100).toInt() } ?: 0
        return (truncatedTotalToCents / 100.0).toFloat() + abs(((centsTotal - truncatedTotalToCents) / 100.0)).toFloat()
    }

    /**
     * Binds the continue button to the page CTA whose id equals tag. affirmCta starts the Affirm
     * checkout; any other id saves its action's params in actionParams and calls the action. No
     * match leaves the button as it was.
     */
    private fun configureCta(tag: String?) {
        if (tag != null) {
            page?.ctaList?.forEach {
                if (it.id == tag) {
                    continueButton?.setText(it.title ?: "")
                    when (tag) {
                        "affirmCta" -> continueButton?.throttleClicks(schedulerProvider) { _, _ ->
                            submitAffirmCheckout()
                        }
                        else -> continueButton?.throttleClicks(schedulerProvider) { _, _ ->
                            it.nafActionRef?.toAction(page?.actions)?.let { action ->
                                actionParams = action.params
                                response?.let { response ->
                                    viewModel.callAction(action, response)
                                }
                            }
                        }
                    }
                    // Reapplied after each rebind so the button matches the last loading state.
                    if (loading) showButtonLoading() else hideButtonLoading()
                }
            }
        } else {
            // A null tag only retitles the button from selectPaymentCta, with a click handler that
            // does nothing.
            page?.ctaList?.forEach {
                if (it.id == "selectPaymentCta") {
                    continueButton?.setText(it.title ?: "")
                    continueButton?.throttleClicks(schedulerProvider) { _, _ ->
                    }
                }
            }
        }
    }

    private fun loadPaymentOptions() {
        val flowName = page?.pageTracking?.get("flow_name")
        // A null flow name compares unequal, so it picks paymentTypeSelection; only "byod" picks
        // paymentSelectionByod.
        val moduleName = if (flowName.equals("byod")) "paymentSelectionByod" else "paymentTypeSelection"
        val moduleData = response?.modules?.get(moduleName)?.data

        moduleData?.let {
            setDisclaimer(it)
        }
    }

    // Shows or hides the card payment options and selects the matching payment option
    private fun togglePaymentOptions(show: Boolean) {
        // With the options view present, the button is disabled before anything else.
        val paymentView = reviewLayout.findViewWithTag<View>(paymentTag)
        if (paymentView != null) {
            continueButton?.isEnabled = false
            if (show) {
                disclaimerView?.visibility = View.VISIBLE
                paymentView.visibility = View.VISIBLE
                // Showing re-selects from viewModel.currentState; any state other than SameCard or
                // AnotherCard leaves the button disabled.
                when (viewModel.currentState) {
                    is PaymentUiState.SameCard -> selectPaymentOption(PaymentOption.SAME_CARD)
                    is PaymentUiState.AnotherCard -> selectPaymentOption(PaymentOption.ANOTHER_CARD)
                    else -> {
                    }
                }
            } else {
                paymentView.visibility = View.GONE
                disclaimerView?.visibility = View.GONE
                // Hiding the card options always ends on the AFFIRM path.
                selectPaymentOption(PaymentOption.AFFIRM)
            }
        } else {
            // Without the options view, the enabled state follows show, and showing falls back to
            // SAME_CARD.
            continueButton?.isEnabled = show
            if (show) {
                selectPaymentOption(PaymentOption.SAME_CARD)
            }
        }
    }

    /**
     * Each key is optional, but a non-String value makes its cast throw. disclaimerView must be
     * set, which holds only in the inline button layout.
     */
    private fun setDisclaimer(data: Map<String, Any?>) {
        (data["disclaimer"] as String?)?.let {
            disclaimerView!!.setHtmlTextViewContent(it)
        }

        (data["disclaimerTextStyle"] as String?)?.let {
            disclaimerView!!.setTextStyle(it)
        }

        (data["disclaimerTextColor"] as String?)?.let {
            disclaimerView!!.setCustomTextColor(it)
        }
    }


  /**
   * Calls the CTA's action under the given name with this page's response; non-empty params
   * replace actionParams, and empty ones keep the previous map.
   */
  protected class CtaClickListener internal constructor(private val cta: WrapperCta, private val fragment: ReviewScreenFragment, private val name: String) : Function2<View, View, Unit> {
    override fun invoke(parentView: View, childView: View) {
      cta.nafActionRef?.toAction(fragment.page?.actions)?.let {
        if (it.params.isNotEmpty()) {
          fragment.actionParams = it.params
        }
        fragment.response?.let { response ->
          fragment.viewModel.callAction(it, response, name)
        }
      }
    }
  }

  /**
   * Click handler that ignores every click.
   */
  protected object NoOpClickListener : Function2<View, View, Unit> {
    override fun invoke(parentView: View, childView: View) {
    }
  }

  /**
   * Works like CtaClickListener but uses the wrapper item's action and the name submitOrder.
   */
  private class SubmitOrderClickListener(private val item: WrapperItem, private val fragment: ReviewScreenFragment) : Function2<View, View, Unit> {
    override fun invoke(parentView: View, childView: View) {
      item.action?.toAction(fragment.page?.actions)?.let {
        if (it.params.isNotEmpty()) {
          fragment.actionParams = it.params
        }
        fragment.response?.let { response ->
          fragment.viewModel.callAction(it, response, "submitOrder")
        }
      }
    }
  }

  /**
   * Works like SubmitOrderClickListener but uses the name cancelCTA.
   */
  private class CancelClickListener(private val item: WrapperItem, private val fragment: ReviewScreenFragment) : Function2<View, View, Unit> {
    override fun invoke(parentView: View, childView: View) {
      item.action?.toAction(fragment.page?.actions)?.let {
        if (it.params.isNotEmpty()) {
          fragment.actionParams = it.params
        }
        fragment.response?.let { response ->
          fragment.viewModel.callAction(it, response, "cancelCTA")
        }
      }
    }
  }

  /**
   * Function0 that builds the fragment-scoped PaymentViewModel on demand, the same lookup the
   * viewModel property makes.
   */
  private class ViewModelLazy(private val fragment: Fragment, private val factoryLazy: Lazy<*>) : Function0<ViewModel> {
    override fun invoke(): ViewModel {
      // The factory is read from the lazy on each call and must be a ViewModelProvider.Factory, or
      // the cast throws.
      return ViewModelProviders.of(fragment, factoryLazy.value as ViewModelProvider.Factory).get(PaymentViewModel::class.java)
    }
  }
}
