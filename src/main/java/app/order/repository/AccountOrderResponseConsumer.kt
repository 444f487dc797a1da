package app.order.repository

import com.mirodor.flagship.order.model.OrderResponse
import io.reactivex.functions.Consumer

/**
 * This is a side-effect hook for getAccountOrder; the response passes through unchanged.
 */
internal object AccountOrderResponseConsumer : Consumer<OrderResponse> {
    override fun accept(response: OrderResponse) {
        // Only reads the result; nothing is changed
        response.account
    }
}
