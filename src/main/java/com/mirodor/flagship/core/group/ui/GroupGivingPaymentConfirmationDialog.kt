/*
 * Dialog that confirms a giving payment using two strings from the caller. newInstance stores them
 * in the arguments Bundle, and the header and body getters read them back, giving an empty string
 * when a key is absent. After the pageview is logged, initLayout formats each string into its
 * string resource. The single button returns result code 4 to the host activity and finishes it.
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
import kotlinx.android.synthetic.main.group_giving_payment_confirmation.*

class GroupGivingPaymentConfirmationDialog : BaseDialogFragment() {

    // Kept in the arguments, so a dialog the system recreates still has them.
    private val header: String get() = arguments?.getString(HEADER).orEmpty()
    private val body: String get() = arguments?.getString(BODY).orEmpty()

    init {
        // The created navigator is not stored
        activity?.supportFragmentManager?.let {
            FragmentStackNavigator(it)
        }
    }

    companion object {
        private const val HEADER = "header"
        private const val BODY = "body"

        /**
         * Both strings go under private keys, so newInstance is the only way to supply them.
         */
        fun newInstance(header: String, body: String): DialogFragment {
            return GroupGivingPaymentConfirmationDialog().apply {
                arguments = Bundle().apply {
                    putString(HEADER, header)
                    putString(BODY, body)
                }
            }
        }
    }

    override fun onViewReady(parentRootView: View, savedInstanceState: Bundle?) {
        analyticsManager.get().let {
            val props = hashMapOf(
                FlowTag.PAGE_NAME.tag to "help_payment_confirm_modal",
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
        // The header fills the placeholder of the string resource; when the fragment has no
        // context, the safe-call chain gives null instead of a formatted message.
        givingPaymentConfirmMessage.text =
            context?.resources?.getString(R.string.giving_payment_conformed_header, header)
        givingPaymentConfirmMessageBody.text =
            context?.resources?.getString(R.string.giving_payment_conformed_body, body)

        givingBackToAccountButton.setText(R.string.request_back_to_account)

        givingBackToAccountButton.isClickable = true
        givingBackToAccountButton.visibility = View.VISIBLE

        givingBackToAccountButton.throttleClicks(sharedState) { _, _ ->
            trackEvent("back_to_account", linkType = "button")
            val returnIntent = Intent()
            // The empty Intent carries no extras, so the only signal to the starting activity is
            // code 4. The other back-to-account dialogs here send the same code.
            activity?.setResult(4, returnIntent)
            activity?.finish()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.group_giving_payment_confirmation
    }
}
