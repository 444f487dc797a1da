/*
 * Lets the user pick a device model from the list in its launch intent, then fetches carriers and
 * opens the carrier picker. createIntent packs the DeviceCompatibilityInfo, the user input and the
 * swap flag as extras, and onCreate reads them back before filling the list. The bottom button
 * logs an analytics event, stores the chosen model and asks CarrierListViewModel for carriers.
 * renderUiModel then locks the UI while loading, shows errors, or copies the carrier list into
 * deviceInfo and navigates on.
 */
package com.mirodor.flagship.servicesignup.general.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.mirodor.flagship.core.analytics.AnalyticsTracker
import com.mirodor.flagship.core.analytics.FlowTag
import com.mirodor.flagship.core.analytics.LinkTag
import com.mirodor.flagship.core.ui.listpicker.ListPickerActivity
import com.mirodor.flagship.servicesignup.general.model.DeviceCompatibilityCheckUserInput
import com.mirodor.flagship.servicesignup.general.model.DeviceCompatibilityInfo
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_list_picker.*
import timber.log.Timber

class DeviceCompatibilityCheckModelPickerActivity : ListPickerActivity() {


    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Built lazily on first access, which must come after viewModelFactory is injected; reading
     * the lateinit factory earlier throws UninitializedPropertyAccessException.
     */
    private val viewModel by lazy { ViewModelProviders.of(this, viewModelFactory).get(CarrierListViewModel::class.java) }

    private lateinit var deviceInfo: DeviceCompatibilityInfo
    private lateinit var deviceCheckInput: DeviceCompatibilityCheckUserInput
    private var isSwap: Boolean = false


    companion object {
        fun createIntent(
            context: Context,
            deviceCompatibilityInfo: DeviceCompatibilityInfo,
            deviceCheckInput: DeviceCompatibilityCheckUserInput,
            isSwap: Boolean = false
        ): Intent {
            val intent = Intent(context, DeviceCompatibilityCheckModelPickerActivity::class.java)
            deviceCompatibilityInfo.let {
                intent.putExtra("device_compatibility_info", it)
            }
            deviceCheckInput.let {
                intent.putExtra(
                    "device_compatibility_check_input",
                    it
                )
            }
            intent.putExtra("IS_SWAP", isSwap)
            return intent
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the base class already finished the activity during super.onCreate, the rest of the
        // setup is skipped.
        if (isFinishing) {
            return
        }

        // The !! throws if the extra is absent, so this activity must be started through
        // createIntent, which always supplies both parcelables.
        deviceInfo = intent.getParcelableExtra<DeviceCompatibilityInfo>("device_compatibility_info")!!
        deviceCheckInput = intent.getParcelableExtra<DeviceCompatibilityCheckUserInput>("device_compatibility_check_input")!!
        isSwap = intent.getBooleanExtra("IS_SWAP", false)
        updateItems(viewModel.toModelItems(deviceInfo.modelList), getSelectedPosition())

        bottomButton.throttleClicks { _, _ ->
            (analyticsManager.get() as AnalyticsTracker)
                .trackEventMap("model_selected", hashMapOf<String, String>().apply {
                    this[FlowTag.FLOW_NAME.tag] = "model"
                    this[FlowTag.PAGE_NAME.tag] = "bring_your_own"
                    this[FlowTag.TEALIUM_EVENT.tag] = "model_selected"
                    // Swap flows report the category "swap"; all others send an empty string.
                    this[FlowTag.PRODUCT_CATEGORY.tag] = if (isSwap) "swap" else ""
                    this[LinkTag.LINK_LOCATION.tag] = "module_2_position_2"
                    this[LinkTag.LINK_TYPE.tag] = "button"
                })

            (adapter.getSelectedItem()?.value as? String)?.let {
                // Runs only when a selected item's value is a String; otherwise the event is still
                // logged but nothing is fetched.
                deviceCheckInput.selectedModel = it
                viewModel.retrieveCarrierList(deviceCheckInput.selectedPlatform)
            }
        }

        viewModel.uiModel.observe(this, Observer { renderUiModel(it!!) })
    }

    private fun navigateToCarrierPicker(deviceCompatibilityInfo: DeviceCompatibilityInfo) {

        launchActivity(
            DeviceCompatibilityCheckCarrierPickerActivity.createIntent(
                this,
                deviceInfo,
                deviceCheckInput,
                isSwap
            )
        )

        // Reset the view model shortly after the carrier picker has been launched
        bottomButton.postDelayed({
            // The delayed call is posted on the button's view, so it runs on the main thread 500
            // ms after the launch request.
            viewModel.reset()
        }, 500)
    }


    private fun renderUiModel(uiModel: DeviceCarrierState) {
        Timber.d("[onUiModelChanged] uiModel=$uiModel")

        // Shared by the error and fallback branches to undo the locking done in the Confirmed
        // state.
        val resetButton = {
            bottomButton.enable()
            adapter.setSelectable(true)
        }

        when (uiModel) {
            // While carriers load, the button shows progress and both it and the list are locked,
            // so no second model can be submitted.
            DeviceCarrierState.Confirmed -> {
                bottomButton.setLoading(true)
                bottomButton.disable()
                adapter.setSelectable(false)
            }
            is DeviceCarrierState.DeviceCarrierList -> {
                bottomButton.setLoading(false)
                bottomButton.enable()

                // Stored on deviceInfo because the carrier picker's intent is built from that
                // field.
                deviceInfo.carrierList = uiModel.deviceCarrierList
                navigateToCarrierPicker(deviceInfo)
            }
            is DeviceCarrierState.DeviceCarrierError -> {
                // A redelivered error is ignored so the same failure is not shown again.
                if (uiModel.isRedelivered) return
                bottomButton.setLoading(false)
                resetButton()
                showError(uiModel.error)
            }
            else -> resetButton()
        }
    }
}
