/*
 * Backs an account-editing screen: it loads the current user, keeps local copies of the shipping
 * and service addresses, saves name and address changes, runs password reauthentication and builds
 * a device summary from the activation order. Most actions are Rx chains that emit LoadingState
 * first, go through applySchedulers, turn errors into error states and feed _uiModel. The order
 * lookup instead runs in a coroutine and feeds accountOrderState. The user and the two address
 * fields are shared state: the loaders write them, the setters edit them, and hasUnsavedChanges
 * compares the form against them.
 */
package com.mirodor.flagship.account.ui

import android.content.Context
import androidx.lifecycle.LiveData
import account.impl.AccountRepository
import account.impl.AccountService
import app.device.upgrade.DeviceUiModel
import app.order.repository.OrderRepositoryImpl
import app.payment.dropin.DropInHelper
import com.mirodor.flagship.account.model.AddressDetails
import com.mirodor.flagship.account.model.EmailResponse
import com.mirodor.flagship.account.model.User
import com.mirodor.flagship.core.environment.loader.ServiceConfig
import com.mirodor.flagship.core.factories.EmailError
import com.mirodor.flagship.core.factories.EmailValidator
import com.mirodor.flagship.core.factories.NameError
import com.mirodor.flagship.core.factories.NameValidator
import com.mirodor.flagship.core.factories.ValidationResult
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.toGeneralError
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.DateFormatter
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.applySchedulers
import com.mirodor.flagship.core.util.toApiError
import com.mirodor.flagship.order.model.AccountOrder
import com.mirodor.flagship.order.model.AcquisitionType
import com.mirodor.flagship.order.model.DeviceInfo
import com.google.firebase.FirebaseException
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import com.yahoo.harmony.R
import io.reactivex.Observable
import io.reactivex.Single
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import timber.log.Timber
import java.text.NumberFormat

