/*
 * Dialog confirming that a named service will be cancelled. The name arrives through newInstance,
 * is kept in the arguments Bundle, and is formatted into the header after a pageview is logged.
 * Unlike the other dialogs in this package, its button does not finish the host activity. Instead
 * it dispatches a navigation action that makes EditAccountFragment the new root of the fragment
 * stack.
 */
package com.mirodor.flagship.core.group.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import com.mirodor.flagship.account.ui.EditAccountFragment
import com.mirodor.flagship.core.analytics.FlowTag
import com.mirodor.flagship.core.ui.composition.AnimationSpec
import com.mirodor.flagship.core.ui.composition.FragmentStackNavigator
import com.mirodor.flagship.core.ui.composition.NavigationAction
import com.mirodor.flagship.core.ui.composition.StackAction
import com.mirodor.flagship.core.ui.composition.TransitionType
import com.mirodor.flagship.core.ui.dialog.BaseDialogFragment
import com.yahoo.harmony.R
import kotlinx.android.synthetic.main.termination_service_confirmation.*

class TerminationServiceConfirmationDialog : BaseDialogFragment() {

    // Kept in the arguments, so a dialog the system recreates still has it.
    private val serviceName: String get() = arguments?.getString(SERVICE_NAME).orEmpty()

    init {
        // The created navigator is not stored
        activity?.supportFragmentManager?.let {
            FragmentStackNavigator(it)
        }
    }

    companion object {
        private const val SERVICE_NAME = "serviceName"

        fun newInstance(serviceName: String): DialogFragment {
            // If the key is missing, serviceName reads back as an empty string and the header
            // shows the resource text with nothing in its placeholder.
            return TerminationServiceConfirmationDialog().apply { arguments = Bundle().apply { putString(SERVICE_NAME, serviceName) } }
        }
    }

    override fun onViewReady(parentRootView: View, savedInstanceState: Bundle?) {
        analyticsManager.get().let {
            val props = hashMapOf(
                FlowTag.PAGE_NAME.tag to "cancellation_service_will_cancel",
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
        // For example, with serviceName "Internet" the resource placeholder receives "Internet"; a
        // null context leaves the text null.
        serviceCancelDetailsHeader.text =
            context?.resources?.getString(R.string.edit_profile_service_cancelled_detail_header, serviceName)

        backToProfileButton.setText(R.string.request_back_to_account)

        backToProfileButton.isClickable = true
        backToProfileButton.visibility = View.VISIBLE

        backToProfileButton.throttleClicks(sharedState) { _, _ ->
            trackEvent("back_to_your_profile", "", "button")
            // SetRoot with tag "base" and TransitionType.NONE switches to EditAccountFragment
            // without animation. No activity result is set and finish is not called here.
            dispatchAction(
                NavigationAction(
                    fragment = EditAccountFragment.create(),
                    stackAction = StackAction.SetRoot,
                    animation = AnimationSpec(TransitionType.NONE),
                    tag = "base"
                )
            )
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.termination_service_confirmation
    }
}
