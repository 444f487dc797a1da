/*
 * Screen that lists the account's order history. initLayout builds the adapter with two navigation
 * callbacks and attaches it to the list. initViews starts observing the view model, and each
 * emitted state switches between the progress indicator and the list. A Loaded state also stores
 * the action maps used to resolve clicks on newer order rows, so a click uses the maps from the
 * latest load. releaseViews stops the observation.
 */
package com.mirodor.flagship.order.ui

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.flagship.main.ViewIds
import com.mirodor.flagship.core.model.ActionMapDef
import com.mirodor.flagship.core.ui.BackgroundStyle
import com.mirodor.flagship.core.ui.LoadingCircleView
import com.mirodor.flagship.core.ui.base.BaseFragment
import com.mirodor.flagship.core.ui.composition.CloseButtonStyle
import com.mirodor.flagship.core.ui.composition.NavigationAction
import com.mirodor.flagship.core.util.ActionMapFragmentFactory
import com.mirodor.flagship.core.util.crossFadeViews
import com.yahoo.harmony.R
import timber.log.Timber

class OrderHistoryFragment : BaseFragment() {

    companion object

    private lateinit var adapterOrderHistory: OrderHistoryAdapter

    /**
     * Null until the first Loaded state arrives. The new-action click handler reads it when a row
     * is tapped.
     */
    private var actionMaps: Map<String, ActionMapDef>? = null

    /**
     * Created on first access, so the view model is only requested once the fragment uses it.
     */
    private val viewModel: OrderHistoryViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)
            .get(OrderHistoryViewModel::class.java)
    }

    override fun getLayoutResId() =
        R.layout.activity_order_history

    override fun getScrollTargetId(): Int =
        R.id.container_root

    override fun getScrollView() =
        view?.findViewById<RecyclerView>(ViewIds.orderlist)

    override fun onViewReady(parentRootView: View, bundle: Bundle?) {
        setToolbar(BackgroundStyle.WHITE, CloseButtonStyle.BACK, R.string.account_tab_order_history)
        initLayout()
    }

    override fun releaseViews() {
        viewModel.uiModel.removeObservers(this)
    }

    override fun initViews() {
        viewModel.uiModel.observe(this, Observer { r ->
            onUiModelChanged(r!!)
        })
    }

    private fun initLayout() {
        // Legacy rows open an order screen for the given order number. Newer rows build a fragment
        // from the stored action maps and skip navigation when the factory returns null.
        adapterOrderHistory =
            OrderHistoryAdapter(schedulerProvider, { orderNumber -> dispatchAction(NavigationAction(OrderFragment.newInstance(orderNumber))) })
            { actionMapRef ->
                val fragment = ActionMapFragmentFactory.createFragment(actionMaps, actionMapRef, analyticsManagerProvider.get())
                fragment?.let {
                    dispatchAction(NavigationAction(it))
                }
            }

        requireView().findViewById<RecyclerView>(ViewIds.orderlist).adapter = adapterOrderHistory
        requireView().findViewById<RecyclerView>(ViewIds.orderlist).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    private fun onUiModelChanged(uiModel: OrderHistoryUiModel) {
        Timber.d("[onUiModelChanged] uiModel=$uiModel")
        when (uiModel) {
            // Passes the list first and the indicator second. The Error branch and showOrders pass
            // them in the reverse order.
            OrderHistoryUiModel.Loading -> {
                crossFadeViews(
                    view?.findViewById<RecyclerView>(ViewIds.orderlist),
                    view?.findViewById<LoadingCircleView>(ViewIds.progressIndicatorOrders)
                )
            }
            is OrderHistoryUiModel.Loaded -> {
                // Stored before the rows are swapped, so any click on the new rows resolves
                // against this response's action maps.
                actionMaps = uiModel.orderHistory.actionMaps
                showOrders(uiModel.items)
            }
            is OrderHistoryUiModel.Error -> {
                // An error marked as redelivered leaves the views untouched and shows no message.
                if (uiModel.isRedelivered) return
                crossFadeViews(
                    view?.findViewById<LoadingCircleView>(ViewIds.progressIndicatorOrders),
                    view?.findViewById<RecyclerView>(ViewIds.orderlist)
                )
                showError(uiModel.error)
            }
        }
    }

    private fun showOrders(list: List<BaseOrderFragment>) {
        crossFadeViews(
            view?.findViewById<LoadingCircleView>(ViewIds.progressIndicatorOrders),
            view?.findViewById<RecyclerView>(ViewIds.orderlist)
        )
        adapterOrderHistory.swapData(list)
    }
}
