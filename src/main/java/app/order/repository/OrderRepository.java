package app.order.repository;

import com.mirodor.flagship.account.model.PortStatus;
import com.mirodor.flagship.order.model.AccountOrder;
import com.mirodor.flagship.order.model.OrderByNumberResponse;
import com.mirodor.flagship.order.model.OrderResponse;
import com.mirodor.flagship.order.model.OrdersResponse;
import com.mirodor.flagship.order.model.OrderHistory;
import com.mirodor.flagship.order.model.OrderReturnStatus;

import g.a.s;

public interface OrderRepository {
    /**
     * Returns OrdersResponse, the same type that OrderService.getOrders gives.
     */
    s<OrdersResponse> getOrders2();

    /**
     * Yields a PortStatus, not a list of orders.
     */
    s<PortStatus> getOrders();

    s<AccountOrder> getOrder();

    s<OrderReturnStatus> getDeviceReturnStatus();

    s<OrderResponse> getActivationOrder();

    s<OrderByNumberResponse> getOrderByNumber2(String str);

    s<OrderHistory> getOrderHistory();
}
