/*
 * Shows a single statement passed in the "statement" intent extra. It prints the statement's date
 * and amount, offers a details link only when the statement has details, and shows a privacy
 * description with a tappable link that opens the CPNI agreement screen. The statement is stored
 * on a PaymentSummaryPresenter view model, which also formats the amount. Both links route their
 * taps through throttlers tied to the activity's compositeDisposable and scheduler.
 */
package com.mirodor.flagship.payment.ui

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.mirodor.flagship.account.ui.CpniAgreementActivity
import com.mirodor.flagship.core.model.UrlSpanLinkThrottler
import com.mirodor.flagship.core.model.ViewLinkThrottler
import com.mirodor.flagship.core.ui.BaseActivity
import com.mirodor.flagship.core.util.ToolbarUtils
import com.mirodor.flagship.core.util.applyClickableHtml
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.underlineWithClickHandling
import com.mirodor.flagship.core.util.wrapInHtmlLink
import com.mirodor.flagship.payment.model.MtxEventV2
import com.yahoo.harmony.R
import kotlinx.android.synthetic.main.statement_activity.*
import org.joda.time.format.DateTimeFormat

class StatementActivity : BaseActivity() {
  companion object
  
  private val viewModelFactory: ViewModelProvider.Factory by lazy { viewModelFactory() }
  private val viewModel by lazy {
    ViewModelProviders.of(this, viewModelFactory).get(PaymentSummaryPresenter::class.java)
  }
  
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    if (isFinishing) return
    // Callers must supply this extra; the non-null assertion below crashes if it is missing.
    val startDetails = intent.getParcelableExtra<MtxEventV2>("statement")
  
    setContentView(R.layout.statement_activity)
    setSupportActionBar(toolbar)
    enableUpNavigation()
  
    ToolbarUtils.setupWaterfall(waterfallToolbar, scrollview)
  
    // This is reassigned on every onCreate, including recreation, so the view model always holds
    // the statement from the current intent.
    viewModel.statement = startDetails!!
  
    // The date pattern comes from a string resource, so each translation can define its own date
    // layout.
    val dateFormat = DateTimeFormat.forPattern(
        getString(R.string.standard_date_format_pattern))
    date.text = dateFormat.print(viewModel.statement.eventTime)
    amount.text = viewModel.formatAmount(viewModel.statement.chargeAmount)
  
    // Statements without details get no link at all, so openDetails is never reachable for them.
    if (viewModel.statement.hasDetails()) {
      // Details clicks go through this ViewLinkThrottler's throttle instead of calling openDetails
      // directly.
      val throttler = ViewLinkThrottler(compositeDisposable, scheduler) { openDetails() }
      detailsButton.underlineWithClickHandling(throttler::throttle)
    } else {
      detailsButton.hideView()
    }
  
    val privacyDescriptionRaw = getString(R.string.active_landing_account_privacy_link).wrapInHtmlLink("")
    // The link markup is inserted into the description's format string, and the whole result is
    // rendered as clickable HTML. Taps on the link are handed to privacyThrottler, which then
    // calls openPrivacyAgreement.
    val privacyDescriptionWithLink = getString(R.string.active_landing_account_privacy_description_formatter)
      .format(privacyDescriptionRaw)
    val privacyThrottler = UrlSpanLinkThrottler(compositeDisposable, scheduler) { openPrivacyAgreement() }
    privacyDescription.applyClickableHtml(privacyDescriptionWithLink, privacyThrottler::throttle)
  }
  
  private fun openPrivacyAgreement() {
    startActivity(CpniAgreementActivity.createIntent(this))
  }
  
  private fun openDetails() {
    startActivity(StatementDetailsActivity.createIntent(this, viewModel.statement))
  }
  
}
