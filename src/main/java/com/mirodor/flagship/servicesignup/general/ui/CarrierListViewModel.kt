/*
 * Loads the carriers for a device platform from DeviceInfoService and publishes the result as
 * DeviceCarrierState values through uiModel. retrieveCarrierList builds a background stream whose
 * states are pushed into mutableUiModel, and its subscription is added to the disposables held by
 * BaseViewModel. reset pushes Dismissed into the same holder. toModelItems turns plain strings
 * into picker rows.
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
import com.mirodor.flagship.servicesignup.general.model.DevicePlatform
import timber.log.Timber

class CarrierListViewModel(
    private val deviceRepository: DeviceInfoService
) : BaseViewModel() {

    private val mutableUiModel = ConsumableLiveData<DeviceCarrierState>()
    val uiModel: LiveData<DeviceCarrierState> = mutableUiModel

    /**
     * Wraps each string as a ListPickerItem that uses the same value for both arguments, keeping
     * order and duplicates; an empty list gives an empty list.
     */
    fun toModelItems(modelList: List<String>): List<ListPickerItem> {
        val items = arrayListOf<ListPickerItem>()
        modelList.forEach { model -> items.add(ListPickerItem(model, model)) }
        return items
    }

    fun reset() {
        mutableUiModel.accept(DeviceCarrierState.Dismissed)
    }

    /**
     * Emits Confirmed first. An empty carrier list becomes Retry instead of an empty list state.
     * Failures become Error, so the stream ends with a state.
     */
    fun retrieveCarrierList(platform: DevicePlatform) {
        (
                deviceRepository.getModels(platform)
                    .doOnSuccess { Timber.d("[retrieveCarrierList] retrieved ${it.size} carriers") }
                    .map { carrierList ->
                        if (carrierList.isNotEmpty()) {
                            // The cast widens the mapped type to the sealed parent, so Confirmed
                            // and the error state can share this stream.
                            DeviceCarrierState.DeviceCarrierList(carrierList) as DeviceCarrierState
                        } else {
                            DeviceCarrierState.Retry
                        }
                    }
                    .toObservable()
                    .startWith(DeviceCarrierState.Confirmed)
                    .runInBackgroundObservable(sessionManager)
                    .onErrorReturn { DeviceCarrierState.DeviceCarrierError(it.toApiError().toGeneralError()) }
                    .subscribe(mutableUiModel)
        ).addTo(disposables)
    }
}
