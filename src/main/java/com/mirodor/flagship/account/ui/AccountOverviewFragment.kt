/*
 * Builds the account tab from two view models: AccountViewModel2, scoped to this fragment,
 * supplies account, due date and e-mail, while ActiveLandingViewModel, scoped to the activity,
 * runs the payment-method flow. initViews subscribes to four LiveData and releaseViews removes
 * exactly those four. The payment flow asks for saved methods, then either shows
 * PaymentMethodsFragment or, when the list is empty or cannot be fetched, requests a client token
 * whose arrival launches the Braintree drop-in. States marked isRedelivered are dropped, so a
 * replayed value does not open a picker, launch the drop-in or show an error twice.
 */
package com.mirodor.flagship.account.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.device.upgrade.MyDeviceFragment
import app.flow.state.PaymentMethodState
import com.mirodor.flagship.account.model.Account
import com.mirodor.flagship.account.model.ActiveLandingBraintreeRequest
import com.mirodor.flagship.core.model.ErrorCodes
import com.mirodor.flagship.core.ui.BackgroundStyle
import com.mirodor.flagship.core.ui.base.BaseFragment
import com.mirodor.flagship.core.ui.composition.CloseButtonStyle
import com.mirodor.flagship.core.ui.composition.NavigationAction
import com.mirodor.flagship.core.util.hide
import com.mirodor.flagship.core.util.show
import com.mirodor.flagship.order.ui.OrderHistoryFragment2
import com.mirodor.flagship.payment.model.DueDate
import com.mirodor.flagship.payment.model.VisiblePaymentMethod
import com.mirodor.flagship.payment.ui.PaymentMethodsFragment
import com.mirodor.flagship.payment.ui.PaymentScreen
import com.mirodor.flagship.payment.ui.accesscode.CashPaymentFragment
import com.yahoo.harmony.R
import java.text.NumberFormat
import kotlinx.android.synthetic.main.fragment_account_overview.*

/**
 * The active customer's account overview, the account tab of ActiveUserActivity: name, e-mail and
 * phone, the next payment and the default payment method (AccountViewModel2), and the pages it
 * opens: edit profile, payment history, order history, privacy, cash payment, and the payment
 * method picker (through the landing view model it shares with ActiveUserActivity). Opened with
 * makePayment (the lapsed device-condition page's "Make payment"), it starts the lapsed payment: the
 * saved methods to pay with, or the drop-in to add one.
 */
class AccountOverviewFragment : BaseFragment() {

    // Created on first access. viewModelFactory must already be set by then.
    private val viewModel: AccountViewModel2 by lazy {
        ViewModelProviders.of(this, viewModelFactory)[AccountViewModel2::class.java]
    }

    // Set in onFragmentAttached. Any read before that throws UninitializedPropertyAccessException.
    private lateinit var landingViewModel: ActiveLandingViewModel

    override fun onFragmentAttached(context: Context) {
        // Scoping to requireActivity() returns the activity's instance, so this fragment and the
        // activity see the same payment states.
        landingViewModel = ViewModelProviders.of(requireActivity(), viewModelFactory)[ActiveLandingViewModel::class.java]
    }

    override fun getLayoutResId(): Int = R.layout.fragment_account_overview

    // The scroll view and the scroll target id both name accountOverviewRoot.
    override fun getScrollView(): View? = accountOverviewRoot

    override fun getScrollTargetId(): Int = R.id.accountOverviewRoot

