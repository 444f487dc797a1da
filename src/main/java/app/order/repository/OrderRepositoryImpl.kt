/*
 * Wraps each OrderService call so that it is subscribed via subscribeOnIoSingle with one shared
 * SchedulerProvider instance. Two calls attach success consumers that leave the value unchanged.
 * Two others derive values from the activation order: getPortStatus maps it to a PortStatus, and
 * getOrder maps it to its AccountOrder.
 */
package app.order.repository

import app.order.api.OrderService
import com.mirodor.flagship.account.model.PortStatus
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import com.mirodor.flagship.core.util.subscribeOnIoSingle
import com.mirodor.flagship.order.model.AccountOrder
import com.mirodor.flagship.order.model.OrderResponse
import com.mirodor.flagship.order.model.OrderReturnStatus
import com.mirodor.flagship.order.model.OrdersResponse
import io.reactivex.Single

class OrderRepositoryImpl(
        private val orderService: OrderService
) : OrderRepository {

    /**
     * Fetched once per repository, and every method here passes this same instance to
     * subscribeOnIoSingle.
     */
    private val transformer = SchedulerProvider.getInstance()

    override fun getOrderHistory() = orderService.getOrderHistory().subscribeOnIoSingle(transformer)

    override fun getOrders(): Single<OrdersResponse> = orderService.getOrders().subscribeOnIoSingle(transformer)

    /**
     * Reads orderService.getOrder. AccountOrderResponseConsumer only sees successful responses and
     * changes nothing.
     */
    override fun getActivationOrder(): Single<OrderResponse> = orderService.getOrder()
            .doOnSuccess(AccountOrderResponseConsumer)
            .subscribeOnIoSingle(transformer)

    override fun getOrderByNumber(orderNumber: String) = orderService.getOrderByNumber(orderNumber).subscribeOnIoSingle(transformer)

    override fun getDeviceReturnStatus(): Single<OrderReturnStatus> = orderService.getDeviceReturnStatus()
            .doOnSuccess(OrderReturnConsumer)
            .subscribeOnIoSingle(transformer)

    /**
     * An empty order list gives NOT_PORTING. Otherwise PortStatusMapper returns the last order's
     * status, or UNKNOWN_PORTING_STATUS when the account, the orders or that status is null.
     */
    override fun getPortStatus(): Single<PortStatus> = orderService.getActivationOrder()
            .subscribeOnIoSingle(transformer)
            .map(PortStatusMapper)

    /**
     * Same source as getPortStatus, but reduced to the response's account through
     * AccountOrderMapper.
     */
    override fun getOrder(): Single<AccountOrder> = orderService.getActivationOrder()
            .subscribeOnIoSingle(transformer)
            .map(AccountOrderMapper)
}
