/*
 * Fragment that shows the payment history list, driven by the states of PaymentHistoryViewModel.
 * initViews subscribes to uiModel, and onViewReady sets the toolbar and builds the list adapter.
 * renderUiModel swaps the progress indicator and the list for each state. Tapping a statement that
 * has details opens StatementDetailsFragment through a navigation action, and releaseViews drops
 * the observers.
 */
package com.mirodor.flagship.payment.ui

import android.content.Context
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
import com.mirodor.flagship.core.util.crossFadeViewPair
import com.mirodor.flagship.core.util.hideView
import com.yahoo.harmony.R
import kotlinx.android.synthetic.main.payment_history_activity.*
import timber.log.Timber

class PaymentScreen : BaseFragment() {

    /**
     * Created on first access from the injected viewModelFactory and scoped to this fragment.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)
            .get(PaymentHistoryViewModel::class.java)
    }

    /**
     * Assigned in setUpRecyclerView. That must happen before any PaymentsInfo reaches
     * renderUiModel, because swapData is called on it.
     */
    private lateinit var adapterPaymentHistory: StatementsAdapter

    override fun getLayoutResId() = R.layout.payment_history_activity

    override fun getScrollTargetId() = R.id.rootConstraintLayout

    override fun getScrollView(): View? = paymentList

    override fun initViews() {
        // The non-null assertion throws if a null value is ever delivered.
        viewModel.uiModel.observe(this, Observer { renderUiModel(it!!) })
    }

    override fun onViewReady(parentRootView: View, bundle: Bundle?) {
        setToolbar(
            BackgroundStyle.WHITE,
            CloseButtonStyle.BACK,
            R.string.payment_history_activity_title
        )

        setUpRecyclerView(parentRootView.context)
    }

    private fun setUpRecyclerView(context: Context) {
        adapterPaymentHistory = StatementsAdapter(schedulerProvider) { statement ->
            if (statement.hasDetails()) {
                dispatchAction(NavigationAction(StatementDetailsFragment.newInstance(statement)))
            }
        }

        with(paymentList) {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = adapterPaymentHistory
        }

        // Hides the toolbar right after setToolbar has configured it.
        toolbar.hideView()
    }

    companion object Factory {
        fun newInstance(): Fragment = PaymentScreen()
    }

    private fun renderUiModel(uiModel: PaymentHistoryUiModel) {
        Timber.d("[onUiModelChanged] uiModel=$uiModel")
        when (uiModel) {
            PaymentHistoryUiModel.Loading -> {
                paymentList.crossFadeViewPair(progressIndicator)
            }

            is PaymentHistoryUiModel.Error -> {
                // A redelivered Error leaves the views untouched and does not call showError
                // again. Loading and PaymentsInfo are rendered every time they arrive.
                if (!uiModel.isRedelivered) {
                    progressIndicator.crossFadeViewPair(paymentList)
                    showError(uiModel.error)
                }
            }

            is PaymentHistoryUiModel.PaymentsInfo -> {
                progressIndicator.crossFadeViewPair(paymentList)
                adapterPaymentHistory.swapData(uiModel.payments, uiModel.linkRefundStatements)
            }
        }
    }

    override fun releaseViews() {
        // Stops renderUiModel from being called once the views are released.
        viewModel.uiModel.removeObservers(this)
    }
}
