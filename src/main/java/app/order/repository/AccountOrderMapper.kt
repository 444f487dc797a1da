/*
 * Reduces an OrderResponse to its account order; OrderRepositoryImpl.getOrder applies it to the
 * activation order result.
 */
package app.order.repository

import com.mirodor.flagship.order.model.AccountOrder
import com.mirodor.flagship.order.model.OrderResponse
import io.reactivex.functions.Function

internal object AccountOrderMapper : Function<OrderResponse, AccountOrder> {
    override fun apply(order: OrderResponse): AccountOrder? = order.account
}
