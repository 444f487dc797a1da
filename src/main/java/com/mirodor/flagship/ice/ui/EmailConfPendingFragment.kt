/*
 * Runs the screen that waits for the user to confirm their email. It fills the title and subtitle
 * from the page model, wires the cancel CTA to a view-model action, and starts a one-hour
 * countdown in the view model. initViews observes three view-model streams: CTA states,
 * verification status and resend results. releaseViews removes those same three observers, so the
 * two methods must be kept in step. Once a verified status arrives, the countdown is cancelled and
 * the flow response is launched again with usePage set to "emailVerified". A link in the subtitle
 * triggers a resend of the email.
 */
package com.mirodor.flagship.ice.ui

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.cart.ResponseToBlockMapper
import app.factory.BasePageFragment
import com.mirodor.flagship.atomic.atoms.setHtmlTextViewContent
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.NAFActionRef
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.base.BaseFragment
import com.mirodor.flagship.core.ui.composition.LoadingHost
import com.mirodor.flagship.core.ui.dialog.LoaderStyle
import com.mirodor.flagship.core.util.hideView
import com.yahoo.harmony.R
import kotlinx.android.synthetic.main.template_emailconf_pending.*
import timber.log.Timber

class EmailConfPendingFragment : BasePageFragment<ScreenPage>() {

    /**
     * Created lazily on first access, so viewModelFactory must be ready by the time any lifecycle
     * method touches viewModel.
     */
    private val viewModel: EmailVerificationViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(EmailVerificationViewModel::class.java)
    }

    /**
     * Hides the layout's own toolbar and relies on the host's toolbar, which is made visible here.
     */
    override fun onViewReady(parentRootView: View, savedInstanceState: Bundle?) {
        hideView(layout_toolbar)
        toolbarHost?.setVisible(true)
        toolbarHost?.retry()

        page?.heading1?.let {
            titleTextView.setHtmlTextViewContent(it)
        }

        page?.sectionHeading1?.let {
            // Any link tapped inside the subtitle HTML is routed to executeActionRefToInfo.
            subTitleTextView.setHtmlTextViewContent(it, ::executeActionRefToInfo)
        }

        val resendEmailException = {
            analyticsManager.get().tealiumTrackEvent(
                name = "resent_email_verification",
                bodyType = "module 3"
            )
        }

        if (page?.cancelCta != null) {
            page?.cancelCta?.let { cta ->
                continueCta.text = cta.title
                // The button gets a click handler only if the CTA's action resolves against the
                // page's action list. A click does nothing while response is null.
                cta.action
                    ?.toAction(page?.actions)
                    ?.let { action ->
                        continueCta.throttleClicks(schedulerProvider) { _, _ ->
                            response?.let { viewModel.callAction(action, it) }
                        }
                    }
            }
        }
        // one hour
        viewModel.startCountdown(time = 3_600_000L)
    }

    /**
     * Clears the loader and asks the view model to resend the email. The outcome comes back
     * through the resendEmail observer and is handled in forwardEmailEvent.
     */
    private fun executeActionRefToInfo(actionRef: NAFActionRef) {

        (activity as? LoadingHost)?.setLoading(false, LoaderStyle.LIGHTEN_BLUE_LOADER)
        viewModel.resendEmail()

    }

    override fun onFragmentResumed() {
    }

    override fun releaseViews() {
        viewModel.uiAction.removeObservers(this)
        viewModel.emailVerification.removeObservers(this)
        viewModel.resendEmail.removeObservers(this)
    }

    override fun initViews() {
        // The !! means a null value posted to any of these streams throws instead of being
        // ignored.
        viewModel.uiAction.observe(this, Observer { handleViewState(it!!) })
        viewModel.emailVerification.observe(this, Observer { forwardUiModel(it!!) })
        viewModel.resendEmail.observe(this, Observer { forwardEmailEvent(it!!) })
    }

    private fun handleViewState(viewState: CtaUiState) {
        when(viewState) {
            is CtaUiState.Tracking -> {
                trackTealiumEvent(event = viewState.tealiumEvent.orEmpty(), linkType = viewState.linkType ?: "button")
            }
            is CtaUiState.Idle -> {
                (activity as? LoadingHost)?.setLoading(false, LoaderStyle.LIGHTEN_BLUE_LOADER)
            }
            is CtaUiState.CtaError -> {
                // Returns early for redelivered states, so a replayed error does not show its
                // snackbar a second time.
                if(viewState.isRedelivered()) return
                (activity as? LoadingHost)?.detachContent()
                val error = viewState.error
                // Message fallback order: the error's own message, then the default GeneralError
                // message, then an empty string.
                val message = error.message ?: GeneralError().message
                showSnackbarText(message ?: "")
            }
            is CtaUiState.CtaSuccess -> {
                (activity as? LoadingHost)?.detachContent()
                // detachContent runs before the redelivery check, so a replayed success still
                // removes the loading content but does not launch the flow twice.
                if(viewState.isRedelivered()) return
                viewModel.launchFlowResponse(this, viewState.response)
            }
            is CtaUiState.InfoSuccess -> {
                if(viewState.isRedelivered()) return
                page?.let {
                    Timber.d("it $it")
                }
                (activity as? LoadingHost)?.detachContent()
            }
            is CtaUiState.Dismissed -> {
                (activity as? LoadingHost)?.setLoading(false, LoaderStyle.LIGHTEN_BLUE_LOADER)
            }
        }
    }


    /**
     * ErrorState.Idle is treated as a successful resend and shows the success snackbar.
     * ErrorState.Error shows the resend-failure text.
     */
    private fun forwardEmailEvent(errorState: ErrorState) {
        when (errorState) {
            is ErrorState.Idle -> {
                (activity as? LoadingHost)?.detachContent()
                Timber.d("SentVerificationSuccess ---------")
                showSnackbarText(getString(R.string.successfully_sent_verification_email))
            }
            is ErrorState.Error -> {
                Timber.d("Email Error ---------")
                (activity as? LoadingHost)?.detachContent()!!
                val message = getString(R.string.resent_verification_email_error)
                showSnackbarText(message)
            }
        }
    }

    private fun forwardUiModel(uiModel: VerificationUiModel) {
        renderUiModel(uiModel)
    }

    fun renderUiModel(uiModel: VerificationUiModel) {
        when (uiModel) {
            is VerificationUiModel.Initial -> {
                Timber.d("Email Loading ---------")
            }
            is VerificationUiModel.VerificationState -> {
                Timber.d("Email VerificationState ---------  ${uiModel.isVerified}")
                if (!uiModel.isVerified) {
                    Timber.d("Email VerificationState ---------")
                } else {
                    // The countdown is cancelled before leaving the screen. usePage is set before
                    // the launch so that the relaunched response targets the verified page.
                    viewModel.cancelCountdown()
                    response?.usePage = "emailVerified"
                    response?.let { viewModel.launchFlowResponse(this, it) }!!
                }
            }
            is VerificationUiModel.VerificationError -> {
                Timber.d("Email Error ---------")
                (activity as? LoadingHost)?.detachContent()!!
            }
        }
    }

    override fun getLayoutResId(): Int = R.layout.template_emailconf_pending

    companion object: ResponseToBlockMapper {
        /**
         * The response is stored under BaseFragment.responseKey as a serializable argument, where
         * the base fragment can read it back.
         */
        override fun toBlock(response: NAFResponse): BasePageFragment<*> {
            val fragment = EmailConfPendingFragment()
            val bundle = Bundle()
            bundle.putSerializable(BaseFragment.responseKey, response)
            fragment.arguments = bundle
            return fragment
        }
    }
}
