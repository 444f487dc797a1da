/*
 * Shows the details of one pending group request, built from intent extras, and lets the requester
 * cancel it or go back. Two view models drive the screen. GroupRequestViewModel is asked once for
 * an updated band amount for the requester id, and its AmountUpdateState stream may replace the
 * shown amount. GroupCancelRequestViewModel receives a cancel body when the link is tapped, and
 * its CancelRequestUiModel stream either closes the screen or shows an error dialog. Loading and
 * content attachment are delegated to a FragmentStackNavigator, which fulfils LoadingHost.
 */
package com.mirodor.flagship.core.group.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.mirodor.flagship.care.ui.CareOverviewActivity
import com.mirodor.flagship.core.analytics.AnalyticsTracker
import com.mirodor.flagship.core.analytics.FlowTag
import com.mirodor.flagship.core.group.model.CancelRequestDTO
import com.mirodor.flagship.core.ui.BaseActivity
import com.mirodor.flagship.core.ui.LoadingButton
import com.mirodor.flagship.core.ui.composition.FragmentStackNavigator
import com.mirodor.flagship.core.ui.composition.LoadingHost
import com.mirodor.flagship.core.ui.composition.NavigationAction
import com.mirodor.flagship.core.ui.dialog.LoaderStyle
import com.mirodor.flagship.core.util.DateFormats
import com.mirodor.flagship.core.util.exhaustive
import com.yahoo.harmony.R
import javax.inject.Inject
import timber.log.Timber

class RequesterRequestViewDetailsActivity : BaseActivity(), LoadingHost {
  @Inject
  lateinit var viewModelFactory: ViewModelProvider.Factory

  /**
   * Holds the amount text currently shown. It is set from the intent extra and replaced by a newer
   * formatted amount on Success. It is compared there so the view is rewritten only when the text
   * differs.
   */
  private var requestedAmount: String? = ""
  /**
   * Both view models are created lazily from the injected factory, so viewModelFactory must be set
   * before either one is first read in onCreate.
   */
  private val viewModel: GroupCancelRequestViewModel by lazy { ViewModelProviders.of(this, viewModelFactory).get(GroupCancelRequestViewModel::class.java) }
  private val viewUpdateAmountModel: GroupRequestViewModel by lazy { ViewModelProviders.of(this, viewModelFactory).get(GroupRequestViewModel::class.java) }
  private val navigator: FragmentStackNavigator = FragmentStackNavigator(supportFragmentManager)


  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Stops setup when the activity is already finishing after super.onCreate, so no layout,
    // observers or analytics run for a closing screen.
    if (isFinishing) return

    setContentView(R.layout.group_requesting_request_details)
    findViewById<ImageButton>(R.id.careRequest).setOnClickListener {
      startActivity(CareOverviewActivity.createIntent(this, true))
    }
    findViewById<ImageButton>(R.id.upNavRequest).setThrottledClickListener {
      onBackPressed()
    }
    // Registered before bindRequestDetails starts the amount update so that its result reaches
    // handleAmountUiModel. The !! throws if the LiveData ever emits null.
    viewUpdateAmountModel.bandUpdateState.observe(this, Observer { handleAmountUiModel(it!!) })

    val analyticsTracker: AnalyticsTracker = analyticsManager.get()
    val params = HashMap<String, String>()
    params[FlowTag.PAGE_NAME.tag] = "view_details_pending _single_request_modal"
    params[FlowTag.TEALIUM_EVENT.tag] = "pageview"
    analyticsTracker.trackScreen("pageview", params)

