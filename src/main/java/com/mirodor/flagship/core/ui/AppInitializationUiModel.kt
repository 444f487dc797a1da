/*
 * Lists the startup screen states as MessageState subtypes: loading, security provider installed,
 * provider install failed with a code, ready, or a general error.
 */
package com.mirodor.flagship.core.ui

import com.mirodor.flagship.core.model.GeneralError

sealed class AppInitializationUiModel : MessageState() {
    object Loading : AppInitializationUiModel()
    object ProviderInstalled : AppInitializationUiModel()
    data class ProviderInstallerError(val errorCode: Int) : AppInitializationUiModel()
    object Ready : AppInitializationUiModel()
    data class Error(val error: GeneralError = GeneralError()) : AppInitializationUiModel()
}
