/*
 * First step of the device compatibility check, where the user picks a platform from items
 * supplied by PlatformSelectionViewModel. A non-iOS choice goes straight to IMEI entry, while iOS
 * asks the view model to load models. renderUiModel handles the resulting states and, once a model
 * list arrives, stores it in deviceInfo and opens the model picker.
 */
package com.mirodor.flagship.servicesignup.general.ui

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.listpicker.ListPickerActivity
import com.mirodor.flagship.servicesignup.general.model.DeviceCompatibilityCheckUserInput
import com.mirodor.flagship.servicesignup.general.model.DeviceCompatibilityInfo
import com.mirodor.flagship.servicesignup.general.model.DevicePlatform
import com.yahoo.harmony.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_list_picker.*
import timber.log.Timber

class DeviceCompatibilityCheckPlatformActivity : ListPickerActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private val viewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(PlatformSelectionViewModel::class.java)
    }

    /**
     * Both start empty and are filled as the flow progresses; they are handed to the model
     * picker's intent once models arrive.
     */
    private var deviceInfo = DeviceCompatibilityInfo()
    private var deviceCheckInput = DeviceCompatibilityCheckUserInput()

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) {
            return
        }

        // it!! throws if the LiveData ever emits null.
        viewModel.uiModel.observe(this, Observer { renderUiModel(it!!) })
        updateItems(viewModel.getPlatformItems(this), getSelectedPosition())
        bottomButton.throttleClicks { _, _ ->
            (adapter.getSelectedItem()?.value as? DevicePlatform)?.let {
                // Only selections whose value is a DevicePlatform proceed; anything else makes the
                // click a no-op.
                deviceCheckInput.selectedPlatform = it
                // iOS devices are checked through the view model, all others go to IMEI entry
                if (deviceCheckInput.selectedPlatform == DevicePlatform.iOS) {
                    submitPlatform(deviceCheckInput.selectedPlatform)
                } else {
                    // This route carries neither deviceInfo nor deviceCheckInput forward, so the
                    // chosen platform stays in this activity.
                    launchActivity(ImeiEntryActivity.createIntent(this, false))
                }
            }
        }
    }

    private fun navigateToModelPicker() {
        launchActivity(
            DeviceCompatibilityCheckModelPickerActivity.createIntent(
                this,
                deviceInfo,
                deviceCheckInput
            )
        )
    }


    private fun renderUiModel(uiModel: DeviceModelUiModel) {
        Timber.d("[onUiModelChanged] uiModel=$uiModel")

        val resetButton = {
            bottomButton.enable()
        }

        when (uiModel) {
            // Loading only shows progress; the button is not disabled, unlike the model picker's
            // Confirmed state.
            DeviceModelUiModel.LoadingState -> {
                bottomButton.setLoading(true)
            }
            is DeviceModelUiModel.ErrorState -> {
                if (uiModel.isRedelivered) return
                bottomButton.setLoading(false)
                resetButton()
                showError(uiModel.error)
            }
            DeviceModelUiModel.EmptyState -> {
                if (uiModel.isRedelivered) return
                bottomButton.setLoading(false)
                // An empty model list is reported as a GeneralError built from a string resource,
                // and the button's enabled state is left unchanged.
                showError(GeneralError(getString(R.string.device_compatibility_check_platform_empty_list)))
            }
            is DeviceModelUiModel.DeviceModelListState -> {
                bottomButton.setLoading(false)

                // Saved so the model picker receives the list through navigateToModelPicker's
                // intent; the swap flag stays at its default false.
                deviceInfo.modelList = uiModel.deviceModelList
                navigateToModelPicker()
            }
            else -> resetButton()
        }
    }

    private fun submitPlatform(platform: DevicePlatform) {
        viewModel.loadModels(platform)
    }
}
