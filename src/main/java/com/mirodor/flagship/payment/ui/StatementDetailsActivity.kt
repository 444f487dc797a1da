/*
 * Shows the line items of one statement and their total after tax. createIntent packs the
 * statement into the "statement" extra, and onCreate reads it back and asks StatementViewModel to
 * load the details, unless the launch is a saved-state restore. The view model's uiModel then
 * drives the header, the adapter contents and the total; errors show a dialog once.
 */
package com.mirodor.flagship.payment.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import app.logging.Logger
import com.mirodor.flagship.core.model.LaunchType
import com.mirodor.flagship.core.ui.BaseActivity
import com.mirodor.flagship.payment.model.MtxEventV2
import com.yahoo.harmony.R
import kotlinx.android.synthetic.main.statement_details_activity.*

class StatementDetailsActivity : BaseActivity() {
  companion object {
    fun createIntent(context: Context, statement: MtxEventV2): Intent {
      val intent = Intent(context, StatementDetailsActivity::class.java)
      // This key must match the one read in onCreate; StatementActivity reads its own statement
      // under the same key.
      intent.putExtra("statement", statement)
      return intent
    }
  }
  
  private val viewModelFactory: ViewModelProvider.Factory by lazy { viewModelFactory() }
  private val viewModel by lazy {
    ViewModelProviders.of(this, viewModelFactory).get(StatementViewModel::class.java)
  }
  private lateinit var statementDetailsAdapter: StatementDetailAdapter
  
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    if (isFinishing) return
    setContentView(R.layout.statement_details_activity)
  
    statementDetailsAdapter = StatementDetailAdapter()
    detailsRecyclerView.layoutManager = LinearLayoutManager(this)
    detailsRecyclerView.adapter = statementDetailsAdapter
    
    // On a saved-state restore no new load starts. The activity only observes whatever uiModel the
    // view model already holds.
    if (launchType != LaunchType.SAVED_STATE) {
      // The extra is required here. The non-null assertion crashes if an Intent that was not built
      // by createIntent arrives without it.
      viewModel.loadStatementDetails(intent.getParcelableExtra<MtxEventV2>("statement")!!)
    }
  
    viewModel.uiModel.observe(this, Observer { uiModel ->
      onUiModelChanged(uiModel!!)
    })
  }
  
  private fun onUiModelChanged(uiModel: StatementDetailsUiModel) {
    Logger.log("[onUiModelChanged] uiModel=$uiModel")
    when (uiModel) {
      // Loading shows nothing, so the previous content stays visible until details or an error
      // arrive.
      StatementDetailsUiModel.Loading -> {
      }
      is StatementDetailsUiModel.Error -> {
        if (uiModel.isRedelivered) return
        showErrorDialog(uiModel.error)
      }
      is StatementDetailsUiModel.StatementDetailsInfo -> {
        // The header is built from the first item. With an empty list, getOrNull returns null and
        // showHeader clears the text.
        showHeader(uiModel.statementTransformer.getOrNull(0))
        statementDetailsAdapter.swapData(uiModel.statementTransformer)
        // The total comes from the view model and is computed from the same list that the adapter
        // displays.
        totalAfterTax.text = viewModel.sumStatements(uiModel.statementTransformer)
      }
    }
  }
  
  private fun showHeader(statement: StatementItemsBuilder?) {
    if (statement != null) {
      header.text = getString(R.string.statement_details_header).format(statement.formatEventTime())
    } else {
      header.text = ""
    }
  }
}
