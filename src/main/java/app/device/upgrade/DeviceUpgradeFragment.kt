/*
 * Builds the device upgrade overview screen, which sends a customer either to a status screen or
 * to a device condition lookup. The factory puts six strings into the arguments bundle, and later
 * steps read them back with orEmpty, so a missing key reads as "". onViewReady fills the text
 * views and wires the go button, which for non-lapsed customers calls
 * viewModel.fetchDeviceCondition. initViews observes submitStateLive, and handleEvent turns each
 * state into loader changes, navigation or a message. releaseViews removes those observers again.
 */
package app.device.upgrade

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.common.base.Joiner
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
import com.mirodor.flagship.core.util.applyClickableHtml
import app.ViewIds
import com.yahoo.harmony.R
import timber.log.Timber

@TealiumPage(flowName = "", pageName = "upgrade_overview")
class DeviceUpgradeFragment : BaseFragment() {

    /**
     * Read in onViewReady for the device list and the terms link, so it must be assigned before
     * then or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var environmentRepository: ServiceConfig

    companion object Factory {
        const val ARG_OS = "ARG_OS"
        const val ARG_MAKE = "ARG_MAKE"
        const val ARG_MODEL = "ARG_MODEL"
        const val CUSTOMER_STATE = "CUSTOMER_STATE"
        const val DUE_DATE = "DUE_DATE"
        const val TERMINATE_DATE = "TERMINATE_DATE"


        /**
         * Each parameter is stored under the matching key above and read back later with orEmpty.
         */
        fun create(
            os: String,
            make: String,
            model: String,
            customerState: String,
            dueDate: String,
            terminateDate: String
        ): Fragment {
            val fragment = DeviceUpgradeFragment()
            fragment.arguments =
                Bundle().apply {
                    putString(ARG_OS, os)
                    putString(ARG_MAKE, make)
                    putString(ARG_MODEL, model)
                    putString(CUSTOMER_STATE, customerState)
                    putString(DUE_DATE, dueDate)
                    putString(TERMINATE_DATE, terminateDate)
                }
            return fragment
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_device_upgrade

    override fun getScrollTargetId(): Int = R.id.deviceUpgradeRoot

    /**
     * Created lazily, so the ViewModel is fetched on first use, in initViews or on a button click.
     */
    private val viewModel: DeviceConditionViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(DeviceConditionViewModel::class.java)
    }

    @SuppressLint("DefaultLocale")
    override fun onViewReady(
        parentRootView: View,
        savedInstanceState: Bundle?
    ) {
        setToolbar(BackgroundStyle.WHITE, CloseButtonStyle.BACK, R.string.device_upgrade_toolbar_text)

        val terminateDate = arguments?.getString(TERMINATE_DATE).orEmpty()
        // Any non-empty terminate date disables the go button, but the click handler below is
        // still attached.
        if (terminateDate.isNotEmpty()) {
            requireView().findViewById<LoadingButton>(ViewIds.upgradeDeviceGoButton).disable()
        }

        requireView().findViewById<LoadingButton>(ViewIds.upgradeDeviceGoButton).throttleAndTrackEvents(schedulerProvider, "button_clicked") { _, _ ->
            val customerState = arguments?.getString(CUSTOMER_STATE).orEmpty()
            val dueDate = arguments?.getString(DUE_DATE).orEmpty()
            // The stored state is normalised before lookup: "LAPSED" becomes "lapsed", then
            // "Lapsed". Any other result, including an empty state, falls to the device condition
            // fetch.
            when (CustomerState.fromAccountResponseDTOString(customerState.toLowerCase().capitalize())) {
                CustomerState.LAPSED -> dispatchAction(NavigationAction(DeviceConditionStatusFragment.newInstance(dueDate)))
                else -> viewModel.fetchDeviceCondition()
            }
        }

        val models = environmentRepository.settings.upgradeDeviceList.iosDevicelist
        // When the list is null the text view keeps its layout text. Joiner adds no space, so
        // ["A","B"] gives "Upgrade to an A,B".
        models?.let {
            val deviceString = Joiner.on(",").join(it)
            requireView().findViewById<TextView>(ViewIds.txtUpgradePhone).text = "Upgrade to an $deviceString"
        }

        // Each link inside the terms description opens its own span URL with ACTION_VIEW.
        requireView().findViewById<TextView>(ViewIds.upgradeAffirmLegal).applyClickableHtml(
            getString(R.string.device_upgrade_terms_desc)) { span->
            startActivity(Intent(Intent.ACTION_VIEW).setData(Uri.parse(span.url)))
        }

        requireView().findViewById<TextView>(ViewIds.upgradeAffirmFullTerms).applyClickableHtml(
            getString(R.string.device_upgrade_terms_link)) {
            trackEvent("terms_and_conditions")
            startActivity(Intent(Intent.ACTION_VIEW).setData(Uri.parse(environmentRepository.settings.affirmTerms))) }
    }

    override fun releaseViews() {
        // Removes the observer that initViews registered with this fragment as owner.
        viewModel.submitStateLive.removeObservers(this)
    }

    override fun getScrollView(): View? {
        return view?.findViewById<NestedScrollView>(ViewIds.deviceUpgradeRoot)
    }

    override fun initViews() {
        viewModel.submitStateLive.observe(this, Observer { event ->
            handleEvent(event)
        })
    }

    private fun handleEvent(event: DeviceConditionState) {

        // A redelivered state is skipped, so a new observation does not repeat navigation or
        // messages.
        if (event.isRedelivered)
            return

        // Loading only updates the host loader with the light blue style. The other handled states
        // first detach the host content.
        when (event) {
            is DeviceConditionState.Loading -> (activity as? LoadingHost)?.setLoading(false, LoaderStyle.LIGHTEN_BLUE_LOADER)
            is DeviceConditionState.Error -> {
                (activity as? LoadingHost)?.detachContent()
                showError(event.error)
                Timber.e(event.error.message)
            }
            is DeviceConditionState.Success -> {
                (activity as? LoadingHost)?.detachContent()
                val result = event.deviceCondition
                // The device arguments given to create are forwarded together with the fetched
                // condition.
                val deviceOS = arguments?.getString(ARG_OS).orEmpty()
                val deviceMake = arguments?.getString(ARG_MAKE).orEmpty()
                val deviceModel = arguments?.getString(ARG_MODEL).orEmpty()
                val nextFragment =
                    DeviceConditionFragment2.newInstance(
                        deviceOS,
                        deviceMake,
                        deviceModel,
                        result
                    )

                dispatchAction(NavigationAction(nextFragment))
            }
            is DeviceConditionState.SuccessOther -> {
                (activity as? LoadingHost)?.detachContent()
                val result = event.deviceCondition
                // A message is shown only when the result carries a fault string; otherwise
                // nothing is shown.
                val faultstring = result.fault?.faultstring
                faultstring?.let { showMessage(it) }
            }
            else -> {}
        }
    }

    /**
     * Only delegates to the base class.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
