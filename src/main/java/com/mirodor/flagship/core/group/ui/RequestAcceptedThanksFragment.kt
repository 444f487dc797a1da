/*
 * Dialog that confirms the thank-you note was sent. It takes no data: onViewReady logs a pageview
 * and wires Back to account to end the hosting activity.
 */
package com.mirodor.flagship.core.group.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import com.mirodor.flagship.core.analytics.FlowTag
import com.mirodor.flagship.core.ui.LoadingButton
import com.mirodor.flagship.core.ui.dialog.BaseDialogFragment
import com.yahoo.harmony.R

/**
 * Confirms the thank-you note went to the gifter; Back to account closes the flow with result
 * code 4, as the other group dialogs do.
 */
class RequestAcceptedThanksFragment : BaseDialogFragment() {

    companion object {
        /**
         * The arguments bundle is empty, since this dialog reads nothing from it.
         */
        fun newInstance(): DialogFragment = RequestAcceptedThanksFragment().apply { arguments = Bundle() }
    }

    override fun getLayoutResId() = R.layout.request_accepted_thanks_sent

    /**
     * Left empty; the only view setup is in onViewReady.
     */
    override fun setupViews() {}

    override fun setupUi() {}

    override fun onViewReady(parentRootView: View, savedInstanceState: Bundle?) {
        analyticsManager.get().trackScreen("pageview", hashMapOf(
            FlowTag.PAGE_NAME.tag to "thanks_sent_modal",
            FlowTag.TEALIUM_EVENT.tag to "pageview"
        ))
        parentRootView.findViewById<LoadingButton>(R.id.thanksSentBackToAccountButton).throttleClicks(sharedState) { _, _ ->
            trackEvent("back_to_account", linkType = "button")
            // The result goes out before finish; with no attached activity, the button only tracks
            // the event.
            activity?.setResult(4, Intent())
            activity?.finish()
        }
    }
}
