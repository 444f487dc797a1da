/*
 * Holds the account screen state and publishes it through two consumable streams, one of
 * AccountState models and one of email verification events. On creation it pushes an idle state,
 * then loads the user (Loading, then UserData or Error), and starts listening to account updates.
 * The loaded user is cached, and its shipping and service addresses are copied into fields that
 * the public setters can overwrite.
 */
package com.mirodor.flagship.account.ui

import com.mirodor.flagship.account.model.AddressDetails
import com.mirodor.flagship.account.model.User
import com.mirodor.flagship.core.auth.SignOutManager
import com.mirodor.flagship.core.factories.EmailValidator
import com.mirodor.flagship.core.factories.NameValidator
import com.mirodor.flagship.core.model.toGeneralError
import com.mirodor.flagship.core.ui.VerificationUiState
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.applySchedulers
import com.mirodor.flagship.core.util.toApiError
import account.impl.AccountRepository
import account.impl.AccountStateSource
import account.impl.AuthState
import timber.log.Timber

internal class AccountViewModel(
    private val accountRepository: AccountRepository,
    private val emailVerificationRepository: AccountStateSource,
    signOutManager: SignOutManager,
    private val accountTransformerFactory: AccountInfoTransformerFactory,
    emailValidator: EmailValidator,
    nameValidator: NameValidator
) : BaseViewModel() {

    private val uiModels = ConsumableLiveData<AccountState>()
    private val uiEvents = ConsumableLiveData<VerificationUiState>()
    /**
     * Cached user; once set, a later loadUserData skips the repository.
     */
    private var user: User? = null

    private var shippingAddress: AddressDetails? = null
    private var serviceAddress: AddressDetails? = null

    // Passed along with the idle state
    private var userReauthenticated: Boolean = false

    /**
     * Idle is accepted synchronously first, so the load stream's Loading and result follow it on
     * uiModels; verification updates go to uiEvents instead.
     */
    init {
        emitIdleState()
        loadUserData()
        observeEmailVerification()
    }

    private fun loadUserData() {
        io.reactivex.Single // go fetch the user.
            .defer<User> {
                // defer checks the cache at each subscription, so an already loaded user is reused
                // instead of fetched again.
                return@defer if (user == null) {
                    accountRepository.getCurrentUser()
                } else {
                    io.reactivex.Single.just(user)
                }
            }
            .doOnSuccess { user ->
                this.user = user
                // The fetched user's addresses seed the fields that the setters may later replace.
                setShippingAddress(user.account.addresses.shippingAddress)
                setServiceAddress(user.account.addresses.serviceAddress)
            }
            .map<AccountState> { user ->
                return@map AccountState.UserData(user,
                    accountTransformerFactory.create(user.account),
                    user.account.addresses)
            }
            .toObservable()
            .startWith(AccountState.Loading)
            .applySchedulers(schedulers)
            .doOnError {
                // Errors are logged, then turned into an Error state flagged as from the initial
                // load, so uiModels gets a state rather than a stream error.
                Timber.e(it, "[loadUserData] error retrieving user info")
            }
            .onErrorReturn { AccountState.Error(it.toApiError().toGeneralError(), true) }
            .subscribe(uiModels)
    }

    /**
     * Maps each AuthState case to one UI event; Unauthenticated becomes the idle verification
     * state.
     */
    private fun emitVerificationState(response: AuthState) {
        uiEvents.accept(
            when (response) {
                is AuthState.VerificationState -> VerificationUiState.VerifiedState(response.isVerified)
                is AuthState.ErrorState -> VerificationUiState.ErrorState(response.error)
                AuthState.Unauthenticated -> VerificationUiState.IdleState
            }
        )
    }

    private fun observeEmailVerification() {
        // The subscription is added to the shared disposables held by BaseViewModel.
        emailVerificationRepository.observeAccountUpdates().subscribe {
            emitVerificationState(it)
        }.addTo(disposables)
    }

    /**
     * Public so the screen can return to idle; it sends the current userReauthenticated value.
     */
    fun emitIdleState() {
        uiModels.accept(AccountState.Idle(userReauthenticated))
    }

    fun setServiceAddress(serviceAddress: AddressDetails?) {
        this.serviceAddress = serviceAddress
    }

    fun setShippingAddress(shippingAddress: AddressDetails?) {
        this.shippingAddress = shippingAddress
    }
}
