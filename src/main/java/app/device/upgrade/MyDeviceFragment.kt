/*
 * Shows the user's financed device, how much of its loan is paid and its upgrade status, all
 * driven by states from MyDeviceViewModel. newInstance packs the customer state name and due date
 * into arguments, and onViewReady copies them into customerState and dueDate. initViews subscribes
 * renderState to the view model's uiModel, and onFragmentResumed calls initialize, whose results
 * arrive through that subscription. renderState turns Idle into hiding the loader, Error into an
 * error display, and Success into filling the scroll view with the financing bar, payment link,
 * one of five upgrade-status layouts and device details. releaseViews drops the subscription, so a
 * later initViews does not stack a second observer.
 */
package app.device.upgrade

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.device.ViewIds
import com.mirodor.flagship.account.model.CustomerState
import com.mirodor.flagship.core.annotation.TealiumPage
import com.mirodor.flagship.core.environment.loader.ServiceConfig
import com.mirodor.flagship.core.ui.BackgroundStyle
import com.mirodor.flagship.core.ui.LoadingButton
import com.mirodor.flagship.core.ui.base.BaseFragment
import com.mirodor.flagship.core.ui.composition.CloseButtonStyle
import com.mirodor.flagship.core.ui.composition.LoadingHost
import com.mirodor.flagship.core.ui.composition.NavigationAction
import com.mirodor.flagship.core.ui.dialog.LoaderStyle
import com.mirodor.flagship.core.util.loadImage
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.showView
import com.yahoo.harmony.R
import javax.inject.Inject
import timber.log.Timber

@TealiumPage(pageName = "my_device", flowName = "")
class MyDeviceFragment : BaseFragment() {

    /**
     * Holds the CUSTOMER_STATE argument, or an empty string when it is absent. The upgrade CTA
     * handlers pass it to DeviceUpgradeFragment.create, so onViewReady must have set it before a
     * click; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var customerState: String
    /**
     * Holds the DUE_DATE argument on the same terms as customerState.
     */
    lateinit var dueDate: String

    @Inject
    lateinit var environmentRepository: ServiceConfig

