/*
 * Dialog that confirms a help request was sent. onViewReady logs a pageview, puts the members
 * passed to newInstance into the message, and wires Back to account to end the hosting activity.
 */
package com.mirodor.flagship.core.group.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.mirodor.flagship.core.analytics.FlowTag
import com.mirodor.flagship.core.ui.LoadingButton
import com.mirodor.flagship.core.ui.dialog.BaseDialogFragment
import com.yahoo.harmony.R

/**
 * Tells the requester whom the help request went to; Back to account closes the flow with result
 * code 4, as the other group dialogs do.
 */
class PaymentRequestSentFragment : BaseDialogFragment() {

    companion object {
        private const val MEMBERS = "members"

        /**
         * Stored in the arguments so that the text survives when the fragment is recreated.
         */
        fun newInstance(members: String?): DialogFragment =
            PaymentRequestSentFragment().apply { arguments = Bundle().apply { putString(MEMBERS, members) } }
    }

    override fun getLayoutResId() = R.layout.payment_request_sent

    /**
     * Both hooks are empty; all view work is done in onViewReady.
     */
    override fun setupViews() {}

    override fun setupUi() {}

    override fun onViewReady(parentRootView: View, savedInstanceState: Bundle?) {
        analyticsManager.get().trackScreen("pageview", hashMapOf(
            FlowTag.PAGE_NAME.tag to "request_sent_modal",
            FlowTag.TEALIUM_EVENT.tag to "pageview"
        ))
        // A null or absent members value shows as an empty string in the message.
        parentRootView.findViewById<TextView>(R.id.requestSentMessage).text =
            getString(R.string.payment_request_sent_message, arguments?.getString(MEMBERS).orEmpty())
        parentRootView.findViewById<LoadingButton>(R.id.requestSentBackToAccountButton).throttleClicks(sharedState) { _, _ ->
            trackEvent("back_to_account", linkType = "button")
            // The result is set before finish so that the caller receives it; both calls are
            // skipped if no activity is attached.
            activity?.setResult(4, Intent())
            activity?.finish()
        }
    }
}
