/*
 * Full-screen dialog that logs a pageview once its view is ready, then wires two buttons. One
 * sends result code 4 to the host activity and closes it. The other only dismisses the dialog, so
 * the user stays where they were.
 */
package com.mirodor.flagship.core.group.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import com.mirodor.flagship.core.analytics.FlowTag
import com.mirodor.flagship.core.ui.composition.FragmentStackNavigator
import com.mirodor.flagship.core.ui.dialog.BaseDialogFragment
import com.mirodor.flagship.core.util.throttleViewClicks
import android.content.Intent
import com.yahoo.harmony.R
import kotlinx.android.synthetic.main.group_giving_payment_cancel_confirmation.*

class GroupGivingPaymentCancelConfirmationDialog : BaseDialogFragment() {

    init {
        // The created navigator is not stored
        activity?.supportFragmentManager?.let {
            FragmentStackNavigator(it)
        }
    }

    companion object {
        fun newInstance(): DialogFragment {
            return GroupGivingPaymentCancelConfirmationDialog()
        }
    }

    // The page name is the same as in RequestingHelpCancelledDialog, so analytics records both
    // screens as one page.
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

    override fun onSetup(savedInstanceState: Bundle?) {
        super.onSetup(savedInstanceState)
        // DialogFragment applies setStyle only to a dialog created after the call; here it picks
        // the frameless style with the full-screen loader theme.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.FullscreenLoaderDialog)
    }

    override fun setupViews() {
    }

    private fun initLayout() {
        gifterPaymentCancelBackButton.setText(R.string.request_back_to_account)

        // Clickability and visibility are forced in code, so the buttons work whatever the layout
        // file declares.
        gifterPaymentCancelBackButton.isClickable = true
        gifterPaymentCancelBackButton.visibility = View.VISIBLE

        gifterPaymentCancelBackButton.throttleClicks(sharedState) { _, _ ->
            trackEvent("back_to_account", linkType = "button")
            val returnIntent = Intent()
            // Result code 4 with an empty Intent goes to the activity that started the host, and
            // then the host finishes. The payment confirmation and help-cancelled dialogs send the
            // same code.
            activity?.setResult(4, returnIntent)
            activity?.finish()
        }

        givingPaymentContinueButton.setText(R.string.giving_payment_cancel_no_continue)
        givingPaymentContinueButton.isClickable = true
        givingPaymentContinueButton.visibility = View.VISIBLE

        givingPaymentContinueButton.throttleViewClicks(sharedState) {
            // Only the dialog closes here; no result is set and the host activity stays open.
            trackEvent("no_continue", linkType = "text_link")
            dismiss()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.group_giving_payment_cancel_confirmation
    }
}
