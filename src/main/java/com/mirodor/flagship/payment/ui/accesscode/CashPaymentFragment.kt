/*
 * Presents the cash payment screen and routes taps on it to the next step. newInstance cuts the
 * ZIP code to at most five characters and stores it in the arguments bundle. onFragmentCreated
 * reads it back into zipCode, which is then handed to both the access code screen and the ATM
 * finder. onViewReady sets the toolbar and wires three click handlers; each one logs an analytics
 * event with page name account_overview, then either dispatches a NavigationAction or starts a web
 * view.
 */
package com.mirodor.flagship.payment.ui.accesscode

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.mirodor.flagship.core.analytics.FlowTag
import com.mirodor.flagship.core.analytics.LinkTag
import com.mirodor.flagship.core.environment.loader.ServiceConfig
import com.mirodor.flagship.core.ui.BackgroundStyle
import com.mirodor.flagship.core.ui.WebViewActivity
import com.mirodor.flagship.core.ui.base.BaseFragment
import com.mirodor.flagship.core.ui.composition.CloseButtonStyle
import com.mirodor.flagship.core.ui.composition.NavigationAction
import com.yahoo.harmony.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.cash_payment_fragment.*

class CashPaymentFragment : BaseFragment() {

    // Built through the base class factory; being lazy, it is first created when the learn more
    // handler reads the URL.
    private val viewModel by lazy { ViewModelProviders.of(this, getViewModelFactory()).get(CashPaymentViewModel::class.java) }

    @Inject
    lateinit var environmentRepository: ServiceConfig
    // Set once in onFragmentCreated and passed on as is, possibly null, to both following screens.
    private var zipCode: String? = null

    override fun getScrollTargetId(): Int = R.id.rootConstraintLayout

    override fun getLayoutResId(): Int {
        return R.layout.cash_payment_fragment
    }

    override fun onFragmentCreated(savedInstanceState: Bundle?) {
        // Reads the value newInstance already truncated; a fragment created without newInstance
        // has no arguments, so zipCode stays null.
        zipCode = arguments?.getString(Companion.ZIP_CODE)
    }

    override fun initViews() {
        // noop
    }

    override fun onViewReady(rootView: View, savedInstanceState: Bundle?) {
        setToolbar(BackgroundStyle.WHITE, CloseButtonStyle.BACK, R.string.cash_payment_title)
        setupListeners(rootView.context)
    }

    private fun setupListeners(context: Context) {
        // The event is logged before navigation, so a click is tracked even though the next screen
        // only appears once the dispatched action is handled.
        getAccessCodeButton.throttleClicks(schedulerProvider) { _, _ ->
            analyticsManagerProvider.get().trackEventMap("get_access_code", hashMapOf(
                    FlowTag.PAGE_NAME.tag to "account_overview",
                    LinkTag.LINK_TYPE.tag to "button",
                    FlowTag.TEALIUM_EVENT.tag to "get_access_code"))
            dispatchAction(NavigationAction(CashPaymentAccessCodeFragment.newInstance(zipCode)))
        }

        findAtmView.setThrottledClickListener {
            analyticsManagerProvider.get().trackEventMap("find_atm", hashMapOf(
                    FlowTag.PAGE_NAME.tag to "account_overview",
                    LinkTag.LINK_TYPE.tag to "button",
                    FlowTag.TEALIUM_EVENT.tag to "find_atm"))
            dispatchAction(NavigationAction(FindAtmFragment.newInstance(zipCode)))
        }

        learnMoreTextView.setThrottledClickListener {
            analyticsManagerProvider.get().trackEventMap("learn_more", hashMapOf(
                    FlowTag.PAGE_NAME.tag to "account_overview",
                    LinkTag.LINK_TYPE.tag to "text_link",
                    FlowTag.TEALIUM_EVENT.tag to "learn_more"))
            val url = viewModel.getEnvironmentUrl()
            val details = getString(R.string.learn_more_cash_payment)
            // The URL comes from the environment settings through the view model and the page text
            // from a string resource; the three boolean flags are passed unchanged.
            startActivity(WebViewActivity.createIntent(context, url, details, false, true, false))
        }
    }

    override fun releaseViews() {
        // noop
    }

    companion object {
        private const val ZIP_CODE = "ZIP_CODE"

        fun newInstance(zipCode: String?): Fragment {
            var zip = zipCode
            // Truncates only values longer than five characters, e.g. "123456789" becomes "12345";
            // null and shorter values are stored as given.
            if (zip != null && zip.length > 5) {
                zip = zip.substring(0, 5)
            }
            return CashPaymentFragment().apply {
                arguments = Bundle().apply {
                    putString(ZIP_CODE, zip)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
