/*
 * Shows a cancel-confirmation page whose title and description come from the page model, with two
 * buttons. "No" logs an event and dismisses. "Yes" resolves the primary item's action and hands
 * it, with the fragment's response, to the view model's performAction. The view model publishes
 * ScreenState values through uiModel, which is observed in setupViews and released in
 * clearBindings. handleEvent turns each state into a loader update, a snackbar or an activity
 * launch. The companion builds the fragment with the response serialized into its arguments.
 */
package com.mirodor.flagship.ice.ui

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.mirodor.flagship.atomic.atoms.setHtmlTextViewContent
import com.mirodor.flagship.core.annotation.TealiumPage
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.base.BaseFragment
import com.mirodor.flagship.core.ui.composition.LoadingHost
import com.mirodor.flagship.core.ui.dialog.LoaderStyle
import com.mirodor.flagship.core.ui.dialog.PageFragment
import com.mirodor.flagship.prospective.ui.ProspectiveLandingActivity
import com.yahoo.harmony.R
import app.cart.ResponseToUiMapper
import kotlinx.android.synthetic.main.template_cancel_confirmation_old.*

@TealiumPage(flowName = "", pageName = "app_setup_cancel_confirm", tealiumEvent = "pageview")
class CancelConfirmationFragment : PageFragment<FlowInfoPage>() {

    // Deferring the factory read means viewModelFactory is touched only when the view model is
    // first used.
    private val factoryLazy = lazy { viewModelFactory }
    // Scoping the provider to this fragment returns the same view model instance for as long as
    // the fragment's ViewModelStore is kept.
    private val viewModel by lazy { ViewModelProviders.of(this, factoryLazy.value).get(CancelScreenViewModel::class.java) }

    override fun getLayoutResId(): Int = R.layout.template_cancel_confirmation_old

    override fun getScrollableId(): Int = R.id.scrollview

    // All branches except Loading first detach the loader content. Every branch that checks
    // isRedelivered() returns before showing any snackbar or starting any navigation.
    private fun handleEvent(state: ScreenState) {
        when (state) {
            is ScreenState.Loading -> {
                (activity as? LoadingHost)?.setLoading(isLoading = false, loaderStyle = LoaderStyle.LIGHTEN_BLUE_LOADER)
            }
            is ScreenState.CtaError -> {
                (activity as? LoadingHost)?.detachContent()
                if (state.isRedelivered()) return
                // An error with no message still shows a snackbar, with empty text.
                showSnackbarText(state.error.message ?: "")
            }
            is ScreenState.CtaSuccess -> {
                (activity as? LoadingHost)?.detachContent()
                if (state.isRedelivered()) return
                // The comparison ignores case, so "SUCCESS" also launches the landing screen. Any
                // other status shows the user error message, or empty text if there is none.
                if (state.response.status.message.equals("Success", ignoreCase = true)) {
                    context?.let {
                        // Without an attached context, no activity is started.
                        startActivity(ProspectiveLandingActivity.launcher.createIntent(it, true))
                    }
                } else {
                    showSnackbarText(state.response.apigeeError?.userErrorMessage ?: "")
                }
            }
            is ScreenState.IntentInfo -> {
                (activity as? LoadingHost)?.detachContent()
                // A redelivered state does not start the intent again.
                if (state.isRedelivered()) return
                startActivity(state.intent)
            }
            is ScreenState.CacheHit -> {
                (activity as? LoadingHost)?.detachContent()
                // Navigating home needs a context, so nothing happens while the fragment is
                // detached.
                context?.let { viewModel.navigateToHome(it) }
            }
            is ScreenState.InfoSuccess -> {
                (activity as? LoadingHost)?.detachContent()
                if (state.isRedelivered()) return
                viewModel.handleFragmentResponse(this, state.response)
            }
            is ScreenState.InfoError -> {
                (activity as? LoadingHost)?.detachContent()
                if (state.isRedelivered()) return
                // Unlike CtaError, a missing message here shows no snackbar at all.
                state.error.message?.let { showSnackbarText(it) }
            }
        }
    }

    override fun onViewReady(parentRootView: View, savedInstanceState: Bundle?) {
        titleTextView.setHtmlTextViewContent(page?.title2)
        subTitleTextView.setHtmlTextViewContent(page?.description)

        noContinueButton.throttleClicks(appState) { _, _ ->
            trackEvent("no_continue_setup", eventType = "button")
            dismiss()
        }

        // Without a primary item, the yes button keeps its layout text and gets no click handler.
        val primary = page?.primaryItem
        if (primary != null) {
            yesCancelButton.setText(primary.title)
            yesCancelButton
                .throttleClicks(appState) { _, _ ->
                    trackEvent("yes_cancel_setup", eventType = "button")
                    // The action reference is resolved against the page's action list. If either
                    // that reference or the fragment's response is null, a click only logs the
                    // tracking event.
                    primary.action?.toAction(page?.actions)?.let { action ->
                        response?.let {
                            viewModel.performAction(action, it)
                        }
                    }
                }
        }
    }

    override fun clearBindings() {
        // This pairs with setupViews, so running setup again does not stack a second observer that
        // would handle each state twice.
        viewModel.uiModel.removeObservers(this)
    }


    override fun setupViews() {
        viewModel.uiModel.observe(this, Observer { handleEvent(it!!) })
    }

    companion object : ResponseToUiMapper {
        /**
         * This always returns a new fragment. The response goes into the arguments bundle so that
         * it is restored when the fragment is recreated.
         */
        override fun toUi(response: NAFResponse): PageFragment<*>? {
            val cancelConfirmationFragment = CancelConfirmationFragment()
            cancelConfirmationFragment.arguments = Bundle().apply {
                putSerializable(BaseFragment.keys.argResponseKey, response)
            }
          return cancelConfirmationFragment
        }
    }
}
