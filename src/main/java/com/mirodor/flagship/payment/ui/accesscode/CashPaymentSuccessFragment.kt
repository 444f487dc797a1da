/*
 * Shows the result screen after a cash payment and works as either a success or a failure page.
 * newInstance packs the payment status code, message and event into the arguments, and
 * onFragmentCreated reads them back into fields. When the view is ready, the toolbar is set and
 * showResult adjusts the screen for the event, shows the message and logs a page view. The done
 * button logs a click and resets navigation so the account overview becomes the root.
 */
package com.mirodor.flagship.payment.ui.accesscode

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.resources.ids.ViewIds
import com.mirodor.flagship.account.ui.AccountOverviewFragment
import com.mirodor.flagship.core.analytics.FlowTag
import com.mirodor.flagship.core.analytics.LinkTag
import com.mirodor.flagship.core.ui.BackgroundStyle
import com.mirodor.flagship.core.ui.LoadingButton
import com.mirodor.flagship.core.ui.base.BaseFragment
import com.mirodor.flagship.core.ui.composition.CloseButtonStyle
import com.mirodor.flagship.core.ui.composition.NavigationAction
import com.mirodor.flagship.core.ui.composition.StackAction
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.payment.model.CashPaymentStatus
import com.yahoo.harmony.R

class CashPaymentSuccessFragment : BaseFragment() {

    private var statusCode: Int? = -1
    private var message: String? = null
    private var eventName: String? = null

    private fun showResult(context: Context) {
        // Any event other than "success" switches the screen to the failure state
        if (!eventName.equals("success")) {
            requireView().findViewById<ImageView>(ViewIds.successImageView).hideView()
            requireView().findViewById<TextView>(ViewIds.payCashTitleText).text = context.resources.getText(R.string.cash_payment_fail)
            requireView().findViewById<LoadingButton>(ViewIds.doneButton).setText(R.string.okay)
        }
        requireView().findViewById<TextView>(ViewIds.cashPaymentSucessText).text = message
        // Logs the click with the same page name but with link type "button", then uses SetRoot to
        // make the account overview the new root instead of pushing it on top.
        requireView().findViewById<LoadingButton>(ViewIds.doneButton).throttleClicks(schedulerProvider) { _, _ ->
            val hashMap = hashMapOf<String, String>()
            hashMap[FlowTag.PAGE_NAME.tag] = "cash_payment_success_modal"
            hashMap[LinkTag.LINK_TYPE.tag] = "button"
            hashMap[FlowTag.TEALIUM_EVENT.tag] = "done_clicked"
            analyticsManagerProvider.get().trackEventMap("done_clicked", hashMap)

            dispatchAction(
                NavigationAction(
                    AccountOverviewFragment.newInstance(false),
                    StackAction.SetRoot,
                )
            )
        }

        // Runs every time onViewReady calls showResult, so a page view is logged again whenever
        // the view is recreated.
        val hashMap = hashMapOf<String, String>()
        hashMap[FlowTag.PAGE_NAME.tag] = "cash_payment_success_modal"
        hashMap[LinkTag.LINK_TYPE.tag] = "view"
        hashMap[FlowTag.TEALIUM_EVENT.tag] = "pageview"
        analyticsManagerProvider.get().trackEventMap("pageview", hashMap)
    }

    override fun initViews() {
    }

    override fun releaseViews() {
    }

    override fun onFragmentCreated(savedInstanceState: Bundle?) {
        // If arguments are null, all three fields become null; statusCode loses its -1 default
        // because the safe call gives null.
        statusCode = arguments?.getInt(STATUS_CODE)
        message = arguments?.getString(MESSAGE)
        eventName = arguments?.getString(EVENT)
    }

    override fun onViewReady(parentRootView: View, savedInstanceState: Bundle?) {
        // No close button is requested, so the done button is the exit this screen provides.
        setToolbar(BackgroundStyle.WHITE, CloseButtonStyle.NONE, R.string.cash_payment_title)
        showResult(parentRootView.context)
    }

    override fun getLayoutResId(): Int = R.layout.cash_payment_sucess

    override fun getScrollTargetId(): Int = R.id.rootConstraintLayout

    companion object {
        const val STATUS_CODE = "STATUS_CODE"
        const val MESSAGE = "MESSAGE"
        const val EVENT = "EVENT"

        /**
         * The argument keys match the ones read in onFragmentCreated, so the status round-trips
         * through the Bundle and is restored when the fragment is recreated.
         */
        fun newInstance(cashPaymentStatus: CashPaymentStatus): Fragment =
            CashPaymentSuccessFragment().apply {
                arguments = Bundle().apply {
                        putInt(STATUS_CODE, cashPaymentStatus.statusCode)
                        putString(MESSAGE, cashPaymentStatus.message)
                        putString(EVENT, cashPaymentStatus.event)
                    }
            }
    }
}