    /**
     * Built on first access, so viewModelFactory must already be usable when initViews or
     * onFragmentResumed first touches viewModel.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(MyDeviceViewModel::class.java)
    }

    override fun getLayoutResId(): Int = R.layout.fragment_my_device
    override fun getScrollTargetId(): Int = R.id.myDeviceRoot

    override fun initViews() {
        // Uses the fragment itself as lifecycle owner, which is why releaseViews has to remove the
        // observer explicitly.
        viewModel.uiModel.observe(this, Observer { it.renderState() })
    }

    override fun onFragmentResumed() {
        // Runs on every resume, so initialize is called again each time the screen comes back into
        // view.
        viewModel.initialize()
    }

    @SuppressLint("SetTextI18n")
    private fun UpgradeState.renderState() {

        // A state flagged as redelivered is dropped, so the screen keeps what it already shows
        // instead of being rebuilt and getting fresh click handlers.
        if (isRedelivered)
            return

        when (this) {

            is UpgradeState.Idle -> {
                (activity as? LoadingHost)?.setLoading(false, LoaderStyle.LIGHTEN_BLUE_LOADER)
            }

            is UpgradeState.Success -> {
                (activity as? LoadingHost)?.detachContent()
                // The root scroll view is only made visible once data has arrived.
                requireView().findViewById<NestedScrollView>(ViewIds.myDeviceRoot).showView()

                // loanPaid is a string, for example "42.7", which parses to 42.7 and is truncated
                // to 42 for both the status text and the progress bar. An unparsable or empty
                // string gives null.
                val paidFinanced: Double? = this.account.loanPaid.toDoubleOrNull()

                if (paidFinanced != null)
                {
                    requireView().findViewById<TextView>(ViewIds.financingStatus).text =
                            getString(R.string.my_device_financing_status,paidFinanced.toInt())
                    requireView().findViewById<ProgressBar>(ViewIds.determinateBar).progress =
                            paidFinanced.toInt()
                }
                else
                {
                    // A non-numeric loanPaid is shown as 0 rather than leaving the previous text
                    // and progress in place.
                    requireView().findViewById<TextView>(ViewIds.financingStatus).text =
                            getString(R.string.my_device_financing_status,0)
                    requireView().findViewById<ProgressBar>(ViewIds.determinateBar).progress = 0
                }

                requireView().findViewById<TextView>(ViewIds.txtMakePayment)
                    .setThrottledClickListener {
                        // Inside this block, account still resolves to the Success state being
                        // rendered, which the listener captures; only environmentRepository comes
                        // from the fragment.
                        with(this@MyDeviceFragment) {
                            val url = account.affirmURL
                            // A null URL makes the comparison null, and a blank one makes it true,
                            // so only a non-blank affirmURL is opened. Either of the other cases
                            // falls back to the configured loanPayment URL.
                            if (url?.isBlank() == false) {
                                val paymentIntent = Intent(Intent.ACTION_VIEW).setData(Uri.parse(url))
                                startActivity(paymentIntent)
                            }
                            else
                            {
                                val paymentIntent = Intent(Intent.ACTION_VIEW).setData(Uri.parse(
                                    environmentRepository.settings.deviceUpgradeUrl.loanPayment))
                                startActivity(paymentIntent)
                            }

                        }
                    }

                // The branches are checked in order: an order in progress, then an upgrade
                // available, then upgradable with termination details, then upgradable, and
                // finally not eligible. The first match wins, so an in-progress order hides every
                // account-based case.
                if (orderInfo.inProgress) {
                    requireView().findViewById<CheckBox>(ViewIds.financingPayoff).showView()
                    requireView().findViewById<TextView>(ViewIds.upgradeEligibilityTitle)
                        .text = getString(R.string.my_device_upgrade_status_shipped)
                    requireView().findViewById<TextView>(ViewIds.upgradeEligibilitySubtext)
                        .text = getString(R.string.my_device_upgrade_status_shipped_desc)
                    requireView().findViewById<LoadingButton>(ViewIds.deviceUpgradeCta)
                        .setText(R.string.home_return_device_cta)
                    requireView().findViewById<LoadingButton>(ViewIds.deviceUpgradeCta)
                        .throttleClicks(schedulerProvider) { _, _ ->
                        dispatchAction(
                            NavigationAction(DeviceReturnFragment.create())
                        )
                    }
                    requireView().findViewById<LoadingButton>(ViewIds.deviceUpgradeCta)
                        .showView()
                } else if (orderInfo.upgradeAvailable) {
                    // Unlike the last three branches, this one and the in-progress branch do not
                    // call updateFinancingVisibility, so the financing layouts keep whatever
                    // visibility they already had.
                    requireView().findViewById<CheckBox>(ViewIds.financingPayoff).showView()
                    requireView().findViewById<TextView>(ViewIds.upgradeEligibilityTitle)
                        .text = getString(R.string.my_device_upgrade_status_delivered)
                    requireView().findViewById<TextView>(ViewIds.upgradeEligibilitySubtext).hideView()
                    requireView().findViewById<LoadingButton>(ViewIds.deviceUpgradeCta).hideView()
                } else if ((account.isUpgradable && account.terminateDate.isNullOrEmpty().not() && account.cancellationReason.isNullOrEmpty().not())) {
                    // Reached only when the account is upgradable and both terminateDate and
                    // cancellationReason are non-empty.
                    requireView().findViewById<TextView>(ViewIds.upgradeEligibilityTitle)
                        .text = getString(R.string.my_device_upgrade_status_terminated_users)
                    requireView().findViewById<TextView>(ViewIds.upgradeEligibilitySubtext)
                        .text = getString(R.string.my_device_upgrade_desc_terminated_users)
                    // Spaces in the device name become plus signs before navigation, so "Galaxy S
                    // 22" is passed as "Galaxy+S+22", together with customerState, dueDate and the
                    // terminate date.
                    requireView().findViewById<LoadingButton>(ViewIds.deviceUpgradeCta)
                        .throttleAndTrackEvents(schedulerProvider, "learn_more") { _, _ ->
                            dispatchAction(
                                NavigationAction(
                                    DeviceUpgradeFragment.create(
                                        orderInfo.os,
                                        orderInfo.make,
                                        orderInfo.name
                                            .replace(' ', '+'),
                                        customerState,
                                        dueDate,
                                        account.terminateDate
                                    )
                                )
                            )
                        }
                    requireView().findViewById<LoadingButton>(ViewIds.deviceUpgradeCta)
                        .showView()
                    // Shows the financing and upgrade-status layouts only when the order is
                    // financed.
                    updateFinancingVisibility(this)
                } else if (account.isUpgradable) {
                    requireView().findViewById<TextView>(ViewIds.upgradeEligibilityTitle)
                        .text = getString(R.string.my_device_upgrade_status)
                    requireView().findViewById<TextView>(ViewIds.upgradeEligibilitySubtext)
                        .text = getString(R.string.my_device_upgrade_desc)
                    // Same navigation as the terminated branch, so terminateDate is passed here
                    // too, possibly null or empty.
                    requireView().findViewById<LoadingButton>(ViewIds.deviceUpgradeCta)
                        .throttleAndTrackEvents(schedulerProvider, "learn_more") { _, _ ->
                            dispatchAction(
                                NavigationAction(
                                    DeviceUpgradeFragment.create(
                                        orderInfo.os,
                                        orderInfo.make,
                                        orderInfo.name
                                            .replace(' ', '+'),
                                        customerState,
                                        dueDate,
                                        account.terminateDate
                                    )
                                )
                            )
                        }
                    requireView().findViewById<LoadingButton>(ViewIds.deviceUpgradeCta)
                        .showView()
                    updateFinancingVisibility(this)
                } else {
                    requireView().findViewById<TextView>(ViewIds.upgradeEligibilityTitle)
                        .text = getString(R.string.my_device_upgrade_status_not_eligible)
                    requireView().findViewById<TextView>(ViewIds.upgradeEligibilitySubtext)
                        .text = getString(R.string.my_device_upgrade_desc_not_eligible)
                    // Not-eligible users get no CTA, but the financing layouts still follow
                    // orderInfo.financing.
                    requireView().findViewById<LoadingButton>(ViewIds.deviceUpgradeCta).hideView()
                    updateFinancingVisibility(this)
                }

                // Joins make and name with a space, so "Acme" and "Phone 5" read "Acme Phone 5".
                val devicedetails = orderInfo.make + " " + orderInfo.name
                requireView().findViewById<TextView>(ViewIds.deviceDetails).text = devicedetails

                val deviceColor = orderInfo.color
                val storage = orderInfo.storage
                // The line is hidden only when both values are blank. If just one is set, it still
                // shows, for example "Black | ".
                if (deviceColor.isBlank() && storage.isBlank())
                {
                    requireView().findViewById<TextView>(ViewIds.deviceColorStorage).hideView()
                }
                else
                {
                    requireView().findViewById<TextView>(ViewIds.deviceColorStorage).showView()
                    requireView().findViewById<TextView>(ViewIds.deviceColorStorage).text =
                        "$deviceColor | $storage"
                }

                // No image load is attempted for a blank URL, leaving the image view as it was.
                if (orderInfo.imageURL.isBlank() == false) {
                    requireView().findViewById<ImageView>(ViewIds.deviceImage).loadImage(
                        orderInfo.imageURL,
                        R.drawable.byod
                    )
                }
            }
            is UpgradeState.Error -> {
                (activity as? LoadingHost)?.detachContent()
                // Errors are shown through BaseFragment and also logged with their message.
                showError(this.error)
                Timber.e(this.error.message)
            }
        }
    }

    /**
     * Toggles the financing block and the upgrade-status block together, based on the order's
     * financing flag.
     */
    private fun updateFinancingVisibility(state: UpgradeState.Success) {
        if (state.orderInfo.financing)
        {
            requireView().findViewById<LinearLayout>(ViewIds.linearLayoutFinancing).showView()
            requireView().findViewById<LinearLayout>(ViewIds.linearLayoutUpgradeStatus).showView()
        }
        else
        {
            requireView().findViewById<LinearLayout>(ViewIds.linearLayoutFinancing).hideView()
            requireView().findViewById<LinearLayout>(ViewIds.linearLayoutUpgradeStatus).hideView()
        }
    }

