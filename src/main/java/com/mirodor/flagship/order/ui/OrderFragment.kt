/*
 * Shows the details of one order. newInstance puts the order number into the arguments, and
 * onFragmentCreated reads it back. onViewReady then sets up the toolbar and title, wires the
 * clicks and asks the view model to load the order. initViews observes the view model's uiModel
 * and passes each state to OrderView.render, and releaseViews removes that observer. orderNumber
 * is lateinit, so onFragmentCreated must run before initLayout or onViewReady reads it.
 */
package com.mirodor.flagship.order.ui

import android.os.Bundle
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.resources.ids.ViewIds
import com.mirodor.flagship.core.ui.BackgroundStyle
import com.mirodor.flagship.core.ui.BaseActivity
import com.mirodor.flagship.core.ui.base.BaseFragment
import com.mirodor.flagship.core.ui.composition.CloseButtonStyle
import com.yahoo.harmony.R

class OrderFragment : BaseFragment() {

    companion object {
        private var ORDER_NUMBER_KEY = "ORDER_NUMBER"
        fun newInstance(orderNumber: String): Fragment {
            return OrderFragment().apply {
                val bundle = Bundle()
                bundle.putString(ORDER_NUMBER_KEY, orderNumber)
                arguments = bundle
            }
        }
    }
    /**
     * Built on first access with the factory from the base fragment, so it is created only once
     * the fragment asks for it.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this, getViewModelFactory()).get(OrderViewModel::class.java)
    }
    private lateinit var orderNumber: String

    override fun getLayoutResId(): Int = R.layout.order_view
    override fun getScrollTargetId(): Int = R.id.orderView

    private fun initLayout() {
        val uiInterface = activity
        // OrderView needs a BaseActivity for its click scheduler and to start intents, so clicks
        // stay unwired under any other host.
        if (uiInterface is BaseActivity) {
            requireView().findViewById<OrderView>(ViewIds.orderView).setClickEvents(uiInterface)
        }

        val titleString =  getString(R.string.order_activity_order_title, orderNumber)
        setTitle(titleString)

    }

    override fun onFragmentCreated(savedInstanceState: Bundle?) {
        // A missing argument becomes an empty string, so the lateinit field is always set and the
        // load is asked for with "".
        orderNumber = arguments?.getString(ORDER_NUMBER_KEY) ?: ""
    }

    override fun onViewReady(parentRootView: View, savedInstanceState: Bundle?) {
        setToolbar(BackgroundStyle.WHITE, CloseButtonStyle.BACK, R.string.account_tab_order_history)
        initLayout()
        viewModel.loadOrderByNumber(orderNumber, parentRootView.context)
    }

    override fun releaseViews() {
        viewModel.uiModel.removeObservers(this)
    }

    override fun getScrollView(): View? {
        return view?.findViewById<NestedScrollView>(ViewIds.mainContentContainer)
    }

    override fun initViews() {
        // The observer is bound to this fragment's lifecycle and is removed again in releaseViews.
        viewModel.uiModel.observe(this, Observer { uiModel ->
            requireView().findViewById<OrderView>(ViewIds.orderView).render(uiModel!!)
        })
    }
}
