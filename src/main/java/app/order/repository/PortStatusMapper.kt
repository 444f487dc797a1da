package app.order.repository

import com.mirodor.flagship.account.model.PortStatus
import com.mirodor.flagship.account.model.PortStatusType
import com.mirodor.flagship.order.model.OrderResponse
import io.reactivex.functions.Function

internal object PortStatusMapper : Function<OrderResponse, PortStatus> {
    // No orders means no porting; otherwise the last order's status, or unknown when missing
    override fun apply(order: OrderResponse): PortStatus =
            when {
                // A null result or null list falls through to UNKNOWN_PORTING_STATUS. last() is
                // never reached with an empty list, because that case is handled first.
                order.account?.orders?.isEmpty() == true -> PortStatus(statusType = PortStatusType.NOT_PORTING)
                else -> order.account?.orders?.last()?.portStatus
                        ?: PortStatus(statusType = PortStatusType.UNKNOWN_PORTING_STATUS)
            }
}
