/*
 * Loads the account and the activation order in two background coroutines and merges them into one
 * UpgradeState for the device upgrade screen. Each load pushes its result into its own relay.
 * bindUiModel combines the latest account and order, turns the order into a DeviceUiModel and
 * publishes Success. A failure in either load publishes Error straight to the same state,
 * bypassing the combined stream.
 */
package app.device.upgrade

import android.content.Context
import androidx.lifecycle.LiveData
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import account.impl.AccountAuthRepositoryImpl
import account.impl.AccountManager2
import com.mirodor.flagship.account.model.Account
import com.mirodor.flagship.core.environment.loader.ServiceConfig
import com.mirodor.flagship.core.model.toGeneralError
import com.mirodor.flagship.core.toggle.FeatureToggle
import com.mirodor.flagship.core.toggle.RemoteConfigRepository
import com.mirodor.flagship.core.util.ApiErrors
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.DateFormatter
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.order.model.AccountOrder
import com.mirodor.flagship.order.model.AcquisitionType
import com.mirodor.flagship.order.model.DeviceInfo
import com.mirodor.flagship.order.model.OrderItemType
import com.mirodor.flagship.order.model.OrderStatus
import app.order.repository.OrderRepositoryImpl
import com.yahoo.harmony.R
import io.reactivex.rxkotlin.Observables
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import timber.log.Timber

/**
 * The View Model used to drive my device upgrade.
 *
 *
 */
internal class MyDeviceViewModel(
    private val context: Context,
    private val defaultAccountRepository: AccountAuthRepositoryImpl,
    private val remoteConfigRepository: RemoteConfigRepository,
    private val ssoAccountRepository: AccountManager2,
    private val defaultOrderRepository: OrderRepositoryImpl,
    private val environmentRepository: ServiceConfig
) : BaseViewModel() {

    /**
     * Receives Idle, Success and Error, both from the combined stream and from the catch blocks of
     * the loaders.
     */
    private val uiModelState = ConsumableLiveData<UpgradeState>()

    val uiModel: LiveData<UpgradeState>
        get() = uiModelState

    /**
     * PublishRelay keeps no value, so anything accepted before bindUiModel subscribes would be
     * lost.
     */
    private val accountRelay: Relay<Account> = PublishRelay.create()
    private val orderRelay: Relay<AccountOrder> = PublishRelay.create()

    /**
     * Initialize the screen and load the needed data.
     */
    fun initialize() {
        // Must run before the loads start, so the relays already have a subscriber when results
        // arrive.
        bindUiModel()
        loadAccount()
        loadOrderAccount()
    }

    private fun buildItemData(deviceInfo: DeviceInfo?): DeviceUiModel {
        val itemData = DeviceUiModel()
        if (null != deviceInfo) {
            itemData.name = deviceInfo.name
            itemData.color = deviceInfo.color
            itemData.storage = deviceInfo.storage
            itemData.imageURL = DateFormatter.buildDeviceUrl(environmentRepository, deviceInfo.imageURL.toString())
        }
        return itemData
    }

    private fun loadAccount() {
        ioScope.launch {
            try {
                // The feature toggle chooses the account source; either path yields an Account, or
                // throws into the catch below.
                val account: Account = if (remoteConfigRepository.isEnabled(FeatureToggle.YAHOO_SSO)) {
                    val user = ssoAccountRepository.getCurrentUser().await()
                    user.account
                } else {
                    defaultAccountRepository.getApigeeAccount().await()
                }
                accountRelay.accept(account)
            } catch (e: Exception) {
                Timber.e(e, "[device upgrade] Error getting account information")
                uiModelState.accept(UpgradeState.Error(
                        ApiErrors.toApiError(e).toGeneralError()))
            }
        }
    }

    private fun loadOrderAccount() {
        ioScope.launch {
            try {
                val response = defaultOrderRepository.getActivationOrder().await()
                // A null account throws here and is reported through the catch, the same way as a
                // network failure.
                orderRelay.accept(response.account!!)
            } catch (e: Exception) {
                Timber.e(e, "[device upgrade] Error getting account order information")
                uiModelState.accept(UpgradeState.Error(
                        ApiErrors.toApiError(e).toGeneralError()
                ))
            }
        }
    }

    private fun bindUiModel() {
        // Emits only after both relays have produced at least once. A later account or order
        // re-emits with the latest value of the other.
        Observables.combineLatest(
            accountRelay,
            orderRelay
        ).map<UpgradeState> { (account, order) ->

            val model = buildUiModel(order)

            UpgradeState.Success(account, model)
        }.onErrorReturn { e ->
            UpgradeState.Error(ApiErrors.toApiError(e).toGeneralError())
        }.startWith(UpgradeState.Idle)
            .subscribe(uiModelState)
            .addTo(disposables)
    }

    private fun buildUiModel(order: AccountOrder?): DeviceUiModel {
        val secondaryOrder = order?.secondaryOrder
        val primaryOrder = order?.primaryOrder
        // A null order or null orders list counts as no BYOD order.
        val hasByodOrder: Boolean = order?.orders?.any { it.purchaseType == AcquisitionType.BYOD } ?: false;
        // Branches are tried in order. BYOD without a secondary order shows only a label;
        // otherwise an active upgrade or forgiven loan selects the primary order, and the
        // secondary order comes next.
        val itemData = when {
            hasByodOrder && secondaryOrder == null -> {
                DeviceUiModel().apply {
                    name = context.getString(R.string.my_device_upgrade_byod)
                }
            }

            order != null &&
                    primaryOrder != null &&
                    (order.isUpgradeDeviceActive || order.loanForgiven) -> {
                buildItemData(primaryOrder.handsetSummary).apply {
                    make = primaryOrder.make.toString()
                }
            }

            secondaryOrder != null -> {
                buildItemData(secondaryOrder.handsetSummary).apply {
                    make = secondaryOrder.make.toString()
                }
            }

            else -> DeviceUiModel()
        }

        // Only the exact make "Apple" gives iOS; any other make, including an empty one, gives
        // Android.
        itemData.os = if (itemData.make == "Apple") "iOS" else "Android"

        // Financing comes from the primary order's items only when the loan is forgiven; otherwise
        // from the secondary order's items, defaulting to false if either is missing.
        if (order != null && primaryOrder != null && order.loanForgiven) {
            itemData.financing =
                primaryOrder.items?.any { it.family == OrderItemType.FINANCING } ?: false
        } else {
            itemData.financing =
                secondaryOrder?.items?.any { it.family == OrderItemType.FINANCING } ?: false
        }

        // Without a primary order, inProgress and upgradeAvailable keep their false defaults.
        if (primaryOrder != null) {
            // A COMPLETED order is still in progress when the device return is recorded as not
            // returned. A missing return order gives null, not false, so it does not count.
            itemData.inProgress = primaryOrder.status in arrayOf(
                OrderStatus.SUBMITTED,
                OrderStatus.HOLD,
                OrderStatus.SHIPPED,
                OrderStatus.PROCESSED
            ) || (
                    primaryOrder.status == OrderStatus.COMPLETED &&
                            order?.returnDeviceOrder?.deviceReturned == false
                    )
            // True only when the status is COMPLETED and isUpgradeDeviceActive is not true. For
            // example, COMPLETED with the flag false gives true, while SHIPPED gives false.
            itemData.upgradeAvailable =
                !(primaryOrder.status != OrderStatus.COMPLETED || order?.isUpgradeDeviceActive == true)
        }
        return itemData
    }

}
