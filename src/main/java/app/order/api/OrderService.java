/*
 * Mirrors OrderApi method for method but drops the basePath argument. OrderServiceFactory gives
 * OrderServiceImpl a ConfigSource alongside the OrderApi.
 */
package app.order.api;

import com.mirodor.flagship.order.model.OrderByNumberResponse;
import com.mirodor.flagship.order.model.OrderResponse;
import com.mirodor.flagship.order.model.OrdersResponse;
import com.mirodor.flagship.order.model.OrderHistory;
import com.mirodor.flagship.order.model.OrderReturnStatus;

import io.reactivex.Single;

public interface OrderService {
    Single<OrderByNumberResponse> getOrderByNumber(String orderNumber);

    Single<OrderResponse> getActivationOrder();

    Single<OrderHistory> getOrderHistory();

    Single<OrderResponse> getOrder();

    Single<OrderReturnStatus> getDeviceReturnStatus();

    Single<OrdersResponse> getOrders();
}
