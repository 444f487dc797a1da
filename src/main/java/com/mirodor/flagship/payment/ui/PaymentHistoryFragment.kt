/*
 * Shows a list of payment statements driven by PaymentViewModel. initViews subscribes to
 * liveUiModel, and renderUiModel swaps between the progress indicator and the list for each state,
 * feeding statement items to the adapter. Tapping a statement builds a fragment from the last
 * received action maps and that statement's action map, then dispatches navigation to it.
 * releaseViews removes the subscription.
 */
package com.mirodor.flagship.payment.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.mirodor.flagship.core.model.ActionMapDef
import com.mirodor.flagship.core.ui.BackgroundStyle
import com.mirodor.flagship.core.ui.base.BaseFragment
import com.mirodor.flagship.core.ui.composition.CloseButtonStyle
import com.mirodor.flagship.core.ui.composition.NavigationAction
import com.mirodor.flagship.core.util.ActionMapFragmentFactory
import com.mirodor.flagship.core.util.hideView
import com.yahoo.harmony.R
import kotlinx.android.synthetic.main.payment_history_activity.*
import timber.log.Timber

class PaymentHistoryFragment : BaseFragment() {

    companion object

    private lateinit var adapterPaymentHistory: PaymentHistoryAdapter

    // sometimes this would be null
    private var actionMaps: Map<String, ActionMapDef>? = null

    override fun getScrollTargetId(): Int = R.id.rootConstraintLayout

    /**
     * Created lazily on first access and scoped to this fragment, so later reads return the same
     * instance.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(PaymentViewModel::class.java)
    }

    override fun getLayoutResId(): Int = R.layout.payment_history_activity

    override fun onViewReady(parentRootView: View, savedInstanceState: Bundle?) {

        setToolbar(
            BackgroundStyle.WHITE,
            CloseButtonStyle.BACK,
            R.string.payment_history_activity_title
        )

        val context = parentRootView.context

        setupViews(context)

    }

    private fun setupViews(context: Context) {
        // The click callback reads actionMaps when the tap happens, not when the adapter is built,
        // so it sees the maps from the latest PaymentsInfoNew state.
        adapterPaymentHistory = PaymentHistoryAdapter(schedulerProvider, { statement ->

            val fragment = ActionMapFragmentFactory.createFragment(
                actionMaps,
                statement.actionMap,
                analyticsManagerProvider.get()
            )
            // When the factory returns null, the tap does nothing.
            if (fragment != null) dispatchAction(NavigationAction(fragment))

        })

        paymentList.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        // renderUiModel calls into adapterPaymentHistory, so no state may be rendered before this
        // setup has run in onViewReady.
        paymentList.adapter = adapterPaymentHistory

        hideView(toolbar)
    }

    override fun initViews() {
        viewModel.liveUiModel.observe(this, Observer<PaymentState> { uiModel ->
            renderUiModel(uiModel!!)

        })
    }

    override fun releaseViews() {
        viewModel.liveUiModel.removeObservers(this)
    }

    override fun getScrollView(): View = paymentList

    private fun renderUiModel(uiModel: PaymentState) {
        Timber.d("[onUiModelChanged] uiModel=$uiModel")

        when (uiModel) {

            // crossFadeViews receives the list first and the indicator second here, and every
            // other state passes them in the reverse order.
            PaymentState.Loading -> {
                crossFadeViews(
                    paymentList,
                    progressIndicator
                )
            }

            is PaymentState.Error -> {
                // When isRedelivered() is true, the error returns early and changes neither the
                // views nor the error display.
                if (uiModel.isRedelivered()) return

                crossFadeViews(
                    progressIndicator,
                    paymentList
                )

                showError(uiModel.error)
            }

            is PaymentState.PaymentsInfo -> {
                crossFadeViews(
                    progressIndicator,
                    paymentList
                )

                // This state clears the list by passing an empty list.
                adapterPaymentHistory.swapData(emptyList())
            }

            is PaymentState.PaymentsInfoNew -> {

                // The maps are stored before the data swap, so taps on the new items resolve
                // against the maps delivered with them.
                actionMaps = uiModel.paymentHistory.actionMaps

                crossFadeViews(
                    progressIndicator,
                    paymentList
                )

                adapterPaymentHistory.swapData(uiModel.paymentHistory.items)

            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
