/*
 * Order reads at the repository layer. Here getOrder yields an AccountOrder rather than an
 * OrderResponse, and getPortStatus has no counterpart in OrderService or OrderApi.
 */
package app.order.repository;

import com.mirodor.flagship.account.model.PortStatus;
import com.mirodor.flagship.order.model.AccountOrder;
import com.mirodor.flagship.order.model.OrderByNumberResponse;
import com.mirodor.flagship.order.model.OrderResponse;
import com.mirodor.flagship.order.model.OrdersResponse;
import com.mirodor.flagship.order.model.OrderHistory;
import com.mirodor.flagship.order.model.OrderReturnStatus;

import io.reactivex.Single;

public interface OrderRepository {
    Single<OrdersResponse> getOrders();

    Single<PortStatus> getPortStatus();

    Single<AccountOrder> getOrder();

    Single<OrderReturnStatus> getDeviceReturnStatus();

    Single<OrderResponse> getActivationOrder();

    Single<OrderByNumberResponse> getOrderByNumber(String orderNumber);

    Single<OrderHistory> getOrderHistory();
}
