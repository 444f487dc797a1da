/*
 * Maps a non-empty model list to the list state, and an empty list to EmptyState.
 */
package com.mirodor.flagship.servicesignup.general.ui

import io.reactivex.functions.Function

object ModelListMapper : Function<List<String>, DeviceModelUiModel> {
    override fun apply(modelList: List<String>): DeviceModelUiModel {
        return if (modelList.isNotEmpty()) DeviceModelUiModel.DeviceModelListState(modelList)
        else DeviceModelUiModel.EmptyState
    }
}
