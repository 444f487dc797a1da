/*
 * Retrofit calls for order data. Each one takes an unencoded basePath as its first argument and
 * returns a Single of its response model.
 */
package app.order.api;

import com.mirodor.flagship.order.model.OrderByNumberResponse;
import com.mirodor.flagship.order.model.OrderResponse;
import com.mirodor.flagship.order.model.OrdersResponse;
import com.mirodor.flagship.order.model.OrderHistory;
import com.mirodor.flagship.order.model.OrderReturnStatus;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface OrderApi {
    /**
     * orderNumber goes in the query string, so order 123 is requested as
     * basePath/order/details?orderNumber=123.
     */
    @GET("{basePath}/order/details")
    Single<OrderByNumberResponse> getOrderByNumber(@Path(encoded = true, value = "basePath") String basePath, @Query("orderNumber") String orderNumber);

    /**
     * The activation filter is fixed in the template, so this hits the same order path as getOrder
     * with orderType=Activation appended.
     */
    @GET("{basePath}/order?orderType=Activation")
    Single<OrderResponse> getActivationOrder(@Path(encoded = true, value = "basePath") String basePath);

    /**
     * History is fetched with a POST that has no body, while the other reads in this interface use
     * GET.
     */
    @POST("{basePath}/order/history")
    Single<OrderHistory> getOrderHistory(@Path(encoded = true, value = "basePath") String basePath);

    @GET("{basePath}/order")
    Single<OrderResponse> getOrder(@Path(encoded = true, value = "basePath") String basePath);

    @GET("{basePath}/devicereturnstatus")
    Single<OrderReturnStatus> getDeviceReturnStatus(@Path(encoded = true, value = "basePath") String basePath);

    @GET("{basePath}/orders")
    Single<OrdersResponse> getOrders(@Path(encoded = true, value = "basePath") String basePath);
}
