/*
 * Lets the user pick a carrier from the device's carrier list, then asks the view model whether
 * the device is compatible with it. onCreate reads the extras that createIntent writes, fills the
 * inherited adapter with the filtered carriers and subscribes renderUiModel to the view model's
 * state. A button click records an analytics event and starts the check. State updates then lock
 * or unlock the button and list, show errors, or open the unlocked-question screen with the
 * result.
 */
package com.mirodor.flagship.servicesignup.general.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.resources.view.ViewIds
import com.mirodor.flagship.core.analytics.AnalyticsTracker
import com.mirodor.flagship.core.analytics.FlowTag
import com.mirodor.flagship.core.analytics.LinkTag
import com.mirodor.flagship.core.ui.LoadingButton
import com.mirodor.flagship.core.ui.listpicker.ListPickerActivity
import com.mirodor.flagship.servicesignup.general.model.DeviceCompatibilityCheckUserInput
import com.mirodor.flagship.servicesignup.general.model.DeviceCompatibilityInfo
import javax.inject.Inject
import timber.log.Timber

class DeviceCompatibilityCheckCarrierPickerActivity : ListPickerActivity() {

    /**
     * Set in onCreate from the intent extras; reading it or deviceCheckInput earlier throws.
     */
    private lateinit var deviceInfo: DeviceCompatibilityInfo
    private lateinit var deviceCheckInput: DeviceCompatibilityCheckUserInput
    /**
     * isUnlocked and selectedCarrier are overwritten by each result and forwarded to the next
     * screen; selectedCarrier takes the result's message, not the picked list value.
     */
    private var isUnlocked = false
    private var isSwap = false
    private var selectedCarrier = ""

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Resolved on first access, so viewModelFactory must already be injected by then, or the
     * lateinit read throws.
     */
    private val viewModel: DeviceCompatibilityViewModel by lazy(ViewModelInitializer(this, lazy { viewModelFactory }))

    companion object {
        fun createIntent(
            context: Context,
            deviceCompatibilityInfo: DeviceCompatibilityInfo,
            deviceCheckInput: DeviceCompatibilityCheckUserInput,
            isSwap: Boolean
        ): Intent = Intent(context, DeviceCompatibilityCheckCarrierPickerActivity::class.java).apply {
            // These keys must match the ones onCreate reads.
            putExtra("device_compatibility_info", deviceCompatibilityInfo)
            putExtra("device_compatibility_check_input", deviceCheckInput)
            putExtra("IS_SWAP", isSwap)
        }
    }

    // Drops missing entries and the "-" placeholder
    private fun filterCarriers(list: List<String?>) = list.mapNotNull {
            // For example, ["A", null, "-", "B"] becomes ["A", "B"].
            it.takeUnless { it.contentEquals("-") }
    }.toList()

    private fun startUnlockedQuestion(compatableState: String){
        startActivity(
            DeviceCompatibilityCheckUnlockedQuestionActivity.createIntent(
                context = this,
                isUnlocked = isUnlocked,
                compatableState = compatableState,
                selectedCarrier = selectedCarrier,
                deviceCheckInput = deviceCheckInput,
                isSwap = isSwap
            )
        )
    }

    private val renderUiModel: (DeviceCheckState) -> Unit = { uiModel ->
        Timber.d("[onUiModelChanged] uiModel=$uiModel")
        val resetButton = {
            findViewById<LoadingButton>(ViewIds.bottomButton).enable()
            adapter.setSelectable(true)
        }
        when (uiModel) {
            // Locks the button and list while the check is pending.
            DeviceCheckState.Initial -> {
                findViewById<LoadingButton>(ViewIds.bottomButton).setLoading(true)
                findViewById<LoadingButton>(ViewIds.bottomButton).disable()
                adapter.setSelectable(false)
            }
            is DeviceCheckState.DeviceCheckError -> {
                // Redelivered errors are not handled again
                if (!uiModel.isRedelivered) {
                    // The button is re-enabled and the list made selectable again so the user can
                    // retry.
                    findViewById<LoadingButton>(ViewIds.bottomButton).setLoading(false)
                    resetButton()
                    showError(uiModel.error)
                }
            }
            is DeviceCheckState.DeviceCheckResult -> {
                findViewById<LoadingButton>(ViewIds.bottomButton).setLoading(false)
                findViewById<LoadingButton>(ViewIds.bottomButton).enable()
                // The result branch leaves list selection as it was; onResume restores it after
                // returning.
                isUnlocked = uiModel.isCompatible
                selectedCarrier = uiModel.message
                startUnlockedQuestion(uiModel.compatableState)
            }
            else -> {
                resetButton()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skips setup, including reading the extras, when the activity is already finishing.
        if (isFinishing) return
        // The !! throws if the activity was started without the extras from createIntent.
        deviceInfo = intent.getParcelableExtra<DeviceCompatibilityInfo>("device_compatibility_info")!!
        deviceCheckInput = intent.getParcelableExtra<DeviceCompatibilityCheckUserInput>("device_compatibility_check_input")!!
        isSwap = intent.getBooleanExtra("IS_SWAP", false)
        adapter.setItems(viewModel.toModelItems(filterCarriers(deviceInfo.carrierList)), getSelectedPosition())
        findViewById<LoadingButton>(ViewIds.bottomButton).onClickListener { _, _ -> _onButtonClicked() }
        // The !! means a null state emitted by the view model crashes here.
        viewModel.uiModel.observe(this, Observer { renderUiModel(it!!) })
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to this screen, unlocking controls that the Initial state locked.
        adapter.setSelectable(true)
        findViewById<LoadingButton>(ViewIds.bottomButton).enable()
    }


    private fun _onButtonClicked() {
        // The cast throws if the analytics manager is not an AnalyticsTracker; the event is sent
        // on every click, even when nothing is selected.
        with (analyticsManager.get() as AnalyticsTracker) {
            trackEventMap(
                "carrier_selected",
                hashMapOf(
                    FlowTag.FLOW_NAME.tag to "model",
                    FlowTag.PAGE_NAME.tag to "bring_your_own",
                    FlowTag.TEALIUM_EVENT.tag to "carrier_selected",
                    FlowTag.PRODUCT_CATEGORY.tag to if(isSwap) "swap" else "",
                    LinkTag.LINK_LOCATION.tag to "module_2_position_3",
                    LinkTag.LINK_TYPE.tag to "button")
            )
        }
        val carrier = adapter.getSelectedItem()?.value
        // With no selection or a non-String value, nothing is checked; otherwise the shared
        // deviceCheckInput is changed in place before being sent, and it later goes to the next
        // screen.
        if (carrier is String) {
            deviceCheckInput.selectedCarrier = carrier
            viewModel.checkDeviceCompatibility(deviceCheckInput)
        }
    }
}