    override fun onViewReady(parentRootView: View, savedInstanceState: Bundle?) {
        setToolbar(
                BackgroundStyle.WHITE, CloseButtonStyle.BACK,
                R.string.my_device_toolbar_text
        )

        // The companion stores the enum name, or null for a null customer state; the elvis
        // operator turns a missing or null value into an empty string.
        customerState = arguments?.getString("CUSTOMER_STATE") ?: ""
        dueDate = arguments?.getString("DUE_DATE") ?: ""
    }

    override fun releaseViews() {
        // Removes every observer this fragment registered on uiModel, matching the owner used in
        // initViews.
        viewModel.uiModel.removeObservers(this)
    }

    /**
     * Returns null once the fragment's view is gone, instead of throwing as requireView would.
     */
    override fun getScrollView(): View? {
        return view?.findViewById<NestedScrollView>(ViewIds.myDeviceRoot)
    }

    companion object {

        /**
         * Arguments are read back in onViewReady under the same two keys, so any change to a key
         * must be made in both places.
         */
        fun newInstance(customerState: CustomerState?, dueDate: String): Fragment {
            val fragment = MyDeviceFragment()
            fragment.arguments = Bundle().apply {
                putString("CUSTOMER_STATE", customerState?.name)
                putString("DUE_DATE", dueDate)
            }

            return fragment
        }
    }
}
