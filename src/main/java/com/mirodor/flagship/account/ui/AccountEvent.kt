/*
 * Account screen events, delivered as a MessageState; Dismissed marks a dismissal.
 */
package com.mirodor.flagship.account.ui

import com.mirodor.flagship.core.ui.MessageState

sealed class AccountEvent : MessageState() {
    object Dismissed : AccountEvent()
}
