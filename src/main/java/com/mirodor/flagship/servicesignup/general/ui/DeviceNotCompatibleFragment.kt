/*
 * Shows the template_imei_not_compatible layout with two buttons, each of which sends an analytics
 * event before it acts. Go shopping opens the shop landing activity and finishes the host with a
 * result code. Swap my phone asks DeviceSwapViewModel to swap the device id that newInstance put
 * in the arguments. Swap progress comes back through swapState, which initViews starts observing
 * and releaseViews stops observing. handleUiState then drives the host's loading UI, shows errors,
 * or passes a successful response back to the view model so the flow can go on.
 */
package com.mirodor.flagship.servicesignup.general.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.platform.main.ViewIds
import com.mirodor.flagship.core.analytics.FlowTag
import com.mirodor.flagship.core.analytics.LinkTag
import com.mirodor.flagship.core.ui.BackgroundStyle
import com.mirodor.flagship.core.ui.base.BaseFragment
import com.mirodor.flagship.core.ui.composition.CloseButtonStyle
import com.mirodor.flagship.core.ui.composition.LoadingHost
import com.mirodor.flagship.core.ui.dialog.LoaderStyle
import com.mirodor.flagship.shop.landing.ProspectiveShopLandingActivity
import com.yahoo.harmony.R
import javax.inject.Inject

class DeviceNotCompatibleFragment : BaseFragment() {

    @Inject lateinit var appContext: Context

    /**
     * Built on first use from viewModelFactory and scoped to this fragment.
     */
    private val viewModel: DeviceSwapViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(DeviceSwapViewModel::class.java)
    }

    override fun getScrollTargetId(): Int = R.id.rootConstraintLayout

    override fun getLayoutResId() = R.layout.template_imei_not_compatible

    override fun onViewReady(parentRootView: View, savedInstanceState: Bundle?) {
        setToolbar(BackgroundStyle.WHITE, CloseButtonStyle.BACK)
        setupButtons()
    }

    private fun setupButtons() {
        with(requireView()) {
            // The event is tracked before navigation, so it is still recorded even though the
            // activity finishes right after.
            findViewById<Button>(ViewIds.goShoppingButton).setDebouncedClickListener {
                analyticsManagerProvider.get().trackEventMap(
                    "no",
                    hashMapOf(
                        FlowTag.FLOW_NAME.tag to "shop",
                        FlowTag.PAGE_NAME.tag to "swap_options_page",
                        FlowTag.TEALIUM_EVENT.tag to "go_shopping",
                        FlowTag.PRODUCT_CATEGORY.tag to "swap",
                        LinkTag.LINK_LOCATION.tag to "module_2_position_2",
                        LinkTag.LINK_TYPE.tag to "button"
                    )
                )
                // Finishing after the launch takes this screen off the back stack, and whoever
                // started the host activity receives result code 7.
                launchActivity(ProspectiveShopLandingActivity.createIntent(appContext))
                activity?.setResult(7)
                activity?.finish()
            }

            findViewById<Button>(ViewIds.swapMyPhoneButton).setDebouncedClickListener {
                analyticsManagerProvider.get().trackEventMap(
                    "no",
                    hashMapOf(
                        FlowTag.FLOW_NAME.tag to "shop",
                        FlowTag.PAGE_NAME.tag to "swap_options_page",
                        FlowTag.TEALIUM_EVENT.tag to "swap_your_phone",
                        FlowTag.PRODUCT_CATEGORY.tag to "swap",
                        LinkTag.LINK_LOCATION.tag to "module_2_position_1",
                        LinkTag.LINK_TYPE.tag to "button"
                    )
                )
                // The id comes from the arguments set by newInstance, and if it is absent an empty
                // string is passed on.
                viewModel.swapDevices(arguments?.getString("deviceId") ?: "")
            }
        }
    }

    override fun initViews() {
        // Observed with the fragment as lifecycle owner, and releaseViews removes these observers
        // so that repeated view setups do not stack them.
        viewModel.swapState.observe(this, Observer { handleUiState(it!!) })
    }

    override fun releaseViews() {
        viewModel.swapState.removeObservers(this)
    }

    private fun handleUiState(result: SignupResult) {
        when {
            // Checked first, so a redelivered result of any type is dropped rather than handled
            // again; for example, a replayed Success does not forward its response a second time.
            result.isRedelivered -> {
                // ignore redelivered payloads
            }
            // A host that is not a LoadingHost is skipped without effect, here and in the branches
            // below.
            result is SignupResult.Loading -> {
                (activity as? LoadingHost)?.setLoading(false, LoaderStyle.LIGHTEN_BLUE_LOADER)
            }
            result is SignupResult.Error -> {
                (activity as? LoadingHost)?.detachContent()
                showError(result.error)
            }
            result is SignupResult.Success -> {
                (activity as? LoadingHost)?.detachContent()
                viewModel.forwardFlowResponse(this@DeviceNotCompatibleFragment, result.response)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Stores the device id under the same deviceId key that the swap button reads back.
         */
        fun newInstance(deviceId: String): Fragment = DeviceNotCompatibleFragment().apply {
            arguments = Bundle().apply {
                putString("deviceId", deviceId)
            }
        }
    }
}