class EditAccountViewModel(
		private val context: Context,
		private val accountRepository: AccountRepository,
		private val environmentRepository: ServiceConfig,
		currencyFormatter: NumberFormat,
		braintreeManager: DropInHelper,
		private val accountTransformerFactory: AccountInfoTransformerFactory,
		private val emailValidator: EmailValidator,
		private val nameValidator: NameValidator,
		referralRepository: AccountService,
		private val orderRepository: OrderRepositoryImpl
) : BaseViewModel() {

	/**
	 * Shared by loadUserData, reauthenticate, updateUserInformation, saveAddresses and
	 * emitReauthState, so whichever emits last decides the state shown.
	 */
	private val _uiModel = ConsumableLiveData<AccountUiState>()
	val uiModelLiveData: LiveData<AccountUiState> = _uiModel

	/**
	 * emitUpdateTrigger is the only producer shown for this relay.
	 */
	private val updateRelay: Relay<AccountEvent> = PublishRelay.create()
	val updates: Observable<AccountEvent> = updateRelay

	private val accountOrderState = ConsumableLiveData<OrderResult>()
	val accountOrderLiveData: LiveData<OrderResult> = accountOrderState

	/**
	 * Stays null until loadUserData or updateUserInformation succeeds. While it is null,
	 * hasUnsavedChanges returns false and getUserDevice returns null.
	 */
	var user: User? = null
		private set
	private var shippingAddress: AddressDetails? = null
	private var serviceAddress: AddressDetails? = null
	/**
	 * Set to true only when reauthenticateUser completes, and nothing shown sets it back to false.
	 */
	private var reauthenticated: Boolean = false

	fun getAccountOrder() {
		mainScope.launch {
			try {
				// await suspends until the Single succeeds. Its error, or any exception from
				// buildOrderItem, is caught below and becomes OrderError.
				val activationOrderResponse = orderRepository.getActivationOrder().await()

				val deviceItemModel = buildOrderItem(activationOrderResponse.account)
				accountOrderState.accept(OrderResult.OrderSuccess(deviceItemModel))
			} catch (e: Exception) {
				Timber.e(e, "[device upgrade] Error getting account order information")
				accountOrderState.accept(OrderResult.OrderError(e.toApiError().toGeneralError()))
			}
		}
	}

	/**
	 * The branches are checked in order. A BYOD entry with no secondary order gives the BYOD label
	 * even when the primary order is active. Otherwise the primary order is used if its upgrade is
	 * active or its loan is forgiven, then the secondary order, and an empty model is the last
	 * resort.
	 */
	private fun buildOrderItem(order: AccountOrder?): DeviceUiModel {
		val secondaryOrder = order?.secondaryOrder
		val primaryOrder = order?.primaryOrder

		// The comparison with true turns a null order or null orders list into false.
		val shouldDisplayByod = order?.orders?.any {
			it.purchaseType == AcquisitionType.BYOD
		} == true

		val itemData = if (shouldDisplayByod && secondaryOrder == null) {
			DeviceUiModel().apply {
				name = context.getString(R.string.my_device_upgrade_byod)
			}
		} else if (primaryOrder != null && order != null && (order.isUpgradeDeviceActive || order.loanForgiven)) {
			createDeviceItem(primaryOrder.handsetSummary).apply {
				make = "${primaryOrder.make}"
			}
		} else if (secondaryOrder != null) {
			createDeviceItem(secondaryOrder.handsetSummary).apply {
				make = "${secondaryOrder.make}"
			}
		} else DeviceUiModel()
		// "iOS" is chosen only when make equals "Apple" exactly. The empty model and every other
		// make get "Android".
		itemData.os = if (itemData.make == "Apple") "iOS" else "Android"
		return itemData
	}

	private fun createDeviceItem(deviceInfo: DeviceInfo?) = DeviceUiModel().apply {
		// A null device summary leaves name and imageURL unset rather than failing.
		deviceInfo ?: return@apply
		name = deviceInfo.name
		imageURL = DateFormatter.buildDeviceUrl(environmentRepository, "${deviceInfo.imageURL}")
	}

	// No verification is sent; every address is treated as the current one.
	private fun changeEmailAddress(newEmail: String): Single<EmailResponse> = Single.defer {
		Single.just(EmailResponse.SameEmail)
	}

	fun isReauthenticated(): Boolean {
		return reauthenticated
	}

	fun loadUserData() {
		// defer checks the cached user at subscription time, so a user that is already loaded
		// skips the repository call.
		Single.defer {
			val currentUser = user
			if (currentUser == null) accountRepository.getCurrentUser(true) else Single.just(currentUser)
		}
				.doOnSuccess {
					this.user = it
					setShippingAddress(it.account.addresses.shippingAddress)
					setServiceAddress(it.account.addresses.serviceAddress)
				}
				.map<AccountUiState> { AccountUiState.UserDataState(it, accountTransformerFactory.create(it.account), it.account.addresses) }
				.toObservable()
				.startWith(AccountUiState.LoadingState)
				.applySchedulers(sessionManager)
				.doOnError {
					Timber.e(it, "[loadUserData] error retrieving user info")
				}
				.onErrorReturn { AccountUiState.LoadErrorState(it.toApiError().toGeneralError(), true) }
				.subscribe(_uiModel)
				.addTo(disposables)

    }

    /**
     * The Completable's completion is mapped to ReauthCompletedState, and the flag is set in
     * doOnComplete before that state is emitted.
     */
    fun reauthenticate(password: String) {
    	val disposable = accountRepository.reauthenticateUser(password)
				.doOnComplete {
					reauthenticated = true
				}
				.toSingle { AccountUiState.ReauthCompletedState as AccountUiState }
				.toObservable()
				.startWith(AccountUiState.LoadingState)
				.applySchedulers(sessionManager)
				.doOnError {
					Timber.e(it, "[reauthenticateUserWorker] error reauthenticating")
				}
				.onErrorReturn {
					// Only a FirebaseException message is kept. Any other error yields a
					// GeneralError built from a null message.
					AccountUiState.ReauthErrorState(GeneralError((it as? FirebaseException)?.message))
				}
				.subscribe(_uiModel)
		disposable.addTo(disposables)
	}

	/**
	 * Replaces both addresses at once, and null values are stored as given.
	 */
	fun setAddresses(shippingAddress: AddressDetails?, serviceAddress: AddressDetails?) {
		this.shippingAddress = shippingAddress
		this.serviceAddress = serviceAddress
	}

	fun emitReauthState() {
		_uiModel.accept(AccountUiState.IdleState(reauthenticated))
	}

	fun emitUpdateTrigger() {
		updateRelay.accept(AccountEvent.Dismissed)
	}

	fun setServiceAddress(address: AddressDetails?) {
		this.serviceAddress = address
	}

	fun setShippingAddress(address: AddressDetails?) {
		this.shippingAddress = address
	}

	fun updateServiceAddress(address: AddressDetails?) {
		this.serviceAddress = address
	}

	fun updateShippingAddress(address: AddressDetails?) {
		this.shippingAddress = address
	}

	fun getServiceAddress(): AddressDetails? = serviceAddress

	fun getShippingAddress(): AddressDetails? = shippingAddress

	fun updateUserInformation(firstName: String, lastName: String, shippingAddress: AddressDetails, serviceAddress: AddressDetails, email: String, callback: (() -> Unit)) {
		// The email argument is used only by changeEmailAddress, and update receives null in that
		// position. Only Success or SameEmail lead to a repository update. The reauth-required and
		// error responses map straight to states without saving.
		val disposable = changeEmailAddress(email)
				.flatMap { emailResponse ->
					Single.defer {
						when (emailResponse) {
							is EmailResponse.Success, EmailResponse.SameEmail -> {
								accountRepository.update(firstName, lastName, null, shippingAddress, serviceAddress, null)
										.doOnSuccess {
											this.user = it
										}
										.flatMap {
											// When the server flags a suggested address,
											// AddressUpdateState carries the addresses the form
											// submitted. Otherwise the saved user is shown with
											// the extra true flag.
											if (!it.account.isAddressSuggested) {
												Single.just(AccountUiState.UserDataState(it, accountTransformerFactory.create(it.account), it.account.addresses, true)) as Single<AccountUiState>
											} else {
												Single.just(AccountUiState.AddressUpdateState(it, serviceAddress, shippingAddress))
											}
										}
							}
							EmailResponse.ReauthenticationRequired -> Single.just(AccountUiState.ReauthRequiredState)
							is EmailResponse.Error -> Single.just(AccountUiState.LoadErrorState(emailResponse.error.copy()))
						}
					}
				}
				.toObservable()
				.startWith(AccountUiState.LoadingState)
				.applySchedulers(sessionManager)
				.doOnError {
					Timber.e(it, "[updateUserInformation] error")
				}
				.onErrorReturn { AccountUiState.LoadErrorState(it.toApiError().toGeneralError()) }
				.doOnComplete { callback.invoke() }
				.subscribe(_uiModel)
		disposable.addTo(disposables)
	}

	fun saveAddresses(
	
		shippingAddress: AddressDetails,
		serviceAddress: AddressDetails
	) {
		// An address with an empty streetLine1 is skipped and the earlier value is kept.
		// EmptyState is emitted in either case.
		if(serviceAddress.streetLine1 != ""){
			updateServiceAddress(serviceAddress)
		}

		if (shippingAddress.streetLine1 !=""){
			updateShippingAddress(shippingAddress)
		}

		_uiModel.accept(AccountUiState.EmptyState)
	}

	fun validateEmail(email: String): ValidationResult<EmailError, String> = emailValidator.validate(email)
	fun validateName(name: String): ValidationResult<NameError, String> = nameValidator.validate(name)

	/**
	 * Fields are compared with equals. For example, if the names match the loaded user but the
	 * email differs, the result is true. With no user loaded, the result is false.
	 */
	fun hasUnsavedChanges(firstName: String, lastName: String, email: String): Boolean {
		val user = this.user
		return user != null && (firstName != user.account.firstName ||
				lastName != user.account.lastName ||
				email != user.account.email ||
				shippingAddress != user.account.addresses.shippingAddress ||
				serviceAddress != user.account.addresses.serviceAddress)
	}

	/**
	 * Returns null until a user has been loaded.
	 */
	fun getUserDevice() = user?.account?.userDevice
}
