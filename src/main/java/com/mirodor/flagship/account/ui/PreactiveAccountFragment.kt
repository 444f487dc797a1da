/*
 * Shows a pre-active user's account tab: name, phone and email, balance, payment method,
 * payment-history entry, applied promos and a groups entry. initViews subscribes to LiveData from
 * this fragment's view model, an activity-scoped PreactiveUserViewModel and a payment-history view
 * model, and each observer routes its state into a render or handle method that updates views,
 * reports errors or dispatches navigation. Payment-method state comes from two sources, the
 * fragment's and the activity's view model, and both feed the same handler. activityViewModel must
 * be assigned in onFragmentAttached before initViews or releaseViews run. Many handlers return
 * early on states flagged isRedelivered, so errors, navigation and drop-in launches happen once
 * per state rather than on every re-observation.
 */
package com.mirodor.flagship.account.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.mirodor.flagship.account.model.Account
import com.mirodor.flagship.account.model.PreActiveLandingBraintreeRequest
import com.mirodor.flagship.atomic.atoms.setHtmlTextViewContent
import com.mirodor.flagship.core.cart.model.PurchaseType
import com.mirodor.flagship.core.di.AppCookieManager
import com.mirodor.flagship.core.model.ErrorCodes
import com.mirodor.flagship.core.ui.BackgroundStyle
import com.mirodor.flagship.core.ui.LoadingButton
import com.mirodor.flagship.core.ui.base.BaseFragment
import com.mirodor.flagship.core.ui.composition.CloseButtonStyle
import com.mirodor.flagship.core.ui.composition.NavigationAction
import com.mirodor.flagship.core.util.VisibilityMode
import com.mirodor.flagship.core.util.hide
import com.mirodor.flagship.core.util.load
import com.mirodor.flagship.core.util.loadImageResource
import com.mirodor.flagship.core.util.setTextViewContent
import com.mirodor.flagship.core.util.setVisibilityMode
import com.mirodor.flagship.core.util.setupTextView
import com.mirodor.flagship.core.util.show
import com.mirodor.flagship.core.util.throttleViewClicks
import app.factory.FlowTemplateFragment2
import app.flow.state.AccountOrderState
import app.flow.state.AccountState
import app.flow.state.ClientTokenState
import app.flow.state.PaymentMethodState
import com.mirodor.flagship.home.ui.PreactiveHomeViewModel
import com.mirodor.flagship.order.model.AppliedPromoCode
import com.mirodor.flagship.order.ui.OrderHistoryFragment2
import com.mirodor.flagship.payment.ui.PaymentHistoryUiModel
import com.mirodor.flagship.payment.ui.PaymentHistoryViewModel
import com.mirodor.flagship.payment.ui.PaymentMethodsFragment
import com.mirodor.flagship.payment.ui.PaymentScreen
import com.mirodor.flagship.payment.ui.PaymentTypeText
import com.mirodor.flagship.prospective.ui.ProspectiveLandingActivity
import app.payment.dropin.DropInHelper
import com.yahoo.harmony.R
import java.text.NumberFormat
import javax.inject.Inject
import kotlinx.android.synthetic.main.account_tab_layout_preactive.*
import timber.log.Timber

/**
 * Injectable fragment with an empty constructor; collaborators arrive through field injection and
 * through viewModelFactory and schedulerProvider, which this class uses but does not declare.
 */
class PreactiveAccountFragment @Inject constructor() : BaseFragment() {


    companion object {
        /**
         * Returns a fresh instance with no arguments, so the fragment needs no bundle to start.
         */
        fun newInstance(): PreactiveAccountFragment = PreactiveAccountFragment()
    }

    /**
     * Set by field injection; reading it before injection throws because it is lateinit.
     */
    @field:Inject
    lateinit var paymentFlow: DropInHelper

