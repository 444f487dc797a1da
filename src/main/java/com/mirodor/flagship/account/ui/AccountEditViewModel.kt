/*
 * Holds the account-edit screen's outputs privately: a consumable reauthentication state, a
 * consumable banner state for navigation, and a relay of account events. Its dependencies are
 * plain constructor parameters and are not kept as properties.
 */
package com.mirodor.flagship.account.ui

import account.impl.AccountRepository
import app.flow.state.ReauthenticationState
import app.payment.dropin.DropInHelper
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import com.mirodor.flagship.core.factories.EmailValidator
import com.mirodor.flagship.core.factories.NameValidator
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData

class AccountEditViewModel(
        accountRepository: AccountRepository,
        braintreeManager: DropInHelper,
        accountTransformerFactory: AccountInfoTransformerFactory,
        emailValidator: EmailValidator,
        nameValidator: NameValidator
) : BaseViewModel() {

    private val updateResult = ConsumableLiveData<ReauthenticationState>()

    /**
     * A PublishRelay keeps no last value, so a subscriber sees only the events accepted after it
     * subscribes.
     */
    private val accountUpdates: Relay<AccountEvent> = PublishRelay.create<AccountEvent>()

    private val navigation = ConsumableLiveData<BannerState>()

}
