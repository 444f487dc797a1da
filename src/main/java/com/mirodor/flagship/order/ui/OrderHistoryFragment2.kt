/*
 * Lists the account's past orders and opens a detail screen when a row with a numeric order number
 * is tapped. onViewReady builds the adapter and a vertical layout manager. initViews subscribes to
 * the view model's order state and then asks it to load, and releaseViews unsubscribes. Each state
 * drives the screen: loading fades the list out for the progress indicator, loaded fades the list
 * back in and swaps the rows into the adapter, and an error fades back to the list and shows the
 * message.
 */
package com.mirodor.flagship.order.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mirodor.flagship.core.ui.BackgroundStyle
import com.mirodor.flagship.core.ui.base.BaseFragment
import com.mirodor.flagship.core.ui.composition.CloseButtonStyle
import com.mirodor.flagship.core.ui.composition.NavigationAction
import com.mirodor.flagship.core.util.crossFadeViews
import com.mirodor.flagship.order.ui.OrderUiModel.Error
import com.mirodor.flagship.order.ui.OrderUiModel.Loaded
import com.mirodor.flagship.order.ui.OrderUiModel.Loading
import com.mirodor.flagship.order.ui.OrderUiModel.OrderItem
import com.yahoo.harmony.R
import kotlinx.android.synthetic.main.activity_order_history.*
import timber.log.Timber

class OrderHistoryFragment2 : BaseFragment() {
	private val viewModel: OrderHistoryViewModel by lazy {
		ViewModelProviders.of(this, viewModelFactory)
			.get(OrderHistoryViewModel::class.java)
	}
	private lateinit var adapterOrderHistory: OrderAdapter2

	private fun initLayout() {
		adapterOrderHistory = OrderAdapter2(schedulerProvider) {
			// Only numeric order numbers open the order details
			if (it.toBigIntegerOrNull() != null) {
				// For example "100234" opens the details while "W-17" or an empty string does
				// nothing, and a digit string of any length passes because no Int range applies.
				dispatchAction(NavigationAction(
					fragment = OrderDetailFragment.newInstance(it)))
			}
		}

		orderlist.apply {
			adapter = adapterOrderHistory
		}

		orderlist.apply {
			layoutManager = LinearLayoutManager(this@OrderHistoryFragment2.context, RecyclerView.VERTICAL, false)
		}
	}

	override fun getLayoutResId(): Int = R.layout.activity_order_history

	override fun getScrollTargetId(): Int = R.id.container_root

	override fun onViewReady(parentRootView: View, bundle: Bundle?) {
		setToolbar(BackgroundStyle.WHITE, CloseButtonStyle.BACK, R.string.account_tab_order_history)
		initLayout()
	}

	override fun releaseViews() {
		viewModel.accountOrders.removeObservers(this)
	}

	override fun getScrollView(): View? {
		return orderlist
	}

	override fun initViews() {
		viewModel.accountOrders.observe(this, Observer<OrderUiModel?> { uiModel: OrderUiModel? ->
			onUiModelChanged(uiModel!!)
		})
		viewModel.loadAccountOrders()
	}

	private fun onUiModelChanged(uiModel: OrderUiModel) {
		Timber.d("[onUiModelChanged] uiModel=$uiModel")

		when (uiModel) {
			Loading -> {
				crossFadeViews(orderlist, progressIndicatorOrders)
			}
			is Loaded -> showOrders(uiModel.orders)
			is Error -> {
				// An error flagged as redelivered returns before touching the views, so the same
				// message is not shown again each time the state is delivered anew.
				if (uiModel.isRedelivered) return
				crossFadeViews(progressIndicatorOrders, orderlist)
				showError(uiModel.error)
			}
		}
	}

	private fun showOrders(orders: List<OrderItem>) {
		val orderProgressWidget = progressIndicatorOrders
		val orderHistoryRecyclerView = orderlist
		crossFadeViews(orderProgressWidget, orderHistoryRecyclerView)
		adapterOrderHistory.swapData(orders)
	}

	companion object {

		fun newInstance(): Fragment {
			return OrderHistoryFragment2()
		}
	}
}
