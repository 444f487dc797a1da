/*
 * Shows a confirmation screen for cancelling a request. The yes button sends a CancelRequestDTO to
 * the view model, and its cancelState LiveData drives loading, error and finished rendering
 * through onUiModelChanged. The no button, or any child activity that returns result 4, finishes
 * this screen with result 4. Content and the loader are handed to a fragment-stack navigator,
 * which this activity exposes as its LoadingHost.
 */
package com.mirodor.flagship.core.group.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.mirodor.flagship.core.analytics.AnalyticsTracker
import com.mirodor.flagship.core.analytics.FlowTag
import com.mirodor.flagship.core.group.model.CancelRequestDTO
import com.mirodor.flagship.core.ui.BaseActivity
import com.mirodor.flagship.core.ui.composition.FragmentStackNavigator
import com.mirodor.flagship.core.ui.composition.LoadingHost
import com.mirodor.flagship.core.ui.composition.NavigationAction
import com.mirodor.flagship.core.ui.dialog.LoaderStyle
import com.mirodor.flagship.core.ui.showError
import com.yahoo.harmony.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.payment_cancel_request.*
import timber.log.Timber

class GroupCancelRequestActivity : BaseActivity(), LoadingHost {

	companion object {
		fun newIntent(context: Context) = Intent(context, GroupCancelRequestActivity::class.java)
	}

	@Inject
	lateinit var viewModelFactory: ViewModelProvider.Factory

	/**
	 * Lazy, so the provider is built on first use, after viewModelFactory has been set; earlier
	 * access would hit the uninitialised lateinit.
	 */
	private val viewModel: GroupCancelRequestViewModel by lazy {
		ViewModelProviders.of(this, viewModelFactory).get(GroupCancelRequestViewModel::class.java)
	}

	private val navigator = FragmentStackNavigator(supportFragmentManager)

	private fun onUiModelChanged(uiModel: CancelRequestUiModel) {
		Timber.d("[onUiModelChanged] uiModel=$uiModel")

		when (uiModel) {
			CancelRequestUiModel.Idle -> Unit
			CancelRequestUiModel.Loading -> setLoading(false, LoaderStyle.LIGHTEN_BLUE_LOADER)
			is CancelRequestUiModel.Error -> {
				// Error detaches content before the redelivery check, so a redelivered error still
				// clears the content but does not show the error again.
				detachContent()
				if (uiModel.isRedelivered) return
				showError(uiModel.error)
			}
			CancelRequestUiModel.Finished -> {
				// Finished checks redelivery first, so a redelivered state leaves the attached
				// dialog as it is.
				if (uiModel.isRedelivered) return
				detachContent()
				navigator.attachContent(NavigationAction(RequestingHelpCancelledDialog.newInstance()))
			}
		}
	}

	private fun setupButtons() {
		yesCancelRequestButton.isClickable = true
		yesCancelRequestButton.visibility = View.VISIBLE
		yesCancelRequestButton.throttleClicks(scheduler) { _, _ ->
			trackEvent("yes_cancel_request", "", "button")
			val cancelReqDto = CancelRequestDTO("Cancelled")
			viewModel.cancelRequest(cancelReqDto)
		}

		noContinueRequest.setOnClickListener {
			trackEvent("no_continue_request", "", "button")
			val intent = Intent()
			// Same result code that onActivityResult passes back up.
			setResult(4, intent)
			finish()
		}
	}

	override fun attachContent(action: NavigationAction) {
		navigator.attachContent(action)
	}

	override fun detachContent() {
		navigator.detachContent()
	}

	override fun setLoading(state: Boolean, style: LoaderStyle) {
		navigator.setLoading(state, style)
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// Any requestCode is accepted; only resultCode 4 finishes this screen, passing 4 on with
		// an empty Intent.
		if (resultCode == 4) {
			setResult(4, Intent())
			finish()
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Skips the layout, the observer and tracking when super.onCreate has already started
		// finishing.
		if (isFinishing) return
		setContentView(R.layout.payment_cancel_request)
		// The observer is tied to this activity's lifecycle.
		viewModel.cancelState.observe(this, Observer(this@GroupCancelRequestActivity::onUiModelChanged))
		val tracker = analyticsManager.get() as AnalyticsTracker
		tracker.trackScreen("pageview",
							hashMapOf(FlowTag.PAGE_NAME.tag to "cancel_request_modal",
									  FlowTag.TEALIUM_EVENT.tag to "pageview"))

		setupButtons()
	}
}
