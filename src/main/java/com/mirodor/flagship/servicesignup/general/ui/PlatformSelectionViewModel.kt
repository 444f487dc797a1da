/*
 * Offers a fixed iOS and Android choice and loads the device models for the chosen platform into
 * uiModel. loadModels asks DeviceInfoService.getBrands for a list of names, logs its size and maps
 * it through ModelListMapper. It emits LoadingState first, then the mapped state. A failure is
 * mapped by ModelListErrorMapper into ErrorState instead of reaching the subscriber, so the
 * LiveData receives a state in every case.
 */
package com.mirodor.flagship.servicesignup.general.ui

import android.content.Context
import androidx.lifecycle.LiveData
import c.r.h.s.compat.device.DeviceInfoService
import com.mirodor.flagship.core.model.toGeneralError
import com.mirodor.flagship.core.ui.listpicker.ListPickerItem
import com.mirodor.flagship.core.util.ApiErrors
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundObservable
import com.mirodor.flagship.servicesignup.general.model.DevicePlatform
import com.yahoo.harmony.R
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import timber.log.Timber

class PlatformSelectionViewModel(
    private val deviceRepository: DeviceInfoService
) : BaseViewModel() {

    private val mutableUiModel = ConsumableLiveData<DeviceModelUiModel>()
    val uiModel: LiveData<DeviceModelUiModel> = mutableUiModel

    /**
     * Items are listed with iOS first; each pairs a localized label with the DevicePlatform value
     * that is returned when it is picked.
     */
    fun getPlatformItems(context: Context) = listOf(
        ListPickerItem(context.getString(R.string.device_compatibility_check_platform_ios), DevicePlatform.iOS),
        ListPickerItem(context.getString(R.string.device_compatibility_check_platform_android), DevicePlatform.Android)
    )

    fun loadModels(platform: DevicePlatform) {
        val modelRequest = deviceRepository.getBrands(platform)
            .doOnSuccess(ModelListLogger)
            .map(ModelListMapper)
            .toObservable()
            .startWith(DeviceModelUiModel.LoadingState)

        modelRequest.runInBackgroundObservable(sessionManager)
            .onErrorReturn(ModelListErrorMapper)
            .subscribe(mutableUiModel)
            .addTo(disposables)
    }

    companion object {
        private object ModelListLogger : Consumer<List<String>> {
            override fun accept(modelList: List<String>) {
                Timber.d("[retrieveModelList] retrieved ${modelList.size} models")
            }
        }

        private object ModelListMapper : Function<List<String>, DeviceModelUiModel> {
            /**
             * An empty list gives EmptyState rather than a list state with no rows; for example,
             * three names give a DeviceModelListState holding those three.
             */
            override fun apply(modelList: List<String>) = if (modelList.isNotEmpty()) {
                DeviceModelUiModel.DeviceModelListState(modelList)
            }
            else {
                DeviceModelUiModel.EmptyState
            }
        }

        /**
         * Converts any throwable through ApiErrors into a GeneralError, so the screen shows an
         * error state instead of the stream failing.
         */
        private object ModelListErrorMapper : Function<Throwable, DeviceModelUiModel> {
            override fun apply(error: Throwable): DeviceModelUiModel {
                return DeviceModelUiModel.ErrorState(ApiErrors.toApiError(error).toGeneralError())
            }
        }
    }
}
