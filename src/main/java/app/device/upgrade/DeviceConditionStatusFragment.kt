/*
 * Shows a lapsed-payment screen for device upgrade. The due date passed through newInstance fills
 * the title, and two throttled buttons either pop this screen off the stack or replace the whole
 * stack with the account overview. Everything is wired in onViewReady from the fragment arguments,
 * and the fragment holds no state of its own.
 */
package app.device.upgrade

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.mirodor.flagship.account.ui.AccountOverviewFragment
import com.mirodor.flagship.core.ui.BackgroundStyle
import com.mirodor.flagship.core.ui.LoadingButton
import com.mirodor.flagship.core.ui.base.BaseFragment
import com.mirodor.flagship.core.ui.composition.AnimationSpec
import com.mirodor.flagship.core.ui.composition.CloseButtonStyle
import com.mirodor.flagship.core.ui.composition.NavigationAction
import com.mirodor.flagship.core.ui.composition.StackAction
import com.mirodor.flagship.core.ui.composition.TransitionType
import com.yahoo.harmony.R
import kotlinx.android.synthetic.main.fragment_device_condition_status.*

class DeviceConditionStatusFragment : BaseFragment() {

    companion object Factory {
        const val ARG_DUE_DATE = "ARG_DUE_DATE"

        /**
         * Stores the due date under ARG_DUE_DATE in the arguments bundle so onViewReady can read
         * it back, including after the fragment is recreated.
         */
        fun newInstance(dueDate: String): Fragment {
            val frag = DeviceConditionStatusFragment()
            val args = Bundle()
            args.putString(ARG_DUE_DATE, dueDate)
            frag.arguments = args
            return frag
        }
    }

    override fun initViews() {}

    override fun releaseViews() {}

    override fun onViewReady(parentRootView: View, savedInstanceState: Bundle?) {
        setToolbar(
            bgType = BackgroundStyle.WHITE,
            undoAction = CloseButtonStyle.BACK,
            titleRes = R.string.device_upgrade_toolbar_text
        )

        // A missing argument falls back to an empty string, so the title is still formatted, just
        // without a date.
        val dueDate = arguments?.getString(ARG_DUE_DATE) ?: ""
        // * Title
        deviceConditionTitle.text = getString(R.string.lapsed_title, dueDate)
        // * Sub Title
        deviceConditionSubTitle.text = getString(R.string.lapsed_description)
        // * Close
        val close = btnSecondary as LoadingButton
        close.text = getString(R.string.lapsed_close)
        close.throttleClicks(schedulerProvider) { _, _ ->
            dispatchAction(NavigationAction(this, StackAction.Pop))
        }
        // * Make Payment
        val makePayment = btnPrimary as LoadingButton
        makePayment.text = getString(R.string.lapsed_make_payment)
        // SetRoot replaces the stack with the account overview instead of pushing on top; it is
        // tagged "base" and shown with no transition.
        makePayment.throttleClicks(schedulerProvider) { _, _ ->
            dispatchAction(
                NavigationAction(
                    AccountOverviewFragment.FACTORY.newInstance(true),
                    StackAction.SetRoot,
                    AnimationSpec(TransitionType.NONE),
                    "base"
                )
            )
        }

    }

    override fun getLayoutResId() = R.layout.fragment_device_condition_status

    // The scroll view and the scroll target id both name deviceConditionRoot and should keep
    // pointing at the same view.
    override fun getScrollView(): View = deviceConditionRoot

    override fun getScrollTargetId() = R.id.deviceConditionRoot

}
