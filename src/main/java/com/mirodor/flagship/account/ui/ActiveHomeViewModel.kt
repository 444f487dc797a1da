/*
 * Drives the device-upgrade card on the active home screen by turning order and device-return data
 * into a sequence of DeviceUpdateState values. getReturnStatus is the single entry point: when the
 * DEVICE_UPGRADE toggle is on, it fetches the activation order and picks a branch from the primary
 * order's status, the return order and the loan flags. For return cases it also fetches the
 * warehouse return status and maps it to one final state. postOrderDetails and toReturnReason are
 * helpers for that flow, and every result, errors included, goes through stateLiveData, exposed
 * read-only as state.
 */
package com.mirodor.flagship.account.ui

import androidx.lifecycle.LiveData
import app.order.repository.OrderRepository
import com.mirodor.flagship.core.environment.loader.ServiceConfig
import com.mirodor.flagship.core.model.toGeneralError
import com.mirodor.flagship.core.toggle.FeatureToggle
import com.mirodor.flagship.core.toggle.RemoteConfigRepository
import com.mirodor.flagship.core.util.ApiErrors
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.DateFormatter
import com.mirodor.flagship.order.model.ClaimReasons
import com.mirodor.flagship.order.model.DeviceInfo
import com.mirodor.flagship.order.model.OrderHoldReason
import com.mirodor.flagship.order.model.OrderStatus
import com.mirodor.flagship.order.model.ReturnStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Remote config gates the whole flow, the order repository supplies both Rx sources that are
 * awaited, and the service config supplies the base for device image URLs and the anti-theft
 * settings link.
 */
