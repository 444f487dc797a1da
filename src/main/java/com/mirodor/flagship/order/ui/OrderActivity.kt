/*
 * Shows a single order, either fetched by order number through OrderViewModel or built from
 * parcelled intent extras. With an order number, the view observes the view model's uiModel and
 * renders each emission once loadOrderByNumber starts the load. Without one, the order, contact
 * and address extras are stored on the view model and rendered once, synchronously.
 */
package com.mirodor.flagship.order.ui

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.resources.views.ViewIds
import com.mirodor.flagship.core.ui.FlagshipActivity
import com.mirodor.flagship.order.model.Contact
import com.mirodor.flagship.order.model.Order
import com.mirodor.flagship.order.model.ShippingAddress
import com.yahoo.harmony.R

class OrderActivity : FlagshipActivity() {

    /**
     * Created on first access, so the view model is requested only after the activity exists.
     */
    private val viewModel: OrderViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory()).get(OrderViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When the base onCreate has already chosen to finish, no layout is set and nothing is
        // loaded.
        if (isFinishing) {
            return
        }

        setContentView(R.layout.order_view)
        val orderView = findViewById<OrderView>(ViewIds.orderView)
        orderView.setClickEvents(this)

        val orderNumber = intent.getStringExtra("order_number")
        if(orderNumber != null) {
            // In this branch the tracking-url extra must be present; a missing one throws here.
            val orderTrackingUrl = intent.getStringExtra("order_tracking_url_override")!!
            // An empty override skips setTrackingUrl and leaves the view's tracking link unset.
            if(orderTrackingUrl.isNotEmpty()){
                orderView.setTrackingUrl(OrderTrackingUrl(orderNumber, orderTrackingUrl))
            }
            viewModel.uiModel.observe(this, Observer { uiModel ->
                orderView.render(uiModel!!)
            })
            viewModel.loadOrderByNumber(orderNumber, this)

        } else {
            // Each of these extras must be present, or the non-null assertion throws.
            viewModel.order = intent.getParcelableExtra<Order>("order_extra")!!
            viewModel.contact = intent.getParcelableExtra<Contact>("order_contact")!!
            viewModel.shippingAddress = intent.getParcelableExtra<ShippingAddress>("order_address")!!

            val order = intent.getParcelableExtra<Order>("order_extra")!!
            val contact = intent.getParcelableExtra<Contact>("order_contact")!!
            val address = intent.getParcelableExtra<ShippingAddress>("order_address")!!
            // The same extras are read again and rendered directly, without going through uiModel.
            val orderUiModel = viewModel.buildOrderUiModel(order, contact, address, this)
            orderView.render(orderUiModel)
        }
    }

}
