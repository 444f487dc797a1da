/*
 * The three sign-out outcomes that BaseActivity3 observes to decide navigation.
 */
package com.mirodor.flagship.core.ui

sealed class SignOutableUiModel : MessageState() {
    object SignOutFailed : SignOutableUiModel()
    object KeepScreen : SignOutableUiModel()
    object SignedOut : SignOutableUiModel()
}
