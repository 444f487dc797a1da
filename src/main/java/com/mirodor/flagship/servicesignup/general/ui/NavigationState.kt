/*
 * Sealed subtypes give a when over navigation outcomes an exhaustive set: move forward by cart
 * status, launch an Android Intent, report an error, or finish.
 */
package com.mirodor.flagship.servicesignup.general.ui

import android.content.Intent
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState
import com.mirodor.flagship.servicesignup.general.model.CartStatusForwardsNavigation

/**
 * NavigateForward defaults to a null cart status, so handlers must allow for it.
 */
sealed class NavigationState : MessageState() {
    data class NavigateForward(val destination: CartStatusForwardsNavigation? = null) : NavigationState()
    data class NavigateToIntent(val intent: Intent) : NavigationState()
    /**
     * Omitting the error gives a new default GeneralError, so this payload is never null.
     */
    data class NavigationError(val error: GeneralError = GeneralError()) : NavigationState()
    object Finished : NavigationState()
}