    override fun onViewReady(parentRootView: View, savedInstanceState: Bundle?) {
        setToolbar(BackgroundStyle.WHITE, CloseButtonStyle.NONE, R.string.account_tab_title)
        editProfileButton.setThrottledClickListener { dispatchAction(NavigationAction(EditAccountFragment.create())) }
        paymentHistory.setThrottledClickListener { dispatchAction(NavigationAction(PaymentScreen.Factory.newInstance())) }
        orderHistory.setThrottledClickListener { dispatchAction(NavigationAction(OrderHistoryFragment2.newInstance())) }
        privacy.setThrottledClickListener { dispatchAction(NavigationAction(PrivacyAndSecurityFragment.create())) }
        // The zip is read at tap time, so CashPaymentFragment gets null if no service address has
        // loaded yet.
        cashInPaymentMethodButton.throttleClicks(schedulerProvider) { _, _ ->
            dispatchAction(NavigationAction(CashPaymentFragment.newInstance(viewModel.serviceAddress?.zip)))
        }
        // The request type travels with the call and returns as a requestCode in the resulting
        // state, which showPaymentMethodPicker and the drop-in launch reuse.
        paymentMethodSubtext.setThrottledClickListener {
            landingViewModel.getPaymentMethods(ActiveLandingBraintreeRequest.UpdatePaymentMethod)
        }
        // The savedInstanceState check starts the lapsed payment only on first creation. After the
        // fragment is recreated, the flow is not started again.
        if (savedInstanceState == null && arguments?.getBoolean(ARG_MAKE_PAYMENT) == true) {
            landingViewModel.getPaymentMethods(ActiveLandingBraintreeRequest.Lapsed)
        }
    }

    // Each observer asserts its value is non-null with !!, so a null posted to any of these
    // LiveData throws.
    override fun initViews() {
        viewModel.accountInfoState.observe(this, Observer { renderAccountInfo(it!!) })
        viewModel.userDataState.observe(this, Observer { renderUserData(it!!) })
        landingViewModel.paymentMethodUiModel.observe(this, Observer { handlePaymentMethodState(it!!) })
        landingViewModel.lapsedUiModel.observe(this, Observer { handleLapsedState(it!!) })
    }

    override fun releaseViews() {
        viewModel.accountInfoState.removeObservers(this)
        viewModel.userDataState.removeObservers(this)
        landingViewModel.paymentMethodUiModel.removeObservers(this)
        landingViewModel.lapsedUiModel.removeObservers(this)
    }

    // handleLapsedState drops redelivered states first. For example, a PaymentMethods state
    // replayed after the view is rebuilt shows no second picker. Idle, Loading and NoAccount
    // change nothing.
    private fun handleLapsedState(state: CustomerState2) {
        if (state.isRedelivered) return
        when (state) {
            CustomerState2.Idle, CustomerState2.Loading, CustomerState2.NoAccount -> {
            }
            is CustomerState2.PaymentMethods -> showPaymentMethodPicker(state.paymentMethods, state.requestCode)
            is CustomerState2.ClientTokenInfo -> {
                // clientTokenSuccess runs before the drop-in is launched. Both use the request
                // rebuilt from the state's int requestCode.
                landingViewModel.clientTokenSuccess(ActiveLandingBraintreeRequest.fromRequestCode(state.requestCode))
                landingViewModel.braintreeManager.launch(requireActivity(), state.clientToken, state.requestCode)
            }
            is CustomerState2.CustomerStateActiveSuccess -> renderDueDate(state.dueDate)
            is CustomerState2.Error -> handleError(state.error)
        }
    }

    /** With no saved methods, a new one is added through the drop-in. */
    private fun showPaymentMethodPicker(paymentMethods: List<VisiblePaymentMethod>, requestCode: Int) {
        // An empty list skips the picker and asks for a client token. Its ClientTokenInfo state
        // then launches the drop-in with the same request code.
        if (paymentMethods.isEmpty()) {
            landingViewModel.retrieveClientTokenForBraintree(ActiveLandingBraintreeRequest.fromRequestCode(requestCode))
        } else {
            PaymentMethodsFragment.Factory.newInstance(paymentMethods, requestCode)
                .show(requireActivity().supportFragmentManager, " ")
        }
    }

    // handlePaymentMethodState works like handleLapsedState, but Empty is a no-op and a
    // PaymentMethodInfo state updates only the method text.
    private fun handlePaymentMethodState(state: PaymentMethodState) {
        if (state.isRedelivered) return
        when (state) {
            is PaymentMethodState.Idle, PaymentMethodState.Empty -> {
            }
            is PaymentMethodState.PaymentMethodInfo -> paymentMethodSubtext.text = state.transformer.detailText
            is PaymentMethodState.UpdateError ->
                // Without the saved methods, a new one is added through the drop-in.
                if (state.error.code == ErrorCodes.PAYMENT_ERROR_RETRIEVING_PAYMENT_METHODS.code) {
                    // This uses UpdatePaymentMethod regardless of which request produced the
                    // error, so a matching error code always leads to the update drop-in.
                    landingViewModel.retrieveClientTokenForBraintree(ActiveLandingBraintreeRequest.UpdatePaymentMethod)
                } else {
                    handleError(state.error)
                }
            is PaymentMethodState.ClientTokenInfo -> {
                landingViewModel.clientTokenSuccess(ActiveLandingBraintreeRequest.fromRequestCode(state.requestCode))
                landingViewModel.braintreeManager.launch(requireActivity(), state.clientToken, state.requestCode)
            }
            is PaymentMethodState.PaymentMethods -> showPaymentMethodPicker(state.paymentMethods, state.requestCode)
        }
    }

