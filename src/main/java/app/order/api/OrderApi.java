package app.order.api;

import com.mirodor.flagship.order.model.OrderByNumberResponse;
import com.mirodor.flagship.order.model.OrderResponse;
import com.mirodor.flagship.order.model.OrdersResponse;
import com.mirodor.flagship.order.model.OrderHistory;
import com.mirodor.flagship.order.model.OrderReturnStatus;

import g.a.s;

import retrofit2.z.f_2;
import retrofit2.z.m_2;
import retrofit2.z.q;
import retrofit2.z.r;

public interface OrderApi {
    /**
     * The order number is labelled orderNumber and is not part of the path.
     */
    @f_2("{basePath}/order/details")
    s<OrderByNumberResponse> getOrderByNumber(@q(encoded = true, value = "basePath") String str, @r("orderNumber") String str2);

    /**
     * orderType=Activation is fixed inside the path string, so this call takes no order type
     * argument.
     */
    @f_2("{basePath}/order?orderType=Activation")
    s<OrderResponse> getActivationOrder(@q(encoded = true, value = "basePath") String str);

    @m_2("{basePath}/order/history")
    s<OrderHistory> getOrderHistory(@q(encoded = true, value = "basePath") String str);

    @f_2("{basePath}/order")
    s<OrderResponse> getOrder(@q(encoded = true, value = "basePath") String str);

    @f_2("{basePath}/devicereturnstatus")
    s<OrderReturnStatus> getDeviceReturnStatus(@q(encoded = true, value = "basePath") String str);

    /**
     * /orders and /order are separate paths with different response types.
     */
    @f_2("{basePath}/orders")
    s<OrdersResponse> getOrders(@q(encoded = true, value = "basePath") String str);
}