    /**
     * Created on first access and scoped to this fragment, so it is shared by every observer
     * registered here.
     */
    private val viewModel: PreactiveAccountViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[PreactiveAccountViewModel::class.java]
    }

    private val homeViewModel: PreactiveHomeViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[PreactiveHomeViewModel::class.java]
    }

    /**
     * Scoped to the hosting activity rather than the fragment, so its state is shared with
     * anything else in that activity; assigned in onFragmentAttached, and any access before that
     * throws.
     */
    private lateinit var activityViewModel: PreactiveUserViewModel
    private val paymentHistoryViewModel: PaymentHistoryViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[PaymentHistoryViewModel::class.java]
    }

    /**
     * Runs at attach, before the view callbacks, so activityViewModel is ready when initViews and
     * releaseViews use it.
     */
    override fun onFragmentAttached(context: Context) {
        activityViewModel =
            ViewModelProviders.of(requireActivity(), viewModelFactory)[PreactiveUserViewModel::class.java]
    }

    /**
     * Reloads the account order on every start, so applied promos are refreshed each time the tab
     * comes back into view.
     */
    override fun onFragmentStarted() {
        viewModel.loadAccountOrder()
    }

    /**
     * Toolbar first, then click listeners and visibility in initLayout, then phone text setup.
     */
    override fun onViewReady(parentRootView: View, savedInstanceState: Bundle?) {
        setToolbar(BackgroundStyle.WHITE, CloseButtonStyle.NONE, R.string.account_tab_title)
        initLayout()
        phoneText.setupTextView()
    }

    /**
     * Mirrors the observe calls in initViews one for one; any observer added there needs its
     * removal added here, including the activity-scoped one, whose LiveData can outlive this
     * fragment.
     */
    override fun releaseViews() {
        viewModel.userUiModel.removeObservers(this)
        viewModel.paymentStatus.removeObservers(this)
        viewModel.paymentMethod.removeObservers(this)
        activityViewModel.paymentMethodState().removeObservers(this)
        viewModel.groupLanding.removeObservers(this)
        paymentHistoryViewModel.uiModel.removeObservers(this)
        viewModel.balance.removeObservers(this)
        viewModel.cart.removeObservers(this)
        viewModel.accountOrder.removeObservers(this)
    }

    override fun getScrollView(): View? = scrollView

    /**
     * Every observer unwraps its value with !!, so a null posted to any of these LiveData crashes.
     * The payment-method observer is attached before retrievePaymentMethod is called so the result
     * has a receiver.
     */
    override fun initViews() {
        viewModel.paymentMethod.observe(this, Observer { handlePaymentMethodState(it!!) })
        viewModel.retrievePaymentMethod()

        viewModel.userUiModel.observe(this, Observer { handleAccountState(it!!) })

        viewModel.paymentStatus.observe(this, Observer { handleManagePaymentState(it!!) })

        viewModel.balance.observe(this, Observer { renderBalance(it!!) })

        // Results produced on the activity-scoped model, such as client tokens or drop-in
        // outcomes, go through the same handler as the fragment's own payment-method state.
        activityViewModel.paymentMethodState().observe(this, Observer { handlePaymentMethodState(it!!) })
        viewModel.cart.observe(this, Observer { renderPaymentHistory(it!!) })
        viewModel.groupLanding.observe(this, Observer { handleRequestState(it!!) })
        viewModel.accountOrder.observe(this, Observer { renderAppliedPromos(it!!) })
        paymentHistoryViewModel.uiModel.observe(this, Observer { renderPaymentUiModel(it!!) })
    }


    override fun getScrollTargetId(): Int = R.id.scrollView

    override fun getLayoutResId(): Int = R.layout.account_tab_layout_preactive


    /**
     * Adds nothing beyond the base behaviour.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Loading shows only the loader. PaymentsInfo with, say, three payments shows the history
     * entry and reveals its group; with zero payments, or on Error, both the entry and the loader
     * are hidden.
     */
    private fun renderPaymentUiModel(uiModel: PaymentHistoryUiModel) {
        Timber.d("[onUiModelChanged] uiModel=$uiModel")

        when (uiModel) {
            PaymentHistoryUiModel.Loading -> paymentHistoryLoader.show()
            is PaymentHistoryUiModel.PaymentsInfo -> {
                if (uiModel.payments.isNotEmpty()) {
                    paymentHistory.show()
                    paymentHistoryLoader.hide()
                    paymentHistoryViewGroup.setVisibilityMode(VisibilityMode.UseGone)
                } else {
                    paymentHistory.hide()
                    paymentHistoryLoader.hide()
                }
            }
            is PaymentHistoryUiModel.Error -> {
                paymentHistory.hide()
                paymentHistoryLoader.hide()
            }
        }
    }


    /**
     * Success fills name, phone and email. Empty clears the app cookies and then opens the
     * prospective landing screen. Error is reported only on its first delivery.
     */
    private fun handleAccountState(model: AccountState) {
        when (model) {
            is AccountState.Success -> {
                renderAccount(model.account)
                emailText?.text = model.account.email
            }
            AccountState.Empty -> {
                AppCookieManager.getOrCreate(requireContext()).clearCookies(requireContext())
                openProspectiveLanding()
            }
            is AccountState.Error -> {

                if (model.isRedelivered)
                    return

                handleError(model.error)
            }
        }
    }

    /**
     * The redelivered check comes first in the when, so a redelivered Success does not navigate
     * again to the flow template. EmptyState deliberately does nothing.
     */
    private fun handleRequestState(model: ViewState) {
        when {
            model.isRedelivered -> {
            }
            model is ViewState.Success -> {
                model.response.let { response ->
                    dispatchAction(NavigationAction(FlowTemplateFragment2.newInstance(response)))
                }
            }
            model is ViewState.Error -> {
                handleError(model.error)
            }
            model is ViewState.EmptyState -> {
            }
        }
    }

    /**
     * Redelivered states are ignored entirely. Empty opens the active-user activity flagged as
     * coming from payment, ClientTokenInfo launches the drop-in with the token, and Error is
     * logged and reported.
     */
    private fun handleManagePaymentState(model: ClientTokenState) {
        if (!model.isRedelivered) {
            when (model) {
                ClientTokenState.Empty -> openActiveUserActivity()
                is ClientTokenState.ClientTokenInfo -> {
                    showPaymentMessage(model.clientToken)
                }
                is ClientTokenState.Error -> {
                    Timber.d("[onManagePaymentModel] err ${model.error}")
                    handleError(model.error)
                }
            }
        }

    }

    /**
     * Idle only toggles whether the payment-method row responds to taps, and Empty does nothing.
     * The remaining branches render the method, request a client token, launch the drop-in or show
     * the saved-methods picker.
     */
    private fun handlePaymentMethodState(model: PaymentMethodState) {
        when (model) {
            is PaymentMethodState.Idle -> setPaymentMethodClickable(model.enableInput)
            is PaymentMethodState.Empty -> {
            }
            is PaymentMethodState.UpdateError -> {
                // The method text is rendered even on an update error, so the row leaves its
                // loading state either way.
                renderPaymentMethod(model.transformer)

                // The retrieving-payment-methods error is handled by asking for a Braintree client
                // token for UpdatePaymentMethod instead of showing an error; any other error code
                // is reported only on first delivery.
                if (model.error.code == ErrorCodes.PAYMENT_ERROR_RETRIEVING_PAYMENT_METHODS.code) {
                    Timber.d(model.error.message.toString())
                    viewModel.retrieveClientTokenForBraintree(PreActiveLandingBraintreeRequest.UpdatePaymentMethod)
                } else if (!model.isRedelivered) {
                    handleError(model.error)
                }
            }
            is PaymentMethodState.PaymentMethodInfo -> {
                if (model.isRedelivered) {
                    return
                }
                // Re-enables the row after a successful load, which undoes
                // setPaymentMethodClickable(false) from an earlier Idle state.
                renderPaymentMethod(model.transformer)
                setPaymentMethodClickable(true)
            }
            is PaymentMethodState.ClientTokenInfo -> {

                if (model.isRedelivered) {
                    return
                }
                // The request code carried by the state is mapped back to its request type, and
                // the view model is told which request got its token before the drop-in is
                // launched.
                viewModel.onClientTokenSuccess(
                    PreActiveLandingBraintreeRequest.fromRequestCode(
                        model.requestCode
                    )
                )

                // The drop-in is launched with the token and the same request code; if the
                // fragment is detached, nothing launches, but onClientTokenSuccess has already
                // run.
                activity?.also { activityContext ->
                    activityViewModel.dropInHelper()
                        .launch(activityContext, model.clientToken, model.requestCode)
                }
            }
            is PaymentMethodState.PaymentMethods -> {
                if (model.isRedelivered) {
                    return
                }
                Timber.d(model.paymentMethods.toString())

                // With no saved methods the flow goes straight to fetching a client token to add
                // one; otherwise the saved list is shown in PaymentMethodsFragment with the
                // UpdatePaymentMethod request code.
                if (model.paymentMethods.isEmpty())
                    viewModel.retrieveClientTokenForBraintree(PreActiveLandingBraintreeRequest.UpdatePaymentMethod)
                else {
                    activity?.also {
                        it.let { PaymentMethodsFragment.Factory.newInstance(model.paymentMethods,PreActiveLandingBraintreeRequest.UpdatePaymentMethod.requestCode).show(it.supportFragmentManager, " ") }
                    }
                }

            }
        }
    }

    /**
     * Initial shows the balance loader. Error and PaymentBalance share one path that fills the
     * value and reveals both the balance and the next-payment displays, so the next-payment
     * section waits on the balance result.
     */
    private fun renderBalance(model: PaymentState) {
        when (model) {
            PaymentState.Initial -> {
                balanceLoader.show()
                balanceDisplay.hide()
            }
            is PaymentState.Error, is PaymentState.PaymentBalance -> {
                renderBalanceValue(model)
                balanceLoader.hide()
                balanceDisplay.setVisibilityMode(VisibilityMode.UseGone)
                nextPaymentLoader.hide()
                nextPaymentDisplay.setVisibilityMode(VisibilityMode.UseGone)
            }
        }
    }

    /**
     * true re-attaches the same 500 ms throttled handler as initLayout, which fetches payment
     * methods; false removes any click listener. Safe calls skip this when the view is gone.
     */
    private fun setPaymentMethodClickable(isClickable: Boolean) {
        if (isClickable) {
            paymentMethod?.throttleViewClicks(schedulerProvider, delayMillis = 500) {
                viewModel.retrievePaymentMethods()
            }
        } else {
            paymentMethod?.setOnClickListener(null)
        }
    }

    /**
     * A null account renders nothing and leaves the previous name and phone text in place.
     */
    private fun renderAccount(account: Account?) {
        account?.run { renderNameAndPhone(firstName, lastName, phoneNumber) }
    }

    /**
     * The name is built from a string resource taking first and last name as arguments; the phone
     * is formatted by PhoneNumberTransformer with the application context and is skipped when the
     * fragment is detached.
     */
    private fun renderNameAndPhone(firstName: String, lastName: String, phoneNumber: String) {
        nameText?.text =
            (getString(
                R.string.landing_account_page_first_and_last,
                firstName,
                lastName
            ))
        activity?.also { activityContext ->
            phoneText?.text =
                PhoneNumberTransformer(activityContext.application, phoneNumber).transform()
        }
    }

    /**
     * Hides the loader, reveals the display, and colours the subtext darker (neutral90) when a
     * payment type exists and lighter (neutral60) when it does not, before setting the detail
     * text.
     */
    private fun renderPaymentMethod(transformer: PaymentTypeText) {
        paymentLoader.hide()
        paymentDisplay.setVisibilityMode(VisibilityMode.UseGone)
        paymentMethodSubtext?.also {
            if (transformer.hasPaymentType) {
                paymentMethodSubtext.setTextColor(
                    ContextCompat.getColor(
                        it.context,
                        R.color.neutral90
                    )
                )
            } else {
                paymentMethodSubtext.setTextColor(
                    ContextCompat.getColor(
                        it.context,
                        R.color.neutral60
                    )
                )
            }
            paymentMethodSubtext.text = transformer.detailText

            paymentMethodSubtext.setupTextView()

        }

    }

    /**
     * Error picks the alert icon plus the general error label and value. PaymentBalance picks the
     * balance icon and no label. Any other state leaves both texts null, though renderBalance only
     * passes Error or PaymentBalance.
     */
    private fun renderBalanceValue(model: PaymentState) {
        val isError = model is PaymentState.Error

        var labelText: String? = null
        val resource: Int
        var balanceText: String? = null
        if (isError) {
            resource = R.drawable.ic_alert
            labelText = context?.getString(R.string.general_error_message)
            balanceText = context?.getString(R.string.general_error_value)
        }
        else {
            resource = R.drawable.ic_balance

            if (model is PaymentState.PaymentBalance) {
                // Currency format for the device's default locale with no fraction digits; in a US
                // locale a totalBalance of 125 prints as $125 and -40 prints as $0.
                val formatter = NumberFormat.getCurrencyInstance().apply { maximumFractionDigits = 0 }

                // A negative balance is shown as zero.
                if (model.totalBalance < 0L) {
                    balanceText = formatter.format(0L)
                } else {
                    balanceText = formatter.format(model.totalBalance)
                }
            }
        }


        balanceSubText.setTextViewContent(labelText)
        balanceAmount.setTextViewContent(balanceText)

        balanceIcon.loadImageResource(resource)
    }

    /**
     * Success shows the payment-history entry only for a NewDevice purchase; other purchase types
     * leave its visibility as it was. Error hides the entry and is reported on first delivery
     * only.
     */
    private fun renderPaymentHistory(model: CartState) {
        when (model) {
            is CartState.Success -> {

                if(model.cart.purchaseType == PurchaseType.NewDevice) {
                    paymentHistory.show()
                }

            } is CartState.Error -> {

                if (model.isRedelivered) {
                    return
                }

                paymentHistory.hide()
                handleError(model.error)

            }
        }

    }


    /**
     * A null promo list hides the section. A non-null list, even an empty one, shows the section
     * and rebuilds one row per promo.
     */
    private fun renderAppliedPromos(model: AccountOrderState) {

        when (model) {
            is AccountOrderState.Success -> {
                val promos: List<AppliedPromoCode>? = model.accountOrder.appliedListPromo

                if (promos != null) {
                    accountAppliedPromo.visibility = View.VISIBLE
                    // The old rows are cleared first because onFragmentStarted reloads the order
                    // on every start; without this, rows would pile up.
                    preActivePromoList.removeAllViews()

                    for (promo in promos) {
                        val promoLayout = layoutInflater.inflate(R.layout.template_cart_promo, null)
                        // A missing promo name shows as an empty title.
                        promoLayout.findViewById<TextView>(R.id.cartPromoTitle).text =
                            promo.promoName ?: ""

                        preActivePromoList.addView(promoLayout)

                        val promoDescription = promoLayout.findViewById<TextView>(R.id.cartPromoDesc)

                        val promoType: String? = promo.type

                        // A type starting with "Service", ignoring case (e.g. "service-plan"),
                        // uses promotionalSubName. Any other type, or no type, uses HTML built
                        // from the redemption code when one exists (e.g. type "Device" with code
                        // "ABC"), else promotionalSubName.
                        if (promoType != null) {
                            // If the promo is Service
                            if (promoType.startsWith("Service", true)) {
                                promoDescription.text = promo.promotionalSubName

                            } else {
                                val redemptionCode = promo.redemptionCode

                                when {
                                    // If the promo has redemption code
                                    redemptionCode != null -> setHtmlTextViewContent(
                                        promoDescription,
                                        buildPromoDescription(
                                            redemptionCode,
                                            promo.promotionRedemptionLink
                                        )
                                    )

                                    // If the promo does not have a redemption code,
                                    // then set the description with promotionalSubName
                                    else -> promoDescription.text =
                                        promo.promotionalSubName
                                }
                            }
                        } else {
                            // Same code-or-subname choice as the non-Service branch above, for
                            // promos without a type.
                            val redemptionCode = promo.redemptionCode

                            when {
                                // If the promo has redemption code
                                redemptionCode != null -> setHtmlTextViewContent(
                                    promoDescription,
                                    buildPromoDescription(
                                        redemptionCode,
                                        promo.promotionRedemptionLink
                                    )
                                )

                                // If the promo does not have a redemption code,
                                // then set the description with promotionalSubName
                                else -> promoDescription.text =
                                    promo.promotionalSubName
                            }
                        }

                        val promoImage = promoLayout.findViewById<ImageView>(R.id.cartPromoImage)

                        // A promo with no image URL has its image hidden.
                        val url = promo.imageUrl
                        if (url != null) {
                            promoImage.show()
                            // The image URL is the environment name followed directly by the
                            // promo's URL; no separator is inserted between them.
                            val imageUrl = viewModel.environmentName + url
                            promoImage.load(imageUrl)
                        } else {
                            promoImage.hide()
                        }
                    }
                } else
                    accountAppliedPromo.visibility = View.GONE
            }
            is AccountOrderState.Error -> {
                accountAppliedPromo.visibility = View.GONE

                if (model.isRedelivered) {
                    return
                }

                handleError(model.error)
            }
        }

    }

    /**
     * Builds one HTML paragraph: the redeem-code label followed directly by the code, a line
     * break, then a "click here" link to promotionRedemptionLink, which is inserted as the href
     * without quotes. setHtmlTextViewContent renders the result.
     */
    private fun buildPromoDescription(redemptionCode: String, promotionRedemptionLink: String?): String {
        return "<p>${getString(R.string.promo_redeem_code)}$redemptionCode<br><a href=$promotionRedemptionLink target=\"_blank\">${getString(R.string.promo_click_here)}</a> \n</P>"
    }

    /**
     * Wires the tab's entries. Most entries dispatch a NavigationAction to their screen; groups
     * only asks the view model for the landing data, and navigation happens later in
     * handleRequestState.
     */
    private fun initLayout() {

        paymentHistory.setThrottledClickListener {
            dispatchAction(NavigationAction(PaymentScreen.Factory.newInstance()))
        }

        privacy.setThrottledClickListener {
            dispatchAction(NavigationAction(PrivacyAndSecurityFragment.create()))
        }

        editProfileButton.setThrottledClickListener {
            dispatchAction(NavigationAction(EditAccountFragment.create()))
        }

        orderHistory.setThrottledClickListener {
            dispatchAction(NavigationAction(OrderHistoryFragment2.newInstance()))
        }

        groups.setThrottledClickListener {
            viewModel.fetchGroupLanding()
        }

        // Sign out calls refreshNavigation instead of dispatching a screen.
        signOutButtonPreActive.throttleClicks(schedulerProvider) { _, _ -> refreshNavigation() }

        // Throttle payment method clicks to 500 ms.
        paymentMethod.throttleViewClicks(schedulerProvider, delayMillis = 500) {
            // setPaymentMethodClickable later re-binds this same handler or clears it.
            viewModel.retrievePaymentMethods()
        }

        // Hiding Pay Now button in Payment method layout.
        paymentMethod.findViewById<LoadingButton>(R.id.payNowInPaymentMethodButton).hide()
        // Hiding Cash button in Payment method layout.
        paymentMethod.findViewById<LoadingButton>(R.id.cashInPaymentMethodButton).hide()
        // Hiding pay now disclaimer in Payment method
        paymentMethod.findViewById<TextView>(R.id.payNowLegal).hide()

        // Groups entry visibility is decided once here, from the view model's flag at layout time.
        if (viewModel.isGroupsEnabled()) {
            groups.show()
        } else {
            groups.hide()
        }
    }

    /**
     * Opens the active-user activity flagged as coming from payment; nothing happens when
     * detached.
     */
    private fun openActiveUserActivity() {
        activity?.also {
            startActivity(
                ActiveUserActivity.IntentBuilder.buildIntent(
                    context = it,
                    isFromPayment = true
                )
            )
        }
    }


    /**
     * Launches the drop-in with only the client token, unlike the ClientTokenInfo path, which also
     * passes a request code.
     */
    private fun showPaymentMessage(clientResponse: String) {
        activity?.also { activityContext ->
            activityViewModel.dropInHelper()
                .launch(activityContext, clientResponse)
        }

    }

    /**
     * Opens the prospective landing activity with both flags true; does nothing if the fragment
     * has no activity.
     */
    private fun openProspectiveLanding() {
        activity?.also { activityContext ->
            startActivity(
                ProspectiveLandingActivity.createIntent(
                    activityContext,
                    true,
                    true
                )
            )
        }
    }


}
