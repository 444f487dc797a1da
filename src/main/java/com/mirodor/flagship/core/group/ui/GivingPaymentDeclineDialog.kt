package com.mirodor.flagship.core.group.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import com.mirodor.flagship.core.analytics.AnalyticsTracker
import com.mirodor.flagship.core.analytics.FlowTag
import com.mirodor.flagship.core.ui.composition.FragmentStackNavigator
import com.mirodor.flagship.core.ui.dialog.BaseDialogFragment
import com.yahoo.harmony.R
import kotlinx.android.synthetic.main.group_giving_payment_decline_conformation.*

class GivingPaymentDeclineDialog : BaseDialogFragment() {

    // Kept in the arguments, so a dialog the system recreates still has it.
    private val memberName: String get() = arguments?.getString(MEMBER_NAME).orEmpty()

    private val navigator = activity?.supportFragmentManager?.let {
        FragmentStackNavigator(it)
    }

    override fun getLayoutResId() = R.layout.group_giving_payment_decline_conformation

    override fun setupViews() {}

    override fun setupUi() {}

    private fun initLayout(){

        // memberName fills the placeholder in the message string. If the context is already gone,
        // the text is set to null.
        givingPaymentDeclineMessage.text =
            context?.resources?.getString(R.string.giving_friend_payment_help_send_message, memberName)

        givingBackToAccountButton.setText(R.string.request_back_to_account)
        givingBackToAccountButton.isClickable = true
        givingBackToAccountButton.visibility = View.VISIBLE


        // throttleClicks drops rapid repeat taps, so the result is set and the activity finished
        // only once per burst.
        givingBackToAccountButton.throttleClicks(sharedState) { _, _ ->
            trackEvent("back_to_account", linkType = "button")
            val returnIntent = Intent()
            // setResult must run before finish() for the calling activity to receive code 4 with
            // this empty intent.
            activity?.setResult(4, returnIntent)
            activity?.finish()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // The pageview is tracked before the layout is wired, once per view creation.
    override fun onViewReady(parentRootView: View, bundle: Bundle?) {

        val analyticsTracker = analyticsManager.get() as AnalyticsTracker
        val data = HashMap<String, String>()
        data[FlowTag.PAGE_NAME.tag] = "cant_help_message_sent_modal"
        data[FlowTag.TEALIUM_EVENT.tag] = "pageview"
        analyticsTracker.trackScreen("pageview", data)
        initLayout()
    }

    companion object {
        private const val MEMBER_NAME = "memberName"

        /**
         * Takes the member name shown in the decline message.
         */
        fun create(memberName: String): DialogFragment {
            return GivingPaymentDeclineDialog().apply { arguments = Bundle().apply { putString(MEMBER_NAME, memberName) } }
        }
    }
}