    bindRequestDetails()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Closes this screen only for result code 4; any other result leaves it open.
    if (resultCode == 4) {
      finish()
    }
  }

  private fun bindRequestDetails() {
    val nameList = intent.getStringExtra("nameList")
    val requesterId = intent.getStringExtra("requesterId")
    val createdDate = intent.getStringExtra("createdDate")
    val date: String? = DateFormats.formatDateMdy(createdDate)
    requestedAmount = intent.getStringExtra("requestedAmount")

    findViewById<TextView>(R.id.requestDetailsOneTimeAmount).text = requestedAmount
    findViewById<TextView>(R.id.detailsRequestedOnDate).text = date
    findViewById<TextView>(R.id.requestDetailsPaymentStatus).text = "Pending"
    findViewById<TextView>(R.id.requestSentDetailNames).text = nameList

    // With no requesterId, no update is requested and the amount from the intent stays on screen.
    requesterId?.let { viewUpdateAmountModel.updateBandAmount(it) }

    findViewById<LoadingButton>(R.id.requestDetailsBackToHomeButton).throttleClicks(scheduler) { _, _ ->
      trackEvent("back_to_account", "", "button")
      finish()
    }
    findViewById<AppCompatTextView>(R.id.requestDetailsCancelButton).setThrottledClickListener {
      trackEvent("cancel_request", "", "text_link")
      val body = CancelRequestDTO("Cancelled")
      viewModel.cancelRequest(body)
    }
    // Same rule as the amount observer: a null emission would throw because of the !!.
    viewModel.cancelState.observe(this, Observer { handleCancelUiModel(it!!) })
  }

  private fun handleAmountUiModel(uiModel: AmountUpdateState) {
    Timber.d("[onUiModelChanged] uiModel=$uiModel")
    when (uiModel) {
      is AmountUpdateState.Idle, AmountUpdateState.Loading ->{
      }
      is AmountUpdateState.Success -> {
        // When isRedelivered() is true, the handler returns before touching the view.
        if (uiModel.isRedelivered()) return
        val updatedAmount = uiModel.bandUpdatedAmount.updatedAmount
        val fixedAmount = viewUpdateAmountModel.formatAmount(updatedAmount)
        // Keeps the text before the first dot, so "25.00" becomes "25"; text without a dot is kept
        // whole. The result is then compared as a string with the shown amount.
        val formatAmount = fixedAmount.substringBefore(".")
        if (formatAmount != requestedAmount) {
          requestedAmount = formatAmount
          findViewById<TextView>(R.id.requestDetailsOneTimeAmount).text = requestedAmount
        }
      }
      is AmountUpdateState.Error -> {
        // A redelivered error returns early, so the dialog is shown only once per new error state.
        if (uiModel.isRedelivered()) return
        showErrorDialog(uiModel.error)
      }
    }
  }

  private fun handleCancelUiModel(uiModel: CancelRequestUiModel) {
    Timber.d("[onUiModelChanged] uiModel=$uiModel")
    when (uiModel) {
      is CancelRequestUiModel.Idle -> {
      }
      CancelRequestUiModel.Loading -> setLoading(false, LoaderStyle.LIGHTEN_BLUE_LOADER)
      is CancelRequestUiModel.Finished -> {
        // detachContent runs before the isRedelivered() check, so it also happens for redelivered
        // states. Only a Finished state that is not redelivered closes the activity.
        detachContent()
        if (uiModel.isRedelivered()) {
          return
        }
        finish()
      }
      is CancelRequestUiModel.Error -> {
        // As with Finished, content is detached even when the error is redelivered; only the
        // dialog is skipped.
        detachContent()
        if (uiModel.isRedelivered()) {
          return
        }
        showErrorDialog(uiModel.error)
      }
    }.exhaustive
  }

  override fun attachContent(action: NavigationAction) = navigator.attachContent(action)

  override fun detachContent() = navigator.detachContent()

  override fun setLoading(loading: Boolean, style: LoaderStyle) =
      navigator.setLoading(loading, style)

  companion object {
    // The extra keys must match those read in bindRequestDetails. The thanks argument is stored
    // under "nameList" and shown as the names text.
    fun createIntent(context: Context, thanks: String?, createdDate: String?,
        requesterId: String?, requestedAmount: String): Intent {
      return Intent(context, RequesterRequestViewDetailsActivity::class.java).apply {
        putExtra("nameList", thanks)
        putExtra("createdDate", createdDate)
        putExtra("requesterId", requesterId)
        putExtra("requestedAmount", requestedAmount)
      }
    }
  }
}
