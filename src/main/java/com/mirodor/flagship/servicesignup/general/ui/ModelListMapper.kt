package com.mirodor.flagship.servicesignup.general.ui

import io.reactivex.functions.Function

object ModelListMapper : Function<List<String>, PlatformCheckUiModel> {
    override fun apply(modelList: List<String>): PlatformCheckUiModel {
        // An empty list becomes EmptyState, so DeviceModelListState always holds at least one
        // model.
        return if (modelList.isNotEmpty()) PlatformCheckUiModel.DeviceModelListState(modelList)
        else PlatformCheckUiModel.EmptyState
    }
}
