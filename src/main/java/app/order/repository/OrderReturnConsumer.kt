/*
 * Success hook for getDeviceReturnStatus that ignores the status, so the value passes through
 * unchanged.
 */
package app.order.repository

import com.mirodor.flagship.order.model.OrderReturnStatus
import io.reactivex.functions.Consumer

internal object OrderReturnConsumer : Consumer<OrderReturnStatus> {
    override fun accept(response: OrderReturnStatus) {
        // Nothing to do on success
    }
}
