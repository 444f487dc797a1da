/*
 * Lists the account's orders in a vertical RecyclerView. onCreate subscribes to the view model's
 * accountOrders, creates the adapter, then calls loadAccountOrders. Each emitted state goes to
 * onUiModelChanged, which ignores Loading, shows an Error unless isRedelivered reports true, and
 * swaps Loaded orders into the adapter.
 */
package com.mirodor.flagship.order.ui

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resources.views.ViewIds
import com.mirodor.flagship.core.ui.FlagshipActivity
import com.mirodor.flagship.core.ui.showError
import com.yahoo.harmony.R
import timber.log.Timber

class OrderHistoryActivity : FlagshipActivity() {

    /**
     * Assigned in onCreate; onUiModelChanged needs it set before any Loaded state arrives.
     */
    private lateinit var adapter: OrderAdapter2

    private val viewModel: OrderHistoryViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory()).get(OrderHistoryViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (isFinishing) {
            return
        }

        setContentView(R.layout.activity_order_history)
        viewModel.accountOrders.observe(this, Observer { state -> onUiModelChanged(state!!) })
        // The callback receives an order number and only logs it.
        adapter = OrderAdapter2(scheduler) { orderNumber ->
            logOrderNumber(orderNumber)
        }
        findViewById<RecyclerView>(ViewIds.orderlist).adapter = adapter
        findViewById<RecyclerView>(ViewIds.orderlist).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        viewModel.loadAccountOrders()
    }

    private fun onUiModelChanged(uiModel: OrderUiModel) {
        Timber.d("[onUiModelChanged] uiModel=$uiModel")
        when (uiModel) {
            // Nothing is drawn while loading; the list keeps its current data.
            OrderUiModel.Loading -> Unit
            is OrderUiModel.Error -> if (!uiModel.isRedelivered()) {
                showError(uiModel.error)
            }
            is OrderUiModel.Loaded -> adapter.swapData(uiModel.orders)
            else -> throw NoWhenBranchMatchedException()
        }
    }

    private fun logOrderNumber(orderNumber: String){
        Timber.d("Order Number is $orderNumber")
    }

}
