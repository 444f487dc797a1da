/*
 * Shows one order, identified by the order number that newInstance stores in the fragment's
 * arguments. On creation the number is read back from those arguments. Once the view is ready, the
 * toolbar, click events and title are set up and the view model is asked to load that order.
 * initViews subscribes the order view to each state the view model emits, and releaseViews drops
 * that subscription.
 */
package com.mirodor.flagship.order.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.mirodor.flagship.core.ui.BackgroundStyle
import com.mirodor.flagship.core.ui.BaseActivity
import com.mirodor.flagship.core.ui.base.BaseFragment
import com.mirodor.flagship.core.ui.composition.CloseButtonStyle
import com.yahoo.harmony.R
import kotlinx.android.synthetic.main.order_view.*

class OrderDetailFragment : BaseFragment() {
	private lateinit var orderNumber: String

	private val viewModel: OrderViewModel by lazy {
		ViewModelProviders.of(this, viewModelFactory)
			.get(OrderViewModel::class.java)
	}

	override fun onFragmentCreated(bundle: Bundle?) {
		val arguments = arguments
		// Falls back to an empty order number when the fragment has no arguments, instead of
		// leaving the lateinit field unset.
		orderNumber = arguments?.getString(orderNumberKey) ?: ""
	}

	override fun getLayoutResId(): Int = R.layout.order_view

	override fun getScrollTargetId(): Int = R.id.orderView

	override fun onViewReady(parentRootView: View, bundle: Bundle?) {
		setToolbar(BackgroundStyle.WHITE, CloseButtonStyle.BACK, R.string.account_tab_order_history)
		initLayout()

		viewModel.loadOrderByNumber(orderNumber, parentRootView.context)
	}

	override fun releaseViews() {
		viewModel.uiModel.removeObservers(this)
	}

	override fun getScrollView(): View? {
		return mainContentContainer
	}

	override fun initViews() {
		viewModel.uiModel.observe(this, Observer<OrderState?> { uiModel: OrderState? ->
			orderView.render(uiModel!!)
		})
	}

	private fun initLayout() {
		val activity = activity
		if (activity is BaseActivity) {
			orderView.setClickEvents(activity)
		}

		val title = getString(R.string.order_activity_order_title, orderNumber)
		setTitle(title)
	}

	companion object {
		/**
		 * Shared by newInstance and onFragmentCreated, so the key written into the bundle is the
		 * same one read back.
		 */
		private var orderNumberKey = "ORDER_NUMBER"

		fun newInstance(orderNumber: String): Fragment {
			val bundle = Bundle()
			bundle.putString(orderNumberKey, orderNumber)

			val fragment = OrderDetailFragment()
			fragment.setArguments(bundle)
			return fragment
		}
	}
}