class ActiveHomeViewModel(
    private val remoteConfigRepository: RemoteConfigRepository,
    private val orderRepository: OrderRepository,
    private val environmentRepository: ServiceConfig
) :
    BaseViewModel() {

    /**
     * Written from both the IO scope and the main dispatcher within a single getReturnStatus run,
     * so observers see several states per call.
     */
    private val stateLiveData = ConsumableLiveData<DeviceUpdateState>()

    val state: LiveData<DeviceUpdateState> = stateLiveData

    /**
     * Posts a DeviceUpdate whose title joins make and name with a space and whose subtitle joins
     * color and storage with " | ", e.g. color Black and storage 128GB give "Black | 128GB"; the
     * image string is resolved through DateFormatter.buildDeviceUrl with the service config.
     */
    private fun postOrderDetails(deviceInfo: DeviceInfo) {
        stateLiveData.accept(
            DeviceUpdateState.DeviceUpdate(
                "${deviceInfo.make} ${deviceInfo.name}",
                "${deviceInfo.color} | ${deviceInfo.storage}",
                DateFormatter.buildDeviceUrl(environmentRepository, deviceInfo.imageURL.toString())
            )
        )
    }

    /**
     * Compares case-insensitively: the none and null claim values both give NONE, and the
     * anti-theft value gives ANTI_THEFT. A string equal to none of those falls through to DAMAGE.
     */
    private fun toReturnReason(status: String?): OrderHoldReason {
        return when {
            status.equals(ClaimReasons.noneValue, true) ||
                    status.equals(ClaimReasons.nullValue, true) -> OrderHoldReason.NONE
            status.equals(ClaimReasons.antiTheftValue, true) -> OrderHoldReason.ANTI_THEFT
            status.equals(ClaimReasons.antiTheftValue, true) -> OrderHoldReason.UNKNOWN
            else -> OrderHoldReason.DAMAGE
        }
    }

    /**
     * Returns without posting anything when the DEVICE_UPGRADE toggle is off, so observers keep
     * whatever state they last saw.
     */
    fun getReturnStatus() {
        if (!remoteConfigRepository.isEnabled(FeatureToggle.DEVICE_UPGRADE)) {
            return
        }
        ioScope.launch {
            // Posted first on every enabled call, before any network wait.
            stateLiveData.accept(DeviceUpdateState.InitialState)
            try {
                // Suspends on the Rx source; a failure here, or at the return-status await further
                // down, lands in the outer catch.
                val order = orderRepository.activationOrder.await().account
                val primary = order?.primaryOrder
                val secondary = order?.secondaryOrder
                val returnOrder = order?.returnDeviceOrder

                when {
                    // Both primary and secondary orders are needed by every later branch; a
                    // missing account also makes them null and ends in CancelledState.
                    primary == null || secondary == null -> stateLiveData.accept(DeviceUpdateState.CancelledState)
                    // In-progress order: device details first, then EmptyState followed by the
                    // address update on the main dispatcher, in that order.
                    primary.status == OrderStatus.SUBMITTED || primary.status == OrderStatus.HOLD
                            || primary.status == OrderStatus.PROCESSED -> {
                        postOrderDetails(primary.handsetSummary)

                        withContext(Dispatchers.Main) {
                            stateLiveData.accept(DeviceUpdateState.EmptyState)
                            stateLiveData.accept(
                                DeviceUpdateState.ShippingAddressUpdate(
                                    order.name,
                                    order.shippingAddress
                                )
                            )

                        }
                    }

                    (primary.status == OrderStatus.SHIPPED || primary.status == OrderStatus.ACTIVATED
                            || primary.status == OrderStatus.COMPLETED) && !order.isUpgradeDeviceActive
                            && !order.loanForgiven
                    -> {

                        // Shipped or active device with no upgrade running and the loan not
                        // forgiven: the tracking URL is posted before the address. A COMPLETED
                        // primary with an active upgrade skips this branch and can reach the
                        // return branch below.
                        postOrderDetails(primary.handsetSummary)

                        withContext(Dispatchers.Main) {
                            stateLiveData.accept(
                                DeviceUpdateState.OrderOnWayWithShipping(
                                    primary.trackingReturnURL
                                )
                            )
                            stateLiveData.accept(
                                DeviceUpdateState.ShippingAddressUpdate(
                                    order.name,
                                    order.shippingAddress
                                )
                            )
                        }
                    }

                    // Return flow, entered when the return order is completed or submitted, or
                    // whenever the loan is forgiven. If no branch of this outer when matches,
                    // nothing after InitialState is posted.
                    returnOrder?.status == OrderStatus.COMPLETED
                            || returnOrder?.status == OrderStatus.SUBMITTED
                            || order.loanForgiven -> {
                        stateLiveData.accept(DeviceUpdateState.IdleState)
                        withContext(Dispatchers.Main) {
                            // returnOrder can be null when only loanForgiven matched, and the
                            // device details are skipped then.
                            if (returnOrder != null) {
                                postOrderDetails(returnOrder.handsetSummary)
                            }
                        }

                        // Awaited outside the inner try, so a failure here is logged by the outer
                        // catch as a device-upgrade error rather than a warehouse error.
                        val returnStatus = orderRepository.deviceReturnStatus.await()
                            val warehouseStatus = returnStatus.warehouseStatus
                            val condition = returnStatus.phoneCondition
                            try {
                                // Order matters here. A COMPLETED status with an empty condition
                                // shows the return prompt before any condition reason is checked.
                                // A null condition with COMPLETED is treated the same as an
                                // empty one.
                                val rListener = when {
                                    // Device not yet at the warehouse: prompt to return the
                                    // secondary device, with an empty model name when it has none.
                                    warehouseStatus
                                            == ReturnStatus.NOTRECEIVED || warehouseStatus
                                            == ReturnStatus.NULL
                                            || warehouseStatus == ReturnStatus.NONE -> {
                                        val model = secondary.model ?: ""
                                        DeviceUpdateState.ReturnDevice(
                                            model
                                        )
                                    }
                                    // PROCESSING yields PENDING whatever the condition says, and
                                    // the raw condition is passed through.
                                    warehouseStatus == ReturnStatus.PROCESSING -> {
                                        DeviceUpdateState.DeviceReceived(
                                            OrderHoldReason.PENDING,
                                            condition
                                        )
                                    }
                                    warehouseStatus == ReturnStatus.COMPLETED && condition.isNullOrEmpty() -> {
                                        val model = secondary.model ?: ""
                                        DeviceUpdateState.ReturnDevice(
                                            model
                                        )
                                    }
                                    warehouseStatus == ReturnStatus.COMPLETED &&
                                            toReturnReason(condition) == OrderHoldReason.NONE -> {
                                        DeviceUpdateState.DeviceReceived(
                                            OrderHoldReason.NONE,
                                            condition
                                        )
                                    }
                                    // Only WAITDECISION checks for anti-theft, and its second
                                    // argument is the turn-off link from the service settings, not
                                    // the condition. A WAITDECISION with any other reason falls to
                                    // the last two branches.
                                    warehouseStatus == ReturnStatus.WAITDECISION
                                            && toReturnReason(condition) == OrderHoldReason.ANTI_THEFT -> {
                                        DeviceUpdateState.DeviceReceived(
                                            OrderHoldReason.ANTI_THEFT,
                                            environmentRepository
                                                .getSettings().deviceUpgradeUrl.turnOffFMI
                                        )
                                    }
                                    // Example: COMPLETED with a condition matching no known reason
                                    // maps to DAMAGE in toReturnReason, so it lands here with that
                                    // condition passed through.
                                    warehouseStatus == ReturnStatus.COMPLETED
                                            && toReturnReason(condition) == OrderHoldReason.DAMAGE -> {
                                        DeviceUpdateState.DeviceReceived(
                                            OrderHoldReason.DAMAGE,
                                            condition
                                        )
                                    }
                                    // Fallback after every warehouse case: without an active
                                    // upgrade, the loan is shown as paid, using the return handset
                                    // name. For example, WAITDECISION with a NONE condition ends
                                    // here or in the ReturnDevice else branch.
                                    !order.isUpgradeDeviceActive -> {
                                        val model: String = returnOrder?.handsetSummary?.name ?: ""
                                        DeviceUpdateState.DeviceLoanPaid(model)
                                    }
                                    else -> DeviceUpdateState.ReturnDevice(secondary.model ?: "")
                                }

                                stateLiveData.accept(rListener)
                            } catch (ex: Exception) {
                                // Covers building the mapped state, including reading the settings
                                // for the anti-theft link.
                                Timber.e(ex, "Error getting warehouse status")
                                stateLiveData.accept(
                                    DeviceUpdateState.Error(
                                        ApiErrors.toApiError(ex).toGeneralError()
                                    )
                                )

                            }
                    }

                }
            } catch (e: Exception) {
                // Any failure from the order fetch or the return-status await becomes a general
                // error state, converted the same way as in the inner catch.
                Timber.e(e, "Error getting device upgrade information")
                stateLiveData.accept(
                    DeviceUpdateState.Error(
                        ApiErrors.toApiError(e).toGeneralError()
                    )
                )
            }
        }
    }
}
