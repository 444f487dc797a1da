/*
 * Loads the device models for a platform and exposes the outcome as one-shot UI states.
 * checkDevices logs the list size, then maps the list to either a model-list state or an empty
 * state. The pipeline runs in the background under the session manager, and its subscription is
 * added to the base class's disposables.
 */
package com.mirodor.flagship.servicesignup.general.ui

import androidx.lifecycle.LiveData
import c.r.h.s.compat.device.DeviceInfoService
import com.mirodor.flagship.core.toggle.ToggleStore
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundObservable
import com.mirodor.flagship.servicesignup.general.model.DevicePlatform

class DeviceCheckViewModel(private val deviceRepository: DeviceInfoService,
                           remoteConfigRepository: ToggleStore) : BaseViewModel() {

    private val mutableUiModel = ConsumableLiveData<DeviceModelUiModel>()
    val uiModel: LiveData<DeviceModelUiModel> = mutableUiModel

    /**
     * LoadingState is always emitted first through startWith. After it comes either a model list
     * or EmptyState. A failure arrives as ErrorState because onErrorReturn sits downstream of
     * every other step.
     */
    fun checkDevices(platform: DevicePlatform) {
        deviceRepository.getBrands(platform)
            .doOnSuccess(ModelListLogger)
            .map(ModelListMapper)
            .toObservable()
            .startWith(DeviceModelUiModel.LoadingState)
            .runInBackgroundObservable(sessionManager)
            .onErrorReturn(DeviceCheckErrorMapper)
            .subscribe(mutableUiModel)
            .addTo(disposables)
    }

}
