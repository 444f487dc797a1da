/*
 * Dialog that logs a pageview and shows one back-to-account button, which returns result code 4
 * with an empty Intent to the host activity and finishes it.
 */
package com.mirodor.flagship.core.group.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import com.mirodor.flagship.core.analytics.FlowTag
import com.mirodor.flagship.core.ui.composition.FragmentStackNavigator
import com.mirodor.flagship.core.ui.dialog.BaseDialogFragment
import com.yahoo.harmony.R
import kotlinx.android.synthetic.main.requesting_help_cancelled.*

class RequestingHelpCancelledDialog : BaseDialogFragment() {

    init {
        // The created navigator is not stored
        activity?.supportFragmentManager?.let {
            FragmentStackNavigator(it)
        }
    }

    companion object {
        fun newInstance(): DialogFragment {
            // The attached Bundle is empty, and nothing in this class reads its arguments.
            return RequestingHelpCancelledDialog().apply { arguments = Bundle() }
        }
    }

    override fun onViewReady(parentRootView: View, savedInstanceState: Bundle?) {
        analyticsManager.get().let {
            val props = hashMapOf(
                FlowTag.PAGE_NAME.tag to "cancel_confirmed_modal",
                FlowTag.TEALIUM_EVENT.tag to "pageview"
            )

            it.trackScreen("pageview", props)
        }

        initLayout()
    }

    override fun setupUi() {
    }

    override fun setupViews() {
    }

    private fun initLayout() {
        cancelledBackToAccountButton.setText(R.string.request_back_to_account)
        cancelledBackToAccountButton.isClickable = true
        cancelledBackToAccountButton.visibility = View.VISIBLE

        cancelledBackToAccountButton.throttleClicks(sharedState) { _, _ ->
            trackEvent("back_to_account", linkType = "button")
            val returnIntent = Intent()
            // Finishing the activity also tears down every fragment it hosts, this dialog
            // included, so no separate dismiss is needed.
            activity?.setResult(4, returnIntent)
            activity?.finish()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.requesting_help_cancelled
    }
}
