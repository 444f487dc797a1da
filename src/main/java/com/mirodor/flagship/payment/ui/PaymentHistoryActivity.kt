/*
 * Displays the user's payment statements as a list and opens the details screen when a statement
 * that has details is tapped. The activity observes the view model's uiModel LiveData and switches
 * between a progress indicator and the list as the model moves from Loading to PaymentsInfo or
 * Error. Incoming payments and their linked refund statements go to a StatementsAdapter.
 */
package com.mirodor.flagship.payment.ui

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.logging.Logger
import com.mirodor.flagship.core.ui.BaseActivity
import com.mirodor.flagship.core.util.crossFadeViews
import com.mirodor.flagship.payment.model.MtxEventV2
import com.yahoo.harmony.R
import kotlinx.android.synthetic.main.payment_history_activity.*

class PaymentHistoryActivity : BaseActivity() {
  private val viewModelFactory: ViewModelProvider.Factory by lazy { viewModelFactory() }
  private val viewModel by lazy {
    ViewModelProviders.of(this, viewModelFactory).get(PaymentHistoryViewModel::class.java)
  }
  private lateinit var adapter: StatementsAdapter
  
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // If the activity is already finishing after super.onCreate, setup stops here, so no layout,
    // observer or adapter is created.
    if (isFinishing) {
      return
    }
    setContentView(R.layout.payment_history_activity)
    // LiveData only delivers to an observer once the lifecycle is STARTED, so the lateinit adapter
    // below is always assigned before onUiModelChanged can call swapData.
    viewModel.uiModel.observe(this, Observer { uiModel ->
      onUiModelChanged(uiModel!!)
    })
    // Only statements that have details can be opened
    adapter = StatementsAdapter(scheduler) { statement ->
      if (statement.hasDetails()) {
        openStatementDetails(statement)
      }
    }
    paymentList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
    paymentList.adapter = adapter
  }
  
  private fun onUiModelChanged(uiModel: PaymentHistoryUiModel) {
    Logger.log("[onUiModelChanged] uiModel=$uiModel")
    when (uiModel) {
      PaymentHistoryUiModel.Loading -> {
        // Loading fades from the list to the progress indicator; the other two states fade back
        // the other way.
        paymentList.crossFadeViews(progressIndicator)
      }
      is PaymentHistoryUiModel.Error -> {
        // An error that was already delivered once is ignored, so the same dialog does not pop up
        // again when the model is redelivered.
        if (uiModel.isRedelivered) return
        progressIndicator.crossFadeViews(paymentList)
        showErrorDialog(uiModel.error)
      }
      is PaymentHistoryUiModel.PaymentsInfo -> {
        progressIndicator.crossFadeViews(paymentList)
        adapter.swapData(uiModel.payments, uiModel.linkRefundStatements)
      }
    }
  }
  
  private fun openStatementDetails(statement: MtxEventV2) {
    startActivity(StatementDetailsActivity.createIntent(this, statement))
  }
}
