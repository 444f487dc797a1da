package app.order.api;

import com.mirodor.flagship.order.model.OrderByNumberResponse;
import com.mirodor.flagship.order.model.OrderResponse;
import com.mirodor.flagship.order.model.OrdersResponse;
import com.mirodor.flagship.order.model.OrderHistory;
import com.mirodor.flagship.order.model.OrderReturnStatus;

import g.a.s;

/**
 * Same calls as OrderApi without the basePath argument. getOrderByNumber keeps only the order
 * number string.
 */
public interface OrderService {
    s<OrderByNumberResponse> getOrderByNumber(String str);

    s<OrderResponse> getActivationOrder();

    s<OrderHistory> getOrderHistory();

    s<OrderResponse> getOrder();

    s<OrderReturnStatus> getDeviceReturnStatus();

    s<OrdersResponse> getOrders();
}
