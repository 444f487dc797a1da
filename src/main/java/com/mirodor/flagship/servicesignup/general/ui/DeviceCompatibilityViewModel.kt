/*
 * Sends the user's device details to DeviceInfoService for a compatibility check and publishes the
 * outcome as DeviceCheckState values through uiModel. checkDeviceCompatibility first hands the
 * input to saveDeviceInfo. It then runs the check as a background stream feeding mutableUiModel,
 * and the subscription is kept in disposables. toModelItems builds picker rows from plain strings.
 */
package com.mirodor.flagship.servicesignup.general.ui

import androidx.lifecycle.LiveData
import c.r.h.s.compat.device.DeviceInfoService
import com.mirodor.flagship.core.model.toGeneralError
import com.mirodor.flagship.core.ui.listpicker.ListPickerItem
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundObservable
import com.mirodor.flagship.core.util.toApiError
import com.mirodor.flagship.servicesignup.general.model.DeviceCompatibilityCheckUserInput
import timber.log.Timber

class DeviceCompatibilityViewModel(
    private val deviceRepository: DeviceInfoService
) : BaseViewModel() {

    private val mutableUiModel = ConsumableLiveData<DeviceCheckState>()
    val uiModel: LiveData<DeviceCheckState> = mutableUiModel

    /**
     * Emits Initial first, then either a result or an Error. Failures are turned into a
     * GeneralError, so observers get a state instead of a stream error.
     */
    fun checkDeviceCompatibility(inputInfo: DeviceCompatibilityCheckUserInput) {

        // Called directly, before the stream is built or subscribed, so it is reached even when
        // the check later fails.
        deviceRepository.saveDeviceInfo(inputInfo)

        (
                deviceRepository.getCompatibilityResponse(inputInfo)
                    .doOnSuccess { Timber.d("[checkDeviceCompatibility] device check result - compatibility = ${it.deviceCompatabilityState}, message = ${it.message}") }
                    .map {
                        // Copies isCompatible, state and message from the response. The cast lets
                        // Initial and the error state join the same stream.
                        DeviceCheckState.DeviceCheckResult(
                            it.deviceCompatabilityState.isCompatible,
                            it.deviceCompatabilityState.state,
                            it.message
                        ) as DeviceCheckState
                    }
                    .toObservable()
                    .startWith(DeviceCheckState.Initial)
                    .runInBackgroundObservable(sessionManager)
                    .onErrorReturn { DeviceCheckState.DeviceCheckError(it.toApiError().toGeneralError()) }
                    .subscribe(mutableUiModel)
        ).addTo(disposables)
    }

    /**
     * Each string becomes a ListPickerItem that uses it for both arguments; order and duplicates
     * are kept.
     */
    fun toModelItems(modelList: List<String>): List<ListPickerItem> {
        val items = arrayListOf<ListPickerItem>()
        modelList.forEach { model ->
            items.add(ListPickerItem(model, model))
        }
        return items
    }
}