    // Loading shows the loader. AccountInfo and Error both hide it, but Error shows the error only
    // when the state is not redelivered.
    private fun renderAccountInfo(state: AccountInfoState) {
        when (state) {
            AccountInfoState.Loading -> paymentLoader.show()
            is AccountInfoState.AccountInfo -> {
                paymentLoader.hide()
                // With a null account, name and phone keep whatever they showed before.
                state.account?.let { renderAccount(it) }
                renderDueDate(state.dueDate)
                renderCashPayment(state.dueDate)
                paymentMethodSubtext.text = state.paymentMethodTransformer.detailText
                paymentDisplay.show()
                // The listener is set again on each AccountInfo, so it captures the latest state.
                // A due date of 5 March passes "Mar 5", and no due date passes an empty string.
                myDevice.setThrottledClickListener {
                    val dueDate = state.dueDate?.dueDate?.toString("MMM d") ?: ""
                    dispatchAction(NavigationAction(MyDeviceFragment.newInstance(state.account?.customerState, dueDate)))
                }
            }
            is AccountInfoState.Error -> {
                paymentLoader.hide()
                if (!state.isRedelivered) handleError(state.error)
            }
        }
    }

    // Only UserDataState and a fresh LoadErrorState change anything. Other states are ignored.
    private fun renderUserData(state: AccountUiState) {
        when (state) {
            is AccountUiState.UserDataState -> emailText.text = state.user.account.email
            is AccountUiState.LoadErrorState -> if (!state.isRedelivered) handleError(state.error)
            else -> {
            }
        }
    }

    private fun renderAccount(account: Account) {
        nameText.text = getString(R.string.landing_account_page_first_and_last, account.firstName, account.lastName)
        phoneText.text = PhoneNumberTransformer(requireActivity().application, account.phoneNumber).transform()
    }

    // With a due date, the amount is formatted in the default locale's currency. For example,
    // chargeAmount 25 under a US locale with a 5 March date gives "$25.00" and "Mar 5" in the
    // text. A null due date hides the text.
    private fun renderDueDate(dueDate: DueDate?) {
        if (dueDate == null) {
            dueDateText.hide()
        } else {
            dueDateText.text = getString(
                R.string.dueDateTextView,
                NumberFormat.getCurrencyInstance().format(dueDate.chargeAmount),
                dueDate.dueDate.toString("MMM d")
            )
            dueDateText.show()
        }
    }

    /** As in the lapsed dialog: the feature toggle shows the cash button, the due date's flag enables it. */
    private fun renderCashPayment(dueDate: DueDate?) {
        // There are three outcomes. With the toggle off the button is hidden. With the toggle on
        // it is shown, and enabled only when dueDate.cashPaymentEnabled is true; a null due date
        // counts as not enabled.
        if (landingViewModel.isCashPaymentEnabled()) {
            cashInPaymentMethodButton.show()
            if (dueDate?.cashPaymentEnabled == true) cashInPaymentMethodButton.enable() else cashInPaymentMethodButton.disable()
        } else {
            cashInPaymentMethodButton.hide()
        }
    }

    // The ARG_MAKE_PAYMENT key written here is read in onViewReady.
    companion object FACTORY {
        private const val ARG_MAKE_PAYMENT = "ARG_MAKE_PAYMENT"

        /**
         * makePayment false stores false, which onViewReady treats the same as a missing argument.
         */
        fun newInstance(makePayment: Boolean): Fragment = AccountOverviewFragment().apply {
            arguments = Bundle().apply { putBoolean(ARG_MAKE_PAYMENT, makePayment) }
        }
    }
}
