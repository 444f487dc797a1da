/*
 * Shows an email-confirmation success page from a server page model and wires its heading texts
 * and two buttons to ActivateStartupViewModel. onViewReady stores the response in FlowViewModel,
 * binds the page, then calls loadOptInState. initViews observes the view model's two LiveData
 * streams and sends each state to loader, error, navigation or tracking handling. The continue
 * button branches on lockScreenShown, which this fragment sets from AccountData states. The
 * companion builds new instances with the response serialized into the arguments.
 */
package com.mirodor.flagship.ice.ui

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.cart.ResponseToBlockMapper
import app.factory.BasePageFragment
import app.factory.FlowViewModel
import com.mirodor.flagship.atomic.atoms.setHtmlTextViewContent
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.base.BaseFragment
import com.mirodor.flagship.core.ui.composition.LoadingHost
import com.mirodor.flagship.core.ui.dialog.LoaderStyle
import com.yahoo.harmony.R
import kotlinx.android.synthetic.main.template_emailconf_sucess.*
import timber.log.Timber

class EmailConfSuccessFragment : BasePageFragment<HeadingActionPage>() {

    /**
     * Both view models are scoped to this fragment through viewModelFactory and are created lazily
     * on first access.
     */
    private val viewModel: ActivateStartupViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(ActivateStartupViewModel::class.java)
    }

    private val viewFlowModel: FlowViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(FlowViewModel::class.java)
    }


    override fun getLayoutResId(): Int {
        return R.layout.template_emailconf_sucess
    }


    override fun onFragmentResumed() {
    }

    override fun onViewReady(parentRootView: View, savedInstanceState: Bundle?) {
        //set this field before any navigations taking place from here
        viewFlowModel.response = response ?: NAFResponse()
        toolbarHost?.setVisible(true)
        toolbarHost?.retry()

        page?.heading?.also {
            headingTextView.setHtmlTextViewContent(it)
        }
        page?.sectionHeading?.also {
            subHeadingTitleTextView.setHtmlTextViewContent(it)
        }
        page?.cancelAction?.also {
            cancelEmailSuccessCta.text = it.title
            // The cancel button gets a click handler only if its action resolves against
            // page?.actions; otherwise it shows the title and does nothing. Throttled clicks are
            // ignored while response is null.
            it.action?.toAction(page?.actions)?.also { action ->
                cancelEmailSuccessCta.throttleClicks(schedulerProvider) { _, _ ->
                    response?.let { viewModel.callAction(action, it) }
                }
            }
        }
        page?.continueAction?.also {
            continueEmailSuccessCta.text = it.title
            // When lockScreenShown is true, a click sets usePage, marks the lock screen shown and
            // navigates with the response instead of calling the action; otherwise the action is
            // called as for cancel.
            it.action?.toAction(page?.actions)?.also { action ->
                continueEmailSuccessCta.throttleClicks(schedulerProvider) { _, _ ->
                    response?.let { response ->
                        if (viewModel.lockScreenShown) {
                            viewFlowModel.response.usePage = "UnloackPhone"
                            viewModel.markDeviceLockScreenShown()
                            viewModel.navigateWithResponse(this, response)
                        } else {
                            viewModel.callAction(action, response)
                        }
                    }
                }
            }
        }

        viewModel.loadOptInState()
    }


    override fun initViews() {
        // Both observers follow the fragment lifecycle, and the !! means a null emission throws
        // NullPointerException.
        viewModel.uiModel.observe(this, Observer { uiModel ->
            onUiModelChanged(uiModel!!)
        })

        viewModel.uiActionModel.observe(this, Observer { action ->
            onCtaUiStateChanged(action!!)
        })
    }

    private fun onUiModelChanged(uiModel: UiModel) {
        Timber.d("[onUiModelChanged] uiModel=$uiModel")
        // Every branch yields Unit, so the when can be returned; FlowError is the one branch that
        // leaves early.
        return when (uiModel) {
            UiModel.Idle -> {
                // Nothing here
            }
            // Because of the trailing !!, this branch throws NullPointerException when the
            // activity is not a LoadingHost.
            UiModel.LoaderDismissed -> {
                (activity as? LoadingHost)?.setLoading(
                    false,
                    LoaderStyle.LIGHTEN_BLUE_LOADER
                )!!
            }

            is UiModel.Error -> {
                (activity as? LoadingHost)?.detachContent()
                displayError(uiModel.error)
            }

            UiModel.LoginError -> {
                (activity as? LoadingHost)?.detachContent()
                showErrorRes(R.string.prospective_landing_log_in_error)
            }

            is UiModel.AccountData -> {
                (activity as? LoadingHost)?.detachContent()
                // This is where the fragment gets the flag that the continue button reads.
                viewModel.lockScreenShown = uiModel.isDeviceLocked
            }

            is UiModel.IntentInfo -> {
                startActivity(uiModel.intent)
            }

            is UiModel.VerificationState -> {
                (activity as? LoadingHost)?.detachContent()!!
            }

            is UiModel.LoaderCancelled -> (activity as? LoadingHost)?.setLoading(
                false,
                LoaderStyle.LIGHTEN_BLUE_LOADER
            )!!
            is UiModel.FlowError -> {
                (activity as? LoadingHost)?.detachContent()!!
                // Content is detached before this check, so a redelivered FlowError still detaches
                // content but shows no error.
                if (uiModel.isRedelivered)
                    return
                displayError(uiModel.error)
            }
            is UiModel.FlowSuccess -> {
                (activity as? LoadingHost)?.detachContent()!!
            }
        }
    }

    private fun onCtaUiStateChanged(action: CtaUiState) {
        when (action) {
            is CtaUiState.Dismissed -> (activity as? LoadingHost)?.setLoading(
                false,
                LoaderStyle.LIGHTEN_BLUE_LOADER
            )
            is CtaUiState.Idle -> (activity as? LoadingHost)?.setLoading(
                false,
                LoaderStyle.LIGHTEN_BLUE_LOADER
            )
            is CtaUiState.CtaError -> {
                // Unlike CtaSuccess, the redelivery check comes before detachContent, so a
                // redelivered CtaError leaves the content attached.
                if (action.isRedelivered)
                    return
                (activity as? LoadingHost)?.detachContent()
                // The message falls back from the action's error, to a default GeneralError's
                // message, to an empty string.
                showError(action.error.message ?: GeneralError().message ?: "")
            }
            is CtaUiState.CtaSuccess -> {
                (activity as? LoadingHost)?.detachContent()
                // A redelivered success still detaches content but does not navigate again.
                if (action.isRedelivered)
                    return

                viewModel.navigateWithResponse(this, action.response)
            }
            is CtaUiState.InfoSuccess -> {
                if (action.isRedelivered)
                    return

                // Here page is only logged; the visible result of InfoSuccess is the detach below.
                page?.let {
                    Timber.d("it $it")
                }
                (activity as? LoadingHost)?.detachContent()
            }

            is CtaUiState.Tracking -> trackEvent(
                action.tealiumEvent.orEmpty(),
                linkType = action.linkType.orEmpty()
            )
        }
    }


    override fun releaseViews() {

    }

    override fun onDestroyView() {

        super.onDestroyView()
    }


    companion object : ResponseToBlockMapper {
        /**
         * Each call returns a fresh fragment that carries the response serialized under
         * BaseFragment.responseKey.
         */
        override fun toBlock(response: NAFResponse): BasePageFragment<*> {
            val fragment = EmailConfSuccessFragment()
            val bundle = Bundle()
            bundle.putSerializable(BaseFragment.responseKey, response)
            fragment.arguments = bundle
            return fragment
        }
    }
}
