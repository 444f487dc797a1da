/*
 * Shows the account-created screen from a serialized flow response: a heading, a subheading and a
 * single call-to-action button built from the page model. Tapping the button submits the resolved
 * action through the shared view model. That view model's state stream then detaches the host
 * loader and either navigates on the returned response or shows the error message.
 */
package com.mirodor.flagship.shop.accountcreated

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.cart.FlowUtils
import app.cart.ResponseToBlockMapper
import app.factory.BasePageFragment
import com.mirodor.flagship.atomic.atoms.setHtmlTextViewContent
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.BackgroundStyle
import com.mirodor.flagship.core.ui.base.BaseFragment
import com.mirodor.flagship.core.ui.composition.LoadingHost
import com.mirodor.flagship.core.ui.dialog.LoaderStyle
import com.yahoo.harmony.R
import kotlinx.android.synthetic.main.template_account_created.*

class AccountCreatedFragment : BasePageFragment<AccountCreatedPage>() {

    // Created on first access and scoped to this fragment through viewModelFactory.
    private val viewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(FlowViewModel::class.java)
    }

    // Builds the fragment for a flow response, storing the response in its arguments under the
    // base fragment key.
    companion object FACTORY : ResponseToBlockMapper {
        override fun toBlock(response: NAFResponse): BasePageFragment<*> {
            return AccountCreatedFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(BaseFragment.key(), response)
                }
            }
        }
    }

    override fun onViewReady(parentRootView: View, savedInstanceState: Bundle?) {
        // title header
        setToolbar(BackgroundStyle.TRANSPARENT_TO_WHITE_INSTANT, FlowUtils.backIconFor(page))
        setTitle("")

        val page = page
        page?.heading?.let {
            val titleView = titleText
            titleView.setHtmlTextViewContent(it)
        }
        page?.subheading?.let {
            val refreshTextView = descText
            refreshTextView.setHtmlTextViewContent(it)
        }
        page?.cta?.let {
            val orderProtectionButton = continueButton
            orderProtectionButton.text = it.title ?: ""
            // The CTA's action reference is resolved against the page's action list; if it
            // resolves to null, the button gets no click handler at all.
            val orderProtectionButtonAction = it.action?.toAction(page.actions)
            orderProtectionButtonAction?.let {action->
                orderProtectionButton.throttleClicks(schedulerProvider) { _, _ ->
                    response?.let {viewModel.submit(action, it)}
                }
            }
        }

    }


    override fun releaseViews() {
        viewModel.uiModel.removeObservers(this)
    }

    override fun initViews() {
        // The !! throws if a null state is ever posted; the matching removal of observers happens
        // in releaseViews.
        viewModel.uiModel.observe(this, Observer { handleUiState(it!!) })
    }

    private fun handleUiState(state: AccountCreatedState) {
        when (state) {
            is AccountCreatedState.Loading -> {
                (activity as? LoadingHost)?.setLoading(false, LoaderStyle.LIGHTEN_BLUE_LOADER)
            }
            is AccountCreatedState.CtaSuccess -> {
                (activity as? LoadingHost)?.detachContent()
                // A redelivered state only detaches the loader and returns, so a replayed response
                // does not navigate again.
                if (state.isRedelivered) return
                viewModel.handleResponse(this, state.response)
            }
            is AccountCreatedState.CtaError -> {
                (activity as? LoadingHost)?.detachContent()
                if (state.isRedelivered) return
                // A null error message is shown as an empty string.
                showMessage(state.error.message ?: "")
            }
        }
    }

    override fun getLayoutResId(): Int = R.layout.template_account_created
}
